import javax.microedition.midlet.MIDlet;

public final class cMIDlet extends MIDlet {
   public static cMIDlet instance;
   private GameCanvas canvas;

   protected void startApp() {
      if (this.canvas == null) {
         instance = this;
         this.canvas = new GameCanvas();
      } else {
         // Resumed (MicroEmulator does this when its window is restored): the canvas is shown again.
         this.canvas.showNotify();
      }
   }

   // Paused (MicroEmulator does this when its window is minimized): the canvas is hidden.
   protected void pauseApp() {
      if (this.canvas != null) {
         this.canvas.hideNotify();
      }
   }

   public void destroyApp(boolean unconditional) {
      GameCanvas.state = 0;
      this.notifyDestroyed();
   }

   // The "more games" link comes from the MoreGames-URL property of the JAD or manifest.
   public void openMoreGames() {
      String url = this.getAppProperty("MoreGames-URL");
      if (url != null) {
         try {
            this.platformRequest(url);
         } catch (Exception e) {
         }
      }
   }
}

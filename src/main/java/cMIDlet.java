import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class cMIDlet extends MIDlet {
   public static cMIDlet instance;
   private GameCanvas canvas;

   protected void startApp() {
      if (this.canvas == null) {
         instance = this;
         this.canvas = new GameCanvas();
      } else {
         Display.getDisplay(this).setCurrent(this.canvas);
      }
   }

   protected void pauseApp() {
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

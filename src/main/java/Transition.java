import javax.microedition.lcdui.Graphics;

// One step a call of a black overlay drawn over the frame: fading in (black to clear) or out.
public final class Transition {
   private static final int STEPS = 16;
   private static final int[] row = new int[GameCanvas.screenWidth];
   private static int step;

   // Returns true on the call that ends the fade, hold frames after the last step.
   public static boolean fade(Graphics g, boolean out, int hold) {
      int level = Math.min(step, STEPS);
      int alpha = 255 * (out ? level : STEPS - level) / STEPS;
      for (int i = 0; i < row.length; ++i) {
         row[i] = alpha << 24;
      }

      g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      for (int y = 0; y < GameCanvas.screenHeight; ++y) {
         g.drawRGB(row, 0, row.length, 0, y, row.length, 1, true);
      }

      if (++step > STEPS + hold) {
         step = 0;
         return true;
      }

      return false;
   }
}

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Text typed out a character at a time, in pages of the box it is drawn in: the fight dialogs
// (paged by the player's keys, read by GameCanvas) and the texts that page and finish by themselves.
public final class TextPanel {
   private static final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   private static final int HOLD_FRAMES = 50;
   private static String text;
   private static String[] lines = new String[0];
   private static int linesPerPage = 1;
   private static int page;
   private static int shown;
   private static int hold;
   private static int repeat;

   public static void reset() {
      text = null;
      restart(false);
   }

   // Back to the first page; keeps the text, so hasFollowUp still answers for it.
   public static void restart(boolean showFirstPage) {
      page = 0;
      hold = 0;
      shown = showFirstPage ? pageLength() : 0;
   }

   // Character 0 of a dialog line is its speaker code.
   public static int getSpeaker() {
      return text != null && text.length() > 0 && text.charAt(0) < ' ' ? text.charAt(0) : 0;
   }

   // A line that ends with a space closes its dialog group.
   public static boolean hasFollowUp() {
      return text != null && !text.endsWith(" ");
   }

   public static boolean isPageShown() {
      return shown >= pageLength();
   }

   public static void showAll() {
      shown = pageLength();
   }

   public static boolean nextPage() {
      if ((page + 1) * linesPerPage >= lines.length) {
         return false;
      }

      ++page;
      shown = 0;
      return true;
   }

   public static boolean isDone() {
      return text != null && (page + 1) * linesPerPage >= lines.length && isPageShown();
   }

   public static void drawDialog(Graphics g, String s, int color, int x, int y, int w, int h) {
      if (!s.equals(text)) {
         layout(s, w, h);
      }

      draw(g, x, y, w, h, color, 1);
   }

   // speed: characters revealed a frame; repeats < 0 types the text again after the last page.
   public static void drawText(Graphics g, String s, int x, int y, int w, int h, int color, int speed, int repeats) {
      if (!s.equals(text)) {
         layout(s, w, h);
         repeat = repeats;
      }

      draw(g, x, y, w, h, color, speed);
      if (isPageShown() && ++hold > HOLD_FRAMES) {
         if (nextPage()) {
            hold = 0;
         } else if (repeat < 0) {
            restart(false);
         }
      }
   }

   private static void layout(String s, int w, int h) {
      text = s;
      int start = s.length() > 0 && s.charAt(0) < ' ' ? 1 : 0;
      int end = s.length();
      while (end > start && s.charAt(end - 1) == ' ') {
         --end;
      }

      String[] found = new String[end - start + 1];
      int count = 0;
      int lineStart = start;
      int width = 0;
      for (int i = start; i < end; ++i) {
         int cw = font.charWidth(s.charAt(i));
         if (width + cw > w && i > lineStart) {
            found[count++] = s.substring(lineStart, i);
            lineStart = i;
            width = 0;
         }

         width += cw;
      }

      if (end > lineStart) {
         found[count++] = s.substring(lineStart, end);
      }

      lines = new String[count];
      System.arraycopy(found, 0, lines, 0, count);
      linesPerPage = Math.max(1, h / font.getHeight());
      restart(false);
   }

   private static int pageLength() {
      int length = 0;
      for (int i = page * linesPerPage; i < lines.length && i < (page + 1) * linesPerPage; ++i) {
         length += lines[i].length();
      }

      return length;
   }

   private static void draw(Graphics g, int x, int y, int w, int h, int color, int speed) {
      shown = Math.min(shown + speed, pageLength());
      g.setFont(font);
      g.setColor(color);
      g.setClip(x, y, w, h);
      int left = shown;
      for (int i = page * linesPerPage; left > 0 && i < lines.length; ++i) {
         int n = Math.min(left, lines[i].length());
         g.drawString(lines[i].substring(0, n), x, y + (i - page * linesPerPage) * font.getHeight(), 20);
         left -= n;
      }
   }
}

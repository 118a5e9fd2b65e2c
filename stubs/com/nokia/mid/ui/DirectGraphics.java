// Stand-in for the Nokia UI API (com.nokia.mid.ui), which no package registry serves:
// draws through MIDP 2.0 Graphics.drawRegion. Nokia rotations are counter-clockwise and are
// applied first, then the vertical flip, then the horizontal flip.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {
   private static final int FLIP_HORIZONTAL = 8192;
   private static final int FLIP_VERTICAL = 16384;
   private static final int ROTATE_90 = 90;
   private static final int ROTATE_180 = 180;
   private static final int ROTATE_270 = 270;

   private final Graphics g;

   DirectGraphics(Graphics g) {
      this.g = g;
   }

   public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
      if (manipulation == 0) {
         g.drawImage(img, x, y, anchor);
      } else {
         g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), toTransform(manipulation), x, y, anchor);
      }
   }

   private static int toTransform(int manipulation) {
      switch (manipulation) {
         case FLIP_HORIZONTAL:
            return Sprite.TRANS_MIRROR;
         case FLIP_VERTICAL:
            return Sprite.TRANS_MIRROR_ROT180;
         case ROTATE_180:
            return Sprite.TRANS_ROT180;
         case ROTATE_270:
            return Sprite.TRANS_ROT90;
         case ROTATE_90:
            return Sprite.TRANS_ROT270;
         case FLIP_HORIZONTAL | ROTATE_270:
            return Sprite.TRANS_MIRROR_ROT270;
         case FLIP_VERTICAL | ROTATE_270:
            return Sprite.TRANS_MIRROR_ROT90;
         default:
            return Sprite.TRANS_NONE;
      }
   }
}

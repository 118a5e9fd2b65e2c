// Stand-in for the Nokia UI API (com.nokia.mid.ui), which no package registry serves:
// a MIDP Canvas that takes the whole screen, so the soft keys reach keyPressed.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
   protected FullCanvas() {
      setFullScreenMode(true);
   }
}

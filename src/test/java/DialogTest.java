import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

// The dialog rules of TextPanel, on the game's own dialog lines, drawn in the dialog box's size.
public class DialogTest {
   @Test
   public void speakerPagesAndTheSpaceThatEndsADialogGroup() throws Exception {
      Phone.start();
      Phone.waitForState(998, 20000);
      Field field = GameCanvas.class.getDeclaredField("dialogLines");
      field.setAccessible(true);
      String[] lines = (String[]) field.get(Phone.get("instance"));
      Graphics g = Image.createImage(240, 320).getGraphics();
      Font font = Font.getFont(64, 0, 8);
      int w = font.charWidth('\u54c8') * 7;
      int h = font.getHeight() * 2;

      // Line 0: spoken by hero 2 (code 3), 23 characters after the code: pages of 14 and 9.
      TextPanel.restart(false);
      TextPanel.drawDialog(g, lines[0], 0, 20, 270, w, h);
      assertEquals(3, TextPanel.getSpeaker());
      assertFalse(TextPanel.isPageShown());
      for (int i = 1; i < 14; ++i) {
         TextPanel.drawDialog(g, lines[0], 0, 20, 270, w, h);
      }

      assertTrue(TextPanel.isPageShown());
      assertTrue(TextPanel.nextPage());
      TextPanel.drawDialog(g, lines[0], 0, 20, 270, w, h);
      assertFalse(TextPanel.isPageShown());
      TextPanel.showAll();
      assertTrue(TextPanel.isPageShown());
      assertFalse(TextPanel.nextPage());
      TextPanel.restart(false);
      assertTrue("line 0 goes on to line 1", TextPanel.hasFollowUp());

      // Line 2 ends with a space: the intro group ends there, also after the restart at its end.
      TextPanel.drawDialog(g, lines[2], 0, 20, 270, w, h);
      assertEquals(3, TextPanel.getSpeaker());
      TextPanel.restart(false);
      assertFalse(TextPanel.hasFollowUp());
      TextPanel.drawDialog(g, lines[1], 0, 20, 270, w, h);
      assertEquals(1, TextPanel.getSpeaker());
   }
}

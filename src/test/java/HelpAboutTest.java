/*
 * Four RIGHT presses from the main menu open sub-menu 3 in state 11 with two pages, and one more
 * RIGHT opens sub-menu 4 with one page; right soft goes back to the menu from each.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpAboutTest {
   @Test
   public void helpHasTwoPagesAndAboutOne() {
      Phone.start();
      Phone.toMenu();
      for (int i = 0; i < 4; ++i) {
         Phone.press(Phone.RIGHT);
      }

      Phone.press(Phone.FIRE);
      Phone.waitForState(11, 2000);
      assertEquals(Byte.valueOf((byte) 3), Phone.get("subMenu"));
      assertEquals(2, Phone.get("pageCount"));
      // Left soft turns to the second page, index 1.
      Phone.press(Phone.LEFT_SOFT);
      assertEquals(1, Phone.get("pageIndex"));
      Phone.press(Phone.RIGHT_SOFT);
      Phone.waitForState(5, 2000);
      Phone.press(Phone.RIGHT);
      Phone.press(Phone.FIRE);
      Phone.waitForState(11, 2000);
      assertEquals(Byte.valueOf((byte) 4), Phone.get("subMenu"));
      // A few frames pass before pageCount is read for this screen.
      Phone.frames(3);
      assertEquals(1, Phone.get("pageCount"));
      Phone.press(Phone.RIGHT_SOFT);
      Phone.waitForState(5, 2000);
   }
}

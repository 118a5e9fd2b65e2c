/*
 * LEFT then FIRE opens state -7, and seven RIGHT presses open it again from the same item; one
 * RIGHT after that opens state 12 instead.
 */
import org.junit.Test;

public class MenuTest {
   @Test
   public void leftAndRightCycleTheSevenItemsAndFireOpensOne() {
      Phone.start();
      Phone.toMenu();
      Phone.press(Phone.LEFT);
      Phone.press(Phone.FIRE);
      Phone.waitForState(-7, 2000);
      Phone.press(Phone.RIGHT_SOFT);
      Phone.waitForState(5, 2000);
      for (int i = 0; i < 7; ++i) {
         Phone.press(Phone.RIGHT);
      }

      Phone.press(Phone.FIRE);
      Phone.waitForState(-7, 2000);
      Phone.press(Phone.RIGHT_SOFT);
      Phone.waitForState(5, 2000);
      Phone.press(Phone.RIGHT);
      Phone.press(Phone.FIRE);
      Phone.waitForState(12, 2000);
   }
}

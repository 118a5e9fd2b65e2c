/*
 * Two RIGHT presses and FIRE open state -5, whose FIRE reports the link; right soft goes back to
 * the main menu.
 */
import org.junit.Test;

public class MoreGamesTest {
   @Test
   public void moreGamesShowsItsScreenOpensTheLinkAndGoesBack() {
      Phone.start();
      Phone.toMenu();
      Phone.press(Phone.RIGHT);
      Phone.press(Phone.RIGHT);
      Phone.press(Phone.FIRE);
      Phone.waitForState(-5, 2000);
      Phone.openLink();
      Phone.press(Phone.RIGHT_SOFT);
      Phone.waitForState(5, 2000);
   }
}

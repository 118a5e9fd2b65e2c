/*
 * Tries each in-fight option of a quick battle: option 0 resumes the fight (state 7), option 1
 * opens state 250, options 2 and 3 open sub-menus 2 and 3 in state 11, and the option below them
 * opens state -7.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OptionsTest {
   // Opens the in-fight options (left soft) unless they are up, and picks one.
   static void option(int index, int state) {
      // Left soft is skipped when a screen has already gone back to the options, as right soft
      // does from states 250, 11 and -7.
      if (GameCanvas.state != 14) {
         Phone.press(Phone.LEFT_SOFT);
         Phone.waitForState(14, 2000);
      }

      for (int i = 0; i < 4; ++i) {
         Phone.press(Phone.UP);
      }

      for (int i = 0; i < index; ++i) {
         Phone.press(Phone.DOWN);
      }

      Phone.press(Phone.FIRE);
      Phone.waitForState(state, 2000);
   }

   @Test
   public void backToTheFightMusicHelpExitAndBackToTheMainMenu() {
      Phone.start();
      Phone.toMenu();
      Phone.quickBattle(1, 3);
      option(0, 7);

      option(1, 250);
      Phone.press(Phone.RIGHT_SOFT);
      Phone.waitForState(14, 2000);
      Phone.press(Phone.UP);
      Phone.press(Phone.FIRE);
      Phone.waitForState(7, 2000);

      option(2, 11);
      assertEquals(Byte.valueOf((byte) 2), Phone.get("subMenu"));
      // FIRE on sub-menu 2 must start the fight song, not the menu song.
      Phone.press(Phone.FIRE);
      Phone.waitFor("the fight song", new Phone.Condition() {
         public boolean holds() {
            return "soundin".equals(Phone.get("currentSong"));
         }
      }, 5000);
      Phone.press(Phone.RIGHT_SOFT);
      Phone.waitForState(14, 2000);
      option(0, 7);

      option(3, 11);
      assertEquals(Byte.valueOf((byte) 3), Phone.get("subMenu"));
      Phone.press(Phone.RIGHT_SOFT);
      Phone.waitForState(14, 2000);

      Phone.press(Phone.DOWN);
      Phone.press(Phone.FIRE);
      Phone.waitForState(-7, 2000);
      Phone.press(Phone.RIGHT_SOFT);
      Phone.waitForState(14, 2000);

      // Option 1 again, where left soft this time leaves the fight for the main menu.
      option(1, 250);
      Phone.press(Phone.LEFT_SOFT);
      Phone.waitForState(5, 2000);
   }
}

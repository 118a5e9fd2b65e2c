/*
 * Three RIGHT presses and FIRE open state 11, where each FIRE toggles soundOn: on, the menu song
 * starts; off, currentSong is empty and bgmPlayer is null.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SettingsTest {
   @Test
   public void fireSwitchesMusicOnWithTheMenuSongAndOffAgain() {
      Phone.start();
      Phone.toMenu();
      for (int i = 0; i < 3; ++i) {
         Phone.press(Phone.RIGHT);
      }

      Phone.press(Phone.FIRE);
      Phone.waitForState(11, 2000);
      // Music starts off, since toMenu answers no to the music prompt.
      assertEquals(Boolean.FALSE, Phone.get("soundOn"));
      Phone.press(Phone.FIRE);
      assertEquals(Boolean.TRUE, Phone.get("soundOn"));
      Phone.waitFor("the menu song", new Phone.Condition() {
         public boolean holds() {
            return "soundopen".equals(Phone.get("currentSong"));
         }
      }, 5000);
      Phone.press(Phone.FIRE);
      assertEquals(Boolean.FALSE, Phone.get("soundOn"));
      assertEquals("", Phone.get("currentSong"));
      assertEquals(null, Phone.get("bgmPlayer"));
      Phone.press(Phone.RIGHT_SOFT);
      Phone.waitForState(5, 2000);
   }
}

/*
 * Waits for the music prompt (state 998), then answers it and reaches the main menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
   @Test
   public void startsThroughLogoAndMusicPromptToTheMainMenu() {
      Phone.start();
      Phone.waitForState(998, 20000);
      Phone.toMenu();
      assertEquals(5, GameCanvas.state);
   }
}

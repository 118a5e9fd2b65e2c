/*
 * Walks from the main menu by LEFT and FIRE to state -7, then by FIRE to state -6, where opening
 * the link keeps that state and right soft ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
   @Test
   public void exitScreenThenMoreGamesWhoseLinkOpensAndRightSoftEndsTheMidlet() {
      Phone.start();
      Phone.toMenu();
      final cMIDlet midlet = cMIDlet.instance;
      Phone.press(Phone.LEFT);
      Phone.press(Phone.FIRE);
      Phone.waitForState(-7, 2000);
      Phone.press(Phone.FIRE);
      Phone.waitForState(-6, 2000);
      Phone.openLink();
      assertEquals(-6, GameCanvas.state);
      Phone.press(Phone.RIGHT_SOFT);
      Phone.waitFor("the MIDlet to end", new Phone.Condition() {
         public boolean holds() {
            // MicroEmulator drops the MIDlet's context once it has been destroyed.
            return MIDletBridge.getMIDletContext(midlet) == null;
         }
      }, 3000);
   }
}

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseTest {
   @Test
   public void hiddenInAFightItPausesAndShownAgainItOffersToContinue() throws Exception {
      Phone.start();
      Phone.toMenu();
      Phone.quickBattle(0, 2);
      Display display = Display.getDisplay(cMIDlet.instance);
      Displayable canvas = display.getCurrent();
      display.setCurrent(new Form("call"));
      Phone.waitForState(101, 3000);
      final Object ticks = Phone.get("timeTicks");
      Phone.frames(20);
      assertEquals(ticks, Phone.get("timeTicks"));
      display.setCurrent(canvas);
      Phone.frames(10);
      assertEquals(101, GameCanvas.state);
      Phone.press(Phone.RIGHT_SOFT);
      Phone.waitForState(7, 3000);
      Phone.waitFor("the round timer", new Phone.Condition() {
         public boolean holds() {
            return !ticks.equals(Phone.get("timeTicks"));
         }
      }, 3000);


      // MicroEmulator pauses and resumes the MIDlet when its window is iconified and restored.
      MIDletBridge.getMIDletAccess().pauseApp();
      MIDletBridge.getMIDletAccess().startApp();
      Phone.waitForState(9, 3000);
      GameCanvas.heroStats[1] = 10;
      Phone.frames(5);
      Phone.press(Phone.RIGHT_SOFT);
      Phone.waitForState(7, 5000);
      assertEquals(GameCanvas.heroStats[2], GameCanvas.heroStats[1]);
   }
}

/*
 * Halves both fighters' HP, pauses the MIDlet through MicroEmulator and checks that state 101
 * comes up and that timeTicks stays still while paused and after resuming; right soft then returns
 * to the fight (state 7) with the opponent's HP unchanged and the timer running again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseTest {
   @Test
   public void pausedInAFightItShowsThePauseScreenAndResumesTheSameRound() throws Exception {
      Phone.start();
      Phone.toMenu();
      Phone.quickBattle(0, 2);
      int playerHp = GameCanvas.heroStats[2] / 2, opponentHp = GameCanvas.heroStats[7] / 2;
      GameCanvas.heroStats[1] = playerHp;
      GameCanvas.heroStats[6] = opponentHp;

      // MicroEmulator pauses and resumes the MIDlet when its window is minimized and restored.
      MIDletBridge.getMIDletAccess().pauseApp();
      Phone.waitForState(101, 3000);
      final Object ticks = Phone.get("timeTicks");
      Phone.frames(20);
      assertEquals(ticks, Phone.get("timeTicks"));
      MIDletBridge.getMIDletAccess().startApp();
      Phone.frames(10);
      assertEquals(101, GameCanvas.state);
      assertEquals(ticks, Phone.get("timeTicks"));

      Phone.press(Phone.RIGHT_SOFT);
      Phone.waitForState(7, 3000);
      assertFalse(Boolean.TRUE.equals(Phone.get("enteringStage")));
      assertEquals(opponentHp, GameCanvas.heroStats[6]);
      // The fight runs again here, so the player's HP can only have fallen.
      assertTrue(GameCanvas.heroStats[1] <= playerHp);
      Phone.waitFor("the round timer", new Phone.Condition() {
         public boolean holds() {
            return !ticks.equals(Phone.get("timeTicks"));
         }
      }, 3000);
   }
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class TournamentTest {
   static final int[] OPPONENT = {2, 3, 4, 1};
   static final int[] FIRST_LINE = {0, 4, 8, 12};
   static final int[] WIN_LINE = {3, 7, 11, 17};

   // Pages through the dialog that is up, checking its lines, until it closes.
   static void readDialog(int first, int last) {
      Phone.waitFor("dialog " + first, new Phone.Condition() {
         public boolean holds() {
            return GameCanvas.dialogActive;
         }
      }, 10000);
      assertEquals(first, Phone.get("dialogIndex"));
      // On a busy machine the next stage's intro may have begun before the loop looks again.
      int index = first;
      while (GameCanvas.dialogActive && (index = (Integer) Phone.get("dialogIndex")) <= last) {
         Phone.press(Phone.FIRE);
      }

      assertTrue("dialog " + index, index >= last);
   }

   @Test
   public void fourFightsWithTheirDialogsThenTheEndingAndTheTitle() throws Exception {
      Phone.start();
      Phone.toMenu();
      Phone.press(Phone.FIRE);
      Phone.waitForState(12, 2000);
      Phone.hold(Phone.DOWN, 10);
      Phone.press(Phone.RIGHT_SOFT);
      Phone.waitForState(2, 10000);

      for (int fight = 0; fight < 4; ++fight) {
         readDialog(FIRST_LINE[fight], FIRST_LINE[fight] + (fight == 3 ? 3 : 2));
         Phone.waitFor("fight " + fight, new Phone.Condition() {
            public boolean holds() {
               return GameCanvas.state == 7 && !Boolean.TRUE.equals(Phone.get("enteringStage"));
            }
         }, 10000);
         assertEquals(0, GameCanvas.heroSlots[0]);
         assertEquals(OPPONENT[fight], GameCanvas.heroSlots[1]);
         // A knock-out, or else the round timer with more HP left, wins the fight. In the third
         // the timer runs out: its win line, read at once, must still lead to the fourth fight.
         GameCanvas.heroStats[1] = 1000;
         if (fight == 2) {
            Field ticks = GameCanvas.class.getDeclaredField("timeTicks");
            ticks.setAccessible(true);
            ticks.set(Phone.get("instance"), 1960);
         } else {
            GameCanvas.heroStats[6] = 1;
         }
         Phone.attackUntil("the knock-out in fight " + fight, new Phone.Condition() {
            public boolean holds() {
               return GameCanvas.dialogActive;
            }
         }, 100000);
         assertTrue(GameCanvas.won);
         // The next fight's intro (read at the top of the loop) follows its stage load.
         readDialog(WIN_LINE[fight], fight == 3 ? 18 : WIN_LINE[fight]);
      }

      Phone.waitForState(13, 5000);
      Phone.press(Phone.RIGHT_SOFT);
      Phone.waitForState(5, 10000);

      Phone.press(Phone.FIRE);
      Phone.waitForState(12, 2000);
      Phone.press(Phone.RIGHT_SOFT);
      readDialog(0, 2);
      // A knock-out, or else the round timer with less HP left, loses the fight.
      GameCanvas.heroStats[1] = 1;
      Phone.closeInUntil("losing the first fight", new Phone.Condition() {
         public boolean holds() {
            return GameCanvas.state == 5;
         }
      }, 100000, false);
   }
}

/*
 * RIGHT and FIRE open hero selection (state 100), left again by right soft; a quick battle of hero
 * 0 against hero 3 is then won by knock-out, leads through state 2 to a next fight with the
 * opponent at full HP, and is lost back to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuickBattleTest {
   @Test
   public void selectAHeroWinByKnockOutToTheNextFightThenLoseToTheTitle() {
      Phone.start();
      Phone.toMenu();
      Phone.press(Phone.RIGHT);
      Phone.press(Phone.FIRE);
      Phone.waitForState(100, 3000);
      Phone.press(Phone.RIGHT_SOFT);
      Phone.waitForState(5, 3000);

      Phone.quickBattle(0, 3);
      // A high player HP keeps the computer's attacks from ending this fight first.
      GameCanvas.heroStats[1] = 1000;
      // At the arena's edge, where a hit cannot push the opponent away.
      Phone.opponent().posX = 460 << 8;
      Phone.player().posX = 430 << 8;
      // Attacks that go on after the knock-out cannot keep the fighter from landing and lying.
      GameCanvas.heroStats[6] = 1;
      Phone.attackUntil("a knock-out", new Phone.Condition() {
         public boolean holds() {
            return GameCanvas.showingResult;
         }
      }, 6000);
      assertTrue(GameCanvas.won);
      // The last hits may take the opponent's HP below zero, but it must stay above -10.
      assertTrue("HP " + GameCanvas.heroStats[6], GameCanvas.heroStats[6] > -10);
      Phone.waitForState(2, 3000);
      Phone.waitFor("the next fight", new Phone.Condition() {
         public boolean holds() {
            return GameCanvas.state == 7 && GameCanvas.heroStats[6] == GameCanvas.heroStats[7];
         }
      }, 10000);
      assertEquals(0, Phone.player().kind);

      GameCanvas.heroStats[1] = 1;
      Phone.closeInUntil("the opponent's knock-out", new Phone.Condition() {
         public boolean holds() {
            return GameCanvas.showingResult;
         }
      }, 60000, false);
      assertTrue(!GameCanvas.won);
      Phone.waitForState(5, 5000);
   }
}

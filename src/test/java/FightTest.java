import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FightTest {
   static final int[] BASE_KIND = {0, 7, 11, 18, 15};
   static final int FLOOR_Y = 383;

   static int x(Actor a) {
      return a.posX >> 8;
   }

   static int y(Actor a) {
      return a.posY >> 8;
   }

   @Test
   public void eachHeroWalksJumpsLandsAttacksAndIsAttackedAgainstEachOpponent() {
      Phone.start();
      Phone.toMenu();
      for (int hero = 0; hero < 5; ++hero) {
         fight(hero, (hero + 1) % 5);
         Phone.press(Phone.LEFT_SOFT);
         Phone.waitForState(14, 2000);
         Phone.press(Phone.UP);
         Phone.press(Phone.DOWN);
         Phone.press(Phone.FIRE);
         Phone.waitForState(250, 2000);
         Phone.press(Phone.LEFT_SOFT);
         Phone.waitForState(5, 2000);
      }
   }

   static void fight(final int hero, int opponentHero) {
      Phone.quickBattle(hero, opponentHero);
      final Actor me = Phone.player();
      final Actor them = Phone.opponent();
      String who = "hero " + hero + " against hero " + opponentHero;
      assertEquals(who, BASE_KIND[hero], me.kind);
      assertEquals(who, BASE_KIND[opponentHero], them.kind);
      assertEquals(who, FLOOR_Y, y(me));
      assertEquals(who, FLOOR_Y, y(them));
      // The computer's combos could knock the player out before the steps below are done.
      GameCanvas.heroStats[1] = 1000;

      // The opponent stands to the right at the start: right walks forward, left walks back.
      // A key whose move a hit or a running move swallows is pressed again, as a player would.
      final int from = x(me);
      Phone.pressUntil(Phone.RIGHT, who + " walks forward", new Phone.Condition() {
         public boolean holds() {
            return x(me) > from;
         }
      }, 3000);
      final int back = x(me);
      Phone.pressUntil(Phone.LEFT, who + " walks back", new Phone.Condition() {
         public boolean holds() {
            return x(me) < back;
         }
      }, 3000);
      assertEquals(who, FLOOR_Y, y(me));

      if (hero != 1) {
         Phone.pressUntil(Phone.UP, who + " in the air", new Phone.Condition() {
            public boolean holds() {
               return y(me) < FLOOR_Y && me.kind == BASE_KIND[hero];
            }
         }, 10000);
         Phone.waitFor(who + " landing", new Phone.Condition() {
            public boolean holds() {
               return y(me) == FLOOR_Y && me.kind == BASE_KIND[hero] && me.state == 0;
            }
         }, 3000);
      }

      if (hero <= 2) {
         Phone.pressUntil('7', who + " special costs MP", new Phone.Condition() {
            public boolean holds() {
               return GameCanvas.heroStats[3] < GameCanvas.heroStats[4];
            }
         }, 3000);
      }

      if (hero == 4) {
         // Attack held: the third summon in a row sends the follower in slot 1 (kind 16, state 3)
         // flying on while it is on screen, not back at once. The opponent stands far off, so that
         // no follower hits it and is drawn back.
         me.posX = 100 << 8;
         them.posX = 400 << 8;
         final Actor follower = StageManager.actors[1];
         Phone.holdUntil(Phone.FIRE, who + ": the third summon flies", new Phone.Condition() {
            int from = -1, moves;

            public boolean holds() {
               if (follower.kind != 16 || follower.state != 3) {
                  from = -1;
                  moves = 0;
                  return false;
               }

               int x = follower.posX;
               if (x != from) {
                  moves += from < 0 ? 0 : 1;
                  from = x;
               }
               return moves >= 2;
            }
         }, 20000);
      }

      Phone.attackUntil(who + " lowers the opponent's HP", new Phone.Condition() {
         public boolean holds() {
            return GameCanvas.heroStats[6] < GameCanvas.heroStats[7];
         }
      }, 20000);
      final int hp = GameCanvas.heroStats[1];
      Phone.closeInUntil(who + ": the opponent lowers the player's HP", new Phone.Condition() {
         public boolean holds() {
            return GameCanvas.heroStats[1] < hp;
         }
      }, 30000, false);
   }
}

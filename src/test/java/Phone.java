import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

// Starts cMIDlet in MicroEmulator's headless mode (one MIDlet a test JVM) and presses keys as a player.
final class Phone {
   static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
   static final List<String> messages = new ArrayList<String>();

   interface Condition {
      boolean holds();
   }

   static void start() {
      Message.addListener(new MessageListener() {
         public void showMessage(int level, String title, String text, Throwable t) {
            synchronized (messages) {
               messages.add(text);
            }
         }
      });
      Headless.main(new String[]{"--appclassloader", "system", "--resizableDevice", "240", "320", "cMIDlet", "--propertiesjad", "target/classes/META-INF/MANIFEST.MF"});
   }

   // Answers "no" whenever the music prompt is up, and waits for the main menu.
   static void toMenu() {
      long end = System.currentTimeMillis() + 40000;
      while (GameCanvas.state != 5) {
         assertTrue("timed out before the main menu (state " + GameCanvas.state + ")", System.currentTimeMillis() < end);
         if (GameCanvas.state == 998) {
            press(RIGHT_SOFT);
         } else {
            sleep(50);
         }
      }
   }

   // From the main menu: a quick battle of the given hero against a fixed opponent; waits for READY
   // and the count-down to pass.
   static void quickBattle(int hero, final int opponent) {
      while (!Integer.valueOf(2).equals(get("menuSelection"))) {
         press(RIGHT);
      }

      press(FIRE);
      waitForState(100, 3000);
      while (GameCanvas.heroSlots[0] != hero) {
         press(GameCanvas.heroSlots[0] < hero ? RIGHT : LEFT);
      }

      GameCanvas.random = new Random() {
         public int nextInt() {
            return opponent;
         }
      };
      press(FIRE);
      waitFor("the fight", new Condition() {
         public boolean holds() {
            return GameCanvas.state == 7 && !Boolean.TRUE.equals(get("enteringStage")) && !GameCanvas.dialogActive;
         }
      }, 10000);
      GameCanvas.random = new Random();
   }

   static Actor player() {
      return StageManager.actors[0];
   }

   static Actor opponent() {
      return StageManager.actors[6];
   }

   // Walks the player up to the opponent and attacks until the condition holds.
   static void attackUntil(String what, Condition c, long ms) {
      closeInUntil(what, c, ms, true);
   }

   // Keeps the player close to the opponent, attacking or not, until the condition holds. Not
   // attacking, it also steps back from under 32 px: hero 4's follower appears 28 px ahead of it,
   // so closer in its summons miss.
   static void closeInUntil(String what, Condition c, long ms, boolean attack) {
      long end = System.currentTimeMillis() + ms;
      while (!c.holds()) {
         assertTrue("timed out attacking until " + what, System.currentTimeMillis() < end);
         // The fighters are gone once the round has ended and the title is up.
         Actor me = player(), them = opponent();
         int dx = me == null || them == null ? 0 : (them.posX - me.posX) >> 8;
         if (Math.abs(dx) > 40) {
            hold(dx > 0 ? RIGHT : LEFT, 4);
         } else if (!attack && dx != 0 && Math.abs(dx) < 32) {
            hold(dx > 0 ? LEFT : RIGHT, 4);
         }

         if (attack) {
            press(FIRE);
         } else {
            frames(4);
         }
      }
   }

   // Presses the key again and again (a hit can interrupt a move) until the condition holds.
   static void pressUntil(int keyCode, String what, Condition c, long ms) {
      long end = System.currentTimeMillis() + ms;
      while (!c.holds()) {
         assertTrue("timed out pressing until " + what, System.currentTimeMillis() < end);
         press(keyCode);
         frames(3);
      }
   }

   // Holds the key down, and presses it again every 4 s (a hit ends a held move), until the condition holds.
   static void holdUntil(int keyCode, String what, Condition c, long ms) {
      long end = System.currentTimeMillis() + ms;
      boolean held = false;
      while (!held) {
         assertTrue("timed out holding until " + what, System.currentTimeMillis() < end);
         MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
         long release = System.currentTimeMillis() + 4000;
         while (!(held = c.holds()) && System.currentTimeMillis() < release) {
            sleep(10);
         }
         MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
         frames(2);
      }
   }

   static void press(int keyCode) {
      hold(keyCode, 3);
   }

   static void hold(int keyCode, int frames) {
      MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
      frames(frames);
      MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
      frames(2);
      // The game reads keys at its paints: a release and the next press with no paint between them
      // (after a slow paint, such as one that starts the music) would lose that press.
      long end = System.currentTimeMillis() + 2000;
      while (((Integer) get("pressedKeys") | (Integer) get("lastKeys")) != 0 && System.currentTimeMillis() < end) {
         sleep(10);
      }
   }

   static void frames(int n) {
      sleep(n * 45L);
   }

   static void sleep(long ms) {
      try {
         Thread.sleep(ms);
      } catch (InterruptedException e) {
         throw new RuntimeException(e);
      }
   }

   // A field of GameCanvas (of the one canvas, if not static), private ones included.
   static Object get(String name) {
      try {
         Field canvas = GameCanvas.class.getDeclaredField("instance");
         Field f = GameCanvas.class.getDeclaredField(name);
         canvas.setAccessible(true);
         f.setAccessible(true);
         return f.get(canvas.get(null));
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   static String lastMessage() {
      synchronized (messages) {
         return messages.isEmpty() ? null : messages.get(messages.size() - 1);
      }
   }

   // Fire on a "more games" screen: MicroEmulator reports the platform request as a message.
   static void openLink() {
      press(FIRE);
      waitFor("the link", new Condition() {
         public boolean holds() {
            return lastMessage() != null;
         }
      }, 3000);
      assertEquals("MIDlet requests that the device handle the following URL: http://localhost/", lastMessage());
   }

   static void waitForState(final int state, long ms) {
      waitFor("state " + state, new Condition() {
         public boolean holds() {
            return GameCanvas.state == state;
         }
      }, ms);
   }

   static void waitFor(String what, Condition c, long ms) {
      long end = System.currentTimeMillis() + ms;
      while (!c.holds()) {
         assertTrue("timed out waiting for " + what + " (state " + GameCanvas.state + ")", System.currentTimeMillis() < end);
         sleep(20);
      }
   }
}

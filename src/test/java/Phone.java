import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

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

   // Starts the game, answers "no" whenever the music prompt is up, and waits for the main menu.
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

   static void press(int keyCode) {
      hold(keyCode, 3);
   }

   static void hold(int keyCode, int frames) {
      MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
      frames(frames);
      MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
      frames(2);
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

   // A static field of GameCanvas, private ones included.
   static Object get(String name) {
      try {
         java.lang.reflect.Field f = GameCanvas.class.getDeclaredField(name);
         f.setAccessible(true);
         return f.get(null);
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

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the game's data files from the readable tables below: the sprite table /a.bin (one entry
 * per actor kind) and the arena /p0.bin. Run from the project root:
 * java tools/MakeData.java src/main/resources
 */
public class MakeData {
   static final int SEQUENCES = 32;
   // Modules: source x, y, width, height on each sprite sheet (64x64).
   static final int[][] MODULES = {{0, 0, 32, 64}, {32, 0, 24, 12}, {0, 0, 64, 28}, {0, 0, 16, 40}};
   // Frames: parts (module, transform, dx, dy), then body box and attack box (left, top, right, bottom).
   static final int[][][] FIGHTER_FRAMES = {
         {{0, 0, -16, -64}, {-8, -60, 8, 0, 0, 0, 0, 0}},                     // 0 standing
         {{0, 0, -16, -64, 1, 0, 16, -44}, {-8, -60, 8, 0, 8, -48, 44, -16}}, // 1 attacking
         {{2, 0, -32, -28}, {-8, -8, 8, 0, 0, 0, 0, 0}}};                     // 2 lying
   // The lying body box (knock-down states) is below every attack box (whose bottom is 16 px above
   // the attacker's feet), and the knock-down rows move down, not up, so a knocked-down fighter is
   // out of reach until it is up again, even when hit in the air or at the arena's edge.
   // Hero 1 (kinds 7 to 10) faces -X when not mirrored, so it strikes to the left.
   static final int[][][] LEFT_FIGHTER_FRAMES = {FIGHTER_FRAMES[0],
         {{0, 0, -16, -64, 1, 0, -40, -44}, {-8, -60, 8, 0, -44, -48, -8, -16}}, FIGHTER_FRAMES[2]};
   static final int[][][] COMPANION_FRAMES = {{{3, 0, -36, -40}, {0, 0, 0, 0, 0, 0, 0, 0}}};
   static final int[][][] EMPTY_FRAMES = {{{}, {0, 0, 0, 0, 0, 0, 0, 0}}};

   // Per kind: "state frame:duration[,frame:duration...] velX velY accelX accelY" (1/256 px a tick,
   // as stored: startAnim negates X for a mirrored actor). States not listed stand still for 4
   // ticks and pull down (accelY 256), so an actor entering them settles on the floor.
   static final String[][] KINDS = {
         /* 0 hero 0 base */ {"1 0:4,0:4 512 0 0 256", "2 0:8 768 -2048 0 256", "3 0:4 768 0 0 256",
               "4 0:4 768 0 0 256", "6 1:5", "7 1:5", "8 1:5", "9 1:5", "12 1:8",
               "10 0:6 768 -1536 0 256", "11 0:4 768 0 0 256", "14 0:8 768 -2048 0 256"},
         /* 1 triggers and parked actors */ {},
         /* 2 hero 0 slam */ {"21 0:4 512 -512 0 256", "7 0:4 512 512 0 256"},
         /* 3 hero 0 back hop, special, hits, knockdown */ {"0 0:5 -768 -1280 0 256",
               "9 0:2 -768 0 0 256", "12 0:4 -768 0 0 256", "3 0:6 0 -1536 0 256", "7 0:4 0 0 0 256",
               "6 1:10 512 0 0 256", "13 0:6 -512 0 0 256", "14 2:6 -768 512 0 256",
               "16 2:4 -768 0 0 256", "17 2:10", "15 2:6", "18 0:6 -512 0 0 256", "19 0:6"},
         /* 4 unused */ {},
         /* 5 unused */ {},
         /* 6 hero 0 walk back */ {"0 0:4,0:4 -512 0 0 256"},
         /* 7 hero 1 base, faces -X */ {"1 0:4,0:4 -512 0 0 256", "2 0:6", "3 0:6", "4 1:6"},
         /* 8 hero 1 special */ {"0 1:6", "1 1:6"},
         /* 9 hero 1 special */ {"0 1:4", "1 1:4", "2 1:4", "3 1:4"},
         /* 10 hero 1 knockdown */ {"0 2:6 768 512 0 256", "1 2:4 768 0 0 256", "2 2:10"},
         /* 11 hero 2 base */ {"1 0:4,0:4 512 0 0 256", "2 0:3 768 -1536 0 256", "3 0:3 768 -1024 0 256",
               "4 0:3 768 -512 0 256", "5 0:4 768 0 0 256", "7 0:6 -512 0 0 256"},
         /* 12 hero 2 attacks */ {"0 1:5", "1 1:5", "2 1:5", "3 1:8", "4 0:4 512 1024 0 256", "5 1:8"},
         /* 13 hero 2 companion beside 11 */ {"like 11"},
         /* 14 hero 2 companion beside 12 */ {"like 12"},
         /* 15 hero 4 base */ {"1 0:4,0:4 512 0 0 256", "2 0:6 -512 0 0 256", "4 0:4 768 -1536 0 256",
               "5 0:4 768 -512 0 256", "6 0:4 768 0 0 256"},
         /* 16 hero 4 summon: leader 0, 4; followers fly in 1, 3, retract in 2 */ {"0 0:6", "4 0:4",
               "1 1:6,1:6,1:6 1024 0 0 0", "3 1:6 1024 0 0 0", "2 0:4 0 0 0 0"},
         /* 17 hero 4 walk back and knockdown */ {"0 0:4,0:4 -512 0 0 256", "1 2:6 -768 512 0 256",
               "2 2:4 -768 0 0 256", "3 2:10", "4 0:6"},
         /* 18 hero 3 base */ {"like 15"},
         /* 19 hero 3 attacks */ {"0 1:5", "1 1:5", "2 1:5"},
         /* 20 hero 3 walk back and knockdown */ {"like 17"},
         /* 21 hero 2 walk back and knockdown */ {"like 17"}};

   public static void main(String[] args) throws IOException {
      write(args[0] + "/a.bin", spriteTable());
      write(args[0] + "/p0.bin", arena());
   }

   static byte[] spriteTable() throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeShort(KINDS.length);
      for (int kind = 0; kind < KINDS.length; ++kind) {
         out.writeShort(kind);
         out.writeShort(MODULES.length);
         for (int[] module : MODULES) {
            for (int v : module) {
               out.writeByte(v);
            }
         }

         boolean companion = kind == 13 || kind == 14;
         int[][][] frames = kind == 1 ? EMPTY_FRAMES : companion ? COMPANION_FRAMES : kind >= 7 && kind <= 10 ? LEFT_FIGHTER_FRAMES : FIGHTER_FRAMES;
         out.writeShort(frames.length);
         for (int[][] frame : frames) {
            out.writeByte(0);
            out.writeByte(frame[0].length / 4);
            for (int v : frame[0]) {
               out.writeByte(v);
            }

            for (int v : frame[1]) {
               out.writeByte(v);
            }
         }

         String[] rows = new String[SEQUENCES];
         for (int s = 0; s < SEQUENCES; ++s) {
            rows[s] = kind == 1 ? "0:4 0 0 0 0" : "0:4 0 0 0 256";
         }

         String[] table = KINDS[kind];
         if (table.length > 0 && table[0].startsWith("like ")) {
            table = KINDS[Integer.parseInt(table[0].substring(5))];
         }

         for (String row : table) {
            int space = row.indexOf(' ');
            rows[Integer.parseInt(row.substring(0, space))] = row.substring(space + 1) + (row.indexOf(' ', space + 1) < 0 ? " 0 0 0 256" : "");
         }

         out.writeShort(SEQUENCES);
         for (String row : rows) {
            String[] f = row.split(" ");
            String[] steps = f[0].split(",");
            out.writeByte(2 + 2 * steps.length + 8);
            out.writeByte(steps.length);
            for (String step : steps) {
               int colon = step.indexOf(':');
               out.writeByte(companion ? 0 : Integer.parseInt(step.substring(0, colon)));
               out.writeByte(Integer.parseInt(step.substring(colon + 1)));
            }

            out.writeByte(0);
            for (int i = 1; i <= 4; ++i) {
               out.writeShort(companion ? 0 : Integer.parseInt(f[i]));
            }
         }
      }

      return bytes.toByteArray();
   }

   // 30 x 25 tiles of 16 px: row 24 is solid floor (collision type 3), nothing else is solid;
   // the background layer is empty (0xFF).
   static byte[] arena() throws IOException {
      int w = 30, h = 25;
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeShort(w);
      out.writeShort(h);
      out.writeShort(16);
      out.writeShort(16);
      for (int row = 0; row < h; ++row) {
         for (int col = 0; col < w; ++col) {
            out.writeByte(row == h - 1 ? 0x06 : 0);
            out.writeByte(0);
         }
      }

      for (int i = 0; i < w * h; ++i) {
         out.writeShort(0xFFFF);
      }

      return bytes.toByteArray();
   }

   static void write(String path, byte[] data) throws IOException {
      FileOutputStream out = new FileOutputStream(path);
      out.write(data);
      out.close();
   }
}

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class GameCanvas extends FullCanvas implements Runnable {
   private static GameCanvas instance;
   public static int screenWidth = 240;
   public static int screenHeight = 320;
   public static boolean cameraMoved;
   public static int stepCount;
   public static int cameraSlot;
   private static int initPhase;
   private static int stateFrame;
   private static int menuSelection = 1;
   public static Random random = new Random();
   private static StageManager gameMap;
   private static Font font;
   private static short fontHeight;
   public static Graphics graphics;
   private static Graphics offscreenGraphics;
   private static int pressedKeys;
   public static int keysDown;
   public static int lastKeys;
   private static int keysReleased;
   private static int inputLock;
   public static int state = 999;
   public static boolean hidden;
   private static boolean hiddenPaused;
   private static byte[][] mapData = new byte[1][];
   public static int[] mapWidth;
   public static int[] mapHeight;
   private static int[] mapOffsets;
   private static int[] tileCols = new int[2];
   private static Image[] tileSheets = new Image[3];
   private static Image mapBuffer;
   private static Image[] splashImages = new Image[4];
   private static int bufferWidth;
   private static int bufferHeight;
   public static int tileWidth = 16;
   public static int tileHeight = 16;
   private int lastTileX0;
   private int lastTileX1;
   private int lastTileY0;
   private int lastTileY1;
   public static int scrollMode = 0;
   public static boolean redrawAll = true;
   private static byte pendingCommand;
   public static Image mapImage;
   public static Image ceoImage;
   private static Image dialogBackImage;
   public static Image heroImage;
   public static Image hero2Image;
   public static Image hero3Image;
   public static Image hero6Image;
   public static Image boss02Image1;
   public static Image boss02Image2;
   public static Image boss02Image3;
   public static Image boss02Image4;
   public static Image nanzhujiaoImage1;
   public static Image nanzhujiaoImage2;
   public static Image nanzhujiaoImage3;
   public static Image nanzhujiaoImage4;
   public static Image nvzhujiaoImage1;
   public static Image nvzhujiaoImage2;
   public static Image nvzhujiaoImage3;
   public static Image pukenanzhujiaoImage1;
   public static Image pukenanzhujiaoImage2;
   public static Image pukenanzhujiaoImage3;
   public static int[] heroStats = new int[]{1, 100, 100, 100, 100, 1, 100, 100, 100, 100};
   private static int[] defaultStats = new int[]{1, 100, 100, 100, 100, 1, 100, 100, 100, 100};
   public static int slopeKindLimit = 3;
   public static boolean pendingFlag;
   public static int roundLimit = 99;
   public static int[] cursorPos = new int[3];
   public static int[] triggerArgs = new int[3];
   public static boolean triggerFired;
   private static boolean fullMenu = true;
   private static boolean extendedMenu = true;
   public static boolean directDraw = true;
   private static DirectGraphics directCanvas;
   public static DirectGraphics directGraphics;
   private static int keyLayout = 1;
   private static String soundName = "";
   private static int frameTick;
   private long lastFrameTime;
   private static int introStep;
   public static int stage = 0;
   private static byte menuScroll;
   private static boolean scrolling;
   private static boolean soundOn = false;
   private static byte subMenu;
   public static boolean dialogActive = false;
   private static boolean pendingReset;
   private static Image backImage;
   private static Image[] headImages = new Image[5];
   private static Image chooseBackImage;
   private static Image chooseBackCImage;
   private static Image headBackImage;
   private static Image chooseBack;
   private static Image uiImage;
   private static Image hpImage;
   private static Image mpImage;
   private static Image avatarSheet;
   private static Image readyImage;
   private static Image countdownImage;
   private static Image numberSheet;
   private static Image playerMarkers;
   private int transitionStep;
   private int transitionCount;
   private static int dialogIndex;
   private static int dialogTimer;
   private String[] dialogLines;
   private int[] dialogFlags;
   private static int fightIndex = 1;
   private boolean enteringStage;
   public static boolean showingResult;
   private int savedState;
   private long frameDelay;
   public static int[] heroSlots = new int[]{2, 4};
   private static byte[] stageRecords = new byte[]{
         11, 0, 12, 0, 0, 0, 0, 0, -106, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
         1, 3, 12, 0, 0, 1, 1, 0, 8, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
         1, 3, 12, 0, 0, 1, 1, 0, 8, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
         1, 3, 12, 0, 0, 1, 1, 0, 8, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
         1, 3, 12, 0, 0, 1, 1, 0, 8, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
         1, 3, 12, 0, 0, 1, 1, 0, 8, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
         11, 0, 12, 0, 0, 0, 0, 0, -20, 1, 127, 0, 0, 0, 0, 0, 0, 0, 99,
         1, 7, 12, 0, 0, 1, 1, 0, 8, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
         1, 7, 12, 0, 0, 1, 1, 0, 8, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
         1, 7, 12, 0, 0, 1, 1, 0, 8, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
         1, 7, 12, 0, 0, 1, 1, 0, 8, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
         1, 7, 12, 0, 0, 1, 1, 0, 8, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0,
         1, 2, 12, 0, 0, 1, 1, 0, -56, 1, 127, 0, 0, 0, 0, 0, 0, 0, 0};
   private int pauseTimer;
   private static int[] unlockFlags = new int[]{0, 0, 0, 0, 1};
   private String[] heroDescriptions;
   private int scrollX;
   private int scrollY;
   private int scrollPhase;
   private static boolean stageReady;
   private Image redImage;
   private Image boxImage;
   public static boolean won;
   private int resultTimer;
   private int timeTicks;
   public static boolean cardsOpen;
   private static int srcX;
   private static int srcY;
   private String[] menuLabels;
   private int menuCursor;
   private int[] mainMenuIds;
   private int[] extraMenuIds;
   private boolean inTournament;
   private static int returnState;
   private static int pageIndex;
   private static int pageCount = 2;
   private boolean exitFromFight;
   private static Image lastImage;
   private static Image moreImage;
   private static int viewWidth = screenWidth;
   private static int viewHeight = screenHeight;
   private String[] storyLines;
   private String[] endStoryLines;
   private int storyTimer;
   private int storyScroll;
   private int storyDone;
   private int storySpeed;
   private int optionIndex;
   private String[] optionLabels;
   private int[] menuOrderA;
   private int[] menuOrderB;
   public static int lastEvent = 0;
   private static boolean skipFlash = true;
   private static int flashAmount;
   public static int respawnX;
   public static int respawnY;
   private static Player bgmPlayer;
   private static String[] mimeTypes = new String[]{"audio/x-tone-seq", "audio/midi", "audio/x-wav"};
   private static String currentSong = "";
   private int endingPhase;
   private int endingOffset;
   private String[] endingTexts;
   private static int stageMode = 0;
   private static boolean showingHit;
   private static int hitFrame;
   private static int hitCount;
   private static Image hitImage;
   private static Image stage2Image;
   private static int hitKind;
   public static Image xuliguangxiao;
   public static Image zadiguangxiao;
   public static Image yanwu;
   private boolean introSoundOn;
   private boolean cardsAnimating;
   private boolean introPlaying;
   private boolean logoPlaying;
   private int logoTimer;
   private Image logoImage;
   private Image soundAskImage;
   private Image backdropImage;
   private Image[] logoFrames;
   private static int canvasWidth;
   private static int canvasHeight;
   private int frameCounter;
   private int[] columnX;
   private int[] offsets;
   private int[] lanes;
   private int logoY;
   private static int defaultTimer = 40;
   private int[][] cardScript;
   private static int cardIndex = 0;
   private Image cardImageA;
   private Image cardImageB;
   private boolean bigLogo;

   public GameCanvas() {
      this.dialogLines = new String[]{"\u0003\u4e00\u4e2a\u5c0f\u5973\u5b50\u4e5f\u6765\u53c2\u52a0\u683c\u6597\u5927\u8d5b\u5417\uff1f\u54c8\u54c8\uff0c\u771f\u662f\u53ef\u7b11\u3002",
            "\u0001\u53ef\u7b11\u5417\u3002\u4e00\u4f1a\u4f60\u88ab\u6211\u6253\u8d25\u4e86\u5c31\u4e0d\u5728\u89c9\u5f97\u53ef\u7b11\u4e86\u3002",
            "\u0003\u5c31\u51ed\u4f60\uff1f\u597d\u5427\u8ba9\u4f60\u770b\u770b\u6211\u7684\u5b9e\u529b\u3002 ",
            "\u0001\u4f60\u597d\u597d\u5728\u8fd9\u7761\u4e00\u89c9\u5427\uff0c\u8ba9\u4f60\u4ee5\u540e\u8fd8\u5c0f\u770b\u5973\u4eba\u3002 ",
            "\u0001\u6ca1\u60f3\u5230\u738b\u5b50\u4e5f\u6765\u53c2\u52a0\u6bd4\u8d5b\u4e86\u3002",
            "\u0004\u6211\u662f\u6765\u627e\u6211\u59b9\u59b9\u7684\uff0c\u5f53\u7136\u968f\u4fbf\u8981\u593a\u5f97\u5927\u8d5b\u51a0\u519b\u3002",
            "\u0001\uff08\u770b\u8fd9\u50bb\u6837\u4e5f\u4e0d\u4f1a\u662f\u4ec0\u4e48\u51f6\u624b\uff09\u90a3\u4f60\u5148\u8fc7\u6211\u8fd9\u5173\u5427\u3002 ",
            "\u0004\u6211\u5bf9\u4e0d\u8d77\u6211\u7684\u56fd\u5bb6\uff0c\u6211\u5bf9\u4e0d\u8d77\u6211\u7684\u5bb6\u65cf\u3002 ",
            "\u0005\u4f60\u7adf\u7136\u628a\u6211\u7684\u54e5\u54e5\u6253\u6210\u91cd\u4f24\uff0c\u6211\u4eca\u5929\u8981\u4e3a\u54e5\u54e5\u62a5\u4ec7\u3002",
            "\u0001\u5200\u5251\u65e0\u773c\uff0c\u8fd9\u662f\u683c\u6597\u5927\u4f1a\u96be\u514d\u4f1a\u53d7\u4f24\u3002",
            "\u0005\u6211\u7684\u5200\u5251\u4e5f\u65e0\u773c\uff0c\u8840\u503a\u8fd8\u9700\u8840\u6765\u507f\u3002 ",
            "\u0001\u4f60\u8ddf\u4f60\u54e5\u54e5\u8fd8\u662f\u5feb\u8d70\u5427\uff0c\u8fd9\u91cc\u592a\u5371\u9669\u4e86\u3002 ",
            "\u0002\u4e0d\u9519\u561b\uff0c\u51b3\u8d5b\u7adf\u7136\u662f\u8ddf\u4e00\u4e2a\u5c0f\u5973\u5b50\u3002\u8fd8\u771f\u4e0d\u820d\u5f97\u8ba9\u4f60\u4e0b\u5730\u72f1\u3002",
            "\u0001\u6211\u6ca1\u731c\u9519\u7684\u8bdd\uff0c\u4f60\u5c31\u662f\u6740\u6b7b\u827e\u65af\u7684\u4eba\u5427",
            "\u0002\u65e2\u7136\u5468\u56f4\u4e5f\u6ca1\u6709\u4eba\uff0c\u90a3\u6211\u5c31\u544a\u8bc9\u4f60\u5427\u3002\u827e\u65af\u662f\u6211\u6740\u7684\uff0c\u4eca\u5e74\u7684\u738b\u8005\u5fc5\u987b\u662f\u6211\u3002",
            "\u0001\u7ec8\u4e8e\u88ab\u6211\u627e\u5230\u4e86\uff0c\u6211\u8981\u5c06\u4f60\u7ef3\u4e4b\u4e8e\u6cd5\u3002 ",
            "\u0002\u770b\u6765\u4eca\u5929\u4f60\u600e\u6837\u90fd\u8981\u4e0b\u5730\u72f1\u4e86\u3002 ",
            "\u0002\u4e0d\uff0c\u6211\u624d\u662f\u738b\u8005\u3002\u6211\u4f1a\u56de\u6765\u7684\uff0c\u4e00\u5b9a\u4f1a\u7684\u3002\u3002",
            "\u0001\u4f60\u4e0b\u8f88\u5b50\u53ea\u80fd\u5728\u76d1\u72f1\u4e2d\u5ea6\u8fc7\u4e86\uff0c\u8fd9\u624d\u662f\u4f60\u5e94\u5f97\u7684\u3002 ",
            "\u000b\u6295\u63b7\u56de\u529b\u6807\uff08\u7b49\u7ea7\u8d8a\u9ad8\uff0c\u6295\u63b7\u8ddd\u79bb\u8d8a\u8fdc\uff09",
            "\u000b\u51b0\u523a\uff08\u7b49\u7ea7\u8d8a\u9ad8\uff0c\u51b0\u523a\u653b\u51fb\u8303\u56f4\u8d8a\u5e7f\uff09",
            "\u000b\u9ed1\u6843\u70b8\u5f39\uff08\u7b49\u7ea7\u8d8a\u9ad8\uff0c\u70b8\u5f39\u7684\u6570\u91cf\u8d8a\u591a\uff09",
            "\u000b\u5723\u7075\u76fe\uff08\u53ef\u62b5\u6d88\u654c\u4eba\u4e00\u6b21\u653b\u51fb\u4f24\u5bb3\uff09 ",
            "\u000f\u738b\u5b50\u6bbf\u4e0b\u3002\u6211\u4eec\u597d\u8c61\u4e2d\u57cb\u4f0f\u4e86\u3002\u3002\u3002",
            "\u0001\u600e\u4e48\u53ef\u80fd\uff1f",
            "\u000f\u6740\u554a\u3002\u62ff\u4e0b\u738b\u5b50\u7684\u4eba\u5934\uff01\uff01 ",
            "\u000b\u96c6\u9f50\u602a\u7269\u6389\u843d\u7684\u56db\u5f20\u5361\u7247\u3002\u8840\u91cf\u4e0d\u8db3\u65f6\uff0c\u63090\u952e\u91ca\u653e\u5fc5\u6740\u3002\u53ef\u52a0\u6ee1\u8840\u69fd\u3001\u9b54\u6cd5\u69fd\u3002 ",
            "\u000f\u53c8\u6ee1\u8840\u4e86\uff1f\u5996\u602a\u5440\u3002\u592a\u5f3a\u4e86\u6253\u4e0d\u8fc7\uff0c\u5feb\u8dd1\u554a\u3002 ",
            "\u000f\u738b\u5b50\u6bbf\u4e0b\u5b9e\u5728\u662f\u592a\u5389\u5bb3\u4e86\uff0c\u738b\u5b50\u6211\u4eec\u4e00\u8d77\u6740\u8fc7\u53bb\u3002\u6740\u554a\u3002 ",
            "\u000f\u5c06\u519b\u6211\u4eec\u88ab\u4eba\u6b3a\u8d1f\u4e86\uff0c\u662f\u4e2a\u5f88\u5389\u5bb3\u7684\u5bb6\u4f19\u3002",
            "\u0005\u5e9f\u7269\uff0c\u4e00\u7fa4\u5e9f\u7269\uff0c\u662f\u8c01\u6562\u6b3a\u8d1f\u6211\u5f97\u4eba\u3002 ",
            "\u0005\u6211\u4ee5\u4e3a\u662f\u8c01\u5462\uff0c\u539f\u6765\u662f\u738b\u5b50\u6bbf\u4e0b\u3002",
            "\u000f\u6bbf\u4e0b\u7ea2\u6843\u5c06\u519b\u4e5f\u88ab\u5c0f\u4e11\u7ed9\u6d17\u8111\u4e86\u3002",
            "\u0005\u6b3a\u8d1f\u6211\u5f97\u4eba\uff0c\u8ba9\u4f60\u77e5\u9053\u77e5\u9053\u6211\u7684\u5389\u5bb3\u3002",
            "\u0001\u6211\u8ba9\u4f60\u597d\u597d\u6e05\u9192\u6e05\u9192\u3002",
            "\u0005\u65e2\u7136\u4ed6\u80fd\u5230\u8fd9\u91cc\u3002\u5b9e\u529b\u80af\u5b9a\u4e86\u4e0d\u5f97\u3002\u770b\u6765\u6211\u5f97\u5148\u53d1\u81f3\u4eba~\uff01\u770b\u62db\uff01 ",
            "\u0005\u5c45\u7136\u6ca1\u6253\u7740\u3002\u4e0d\u8fc7\u3002\u3002\u3002\u563f\u563f\uff0c\u8fd8\u662f\u6211\u806a\u660e\uff0c\u5feb\u8dd1\u3002 ",
            "\u000f\u5c06\u519b\u5462\uff1f\u4e0d\u597d\uff0c\u5927\u54e5\u8dd1\u4e86\uff0c\u5feb\u64a4\u2026\u2026 ",
            "\u0001\u5c0f\u6251\uff0c\u5c0f\u514b\uff0c\u8d70\u3002\u6211\u4eec\u6740\u8fdb\u738b\u5bab\uff01\uff01",
            "\u000f\u597d\u7684\u3002\u738b\u5b50\u3002\u6211\u4eec\u613f\u610f\u4e0e\u60a8\u5171\u5b58\u4ea1\u3002 ",
            "\u0005\u5927\u54e5\uff0c\u738b\u5b50\u95ef\u8fdb\u6765\u4e86\uff0c\u597d\u5389\u5bb3\u3002",
            "\u0007\u996d\u6876\uff0c\u4e00\u8fb9\u5f85\u7740\u53bb\uff0c\u6ca1\u7528\u7684\u4e1c\u897f\u3002 ",
            "\u0001\u5feb\u628a\u6211\u7236\u6bcd\u4ea4\u51fa\u6765\u3002",
            "\u0007\u543c\u543c\uff0c\u771f\u662f\u7b11\u8bdd\u3002\u73b0\u5728\u6574\u4e2a\u738b\u5bab\u90fd\u662f\u6211\u7684\uff0c\u60f3\u77e5\u9053\u7236\u6bcd\u5728\u90a3\u5417\uff1f\u5148\u6253\u8d25\u6211\u5728\u8bf4\u5427\u3002\u6216\u8005\u6211\u628a\u4f60\u5173\u5230\u4f60\u7236\u6bcd\u90a3\uff0c\u8fd9\u6837\u4f60\u4eec\u5c31\u80fd\u56e2\u805a\u4e86\u3002",
            "\u0001\u4f60\u8fd8\u771f\u6709\u81ea\u4fe1\uff0c\u8fd9\u4e48\u770b\u4e0d\u8d77\u6211\u3002\u7ed9\u4f60\u770b\u770b\u6211\u7684\u5b9e\u529b\u3002 ",
            "\u0001\u5c0f\u6251\u5c0f\u514b\uff0c\u628a\u5c0f\u4e11\u6293\u8d77\u6765\u3002 ",
            "\u0001\u8fd9\u5c31\u662f\u4f60\u7684\u4e0b\u573a\uff0c\u5728\u6211\u627e\u5230\u7236\u6bcd\u524d\u4e0b\u628a\u4ed6\u7ed9\u6211\u5173\u5230\u7262\u91cc\u53bb\u3002",
            "\u0007\u54c8\u54c8\u54c8\u54c8\uff0c\u8fd9\u5c31\u60f3\u6293\u5230\u6211\u5417\uff1f\u4f60\u592a\u5c0f\u770b\u6211\u4e86\u3002 ",
            "\u000f\u5c0f\u514b\uff01\u4f60\u6740\u6b7b\u4e86\u6211\u7684\u5144\u5f1f\uff0c\u6211\u8981\u62a5\u4ec7\uff0c\u53ef\u662f\u6211\u6253\u4e0d\u8fc7\u4f60\uff0c\u4f60\u7ed9\u6211\u7b49\u7740\u3002\u6551\u547d\u554a\u3002 ",
            "\u000f\u5feb\u8dd1\u554a\u3002\u7b49\u6211\u53d8\u5389\u5bb3\u4e86\u6211\u4e00\u5b9a\u8981\u6765\u6740\u6389\u4f60\u8fd9\u4e2a\u53ea\u4f1a\u6f14\u628a\u620f\u7684\u6b7b\u5c0f\u4e11\uff01\uff01",
            "\u0007\u54c8\u54c8\u54c8\u54c8\u3002*&\uffe5%*&#*%@\u53d8 ",
            "\u0001\u54ea\u91cc\u8dd1\u4f60\u8fd9\u4e2a\u5bb6\u4f19\u770b\u5251\u3002 ",
            "\u0001\u8fd9\u5bb6\u4f19\u8dd1\u5230\u54ea\u91cc\u53bb\u4e86\uff1f",
            "\u000f\u5feb\u70b9\u8dd1\u554a\u3002\u8fd9\u91cc\u592a\u5371\u9669\u4e86\u3002",
            "\u0001\u539f\u6765\u4f60\u5728\u8fd9\u91cc\u554a\uff0c\u770b\u5251\u3002",
            "\u000f\u4f60\u4ec0\u4e48\u610f\u601d\uff1f\u522b\uff0c\u522b\u6709\u8bdd\u597d\u8bf4\uff0c\u6551\u547d\u554a\u3002 ",
            "\u0001\u7d2f\u6b7b\u4e86\uff0c\u6211\u770b\u4f60\u8fd8\u5f80\u54ea\u8dd1\u3002\u547c\u547c~ ",
            "\u000f\u6162\uff0c\u547c\u547c~\u4e3a\u4ec0\u4e48\u8981\u8ffd\u6211\u3002",
            "\u0001\u5feb\u8bf4\uff0c\u628a\u6211\u7236\u6bcd\u5173\u5230\u54ea\u91cc\u53bb\u4e86\u3002 ",
            "\u000f\u6bbf\u4e0b\u60a8\u80e1\u8bf4\u4ec0\u4e48\u5462\u3002\u6211\u73b0\u5728\u51b3\u5b9a\u9000\u4f0d\uff0c\u592a\u5371\u9669\u6211\u5dee\u70b9\u8fde\u547d\u90fd\u6ca1\u4e86\u3002 ",
            "\u0001\u90a3\u4e2a\u53ef\u6076\u7684\u5bb6\u4f19\u3002\u539f\u6765\u662f\u7ed9\u6211\u9a97\u51fa\u6765\u4e86\u3002\u6211\u4f1a\u6293\u5230\u4f60\u7684\uff01 ",
            "\u0003\u738b\u5b50\u6bbf\u4e0b\uff0c\u606d\u5019\u591a\u65f6\u4e86\u3002",
            "\u0001\u8ba9\u6211\u8fc7\u53bb\uff0c\u4f60\u7684\u4efb\u52a1\u662f\u963b\u6b62\u5916\u6765\u654c\u4eba\u7684\u5165\u4fb5\uff0c\u800c\u4e0d\u662f\u6211\u3002",
            "\u0003\u5f88\u62b1\u6b49\uff0c\u4f60\u5df2\u7ecf\u4e0d\u5c5e\u4e8e\u8fd9\u4e2a\u56fd\u5bb6\u4e86\uff0c\u4f60\u5c31\u662f\u6211\u7684\u654c\u4eba\u3002",
            "\u0001\u65e2\u7136\u4f60\u8fd9\u4e48\u8bf4\uff0c\u90a3\u6211\u4e5f\u4e0d\u4f1a\u4e0b\u624b\u7559\u60c5\u4e86\u3002",
            "\u0003\u6211\u8981\u8ba9\u4f60\u6d88\u5931\u5728\u8fd9\u4e2a\u4e16\u754c\u4e0a\u3002 ",
            "\u0001\u5c06\u519b\uff0c\u770b\u6765\u6211\u53ef\u4ee5\u8fc7\u53bb\u4e86\u3002",
            "\u0003\u738b\u5b50\u6bbf\u4e0b\uff0c\u5f88\u62b1\u6b49\u6211\u4e0d\u77e5\u9053\u81ea\u5df1\u505a\u4e86\u4e9b\u4ec0\u4e48\u3002",
            "\u0001\u8fd9\u4e0d\u5173\u4f60\u7684\u4e8b\uff0c\u662f\u5c0f\u4e11\u8ba9\u4f60\u53d8\u5f97\u795e\u5fd7\u4e0d\u6e05\u3002",
            "\u0003\u90a3\u4e2a\u5bb6\u4f19\u5f88\u4e0d\u597d\u5bf9\u4ed8\uff0c\u4f60\u8981\u591a\u52a0\u5c0f\u5fc3\u3002 ",
            "\u0004\u8fd9\u662f\u591a\u4e48\u6f02\u4eae\u7684\u82b1\u56ed\uff0c\u662f\u4e0d\u662f\u6211\u53ef\u7231\u7684\u738b\u5b50\u3002",
            "\u0001\u5475\u5475\uff0c\u770b\u6765\u6211\u8981\u6253\u8d25\u4f60\u624d\u80fd\u8fc7\u53bb\u4e86\uff1f",
            "\u0004\u4e0d\u4e0d\u4e0d\uff0c\u662f\u4f60\u6b7b\u540e\u6211\u4f1a\u628a\u4f60\u7684\u5c38\u4f53\u62ac\u8fc7\u53bb\u3002",
            "\u0004\u6069\uff0c\u8fd9\u6837\u5c31\u5408\u7406\u591a\u4e86\u3002\u54c8\u54c8\u54c8",
            "\u0001\u662f\u628a\u8c01\u62ac\u8fc7\u53bb\u8fd8\u4e0d\u4e00\u5b9a\u5462\u3002",
            "\u0004\u597d\u5427\uff0c\u90a3\u6211\u5c31\u966a\u4f60\u73a9\u73a9~  ",
            "\u0001\u4f60\u597d\u597d\u5728\u8fd9\u4f11\u606f\u4f11\u606f\u5427\u3002",
            "\u0004\u8fd9\u4e48\u7f8e\u4e3d\u7684\u82b1\u56ed\uff0c\u7adf\u7136\u7ed5\u6211\u5f04\u6210\u8fd9\u4e2a\u6837\u5b50\u3002",
            "\u0004\u6211\u662f\u4e2a\u7f6a\u4eba\uff0c\u6211\u7f6a\u6709\u5e94\u5f97\u3002",
            "\u0001\u7b49\u6211\u628a\u5c0f\u4e11\u6d88\u706d\u6389\uff0c\u4f60\u8fd8\u8981\u5e2e\u6211\u5b88\u536b\u6211\u4eec\u7f8e\u4e3d\u7684\u82b1\u56ed\u3002",
            "\u0004\u738b\u5b50\u6bbf\u4e0b\uff0c\u6211\u4f1a\u7684\u6211\u53d1\u8a93\u6548\u5fe0\u738b\u56fd\u6548\u5fe0\u56fd\u738b\u3002 ",
            "\u0001\u8001\u5e08\uff0c\u975e\u8981\u8fd9\u6837\u5417\uff1f",
            "\u0005\u4f60\u5bf9\u5927\u9b54\u6cd5\u5e08\u7684\u4e0d\u656c\uff0c\u5c31\u662f\u5bf9\u6211\u7684\u4e0d\u656c\u3002\u6211\u4e0d\u662f\u4f60\u7684\u8001\u5e08\u3002",
            "\u0001\u8001\u5e08\u6e05\u9192\u6e05\u9192\uff0c\u4e0d\u8981\u5728\u6c89\u8ff7\u4e0b\u53bb\u4e86\u3002",
            "\u0005\u6b7b\u5230\u4e34\u5934\u8fd8\u6562\u5634\u786c\uff0c\u8ba9\u6211\u597d\u597d\u7ed9\u4f60\u4e0a\u4e00\u8bfe\u3002",
            "\u0001\u5bf9\u4e0d\u8d77\u8001\u5e08\uff0c\u662f\u4f60\u903c\u6211\u8fd9\u6837\u505a\u7684\u3002 ",
            "\u0005\u6211\uff0c\u6211\u8fd9\u662f\u600e\u4e48\u4e86\uff1f\u6211\u7684\u738b\u5b50\uff0c\u6211\u521a\u521a\u600e\u4e48\u4e86\uff1f",
            "\u0001\u60a8\u88ab\u5c0f\u4e11\u7684\u9b54\u6cd5\u593a\u53bb\u4e86\u5fc3\u667a\uff0c\u6211\u5c0a\u656c\u7684\u8001\u5e08\u3002",
            "\u0005\u90a3\u4e2a\u5bb6\u4f19\u7adf\u7136\u5bf9\u6211\u4e0b\u6b21\u6bd2\u624b\uff0c\u6211\u9976\u4e0d\u4e86\u4ed6\u3002",
            "\u0001\u60a8\u73b0\u5728\u592a\u865a\u5f31\u4e86\uff0c\u8001\u5e08\u597d\u597d\u4f11\u606f\uff0c\u6211\u4f1a\u53bb\u94f2\u9664\u90a3\u4e2a\u5bb6\u4f19\u7684\u3002",
            "\u0005\u6211\u6ca1\u6709\u5e2e\u4e0a\u60a8\u7684\u5fd9\u8fd8\u5dee\u70b9\u6740\u6b7b\u4f60\uff0c\u6211\u5bf9\u4e0d\u8d77\u56fd\u738b\u6bbf\u4e0b\u3002",
            "\u0001\u597d\u4e86\u4ec0\u4e48\u90fd\u522b\u8bf4\u4e86\uff0c\u597d\u597d\u4f11\u606f\u5c31\u662f\u4e86\u3002\u6211\u8d70\u4e86\u3002 ",
            "\u0006\u6ca1\u60f3\u5230\u4f60\u80fd\u6765\u5230\u8fd9\u91cc\u3002",
            "\u0001\u9ed1\u6843\u5c06\u519b\uff0c\u4f60\u6700\u597d\u7ed9\u6211\u8ba9\u5f00\u3002",
            "\u0006\u54c8\u54c8\u54c8\uff0c\u4f60\u771f\u7684\u8fd8\u8ba4\u4e3a\u81ea\u5df1\u662f\u738b\u5b50\u5417\uff1f\u628a\u4f60\u9664\u6389\u6211\u5c31\u80fd\u505a\u738b\u56fd\u7684\u5927\u5c06\u519b\u4e86\u3002",
            "\u0001\u96be\u9053\u4f60\u6ca1\u6709\u88ab\u8ff7\u60d1\uff1f\u4f60\u6562\u80cc\u53db\u738b\u56fd\uff0c\u80cc\u53db\u56fd\u738b\u3002",
            "\u0006\u90a3\u4e2a\u8001\u5bb6\u4f19\u4e00\u76f4\u4e0d\u8ba9\u6211\u505a\u5927\u5c06\u519b\uff0c\u8fd9\u6b21\u771f\u662f\u5929\u8d50\u826f\u673a\u3002",
            "\u0001\u539f\u6765\u4f60\u65e9\u5c31\u6709\u9884\u8c0b\uff0c\u4e0d\u6127\u662f\u9ed1\u5fc3\u5c06\u519b\u3002",
            "\u0006\u5c11\u5e9f\u8bdd\uff0c\u6211\u8981\u5272\u4e0b\u4f60\u7684\u5934\u9885\u3002 ",
            "\u0006\u738b\u5b50\u8bf7\u9976\u4e86\u6211\u5427\u3002",
            "\u0001\u4f60\u8fd9\u9ed1\u5fc3\u7684\u5bb6\u4f19\uff0c\u6211\u672c\u5e94\u8be5\u53eb\u4f60\u5904\u6b7b\u3002\u770b\u5728\u4f60\u591a\u5e74\u5b88\u536b\u738b\u5bab\u7684\u4efd\u4e0a\uff0c\u6211\u5148\u4e0d\u6740\u4f60\u3002\u7b49\u6211\u628a\u5c0f\u4e11\u6253\u8d25\u4e86\u5728\u60e9\u7f5a\u4f60\u3002",
            "\u0006\u8c22\u8c22\u738b\u5b50\u6bbf\u4e0b\u7684\u4e0d\u6740\u4e4b\u6069\u3002 "};
      this.dialogFlags = new int[70];
      this.frameDelay = 40L;
      this.heroDescriptions = new String[]{"\u4e9a\u5a1c\uff1a\u4f7f\u7528\u77ed\u5175\u5668\u8fd1\u6218\u3002\u4e3a\u8054\u90a6\u8c03\u67e5\u5458\uff0c\u4e3a\u4e86\u627e\u51fa\u51f6\u624b\u8b66\u65b9\u6d3e\u5979\u53c2\u52a0\u683c\u6597\u5927\u8d5b\u3002\u671f\u671b\u80fd\u591f\u627e\u51fa\u51f6\u624b",
            "\u7231\u5fb7\u534e\uff1a\u795e\u79d8\u7537\u5b50\uff0c\u64c5\u957f\u8fd1\u8eab\u683c\u6597\u3002\u6765\u81ea\u7f8e\u6d32\u7684\u795e\u79d8\u4eba\u7269\uff0c\u559c\u6b22\u72ec\u6765\u72ec\u5f80\u7684\u81ea\u7531\u751f\u6d3b\u3002",
            "\u9a6c\u4fee\uff1a\u6765\u81ea\u4e9a\u6d32\uff0c\u683c\u6597\u4e16\u5bb6\u51fa\u8eab\u3002\u4e0e\u5bb6\u65cf\u4eba\u5458\u4e0d\u540c\u7684\u662f\u4ed6\u64c5\u957f\u4f7f\u7528\u91cd\u6b66\u5668\u3002\u4e3a\u4e86\u8bc1\u660e\u81ea\u5df1\u7684\u80fd\u529b\u524d\u6765\u53c2\u52a0\u683c\u6597\u5927\u8d5b\u3002",
            "\u4e54\u4f0a\uff1a\u64c5\u957f\u5251\u672f\uff0c\u6b27\u6d32\u67d0\u56fd\u738b\u5ba4\u8d35\u65cf\u3002\u5f97\u77e5\u81ea\u5df1\u7684\u59b9\u59b9\u53bb\u53c2\u52a0\u683c\u6597\u5927\u8d5b\uff0c\u653e\u5fc3\u4e0d\u4e0b\u7684\u4ed6\u4e5f\u968f\u5373\u53c2\u52a0\u4e86\u5927\u8d5b",
            "\u827e\u8fbe\uff1a\u4e54\u4f0a\u738b\u5b50\u7684\u59b9\u59b9\uff0c\u64c5\u957f\u4f7f\u7528\u9b54\u6cd5\u3002\u8c03\u76ae\u4efb\u6027\uff0c\u81ea\u5df1\u5077\u5077\u7684\u6765\u53c2\u52a0\u683c\u6597\u5927\u8d5b",
            "\u5973\u4e3b\u89d2\u4e3d\u8428\u516c\u4e3b\uff0c\u738b\u5b50\u7684\u5c0f\u59b9\u3002\u4ece\u5c0f\u559c\u7231\u7bad\u672f\uff0c\u7406\u60f3\u6210\u4e3a\u4e16\u754c\u95fb\u540d\u7684\u795e\u5c04\u624b\u3002",
            "\u5973\u4e3b\u89d2\u827e\u8fbe\u516c\u4e3b\uff0c\u738b\u5b50\u7684\u5927\u59b9\u3002\u4e0d\u5c45\u4f4f\u5728\u738b\u5bab\u4e2d\uff0c\u559c\u7231\u6cd5\u672f\uff0c\u5e38\u5e74\u7814\u7a76\u9b54\u6cd5\u3002"};
      this.menuLabels = new String[]{"\u9000\u51fa\u6e38\u620f", "\u683c\u6597\u5927\u8d5b", "\u5feb\u901f\u5bf9\u6218",
            "\u6e38\u620f\u8bbe\u7f6e", "\u6e38\u620f\u5e2e\u52a9", "\u6e38\u620f\u5173\u4e8e",
            "\u9000\u51fa\u6e38\u620f", "\u66f4\u591a\u6e38\u620f", ""};
      this.mainMenuIds = new int[]{1, 2, 3, 4, 5, 6};
      this.extraMenuIds = new int[]{1, 2, 7, 3, 4, 5, 6};
      this.storyLines = new String[]{"\u4e16\u754c\u683c\u6597\u534f\u4f1a\u6bcf\u4e94\u5e74\u4e3e",
            "\u529e\u4e00\u6b21\u683c\u6597\u4e4b\u738b\u7684\u9009\u62d4",
            "\u8d5b\u9a6c\u4e0a\u5c31\u8981\u5f00\u59cb\u4e86\u3002\u5c31",
            "\u5728\u8fd9\u65f6\u4e0a\u5c4a\u7684\u83b7\u80dc\u8005\u827e",
            "\u65af\u88ab\u795e\u79d8\u6697\u6740\u4e86\uff0c\u7ecf\u8c03",
            "\u67e5\u7f6a\u72af\u683c\u6597\u6280\u672f\u9ad8\u5f3a\u3002",
            "\u4e3a\u4e86\u627e\u5230\u51f6\u624b\uff0c\u8b66\u65b9\u5e0c",
            "\u671b\u5728\u8fd9\u6b21\u683c\u6597\u5927\u8d5b\u4e2d\u627e",
            "\u5230\u90a3\u4e2a\u795e\u79d8\u7684\u6740\u624b\u3002\u53c2",
            "\u52a0\u8fd9\u6b21\u5927\u8d5b\u4e91\u96c6\u4e86\u4e16\u754c",
            "\u5404\u5730\u9ad8\u624b\uff0c\u8054\u90a6\u8c03\u67e5\u5458",
            "\u4e9a\u5a1c\u5949\u547d\u4e5f\u53c2\u52a0\u4e86\u5927\u8d5b",
            "\u3002\u8c01\u5c06\u6210\u4e3a\u4e16\u754c\u683c\u6597\u7684",
            "\u738b\u8005\u3002\u8c01\u624d\u662f\u771f\u6b63\u7684\u51f6", "\u624b\u2026\u2026"};
      this.endStoryLines = new String[]{"\u8054\u90a6\u63a2\u5458\u4e9a\u5a1c\u5728\u683c\u6597\u5927",
            "\u8d5b\u4e2d\u627e\u5230\u4e86\u771f\u51f6\uff0c\u91ce\u5fc3",
            "\u52c3\u52c3\u7684\u7231\u5fb7\u534e\u6700\u7ec8\u5c06\u5728",
            "\u76d1\u72f1\u4e2d\u5ea6\u8fc7\u4ed6\u7684\u4f59\u751f\u3002",
            "\u4e9a\u5a1c\u4e5f\u6210\u4e3a\u672c\u6b21\u683c\u6597\u5927",
            "\u8d5b\u7684\u683c\u6597\u4e4b\u738b\u3002\u672c\u5c4a\u5927",
            "\u8d5b\u7684\u7ed3\u675f\u9884\u793a\u7684\u4e0b\u5c4a\u5927",
            "\u8d5b\u7684\u5230\u6765\uff0c\u4e0b\u5c4a\u683c\u6597\u4e4b",
            "\u738b\u7684\u79f0\u53f7\u5c06\u843d\u5728\u8c01\u7684\u624b", "\u4e2d\uff1f", "", "",
            "\u3000\u3000\u3000\u656c\u8bf7\u671f\u5f85\u3000\u3000", "   \u3000\u5168\u5267\u7ec8\u3000  "};
      this.storyTimer = 0;
      this.storyScroll = 0;
      this.storyDone = 0;
      this.storySpeed = 1;
      this.optionIndex = 0;
      this.optionLabels = new String[]{"\u8fd4\u56de\u6e38\u620f", "\u8fd4\u56de\u4e3b\u83dc\u5355", "\u97f3\u4e50\u8bbe\u7f6e",
            "\u5e2e\u52a9", "\u9000\u51fa\u6e38\u620f"};
      this.menuOrderA = new int[]{0, 1, 2, 3, 4};
      this.menuOrderB = new int[]{0, 1, 3, 4};
      this.endingTexts = new String[]{"\u6251\u514b\u738b\u56fd\u7684\u5927\u9b54\u6cd5\u5e08\u5c0f\u4e11\u4e00\u76f4\u5bf9\u81ea\u5df1\u5730\u4f4d\u5341\u5206\u4e0d\u723d,\u81ea\u5df1\u62e5\u6709\u5f3a\u5927\u7684\u9b54\u6cd5,\u51ed\u4ec0\u4e48\u4e0d\u80fd\u505a\u56fd\u738b\uff1f\u96be\u9053\u53ea\u914d\u7ed9\u56fd\u738bK\u738b\u540eQ\u8868\u6f14\u8282\u76ee\u4e48\uff1f",
            "\u5728\u8fd9\u6837\u65e5\u6e10\u5f3a\u5927\u610f\u5ff5\u4e0b\u3002\u90aa\u6076\u7684\u9b54\u6cd5\u7b3c\u7f69\u4e86\u6251\u514b\u738b\u56fd\u7684\u5929\u7a7a...\u738b\u56fd\u541b\u4e3b\u548c\u81e3\u6c11\u7684\u5b89\u9038\u751f\u6d3b\u6d88\u5931\u4e86\u3002\u6251\u514b\u81e3\u6c11\u88ab\u9b54\u6cd5\u5e08\u7684\u9ed1\u6697\u9b54\u6cd5\u6240\u63a7\u5236\uff0c\u4e27\u5931\u4e86\u610f\u8bc6\u62e5\u62a4\u5c0f\u4e11\u505a\u4e86\u56fd\u738b.",
            "\u800c\u4ed6\u4eec\u66fe\u7ecf\u5584\u826f\u7684\u56fd\u738b\u548c\u738b\u540e\u88ab\u5927\u9b54\u6cd5\u5e08\u5c0f\u4e11\u5173\u5230\u4e86\u9634\u6697\u7684\u5730\u7262\u2026\u2026\u4e8e\u662f\u6211\u4eec\u7684J\u738b\u5b50\uff0c\u6211\u4eec\u53ef\u7231\u7684\u4e3b\u4eba\u516c\u5f00\u59cb\u4e86\u4ed6\u62ef\u6551\u7236\u6bcd\uff0c\u6062\u590d\u5730\u4f4d\u7684\u8363\u8a89\u4e4b\u6218\u3002\u76ee\u6807\uff1a\u89e3\u8131\u4e27\u5931\u610f\u8bc6\u7684\u6251\u514b\u81e3\u6c11\u4eec\uff0c\u6253\u8d25\u5185\u5fc3\u548c\u5916\u8868\u4e00\u6837\u4e11\u964b\u5374\u5b9e\u529b\u5f3a\u5927\u7684\u654c\u4eba\u5927\u9b54\u6cd5\u5e08\uff01"};
      this.cardsAnimating = true;
      this.introPlaying = true;
      this.logoPlaying = true;
      this.backdropImage = null;
      this.frameCounter = 0;
      this.columnX = new int[]{48, 120, 190};
      this.offsets = new int[]{16, 14, 5, 1, -3, -2, 2};
      this.lanes = new int[]{18, 15, -2, 0};
      this.logoY = 72;
      // logo animation script: three (card, offset) pairs and a duration per step
      this.cardScript = new int[34][];
      this.cardScript[0] = new int[]{2, this.offsets[6], 0, this.offsets[6], 1, this.offsets[6], 500};
      this.cardScript[1] = new int[]{2, this.offsets[2], 0, this.offsets[2], 1, this.offsets[2], defaultTimer};
      this.cardScript[2] = new int[]{2, this.offsets[1], 0, this.offsets[1], 1, this.offsets[1], defaultTimer};
      this.cardScript[3] = new int[]{2, this.offsets[0], 0, this.offsets[0], 1, this.offsets[0], defaultTimer, 2};
      this.cardScript[4] = new int[]{-1, this.lanes[0], -1, this.lanes[0], -1, this.lanes[0], defaultTimer};
      this.cardScript[5] = new int[]{-1, this.lanes[0], 5, this.lanes[0], -1, this.lanes[0], defaultTimer};
      this.cardScript[6] = new int[]{-1, this.lanes[0], 5, this.lanes[1], -1, this.lanes[0], defaultTimer};
      this.cardScript[7] = new int[]{-1, this.lanes[0], 5, this.lanes[2], -1, this.lanes[0], defaultTimer};
      this.cardScript[8] = new int[]{-1, this.lanes[0], 5, this.lanes[3], -1, this.lanes[0], defaultTimer};
      this.cardScript[9] = new int[]{-1, this.lanes[0], 5, this.lanes[0], -1, this.lanes[0], defaultTimer};
      this.cardScript[10] = new int[]{-1, this.lanes[0], 5, this.lanes[1], 5, this.lanes[0], defaultTimer, 1};
      this.cardScript[11] = new int[]{-1, this.lanes[0], 5, this.lanes[2], 5, this.lanes[1], defaultTimer};
      this.cardScript[12] = new int[]{5, this.lanes[0], 5, this.lanes[3], 5, this.lanes[2], defaultTimer};
      this.cardScript[13] = new int[]{5, this.lanes[1], 5, this.lanes[0], 5, this.lanes[3], defaultTimer};
      this.cardScript[14] = new int[]{5, this.lanes[2], 5, this.lanes[1], 5, this.lanes[0], defaultTimer};
      this.cardScript[15] = new int[]{5, this.lanes[3], 5, this.lanes[2], 5, this.lanes[1], defaultTimer};
      this.cardScript[16] = new int[]{5, this.lanes[0], 5, this.lanes[3], 5, this.lanes[2], defaultTimer};
      this.cardScript[17] = new int[]{5, this.lanes[1], 5, this.lanes[0], 5, this.lanes[3], defaultTimer};
      this.cardScript[18] = new int[]{5, this.lanes[2], 2, this.offsets[0], 5, this.lanes[0], defaultTimer};
      this.cardScript[19] = new int[]{5, this.lanes[3], 2, this.offsets[1], 5, this.lanes[1], defaultTimer};
      this.cardScript[20] = new int[]{5, this.lanes[0], 2, this.offsets[2], 5, this.lanes[2], defaultTimer};
      this.cardScript[21] = new int[]{5, this.lanes[1], 2, this.offsets[3], 5, this.lanes[3], defaultTimer};
      this.cardScript[22] = new int[]{5, this.lanes[2], 2, this.offsets[4], 5, this.lanes[0], defaultTimer};
      this.cardScript[23] = new int[]{5, this.lanes[3], 2, this.offsets[5], 5, this.lanes[1], defaultTimer};
      this.cardScript[24] = new int[]{3, this.offsets[0], 2, this.offsets[6], 5, this.lanes[2], defaultTimer};
      this.cardScript[25] = new int[]{3, this.offsets[1], 2, this.offsets[6], 5, this.lanes[3], defaultTimer};
      this.cardScript[26] = new int[]{3, this.offsets[2], 2, this.offsets[6], 5, this.lanes[0], defaultTimer};
      this.cardScript[27] = new int[]{3, this.offsets[3], 2, this.offsets[6], 5, this.lanes[1], defaultTimer};
      this.cardScript[28] = new int[]{3, this.offsets[4], 2, this.offsets[6], 5, this.lanes[2], defaultTimer};
      this.cardScript[29] = new int[]{3, this.offsets[5], 2, this.offsets[6], 5, this.lanes[3], defaultTimer};
      this.cardScript[30] = new int[]{4, this.offsets[0], 2, this.offsets[6], 3, this.offsets[6], defaultTimer};
      this.cardScript[31] = new int[]{4, this.offsets[1], 2, this.offsets[6], 3, this.offsets[6], defaultTimer};
      this.cardScript[32] = new int[]{4, this.offsets[2], 2, this.offsets[6], 3, this.offsets[6], defaultTimer};
      this.cardScript[33] = new int[]{4, this.offsets[6], 2, this.offsets[6], 3, this.offsets[6], 1000};
      this.cardImageA = null;
      this.cardImageB = null;
      font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      instance = this;
      Display.getDisplay(cMIDlet.instance).setCurrent(this);
      new Thread(this).start();
   }

   private static void clearStageImages() {
      heroImage = null;
      tileSheets[0] = null;
      tileSheets[1] = null;
      tileSheets[2] = null;
      mapImage = null;
      StageManager.reset();
      System.gc();
   }

   private static void clearBackImages() {
      backImage = null;

      for(int i = 0; i < headImages.length; ++i) {
         headImages[i] = null;
      }

      chooseBackImage = null;
      chooseBackCImage = null;
      headBackImage = null;
   }

   private static void loadBackImages() {
      try {
         if (chooseBack == null) {
            chooseBack = Image.createImage("/choosep_back.png");
         }

         for(int i = 0; i < headImages.length; ++i) {
            if (headImages[i] == null) {
               headImages[i] = Image.createImage("/head/00" + (i + 1) + ".png");
            }
         }

         if (backImage == null) {
            backImage = Image.createImage("/back.png");
         }

         if (chooseBackImage == null) {
            chooseBackImage = Image.createImage("/head/choosep_back.png");
         }

         if (chooseBackCImage == null) {
            chooseBackCImage = Image.createImage("/head/choosep_back_c.png");
         }

         if (headBackImage == null) {
            headBackImage = Image.createImage("/head/back.png");
         }
      } catch (Exception e) {
      }

   }

   private static void loadUiImages() {
      try {
         if (numberSheet == null) {
            numberSheet = Image.createImage("/UI/num.png");
         }

         if (uiImage == null) {
            uiImage = Image.createImage("/UI/ui.png");
         }

         if (hpImage == null) {
            hpImage = Image.createImage("/UI/hp.png");
         }

         if (mpImage == null) {
            mpImage = Image.createImage("/UI/mp.png");
         }

         if (avatarSheet == null) {
            avatarSheet = Image.createImage("/UI/touxiang.png");
         }

         if (readyImage == null) {
            readyImage = Image.createImage("/UI/ready.png");
         }

         if (countdownImage == null) {
            countdownImage = Image.createImage("/UI/321.png");
         }
      } catch (Exception e) {
      }

   }

   private static boolean loadSplash(int slot, String path) {
      try {
         splashImages[0] = Image.createImage(path);
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   public final void showCanvas() {
      Display.getDisplay(cMIDlet.instance).setCurrent(this);
   }

   public static void hideCanvas() {
      Display.getDisplay(cMIDlet.instance).setCurrent(null);
   }

   public final void paint(Graphics graphics) {
      keysDown = ~lastKeys & pressedKeys;
      lastKeys = pressedKeys;
      GameCanvas.graphics = graphics;
      directGraphics = DirectUtils.getDirectGraphics(graphics);
      setClipRect(0, 0, screenWidth, screenHeight);

      try {
         switch (state) {
            case -7:
               this.drawExitScreen(graphics);
               break;
            case -6:
               drawExitMoreGames(graphics);
               break;
            case -5:
               drawMoreGames(graphics);
               break;
            case 1:
               graphics.setColor(16777215);
               graphics.fillRect(0, 0, screenWidth, screenHeight);
               break;
            case 2:
               this.runStageLoad();
               break;
            case 3:
               if (stateFrame <= 0) {
                  clearScreen(0);
                  stateFrame = 1;
               }

               if (introStep != 0 && introStep != 1) {
                  if (introStep == 2) {
                     gameMap = new StageManager();
                  } else if (introStep < 3 || introStep > 12) {
                     if (introStep >= 13 && introStep <= 14) {
                        if (introStep == 13) {
                           this.loadSpriteTable();
                        } else {
                           bufferWidth = screenWidth + (tileWidth << 1) & ~(tileWidth - 1);
                           bufferHeight = screenHeight - 16 + (tileHeight << 1) & ~(tileHeight - 1);
                           mapBuffer = Image.createImage(bufferWidth, bufferHeight);
                           offscreenGraphics = mapBuffer.getGraphics();
                           directCanvas = DirectUtils.getDirectGraphics(offscreenGraphics);
                        }
                     } else if (introStep != 15) {
                        state = 5;
                        if (soundOn) {
                           this.playSound("soundopen", true, 1);
                        }

                        stateFrame = 1;
                        break;
                     }
                  }
               }

               clearScreen(0);
               graphics.setClip(0, 0, screenWidth, screenHeight);
               graphics.setColor(16777215);
               graphics.drawString("正在加载中...", screenWidth - font.charWidth('哈') * 6 >> 1, screenHeight - fontHeight >> 1, 0);
               ++introStep;
               break;
            case 4:
               setClipRect(0, 0, screenWidth, screenHeight);
               clearScreen(0);
               graphics.setColor(16711680);
               graphics.drawString("请选择关卡：" + stage, 0, screenHeight / 2, 0);
               break;
            case 5:
               clearScreen(0);
               graphics.drawImage(splashImages[0], screenWidth / 2 - splashImages[0].getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
               drawImageClipped(splashImages[1], screenWidth / 2 - splashImages[1].getWidth() / 2, screenHeight - 20 - splashImages[1].getHeight(), -1, -1, 0, 0);
               graphics.setClip(0, 0, screenWidth, screenHeight);
               if (menuSelection == 7) {
                  graphics.setColor(16711680);
               } else {
                  graphics.setColor(16777215);
               }

               graphics.setFont(font);
               graphics.drawString("<", (screenWidth - (font.charWidth('啊') << 2) >> 1) - 20, screenHeight - 53, 0);
               graphics.drawString(this.menuLabels[menuSelection], screenWidth - (font.charWidth('哈') << 2) >> 1, screenHeight - 53, 0);
               graphics.drawString(">", (screenWidth + (font.charWidth('啊') << 2) >> 1) + 10, screenHeight - 53, 0);
               int itemCount = 6;
               if (isKeyHit(4112)) {
                  if (fullMenu) {
                     itemCount = 7;
                     --this.menuCursor;
                     if (this.menuCursor < 0) {
                        this.menuCursor = 6;
                     }

                     if (!extendedMenu && this.extraMenuIds[this.menuCursor] == 3) {
                        --this.menuCursor;
                     }
                  } else {
                     --this.menuCursor;
                     if (this.menuCursor < 0) {
                        this.menuCursor = 5;
                     }

                     if (!extendedMenu && this.mainMenuIds[this.menuCursor] == 3) {
                        --this.menuCursor;
                     }
                  }

                  menuSelection = fullMenu ? this.extraMenuIds[this.menuCursor] : this.mainMenuIds[this.menuCursor];
               }

               if (isKeyHit(8256)) {
                  if (fullMenu) {
                     ++this.menuCursor;
                     if (this.menuCursor > 6) {
                        this.menuCursor = 0;
                     }

                     if (!extendedMenu && this.extraMenuIds[this.menuCursor] == 3) {
                        ++this.menuCursor;
                     }
                  } else {
                     ++this.menuCursor;
                     if (this.menuCursor > itemCount - 1) {
                        this.menuCursor = 0;
                     }

                     if (!extendedMenu && this.mainMenuIds[this.menuCursor] == 3) {
                        ++this.menuCursor;
                     }
                  }

                  menuSelection = fullMenu ? this.extraMenuIds[this.menuCursor] : this.mainMenuIds[this.menuCursor];
               }

               if (isKeyHit(49184)) {
                  switch (menuSelection) {
                     case 1:
                        lastEvent = 0;
                        this.newGameReset();
                        fightIndex = 0;
                        state = 12;
                        TextPanel.reset();
                        this.inTournament = true;
                        break;
                     case 2:
                        TextPanel.reset();
                        this.inTournament = false;
                        loadBackImages();
                        fightIndex = Math.abs(random.nextInt() % 4);
                        state = 100;
                        break;
                     case 3:
                     case 4:
                     case 5:
                        setSubMenu(menuSelection);
                        break;
                     case 6:
                        if (fullMenu) {
                           state = -7;
                           this.exitFromFight = false;
                           break;
                        }

                        state = 0;
                        break;
                     case 7:
                        state = -5;
                        break;
                     default:
                        break;
                  }
               }
               break;
            case 7:
               if (dialogActive && this.inTournament) {
                  this.drawMap(StageManager.cameraX, StageManager.cameraY);
                  StageManager.render();
                  this.drawHud();
                  this.runDialog();
                  break;
               }

               if (showingResult) {
                  this.drawMap(StageManager.cameraX, StageManager.cameraY);
                  StageManager.render();
                  this.drawHud();
                  if (won) {
                     drawImageClipped(readyImage, screenWidth / 2 - 55, screenHeight / 2 - 24, 110, 48, 0, 0);
                  } else {
                     drawImageClipped(readyImage, screenWidth / 2 - 55, screenHeight / 2 - 24, 110, 48, 0, 48);
                  }

                  ++this.resultTimer;
                  if (this.resultTimer > 20) {
                     state = 2;
                     if (!won) {
                        this.resetToTitle();
                     }

                     showingResult = false;
                  }

                  if (this.inTournament) {
                     this.runDialog();
                     break;
                  }

                  dialogActive = false;
                  break;
               }

               if (this.enteringStage) {
                  this.drawMap(StageManager.cameraX, StageManager.cameraY);
                  StageManager.render();
                  this.drawHud();
                  ++this.resultTimer;
                  if (this.resultTimer > 20) {
                     drawImageClipped(countdownImage, screenWidth / 2 - 14, screenHeight / 2 - 20, 28, 40, (this.resultTimer / 15 - 2) * 28, 0);
                  } else if (this.resultTimer >= 0) {
                     drawImageClipped(readyImage, screenWidth / 2 - 55, screenHeight / 2 - 24, 110, 48, 0, 96);
                  }

                  if (this.resultTimer > 70) {
                     this.resultTimer = 0;
                     this.enteringStage = false;
                  }
                  break;
               }

               if (isKeyHit(32768)) {
                  state = 14;
                  loadUiImages();
               }

               gameMap.tick();
               this.drawMap(StageManager.cameraX, StageManager.cameraY);
               if (!skipFlash) {
                  clearScreen(flashAmount);
               }

               StageManager.render();
               this.drawHud();
               if (showingHit) {
                  int frame;
                  if ((frame = hitFrame) >= 6) {
                     frame = 6;
                  }

                  drawImageClipped(hitImage, screenWidth - hitImage.getWidth() - 20, screenHeight / 2 - 40, 53, 24, 0, frame / 3 % 3 * 24);
                  drawNumber(stage2Image, hitCount, screenWidth - hitImage.getWidth() - 30, screenHeight / 2 - 40 + 2, 20, 22, 1);
                  if (++hitFrame > 20) {
                     hitFrame = 0;
                     showingHit = false;
                     hitCount = 0;
                  }
               }

               if (cardsOpen) {
                  this.runWipe(screenWidth / 16, 3);
               }
               break;
            case 9:
               setClipRect(0, 0, screenWidth, screenHeight);
               graphics.setColor(0);
               this.drawMap(StageManager.cameraX, StageManager.cameraY);
               StageManager.render();
               this.drawHud();
               drawSoftKeys("确认", null);
               if ((keysDown & 65536) != 0) {
                  if (stage <= 16) {
                     state = 2;
                     heroStats[1] = heroStats[2];
                     break;
                  }

                  this.resetToTitle();
                  break;
               }

               if ((keysDown & 32768) != 0) {
                  this.resetToTitle();
               }
               break;
            case 11:
               if (isKeyHit(65536)) {
                  if (returnState == 0) {
                     state = 5;
                  } else {
                     state = returnState;
                     returnState = 0;
                  }

                  pendingCommand = -1;
                  pageIndex = 0;
                  menuScroll = 0;
                  if (returnState != 0) {
                     state = 5;
                  }
                  break;
               }

               if (subMenu != 3 && subMenu != 4) {
                  if (subMenu == 2 && isKeyHit(49184)) {
                     soundOn = !soundOn;
                     stateFrame = 0;
                     if (!soundOn) {
                        stopSound();
                     } else if (returnState == 0) {
                        this.playSound("soundopen", true, 1);
                     } else {
                        this.playSound("soundin", true, 1);
                     }
                  }
               } else if ((keysDown & 1028) != 0) {
                  pendingCommand = 2;
                  stateFrame = 0;
               } else if (isKeyHit(51488)) {
                  pendingCommand = 1;
                  stateFrame = 0;
               }

               if (stateFrame == 0) {
                  graphics.setColor(0);
                  graphics.setClip(0, 0, screenWidth, screenHeight);
                  graphics.fillRect(0, 0, screenWidth, screenHeight);
               } else if (stateFrame == 1) {
                  if (subMenu == 4) {
                     pageCount = 1;
                     drawScrollText("\u6e38\u620f\u540d\u79f0\uff1a^\u70ed\u8840\u4e89\u9738\u2162\u8d85\u7ea7^KO\u683c\u6597\uff08\u8d85\u503c\uff09^\u516c\u53f8\u540d\u79f0:^示例游戏^工作室^\u5ba2\u670d\u7535\u8bdd:^00000000^\u5ba2\u670d\u90ae\u7bb1:^service@studio.example",
                           16770143);
                  } else if (subMenu == 3) {
                     pageCount = 2;
                     drawScrollText("\u6545\u4e8b\u4ecb\u7ecd\uff1a^\u4e16\u754c\u683c\u6597\u534f\u4f1a\u6bcf\u4e94\u5e74\u4e3e^\u529e\u4e00\u6b21\u683c\u6597\u4e4b\u738b\u7684\u9009\u62d4^\u8d5b\u9a6c\u4e0a\u5c31\u8981\u5f00\u59cb\u4e86\u3002\u5c31^\u5728\u8fd9\u65f6\u4e0a\u5c4a\u7684\u83b7\u80dc\u8005\u827e\u65af^\u88ab\u795e\u79d8\u6697\u6740\u4e86\uff0c\u7ecf\u8c03\u67e5^\u7f6a\u72af\u683c\u6597\u6280\u672f\u9ad8\u5f3a\u3002\u4e3a\u4e86^\u627e\u5230\u51f6\u624b\uff0c\u8b66\u65b9\u5e0c\u671b\u5728^\u8fd9\u6b21\u683c\u6597\u5927\u8d5b\u4e2d\u627e\u5230\u90a3^\u4e2a\u795e\u79d8\u7684\u6740\u624b\u3002\u53c2\u52a0\u8fd9\u6b21^\u5927\u8d5b\u4e91\u96c6\u4e86\u4e16\u754c\u5404\u5730\u9ad8^\u624b\uff0c\u8054\u90a6\u8c03\u67e5\u5458\u4e9a\u5a1c\u5949^\u547d\u4e5f\u53c2\u52a0\u4e86\u5927\u8d5b\u3002\u8c01\u5c06^\u6210\u4e3a\u4e16\u754c\u683c\u6597\u7684\u738b\u8005\u3002^\u8c01\u624d\u662f\u771f\u6b63\u7684\u51f6\u624b\u2026\u2026^\u5e2e\u52a9\uff1a^4/6\u952e\u4e3a\u5de6\u53f3\u65b9\u5411\u952e\u3002^2\u952e\u4e3a\u8df3\u3002^1\u952e\u4e3a\u5411\u5de6\u8df3\u8dc3^3\u952e\u4e3a\u5411\u53f3\u8df3\u8dc3^5\u4e3a\u666e\u901a\u653b\u51fb\u952e^7\u952e\u4e3a\u5fc5\u6740\u6280^\uff08\u4e9a\u5a1c\u3001\u9a6c\u4fee\u3001\u7231\u5fb7^\u534e\u62e5\u6709\u5fc5\u6740\u6280\uff09^\u6e38\u620f\u4e2d\u5de6\u8f6f\u952e\u6309\u4e0b^\u8c03\u51fa\u5b50\u83dc\u5355^",
                           16770143);
                  } else if (subMenu == 2) {
                     pageCount = 1;
                     drawScrollText(soundName = soundOn ? "音乐：开启" : "音乐：关闭", 16770143);
                  }

                  if ((subMenu == 3 || subMenu == 4) && pageIndex + 1 != pageCount) {
                     drawSoftKeys("下一页", null);
                  }

                  if (subMenu == 2) {
                     drawSoftKeys("确定", null);
                  }

                  drawSoftKeys(null, "返回");
                  drawCenteredText((pageIndex + 1) + "/" + pageCount, -1, screenHeight - fontHeight, 0, 16777215);
               }

               ++stateFrame;
               break;
            case 12:
               this.drawStory(this.storyLines);
               break;
            case 13:
               this.drawStory(this.endStoryLines);
               break;
            case 14:
               this.drawOptionsMenu();
               break;
            case 100:
               clearScreen(0);
               int nBackW = 60;
               int nBackH = 40;
               int cols = screenWidth / nBackW + 1;
               int rows = screenHeight / nBackH + 1;

               for(int col = -2; col < cols + 2; ++col) {
                  for(int row = -2; row < rows + 2; ++row) {
                     drawImageClipped(backImage, col * nBackW + this.scrollX, row * nBackH + this.scrollY, -1, -1, 0, 0);
                  }
               }

               switch (this.scrollPhase) {
                  case 0:
                     --this.scrollX;
                     --this.scrollY;
                     if (this.scrollX < -nBackW || this.scrollY < -nBackH) {
                        this.scrollX = 0;
                        this.scrollY = 0;
                        this.scrollPhase = 1;
                     }
                     break;
                  case 1:
                     ++this.scrollX;
                     --this.scrollY;
                     if (this.scrollX > nBackW || this.scrollY < -nBackH) {
                        this.scrollX = 0;
                        this.scrollY = 0;
                        this.scrollPhase = 2;
                     }
                     break;
                  case 2:
                     ++this.scrollX;
                     ++this.scrollY;
                     if (this.scrollX > nBackW || this.scrollY > nBackH) {
                        this.scrollX = 0;
                        this.scrollY = 0;
                        this.scrollPhase = 3;
                     }
                     break;
                  case 3:
                     --this.scrollX;
                     ++this.scrollY;
                     if (this.scrollX < -nBackW || this.scrollY > nBackH) {
                        this.scrollX = 0;
                        this.scrollY = 0;
                        this.scrollPhase = 0;
                     }
                     break;
                  default:
                     break;
               }

               drawHeadIcon(heroSlots[0], false);
               drawImageClipped(chooseBack, 0, screenHeight - chooseBack.getHeight(), -1, -1, 0, 0);
               if (isKeyHit(4112) && heroSlots[0] > 0) {
                  --heroSlots[0];
                  TextPanel.reset();
               }

               if (isKeyHit(8256) && heroSlots[0] < 4) {
                  ++heroSlots[0];
                  TextPanel.reset();
               }

               drawImageClipped(headBackImage, screenWidth / 2 - headBackImage.getWidth() / 2, 10, -1, -1, 0, 0);
               drawCenteredText("快速对战", screenWidth - (font.charWidth('关') << 2) >> 1, 13, 0, 16777215);
               drawImageClipped(chooseBackImage, screenWidth - chooseBackImage.getWidth() - 4, screenHeight - chooseBackImage.getHeight() - 4 - chooseBack.getHeight(), -1, -1, 0, 0);
               drawImageClipped(chooseBackCImage, screenWidth - chooseBackImage.getWidth() - 4 + heroSlots[0] % 3 * 42, screenHeight - chooseBackImage.getHeight() - 4 + heroSlots[0] / 3 * 40 - chooseBack.getHeight(), 42, 40, heroSlots[0] % 3 * 42, heroSlots[0] / 3 * 40);
               TextPanel.drawText(graphics, this.heroDescriptions[heroSlots[0]], 30, screenHeight - 100, screenWidth - 50, 89, 16777215, 1, -1);
               if (Math.abs(this.scrollX) % 4 < 2) {
                  graphics.setColor(16711680);
               } else {
                  graphics.setColor(-1);
               }

               graphics.setClip(0, 0, screenWidth, screenHeight);
               graphics.drawRect(screenWidth - chooseBackImage.getWidth() - 4 + heroSlots[0] % 3 * 42, screenHeight - chooseBackImage.getHeight() - 4 + heroSlots[0] / 3 * 40 - chooseBack.getHeight(), 41, 39);
               if (isKeyHit(49184)) {
                  state = 2;
                  TextPanel.reset();
                  clearBackImages();
                  break;
               }

               if (isKeyHit(65536)) {
                  this.resetToTitle();
               }
               break;
            case 101:
               graphics.setClip(0, 0, screenWidth, screenHeight);
               graphics.fillRect(0, 0, screenWidth, screenHeight);
               graphics.setColor(16777215);
               graphics.drawString("暂停", screenWidth / 2 - 10, screenHeight / 2 - 10, 0);
               graphics.drawString("返回", screenWidth - 48, screenHeight - 28, 0);
               if (isKeyHit(65536)) {
                  this.pauseTimer = 1;
               }

               if (this.pauseTimer >= 1) {
                  ++this.pauseTimer;
                  if (this.pauseTimer > 3) {
                     this.pauseTimer = 0;
                     state = this.savedState;
                     if (soundOn) {
                        if (this.savedState != 7 && this.savedState != 14) {
                           this.playSound("soundopen", true, 1);
                           break;
                        }

                        this.playSound("soundin", true, 1);
                     }
                  }
               }
               break;
            case 103:
               switch (this.endingPhase) {
                  case 0:
                     drawImageClipped(null, 0, 34 - this.endingOffset, screenWidth, screenHeight, 0, 0);
                     graphics.setClip(0, 0, screenWidth, screenHeight);
                     graphics.setColor(0);
                     graphics.fillRect(0, 0, screenWidth, 34);
                     graphics.fillRect(0, 178, screenWidth, screenHeight - 144 + 34);
                     if (this.endingOffset == 0 && Transition.fade(graphics, false, 0)) {
                        this.endingOffset = 1;
                     }

                     if (this.endingOffset >= ((Image) null).getHeight() - 5 - 144) {
                        if (TextPanel.isDone() && Transition.fade(graphics, true, 2)) {
                           ++this.endingPhase;
                           TextPanel.reset();
                        }
                        break;
                     }

                     if (this.endingOffset != 0) {
                        ++this.endingOffset;
                     }
                     break;
                  case 1:
                     drawImageClipped(null, 0, 34 - this.endingOffset, screenWidth, screenHeight, 0, 0);
                     graphics.setClip(0, 0, screenWidth, screenHeight);
                     graphics.setColor(0);
                     graphics.fillRect(0, 0, screenWidth, 34);
                     graphics.fillRect(0, 178, screenWidth, screenHeight - 144 + 34);
                     if (this.endingOffset == 143 && Transition.fade(graphics, false, 0)) {
                        this.endingOffset = 142;
                     }

                     if (this.endingOffset == 0) {
                        if (TextPanel.isDone() && Transition.fade(graphics, true, 2)) {
                           this.endingOffset = 0;
                           ++this.endingPhase;
                           TextPanel.reset();
                        }
                        break;
                     }

                     if (this.endingOffset != 143) {
                        --this.endingOffset;
                     }
                     break;
                  case 2:
                     drawImageClipped(null, 0, 34 - this.endingOffset, screenWidth, screenHeight, 0, 0);
                     graphics.setClip(0, 0, screenWidth, screenHeight);
                     graphics.setColor(0);
                     graphics.fillRect(0, 0, screenWidth, 34);
                     graphics.fillRect(0, 178, screenWidth, screenHeight - 144 + 34);
                     if (this.endingOffset == 0 && Transition.fade(graphics, false, 0)) {
                        this.endingOffset = 1;
                     }

                     if (this.endingOffset >= ((Image) null).getHeight() - 5 - 190) {
                        if (TextPanel.isDone() && Transition.fade(graphics, true, 2)) {
                           this.endingOffset = 0;
                           state = 2;
                           stage = 17;
                           cursorPos[0] = 0;
                           cursorPos[1] = 144;
                           cursorPos[2] = 527;
                           TextPanel.reset();
                        }
                        break;
                     }

                     if (this.endingOffset != 0) {
                        ++this.endingOffset;
                     }
                     break;
                  default:
                     break;
               }

               graphics.setClip(0, 0, screenWidth, screenHeight);
               TextPanel.drawText(graphics, this.endingTexts[this.endingPhase], 20, screenHeight - 130, screenWidth - 40, 120, 16777215, 1, 1);
               break;
            case 104:
               this.drawNewGameConfirm();
               break;
            case 216:
               clearScreen(0);
               drawCenteredText("是否开启音乐？", -1, screenHeight - fontHeight - 12, 16770143, 0);
               drawSoftKeys("是", "否");
               if ((keysDown & 32768) != 0) {
                  state = 3;
                  soundOn = true;
                  this.playSound("soundopen", true, 1);
                  break;
               }

               if ((keysDown & 65536) != 0) {
                  state = 3;
                  soundOn = false;
               }
               break;
            case 250:
               clearScreen(0);
               graphics.setClip(0, 0, screenWidth, screenHeight);
               graphics.setColor(16777215);
               graphics.drawString("是否返回主菜单？", screenWidth >> 1, 62, Graphics.HCENTER | Graphics.TOP);
               drawSoftKeys("是", "否");
               if (isKeyHit(65536)) {
                  state = returnState;
                  returnState = 0;
                  break;
               }

               if (isKeyHit(32768)) {
                  returnState = 0;
                  this.resetToTitle();
               }
               break;
            case 998:
               if (this.frameCounter < 9999) {
                  ++this.frameCounter;
               } else {
                  this.frameCounter = 0;
               }

               if (this.bigLogo) {
                  ++this.logoTimer;
                  graphics.setClip(0, 0, canvasWidth, canvasHeight);
                  if (this.logoTimer > 70) {
                     this.logoImage = null;
                     this.logoFrames[4] = null;
                     this.logoFrames[2] = null;
                     state = 3;
                     cardIndex = 0;
                  } else if (this.logoTimer > 40) {
                     graphics.setColor(16777215);
                     graphics.fillRect(0, 0, canvasWidth, canvasHeight);
                     graphics.drawImage(this.logoFrames[4], canvasWidth / 2, canvasHeight / 2 - 10, Graphics.HCENTER | Graphics.VCENTER);
                  } else if (this.logoTimer > 20) {
                     graphics.setColor(16777215);
                     graphics.fillRect(0, 0, canvasWidth, canvasHeight);
                     graphics.drawImage(this.logoFrames[2], canvasWidth / 2, canvasHeight / 2 - 10, Graphics.HCENTER | Graphics.VCENTER);
                  } else if (this.logoTimer > 0) {
                     graphics.setColor(0);
                     graphics.fillRect(0, 0, canvasWidth, canvasHeight);
                     graphics.drawImage(this.logoImage, canvasWidth / 2, canvasHeight / 2 - 20, Graphics.HCENTER | Graphics.VCENTER);
                  }
                  break;
               }

               graphics.setClip(0, 0, canvasWidth, canvasHeight);
               if (this.introPlaying) {
                  graphics.setColor(0);
                  graphics.fillRect(0, 0, canvasWidth, canvasHeight);
                  graphics.drawImage(this.logoImage, canvasWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
                  if (this.introPlaying) {
                     ++this.logoTimer;
                     if (this.logoTimer > 20) {
                        this.introPlaying = false;
                        this.logoTimer = 0;
                     }
                  }
                  break;
               }

               if (this.logoPlaying) {
                  graphics.setColor(0);
                  graphics.fillRect(0, 0, canvasWidth, canvasHeight);
                  graphics.drawImage(this.logoImage, canvasWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
                  ++this.logoTimer;
                  graphics.setColor(16711680);
                  graphics.drawImage(this.soundAskImage, 0, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);
                  if (isKeyHit(32768)) {
                     soundOn = true;
                     this.introSoundOn = true;
                     this.cardsAnimating = true;
                     this.logoPlaying = false;
                     this.playSound("sound1", false, 1);
                     break;
                  }

                  if (isKeyHit(65536)) {
                     soundOn = false;
                     this.introSoundOn = false;
                     this.cardsAnimating = true;
                     this.logoPlaying = false;
                  }
                  break;
               }

               if (this.cardsAnimating) {
                  switch (this.frameCounter / 2 % 2) {
                     case 1:
                        ++cardIndex;
                        break;
                     default:
                        break;
                  }

                  if (cardIndex >= this.cardScript.length - 1) {
                     this.cardsAnimating = false;
                     this.logoTimer = 0;
                  }

                  this.drawLogoCard(graphics);
                  break;
               }

               graphics.setColor(0);
               graphics.fillRect(0, 0, graphics.getClipWidth(), graphics.getClipHeight());
               this.drawLogoCard(graphics);
               ++this.logoTimer;
               if (this.logoTimer > 20 && (!this.introSoundOn || bgmPlayer.getState() == Player.PREFETCHED)) {
                  state = 3;
                  this.logoImage = null;
                  this.soundAskImage = null;
                  this.backdropImage = null;
                  this.logoFrames = null;
                  this.cardImageA = null;
                  this.cardImageB = null;
                  cardIndex = 0;
               }
               break;
            case 999:
               this.initLogo();
               state = 998;
               break;
            default:
               break;
         }

         if (keysReleased != 0) {
            pressedKeys = 0;
         }

         keysReleased = 0;
         GameCanvas.graphics = null;
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void runWipe(int columns, int mode) {
      graphics.setColor(0);
      setClipRect(0, 0, screenWidth, screenHeight);
      if (mode == 1) {
         ++this.transitionCount;
         if (this.transitionCount > 16) {
            this.transitionStep = 1;
            return;
         }
      } else if (mode == 3) {
         ++this.transitionCount;
         if (this.transitionCount > 16) {
            if (stage < 17) {
               int savedStage = stage;
               if (stage == 5) {
                  stage = 30;
               }

               byte[] data = null;

               try {
                  ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                  DataOutputStream out = new DataOutputStream(bytes);
                  out.writeInt(stage);
                  data = bytes.toByteArray();
                  bytes.close();
                  out.close();
               } catch (Exception e) {
               }

               try {
                  RecordStore store = RecordStore.openRecordStore("wudangkkkk999", true);
                  if (store.getNumRecords() > 0) {
                     store.setRecord(1, data, 0, data.length);
                  } else {
                     store.addRecord(data, 0, data.length);
                  }
                  store.closeRecordStore();
               } catch (Exception e) {
               }

               stage = savedStage;
            }

            ++stage;
            state = 2;
            cursorPos[1] = 220;
            cursorPos[2] = 383;
            cardsOpen = false;
         }
      } else {
         --this.transitionCount;
         if (this.transitionCount < 0) {
            this.transitionStep = 8;
            return;
         }
      }

      for(int col = 0; col < columns; ++col) {
         for(int row = 0; row < screenHeight / 16 + 1; ++row) {
            graphics.fillRect((col << 4) + (16 - this.transitionCount) / 2, (row << 4) + (16 - this.transitionCount) / 2, this.transitionCount, this.transitionCount);
         }
      }

   }

   private void runDialog() {
      if (!dialogActive) {
         return;
      }

      int dialogTextColor = 14269306;

      try {
         if (dialogBackImage == null) {
            dialogBackImage = Image.createImage("/dalog.png");
         }
      } catch (Exception e) {
      }

      int offsetY = 0;
      if (dialogIndex < 69 && this.dialogFlags[dialogIndex] == 1) {
         offsetY = -(screenHeight - 50 >> 1);
      }

      drawImageClipped(dialogBackImage, 0, screenHeight - dialogBackImage.getHeight() + offsetY, screenWidth, dialogBackImage.getHeight(), 0, 0);
      TextPanel.drawDialog(graphics, this.dialogLines[dialogIndex], dialogTextColor, screenWidth - font.charWidth('哈') * 7 >> 1, (42 - (fontHeight << 1) >> 1) + screenHeight - 50 + offsetY, font.charWidth('哈') * 7, fontHeight << 1);
      int speaker = TextPanel.getSpeaker();
      String name = "";
      switch (speaker) {
         case 1:
            name = "亚  娜 ";
            break;
         case 2:
            name = "BOSS ";
            break;
         case 3:
            name = "马  修 ";
            break;
         case 4:
            name = "乔  伊 ";
            break;
         case 5:
            name = "艾  达 ";
            break;
         case 6:
            name = "黑桃将军";
            break;
         case 7:
            name = "小丑";
            break;
         case 17:
            name = "扑克兵";
            break;
         case 21:
            name = null;
            break;
         default:
            break;
      }

      drawHeadIcon(speaker - 1, true);
      graphics.setClip(0, 0, screenWidth, screenHeight);
      graphics.setColor(16777215);
      if (speaker != 13) {
         graphics.drawString(name, 8, (60 - (fontHeight << 1) >> 1) + screenHeight - 70 + offsetY, 0);
      }

      if (isKeyHit(49184)) {
         if (TextPanel.isPageShown()) {
            ++dialogTimer;
            if (!TextPanel.nextPage()) {
               dialogActive = false;
               TextPanel.restart(false);
               switch (dialogIndex) {
                  case 3:
                  case 7:
                  case 11:
                     ++fightIndex;
                     break;
                  case 18:
                     state = 13;
                     break;
                  default:
                     break;
               }

               if (TextPanel.hasFollowUp()) {
                  startDialog(++dialogIndex);
               }
            }
         } else {
            TextPanel.showAll();
         }
      }

   }

   public static void startDialog(int index) {
      if (!dialogActive) {
         dialogTimer = 0;
         dialogIndex = index;
         dialogActive = true;
         TextPanel.restart(false);
      }

   }

   private void runStageLoad() {
      int currentStage = stage;
      this.frameDelay = 40L;
      cameraMoved = true;
      if (this.transitionStep == 0) {
         this.timeTicks = 0;
         showingResult = false;
         showingHit = false;
         hitCount = 0;
         this.resultTimer = 0;
         cursorPos[1] = 120;
         cursorPos[2] = 383;

         for(int i = 0; i < heroStats.length; ++i) {
            heroStats[i] = defaultStats[i];
         }

         if (this.inTournament) {
            switch (fightIndex) {
               case 0:
                  heroSlots[0] = 0;
                  heroSlots[1] = 2;
                  startDialog(0);
                  break;
               case 1:
                  heroSlots[0] = 0;
                  heroSlots[1] = 3;
                  startDialog(4);
                  break;
               case 2:
                  heroSlots[0] = 0;
                  heroSlots[1] = 4;
                  startDialog(8);
                  break;
               case 3:
                  heroSlots[0] = 0;
                  heroSlots[1] = 1;
                  startDialog(12);
                  break;
               default:
                  break;
            }
         } else {
            heroSlots[1] = Math.abs(random.nextInt() % 5);
            if (heroSlots[0] == 4 && heroSlots[1] == 4) {
               heroSlots[1] = 1;
            }
         }

         stageReady = false;
         menuScroll = 0;
         StageManager.actorTypeIndex = 0;
         StageManager.load(stageRecords, stageRecords.length);
         StageManager.restoreData(false);
         if (stateFrame == 0) {
            redrawAll = true;
            stateFrame = 1;
         }

         this.runWipe(screenWidth / 16, 1);
         return;
      }

      if (this.transitionStep == 1) {
         stepCount = 0;
         cameraSlot = 0;
         scrollMode = 0;
         redrawAll = true;
         StageManager.cameraX = 0;
         StageManager.cameraY = 0;
         clearStageImages();

         try {
            loadUiImages();
            if (playerMarkers == null) {
               playerMarkers = Image.createImage("/1p2p.png");
            }

            if (ceoImage == null) {
               ceoImage = Image.createImage("/ceo.png");
            }

            if (stage2Image == null) {
               stage2Image = Image.createImage("/stage2.png");
            }

            if (hitImage == null) {
               hitImage = Image.createImage("/hit.png");
            }

            if (nanzhujiaoImage1 == null) {
               nanzhujiaoImage1 = Image.createImage("/nanzhujiao_1.png");
            }
         } catch (Exception e) {
         }

         this.loadMapResource("/p" + stage + ".bin");
         this.transitionStep = 2;
         return;
      }

      if (this.transitionStep == 2) {
         try {
            if (tileSheets[2] == null) {
               tileSheets[2] = Image.createImage("/back_" + (fightIndex + 1) + ".png");
            }

            tileCols[0] = tileSheets[0].getWidth() / tileWidth;
            tileCols[1] = tileSheets[1].getWidth() / tileWidth;
         } catch (Exception e) {
         }

         gameMap.update();
         StageManager.resetCamera();
         this.transitionStep = 7;
      }

      if (this.transitionStep == 7) {
         this.drawMap(StageManager.cameraX, StageManager.cameraY);
         StageManager.render();
         this.drawHud();
         this.runWipe(screenWidth / 16, 2);
         return;
      }

      if (this.transitionStep == 8) {
         this.transitionStep = 0;
         stateFrame = 0;
         cameraSlot = 2;
         if (soundOn) {
            this.playSound("soundin", true, 1);
         }

         state = 7;
         this.enteringStage = true;
         return;
      }

      ++this.transitionStep;
   }

   private static int mapKey(int keyCode) {
      switch (keyLayout) {
         case 1:
            switch (keyCode) {
               case -7:
                  return 65536;
               case -6:
                  return 32768;
               case -5:
                  return 16416;
               case -4:
                  return 8256;
               case -3:
                  return 4112;
               case -2:
                  return 2304;
               case -1:
                  return 1028;
               default:
                  break;
            }
            break;
         case 2:
            switch (Math.abs(keyCode)) {
               case 1:
                  return 1028;
               case 2:
                  return 4112;
               case 5:
                  return 8256;
               case 6:
                  return 2304;
               case 20:
                  return 16416;
               case 21:
                  return 32768;
               case 22:
                  return 65536;
               default:
                  break;
            }
            break;
         case 3:
            switch (keyCode) {
               case -22:
                  return 65536;
               case -21:
                  return 32768;
               case -5:
                  return 16416;
               case -4:
                  return 8256;
               case -3:
                  return 4112;
               case -2:
                  return 2304;
               case -1:
                  return 1028;
               default:
                  break;
            }
            break;
         default:
            break;
      }

      switch (keyCode) {
         case KEY_POUND:
            return 524288;
         case KEY_STAR:
            return 262144;
         case KEY_NUM0:
            return 1;
         case KEY_NUM1:
            return 2;
         case KEY_NUM2:
            return 4;
         case KEY_NUM3:
            return 8;
         case KEY_NUM4:
            return 16;
         case KEY_NUM5:
            return 32;
         case KEY_NUM6:
            return 64;
         case KEY_NUM7:
            return 128;
         case KEY_NUM8:
            return 256;
         case KEY_NUM9:
            return 512;
         default:
            return 0;
      }
   }

   public final void keyPressed(int keyCode) {
      if (inputLock <= 0) {
         pressedKeys = mapKey(keyCode);
      }
   }

   public final void keyReleased(int keyCode) {
      int code = mapKey(keyCode);
      if ((lastKeys & code) != 0) {
         pressedKeys &= ~code;
      } else {
         keysReleased |= code;
      }

   }

   private static boolean isKeyHit(int mask) {
      return (keysDown & mask) != 0;
   }

   public final void keyRepeated(int keyCode) {
      if (inputLock <= 0) {
         pressedKeys = mapKey(keyCode);
      }
   }

   protected final void hideNotify() {
      stopSound();
      hiddenPaused = true;
      hidden = true;
      if (state != 101) {
         this.savedState = state;
      }

      if (state != 6) {
         state = 101;
      }

   }

   protected final void showNotify() {
      hidden = false;
      hiddenPaused = false;
      if (state == 7 && !dialogActive) {
         stateFrame = -1;
         state = 9;
         inputLock = 2;
         lastKeys = 0;
         keysDown = 0;
         pressedKeys = 0;
      }

   }

   private static void repaintNow() {
      instance.repaint();
      instance.serviceRepaints();
   }

   private static void waitFrame(int frames, int minDelay) {
      long startTime = System.currentTimeMillis();
      frameTick = -1;

      while(frameTick < 1) {
         Thread.yield();
         if (!hidden) {
            repaintNow();
            ++frameTick;

            long elapsed;
            do {
               Thread.yield();
            } while((elapsed = System.currentTimeMillis() - startTime) < minDelay && elapsed >= 0L);

            startTime = System.currentTimeMillis();
         }
      }

   }

   public final void run() {
      fontHeight = (short) font.getHeight();
      Thread.yield();
      state = 999;

      try {
         if (this.boxImage == null) {
            this.boxImage = Image.createImage("/bbox.png");
         }

         if (this.redImage == null) {
            this.redImage = Image.createImage("/red.png");
         }

         if (splashImages[0] == null) {
            splashImages[0] = Image.createImage("/splash.png");
         }

         if (splashImages[1] == null) {
            splashImages[1] = Image.createImage("/splash_back.png");
         }
      } catch (Exception e) {
      }

      initPhase = 1;
      waitFrame(1, 800);
      initPhase = 2;
      waitFrame(1, 600);

      while(state != 0) {
         Thread.yield();
         if (!hidden) {
            if (inputLock > 0) {
               --inputLock;
            }

            this.lastFrameTime = System.currentTimeMillis();
            repaintNow();
            if (!hiddenPaused) {
               long elapsed;
               do {
                  Thread.yield();
               } while((elapsed = System.currentTimeMillis() - this.lastFrameTime) < this.frameDelay && elapsed >= 0L);
            }
         }
      }

      cMIDlet.instance.destroyApp(true);
   }

   public static int readShort(InputStream stream) throws IOException {
      return (stream.read() & 255) << 8 | stream.read() & 255;
   }

   static int readByte(InputStream stream) {
      try {
         return stream.read();
      } catch (Exception e) {
         return -1;
      }
   }

   public static int readBytes(InputStream stream, byte[] buffer, int offset, int length) {
      try {
         for(int i = 0; i < length; ++i) {
            buffer[offset + i] = (byte) stream.read();
         }

         return length;
      } catch (Exception e) {
         return -1;
      }
   }

   static final int getShort(byte[] data, int index) {
      int high = data[index++];
      if (high < 0) {
         high += 256;
      }

      int value = (high << 8) + data[index];
      if (data[index] < 0) {
         value += 256;
      }

      return value;
   }

   private int loadMapResource(String path) {
      int total = 0;

      try {
         InputStream inputStream = this.getClass().getResourceAsStream(path);
         mapData = new byte[1][];
         mapWidth = new int[1];
         mapHeight = new int[1];
         mapOffsets = new int[1];

         for(int i = 0; i < 1; ++i) {
            mapWidth[0] = readShort(inputStream);
            mapHeight[0] = readShort(inputStream);
            tileWidth = readShort(inputStream);
            tileHeight = readShort(inputStream);
            int layerSize = mapHeight[0] * mapWidth[0] << 1;
            int dataSize = layerSize << 1;
            mapOffsets[0] = layerSize;
            mapData[0] = new byte[dataSize];
            total = 8 + readBytes(inputStream, mapData[0], 0, dataSize);
         }

         inputStream.close();
         return total;
      } catch (Exception ex) {
         return -1;
      }
   }

   private int loadSpriteTable() {
      try {
         InputStream inputStream = this.getClass().getResourceAsStream("/a.bin");
         int count = readShort(inputStream);
         int total = 2;
         StageManager.sprites = new Sprite[count];

         for(int entry = 0; entry < count; ++entry) {
            Sprite sprite = new Sprite();
            StageManager.sprites[entry] = sprite;
            int start = total;
            sprite.imageIndex = readShort(inputStream);
            int moduleCount = readShort(inputStream);
            sprite.modules = new byte[moduleCount << 2];
            int section = 4 + readBytes(inputStream, sprite.modules, 0, moduleCount << 2);
            int frameCount = readShort(inputStream);
            section += 2;
            sprite.boxes = new byte[frameCount << 3];
            sprite.frameParts = new byte[frameCount][];

            for(int index = 0; index < frameCount; ++index) {
               readByte(inputStream);
               int partCount = readByte(inputStream);
               section += 2;
               sprite.frameParts[index] = new byte[partCount << 2];
               section = section + readBytes(inputStream, sprite.frameParts[index], 0, partCount << 2) + readBytes(inputStream, sprite.boxes, index << 3, 8);
            }

            int sequenceCount = readShort(inputStream);
            section += 2;
            sprite.frameCounts = new byte[sequenceCount];
            sprite.frameData = new byte[sequenceCount][];
            sprite.pixels = new byte[sequenceCount];
            sprite.motion = new short[sequenceCount << 2];

            for(int index = 0; index < sequenceCount; ++index) {
               int blockSize = readByte(inputStream);
               int frames = readByte(inputStream);
               section += 2;
               sprite.frameCounts[index] = (byte) frames;
               sprite.frameData[index] = new byte[frames << 1];
               section += readBytes(inputStream, sprite.frameData[index], 0, frames << 1);
               sprite.pixels[index] = (byte) readByte(inputStream);
               ++section;
               int tableCount = (blockSize - 1 - (frames << 1) - 1) / 2;

               for(int k = 0; k < tableCount; ++k) {
                  sprite.motion[(index << 2) + k] = (short) readShort(inputStream);
                  section += 2;
               }
            }

            total = start + section;
         }

         inputStream.close();
         return total;
      } catch (Exception ex) {
         return 0;
      }
   }

   private static void clearScreen(int color) {
      graphics.setClip(0, 0, screenWidth, screenHeight);
      graphics.setColor(color);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
   }

   private static final void setClipRect(int x, int y, int width, int height) {
      graphics.setClip(0, 0, width, height);
   }

   private static void drawHeadIcon(int index, boolean aboveDialog) {
      try {
         if (headImages[index] == null) {
            headImages[index] = Image.createImage("/head/00" + (index + 1) + ".png");
         }
      } catch (Exception e) {
      }

      if (!aboveDialog) {
         drawImageClipped(headImages[index], 0, screenHeight - headImages[index].getHeight() - chooseBack.getHeight() + 2, -1, -1, 0, 0);
         return;
      }

      drawImageClipped(headImages[index], 0, screenHeight - headImages[index].getHeight() - dialogBackImage.getHeight(), -1, -1, 0, 0);
   }

   private void drawHud() {
      drawImageClipped(playerMarkers, (StageManager.actors[0].posX >> 8) - 7 - StageManager.cameraX, (StageManager.actors[0].posY >> 8) - 80 - StageManager.cameraY, 15, 16, 0, 0);
      drawImageClipped(playerMarkers, (StageManager.actors[6].posX >> 8) - 7 - StageManager.cameraX, (StageManager.actors[6].posY >> 8) - StageManager.cameraY - 80, 15, 16, 15, 0);
      drawImageClipped(uiImage, 0, 0, -1, -1, 0, 0);
      drawImageClipped(hpImage, 3, 5, heroStats[1] * 100 / heroStats[2], 5, 0, 0);
      drawImageClipped(hpImage, 236 - heroStats[6] * 100 / heroStats[7], 5, 100, 5, 100 - heroStats[6] * 100 / heroStats[7], 0);
      drawImageClipped(mpImage, 7, 18, heroStats[3] * 55 / heroStats[4], 3, 0, 3);
      drawImageClipped(mpImage, 231 - heroStats[8] * 55 / heroStats[9], 18, 55, 3, 55 - heroStats[8] * 55 / heroStats[9], 0);
      int timeLeft = 99 - this.timeTicks / 20;
      if (!this.enteringStage && state == 7) {
         ++this.timeTicks;
      }

      drawNumber(numberSheet, timeLeft, screenWidth / 2 - 9, 17, 8, 14, 0);
      if (timeLeft == 0 && !showingResult) {
         if (this.inTournament) {
            if (heroStats[1] > heroStats[6]) {
               switch (fightIndex) {
                  case 0:
                     startDialog(3);
                     break;
                  case 1:
                     startDialog(7);
                     break;
                  case 2:
                     startDialog(11);
                     break;
                  case 3:
                     startDialog(17);
                     break;
                  default:
                     break;
               }

               won = true;
               showingResult = true;
            } else {
               won = false;
               showingResult = true;
            }
         } else if (heroStats[1] > heroStats[6]) {
            won = true;
            showingResult = true;
         } else {
            won = false;
            showingResult = true;
         }
      }

      drawAvatar(heroSlots[0], false);
      drawAvatar(heroSlots[1], true);
   }

   private static void drawAvatar(int index, boolean mirrored) {
      if (!mirrored) {
         drawImageClipped(avatarSheet, 2, 25, 52, 71, index % 3 * 52, index / 3 * 71);
         return;
      }

      graphics.setClip(screenWidth - 56, 25, 52, 71);
      graphics.drawRegion(avatarSheet, index % 3 * 52, index / 3 * 71, 52, 71, 2, screenWidth - 56, 25, Graphics.TOP | Graphics.LEFT);
   }

   private void drawMap(int viewX, int viewY) {
      if (stage == 0) {
         graphics.setClip(0, 0, screenWidth, screenHeight);
         graphics.drawImage(tileSheets[2], -StageManager.cameraX, -StageManager.cameraY, 0);
         return;
      }

      if (stage == 99) {
         Graphics target = offscreenGraphics;
         clearScreen(0);
         DirectGraphics direct = directCanvas;
         int firstCol = viewX / tileWidth;
         int lastCol = firstCol + screenWidth / tileWidth;
         int firstRow = viewY / tileHeight;
         int lastRow = firstRow + screenHeight / tileHeight;
         if (cameraMoved) {
            if (tileSheets[2] != null && (stage <= 8 || stage == 20 || stage == 21 || stage == 23)) {
               target.setClip(0, 0, screenWidth, screenHeight);
               target.drawImage(tileSheets[2], 0, 0, 0);
            }

            for(int row = firstRow; row <= lastRow; ++row) {
               for(int col = firstCol; col <= lastCol; ++col) {
                  int offset;
                  if ((offset = tileOffset(col, row)) != -1) {
                     int x = col * tileWidth - viewX;
                     int y = row * tileHeight - viewY;
                     target.setClip(x, y, tileWidth, tileHeight);

                     for(byte layer = 0; layer <= 1; ++layer) {
                        int layerOffset = 0;
                        if (layer < 1) {
                           layerOffset = mapOffsets[0];
                        }

                        byte flags;
                        if (mapData[0][offset + layerOffset + 1] != -1 && (flags = mapData[0][offset + layerOffset]) != -1) {
                           int sheetCols = layer == 1 ? tileCols[0] : tileCols[1];
                           int tile = (mapData[0][offset + layerOffset + 1] & 255) + ((flags & 1) << 8);
                           int tileY = tile / sheetCols * tileHeight;
                           int tileX;
                           srcX = tileX = tile % sheetCols * tileWidth;
                           srcY = tileY;
                           if (layer > 0) {
                              if ((flags & 192) == 0) {
                                 target.drawImage(tileSheets[0], x - tileX, y - tileY, Graphics.TOP | Graphics.LEFT);
                              } else {
                                 int transform = flipTransform(flags, tileSheets[0].getWidth(), tileSheets[0].getHeight());
                                 direct.drawImage(tileSheets[0], x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT, transform);
                              }
                           } else if ((flags & 192) == 0) {
                              target.drawImage(tileSheets[1], x - tileX, y - tileY, Graphics.TOP | Graphics.LEFT);
                           } else {
                              int transform = flipTransform(flags, tileSheets[1].getWidth(), tileSheets[1].getHeight());
                              direct.drawImage(tileSheets[1], x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT, transform);
                           }
                        }
                     }
                  }
               }
            }
         }

         drawImageClipped(mapBuffer, 0, 0, screenWidth, screenHeight, 0, 0);
         return;
      }

      clearScreen(16777215);
      Graphics target = offscreenGraphics;
      int firstCol = viewX / tileWidth;
      int lastCol = firstCol + screenWidth / tileWidth;
      int firstRow = viewY / tileHeight;
      int lastRow = firstRow + screenHeight / tileHeight;
      if (redrawAll) {
         redrawAll = false;
         drawTiles(target, firstCol, firstRow, lastCol, lastRow);
         this.lastTileX0 = firstCol;
         this.lastTileX1 = lastCol;
         this.lastTileY0 = firstRow;
         this.lastTileY1 = lastRow;
      }

      if (this.lastTileX0 != firstCol) {
         int from;
         int to;
         if (this.lastTileX0 < firstCol) {
            from = this.lastTileX1 + 1;
            to = lastCol;
         } else {
            from = firstCol;
            to = this.lastTileX0 - 1;
         }

         drawTiles(target, from, firstRow, to, lastRow);
         this.lastTileX0 = firstCol;
         this.lastTileX1 = lastCol;
      }

      if (this.lastTileY0 != firstRow) {
         int from;
         int to;
         if (this.lastTileY0 < firstRow) {
            from = this.lastTileY1 + 1;
            to = lastRow;
         } else {
            from = firstRow;
            to = this.lastTileY0 - 1;
         }

         drawTiles(target, firstCol, from, lastCol, to);
         this.lastTileY0 = firstRow;
         this.lastTileY1 = lastRow;
      }

      // the buffer wraps around, so the view may need up to four blits
      int startX = viewX % bufferWidth;
      int startY = viewY % bufferHeight;
      int endX = (viewX + screenWidth) % bufferWidth;
      int endY = (viewY + screenHeight) % bufferHeight;
      if (endX > startX) {
         if (endY > startY) {
            blitBuffer(startX, startY, screenWidth, screenHeight, 0, 0);
            return;
         }

         blitBuffer(startX, startY, screenWidth, screenHeight - endY, 0, 0);
         blitBuffer(startX, 0, screenWidth, endY, 0, screenHeight - endY);
         return;
      }

      if (endY > startY) {
         blitBuffer(startX, startY, screenWidth - endX, screenHeight, 0, 0);
         blitBuffer(0, startY, endX, screenHeight, screenWidth - endX, 0);
         return;
      }

      blitBuffer(startX, startY, screenWidth - endX, screenHeight - endY, 0, 0);
      blitBuffer(startX, 0, screenWidth - endX, endY, 0, screenHeight - endY);
      blitBuffer(0, startY, endX, screenHeight - endY, screenWidth - endX, 0);
      blitBuffer(0, 0, endX, endY, screenWidth - endX, screenHeight - endY);
   }

   private static void blitBuffer(int srcLeft, int srcTop, int width, int height, int destX, int destY) {
      graphics.setClip(destX, destY, width, height);
      graphics.clipRect(destX, destY, width, height);
      graphics.drawImage(mapBuffer, destX - srcLeft, destY - srcTop, Graphics.TOP | Graphics.LEFT);
   }

   private static void drawTiles(Graphics target, int firstCol, int firstRow, int lastCol, int lastRow) {
      DirectGraphics direct = directCanvas;
      int y = firstRow * tileHeight % bufferHeight;

      for(int row = firstRow; row <= lastRow; ++row) {
         int x = firstCol * tileWidth % bufferWidth;

         for(int col = firstCol; col <= lastCol; ++col) {
            int offset = tileOffset(col, row);
            target.setClip(x, y, tileWidth, tileHeight);
            if (offset != -1) {
               for(int layer = 0; layer <= 1; ++layer) {
                  int layerOffset = 0;
                  if (layer < 1) {
                     layerOffset = mapOffsets[0];
                  }

                  byte flags;
                  if ((flags = mapData[0][offset + layerOffset]) != -1) {
                     int sheetCols = layer == 1 ? tileCols[0] : tileCols[1];
                     int tile = (mapData[0][offset + layerOffset + 1] & 255) + ((flags & 1) << 8);
                     int tileY = tile / sheetCols * tileHeight;
                     int tileX;
                     srcX = tileX = tile % sheetCols * tileWidth;
                     srcY = tileY;
                     if (layer > 0) {
                        if ((flags & 192) == 0) {
                           target.drawImage(tileSheets[0], x - tileX, y - tileY, Graphics.TOP | Graphics.LEFT);
                        } else {
                           int transform = flipTransform(flags, tileSheets[0].getWidth(), tileSheets[0].getHeight());

                           try {
                              if (directDraw) {
                                 direct.drawImage(tileSheets[0], x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT, transform);
                              } else {
                                 target.drawRegion(tileSheets[0], 0, 0, tileSheets[0].getWidth(), tileSheets[0].getHeight(), transform, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
                              }
                           } catch (Exception e) {
                           }
                        }
                     } else if ((flags & 192) == 0) {
                        target.drawImage(tileSheets[1], x - tileX, y - tileY, Graphics.TOP | Graphics.LEFT);
                     } else {
                        int transform = flipTransform(flags, tileSheets[1].getWidth(), tileSheets[1].getHeight());

                        try {
                           if (directDraw) {
                              direct.drawImage(tileSheets[1], x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT, transform);
                           } else {
                              target.drawRegion(tileSheets[1], 0, 0, tileSheets[1].getWidth(), tileSheets[1].getHeight(), transform, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
                           }
                        } catch (Exception e) {
                        }
                     }
                  }
               }
            }

            if ((x += tileWidth) >= bufferWidth) {
               x -= bufferWidth;
            }
         }

         if ((y += tileHeight) >= bufferHeight) {
            y -= bufferHeight;
         }
      }

   }

   // maps the tile's flip bits to a transform and mirrors srcX/srcY inside the sheet
   private static int flipTransform(int flags, int sheetWidth, int sheetHeight) {
      int transform = 0;
      if ((flags & 64) != 0) {
         if ((flags & 128) != 0) {
            transform = directDraw ? 180 : 3;
            srcX = sheetWidth - srcX - tileWidth;
            srcY = sheetHeight - srcY - tileHeight;
         } else {
            transform = directDraw ? 8192 : 2;
            srcX = sheetWidth - srcX - tileWidth;
         }
      } else if ((flags & 128) != 0) {
         transform = directDraw ? 16384 : 1;
         srcY = sheetHeight - srcY - tileHeight;
      }

      return transform;
   }

   private static int tileOffset(int col, int row) {
      return col >= 0 && col < mapWidth[0] && row >= 0 && row < mapHeight[0] ? row * mapWidth[0] + col << 1 : -1;
   }

   public static byte tileTypeAt(int col, int row) {
      if (col >= 0 && col < mapWidth[0] && row < mapHeight[0]) {
         if (row < 0) {
            return 3;
         } else {
            byte type;
            if ((type = (byte) ((mapData[0][row * mapWidth[0] + col << 1] & 62) >> 1)) == 2) {
               return 1;
            } else {
               return type == 1 ? 3 : type;
            }
         }
      } else {
         return 1;
      }
   }

   private static void drawCenteredText(String text, int x, int y, int color, int shadowColor) {
      if (x == -1) {
         x = (screenWidth - font.stringWidth(text)) / 2;
      }

      graphics.setFont(font);
      graphics.setClip(0, 0, screenWidth, screenHeight);
      if (shadowColor >= 0) {
         graphics.setColor(shadowColor);
         graphics.drawString(text, x + 1, y, Graphics.TOP | Graphics.LEFT);
         graphics.drawString(text, x - 1, y, Graphics.TOP | Graphics.LEFT);
         graphics.drawString(text, x, y + 1, Graphics.TOP | Graphics.LEFT);
         graphics.drawString(text, x, y - 1, Graphics.TOP | Graphics.LEFT);
      }

      graphics.setColor(color);
      graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
   }

   private static void drawSoftKeys(String left, String right) {
      if (left != null) {
         drawCenteredText(left, 3, screenHeight - fontHeight, 0, 16777215);
      }

      if (right != null) {
         drawCenteredText(right, screenWidth - font.stringWidth(right) - 2, screenHeight - fontHeight, 0, 16777215);
      }

   }

   private void resetToTitle() {
      menuSelection = 1;
      this.menuCursor = 0;
      this.transitionStep = 0;
      clearStageImages();
      clearBackImages();
      uiImage = null;
      hpImage = null;
      mpImage = null;
      avatarSheet = null;
      readyImage = null;
      countdownImage = null;
      System.gc();
      stageReady = false;
      pendingReset = false;
      state = 5;

      try {
         if (splashImages[0] == null) {
            splashImages[0] = Image.createImage("/splash.png");
         }
      } catch (Exception e) {
      }

      if (soundOn) {
         this.playSound("soundopen", true, 1);
      }

   }

   private void newGameReset() {
      for(int i = 0; i < 4; ++i) {
         unlockFlags[i] = 0;
      }

      splashImages[0] = null;
      unlockFlags[4] = 1;
      cursorPos[1] = 68;
      cursorPos[2] = 383;
      stage = 0;
      this.transitionStep = 0;
      stageMode = 0;
      lastEvent = 0;
      this.endingPhase = 0;
      this.endingOffset = 0;
      pendingCommand = -1;
      TextPanel.reset();
   }

   private static void setSubMenu(int menuIndex) {
      stateFrame = 0;
      subMenu = (byte) (menuIndex - 1);
      state = 11;
   }

   private static void drawScrollText(String msg, int color) {
      int start = 0;
      short lineHeight = fontHeight;
      byte linesPerPage = (byte) (screenHeight / lineHeight - 2);
      if (pendingCommand != -1 && !scrolling) {
         if (pendingCommand == 1) {
            if (pageIndex < pageCount - 1) {
               ++pageIndex;
               menuScroll += linesPerPage;
            }
         } else if (pageIndex > 0) {
            --pageIndex;
            menuScroll -= linesPerPage;
         }

         pendingCommand = -1;
      } else if (scrolling && menuScroll > 0 && pendingCommand == 2 && pageIndex > 0) {
         menuScroll -= linesPerPage;
         --pageIndex;
         pendingCommand = -1;
      }

      int y = 2 - menuScroll * (fontHeight + 1);
      scrolling = false;

      int end;
      do {
         if (y >= 2 + (fontHeight + 1) * linesPerPage) {
            return;
         }

         if ((end = msg.indexOf(94, start)) == -1) {
            end = msg.length();
         }

         String line = msg.substring(start, end);
         if (y >= 2) {
            drawCenteredText(line, (screenWidth - font.stringWidth(line)) / 2 + 1, y + 1, 4473924, 0);
            drawCenteredText(line, -1, y, color, -1);
         }

         y += fontHeight + 1;
      } while((start = end + 1) <= msg.length());

      scrolling = true;
   }

   private static void drawExitMoreGames(Graphics graphics) {
      try {
         if (lastImage == null) {
            lastImage = Image.createImage("/last.png");
         }

         if (moreImage == null) {
            moreImage = Image.createImage("/more.png");
         }
      } catch (Exception e) {
      }

      graphics.setClip(0, 0, viewWidth, viewHeight);
      graphics.setColor(0);
      graphics.fillRect(0, 0, viewWidth, viewHeight);
      graphics.drawImage(lastImage, viewWidth / 2, viewHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
      graphics.setClip(viewWidth / 2 - 40, viewHeight / 2, 80, 48);
      graphics.drawImage(moreImage, viewWidth / 2 - 40 - 54, viewHeight / 2 - 36, 0);
      graphics.setClip(0, viewHeight - 14, 24, 12);
      graphics.drawImage(moreImage, 0, viewHeight - 14 - 90, 0);
      graphics.setClip(viewWidth - 24, viewHeight - 14, 24, 12);
      graphics.drawImage(moreImage, viewWidth - 24 - 48, viewHeight - 14 - 90, 0);
      if (isKeyHit(49184)) {
         cMIDlet.instance.openMoreGames();
         return;
      }

      if (isKeyHit(65536)) {
         state = 0;
      }

   }

   private void drawExitScreen(Graphics graphics) {
      try {
         if (lastImage == null) {
            lastImage = Image.createImage("/last.png");
         }

         if (moreImage == null) {
            moreImage = Image.createImage("/more.png");
         }
      } catch (Exception e) {
      }

      graphics.setClip(0, 0, viewWidth, viewHeight);
      graphics.setColor(0);
      graphics.fillRect(0, 0, viewWidth, viewHeight);
      graphics.drawImage(lastImage, viewWidth / 2, viewHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
      graphics.setClip(viewWidth / 2 - 40, viewHeight / 2, 80, 12);
      graphics.drawImage(moreImage, viewWidth / 2 - 40 - 54, viewHeight / 2 - 18, 0);
      graphics.setClip(0, viewHeight - 14, 12, 12);
      graphics.drawImage(moreImage, -72, viewHeight - 14 - 90, 0);
      graphics.setClip(viewWidth - 12, viewHeight - 14, 12, 12);
      graphics.drawImage(moreImage, viewWidth - 12 - 84, viewHeight - 14 - 90, 0);
      if (isKeyHit(49184)) {
         state = -6;
         return;
      }

      if (isKeyHit(65536)) {
         moreImage = null;
         lastImage = null;
         if (!this.exitFromFight) {
            state = 5;
            return;
         }

         state = 14;
      }

   }

   private static void drawMoreGames(Graphics graphics) {
      try {
         if (lastImage == null) {
            lastImage = Image.createImage("/last.png");
         }

         if (moreImage == null) {
            moreImage = Image.createImage("/more.png");
         }
      } catch (Exception e) {
      }

      graphics.setClip(0, 0, viewWidth, viewHeight);
      graphics.setColor(0);
      graphics.fillRect(0, 0, viewWidth, viewHeight);
      graphics.drawImage(lastImage, viewWidth / 2, viewHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
      graphics.setClip(viewWidth / 2 - 60, viewHeight / 2, 120, 12);
      graphics.drawImage(moreImage, viewWidth / 2 - 60, viewHeight / 2, 0);
      graphics.setClip(viewWidth / 2 - 40, viewHeight / 2 + 20, 120, 12);
      graphics.drawImage(moreImage, viewWidth / 2 - 40 - 120, viewHeight / 2 + 20, 0);
      graphics.setClip(0, viewHeight - 14, 24, 12);
      graphics.drawImage(moreImage, 0, viewHeight - 14 - 90, 0);
      graphics.setClip(viewWidth - 24, viewHeight - 14, 24, 12);
      graphics.drawImage(moreImage, viewWidth - 24 - 24, viewHeight - 14 - 90, 0);
      if (isKeyHit(49184)) {
         cMIDlet.instance.openMoreGames();
         return;
      }

      if (isKeyHit(65536)) {
         moreImage = null;
         lastImage = null;
         state = 5;
      }

   }

   private void drawStory(String[] lines) {
      try {
         if (splashImages[0] == null) {
            loadSplash(0, "/splash.png");
         }
      } catch (Exception e) {
      }

      graphics.setColor(0);
      graphics.setClip(0, 0, screenWidth, screenHeight);
      clearScreen(0);
      graphics.drawImage(splashImages[0], screenWidth / 2 - splashImages[0].getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
      if (this.storyDone == 0) {
         if (this.storyTimer >= 30) {
            graphics.setClip(0, 30, screenWidth, screenHeight - 60);
            graphics.setFont(font);
            graphics.setColor(16777215);

            for(int i = 0; i < lines.length; ++i) {
               drawCenteredText(lines[i], -1, screenHeight - 30 - this.storyScroll + i * (fontHeight + 3), 16777215, 0);
            }

            this.storyScroll += this.storySpeed;
            if (this.storyScroll > (lines.length + 1) * fontHeight + screenHeight - 60) {
               this.storyDone = 1;
            }
         } else {
            ++this.storyTimer;
         }
      } else if (this.storyTimer > 0) {
         --this.storyTimer;
      } else {
         this.storyDone = 0;
         this.storyScroll = 0;
         if (state == 13) {
            this.resetToTitle();
         } else {
            state = 2;
            splashImages[0] = null;
         }
      }

      if ((keysDown & 65536) != 0) {
         this.storyDone = 1;
      }

      if ((lastKeys & 2304) != 0) {
         this.storySpeed = 8;
      } else {
         this.storySpeed = 1;
      }

      graphics.setColor(0);
      graphics.fillRect(0, 0, screenWidth, this.storyTimer);
      graphics.fillRect(0, screenHeight - this.storyTimer, screenWidth, this.storyTimer);
      if (state != 13) {
         drawSoftKeys(null, "跳过");
         return;
      }

      drawSoftKeys(null, "结束");
   }

   private void drawOptionsMenu() {
      clearScreen(0);
      graphics.setClip(0, 0, screenWidth, screenHeight);
      graphics.setColor(16777215);
      if (extendedMenu) {
         for(int i = 0; i < 5; ++i) {
            if (this.optionIndex == i) {
               graphics.setColor(16711680);
            } else {
               graphics.setColor(16777215);
            }

            graphics.drawString(this.optionLabels[this.menuOrderA[i]], screenWidth - font.charWidth('哈') * this.optionLabels[this.menuOrderA[i]].length() >> 1, screenHeight / 2 - fontHeight * 5 / 2 + (fontHeight + 2) * i, 0);
         }
      } else {
         for(int i = 0; i < 4; ++i) {
            if (this.optionIndex == i) {
               graphics.setColor(16711680);
            } else {
               graphics.setColor(16777215);
            }

            graphics.drawString(this.optionLabels[this.menuOrderB[i]], screenWidth - font.charWidth('哈') * this.optionLabels[this.menuOrderB[i]].length() >> 1, screenHeight / 2 - (fontHeight << 2) / 2 + (fontHeight + 2) * i, 0);
         }
      }

      int count = extendedMenu ? 5 : 4;
      if (isKeyHit(2304) && this.optionIndex < count - 1) {
         ++this.optionIndex;
      }

      if (isKeyHit(1028) && this.optionIndex > 0) {
         --this.optionIndex;
      }

      int selected = extendedMenu ? this.menuOrderA[this.optionIndex] : this.menuOrderB[this.optionIndex];
      if (isKeyHit(49184)) {
         switch (selected) {
            case 0:
               state = 7;
               return;
            case 1:
               returnState = state;
               state = 250;
               return;
            case 2:
               returnState = state;
               setSubMenu(3);
               return;
            case 3:
               returnState = state;
               setSubMenu(4);
               return;
            case 4:
               if (fullMenu) {
                  returnState = state;
                  state = -7;
                  this.exitFromFight = true;
                  return;
               }

               state = 0;
               break;
            default:
               break;
         }
      }

   }

   public static void loadHeroImage(int index) {
      try {
         switch (index) {
            case 0:
               if (heroImage == null) {
                  heroImage = Image.createImage("/hero.png");
               }
               break;
            case 2:
               if (hero2Image == null) {
                  hero2Image = Image.createImage("/hero2.png");
               }
               break;
            case 3:
               if (hero3Image == null) {
                  hero3Image = Image.createImage("/hero3.png");
               }
               break;
            case 6:
               if (hero6Image == null) {
                  hero6Image = Image.createImage("/hero6.png");
               }
               break;
            case 7:
               if (boss02Image1 == null) {
                  boss02Image1 = Image.createImage("/boss02_1.png");
               }
               break;
            case 8:
               if (boss02Image2 == null) {
                  boss02Image2 = Image.createImage("/boss02_2.png");
               }
               break;
            case 9:
               if (boss02Image3 == null) {
                  boss02Image3 = Image.createImage("/boss02_3.png");
               }
               break;
            case 10:
               if (boss02Image4 == null) {
                  boss02Image4 = Image.createImage("/boss02_4.png");
               }
               break;
            case 11:
               if (nanzhujiaoImage1 == null) {
                  nanzhujiaoImage1 = Image.createImage("/nanzhujiao_1.png");
               }
               break;
            case 12:
               if (nanzhujiaoImage2 == null) {
                  nanzhujiaoImage2 = Image.createImage("/nanzhujiao_2.png");
               }
               break;
            case 13:
               if (nanzhujiaoImage3 == null) {
                  nanzhujiaoImage3 = Image.createImage("/nanzhujiao_3.png");
               }
               break;
            case 14:
               if (nanzhujiaoImage3 == null) {
                  nanzhujiaoImage3 = Image.createImage("/nanzhujiao_3.png");
               }
               break;
            case 15:
               if (nvzhujiaoImage1 == null) {
                  nvzhujiaoImage1 = Image.createImage("/nvzhujiao_1.png");
               }
               break;
            case 16:
               if (nvzhujiaoImage2 == null) {
                  nvzhujiaoImage2 = Image.createImage("/nvzhujiao_2.png");
               }
               break;
            case 17:
               if (nvzhujiaoImage3 == null) {
                  nvzhujiaoImage3 = Image.createImage("/nvzhujiao_3.png");
               }
               break;
            case 18:
               if (pukenanzhujiaoImage1 == null) {
                  pukenanzhujiaoImage1 = Image.createImage("/pukenanzhujiao_1.png");
               }
               break;
            case 19:
               if (pukenanzhujiaoImage2 == null) {
                  pukenanzhujiaoImage2 = Image.createImage("/pukenanzhujiao_2.png");
               }
               break;
            case 20:
               if (pukenanzhujiaoImage3 == null) {
                  pukenanzhujiaoImage3 = Image.createImage("/pukenanzhujiao_3.png");
               }
               break;
            case 21:
               if (nanzhujiaoImage4 == null) {
                  nanzhujiaoImage4 = Image.createImage("/nanzhujiao_4.png");
               }
               break;
            default:
               return;
         }
      } catch (Exception e) {
      }

   }

   public static void drawImageClipped(Image image, int clipX, int clipY, int width, int height, int srcLeft, int srcTop) {
      if (width == -1 && height == -1) {
         width = image.getWidth();
         height = image.getHeight();
      }

      graphics.setClip(clipX, clipY, width, height);
      graphics.drawImage(image, clipX - srcLeft, clipY - srcTop, 0);
   }

   private static void drawNumber(Image image, int value, int x, int y, int digitWidth, int digitHeight, int align) {
      if (value > 99999999 || value < 0) {
         value = 0;
      }

      int[] digits = new int[8];
      digits[7] = value / 10000000 % 10;
      digits[6] = value / 1000000 % 10;
      digits[5] = value / 100000 % 10;
      digits[4] = value / 10000 % 10;
      digits[3] = value / 1000 % 10;
      digits[2] = value / 100 % 10;
      digits[1] = value / 10 % 10;
      digits[0] = value % 10;

      int length;
      for(length = 8; length > 1 && digits[length - 1] <= 0; --length) {
      }

      if (align == 1) {
         x -= length * digitWidth;
      } else if (align == 2) {
         x -= length * digitWidth / align;
      }

      for(int i = 0; i < length; ++i) {
         graphics.setClip(x + i * digitWidth, y, digitWidth, digitHeight);
         graphics.drawImage(image, x + (i - digits[length - 1 - i]) * digitWidth, y, Graphics.TOP | Graphics.LEFT);
      }

      graphics.setClip(0, 0, screenWidth, screenHeight);
   }

   private void playSound(String name, boolean loop, int type) {
      int mimeIndex = 1;
      if (!currentSong.equals(name)) {
         stopSound();
         this.createPlayer(name, loop, mimeIndex);

         try {
            if (bgmPlayer != null) {
               bgmPlayer.realize();
               bgmPlayer.prefetch();
               bgmPlayer.start();
               currentSong = name;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   private void createPlayer(String name, boolean loop, int mimeIndex) {
      try {
         InputStream inputStream = this.getClass().getResourceAsStream("/" + name + ".mid");
         if (inputStream != null) {
            bgmPlayer = Manager.createPlayer(inputStream, mimeTypes[mimeIndex]);
            bgmPlayer.realize();
            if (loop) {
               bgmPlayer.setLoopCount(-1);
            }
         }

         System.gc();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private static void stopSound() {
      try {
         if (bgmPlayer != null) {
            bgmPlayer.stop();
            bgmPlayer.deallocate();
            bgmPlayer.close();
            bgmPlayer = null;
            currentSong = "";
            System.gc();
         }
      } catch (Exception e) {
      }

   }

   public static void setStageMode(int mode, int base) {
      stageMode = mode;
      switch (mode) {
         case 0:
         case 1:
            StageManager.actors[base + 1].startAnim(1, 1);
            StageManager.actors[base + 2].startAnim(3, 1);
            StageManager.actors[base + 3].startAnim(1, 1);
            StageManager.actors[base + 4].startAnim(3, 1);
            StageManager.actors[base + 5].startAnim(4, 1);
            StageManager.actors[base + 6].startAnim(5, 1);
            return;
         case 2:
            StageManager.actors[base + 1].posX = StageManager.actors[0].posX - 10240;
            StageManager.actors[base + 1].posY = StageManager.actors[0].posY;
            cameraSlot = StageManager.actors[base + 1].slot;
            break;
         default:
            break;
      }

   }

   private void drawNewGameConfirm() {
      clearScreen(0);
      graphics.setColor(16777215);
      graphics.setFont(font);
      graphics.drawString("开始新的游戏将会清空", screenWidth >> 1, 2, Graphics.HCENTER | Graphics.TOP);
      graphics.drawString("以前的游戏记录，包括", screenWidth >> 1, 22, Graphics.HCENTER | Graphics.TOP);
      graphics.drawString("关卡和等级。是否开始", screenWidth >> 1, 42, Graphics.HCENTER | Graphics.TOP);
      graphics.drawString("新的游戏？", screenWidth >> 1, 62, Graphics.HCENTER | Graphics.TOP);
      drawSoftKeys("是", "否");
      if (isKeyHit(32768)) {
         try {
            RecordStore.deleteRecordStore("wudangkkkk999");
         } catch (RecordStoreNotFoundException e) {
         } catch (RecordStoreException e) {
         }

         this.newGameReset();
         state = 12;
         TextPanel.reset();
         return;
      }

      if ((keysDown & 65536) != 0) {
         state = 5;
      }
   }

   public static void startHit(int kind) {
      if (hitKind != kind && hitCount > 0) {
         hitCount = 0;
      }

      hitKind = kind;
      showingHit = true;
      hitFrame = 0;
      ++hitCount;
   }

   public static void loadGlowImages() {
      try {
         if (xuliguangxiao == null) {
            xuliguangxiao = Image.createImage("/xuliguangxiao.png");
         }

         if (zadiguangxiao == null) {
            zadiguangxiao = Image.createImage("/zadiguangxiao.png");
         }

         if (yanwu == null) {
            yanwu = Image.createImage("/yanwu.png");
         }
      } catch (Exception e) {
      }

   }

   private void drawLogoCard(Graphics g) {
      g.setClip(0, 0, g.getClipWidth(), g.getClipHeight());
      g.setColor(0);
      g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
      g.drawImage(this.backdropImage, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

      for(int i = 0; i < 3; ++i) {
         if (this.cardScript[cardIndex][i << 1] != -1) {
            int x = this.columnX[i];
            if (this.cardScript[cardIndex][i << 1] == 3) {
               x = this.columnX[0];
            } else if (this.cardScript[cardIndex][i << 1] == 4) {
               x = this.columnX[2];
            }

            if (this.cardScript[cardIndex][i << 1] == 5) {
               int[] shift = new int[3];
               shift[1] = -1;
               shift[2] = -1;
               if (this.cardScript[cardIndex][(i << 1) + 1] == this.lanes[0]) {
                  g.drawImage(this.cardImageA, x + shift[i], this.logoY + 55, Graphics.HCENTER | Graphics.TOP);
               } else if (this.cardScript[cardIndex][(i << 1) + 1] == this.lanes[1]) {
                  g.drawImage(this.logoFrames[this.cardScript[cardIndex][i << 1]], x, this.logoY + 28 + 55, Graphics.HCENTER | Graphics.VCENTER);
               } else if (this.cardScript[cardIndex][(i << 1) + 1] == this.lanes[2]) {
                  g.drawImage(this.cardImageB, x + shift[i], this.logoY + 55, Graphics.HCENTER | Graphics.TOP);
               }
            } else {
               g.drawImage(this.logoFrames[this.cardScript[cardIndex][i << 1]], x, this.cardScript[cardIndex][(i << 1) + 1] + this.logoY + 28 + 55, Graphics.HCENTER | Graphics.VCENTER);
            }
         }
      }

   }

   private void initLogo() {
      viewWidth = canvasWidth = this.getWidth();
      viewHeight = canvasHeight = this.getHeight();
      if (canvasWidth == 128) {
         this.bigLogo = true;

         try {
            this.logoFrames = new Image[6];
            this.logoImage = Image.createImage("/logo/gameLogo.png");
            this.logoFrames[2] = Image.createImage("/logo/logo2.png");
            this.logoFrames[4] = Image.createImage("/logo/logo4.png");
            return;
         } catch (Exception e) {
            return;
         }
      }

      try {
         this.logoImage = Image.createImage("/logo/gameLogo.png");
         if (canvasWidth == 240) {
            this.backdropImage = Image.createImage("/logo/d_bg.png");
            this.soundAskImage = Image.createImage("/logo/d_soundAsk.png");
         } else {
            this.backdropImage = Image.createImage("/logo/z_bg.png");
            this.soundAskImage = Image.createImage("/logo/z_soundAsk.png");
         }

         this.logoFrames = new Image[6];

         for(int i = 0; i < 6; ++i) {
            this.logoFrames[i] = Image.createImage("/logo/logo" + i + ".png");
         }

         this.cardImageA = Image.createImage("/logo/logo51.png");
         this.cardImageB = Image.createImage("/logo/logo52.png");
      } catch (Exception e) {
         System.out.println("there is a error when init");
      }

      int spacing = canvasWidth == 240 ? 70 : 53;
      this.columnX[0] = canvasWidth / 2 - (spacing + 2);
      this.columnX[1] = canvasWidth / 2;
      this.columnX[2] = canvasWidth / 2 + spacing;
      this.logoY = canvasHeight / 2 - 80;
   }
}

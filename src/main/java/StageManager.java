/**
 * Loads a stage's 19-byte actor records, creates actors lazily from a fixed pool once their
 * activation box meets the camera rectangle, runs each actor's per-kind logic every frame, draws
 * the active actors and drives a scrolling camera with easing, clamping and shake. All state is
 * static and shared: the camera position, the actors array indexed by record slot, the pool marks
 * and the three record buffers. One instance must be constructed so the pool holds Actor objects,
 * and load must run before update, tick or render. update reloads actors from the loaded records
 * and snaps the camera. Then tick and render run each frame, and restoreData rolls the records
 * back to the copy taken by update.
 */
public final class StageManager {

    /**
     * Camera top-left in map pixels. Actor positions are in 1/256 pixel units, which is why the
     * code shifts them right by 8 before comparing them with the camera.
     */
    static int cameraX = 0;
    static int cameraY = 0;
    // 预分配的 Actor 池
    private static int poolSize = 50;
    private static Actor[] actorPool = new Actor[poolSize];
    /**
     * For each pool entry, the actors slot it currently serves, or -1 after the constructor or
     * reset. restoreData matches on it to free entries.
     */
    private static short[] poolIndex = new short[poolSize];
    private static boolean[] poolUsed = new boolean[poolSize];
    /**
     * Indexed by record slot. load allocates slots 0 and 1 and the path kinds; every other slot
     * stays null until spawnActor fills it. tick treats slot 0 as the hero.
     */
    static Actor actors[];
    /**
     * Only ever reset in update and deactivated in restoreData.
     */
    private static Actor blankActor = new Actor();
    static int actorCount;
    static Sprite sprites[];
    private static byte currentData[];
    private static byte baseData[];
    private static byte backupData[];
    /**
     * Byte offset of each slot's record in the buffers, always slot * 19.
     */
    private static int actorOffsets[];
    /**
     * Per slot {minX, minY, maxX, maxY} in pixels, which is the record position plus or minus 150.
     * isVisible reads it.
     */
    private static int actorBounds[][];
    /**
     * Shake frames left. moveCamera counts both timers down, and their parity picks the sign of
     * each offset.
     */
    static int shakeTimerY;
    static int shakeTimerX;
    /**
     * Byte 0 of each loaded record, in load order. hasActorType and findActorType scan the first
     * actorCount entries.
     */
    public static int actorTypes[] = new int[poolSize];
    public static int actorTypeIndex = 0;
    /**
     * Set by a kind 1 actor in state 2 and cleared by resetCamera. While set, moveCamera keeps
     * cameraX within minCameraX..maxCameraX and keeps actor 0 at least 24 pixels inside both
     * screen edges.
     */
    private static boolean clampEnabled = false;
    private static int shakeAmplitudeX;
    private static int shakeAmplitudeY;
    /**
     * Camera position after the last move that changed it, compared on the next call to set
     * GameCanvas.cameraMoved.
     */
    private static int lastCameraX;
    private static int lastCameraY;
    /**
     * Camera X limits, used only while clampEnabled is set.
     */
    static int minCameraX;
    static int maxCameraX;

    /**
     * The pool arrays start with null entries, and spawnActor calls reset on them, so an instance
     * must be built before any actor is spawned.
     */
    public StageManager() {
        // 初始化预分配池
        for (int i = 0; i < poolSize; i++) {
            actorPool[i] = new Actor();
            poolIndex[i] = -1;
            poolUsed[i] = false;
        }
    }

    // 从池中获取一个 Actor
    private static Actor spawnActor(int index) {
        // Takes the first free pool entry, records which slot it serves, resets it and loads its
        // fields from the slot's record in currentData. The pooled object is reused, so a slot's
        // earlier data does not survive a respawn.
        Actor actor = null;
        for (int i = 0; i < poolSize; i++) {
            if (!poolUsed[i]) {
                poolIndex[i] = (short) index;
                poolUsed[i] = true;
                actorPool[i].reset();
                actor = actorPool[i];
                break;
            }
        }
        actors[index] = actor;
        actors[index].load(currentData, actorOffsets[index]);
        return actor;
    }

    /**
     * Drops images, which update rebinds, and drops the slot references of ordinary actors. Slots
     * 0 and 1 and the path kinds that load marked with pathIndex 1 keep their objects. Every pool
     * mark is cleared, so the pooled objects can be handed out again.
     */
    public static void reset() {
        if (sprites != null) {
            for (int i = 0; i < sprites.length; i++) {
                sprites[i].image = null;
            }
        }
        if (actors != null) {
            // 遍历所有 Actor，只回收非特殊 Actor（索引 > 1 且 pathIndex == 0）
            for (int i = 0; i < actorCount; i++) {
                if (actors[i] != null && i > 1 && actors[i].pathIndex == 0) {
                    actors[i] = null;
                }
            }
        }
        // 重置所有池标记
        for (int i = 0; i < poolSize; i++) {
            poolIndex[i] = -1;
            poolUsed[i] = false;
        }

    }

    /**
     * Rebuilds the stage from the loaded records. It rebinds sprite images, resets actor 0,
     * refreshes both working buffers from baseData, reloads each present actor from its record,
     * spawns actors already in view and snaps the camera to actor 0.
     */
    public final void update() {
        for (int i = 0; i < sprites.length; i++) {
            sprites[i].updateImage();
        }

        blankActor.reset();
        actors[0].reset();
        // Both copies are refreshed before any actor loads, so actors read the stage as loaded and
        // restoreData later rolls back to this point.
        System.arraycopy(baseData, 0, currentData, 0, baseData.length);
        System.arraycopy(baseData, 0, backupData, 0, baseData.length);
        for (int i = 0; i < actorCount; i++) {
            Actor actor = actors[i];
            if (actor != null) {
                // Actors that load created for slots 0, 1 and path kinds get their record data
                // here for the first time.
                actors[i].load(currentData, actorOffsets[i]);
            }
        }

        for (int i = 0; i < actorCount; i++) {
            if (isVisible(cameraX, cameraY, i) && actors[i] == null) {
                spawnActor(i);
            }
        }

        // snap = true moves the whole distance at once and requests a full redraw.
        moveCamera(true, actors[0]);
    }

    /**
     * Each actor record is 19 bytes, so length bytes give length / 19 actors. For example, 190
     * bytes give 10 actors, and a trailing partial record is ignored. Three copies are kept:
     * baseData as loaded, backupData for restoreData, and currentData, which the actors read.
     */
    public static int load(byte data[], int length) {
        baseData = new byte[length];
        backupData = new byte[length];
        currentData = new byte[length];
        System.arraycopy(data, 0, currentData, 0, length);
        System.arraycopy(currentData, 0, baseData, 0, length);
        // actorCount is fixed here and bounds every slot loop in this class.
        actorOffsets = new int[actorCount = length / 19];
        actorBounds = new int[actorCount][];
        actors = new Actor[actorCount];
        int j = 0;
        for (int k = 0; k < actorCount; k++) {
            actorOffsets[k] = j;
            // Slots 0 and 1 always get their own Actor outside the pool. Later slots whose kind
            // byte is 7, 25, 1, 23 or 30 do too, and pathIndex 1 keeps them through reset and
            // restoreData. All other slots stay null until spawned.
            if (k <= 1) {
                actors[k] = new Actor();
            } else if (currentData[k * 19] == 7 || currentData[k * 19] == 25
                    || currentData[k * 19] == 1
                    || currentData[k * 19] == 23
                    || currentData[k * 19] == 30) {
                actors[k] = new Actor();
                actors[k].pathIndex = 1;
            }
            actorBounds[k] = new int[4];
            // Record bytes 7 and 9 start the x and y pixel positions. A y of 100 gives a vertical
            // box of -50..250.
            actorBounds[k][0] = GameCanvas.getShort(currentData, j + 7) - 150;
            actorBounds[k][1] = GameCanvas.getShort(currentData, j + 9) - 150;
            actorBounds[k][2] = GameCanvas.getShort(currentData, j + 7) + 150;
            actorBounds[k][3] = GameCanvas.getShort(currentData, j + 9) + 150;
            // actorTypes lines up with slots only while actorTypeIndex started at 0 for this load.
            actorTypes[actorTypeIndex] = currentData[j];
            actorTypeIndex++;
            j += 19;
        }
        return 0;
    }

    /**
     * Walks the slots from last to first and draws each active actor (flags[3]) relative to the
     * camera. Kind 30 slots are collected instead and drawn afterwards so they appear on top.
     */
    public static void render() {
        // kind 30 的 Actor 延后绘制，位于其他 Actor 之上
        int deferred[] = new int[20];
        int k = 0;
        for (int j = actorCount - 1; j >= 0; j--) {
            Actor actor;
            if ((actor = actors[j]) != null && actor.flags[3]) {
                if (actors[j].kind == 30) {
                    deferred[k] = j;
                    k++;
                } else {
                    actor.draw(cameraX, cameraY);
                }
            }
        }
        // Reads entries 0 through 18. A value of 0 marks an unused entry, so only nonzero slots
        // are drawn in this pass.
        for (int i = 1; i < deferred.length; i++) {
            if (deferred[i - 1] != 0) {
                Actor actor;
                if ((actor = actors[deferred[i - 1]]) != null && actor.flags[3]) {
                    actor.draw(cameraX, cameraY);
                }
            }
        }

        // Leaves a full-screen clip, so later drawing is not limited by any clip set during actor
        // drawing.
        GameCanvas.graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * True when the screen rectangle at camera (camX, camY) overlaps the activation box of the
     * actor in slot. For an actor at x 400 the box is 250..550, so with a 176-wide screen a camera
     * at x 80 reaches 256 and counts as visible. Slot 28 is always visible. load must have run
     * first.
     */
    private static boolean isVisible(int camX, int camY, int slot) {
        // Actor 28 始终视为可见
        if (slot == 28) {
            return true;
        }
        // The camera rectangle spans camX..camX+screenWidth. It misses the box only when it lies
        // wholly past one side, and touching edges count as visible. A box right edge of 550 with
        // camX 551 gives false.
        if (camX > actorBounds[slot][2] || camY > actorBounds[slot][3]
                || camX + GameCanvas.screenWidth < actorBounds[slot][0]
                || camY + GameCanvas.screenHeight < actorBounds[slot][1]) {
            return false;
        }
        return true;
    }

    /**
     * Scans from the last slot down and returns the first active actor, other than self, with
     * stats[3] 0 that self overlaps, so higher slots win. Returns null if none qualifies.
     */
    static Actor findOverlapping(Actor self) {
        for (int k = actorCount - 1; k >= 0; k--) {
            Actor actor = actors[k];
            if (actor == null || !actor.flags[3] || actor == self || actor.stats[3] != 0) {
                continue;
            }
            if (self.overlaps(actor)) {
                return actor;
            }
        }
        return null;
    }

    /**
     * Runs one frame, last slot first, so actor 0 is handled last. Each null slot that has come
     * into view is spawned. lockTime counts down for every present actor, and active actors with a
     * frame then move, gain acceleration and run their per-kind logic. At the end the camera eases
     * toward the actor in cameraSlot.
     */
    public final void tick() {
        for (int i = actorCount - 1; i >= 0; i--) {
            Actor actor = actors[i];
            if (isVisible(cameraX, cameraY, i) && actor == null) {
                actor = spawnActor(i);
            }
            if (actor != null) {
                if (actor.lockTime > 0) {
                    actor.lockTime--;
                }
                if (actor.flags[3]) {
                    // Kind 0 and negative kinds skip the on-screen test, so they keep updating off
                    // screen.
                    if (actor.frame != -1 && (actor.kind < 1 || Actor.isOnScreen(actor))) {
                        if (actor.counter > 0) {
                            actor.counter--;
                        }
                        switch (actor.kind) {
                            default:
                                break;

                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                            case 27:
                            case 28:
                            case 29:
                            case 30:
                            case 31:
                                // Every kind from 0 to 31 steps its movement except kind 26. Kinds
                                // outside that range skip the step.
                                actor.moveStep(false);
                                break;

                            case 26:
                                break;
                        }
                        actor.velX += actor.accelX;
                        actor.velY += actor.accelY;
                        // Caps falling speed at 16 pixels per frame, since 0x1000 is 16 << 8.
                        if (actor.velY > 0x1000) {
                            actor.velY = 0x1000;
                        }
                        switch (actor.kind) {
                            default:
                                break;

                            case 0:
                                actor.updateKind0();
                                break;

                            case 1:
                            {

                                // Kind 1 acts as a trigger. State 10 pins it to actor 0 and state
                                // 9 pins it to the actor in slot stats[1] before its state logic
                                // runs.
                                Actor trigger = actor;
                                Actor hero = actors[0];
                                if (trigger.state == 10) {
                                    trigger.posX = hero.posX;
                                    trigger.posY = hero.posY;
                                } else if (trigger.state == 9) {
                                    trigger.posX = actors[trigger.stats[1]].posX;
                                    trigger.posY = actors[trigger.stats[1]].posY;
                                }
                                switch (trigger.state) {
                                    case 0:
                                        // Fires when the two 16-pixel squares overlap, meaning the
                                        // x and y gaps are both under 16. Actor 0 at x 100 and a
                                        // trigger at 90 pass, since 116 > 90 and 100 < 106. Actor
                                        // 0 must also be in state 0 or 1. stats[1..3] are passed
                                        // on through GameCanvas.triggerArgs.
                                        if ((hero.posX >> 8) + 16 > trigger.posX >> 8 && hero.posX >> 8 < (trigger.posX >> 8) + 16
                                                && (hero.posY >> 8) + 16 > trigger.posY >> 8 && hero.posY >> 8 < (trigger.posY >> 8) + 16
                                                && (hero.state == 1 || hero.state == 0)) {
                                            hero.startAnim(0, 1);
                                            GameCanvas.triggerArgs[0] = trigger.stats[1];
                                            GameCanvas.triggerArgs[1] = trigger.stats[2];
                                            GameCanvas.triggerArgs[2] = trigger.stats[3];
                                            GameCanvas.triggerFired = true;
                                        }
                                        break;

                                    case 1:
                                    case 3:
                                    default:
                                        break;

                                    case 2:
                                    {
                                        // 取 Actor 0 与 Actor 6 的中点
                                        int halfDistance = Math.abs((actors[0].posX - actors[6].posX) / 2);
                                        int leftIndex = actors[0].posX >= actors[6].posX ? 6 : 0;
                                        trigger.posX = actors[leftIndex].posX + halfDistance;
                                        int left = (trigger.posX >> 8) - GameCanvas.screenWidth / 2;
                                        int right = (trigger.posX >> 8) + GameCanvas.screenWidth / 2;
                                        if (left != -1 || right != -1) {
                                            StageManager.minCameraX = left;
                                            if (left < 0) {
                                                StageManager.minCameraX = 0;
                                            }
                                            // right - screenWidth equals left, so both limits name
                                            // the same camera x and the view locks on the
                                            // midpoint. A midpoint of 200 on a 176-wide screen
                                            // gives 112 for both. The minimum is floored at 0 and
                                            // the maximum capped at the map's right limit.
                                            StageManager.maxCameraX = right - GameCanvas.screenWidth;
                                            if (StageManager.maxCameraX > GameCanvas.mapWidth[0] * GameCanvas.tileWidth - GameCanvas.screenWidth) {
                                                StageManager.maxCameraX = GameCanvas.mapWidth[0] * GameCanvas.tileWidth - GameCanvas.screenWidth;
                                            }
                                        } else {
                                            StageManager.minCameraX = StageManager.cameraX;
                                            StageManager.maxCameraX = StageManager.cameraX;
                                        }
                                        // From now on moveCamera clamps to these limits and keeps
                                        // actor 0 on screen, until resetCamera runs.
                                        StageManager.clampEnabled = true;
                                        break;
                                    }

                                    case 4:
                                        // With stats[1] 0, the hero passing to the right of and
                                        // not below the trigger sets cameraSlot to slot + 1, so the
                                        // camera follows the next slot. The stats[2] 1 case only
                                        // resets cameraSlot while the camera is still.
                                        if (trigger.stats[1] == 0) {
                                            if (trigger.stats[2] == 1) {
                                                if (!GameCanvas.cameraMoved) {
                                                    GameCanvas.cameraSlot = 0;
                                                }
                                                break;
                                            }
                                            if (hero.posX > trigger.posX && hero.posY <= trigger.posY && (actors[0].state == 0 || actors[0].state == 1)) {
                                                actors[0].startAnim(0, 1);
                                                GameCanvas.cameraSlot = trigger.slot + 1;
                                            }
                                            break;
                                        }
                                        // While the camera is still and cameraSlot equals this
                                        // slot, the trigger waits more than 10 frames. It then
                                        // steps cameraSlot back, sets stats[2] = 1 on the previous
                                        // slot and deactivates itself.
                                        if (trigger.stats[1] == 1 && GameCanvas.cameraSlot == trigger.slot && !GameCanvas.cameraMoved) {
                                            trigger.timer++;
                                            if (trigger.timer > 10) {
                                                GameCanvas.cameraSlot--;
                                                // That stats[2] value sends the previous slot's
                                                // trigger into its stats[2] 1 branch, which returns
                                                // cameraSlot to 0 once the camera is still.
                                                actors[trigger.slot - 1].stats[2] = 1;
                                                trigger.timer = 0;
                                                trigger.flags[3] = false;
                                            }
                                        }
                                        break;

                                    case 5:
                                        // Clearing flags[3] makes tick, render and findOverlapping
                                        // ignore this trigger afterwards, so the stage mode change
                                        // and the dialog start only once.
                                        if (hero.posX > trigger.posX && hero.posY <= trigger.posY && (actors[0].state == 0 || actors[0].state == 1)) {
                                            actors[0].startAnim(0, 1);
                                            GameCanvas.setStageMode(trigger.stats[0], trigger.slot);
                                            GameCanvas.startDialog(trigger.stats[1]);
                                            trigger.flags[2] = false;
                                            trigger.flags[3] = false;
                                        }
                                        break;

                                    case 6:
                                        // Unlike state 5, this fires whatever actor 0's state is.
                                        // Dialog 1 also clears stats[0] on the next slot, so that
                                        // slot must hold an actor.
                                        if (hero.posX > trigger.posX && hero.posY <= trigger.posY) {
                                            GameCanvas.startDialog(trigger.stats[0]);
                                            trigger.flags[2] = false;
                                            trigger.flags[3] = false;
                                            if (trigger.stats[0] == 1) {
                                                actors[trigger.slot + 1].stats[0] = 0;
                                            }
                                        }
                                        break;
                                }
                                break;
                            }
                            case 2:
                                actor.updateKind2();
                                break;

                            case 3:
                                actor.updateKind3();
                                break;
                            case 6:
                                actor.updateKind6();
                                break;

                            case 7:
                                actor.updateKind7();
                                break;

                            case 8:
                            {

                                Actor enemy = actor;
                                Actor hero = actors[0];
                                // Contact handling runs only when stats[3] is 99. Actor 0 takes a
                                // hit effect on overlap in any state up to 17, and then this actor
                                // pushes the other one.
                                if (enemy.stats[3] == 99) {
                                    enemy.checkContact(hero);
                                    if (hero.overlaps(enemy)) {
                                        if (hero.state == 0 || hero.state <= 17) {
                                            hero.startHitEffect(10, enemy.slot);
                                        }
                                    }
                                    enemy.pushOther();
                                }
                                // State 0 starts animation 1 when its animation ends, and state 1
                                // moves to state 9 when its animation ends.
                                switch (enemy.state) {
                                    case 0:
                                        if (enemy.animEnded) {
                                            enemy.startAnim(1, 1);
                                        }
                                        break;

                                    case 1:
                                        if (enemy.animEnded) {
                                            enemy.setState(9, 0, false);
                                        }
                                        break;
                                }
                                break;
                            }
                            case 9:
                            {

                                Actor enemy = actor;
                                Actor hero = actors[0];
                                if (enemy.stats[3] == 99) {
                                    enemy.checkContact(hero);
                                    if (hero.overlaps(enemy)) {
                                        if (hero.state == 0 || hero.state <= 17) {
                                            hero.startHitEffect(10, enemy.slot);
                                        }
                                    }
                                    enemy.pushOther();
                                }
                                // Each of states 0 to 2 starts animation state + 1 when its
                                // animation ends. State 3 then moves to state 7.
                                switch (enemy.state) {
                                    case 0:
                                    case 1:
                                    case 2:
                                        if (enemy.animEnded) {
                                            enemy.startAnim(enemy.state + 1, 1);
                                        }
                                        break;

                                    case 3:
                                        if (enemy.animEnded) {
                                            enemy.setState(7, 0, false);
                                        }
                                        break;
                                }
                                break;
                            }
                            case 10:
                            {

                                Actor enemy = actor;
                                Actor hero = actors[0];
                                if (enemy.stats[3] == 99) {
                                    enemy.checkContact(hero);
                                    if (hero.overlaps(enemy)) {
                                        if (hero.state == 0 || hero.state <= 17) {
                                            hero.startHitEffect(10, enemy.slot);
                                        }
                                    }
                                    enemy.pushOther();
                                }
                                switch (enemy.state) {
                                    case 0:
                                        if (enemy.animEnded) {
                                            enemy.startAnim(1, 1);
                                        }
                                        break;

                                    case 1:
                                        // Starts animation 2 once blockedBelow reports one of the
                                        // values 3 to 6.
                                        if (enemy.blockedBelow == 3 || enemy.blockedBelow == 4 || enemy.blockedBelow == 5 || enemy.blockedBelow == 6) {
                                            enemy.startAnim(2, 1);
                                        }
                                        break;
                                    case 2:
                                        // In slot 6 with contact enabled, heroStats[6] at or below
                                        // 0 records a win and opens dialog 17. In slot 0,
                                        // heroStats[1] at or below 0 records a loss. Either way
                                        // the actor moves to state 7 when its animation ends.
                                        if (GameCanvas.heroStats[6] <= 0 && enemy.stats[3] == 99 && enemy.slot == 6) {
                                            enemy.startAnim(2, 1);
                                            GameCanvas.won = true;
                                            GameCanvas.showingResult = true;
                                            GameCanvas.startDialog(17);
                                        } else if (GameCanvas.heroStats[1] <= 0 && enemy.slot == 0) {
                                            enemy.startAnim(2, 1);
                                            GameCanvas.won = false;
                                            GameCanvas.showingResult = true;
                                        }
                                        if (enemy.animEnded) {
                                            enemy.setState(7, 0, false);
                                        }
                                }
                                break;
                            }
                            case 11:
                                actor.updateKind11();
                                break;

                            case 12:
                                actor.updateKind12();
                                break;

                            case 13:
                                // Kinds 13 and 14 copy position, state and flags[0] from the
                                // preceding slot, which must hold an actor, so they need slot 1 or
                                // higher.
                                actor.posX = actors[actor.slot - 1].posX;
                                actor.posY = actors[actor.slot - 1].posY;
                                actor.state = actors[actor.slot - 1].state;
                                actor.flags[0] = actors[actor.slot - 1].flags[0];
                                break;

                            case 14:
                                actor.posX = actors[actor.slot - 1].posX;
                                actor.posY = actors[actor.slot - 1].posY;
                                actor.state = actors[actor.slot - 1].state;
                                actor.flags[0] = actors[actor.slot - 1].flags[0];
                                break;

                            case 15:
                                actor.updateKind15();
                                break;

                            case 16:
                                actor.updateKind16();
                                break;

                            case 17:
                                actor.updateKind17();
                                break;

                            case 18:
                                actor.updateKind18();
                                break;
                            case 19:
                                actor.updateKind19();
                                break;
                            case 20:
                                actor.updateKind20();
                                break;
                            case 21:
                                actor.updateKind21();
                                break;
                        }

                    }
                }
            }
        }
        // The camera follows the actor whose slot equals cameraSlot, so cameraSlot must stay within
        // 0..actorCount-1 and point at a non-null slot.
        moveCamera(false, actors[GameCanvas.cameraSlot]);
    }

    /**
     * Looks only at the first actorCount recorded kinds, which includes slots not yet spawned.
     */
    public static boolean hasActorType(int kind) {
        for (int i = 0; i < actorCount; i++) {
            if (actorTypes[i] == kind) {
                return true;
            }
        }
        return false;
    }

    /**
     * Easing step for the camera. When |delta| <= |velocity|, delta is returned unchanged.
     * Otherwise the result is a step of 1, 2, 4 or 10 pixels toward delta, chosen by distance, plus
     * the target's own velocity when it moves the same way. For example, delta=20 and velocity=3
     * give 17, which maps to 4, plus 3 makes 7; delta=20 and velocity=0 give 4; delta=-5 and
     * velocity=0 give -2.
     */
    private static int easeStep(int delta, int velocity) {
        if (Math.abs(delta) > Math.abs(velocity)) {
            // Same sign, because the quotient is at least 1 here. The target's own motion is
            // removed first, so the step sizes the remaining gap.
            if (velocity != 0 && delta / velocity > 0) {
                delta -= velocity;
            }
            if (delta > 0) {
                if (delta < 3) {
                    delta = 1;
                } else if (delta < 8) {
                    delta = 2;
                } else if (delta < 32) {
                    delta = 4;
                } else {
                    delta = 10;
                }
                if (velocity > 0) {
                    delta += velocity;
                }
            } else {
                // delta is never 0 in this branch because |delta| > |velocity| >= 0. -1 maps to
                // -1, while -2 falls through to -2. On the positive side 2 still maps to 1.
                if (delta > -2) {
                    delta = -1;
                } else if (delta > -8) {
                    delta = -2;
                } else if (delta > -32) {
                    delta = -4;
                } else {
                    delta = -10;
                }
                if (velocity < 0) {
                    delta += velocity;
                }
            }
        }
        return delta;
    }

    /**
     * Copies backupData back into currentData. Ordinary actors (slot above 1, pathIndex 0) are
     * dropped and their pool entries freed, so they respawn from the restored records once
     * visible. Slots 0 and 1 and path actors keep their current objects.
     */
    static void restoreData(boolean flag) {
        System.arraycopy(backupData, 0, currentData, 0, currentData.length);
        // 回收非特殊 Actor（索引 > 1 且 pathIndex == 0）
        for (int j = 0; j < actorCount; j++) {
            if (actors[j] != null) {
                if (j > 1 && actors[j].pathIndex == 0) {
                    actors[j] = null;
                    for (int i = 0; i < poolSize; i++) {
                        if (poolIndex[i] == j) {
                            poolUsed[i] = false;
                        }
                    }
                }
            }
        }
        if (blankActor != null) {
            blankActor.flags[3] = false;
        }
    }

    private static void moveCamera(boolean snap, Actor target) {
        int dx = 0;
        int dy = 0;
        // Aim point that centres the target pixel on screen. At pixel x 200 on a 176-wide screen
        // it is 112.
        int targetX = (target.posX >> 8) - (GameCanvas.screenWidth >> 1);
        int targetY = (target.posY >> 8) - (GameCanvas.screenHeight >> 1);
        // Kinds below 8, and kinds 11, 12, 15, 18, 22 and 24, take the branch that adds
        // cameraLeadX and cameraLeadY. The rest are centred exactly.
        if (target.kind >= 8
                && target.kind != 11
                && target.kind != 15
                && target.kind != 18 && target.kind != 12 && target.kind != 24 && target.kind != 22) {
            dx = targetX - cameraX;
            dy = targetY - cameraY;
        } else {
            // For these kinds, cameraLeadX and cameraLeadY offset the aim. For example, a target at
            // pixel x 200 on a 176-wide screen gives targetX 112; with the camera at 100 and
            // cameraLeadX 20, dx is 32.
            dx = (targetX + (target.cameraLeadX - cameraX));
            dy = (targetY + (target.cameraLeadY - cameraY));
        }
        if (snap) {
            GameCanvas.redrawAll = true;
            StageManager.cameraX += dx;
            StageManager.cameraY += dy;
        } else {
            // Velocities are reduced to pixels with the same shift as positions before easeStep
            // compares them with the pixel gap.
            int stepX = easeStep(dx, target.velX >> 8);
            int stepY = easeStep(dy, target.velY >> 8);
            StageManager.cameraY += stepY;
            StageManager.cameraX += stepX;
            // The minimum is applied, then actor 0 is pushed inside
            // cameraX+24..cameraX+screenWidth-24, then the maximum. With the camera at 100 on a
            // 176-wide screen, actor 0 stays between 124 and 252.
            if (StageManager.clampEnabled) {
                if (StageManager.cameraX < StageManager.minCameraX) {
                    StageManager.cameraX = StageManager.minCameraX;
                }
                if (actors[0].posX >> 8 < cameraX + 24) {
                    actors[0].posX = (cameraX + 24) << 8;
                } else if (actors[0].posX >> 8 > cameraX + GameCanvas.screenWidth - 24) {
                    actors[0].posX = (cameraX + GameCanvas.screenWidth - 24) << 8;
                }
                if (StageManager.cameraX > StageManager.maxCameraX) {
                    StageManager.cameraX = StageManager.maxCameraX;
                }
            }
            // startShake sets even counts, so the first frame subtracts the amplitude and the next
            // adds it. Pairs 3 with amplitude 2 give -2, +2 three times over six frames, for no
            // net drift.
            if (shakeTimerY > 0) {
                StageManager.cameraY += (shakeTimerY % 2 != 1 ? -shakeAmplitudeY : shakeAmplitudeY);
                shakeTimerY--;
            }
            if (shakeTimerX > 0) {
                StageManager.cameraX += (shakeTimerX % 2 != 1 ? -shakeAmplitudeX : shakeAmplitudeX);
                shakeTimerX--;
            }
        }
        if (StageManager.cameraX < 0) {
            StageManager.cameraX = 0;
        }
        // Clamp player X so he cannot leave the left edge of the map.
        if (actors[0].posX >> 8 < 16) {
            actors[0].posX = 4096; // hard clamp to x=16 (0x10<<8 = 4096)
        }
        // This right-edge limit holds even without clampEnabled.
        if (actors[0].posX >> 8 > cameraX + GameCanvas.screenWidth - 24) {
            actors[0].posX = (cameraX + GameCanvas.screenWidth - 24) << 8;
        }
        // The right map limit is map width in pixels minus screen width, taken from layer 0. 100
        // tiles of 16 pixels on a 176-wide screen give 1424.
        if (StageManager.cameraX > GameCanvas.mapWidth[0] * GameCanvas.tileWidth - GameCanvas.screenWidth) {
            StageManager.cameraX = GameCanvas.mapWidth[0] * GameCanvas.tileWidth - GameCanvas.screenWidth;
            if (actors[0].posX >> 8 > cameraX + GameCanvas.screenWidth - 24) {
                actors[0].posX = (cameraX + GameCanvas.screenWidth - 24) << 8;
            }
        }

        if (StageManager.cameraY < 0) {
            StageManager.cameraY = 0;
        }
        if (StageManager.cameraY > GameCanvas.mapHeight[0] * GameCanvas.tileHeight - GameCanvas.screenHeight) {
            StageManager.cameraY = GameCanvas.mapHeight[0] * GameCanvas.tileHeight - GameCanvas.screenHeight;
            // Only checked while the camera sits at the bottom limit. Actor 0 is sent to the
            // respawn point once it is more than 64 pixels below the map.
            if ((actors[0].posY >> 8) - 64 > GameCanvas.mapHeight[0] * GameCanvas.tileHeight) {
                actors[0].posX = GameCanvas.respawnX;
                actors[0].posY = GameCanvas.respawnY;
            }
        }
        // cameraMoved reports whether the camera moved this frame. The state 4 trigger logic in
        // tick only counts down while it is false.
        if (StageManager.lastCameraX == StageManager.cameraX
                && StageManager.lastCameraY == StageManager.cameraY) {
            GameCanvas.cameraMoved = false;
            return;
        }
        GameCanvas.cameraMoved = true;
        StageManager.lastCameraX = StageManager.cameraX;
        StageManager.lastCameraY = StageManager.cameraY;
    }
    // 重置相机限制，恢复全图滚动
    public static void resetCamera() {
        // Same right limit that moveCamera enforces, so the camera can scroll the whole map again.
        StageManager.minCameraX = 0;
        StageManager.maxCameraX = GameCanvas.mapWidth[0] * GameCanvas.tileWidth - GameCanvas.screenWidth;
        StageManager.clampEnabled = false;
    }

    /**
     * pairs is the shake length in pairs of frames, and amplitudeX and amplitudeY are pixel
     * amplitudes. pairs = 0 stops the shake.
     */
    static void startShake(int pairs, int amplitudeX, int amplitudeY) {
        // Each pair becomes two frames, one negative and one positive swing, so 3 gives 6 frames.
        // 0 ends any shake at once, since both timers become 0.
        if (pairs != 0) {
            pairs <<= 1;
        } else {
            shakeTimerX %= 2;
            shakeTimerY %= 2;
        }
        shakeTimerX = pairs;
        shakeTimerY = pairs;
        shakeAmplitudeX = amplitudeX;
        shakeAmplitudeY = amplitudeY;
    }

    public static int findActorType(int j, int k) {
        // Returns the first slot whose recorded kind is 1 and whose actor is in state 11, or 0
        // when none is. load allocates kind 1 slots, so the state read finds an actor there.
        for (int i = 0; i < actorCount; i++) {
            if (actorTypes[i] == 1 && actors[i].state == 11) {
                return i;
            }
        }
        return 0;
    }

}

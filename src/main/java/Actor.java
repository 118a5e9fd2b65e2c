/*
 * Holds one on-stage character: a position and velocity in fixed point with 8 fractional bits, an
 * animation state within the Sprite picked by kind, facing flags, and per-kind counters. load
 * fills an actor from a 19-byte record. Each tick, the updateKindN method matching kind reads keys
 * through the static helpers (or, for actors whose stats[3] is 99, runs timed random actions) and
 * changes state with startAnim within a kind or setState across kinds. moveStep applies velocity
 * against the tile map and leaves the blocked* tile types that the next update reads; draw renders
 * the frame and, through advanceFrame, moves it on and sets animEnded. overlaps, startHitEffect
 * and checkContact settle hits by lowering GameCanvas.heroStats entries and switching the struck
 * actor into reaction states, while several kinds steer companion actors at slot + 1 and slot + 2
 * of the shared StageManager.actors array.
 */
import javax.microedition.lcdui.Graphics;

public final class Actor {
    /**
     * Frame, module, box and motion tables of the current kind. load and setState take it from
     * StageManager.sprites[kind], and draw, advanceFrame, startAnim and computeHitBox all read
     * from it.
     */
    private Sprite anim;
    /**
     * flags[0] mirrors drawing, hit boxes and X motion, and turnTo sets it for the key mask
     * isLeftKey tests. flags[1] flips drawing vertically and negates Y motion. flags[3] lets
     * pushOther shove the slot 0 actor. load fills all four from the low bits of one record byte.
     */
    public boolean[] flags = new boolean[4];
    private int[] hitBox = new int[4]; // left, top, right, bottom offsets from the position
    /**
     * Positions and velocities are fixed point with 8 fractional bits: posX >> 8 is the pixel
     * column, so a velX of 1024 moves 4 pixels per tick. moveStep adds the velocities, and
     * startAnim reloads them from the sprite's motion table on every state change.
     */
    public int posX, posY, velX, velY;
    /**
     * Index of the running animation in the current sprite. -1 means none: startAnim then sets
     * frame and frameIndex to -1, and advanceFrame returns at once.
     */
    public int state = 1;
    /**
     * Sprite frame shown now, looked up from state and frameIndex. draw picks its parts with it,
     * and computeHitBox and overlaps index the 8-byte box entries with it.
     */
    public int frame;
    /**
     * Ticks spent on the current frame. advanceFrame compares it with the frame's duration byte
     * and zeroes it on each frame change; startAnim zeroes it too.
     */
    private byte frameTick;
    private int frameIndex;
    /**
     * Selects the StageManager.sprites entry, which updateKindN handler applies, and the reaction
     * branches in startHitEffect and checkContact. setState mirrors it into
     * StageManager.actorTypes[slot].
     */
    public int kind;
    /**
     * stats[0] and stats[1] come from single record bytes, and stats[2] and stats[3] from shorts.
     * In the update methods stats[2] mostly picks a jump's horizontal mode (1 fixed speed, 2 no
     * horizontal motion, 0 the motion table's value), and stats[3] equal to 99 marks an actor
     * driven by tryRandomAction instead of keys. Kind 16 also uses stats[1] as a chain count.
     */
    public int[] stats = new int[4];
    /**
     * startAnim loads accelX and accelY together with the velocities. timer is a per-state counter
     * whose meaning depends on the kind: a turn code in updateKind2, and a tick count in
     * updateKind16 and updateKind19.
     */
    public int accelX, accelY, timer;
    private boolean stopped;
    /**
     * Set by advanceFrame when the frame list wraps to its start, and cleared only by startAnim.
     * It therefore stays true while a looping animation keeps playing, until a handler starts
     * another state.
     */
    public boolean animEnded;
    public int counter;
    /**
     * Horizontal camera lead in pixels. load, turnTo and setState set it to -44 when flags[0] is
     * set and to 44 otherwise, and setFacing negates it.
     */
    public int cameraLeadX = 44;
    public int cameraLeadY = -34;
    /**
     * Attack box of the current frame, in the same left, top, right, bottom order as hitBox.
     * overlaps refills it each time this actor is passed in as other.
     */
    private int[] attackBox = new int[4];
    public int pathIndex;
    private boolean active = false;
    public boolean visible = false;
    /**
     * Counts ticks with a walk key held in walking states. reset sets it to -1, and some kind 2
     * transitions set it to 0.
     */
    private int stepCount;
    /**
     * Index of this actor in StageManager.actors. load derives it from the record offset, and
     * handlers reach companions at slot + 1 and slot + 2 through it.
     */
    public int slot;
    /**
     * Tick counter with several uses. tryRandomAction acts when it passes 5, the kind 12 charge
     * states compare it with 20 and 40, and checkContact takes half of a kind 11 to 14 hitter's
     * delay as damage.
     */
    private int delay;
    /**
     * Buffered attack input: set when the fire key is seen during an animation and read when that
     * animation ends, so the handler chains into the next state instead of returning to idle.
     */
    private boolean ready;
    /**
     * State at the start of updateKind11 and updateKind12 (and recorded in kinds 3, 15, 18 and
     * 19). When it differs at the end of the first two, the companion at slot + 1 restarts the
     * same state.
     */
    private int prevState;
    /**
     * While nonzero, startHitEffect and checkContact ignore hits on this actor. Hits from certain
     * kinds set it to 1, 2, 3 or 6.
     */
    public int lockTime;
    /**
     * The tile type found above the head by the upward probe in probeVertical. moveStep sets it to
     * -1 before each move.
     */
    private int blockedAbove;
    /**
     * The tile type under the feet, found by the downward probe in probeVertical. Values 3 to 6
     * mean the actor is standing on something, -1 means no downward probe recorded a tile since
     * moveStep last reset it, and 0 means an empty tile was read.
     */
    public int blockedBelow;
    /**
     * Tile type at the left body edge, found by probeHorizontal; moveStep sets it to -1 before
     * each move. 3 is the only value that probe stops at, and canClimbLedge, canWallJump,
     * tryEnterDoor and several states test for it.
     */
    private int blockedLeft;
    /**
     * Same as blockedLeft, for the right body edge.
     */
    private int blockedRight;

    private boolean initialized = false;
    private int[] scratch = new int[32];

    /**
     * Overlay effect started by startEffect and played by draw over effectFrame 0 to 7. effectKind
     * holds slot * 10 + subtype, and only the subtype picks the images.
     */
    private boolean effectActive;
    private int effectKind;
    private int effectFrame;

    /**
     * Clears the actor to an empty slot with state -1 and no sprite. load or setState must run
     * before draw or startAnim use anim again.
     */
    public void reset() {
        this.anim = null;
        this.posX = this.posY = this.velX = this.velY = 0;
        this.accelX = this.accelY = this.timer = 0;

        for (int i = 0; i < 4; i++) {
            this.flags[i] = false;
            this.hitBox[i] = 0;
            this.attackBox[i] = 0;
        }
        this.frame = 0;
        this.frameTick = 0;
        this.state = -1;
        this.frameIndex = 0;
        this.kind = 0;
        this.stepCount = -1;
        this.stopped = false;
        this.animEnded = false;
        this.counter = 0;
    }

    /**
     * Fills the actor from a 19-byte record at offset p: kind, state, a flag byte, two skipped
     * bytes, stats[0], stats[1], X and Y as pixel shorts, four skipped bytes, then stats[2] and
     * stats[3] as shorts. The slot is p / 19, so records are packed from offset 0; for example, p
     * = 114 gives slot 6.
     */
    public void load(byte[] datafile, int p) {
        this.slot = p / 19;
        this.kind = datafile[p++];
        // The sprite comes from the kind byte; the hero-choice code below may replace it through
        // setState.
        this.anim = StageManager.sprites[this.kind];
        this.state = datafile[p++];
        byte flag = datafile[p++];
        this.flags[0] = (flag & 1) != 0;
        this.flags[1] = (flag & 2) != 0;
        this.flags[2] = (flag & 4) != 0;
        this.flags[3] = (flag & 8) != 0;
        // cameraLeadX's sign always follows flags[0].
        cameraLeadX = this.flags[0] ? -44 : 44;
        ++p;
        ++p;
        this.stats[0] = datafile[p++];
        this.stats[1] = datafile[p++];
        // The left shift by 8 turns the stored pixel coordinate into fixed point, so 100 pixels
        // becomes 25600.
        this.posX = GameCanvas.getShort(datafile, p) << 8;
        p += 2;
        this.posY = GameCanvas.getShort(datafile, p) << 8;
        p += 2;
        ++p;
        ++p;
        ++p;
        ++p;
        this.stats[2] = GameCanvas.getShort(datafile, p);
        p += 2;
        this.stats[3] = GameCanvas.getShort(datafile, p);

        // Clears the per-actor scratch buffer so nothing is left over from the slot's previous
        // occupant.
        for (int i = 0; i < this.scratch.length; ++i) {
            this.scratch[i] = 0;
        }

        // Slot 0 takes its kind from heroSlots[0] and slot 6 from heroSlots[1]. Choices 0 to 4 map
        // to kinds 0, 7, 11, 18 and 15, each starting in state 0. Slot 0 keeps flags[0] clear
        // except for choice 1, and slot 6 sets it except for choice 1.
        if (slot == 0) {
            switch (GameCanvas.heroSlots[0]) {
                case 0:
                    setState(0, 0, false);
                    break;
                case 1:
                    setState(7, 0, false);
                    this.flags[0] = true;
                    break;
                case 2:
                    setState(11, 0, false);
                    break;
                case 3:
                    setState(18, 0, false);
                    break;
                case 4:
                    setState(15, 0, false);
            }
        }

        if (slot == 6) {
            switch (GameCanvas.heroSlots[1]) {
                case 0:
                    setState(0, 0, false);
                    this.flags[0] = true;
                    break;
                case 1:
                    setState(7, 0, false);
                    break;
                case 2:
                    setState(11, 0, false);
                    this.flags[0] = true;
                    break;
                case 3:
                    setState(18, 0, false);
                    this.flags[0] = true;
                    break;
                case 4:
                    setState(15, 0, false);
                    this.flags[0] = true;
            }
        }

        // Choice 2 gives kind 11, which drives a companion at slot + 1. So slot 7 (beside slot 6)
        // and slot 1 (beside slot 0) become kind 13 at fixed pixels: 60416 >> 8 = 236 and 38400 >>
        // 8 = 150 across, and 98048 >> 8 = 383 down.
        if (slot == 7 && GameCanvas.heroSlots[1] == 2) {
            setState(13, 0, false);
            this.posX = 60416;
            this.posY = 98048;
            this.flags[0] = true;
        }

        if (slot == 1 && GameCanvas.heroSlots[0] == 2) {
            setState(13, 0, false);
            this.posX = 38400;
            this.posY = 98048;
        }

        // For slots not changed above, this starts the record's state. For the others it restarts
        // state 0 of the new kind, which setState already started.
        startAnim(this.state, 1);
    }

    /**
     * Renders the current frame at the actor's pixel position minus the given camera offset, then
     * any overlay effect, then advances the animation. An actor that isOnScreen rejects returns
     * before advanceFrame, so its animation and animEnded stay frozen until it comes back into
     * range.
     */
    public void draw(int screenX, int screenY) {
        if (!isOnScreen(this)) {
            return;
        }

        int drawX = (this.posX >> 8) - screenX;
        int drawY = (this.posY >> 8) - screenY;

        Sprite sprite = this.anim;
        boolean flipX = this.flags[0];
        boolean flipY = this.flags[1];

        // Each frame is a list of 4-byte parts: module index, transform bits, signed X offset and
        // signed Y offset from the anchor.
        byte[] frameEntry = sprite.frameParts[this.frame];
        int imgW = sprite.image.getWidth();
        int imgH = sprite.image.getHeight();

        int srcX, srcY;

        for (int i = 0; i < frameEntry.length; i += 4) {
            // Each module has 4 unsigned bytes: source x, source y, width and height.
            int partIndex = (frameEntry[i] & 255) << 2;
            // Bit 0 of the transform mirrors horizontally and bit 1 vertically, as the flipX and
            // flipY toggles below show.
            int transform = (frameEntry[i + 1] & 255);

            srcX = sprite.modules[partIndex] & 255;
            srcY = sprite.modules[partIndex + 1] & 255;
            int partW = sprite.modules[partIndex + 2] & 255;
            int partH = sprite.modules[partIndex + 3] & 255;

            // A module that runs past the image edge is cut to fit. One that starts beyond the
            // edge ends up with a width or height of 0 or less and is skipped.
            if (srcX + partW > imgW) {
                partW = imgW - srcX;
            }
            if (srcY + partH > imgH) {
                partH = imgH - srcY;
            }
            if (partW <= 0 || partH <= 0) {
                continue;
            }

            int tx = drawX;
            int ty = drawY;

            // Mirroring the actor negates the part's offset and toggles the matching transform
            // bit, so the part's own flip combines with the actor's.
            if (flipX) {
                tx -= frameEntry[i + 2];
                transform ^= 1;
            } else {
                tx += frameEntry[i + 2];
            }

            if (flipY) {
                ty -= frameEntry[i + 3];
                transform ^= 2;
            } else {
                ty += frameEntry[i + 3];
            }

            int drawW;
            int drawH;

            // bit 2 of the transform swaps width and height
            if ((transform & 4) != 0) {
                // A mirrored part grows toward smaller coordinates, so its corner moves back by
                // the drawn size. With bit 2 set the drawn size is partH by partW, and the
                // horizontal shift uses the opposite test on bit 0 from the unrotated branch.
                if ((transform & 1) == 0) {
                    tx -= partH;
                }
                if ((transform & 2) != 0) {
                    ty -= partW;
                }
                drawW = partH;
                drawH = partW;
            } else {
                if ((transform & 1) != 0) {
                    tx -= partW;
                }
                if ((transform & 2) != 0) {
                    ty -= partH;
                }
                drawW = partW;
                drawH = partH;
            }

            // Transforms other than 0 go through directGraphics, which draws the whole image
            // flipped or rotated; manipulation holds the code from one of two tables chosen by
            // directDraw. srcX and srcY are moved to where the module lands in the transformed
            // image. For example, with imgW 100, a 20-wide module at srcX 10 lands at 100 - 10 -
            // 20 = 70 after a horizontal flip.
            int manipulation = 0;

            switch (transform) {
                case 0:
                    break;
                case 1:
                    manipulation = GameCanvas.directDraw ? 8192 : 2;
                    srcX = imgW - srcX - partW;
                    break;
                case 2:
                    manipulation = GameCanvas.directDraw ? 16384 : 1;
                    srcY = imgH - srcY - partH;
                    break;
                case 3:
                    manipulation = GameCanvas.directDraw ? 180 : 3;
                    srcX = imgW - srcX - partW;
                    srcY = imgH - srcY - partH;
                    break;
                case 4: {
                    manipulation = GameCanvas.directDraw ? 270 : 5;
                    int swap = srcX;
                    srcX = imgH - srcY - partH;
                    srcY = swap;
                    break;
                }
                case 5: {
                    manipulation = GameCanvas.directDraw ? 8462 : 4;
                    int swap = srcX;
                    srcX = srcY;
                    srcY = swap;
                    break;
                }
                case 6: {
                    manipulation = GameCanvas.directDraw ? 16654 : 7;
                    int swap = srcX;
                    srcX = imgH - srcY - partH;
                    srcY = imgW - swap - partW;
                    break;
                }
                case 7: {
                    manipulation = GameCanvas.directDraw ? 90 : 6;
                    int swap = srcX;
                    srcX = srcY;
                    srcY = imgW - swap - partW;
                    break;
                }
                default:
                    break;
            }

            // screenHeight is the bottom of the drawable area. Parts entirely above 0 or at or
            // below it are skipped, and parts that cross either edge are clipped to it.
            if (ty + drawH < 0 || ty >= GameCanvas.screenHeight) {
                continue;
            }

            // The clip is set to the part's rectangle so only that module of the full image shows.
            // When ty is negative, the height shrinks by -ty: ty -5 with drawH 20 leaves screen
            // rows 0 to 14.
            if (ty < 0) {
                GameCanvas.graphics.setClip(tx, 0, drawW, drawH + ty);
                GameCanvas.graphics.clipRect(tx, 0, drawW, drawH + ty);
            } else if (ty + drawH > GameCanvas.screenHeight) {
                GameCanvas.graphics.setClip(tx, ty, drawW, GameCanvas.screenHeight - ty);
                GameCanvas.graphics.clipRect(tx, ty, drawW, GameCanvas.screenHeight - ty);
            } else {
                GameCanvas.graphics.setClip(tx, ty, drawW, drawH);
                GameCanvas.graphics.clipRect(tx, ty, drawW, drawH);
            }

            // Untransformed parts use the plain Graphics object; the clip set above still limits
            // the drawing to the module.
            if (manipulation == 0) {
                // tx - srcX and ty - srcY give the image's top-left corner.
                GameCanvas.graphics.drawImage(sprite.image, tx - srcX, ty - srcY, Graphics.TOP | Graphics.LEFT);
            } else {
                GameCanvas.directGraphics.drawImage(sprite.image, tx - srcX, ty - srcY, Graphics.TOP | Graphics.LEFT, manipulation);
            }
        }

        // The effect is placed from the camera and shake offsets, not from the screenX and screenY
        // arguments. effectKind % 10 is the subtype from startEffect. GameCanvas.yanwu shows
        // 52-pixel frames only while effectFrame is 0 to 5, and the other sheet steps every second
        // tick, so effectFrame / 2 selects its frames 0 to 3.
        if (this.effectActive) {
            drawX = (this.posX >> 8) - StageManager.cameraX + StageManager.shakeTimerX;
            drawY = (this.posY >> 8) - StageManager.cameraY + StageManager.shakeTimerY;
            switch (this.effectKind % 10) {
                case 0:
                    GameCanvas.loadGlowImages();
                    if (this.effectFrame < 6) {
                        // The side is chosen from the slot 0 actor's flags[0], not this actor's.
                        // The mirrored branch uses drawRegion with transform 2, the MIDP mirror
                        // constant.
                        if (!StageManager.actors[0].flags[0]) {
                            GameCanvas.drawImageClipped(GameCanvas.yanwu, drawX - 52 - 8, drawY - 52 + 4, 52, 52, this.effectFrame * 52, 0);
                        } else {
                            GameCanvas.graphics.drawRegion(GameCanvas.yanwu, this.effectFrame * 52, 0, 52, 52, 2, drawX - 52 + 62, drawY - 52 + 4, Graphics.TOP | Graphics.LEFT);
                        }
                    }

                    if (!StageManager.actors[0].flags[0]) {
                        GameCanvas.drawImageClipped(GameCanvas.xuliguangxiao, drawX + 50, drawY - 75, 95, 96, this.effectFrame / 2 * 95, 0);
                    } else {
                        GameCanvas.graphics.drawRegion(GameCanvas.xuliguangxiao, this.effectFrame / 2 * 95, 0, 95, 96, 2, drawX - 150, drawY - 75, Graphics.TOP | Graphics.LEFT);
                    }

                    // effectFrame 0 to 7 are drawn. Once it passes 7 the effect ends and both
                    // image fields are set to null.
                    ++this.effectFrame;
                    if (this.effectFrame > 7) {
                        GameCanvas.xuliguangxiao = null;
                        this.effectActive = false;
                        GameCanvas.yanwu = null;
                    }
                    break;
                case 1:
                    GameCanvas.loadGlowImages();
                    if (this.effectFrame < 6) {
                        GameCanvas.drawImageClipped(GameCanvas.yanwu, drawX - 85, drawY - 59, 52, 52, this.effectFrame * 52, 0);
                        GameCanvas.graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                        GameCanvas.graphics.drawRegion(GameCanvas.yanwu, this.effectFrame * 52, 0, 52, 52, 2, drawX + 16, drawY - 59, Graphics.TOP | Graphics.LEFT);
                    }

                    GameCanvas.drawImageClipped(GameCanvas.zadiguangxiao, drawX - 48 - 5, drawY - 84, 96, 88, this.effectFrame / 2 * 96, 0);
                    ++this.effectFrame;
                    if (this.effectFrame > 7) {
                        GameCanvas.zadiguangxiao = null;
                        this.effectActive = false;
                        GameCanvas.yanwu = null;
                    }
            }
        }

        // The animation advances only in game state 7 with no dialog, cards or result showing, or,
        // with the cards open, on stages 20 and 22. Otherwise frames and animEnded hold still, and
        // handlers waiting on animEnded wait too.
        if (GameCanvas.state == 7 && !GameCanvas.dialogActive && !GameCanvas.cardsOpen && !GameCanvas.showingResult) {
            this.advanceFrame(false);
        } else if (GameCanvas.cardsOpen && (GameCanvas.stage == 22 || GameCanvas.stage == 20) && !GameCanvas.dialogActive) {
            if (GameCanvas.state == 7 && !GameCanvas.showingResult) {
                this.advanceFrame(false);
            }
        }

    }

    /**
     * Counts one tick on the current frame and moves on once frameTick reaches the frame's
     * duration, the second byte of each frame pair in frameData. With a duration of 3, the first
     * and second calls keep the frame and the third advances it. After the last frame it wraps to
     * index 0 and sets animEnded, so the animation loops. It returns the frame shown, or -1 when
     * there is no animation or frameTick is negative.
     */
    private int advanceFrame(boolean direction) {
        if (this.frame == -1) {
            return -1;
        } else if (this.frameTick < 0) {
            return -1;
        } else {
            ++this.frameTick;
            byte tick = this.frameTick;
            Sprite sprite = this.anim;
            int idx = this.state;
            // A state or index outside the sprite's tables gives a duration of -1. No tick is
            // below that, so the frame changes on every call.
            byte durRef = idx >= 0 && idx < sprite.frameCounts.length
                    ? (this.frameIndex >= 0 && this.frameIndex < sprite.frameCounts[idx]
                    ? sprite.frameData[idx][(this.frameIndex << 1) + 1] : (byte) -1)
                    : (byte) -1;
            if (tick < durRef) {
                return this.frame;
            } else {
                ++this.frameIndex;
                // Wrapping goes from the last frame back to frame 0 of the same state. Handlers
                // that wait on animEnded switch state on their next update.
                if (this.frameIndex >= this.anim.frameCounts[this.state]) {
                    this.frameIndex = 0;
                    this.animEnded = true;
                }

                // The & 255 keeps frame numbers from 128 to 255 positive, the same masking
                // computeHitBox applies.
                this.frame = this.anim.getFrameValue(this.state, this.frameIndex) & 255;
                this.frameTick = 0;
                return this.frame;
            }
        }
    }

    /**
     * Sets the facing from the same key masks that isLeftKey and isRightKey test. It does not
     * negate velocity or the hit box as setFacing does, because startAnim then reloads both using
     * the new flags[0]. defaultDirection is not read.
     */
    private void turnTo(int newState, int defaultDirection) {
        int keys;
        if (((keys = GameCanvas.lastKeys) & 4112) != 0) {
            this.flags[0] = true;
            this.cameraLeadX = -44;
        } else if ((keys & 8256) != 0) {
            this.cameraLeadX = 44;
            this.flags[0] = false;
        }

        this.timer = 0;
        this.startAnim(newState, 1);
    }

    /**
     * Kind 17's states; every exit returns to kind 15 state 0. State 0 lasts while isLeftKey holds
     * with flags[0] clear, or isRightKey with it set, and for slot 6 until its animation ends.
     * State 1 runs once into 2, and 2 lasts until a landed tile type (3 to 6) is below, then 3 and
     * 4 play out. State 3 also ends the round when the relevant health value runs out.
     */
    public void updateKind17() {
        Actor player = StageManager.actors[0];
        // stats[3] == 99 marks an actor that runs the contact and push checks each tick. isKey0
        // always reports false for such an actor.
        if (this.stats[3] == 99) {
            this.checkContact(player);
            // The condition passes for every player state up to 17, including -1. startHitEffect
            // replaces the power 10 with a damage chosen by this actor's kind.
            if (player.overlaps(this) && (player.state == 0 || player.state <= 17)) {
                player.startHitEffect(10, this.slot);
            }

            // Only the slot 6 actor of this kind pushes the slot 0 actor aside.
            if (this.slot == 6) {
                this.pushOther();
            }
        }

        switch (this.state) {
            case 0:
                if (this.slot == 6) {
                    if (this.animEnded) {
                        this.setState(15, 0, false);
                    }
                    return;
                } else {
                    if (!this.flags[0]) {
                        if (!isLeftKey(false)) {
                            this.setState(15, 0, false);
                            return;
                        }
                    } else if (!isRightKey(false)) {
                        this.setState(15, 0, false);
                        return;
                    }
                    break;
                }
            case 1:
                if (this.animEnded) {
                    this.startAnim(2, 1);
                    return;
                }
                break;
            case 2:
                if (this.blockedBelow == 3 || this.blockedBelow == 4 || this.blockedBelow == 5 || this.blockedBelow == 6) {
                    this.startAnim(3, 1);
                    return;
                }
                break;
            case 3:
                if (this.animEnded) {
                    this.startAnim(4, 1);
                }
                // heroStats[6] falls through checkContact hits and heroStats[1] through
                // startHitEffect hits. Setting showingResult then stops advanceFrame in draw, so
                // the round freezes on this frame.
                if (GameCanvas.heroStats[6] <= 0 && this.stats[3] == 99 && this.slot == 6) {
                    this.startAnim(4, 1);
                    GameCanvas.won = true;
                    GameCanvas.startDialog(11);
                    GameCanvas.showingResult = true;
                    return;
                }

                if (GameCanvas.heroStats[1] <= 0 && this.slot == 0) {
                    this.startAnim(4, 1);
                    GameCanvas.won = false;
                    GameCanvas.showingResult = true;
                    return;
                }
                break;
            case 4:
                if (this.animEnded) {
                    this.setState(15, 0, false);
                }
        }

    }

    /**
     * Kind 16 serves both the actor that switched over from kind 15 (states 0 and 4) and the
     * objects it throws from slot + 1 and slot + 2 (states 1 to 3). The first block runs contact
     * and push checks for objects whose thrower, one or two slots back, has stats[3] 99. The slot
     * > 4 test keeps both indexes at 3 or more.
     */
    public void updateKind16() {
        Actor player = StageManager.actors[0];
        if (this.slot > 4 && (StageManager.actors[this.slot - 1].stats[3] == 99 || StageManager.actors[this.slot - 2].stats[3] == 99)) {
            // An object with stats[3] 98 skips checkContact, but the overlap test that can hit the
            // slot 0 actor still runs.
            if (this.stats[3] != 98) {
                this.checkContact(player);
            }

            if (player.overlaps(this) && (player.state == 0 || player.state <= 17)) {
                player.startHitEffect(10, this.slot);
            }

            if (this.slot == 6) {
                this.pushOther();
            }
        }

        int leaderSlot = 0;
        switch (this.state) {
            case 0:
                // A stats[3] 99 thrower is ready whenever pickRandomAction set its stats[2] to 10.
                // A player press counts only after timer passes 4; since timer is tested before it
                // is incremented and kind 15 zeroes it, that is from the sixth tick of state 0.
                if (this.stats[3] == 99) {
                    if (this.stats[2] == 10) {
                        this.ready = true;
                        this.timer = 0;
                    }
                } else if (isFireKey(true) && this.timer > 4) {
                    this.ready = true;
                    this.timer = 0;
                }

                ++this.timer;
                // When the throw animation ends, stats[1] other than 2 throws one object: slot + 1
                // in state 1, 28 pixels (7168 >> 8) toward smaller x when flags[0] is set and
                // larger x otherwise, and 28 up. stats[1] equal to 2 throws two: slot + 2 in state
                // 1 at 56 pixels and slot + 1 in state 3 at 28.
                if (this.animEnded) {
                    if (this.stats[1] != 2) {
                        StageManager.actors[this.slot + 1].setState(16, 1, false);
                        StageManager.actors[this.slot + 1].posX = this.posX + (this.flags[0] ? -7168 : 7168);
                        StageManager.actors[this.slot + 1].posY = this.posY - 7168;
                        this.startAnim(4, 1);
                        return;
                    }

                    StageManager.actors[this.slot + 2].setState(16, 1, false);
                    StageManager.actors[this.slot + 2].posX = this.posX + (this.flags[0] ? -14336 : 14336);
                    StageManager.actors[this.slot + 2].posY = this.posY - 7168;
                    StageManager.actors[this.slot + 1].setState(16, 3, false);
                    StageManager.actors[this.slot + 1].posX = this.posX + (this.flags[0] ? -7168 : 7168);
                    StageManager.actors[this.slot + 1].posY = this.posY - 7168;
                    this.startAnim(4, 1);
                    return;
                }
                break;
            case 1:
                // An object with stats[2] 10 reports back to the slot 6 thrower; other objects
                // report to slot 0.
                if (this.stats[2] == 10) {
                    leaderSlot = 6;
                }

                // When the object's animation finishes or it meets a wall, it goes to state 2. If
                // its thrower buffered another press and has thrown fewer than 2 in a row, the
                // thrower restarts state 0 and stats[1] grows by one, so the third press throws
                // the pair. Otherwise the count resets and the thrower returns to kind 15. An
                // object marked stats[3] 1 ends without touching the thrower.
                if (this.animEnded || this.blockedLeft == 3 || this.blockedRight == 3) {
                    this.startAnim(2, 1);
                    if (StageManager.actors[leaderSlot].ready && StageManager.actors[leaderSlot].stats[1] != 2 && this.stats[3] != 1) {
                        StageManager.actors[leaderSlot].ready = false;
                        StageManager.actors[leaderSlot].startAnim(0, 1);
                        ++StageManager.actors[leaderSlot].stats[1];
                        this.stats[3] = 0;
                        return;
                    }

                    if (this.stats[3] == 1) {
                        this.stats[3] = 0;
                        return;
                    }

                    StageManager.actors[leaderSlot].stats[1] = 0;
                    StageManager.actors[leaderSlot].setState(15, 0, false);
                    this.stats[3] = 0;
                    return;
                }
                break;
            case 2:
                // Finished objects switch to kind 1: state 7 when stats[2] is 99, and state 3
                // otherwise.
                if (this.animEnded) {
                    if (this.stats[2] == 99) {
                        this.setState(1, 7, false);
                        return;
                    }

                    this.setState(1, 3, false);
                    return;
                }
                break;
            case 3:
                // State 3 objects also stop when their pixel X leaves the range cameraX to cameraX
                // + screenWidth.
                if (this.animEnded || this.blockedLeft == 3 || this.blockedRight == 3 || (this.posX >> 8) < StageManager.cameraX || (this.posX >> 8) > StageManager.cameraX + GameCanvas.screenWidth) {
                    this.startAnim(2, 1);
                    this.stats[3] = 0;
                }
        }

    }

    /**
     * Kind 20 runs the same scheme as updateKind17 for kind 18. Every exit goes to kind 18 state
     * 0, and a win in state 3 restarts state 3 and opens dialog 7.
     */
    public void updateKind20() {
        Actor player = StageManager.actors[0];
        if (this.stats[3] == 99) {
            this.checkContact(player);
            if (player.overlaps(this) && (player.state == 0 || player.state <= 17)) {
                player.startHitEffect(10, this.slot);
            }

            if (this.slot == 6) {
                this.pushOther();
            }
        }

        switch (this.state) {
            case 0:
                if (!this.flags[0]) {
                    if (!isLeftKey(false)) {
                        this.setState(18, 0, false);
                        return;
                    }
                } else if (!isRightKey(false)) {
                    this.setState(18, 0, false);
                    return;
                }
                break;
            case 1:
                if (this.animEnded) {
                    this.startAnim(2, 1);
                    return;
                }
                break;
            case 2:
                if (this.blockedBelow == 3 || this.blockedBelow == 4 || this.blockedBelow == 5 || this.blockedBelow == 6) {
                    this.startAnim(3, 1);
                    return;
                }
                break;
            case 3:
                if (this.animEnded) {
                    this.startAnim(4, 1);
                }
                if (GameCanvas.heroStats[6] <= 0 && this.stats[3] == 99 && this.slot == 6) {
                    this.startAnim(3, 1);
                    GameCanvas.won = true;
                    GameCanvas.showingResult = true;
                    GameCanvas.startDialog(7);
                    return;
                }

                if (GameCanvas.heroStats[1] <= 0 && this.slot == 0) {
                    this.startAnim(3, 1);
                    GameCanvas.won = false;
                    GameCanvas.showingResult = true;
                    return;
                }
                break;
            case 4:
                if (this.animEnded) {
                    this.setState(18, 0, false);
                }
        }

    }

    /**
     * Kind 19 chains attack states 0, 1 and 2 and returns to kind 18 when a step ends without a
     * buffered press. An actor with stats[2] 10 (set by pickRandomAction) always chains out of
     * state 0, and state 1 always moves on to state 2.
     */
    public void updateKind19() {
        this.prevState = this.state;
        Actor player = StageManager.actors[0];
        if (this.stats[3] == 99) {
            this.checkContact(player);
            if (player.overlaps(this) && (player.state == 0 || player.state <= 17)) {
                player.startHitEffect(10, this.slot);
            }

            if (this.slot == 6) {
                this.pushOther();
            }
        }

        switch (this.state) {
            case 0:
                if (this.stats[2] == 10) {
                    this.ready = true;
                    this.timer = 0;
                } else if (isFireKey(true) && this.timer > 4 && this.stats[3] != 99) {
                    this.ready = true;
                    this.timer = 0;
                }

                ++this.timer;
                if (this.animEnded) {
                    if (this.ready) {
                        this.ready = false;
                        this.startAnim(this.state + 1, 1);
                        return;
                    }

                    this.setState(18, 0, false);
                    return;
                }
                break;
            // Case 1 has no break, but a startAnim here clears animEnded, so case 2's test cannot
            // also fire in the same tick.
            case 1:
                if (this.animEnded) {
                    this.startAnim(this.state + 1, 1);
                }
            case 2:
                if (this.animEnded) {
                    this.setState(18, 0, false);
                }
        }

    }

    /**
     * Kind 18's idle, walk and jump states. In state 0 the first matching key wins: fire switches
     * to kind 19; a held isLeftKey with flags[0] clear, or isRightKey with it set, switches to
     * kind 20; the other pairing walks in state 1; up, isKey3 and isKey1 start the jump states 4
     * to 6, with stats[2] choosing the horizontal motion.
     */
    public void updateKind18() {
        this.prevState = this.state;
        Actor player = StageManager.actors[0];
        if (this.stats[3] == 99) {
            this.checkContact(player);
            if (player.overlaps(this) && (player.state == 0 || player.state <= 17)) {
                player.startHitEffect(10, this.slot);
            }

            if (this.slot == 6) {
                this.pushOther();
            }
        }

        switch (this.state) {
            case 0:
                if (this.stats[3] == 99) {
                    this.tryRandomAction();
                    return;
                }

                // When facesAway(slot 6) is false, setFacing flips flags[0], which makes the test
                // true; the flip also negates velocity, acceleration and cameraLeadX.
                if (!this.facesAway(StageManager.actors[6])) {
                    this.setFacing(!this.flags[0]);
                }

                if (isFireKey(false)) {
                    this.setState(19, 0, false);
                    return;
                }

                if (isLeftKey(false)) {
                    if (!this.flags[0]) {
                        this.setState(20, 0, false);
                        this.stats[2] = 1;
                        return;
                    }

                    this.startAnim(1, 1);
                    return;
                }

                if (isRightKey(false)) {
                    if (this.flags[0]) {
                        this.setState(20, 0, false);
                        this.stats[2] = 1;
                        return;
                    }

                    this.startAnim(1, 1);
                    return;
                }

                if (isUpKey(false)) {
                    this.startAnim(4, 1);
                    this.stats[2] = 2;
                    return;
                }

                // isKey3 sets stats[2] to 1 only with flags[0] set, and isKey1 only with it clear.
                // A value of 1 then fixes velX after startAnim has loaded the motion table, and 0
                // keeps the table's velocity.
                if (isKey3(true)) {
                    if (!this.flags[0]) {
                        this.stats[2] = 0;
                    } else {
                        this.stats[2] = 1;
                    }

                    this.startAnim(4, 1);
                    if (this.stats[2] == 1) {
                        // This is set after startAnim, which would otherwise overwrite it. With
                        // flags[0] set it is +1024, which is 4 pixels a tick toward larger x.
                        this.velX = this.flags[0] ? 1024 : -1024;
                        return;
                    }

                    if (this.stats[2] == 2) {
                        this.velX = 0;
                        return;
                    }
                } else if (isKey1(true)) {
                    if (this.flags[0]) {
                        this.stats[2] = 0;
                    } else {
                        this.stats[2] = 1;
                    }

                    this.startAnim(4, 1);
                    if (this.stats[2] == 1) {
                        this.velX = this.flags[0] ? 1024 : -1024;
                        return;
                    }

                    if (this.stats[2] == 2) {
                        this.velX = 0;
                        return;
                    }
                } else if (isKey7(true)) {
                    return;
                }
                return;
            case 1:
                // A player keeps walking while a direction key is held and idles on release. A
                // stats[3] 99 actor plays the walk animation once.
                if (this.stats[3] != 99) {
                    if (isLeftOrRightKey(true)) {
                        ++this.stepCount;
                        return;
                    }

                    this.startAnim(0, 1);
                    return;
                }

                if (this.animEnded) {
                    this.startAnim(0, 1);
                }
                return;
            case 2:
                if (this.animEnded) {
                    this.startAnim(0, 1);
                }
                return;
            case 3:
                this.startAnim(0, 1);
                return;
            // Jump states 4 and 5 run into each other at animation end, and state 6 lasts until
            // landing. stats[2] is applied again every tick because each startAnim reloads velX
            // from the motion table.
            case 4:
            case 5:
                if (this.stats[2] == 1) {
                    this.velX = this.flags[0] ? 1024 : -1024;
                } else if (this.stats[2] == 2) {
                    this.velX = 0;
                }

                if (this.animEnded) {
                    this.startAnim(this.state + 1, 1);
                }
                return;
            case 6:
                if (this.stats[2] == 1) {
                    this.velX = this.flags[0] ? 1024 : -1024;
                } else if (this.stats[2] == 2) {
                    this.velX = 0;
                }

                if (this.blockedBelow == 3 || this.blockedBelow == 4 || this.blockedBelow == 5 || this.blockedBelow == 6) {
                    this.startAnim(0, 1);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Kind 15 uses the same scheme as updateKind18, with kind 16 as its attack and kind 17 as its
     * reverse-direction state.
     */
    public void updateKind15() {
        this.prevState = this.state;
        Actor player = StageManager.actors[0];
        if (this.stats[3] == 99) {
            this.checkContact(player);
            if (player.overlaps(this) && (player.state == 0 || player.state <= 17)) {
                player.startHitEffect(10, this.slot);
            }

            if (this.slot == 6) {
                this.pushOther();
            }
        }

        switch (this.state) {
            case 0:
                if (this.stats[3] == 99) {
                    this.tryRandomAction();
                    return;
                }

                if (!this.facesAway(StageManager.actors[6])) {
                    this.setFacing(!this.flags[0]);
                }

                if (isFireKey(false)) {
                    this.setState(16, 0, false);
                    // Zeroing timer restarts the tick count that updateKind16 state 0 uses to
                    // accept a buffered press. The two objects take this facing so they fly the
                    // same way as the thrower.
                    this.timer = 0;
                    this.stats[2] = 0;
                    StageManager.actors[this.slot + 1].setFacing(this.flags[0]);
                    StageManager.actors[this.slot + 2].setFacing(this.flags[0]);
                    return;
                }

                if (isLeftKey(false)) {
                    if (!this.flags[0]) {
                        this.setState(17, 0, false);
                        this.stats[2] = 1;
                        return;
                    }

                    this.startAnim(1, 1);
                    return;
                }

                if (isRightKey(false)) {
                    if (this.flags[0]) {
                        this.setState(17, 0, false);
                        this.stats[2] = 1;
                        return;
                    }

                    this.startAnim(1, 1);
                    return;
                }

                if (isUpKey(false)) {
                    this.startAnim(4, 1);
                    this.stats[2] = 2;
                    return;
                }

                if (isKey3(true)) {
                    if (!this.flags[0]) {
                        this.stats[2] = 0;
                    } else {
                        this.stats[2] = 1;
                    }

                    this.startAnim(4, 1);
                    if (this.stats[2] == 1) {
                        this.velX = this.flags[0] ? 1024 : -1024;
                        return;
                    }

                    if (this.stats[2] == 2) {
                        this.velX = 0;
                        return;
                    }
                } else if (isKey1(true)) {
                    if (this.flags[0]) {
                        this.stats[2] = 0;
                    } else {
                        this.stats[2] = 1;
                    }

                    this.startAnim(4, 1);
                    if (this.stats[2] == 1) {
                        this.velX = this.flags[0] ? 1024 : -1024;
                        return;
                    }

                    if (this.stats[2] == 2) {
                        this.velX = 0;
                        return;
                    }
                } else if (isKey7(true)) {
                    return;
                }
                return;
            case 1:
                if (this.stats[3] != 99) {
                    if (isLeftOrRightKey(true)) {
                        ++this.stepCount;
                        return;
                    }

                    this.startAnim(0, 1);
                    return;
                }

                if (this.animEnded) {
                    this.startAnim(0, 1);
                }
                return;
            case 2:
                if (this.animEnded) {
                    this.startAnim(0, 1);
                }
                return;
            case 3:
                this.startAnim(0, 1);
                return;
            case 4:
            case 5:
                if (this.stats[2] == 1) {
                    this.velX = this.flags[0] ? 1024 : -1024;
                } else if (this.stats[2] == 2) {
                    this.velX = 0;
                }

                if (this.animEnded) {
                    this.startAnim(this.state + 1, 1);
                }
                return;
            case 6:
                if (this.stats[2] == 1) {
                    this.velX = this.flags[0] ? 1024 : -1024;
                } else if (this.stats[2] == 2) {
                    this.velX = 0;
                }

                if (this.blockedBelow == 3 || this.blockedBelow == 4 || this.blockedBelow == 5 || this.blockedBelow == 6) {
                    this.startAnim(0, 1);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Kind 11's states for an actor that moves with a companion at slot + 1. After the switch, the
     * companion restarts any new state and is placed on this actor's position and facing. Fire
     * switches the pair to kinds 12 and 14, and isKey7 spends 50 of heroStats[3] on state 8 of
     * those kinds. A held isLeftKey with flags[0] clear, or isRightKey with it set, switches to
     * kind 21.
     */
    public void updateKind11() {
        this.prevState = this.state;
        Actor player = StageManager.actors[0];
        if (this.stats[3] == 99) {
            this.checkContact(player);
            if (player.overlaps(this) && (player.state == 0 || player.state <= 17)) {
                player.startHitEffect(10, this.slot);
            }

            // Unlike kinds 15 to 20, every stats[3] 99 actor of this kind pushes, whatever its
            // slot.
            this.pushOther();
        }

        switch (this.state) {
            case 0:
                if (this.stats[3] == 99) {
                    this.tryRandomAction();
                    break;
                }

                if (!this.facesAway(StageManager.actors[6])) {
                    this.setFacing(!this.flags[0]);
                }

                // Unlike the kind 15 and 18 handlers, these checks do not return, so several can
                // apply in one tick and the last one wins. After setState the kind has changed,
                // but the rest of the method still runs on the new state.
                if (isFireKey(false)) {
                    this.setState(12, 0, false);
                    StageManager.actors[this.slot + 1].setState(14, 0, false);
                }

                if (isLeftKey(false)) {
                    if (!this.flags[0]) {
                        this.setState(21, 0, false);
                        StageManager.actors[this.slot + 1].flags[3] = false;
                        this.stats[2] = 1;
                    } else {
                        this.startAnim(1, 1);
                    }
                } else if (isRightKey(false)) {
                    if (this.flags[0]) {
                        this.setState(21, 0, false);
                        StageManager.actors[this.slot + 1].flags[3] = false;
                        this.stats[2] = 1;
                    } else {
                        this.startAnim(1, 1);
                    }
                } else if (isUpKey(false)) {
                    this.startAnim(2, 1);
                    this.stats[2] = 2;
                }

                if (isKey3(true)) {
                    if (!this.flags[0]) {
                        this.stats[2] = 0;
                    } else {
                        this.stats[2] = 1;
                    }

                    this.startAnim(2, 1);
                    if (this.stats[2] == 1) {
                        this.velX = this.flags[0] ? 1024 : -1024;
                    } else if (this.stats[2] == 2) {
                        this.velX = 0;
                    }
                }

                if (isKey1(true)) {
                    if (this.flags[0]) {
                        this.stats[2] = 0;
                    } else {
                        this.stats[2] = 1;
                    }

                    this.startAnim(2, 1);
                    if (this.stats[2] == 1) {
                        this.velX = this.flags[0] ? 1024 : -1024;
                    } else if (this.stats[2] == 2) {
                        this.velX = 0;
                    }
                }

                if (isKey7(true)) {
                    if (GameCanvas.heroStats[3] >= 50) {
                        GameCanvas.heroStats[3] -= 50;
                        this.setState(12, 8, false);
                        StageManager.actors[this.slot + 1].setState(14, 8, false);
                        this.delay = 0;
                    }
                    // This return and the one just below end the tick before the companion sync
                    // and the respawn update at the end of the method.
                    return;
                }

                if (isKey9(true)) {
                    return;
                }
                break;
            case 1:
                if (this.stats[3] != 99) {
                    if (isLeftOrRightKey(true)) {
                        ++this.stepCount;
                        break;
                    }

                    this.startAnim(0, 1);
                    break;
                }

                if (this.animEnded) {
                    this.startAnim(0, 1);
                }
                break;
            case 2:
            case 3:
            case 4:
                // isKey0 during the jump states switches this actor to kind 12 state 4 and the
                // companion to kind 14 state 5. A stats[3] 99 actor takes the same path when state
                // 3 ends with stats[2] 3.
                if (this.stats[3] != 99 && this.isKey0(true)) {
                    this.setState(12, 4, false);
                    StageManager.actors[this.slot + 1].setState(14, 5, false);
                }

                if (this.stats[2] == 1) {
                    this.velX = this.flags[0] ? 1024 : -1024;
                } else if (this.stats[2] == 2) {
                    this.velX = 0;
                }

                if (this.animEnded) {
                    if (this.state == 3 && this.stats[2] == 3) {
                        this.setState(12, 4, false);
                        StageManager.actors[this.slot + 1].setState(14, 5, false);
                        break;
                    }

                    this.startAnim(this.state + 1, 1);
                }
                break;
            case 5:
                if (this.stats[2] == 1) {
                    this.velX = this.flags[0] ? 1024 : -1024;
                } else if (this.stats[2] == 2) {
                    this.velX = 0;
                }

                if (this.blockedBelow == 3 || this.blockedBelow == 4 || this.blockedBelow == 5 || this.blockedBelow == 6) {
                    this.startAnim(6, 1);
                }
                break;
            case 6:
                if (this.animEnded) {
                    this.startAnim(0, 1);
                }
                break;
            case 7:
                if (this.animEnded) {
                    this.startAnim(0, 1);
                }
                break;
            case 8:
                if (this.animEnded) {
                    this.startAnim(9, 1);
                }
                break;
            case 9:
                if (isKey9(true)) {
                    this.startAnim(12, 1);
                }
                break;
            case 12:
                if (this.animEnded) {
                    this.startAnim(0, 1);
                }
        }

        // the companion actor in the next slot mirrors this one
        if (this.prevState != this.state) {
            StageManager.actors[this.slot + 1].startAnim(this.state, 1);
        }

        // Position and facing are copied every tick, even without a state change, so the companion
        // is drawn where this actor is. Restarting its animation only on a change keeps it from
        // sticking on frame 0.
        StageManager.actors[this.slot + 1].posX = this.posX;
        StageManager.actors[this.slot + 1].posY = this.posY;
        StageManager.actors[this.slot + 1].flags[0] = this.flags[0];
        // While this actor is landed, its current position is stored in respawnX and respawnY.
        if (this.blockedBelow == 3 || this.blockedBelow == 4 || this.blockedBelow == 5 || this.blockedBelow == 6) {
            GameCanvas.respawnX = this.posX;
            GameCanvas.respawnY = this.posY;
        }

    }

    /**
     * Kind 12's attack and charge states, with the same companion sync as updateKind11. States 0
     * to 3 chain while presses are buffered, and state 4 waits for landing, then shakes the stage
     * and starts effect 1. States 8 to 11 charge while isKey7 is held: delay passing 20 moves to
     * state 10 and passing 40 to state 11. A release goes to state 5, whose hit in checkContact
     * takes delay / 2 from heroStats[6].
     */
    public void updateKind12() {
        this.prevState = this.state;
        Actor player = StageManager.actors[0];
        if (this.stats[3] == 99) {
            this.checkContact(player);
            if (player.overlaps(this) && (player.state == 0 || player.state <= 17)) {
                player.startHitEffect(10, this.slot);
            }

            this.pushOther();
        }

        switch (this.state) {
            case 0:
                if (this.stats[3] == 99) {
                    // A stats[3] 99 actor follows the stats[2] that pickRandomAction chose: 1
                    // returns to kind 11 after state 0, and 3 goes on to state 1.
                    if (this.stats[2] == 1 && this.animEnded) {
                        this.setState(11, 0, false);
                        StageManager.actors[this.slot + 1].setState(13, 0, false);
                    }

                    if (this.stats[2] == 3 && this.animEnded) {
                        this.startAnim(1, 1);
                    }
                } else {
                    if (isFireKey(false)) {
                        this.ready = true;
                    }

                    if (this.animEnded) {
                        if (this.ready) {
                            this.startAnim(1, 1);
                            this.ready = false;
                        } else {
                            this.setState(11, 0, false);
                            StageManager.actors[this.slot + 1].setState(13, 0, false);
                        }
                    }
                }
                break;
            case 1:
            case 2:
                if (this.stats[3] != 99) {
                    if (isFireKey(true)) {
                        this.ready = true;
                    }

                    if (this.animEnded) {
                        if (this.ready) {
                            this.startAnim(this.state + 1, 1);
                        } else {
                            this.setState(11, 0, false);
                            this.ready = false;
                            StageManager.actors[this.slot + 1].setState(13, 0, false);
                        }
                    }
                } else if (this.animEnded) {
                    this.startAnim(this.state + 1, 1);
                }
                break;
            case 3:
                if (this.animEnded) {
                    this.setState(11, 0, false);
                    StageManager.actors[this.slot + 1].setState(13, 0, false);
                }
                break;
            case 4:
                if (this.blockedBelow == 3 || this.blockedBelow == 4 || this.blockedBelow == 5 || this.blockedBelow == 6) {
                    this.startAnim(7, 1);
                    StageManager.startShake(5, 6, 6);
                    this.startEffect(1, this.slot);
                }
                break;
            case 5:
                if (this.animEnded) {
                    this.setState(11, 0, false);
                    StageManager.actors[this.slot + 1].setState(13, 0, false);
                    this.delay = 0;
                }
                break;
            case 7:
                if (this.animEnded) {
                    this.setState(11, 0, false);
                    StageManager.actors[this.slot + 1].setState(13, 0, false);
                }
                break;
            case 8:
                if (this.animEnded) {
                    this.startAnim(9, 1);
                }
                break;
            case 9:
                // A negative delay keeps the charge counting without the key; updateKind11 starts
                // it at 0. Releasing before delay passes 20 goes to state 5 without the effect,
                // and a release in state 10 at delay 30 later takes 15 from heroStats[6].
                if (isKey7(false) || this.delay < 0) {
                    ++this.delay;
                    if (this.delay > 20) {
                        this.startAnim(10, 1);
                    }
                } else {
                    this.startAnim(5, 1);
                }
                break;
            case 10:
                if (isKey7(false)) {
                    ++this.delay;
                    if (this.delay > 40) {
                        this.startAnim(11, 1);
                    }
                } else {
                    this.startAnim(5, 1);
                    this.startEffect(0, this.slot);
                }
                break;
            case 11:
                if (isKey7(false)) {
                    ++this.delay;
                } else {
                    this.startAnim(5, 1);
                    this.startEffect(0, this.slot);
                    // Only a release from the longest charge, state 11, also shakes the stage.
                    StageManager.startShake(3, 3, 3);
                }
                break;
            default:
                break;
        }

        if (this.prevState != this.state) {
            StageManager.actors[this.slot + 1].startAnim(this.state, 1);
        }

        StageManager.actors[this.slot + 1].posX = this.posX;
        StageManager.actors[this.slot + 1].posY = this.posY;
        StageManager.actors[this.slot + 1].flags[0] = this.flags[0];
        if (this.blockedBelow == 3 || this.blockedBelow == 4 || this.blockedBelow == 5 || this.blockedBelow == 6) {
            GameCanvas.respawnX = this.posX;
            GameCanvas.respawnY = this.posY;
        }

    }

    /**
     * Kind 21 is kind 11's reverse-direction state and has no per-tick companion sync. So on key
     * release, or when state 4 ends, it returns to kind 11 and puts the companion in kind 13 state
     * 0 at this position, with flags[3] set so that it pushes again. States 1 to 4 and the
     * round-end checks follow updateKind17.
     */
    public void updateKind21() {
        Actor player = StageManager.actors[0];
        if (this.stats[3] == 99) {
            this.checkContact(player);
            if (player.overlaps(this) && (player.state == 0 || player.state <= 17)) {
                player.startHitEffect(10, this.slot);
            }

            if (this.slot == 6) {
                this.pushOther();
            }
        }

        switch (this.state) {
            case 0:
                if (!this.flags[0]) {
                    if (!isLeftKey(false)) {
                        this.setState(11, 0, false);
                        StageManager.actors[this.slot + 1].flags[3] = true;
                        StageManager.actors[this.slot + 1].setState(13, 0, false);
                        StageManager.actors[this.slot + 1].posX = this.posX;
                        StageManager.actors[this.slot + 1].posY = this.posY;
                        return;
                    }
                } else if (!isRightKey(false)) {
                    this.setState(11, 0, false);
                    StageManager.actors[this.slot + 1].flags[3] = true;
                    StageManager.actors[this.slot + 1].setState(13, 0, false);
                    StageManager.actors[this.slot + 1].posX = this.posX;
                    StageManager.actors[this.slot + 1].posY = this.posY;
                    return;
                }
                break;
            case 1:
                if (this.animEnded) {
                    this.startAnim(2, 1);
                    return;
                }
                break;
            case 2:
                if (this.blockedBelow == 3 || this.blockedBelow == 4 || this.blockedBelow == 5 || this.blockedBelow == 6) {
                    this.startAnim(3, 1);
                    return;
                }
                break;
            case 3:
                if (this.animEnded) {
                    this.startAnim(4, 1);
                }
                if (GameCanvas.heroStats[6] <= 0 && this.stats[3] == 99 && this.slot == 6) {
                    this.startAnim(3, 1);
                    GameCanvas.won = true;
                    GameCanvas.showingResult = true;
                    GameCanvas.startDialog(3);
                    return;
                }

                if (GameCanvas.heroStats[1] <= 0 && this.slot == 0) {
                    this.startAnim(3, 1);
                    GameCanvas.won = false;
                    GameCanvas.showingResult = true;
                    return;
                }
                break;
            case 4:
                if (this.animEnded) {
                    this.setState(11, 0, false);
                    StageManager.actors[this.slot + 1].flags[3] = true;
                    StageManager.actors[this.slot + 1].setState(13, 0, false);
                    StageManager.actors[this.slot + 1].posX = this.posX;
                    StageManager.actors[this.slot + 1].posY = this.posY;
                }
        }

    }

    /**
     * Kind 7's idle, walk and relocate states: state 2 moves the actor in one jump of position
     * when its animation ends, and state 3 plays out the arrival. This kind flips its facing when
     * facesAway(slot 6) is true, the opposite test from kinds 0, 11, 15 and 18.
     */
    public void updateKind7() {
        Actor player = StageManager.actors[0];
        if (this.stats[3] == 99) {
            this.checkContact(player);
            if (player.overlaps(this) && (player.state == 0 || player.state <= 17)) {
                player.startHitEffect(10, this.slot);
            }

            this.pushOther();
        }

        switch (this.state) {
            case 0:
                if (this.stats[3] == 99) {
                    this.tryRandomAction();
                    return;
                }

                if (this.facesAway(StageManager.actors[6])) {
                    this.setFacing(!this.flags[0]);
                }

                if (isLeftKey(false)) {
                    if (this.flags[0]) {
                        this.startAnim(2, 1);
                        this.stats[2] = 1;
                        return;
                    }

                    this.startAnim(1, 1);
                    return;
                }

                if (isRightKey(false)) {
                    if (!this.flags[0]) {
                        this.startAnim(2, 1);
                        this.stats[2] = 1;
                        return;
                    }

                    this.startAnim(1, 1);
                    return;
                }

                if (isUpKey(false)) {
                    this.stats[2] = 2;
                    this.startAnim(2, 1);
                    return;
                }

                if (isFireKey(false)) {
                    this.startAnim(4, 1);
                    return;
                }

                // isKey7 spends 100 of heroStats[3] to switch to kind 8; with less, nothing
                // happens.
                if (isKey7(false) && GameCanvas.heroStats[3] >= 100) {
                    GameCanvas.heroStats[3] -= 100;
                    this.setState(8, 0, false);
                    return;
                }
                return;
            case 1:
                if (this.stats[3] == 99) {
                    if (this.animEnded) {
                        this.startAnim(0, 1);
                    }
                    return;
                }

                if (isLeftOrRightKey(true)) {
                    ++this.stepCount;
                    return;
                }

                this.startAnim(0, 1);
                return;
            case 2:
                if (this.animEnded) {
                    if (this.stats[3] == 99) {
                        if (this.stats[2] == 9) {
                            // stats[2] 9, bought for 30 of heroStats[8] in pickRandomAction, lands
                            // the actor 20 pixels from the slot 0 actor on the side given by that
                            // actor's flags[0]. State 3 then switches to kind 8.
                            this.posX = player.posX + ((!player.flags[0] ? 20 : -20) << 8);
                            this.startAnim(3, 1);
                            return;
                        }

                        // The shift applies to the whole sum, so the pixel X is cameraX + 20 plus
                        // a value from 0 to screenWidth - 41. With cameraX 100 and screenWidth 240
                        // it falls between 120 and 319, at least 20 pixels inside each screen
                        // edge.
                        this.posX = StageManager.cameraX + 20 + Math.abs(GameCanvas.random.nextInt() % (GameCanvas.screenWidth - 40)) << 8;
                        this.startAnim(3, 1);
                        return;
                    }

                    if (this.stats[2] == 1) {
                        // stats[2] 1 moves the actor 40 pixels: toward smaller x with flags[0]
                        // set, and larger x otherwise.
                        this.posX -= (this.flags[0] ? 40 : -40) << 8;
                        this.startAnim(3, 1);
                    }

                    if (this.stats[2] == 2) {
                        this.posX = StageManager.cameraX + 20 + Math.abs(GameCanvas.random.nextInt() % (GameCanvas.screenWidth - 40)) << 8;
                        this.startAnim(3, 1);
                        return;
                    }
                }
                return;
            case 3:
                if (this.animEnded) {
                    if (this.stats[3] == 99) {
                        if (this.stats[2] == 9) {
                            this.setState(8, 0, false);
                            return;
                        }

                        this.startAnim(0, 1);
                        return;
                    }

                    if (this.stats[2] == 1 || this.stats[2] == 2) {
                        this.startAnim(0, 1);
                        return;
                    }
                }
                return;
            case 4:
                if (this.animEnded) {
                    this.startAnim(0, 1);
                    return;
                }
            default:
        }
    }

    /**
     * Kind 6 is entered from kind 0 state 0 by a held isLeftKey with flags[0] clear, or isRightKey
     * with it set. It lasts while that key stays held, then returns to kind 0 state 0.
     */
    public void updateKind6() {
        switch (this.state) {
            case 0:
                if (!this.flags[0]) {
                    if (!isLeftKey(false)) {
                        this.setState(0, 0, false);
                        return;
                    }
                } else if (!isRightKey(false)) {
                    this.setState(0, 0, false);
                }
            default:
        }
    }

    /**
     * Kind 3 holds kind 0's special moves and hit reactions. States 13 to 19 are the reactions set
     * by startHitEffect and checkContact, states 0, 2, 3, 6 and 11 are entered from kind 0 and
     * kind 2 inputs, and most paths end in kind 0 state 0. A stats[3] 99 actor runs the first
     * switch, where several exits wait for a tick without a new hit, and returns before the second
     * switch.
     */
    public void updateKind3() {
        this.prevState = this.state;
        Actor player = StageManager.actors[0];
        if (this.stats[3] == 99) {
            if (player.overlaps(this) && (player.state == 0 || player.state <= 17)) {
                player.startHitEffect(10, this.slot);
            }

            this.pushOther();
            switch (this.state) {
                case 0:
                    if (this.animEnded) {
                        this.startAnim(9, 1);
                        return;
                    }
                    break;
                case 2:
                    if (this.animEnded) {
                        this.setState(0, 0, false);
                        // When state 2 ends, the actor at the index findActorType(1, 11) returns
                        // switches to kind 14 state 0.
                        int idx = StageManager.findActorType(1, 11);
                        StageManager.actors[idx].setState(14, 0, false);
                        return;
                    }
                    break;
                case 3:
                    if (this.animEnded) {
                        this.startAnim(7, 1);
                        return;
                    }
                    break;
                case 6:
                    if (this.animEnded) {
                        this.setState(0, 0, false);
                        return;
                    }
                    break;
                case 7:
                    // Grabbing a ledge switches to kind 2 state 8, but landing or isKey0 in the
                    // same tick can still replace that state.
                    if (this.canClimbLedge()) {
                        this.setState(2, 8, false);
                    }

                    if (this.blockedBelow == 3 || this.blockedBelow == 4 || this.blockedBelow == 5 || this.blockedBelow == 6) {
                        this.startAnim(8, 1);
                        return;
                    }

                    if (this.isKey0(true)) {
                        this.setState(0, 11, false);
                        return;
                    }
                    break;
                case 8:
                    if (this.animEnded) {
                        this.setState(0, 0, false);
                        GameCanvas.pendingFlag = false;
                    }
                    break;
                case 9:
                    if (isFireKey(true)) {
                        this.setState(2, 7, false);
                        return;
                    }

                    if (this.animEnded) {
                        this.startAnim(12, 1);
                        return;
                    }
                    break;
                case 10:
                    if (this.animEnded) {
                        this.setState(0, 0, false);
                        return;
                    }
                    break;
                case 11:
                    // Any blockedBelow other than 0 and 3 to 6 drops the actor into kind 0 state
                    // 3. A read of the empty tile 0 keeps it in place.
                    if (this.blockedBelow != 4 && this.blockedBelow != 3 && this.blockedBelow != 5 && this.blockedBelow != 6 && this.blockedBelow != 0) {
                        this.setState(0, 3, false);
                    }

                    // As in updateKind2, the two overhead tile checks matter only on stage 18.
                    if (this.blockedAbove != 3 && (GameCanvas.tileTypeAt((this.posX >> 8) / 16, ((this.posY >> 8) / 16) - 4) != 3 && GameCanvas.tileTypeAt((this.posX >> 8) / 16, ((this.posY >> 8) / 16) - 3) != 3 || GameCanvas.stage != 18)) {
                        if (this.animEnded) {
                            this.setState(0, 0, false);
                        }

                        if (isKey1(true)) {
                            this.setState(0, 15, false);
                            return;
                        }
                    }
                    break;
                case 12:
                    if (isFireKey(true)) {
                        this.setState(2, 7, false);
                        return;
                    }

                    if (this.blockedBelow == 3 || this.blockedBelow == 4 || this.blockedBelow == 5 || this.blockedBelow == 6) {
                        this.startAnim(10, 1);
                        return;
                    }
                    break;
                case 13:
                    // checkContact runs each tick here and may switch state itself. Only a tick
                    // without a new hit lets the finished animation return to kind 0.
                    if (!this.checkContact(player) && this.animEnded) {
                        this.setState(0, 0, false);
                        return;
                    }
                    break;
                case 14:
                    if (!this.checkContact(player) && this.animEnded) {
                        this.startAnim(16, 1);
                        return;
                    }
                    break;
                case 15:
                    // Reaching state 15 with the relevant health at 0 or less restarts the state
                    // and ends the round: heroStats[6] for slot 6, heroStats[1] for slot 0.
                    if (GameCanvas.heroStats[6] <= 0 && this.stats[3] == 99 && this.slot == 6) {
                        this.startAnim(15, 1);
                        GameCanvas.won = true;
                        GameCanvas.showingResult = true;
                    } else if (GameCanvas.heroStats[1] <= 0 && this.slot == 0) {
                        this.startAnim(15, 1);
                        GameCanvas.won = false;
                        GameCanvas.showingResult = true;
                    }

                    if (!this.checkContact(player) && this.animEnded) {
                        this.setState(0, 0, false);
                        return;
                    }
                    break;
                case 16:
                    if (!this.checkContact(player) && (this.blockedBelow == 3 || this.blockedBelow == 4 || this.blockedBelow == 5 || this.blockedBelow == 6)) {
                        this.startAnim(17, 1);
                        return;
                    }
                    break;
                case 17:
                    if (this.animEnded) {
                        this.startAnim(15, 1);
                        return;
                    }
                    break;
                case 18:
                    if (!this.checkContact(player) && this.animEnded) {
                        this.startAnim(19, 1);
                        return;
                    }
                    break;
                case 19:
                    if (!this.checkContact(player) && this.animEnded) {
                        this.setState(0, 0, false);
                        return;
                    }
                    break;
                default:
                    break;
            }

            return;
        }

        // Copy of the switch above for actors without stats[3] 99. It has no checkContact gates in
        // states 13 to 17.
        switch (this.state) {
            case 0:
                if (this.animEnded) {
                    this.startAnim(9, 1);
                    return;
                }
                break;
            case 2:
                if (this.animEnded) {
                    this.setState(0, 0, false);
                    int idx = StageManager.findActorType(1, 11);
                    StageManager.actors[idx].setState(14, 0, false);
                    return;
                }
                break;
            case 3:
                if (this.animEnded) {
                    this.startAnim(7, 1);
                    return;
                }
                break;
            case 6:
                if (this.animEnded) {
                    this.setState(0, 0, false);
                    return;
                }
                break;
            case 7:
                if (this.canClimbLedge()) {
                    this.setState(2, 8, false);
                }

                if (this.blockedBelow == 3 || this.blockedBelow == 4 || this.blockedBelow == 5 || this.blockedBelow == 6) {
                    this.startAnim(8, 1);
                    return;
                }

                if (this.isKey0(true)) {
                    this.setState(0, 11, false);
                    return;
                }
                break;
            case 8:
                if (this.animEnded) {
                    this.setState(0, 0, false);
                    GameCanvas.pendingFlag = false;
                }
                break;
            case 9:
                if (isFireKey(true)) {
                    this.setState(2, 7, false);
                    return;
                }

                if (this.animEnded) {
                    this.startAnim(12, 1);
                    return;
                }
                break;
            case 10:
                if (this.animEnded) {
                    this.setState(0, 0, false);
                    return;
                }
                break;
            case 11:
                if (this.blockedBelow != 4 && this.blockedBelow != 3 && this.blockedBelow != 5 && this.blockedBelow != 6 && this.blockedBelow != 0) {
                    this.setState(0, 3, false);
                }

                if (this.blockedAbove != 3 && (GameCanvas.tileTypeAt((this.posX >> 8) / 16, ((this.posY >> 8) / 16) - 4) != 3 && GameCanvas.tileTypeAt((this.posX >> 8) / 16, ((this.posY >> 8) / 16) - 3) != 3 || GameCanvas.stage != 18)) {
                    if (this.animEnded) {
                        this.setState(0, 0, false);
                    }

                    if (isKey1(true)) {
                        this.setState(0, 15, false);
                        return;
                    }
                }
                break;
            case 12:
                if (isFireKey(true)) {
                    this.setState(2, 7, false);
                    return;
                }

                if (this.blockedBelow == 3 || this.blockedBelow == 4 || this.blockedBelow == 5 || this.blockedBelow == 6) {
                    this.startAnim(10, 1);
                    return;
                }
                break;
            case 13:
                if (this.animEnded) {
                    this.setState(0, 0, false);
                    return;
                }
                break;
            case 14:
                if (this.animEnded) {
                    this.startAnim(16, 1);
                    return;
                }
                break;
            case 15:
                if (GameCanvas.heroStats[6] <= 0 && this.stats[3] == 99 && this.slot == 6) {
                    this.startAnim(15, 1);
                    GameCanvas.won = true;
                    GameCanvas.showingResult = true;
                } else if (GameCanvas.heroStats[1] <= 0 && this.slot == 0) {
                    this.startAnim(15, 1);
                    GameCanvas.won = false;
                    GameCanvas.showingResult = true;
                }

                if (this.animEnded) {
                    this.setState(0, 0, false);
                    return;
                }
                break;
            case 16:
                if (this.blockedBelow == 3 || this.blockedBelow == 4 || this.blockedBelow == 5 || this.blockedBelow == 6) {
                    this.startAnim(17, 1);
                    return;
                }
                break;
            case 17:
                if (this.animEnded) {
                    this.startAnim(15, 1);
                    return;
                }
                break;
            case 18:
                if (!this.checkContact(player) && this.animEnded) {
                    this.startAnim(19, 1);
                    return;
                }
                break;
            case 19:
                if (!this.checkContact(player) && this.animEnded) {
                    this.setState(0, 0, false);
                    return;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Kind 2 holds states entered from canClimbLedge (8), runAction's wall jump (10), tryEnterDoor
     * (23) and kind 3 (7), plus the thrown-object state 29. In states 0 and 19 a direction key
     * sets timer to a turn code: 1 for isLeftKey and 4 for isRightKey when the key differs from
     * the side flags[0] selects, and 3 and 0 when it matches.
     */
    public void updateKind2() {
        Actor player = StageManager.actors[0];
        this.prevState = this.state;
        switch (this.state) {
            case 0:
                if (isLeftKey(true)) {
                    if (!this.flags[0]) {
                        this.startAnim(2, 1);
                        this.timer = 1;
                        return;
                    }

                    this.startAnim(2, 1);
                    this.timer = 3;
                    return;
                }

                if (isRightKey(true)) {
                    if (!this.flags[0]) {
                        this.startAnim(2, 1);
                        this.timer = 0;
                        return;
                    }

                    this.startAnim(2, 1);
                    this.timer = 4;
                    return;
                }

                if (this.animEnded) {
                    this.startAnim(19, 1);
                    return;
                }
                break;
            case 1:
                if (this.animEnded) {
                    this.setState(0, 0, false);
                    return;
                }
                break;
            case 2:
            case 4:
                // States 2 and 4 lead into 3 and 5, and entering state 3 with turn code 1 or 4
                // turns the actor. setFacing already negates cameraLeadX, so the extra negation
                // leaves its sign as it was before the turn.
                if (this.animEnded) {
                    this.startAnim(this.state + 1, 1);
                    if (this.state == 3) {
                        if (this.timer == 1) {
                            if (!this.flags[0]) {
                                this.setFacing(true);
                                this.cameraLeadX = -this.cameraLeadX;
                                return;
                            }
                        } else if (this.timer == 4 && this.flags[0]) {
                            this.setFacing(false);
                            this.cameraLeadX = -this.cameraLeadX;
                            return;
                        }
                    }
                }
                break;
            case 3:
            case 5:
                // Lost footing in state 3 or 5 switches to state 8 and snaps posX to a 16-pixel
                // column boundary: the pixel's column, plus one when flags[0] is clear, times 16.
                // Pixel X 37 gives 48 with flags[0] clear and 32 with it set.
                if (this.blockedBelow != 4 && this.blockedBelow != 3 && this.blockedBelow != 5 && this.blockedBelow != 6) {
                    // snap to the tile grid when leaving the ground
                    if (this.timer == 1) {
                        this.startAnim(8, 1);
                        this.setFacing(false);
                        this.cameraLeadX = -this.cameraLeadX;
                        this.posX = ((this.posX >> 8) / 16 + (this.flags[0] ? 0 : 1) << 4) << 8;
                        return;
                    }

                    if (this.timer == 4) {
                        this.startAnim(8, 1);
                        this.setFacing(true);
                        this.cameraLeadX = -this.cameraLeadX;
                        this.posX = ((this.posX >> 8) / 16 + (this.flags[0] ? 0 : 1) << 4) << 8;
                        return;
                    }

                    if (this.state == 5) {
                        this.startAnim(8, 1);
                        this.posX = ((this.posX >> 8) / 16 + (this.flags[0] ? 0 : 1) << 4) << 8;
                        return;
                    }

                    this.setState(0, 3, false);
                    return;
                }

                // With no direction held the actor returns to state 19, unless solid tile 3 blocks
                // the head. The two overhead checks, 4 and 3 rows up, apply only on stage 18.
                if (!isLeftOrRightKey(true) && this.blockedAbove != 3 && (GameCanvas.tileTypeAt((this.posX >> 8) / 16, ((this.posY >> 8) / 16) - 4) != 3 && GameCanvas.tileTypeAt((this.posX >> 8) / 16, ((this.posY >> 8) / 16) - 3) != 3 || GameCanvas.stage != 18)) {
                    this.startAnim(19, 1);
                    if (this.timer == 1) {
                        this.setFacing(false);
                        this.cameraLeadX = -this.cameraLeadX;
                    }

                    if (this.timer == 4) {
                        this.setFacing(true);
                        this.cameraLeadX = -this.cameraLeadX;
                        return;
                    }
                    break;
                }

                ++this.stepCount;
                return;
            case 7:
                // Landing from state 7 shakes the stage and hands over to kind 0 state 12.
                // Clearing pendingFlag makes the pendingFlag-gated moves of kind 0 states 2 and 14
                // available again.
                if (this.blockedBelow == 3 || this.blockedBelow == 4 || this.blockedBelow == 5 || this.blockedBelow == 6) {
                    StageManager.startShake(3, 3, 3);
                    this.setState(0, 12, false);
                    GameCanvas.pendingFlag = false;
                    return;
                }
                break;
            case 8:
                if (this.animEnded) {
                    this.startAnim(24, 1);
                    return;
                }
                break;
            case 9:
                if (this.animEnded) {
                    this.setState(0, 0, false);
                    GameCanvas.pendingFlag = false;
                }
                break;
            case 10:
                if (this.animEnded) {
                    this.startAnim(25, 1);
                    return;
                }
                break;
            case 11:
                if (this.canClimbLedge()) {
                    this.setState(2, 8, true);
                    return;
                }

                if (!isUpKey(false)) {
                    this.startAnim(25, 1);
                    return;
                }
                break;
            case 14:
                // Fire starts state 27 only when the next slot holds a kind 1 actor and the game
                // is not in state 94. When state 27 ends, that actor becomes the kind 2 state 29
                // object.
                if (isFireKey(true) && GameCanvas.state != 94 && StageManager.actors[this.slot + 1].kind == 1) {
                    this.startAnim(27, 1);
                    return;
                }

                // Holding a direction for more than 2 ticks moves into state 16 through turnTo,
                // which zeroes timer again. A fresh press only turns the actor and restarts state
                // 14.
                if (isLeftOrRightKey(true) && ++this.timer > 2) {
                    this.turnTo(16, 44);
                    this.stepCount = 0;
                    return;
                }

                if (isLeftOrRightKey(false)) {
                    // isLeftKey(true) reads keysDown, so the facing follows the key pressed this
                    // tick.
                    this.setFacing(isLeftKey(true));
                    this.startAnim(this.state, 1);
                    this.stepCount = 0;
                    return;
                }

                if (isDownKey(true)) {
                    this.startAnim(31, 1);
                }

                if (isUpKey(false)) {
                    this.startAnim(30, 1);
                    return;
                }
                break;
            case 16:
                if (!isLeftOrRightKey(true)) {
                    this.startAnim(14, 1);
                    return;
                }
                break;
            case 19:
                // isKey0 in state 19 switches to kind 3 state 2, whose end passes control to kind
                // 0 and a kind 14 actor.
                if (this.isKey0(true)) {
                    this.setState(3, 2, false);
                    return;
                }

                if (isFireKey(true)) {
                    this.startAnim(1, 1);
                    return;
                }

                if (isLeftKey(true)) {
                    if (!this.flags[0]) {
                        this.startAnim(2, 1);
                        this.timer = 1;
                        return;
                    }

                    this.startAnim(2, 1);
                    this.timer = 3;
                    return;
                }

                if (isRightKey(true)) {
                    if (!this.flags[0]) {
                        this.startAnim(2, 1);
                        this.timer = 0;
                        return;
                    }

                    this.startAnim(2, 1);
                    this.timer = 4;
                    return;
                }

                if (!isDownKey(true)) {
                    this.startAnim(20, 1);
                }

                // A blockedBelow of 0 keeps the actor in place; any other value outside 3 to 6
                // starts state 3.
                if (this.blockedBelow != 4 && this.blockedBelow != 3 && this.blockedBelow != 5 && this.blockedBelow != 6 && this.blockedBelow != 0) {
                    this.startAnim(3, 1);
                    return;
                }
                break;
            case 20:
                if (this.animEnded) {
                    this.startAnim(19, 1);
                    // startAnim(19) is replaced at once by the switch to kind 0 state 0.
                    this.setState(0, 0, false);
                    return;
                }
                break;
            case 21:
                if (this.animEnded) {
                    this.startAnim(7, 1);
                    return;
                }
                break;
            case 22:
                return;
            case 23:
                if (this.animEnded) {
                    this.setFacing(!this.flags[0]);
                    this.setState(0, 14, false);
                    return;
                }
                break;
            case 24:
                if (isUpKey(true)) {
                    this.startAnim(9, 1);
                    // This marks the actor as landed until the next moveStep resets blockedBelow,
                    // so checks that read blockedBelow treat it as grounded.
                    this.blockedBelow = 3;
                    return;
                }
                break;
            case 25:
                if (isUpKey(false)) {
                    this.startAnim(11, 1);
                }

                if (isDownKey(true)) {
                    this.startAnim(26, 1);
                }

                if (isLeftKey(true) && !this.flags[0]) {
                    this.startAnim(23, 1);
                }

                if (isRightKey(true) && this.flags[0]) {
                    this.startAnim(23, 1);
                    return;
                }
                break;
            case 26:
                if (!isDownKey(true)) {
                    this.startAnim(25, 1);
                }

                // While either side column at the actor's row holds solid tile 3, it stays.
                // Otherwise it drops into kind 0 state 4.
                if (GameCanvas.tileTypeAt((this.posX >> 8) / 16 + 1, (this.posY >> 8) / 16) == 3 || GameCanvas.tileTypeAt((this.posX >> 8) / 16 - 1, (this.posY >> 8) / 16) == 3) {
                    return;
                }

                this.setState(0, 4, false);
                return;
            case 27:
                if (this.animEnded) {
                    this.startAnim(14, 1);
                    StageManager.actors[this.slot + 1].setState(2, 29, false);
                    // The object takes the slot 0 actor's facing, not this actor's.
                    StageManager.actors[this.slot + 1].setFacing(player.flags[0]);
                    return;
                }
                break;
            case 29:
                // The object flies until it is more than 30 pixels past the screen edge it moves
                // toward, as flags[0] decides, or until it touches a wall. Then it becomes kind 1
                // state 8.
                if ((this.posX >> 8) - 30 > (StageManager.cameraX + GameCanvas.screenWidth) && !this.flags[0] || (this.posX >> 8) < StageManager.cameraX - 30 && this.flags[0] || this.blockedLeft == 3 || this.blockedRight == 3) {
                    this.setState(1, 8, false);
                    return;
                }
                break;
            case 30:
                if (!isUpKey(false)) {
                    this.startAnim(14, 1);
                    return;
                }
                break;
            case 31:
                if (!isDownKey(true)) {
                    this.startAnim(14, 1);
                    return;
                }
        }

    }

    /**
     * Drives stats[3] 99 actors in state 0 of kinds 0, 7, 11, 15 and 18. Each call flips flags[0]
     * when facesAway(slot 0) is false (true for kind 7) and counts delay up. When delay passes 5,
     * which is the sixth call starting from 0, it zeroes delay and runs pickRandomAction. It
     * returns true only on that acting call.
     */
    private boolean tryRandomAction() {
        if (this.state == 0 && this.kind == 0) {
            if (!this.facesAway(StageManager.actors[0])) {
                this.setFacing(!this.flags[0]);
            }

            ++this.delay;
            if (this.delay > 5) {
                this.delay = 0;
                this.pickRandomAction();
                return true;
            }
        }

        if (this.kind == 7 && this.state == 0) {
            if (this.facesAway(StageManager.actors[0])) {
                this.setFacing(!this.flags[0]);
            }

            ++this.delay;
            if (this.delay > 5) {
                this.delay = 0;
                this.pickRandomAction();
                return true;
            }
        }

        if (this.state == 0 && this.kind == 11) {
            if (!this.facesAway(StageManager.actors[0])) {
                this.setFacing(!this.flags[0]);
            }

            ++this.delay;
            if (this.delay > 5) {
                this.delay = 0;
                this.pickRandomAction();
                return true;
            }
        }

        if (this.state == 0 && this.kind == 15) {
            if (!this.facesAway(StageManager.actors[0])) {
                this.setFacing(!this.flags[0]);
            }

            ++this.delay;
            if (this.delay > 5) {
                this.delay = 0;
                this.pickRandomAction();
                return true;
            }
        }

        if (this.state == 0 && this.kind == 18) {
            if (!this.facesAway(StageManager.actors[0])) {
                this.setFacing(!this.flags[0]);
            }

            ++this.delay;
            if (this.delay > 5) {
                this.delay = 0;
                this.pickRandomAction();
                return true;
            }
        }

        return false;
    }

    private void pickRandomAction() {
        // nextInt() % 11 lies between -10 and 10, so the absolute value picks 0 to 10. Picks 0 and
        // 9, and any pick with no branch for this kind, do nothing, which leaves the actor idle
        // for another round of delay.
        int action = Math.abs(GameCanvas.random.nextInt() % 11);
        switch (action) {
            case 0:
                return;
            case 1:
                if (this.kind == 0 || this.kind == 7 || this.kind == 11 || this.kind == 15 || this.kind == 18) {
                    this.startAnim(1, 1);
                    return;
                }
                break;
            case 2:
                if (this.kind == 0) {
                    this.setState(3, 0, false);
                    return;
                }

                if (this.kind == 7) {
                    this.startAnim(2, 1);
                    this.stats[2] = 0;
                    return;
                }
                break;
            case 3:
                if (this.kind == 0) {
                    this.stats[2] = 3;
                    this.startAnim(2, 1);
                    return;
                }

                if (this.kind == 7) {
                    return;
                }

                if (this.kind == 11) {
                    this.stats[2] = 3;
                    this.startAnim(2, 1);
                    return;
                }
                break;
            case 4:
                if (this.kind == 0) {
                    this.stats[2] = 1;
                    this.startAnim(2, 1);
                    // The second startAnim replaces state 2 at once, so kind 0 ends in state 6
                    // with stats[2] 1.
                    this.startAnim(6, 1);
                    return;
                }

                if (this.kind == 7) {
                    this.startAnim(4, 1);
                    return;
                }

                if (this.kind == 11) {
                    this.setState(12, 0, false);
                    this.stats[2] = 1;
                    StageManager.actors[this.slot + 1].setState(14, 0, false);
                    return;
                }

                // Kind 15 becomes kind 16 and marks both objects with stats[2] 10, which
                // updateKind16 reads to report their outcome to slot 6.
                if (this.kind == 15) {
                    this.setState(16, 0, false);
                    this.timer = 0;
                    this.stats[2] = 0;
                    StageManager.actors[this.slot + 1].stats[2] = 10;
                    StageManager.actors[this.slot + 2].stats[2] = 10;
                    StageManager.actors[this.slot + 1].setFacing(this.flags[0]);
                    StageManager.actors[this.slot + 2].setFacing(this.flags[0]);
                    return;
                }

                if (this.kind == 18) {
                    this.setState(19, 0, false);
                    this.stats[2] = 0;
                    return;
                }
                break;
            case 5:
                // These specials cost 30 of heroStats[8], which startHitEffect and checkContact
                // raise. Kind 0 goes to kind 3 state 6, and kind 7 relocates next to slot 0 with
                // stats[2] 9.
                if (this.kind == 0 && GameCanvas.heroStats[8] >= 30) {
                    GameCanvas.heroStats[8] -= 30;
                    this.setState(3, 6, false);
                }

                if (this.kind == 7 && GameCanvas.heroStats[8] >= 30) {
                    GameCanvas.heroStats[8] -= 30;
                    this.startAnim(2, 1);
                    this.stats[2] = 9;
                    return;
                }
                break;
            case 6:
                if (this.kind == 0) {
                    this.startAnim(2, 1);
                    this.stats[2] = 2;
                }

                if (this.kind == 11) {
                    this.startAnim(2, 1);
                    this.stats[2] = 2;
                }

                if (this.kind == 15 || this.kind == 18) {
                    this.startAnim(4, 1);
                    this.stats[2] = 2;
                    return;
                }
                break;
            case 7:
                if (this.kind == 0) {
                    this.stats[2] = 1;
                    this.startAnim(2, 1);
                }

                if (this.kind == 11) {
                    this.startAnim(2, 1);
                    this.stats[2] = 1;
                }

                if (this.kind == 15 || this.kind == 18) {
                    this.startAnim(4, 1);
                    this.stats[2] = 1;
                    return;
                }
                break;
            case 8:
                if (this.kind == 0) {
                    this.startAnim(2, 1);
                    this.stats[2] = 0;
                }

                if (this.kind == 11) {
                    this.startAnim(2, 1);
                    this.stats[2] = 0;
                }

                if (this.kind == 15 || this.kind == 18) {
                    this.startAnim(4, 1);
                    this.stats[2] = 0;
                    return;
                }
                break;
            case 10:
                if (this.kind == 0) {
                    this.stats[2] = 0;
                    this.startAnim(6, 1);
                }

                if (this.kind == 11) {
                    this.stats[2] = 3;
                    this.setState(12, 0, false);
                    StageManager.actors[this.slot + 1].setState(14, 0, false);
                    return;
                }

                if (this.kind == 15) {
                    this.setState(16, 0, false);
                    this.timer = 1;
                    // stats[2] 10 on the thrower makes updateKind16 state 0 set ready, so its
                    // objects chain another throw.
                    this.stats[2] = 10;
                    StageManager.actors[this.slot + 1].stats[2] = 10;
                    StageManager.actors[this.slot + 2].stats[2] = 10;
                    StageManager.actors[this.slot + 1].setFacing(this.flags[0]);
                    StageManager.actors[this.slot + 2].setFacing(this.flags[0]);
                    return;
                }

                if (this.kind == 18) {
                    this.setState(19, 0, false);
                    this.stats[2] = 10;
                    return;
                }
            // Case 10 has no break and runs on into the empty cases.
            case 9:
            default:
        }
    }

    /**
     * Kind 0's states. A stats[3] 99 actor runs the first switch, where each step checks
     * checkContact first so a hit taken this tick has priority, and then returns. Otherwise state
     * 0 tests every key in turn, and a later match replaces the state set by an earlier one.
     */
    public void updateKind0() {
        if (this.stats[3] == 99) {
            this.pushOther();
            Actor player = StageManager.actors[0];
            if (player.overlaps(this) && (player.state == 0 || player.state <= 17)) {
                player.startHitEffect(10, this.slot);
            }

            switch (this.state) {
                case 0:
                    if (!this.checkContact(player)) {
                        this.tryRandomAction();
                        return;
                    }
                    break;
                case 1:
                    if (!this.checkContact(player) && this.animEnded) {
                        this.startAnim(0, 1);
                        return;
                    }
                    break;
                case 2:
                    if (!this.checkContact(player)) {
                        if (this.animEnded) {
                            this.startAnim(3, 1);
                        }

                        if (this.stats[2] == 1) {
                            this.velX = this.flags[0] ? 1024 : -1024;
                            return;
                        }

                        if (this.stats[2] == 2) {
                            this.velX = 0;
                            return;
                        }
                    }
                    break;
                case 3:
                case 4:
                    if (!this.checkContact(player)) {
                        if (this.stats[2] == 1) {
                            this.velX = this.flags[0] ? 1024 : -1024;
                        } else if (this.stats[2] == 2) {
                            this.velX = 0;
                        }

                        // An exact velY of 1792 (7 pixels a tick) together with stats[2] 3
                        // switches to kind 2 state 21.
                        if (this.velY == 1792 && this.stats[2] == 3) {
                            this.setState(2, 21, false);
                        }

                        if (this.blockedBelow == 3 || this.blockedBelow == 4 || this.blockedBelow == 5 || this.blockedBelow == 6) {
                            this.startAnim(0, 1);
                            return;
                        }
                    }
                    break;
                case 6:
                case 7:
                case 8:
                    // Unlike the player path, a computer-side combo step moves on at every
                    // animation end, and stats[2] 1 cuts it back to state 0.
                    if (!this.checkContact(player) && this.animEnded) {
                        this.startAnim(this.state + 1, 1);
                        if (this.stats[2] == 1) {
                            this.startAnim(0, 1);
                            return;
                        }
                    }
                    break;
                case 9:
                    if (!this.checkContact(player) && this.animEnded) {
                        this.startAnim(12, 1);
                        StageManager.startShake(3, 3, 3);
                        return;
                    }
                    break;
                case 12:
                    if (!this.checkContact(player) && this.animEnded) {
                        this.startAnim(0, 1);
                    }
                    break;
                default:
                    break;
            }

            return;
        }

        switch (this.state) {
            case 0:
                // Idling clears pendingFlag, so each airtime can use one pendingFlag-gated move
                // from states 2 and 14.
                GameCanvas.pendingFlag = false;
                if (!this.facesAway(StageManager.actors[6])) {
                    this.setFacing(!this.flags[0]);
                }

                // A blockedBelow of -1 means no downward probe recorded a tile since the last
                // moveStep.
                if (isFireKey(true) && this.blockedBelow != -1 && GameCanvas.state != 94) {
                    this.startAnim(6, 1);
                    this.timer = 0;
                }

                if (isUpKey(true)) {
                    this.startAnim(2, 1);
                    // Jumping stores a respawn point 10 pixels from the take-off spot: toward
                    // larger x with flags[0] set, smaller otherwise. Falling off stores one 14
                    // pixels out on the same side.
                    GameCanvas.respawnX = this.posX + ((this.flags[0] ? 10 : -10) << 8);
                    GameCanvas.respawnY = this.posY;
                    this.stats[2] = 2;
                }

                // A held isLeftKey with flags[0] clear, or isRightKey with it set, switches to
                // kind 6. The other pairing walks through turnTo, which sets the facing from the
                // keys held.
                if (isLeftKey(false)) {
                    if (!this.flags[0]) {
                        this.setState(6, 0, false);
                    } else {
                        this.turnTo(1, 44);
                    }
                }

                if (isRightKey(false)) {
                    if (this.flags[0]) {
                        this.setState(6, 0, false);
                    } else {
                        this.turnTo(1, 44);
                    }
                }

                // isKey7 spends 30 of heroStats[3] on kind 3 state 6; with less, nothing happens.
                if (isKey7(true) && GameCanvas.heroStats[3] >= 30) {
                    this.setState(3, 6, false);
                    GameCanvas.heroStats[3] -= 30;
                }

                if (isKey3(true)) {
                    if (!this.flags[0]) {
                        this.stats[2] = 0;
                    } else {
                        this.stats[2] = 1;
                    }

                    this.startAnim(2, 1);
                    if (this.stats[2] == 1) {
                        this.velX = this.flags[0] ? 1024 : -1024;
                    } else if (this.stats[2] == 2) {
                        this.velX = 0;
                    }
                }

                if (isKey1(true)) {
                    if (this.flags[0]) {
                        this.stats[2] = 0;
                    } else {
                        this.stats[2] = 1;
                    }

                    this.startAnim(2, 1);
                    if (this.stats[2] == 1) {
                        this.velX = this.flags[0] ? 1024 : -1024;
                    } else if (this.stats[2] == 2) {
                        this.velX = 0;
                    }
                }

                // Here blockedBelow 0 keeps state 0 while -1 starts the fall. In state 1 below,
                // both 0 and -1 start it.
                if (this.blockedBelow != 4 && this.blockedBelow != 3 && this.blockedBelow != 5 && this.blockedBelow != 6 && this.blockedBelow != 0) {
                    GameCanvas.respawnX = this.posX + ((this.flags[0] ? 14 : -14) << 8);
                    GameCanvas.respawnY = this.posY;
                    this.startAnim(4, 1);
                    return;
                }
                break;
            case 1:
                if (isUpKey(true)) {
                    this.startAnim(2, 1);
                    GameCanvas.respawnX = this.posX + ((this.flags[0] ? 10 : -10) << 8);
                    GameCanvas.respawnY = this.posY;
                    return;
                }

                if (isLeftOrRightKey(true)) {
                    ++this.stepCount;
                } else {
                    this.startAnim(0, 1);
                }

                if (this.blockedBelow != 4 && this.blockedBelow != 3 && this.blockedBelow != 5 && this.blockedBelow != 6) {
                    GameCanvas.respawnX = this.posX + ((this.flags[0] ? 14 : -14) << 8);
                    GameCanvas.respawnY = this.posY;
                    this.startAnim(4, 1);
                    return;
                }
                break;
            case 2:
            case 14:
                if (this.stats[2] == 1) {
                    this.velX = this.flags[0] ? 1024 : -1024;
                } else if (this.stats[2] == 2) {
                    this.velX = 0;
                }

                // In the air, tryEnterDoor and canClimbLedge come first, and each ends the tick
                // when it switches kind. isKey0 then picks runAction(4) when canWallJump allows
                // and the stage is not roundLimit, and runAction(2) otherwise.
                if (!this.tryEnterDoor()) {
                    if (this.canClimbLedge()) {
                        this.setState(2, 8, true);
                        return;
                    }

                    if (this.animEnded) {
                        this.startAnim(3, 1);
                    }

                    if (this.isKey0(true)) {
                        if (this.canWallJump() && GameCanvas.stage != GameCanvas.roundLimit) {
                            this.runAction(4);
                            return;
                        }

                        this.runAction(2);
                        return;
                    }

                    // pendingFlag allows one state 10 move per airtime: up, isKey1 or isKey3 sets
                    // it, and the landing states clear it.
                    if (isUpKey(true) && !GameCanvas.pendingFlag) {
                        this.startAnim(10, 1);
                        GameCanvas.pendingFlag = true;
                    }

                    if (isKey1(true)) {
                        if (!GameCanvas.pendingFlag) {
                            this.startAnim(10, 1);
                            GameCanvas.pendingFlag = true;
                            this.delay = 10;
                            return;
                        }

                        break;
                    }

                    if (isKey3(true) && !GameCanvas.pendingFlag) {
                        this.startAnim(10, 1);
                        GameCanvas.pendingFlag = true;
                        this.delay = 11;
                        return;
                    }
                }
                break;
            case 3:
            case 4:
                if (this.stats[2] == 1) {
                    this.velX = this.flags[0] ? 1024 : -1024;
                } else if (this.stats[2] == 2) {
                    this.velX = 0;
                }

                if (this.blockedBelow == 3 || this.blockedBelow == 4 || this.blockedBelow == 5 || this.blockedBelow == 6) {
                    this.startAnim(0, 1);
                    return;
                }
                break;
            case 5:
                if (this.animEnded) {
                    this.startAnim(0, 1);
                    return;
                }
                break;
            case 6:
            case 7:
            case 8:
                // In combo states 6 to 8, a buffered fire press advances to the next state when
                // the animation ends, and otherwise the actor returns to state 0. State 8 leads to
                // 9, which plays state 12 and shakes the stage.
                if (isKey7(true)) {
                    this.setState(3, 6, false);
                }

                if (isFireKey(true)) {
                    this.ready = true;
                }

                if (this.animEnded) {
                    if (this.ready) {
                        this.ready = false;
                        this.startAnim(this.state + 1, 1);
                    } else {
                        this.startAnim(0, 1);
                    }
                }

                if (this.blockedBelow != 4 && this.blockedBelow != 3 && this.blockedBelow != 5 && this.blockedBelow != 6 && this.blockedBelow != 0) {
                    this.startAnim(3, 1);
                }

                if (isDownKey(true)) {
                    this.setState(3, 11, false);
                }

                // The key on the side opposite the facing test (isRightKey with flags[0] set,
                // isLeftKey with it clear) cancels the combo into kind 3 state 0.
                if (this.flags[0] && isRightKey(true)) {
                    this.setState(3, 0, false);
                    return;
                }

                if (!this.flags[0] && isLeftKey(true)) {
                    this.setState(3, 0, false);
                    return;
                }
                break;
            case 9:
                if (this.animEnded) {
                    this.startAnim(12, 1);
                    StageManager.startShake(3, 3, 3);
                }

                if (this.blockedBelow != 4 && this.blockedBelow != 3 && this.blockedBelow != 5 && this.blockedBelow != 6 && this.blockedBelow != 0) {
                    this.startAnim(3, 1);
                    return;
                }
                break;
            case 10:
                // States 10 and 11 still allow isKey0, tryEnterDoor and canClimbLedge, and fire in
                // state 10 switches to kind 2 state 21.
                if (this.isKey0(true)) {
                    if (this.canWallJump() && GameCanvas.stage != GameCanvas.roundLimit) {
                        this.runAction(4);
                        return;
                    }

                    this.runAction(2);
                    return;
                }

                if (isFireKey(true)) {
                    this.setState(2, 21, false);
                }

                if (!this.tryEnterDoor()) {
                    if (this.canClimbLedge()) {
                        this.setState(2, 8, false);
                        return;
                    }

                    if (this.animEnded) {
                        this.startAnim(11, 1);
                        return;
                    }
                }
                break;
            case 11:
                if (this.isKey0(true)) {
                    if (this.canWallJump() && GameCanvas.stage != GameCanvas.roundLimit) {
                        this.runAction(4);
                        return;
                    }

                    this.runAction(2);
                    return;
                }

                if (!this.tryEnterDoor()) {
                    if (this.canClimbLedge()) {
                        this.setState(2, 8, true);
                        return;
                    }

                    // Landing from state 11 plays state 5 and clears pendingFlag, allowing the
                    // next airtime's move.
                    if (this.blockedBelow == 3 || this.blockedBelow == 4 || this.blockedBelow == 5 || this.blockedBelow == 6) {
                        this.startAnim(5, 1);
                        GameCanvas.pendingFlag = false;
                        return;
                    }
                }
                break;
            case 12:
                if (this.animEnded) {
                    this.startAnim(0, 1);
                }

                if (isDownKey(true)) {
                    this.setState(3, 11, false);
                }
                break;
            case 22:
                if (this.animEnded) {
                    this.startAnim(0, 1);
                    return;
                }
                break;
            case 23:
                if (this.animEnded) {
                    this.startAnim(24, 1);
                    return;
                }
                break;
            case 24:
                // State 24 waits for landing, then plays state 22, which returns to state 0.
                if (this.blockedBelow != 3 && this.blockedBelow != 4 && this.blockedBelow != 5 && this.blockedBelow != 6) {
                    break;
                }

                this.startAnim(22, 1);
                return;
            default:
                break;
        }

    }

    /**
     * Kinds 7, 16, 24, 25 and 30 always count as on screen, so they always animate. Other actors
     * count only when their hit box overlaps the camera view widened by 100 pixels on each side.
     * For example, with cameraX 200 and screenWidth 240, the box's left edge must be at most 540
     * and its right edge at least 100.
     */
    public static boolean isOnScreen(Actor actor) {
        if (actor.kind != 7 && actor.kind != 24 && actor.kind != 25 && actor.kind != 30 && actor.kind != 16) {
            if ((actor.posX >> 8) + actor.hitBox[0] <= StageManager.cameraX + GameCanvas.screenWidth + 100 && (actor.posX >> 8) + actor.hitBox[2] >= StageManager.cameraX - 100 && (actor.posY >> 8) + actor.hitBox[1] <= StageManager.cameraY + GameCanvas.screenHeight + 100 && (actor.posY >> 8) + actor.hitBox[3] >= StageManager.cameraY - 100) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Moves by one tick of velocity in equal sub-steps, probing tiles after each. It returns false
     * without moving, and without resetting the blocked* values, when both velocities are 0. For
     * tileWidth 16, velX 4096 and velY 1792: 4096 / 16 = 256, >> 8 = 1; 1792 / 16 = 112, >> 8 = 0;
     * so steps = 2, with X moving 2048 (8 pixels) and Y 896 per sub-step.
     */
    public boolean moveStep(boolean resolveCollision) {
        int velocityX = this.velX;
        int velocityY = this.velY;
        if (velocityX == 0 && velocityY == 0) {
            return false;
        }

        // split the move into steps no longer than one tile
        int maxVel = Math.abs(velocityX / GameCanvas.tileWidth) >> 8;
        int yRatio = Math.max(maxVel, Math.abs(velocityY / GameCanvas.tileHeight) >> 8);
        int steps = yRatio + 1;
        int stepX = velocityX / steps;
        int stepY = velocityY / steps;

        // Every edge starts at -1, so later tests can tell an edge no probe reached this tick from
        // one that found tile type 0.
        this.blockedLeft = this.blockedRight = this.blockedAbove = this.blockedBelow = -1;
        // Kinds 1 and 16 skip the ground, wall and camera checks on horizontal motion.
        if (this.kind != 1 && this.kind != 16) {
            boolean movingRight = stepX > 0;
            int footRow = ((this.posY >> 8) + this.hitBox[3] + 1) / GameCanvas.tileHeight;

            // is there ground beside the leading edge
            boolean groundAhead;
            checkGround:
            {
                int column;
                if (!movingRight) {
                    column = ((this.posX >> 8) + this.hitBox[0] - 1) / GameCanvas.tileWidth;
                } else {
                    column = ((this.posX >> 8) + this.hitBox[2] + 1) / GameCanvas.tileWidth;
                    if ((this.posX >> 8) + this.hitBox[2] + 1 >= GameCanvas.mapWidth[0] * GameCanvas.tileWidth) {
                        groundAhead = false;
                        break checkGround;
                    }
                }

                // Ground counts as ahead when the foot-row tile next to the probe column (one
                // column toward larger x with flags[0] set, toward smaller x otherwise) is type 3
                // or more, and the tile below the probe column is not a slope 5 or 6.
                groundAhead = GameCanvas.tileTypeAt(column + (this.flags[0] ? 1 : -1), footRow) >= 3
                        && GameCanvas.tileTypeAt(column, footRow + 1) != 5
                        && GameCanvas.tileTypeAt(column, footRow + 1) != 6;
            }

            // Horizontal motion is dropped when stepY is 0 and there is no ground ahead, when a
            // peek finds a wall on the moving side, or when the point 16 pixels ahead leaves the
            // camera range. For example, with minCameraX 0, moving left at pixel X 16 stops, since
            // 16 - 16 = 0.
            if (groundAhead || stepY != 0) {
                if (!(this.probeHorizontal(-1, true) && !movingRight || this.probeHorizontal(1, true) && movingRight)) {
                    // keep inside the camera range
                    int ahead = (this.posX >> 8) + (movingRight ? 16 : -16);
                    if (ahead >= StageManager.maxCameraX + GameCanvas.screenWidth && movingRight || ahead <= StageManager.minCameraX && !movingRight) {
                        stepX = 0;
                    }
                } else {
                    stepX = 0;
                }
            } else {
                stepX = 0;
            }
        }

        // Once a sub-step hits a tile, the zeroed step keeps the actor at the snapped position for
        // the remaining sub-steps.
        for (int step = 0; step < steps; step++) {
            this.posX += stepX;
            if (this.velX != 0) {
                boolean hitX;
                if (this.velX > 0) {
                    hitX = this.probeHorizontal(1, false);
                } else {
                    hitX = this.probeHorizontal(-1, false);
                }
                if (hitX) {
                    stepX = 0;
                }
            }

            this.posY += stepY;
            if (this.velY != 0) {
                boolean hitY;
                if (this.velY > 0) {
                    hitY = this.probeVertical(1, false);
                } else {
                    hitY = this.probeVertical(-1, false);
                }
                if (hitY) {
                    stepY = 0;
                }
            }
        }

        // stepY is 0 after a vertical hit, and also when velY is smaller in size than steps, for
        // example velY 1 over 2 steps. Either way velY is cleared, and accelY is cleared too only
        // when moving down.
        if (stepY == 0) {
            if (this.velY > 0) {
                this.accelY = 0;
            }
            this.velY = 0;
        }

        // Edges not recorded during the move are peeked afterwards, on every side the actor is not
        // moving away from, so a resting actor learns all four.
        if (this.blockedLeft == -1 && this.velX <= 0) {
            this.probeHorizontal(-1, true);
        }

        if (this.blockedRight == -1 && this.velX >= 0) {
            this.probeHorizontal(1, true);
        }

        if (this.blockedAbove == -1 && this.velY <= 0) {
            this.probeVertical(-1, true);
        }

        if (this.blockedBelow == -1 && this.velY >= 0) {
            this.probeVertical(1, true);
        }

        return true;
    }

    /**
     * The key helpers return false while a dialog or the cards are open, and isUpKey only
     * while a dialog is open. held reads the keys held (lastKeys) when true and those pressed
     * this frame (keysDown) when false; pressed, in isUpKey, isLeftKey, isRightKey and isKey7,
     * is the other way round.
     */
    private static boolean isFireKey(boolean held) {
        if (!GameCanvas.dialogActive && !GameCanvas.cardsOpen) {
            if (((held ? GameCanvas.lastKeys : GameCanvas.keysDown) & 16416) != 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean isDownKey(boolean unused) {
        if (!GameCanvas.dialogActive && !GameCanvas.cardsOpen) {
            if ((GameCanvas.lastKeys & 2304) != 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean isUpKey(boolean pressed) {
        if (!GameCanvas.dialogActive) {
            if (((pressed ? GameCanvas.keysDown : GameCanvas.lastKeys) & 1028) != 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean isLeftKey(boolean pressed) {
        if (!GameCanvas.dialogActive && !GameCanvas.cardsOpen) {
            if (((pressed ? GameCanvas.keysDown : GameCanvas.lastKeys) & 4112) != 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean isLeftOrRightKey(boolean held) {
        if (!GameCanvas.dialogActive && !GameCanvas.cardsOpen) {
            if (((held ? GameCanvas.lastKeys : GameCanvas.keysDown) & 12368) != 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean isRightKey(boolean pressed) {
        if (!GameCanvas.dialogActive && !GameCanvas.cardsOpen) {
            if (((pressed ? GameCanvas.keysDown : GameCanvas.lastKeys) & 8256) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * isKey9, isKey3, isKey1 and isKey0 always read keysDown, and isDownKey always reads
     * lastKeys.
     */
    private static boolean isKey9(boolean unused) {
        if (!GameCanvas.dialogActive && !GameCanvas.cardsOpen) {
            if ((GameCanvas.keysDown & 512) != 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean isKey3(boolean unused) {
        if (!GameCanvas.dialogActive && !GameCanvas.cardsOpen) {
            if ((GameCanvas.keysDown & 8) != 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean isKey7(boolean pressed) {
        if (!GameCanvas.dialogActive && !GameCanvas.cardsOpen) {
            if (((pressed ? GameCanvas.keysDown : GameCanvas.lastKeys) & 128) != 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean isKey1(boolean unused) {
        if (!GameCanvas.dialogActive && !GameCanvas.cardsOpen) {
            if ((GameCanvas.keysDown & 2) != 0) {
                return true;
            }
        }
        return false;
    }

    private boolean isKey0(boolean unused) {
        if (!GameCanvas.dialogActive && !GameCanvas.cardsOpen && this.stats[3] != 99) {
            if ((GameCanvas.keysDown & 1) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turning negates velocity, acceleration and cameraLeadX and mirrors the hit box in place. It
     * does nothing when the facing is unchanged.
     */
    private void setFacing(boolean dir) {
        if (this.flags[0] == dir)
            return;
        this.flags[0] = dir;
        this.velX = -this.velX;
        this.accelX = -this.accelX;
        this.cameraLeadX = -this.cameraLeadX;
        this.computeHitBox();
    }

    /**
     * This restarts the animation at frame 0 and reloads velX, velY, accelX and accelY from four
     * motion entries per state. X values are negated when flags[0] is set and Y values when
     * flags[1] is set. Any velocity a caller wants must be set after this call, or it is
     * overwritten.
     */
    final void startAnim(int newState, int kind) {
        this.animEnded = false;
        this.state = newState;
        // State -1 clears the frame and gives an all-zero box, while velocity and acceleration
        // keep their last values. The kind parameter is not read.
        if (this.state == -1) {
            this.frame = -1;
            this.frameIndex = -1;
            this.computeHitBox();
        } else {
            this.frameIndex = 0;
            this.frameTick = 0;
            this.frame = this.anim.getFrameValue(this.state, this.frameIndex);
            this.stopped = false;
            this.computeHitBox();
            // The motion table has four entries per state: velX, velY, accelX and accelY. For
            // example, state 5 reads entries 20 to 23.
            this.velX = this.anim.motion[this.state << 2];
            if (this.flags[0])
                this.velX = -this.velX;
            this.velY = this.anim.motion[(this.state << 2) + 1];
            if (this.flags[1])
                this.velY = -this.velY;
            this.accelX = this.anim.motion[(this.state << 2) + 2];
            if (this.flags[0])
                this.accelX = -this.accelX;
            this.accelY = this.anim.motion[(this.state << 2) + 3];
            if (this.flags[1])
                this.accelY = -this.accelY;
        }
    }

    /**
     * The boxes table holds 8 signed bytes per frame: the body box (left, top, right, bottom) in
     * bytes 0 to 3 and the attack box in bytes 4 to 7. When frame is -1 or there is no boxes table,
     * the box stays all zeros.
     */
    private int[] computeHitBox() {
        for (int i = 0; i < 4; ++i) {
            this.hitBox[i] = 0;
        }

        byte[] boxes = this.anim.boxes;
        if (this.frame != -1 && boxes != null) {
            // startAnim stores getFrameValue unmasked, so masking here keeps the box index
            // non-negative for frame numbers held as negative bytes.
            this.frame &= 255;
            this.hitBox[1] = boxes[(this.frame << 3) + 1];
            this.hitBox[3] = boxes[(this.frame << 3) + 3];
            // Mirroring swaps and negates the left and right bytes, so a box from -8 to 10 becomes
            // -10 to 8.
            if (this.flags[0]) {
                this.hitBox[0] = (byte) (-boxes[(this.frame << 3) + 2]);
                this.hitBox[2] = (byte) (-boxes[this.frame << 3]);
            } else {
                this.hitBox[0] = boxes[this.frame << 3];
                this.hitBox[2] = boxes[(this.frame << 3) + 2];
            }
        }

        return this.hitBox;
    }

    /**
     * Tests other's attack box for the current frame against this actor's body box. It also
     * refreshes other.attackBox.
     */
    final boolean overlaps(Actor other) {
        byte[] boxes = other.anim.boxes;
        int i = 0;

        while (i < 4) {
            other.attackBox[i] = 0;
            ++i;
        }

        // the attack box is stored after the body box of each frame
        if (other.frame != -1 && boxes != null) {
            other.attackBox[1] = boxes[(other.frame << 3) + 4 + 1];
            other.attackBox[3] = boxes[(other.frame << 3) + 4 + 3];
            if (other.flags[0]) {
                other.attackBox[0] = -boxes[(other.frame << 3) + 4 + 2];
                other.attackBox[2] = -boxes[(other.frame << 3) + 4];
            } else {
                other.attackBox[0] = boxes[(other.frame << 3) + 4];
                other.attackBox[2] = boxes[(other.frame << 3) + 4 + 2];
            }
        }

        // A zero-width attack box (left equal to right) means the frame attacks nothing. Otherwise
        // the boxes are compared in pixels after shifting the attacker's box by dx and dy, its
        // position minus this actor's, with the shift done after the subtraction. For example, dx
        // 10 with attack box 0 to 20 against body -10 to 10 passes, since 10 is not above 10 and
        // 30 is at least -10.
        int[] otherBox = other.attackBox;
        if (otherBox[0] != otherBox[2]) {
            int[] ownBox = this.getHitBox();
            int dx = other.posX - this.posX >> 8;
            int dy = other.posY - this.posY >> 8;
            if (dx + otherBox[0] > ownBox[2] || dy + otherBox[1] > ownBox[3]) {
                return false;
            }
            if (dx + otherBox[2] >= ownBox[0] && dy + otherBox[3] >= ownBox[1]) {
                return true;
            }
        }
        return false;
    }

    /**
     * hitBox is allocated with the object, so this returns the live array that computeHitBox
     * fills, not a copy.
     */
    private int[] getHitBox() {
        if (this.hitBox == null) {
            this.computeHitBox();
        }

        return this.hitBox;
    }

    /**
     * Applies a hit on this actor, which callers make the slot 0 actor, by the actor at
     * attackerSlot. The attacker's kind replaces power with a fixed damage and may set heavy and
     * lockTime. heroStats[1] drops by the damage, heroStats[8] gains 2 and heroStats[3] gains 1,
     * each gain capped by heroStats[9] and heroStats[4]. The victim then switches into a reaction
     * state by its own kind, with harsher states once heroStats[1] is 0 or less.
     */
    final void startHitEffect(int power, int attackerSlot) {
        // A nonzero lockTime drops the hit entirely: no startHit, damage or gains.
        if (this.lockTime != 0) {
            return;
        }

        Actor attacker = StageManager.actors[attackerSlot];
        GameCanvas.startHit(1);

        int damage = power;
        boolean heavy = false;
        switch (attacker.kind) {
            case 0:
                damage = 3;
                break;
            case 2:
                damage = 4;
                break;
            case 3:
                // this.state is the victim's state, so a kind 3 attacker does 1 damage to a victim
                // in state 6 and the full power otherwise.
                if (this.state == 6) {
                    damage = 1;
                }
                heavy = true;
                break;
            case 7:
            case 8:
            case 9:
                damage = 5;
                if (attacker.kind == 9) {
                    heavy = true;
                }
                this.lockTime = 3;
                break;
            case 11:
            case 12:
                damage = 1;
                this.lockTime = 3;
                break;
            // A kind 16 or 17 hit also ends that attack: the hitting actor goes to state 2, and
            // slot 6 resets its chain count and returns to kind 17.
            case 16:
            case 17:
                attacker.startAnim(2, 1);
                StageManager.actors[6].stats[1] = 0;
                StageManager.actors[6].setState(17, 0, false);
                damage = 8;
                break;
            case 19:
                damage = 8;
                this.lockTime = 2;
        }

        GameCanvas.heroStats[8] += 2;

        GameCanvas.heroStats[1] -= damage;

        if (GameCanvas.heroStats[8] > GameCanvas.heroStats[9]) {
            GameCanvas.heroStats[8] = GameCanvas.heroStats[9];
        }

        ++GameCanvas.heroStats[3];
        if (GameCanvas.heroStats[3] > GameCanvas.heroStats[4]) {
            GameCanvas.heroStats[3] = GameCanvas.heroStats[4];
        }

        if (GameCanvas.heroStats[1] > 0) {
            switch (this.kind) {
                case 0:
                case 2:
                case 3:
                    // Only tile 3 counts as ground here, so standing on tile 4 or a slope gets the
                    // airborne reaction.
                    if (this.blockedBelow == 3) {
                        if (heavy) {
                            this.setState(3, 18, false);
                        } else {
                            this.setState(3, 13, false);
                            // A light hit from an attacker in state 12 turns the stagger into
                            // state 14.
                            if (attacker.state == 12) {
                                this.setState(3, 14, false);
                            }
                        }
                    } else {
                        this.setState(3, 14, false);
                    }
                    break;
                case 7:
                    if (attacker.state == 12) {
                        this.setState(10, 0, false);
                    }
                    break;
                case 11:
                case 21:
                    // Kind 11 and 21 reactions also switch the companion at slot + 1 to kind 13;
                    // its flags[3] is set for the grounded stagger and cleared for the airborne
                    // one.
                    if (this.blockedBelow == 3) {
                        this.setState(11, 7, false);
                        StageManager.actors[this.slot + 1].flags[3] = true;
                        StageManager.actors[this.slot + 1].setState(13, 7, false);
                    } else {
                        this.setState(21, 1, false);
                        StageManager.actors[this.slot + 1].flags[3] = false;
                        StageManager.actors[this.slot + 1].setState(13, 0, false);
                    }
                    break;
                case 15:
                case 16:
                case 17:
                    if (this.blockedBelow == 3) {
                        this.setState(15, 2, false);
                    } else {
                        this.setState(17, 1, false);
                    }
                    break;
            }
        } else {
            // At 0 or less, every listed kind goes to its knockdown state, and kinds not listed
            // keep their state.
            switch (this.kind) {
                case 0:
                case 2:
                case 3:
                    this.setState(3, 14, false);
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                    this.setState(10, 0, false);
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                case 21:
                    this.setState(21, 1, false);
                    StageManager.actors[this.slot + 1].flags[3] = false;
                    StageManager.actors[this.slot + 1].setState(13, 0, false);
                    break;
                case 15:
                case 16:
                case 17:
                    this.setState(17, 1, false);
                    break;
                case 18:
                case 19:
                case 20:
                    this.setState(20, 1, false);
                    break;
            }
        }
    }

    /**
     * Applies a hit on this actor by whatever actor StageManager.findOverlapping returns; other is
     * only tested for state and kind. It returns false with no effect when other's state is
     * negative, nothing overlaps, the hitter's kind is above 0 and not 2 while its stats[3] is not
     * 0, lockTime is set, or other is kind 16 in state 1 or 3. Otherwise heroStats[6] drops by an
     * amount set by the hitter's kind and state, heroStats[3] and heroStats[8] rise with caps, a
     * reaction state is set, and it returns true.
     */
    final boolean checkContact(Actor other) {
        Actor hitter = StageManager.findOverlapping(this);
        if (other.state < 0) {
            return false;
        } else if (hitter == null) {
            return false;
        } else if (hitter.kind > 0 && hitter.kind != 2 && hitter.stats[3] != 0) {
            return false;
        } else if (this.lockTime != 0) {
            return false;
        } else if (other.kind == 16 && (other.state == 1 || other.state == 3)) {
            return false;
        } else {
            // Only a hit on slot 6 calls startHit(0).
            if (this.slot == 6) {
                GameCanvas.startHit(0);
            }

            // heavy picks the knockdown over the stagger in the reaction switch below.
            boolean heavy = false;
            switch (hitter.kind) {
                case 0:
                    switch (hitter.state) {
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            GameCanvas.heroStats[6] -= 2;
                            GameCanvas.heroStats[3] += 2;
                            break;
                        case 12:
                            GameCanvas.heroStats[6] -= 4;
                            GameCanvas.heroStats[3] += 5;
                            heavy = true;
                    }
                    break;
                case 3:
                    if (hitter.state == 6) {
                        heavy = true;
                        GameCanvas.heroStats[6]--;
                    }
                    break;
                case 7:
                case 8:
                    GameCanvas.heroStats[6] -= 1;
                    GameCanvas.heroStats[3] += 2;
                    break;
                case 9:
                    GameCanvas.heroStats[6] -= 2;
                    GameCanvas.heroStats[3] += 2;
                    heavy = true;
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    // A kind 11 to 14 hitter in state 5, the release after a kind 12 charge, takes
                    // delay / 2 and sets lockTime 6. For example, a release at delay 41 takes 20.
                    // States below 3 take 2 and state 3 takes 4.
                    if (hitter.state == 5) {
                        GameCanvas.heroStats[6] -= hitter.delay / 2;
                        GameCanvas.heroStats[3] += 2;
                        heavy = true;
                        this.lockTime = 6;
                    }
                    if (hitter.state < 3) {
                        GameCanvas.heroStats[6] -= 2;
                        GameCanvas.heroStats[3] += 2;
                    }
                    if (hitter.state == 3) {
                        GameCanvas.heroStats[6] -= 4;
                        GameCanvas.heroStats[3] += 2;
                        heavy = true;
                    }
                    break;
                case 16:
                    if (this.state == 3) {
                        heavy = true;
                    }
                    GameCanvas.heroStats[6] -= 2;
                    GameCanvas.heroStats[3] += 2;
                    // When slot 6 is hit by an object, the object goes to state 2. Its thrower
                    // (slot 6 when the object carries stats[3] 99, else slot 0) then either
                    // chains, if it has a buffered press, or resets its count and returns to kind
                    // 17.
                    if (this.slot == 6) {
                        int leaderSlot = 0;
                        if (hitter.stats[3] == 99) {
                            leaderSlot = 6;
                        }
                        if (hitter.kind != 16 && hitter.stats[2] != 10) {
                            break;
                        }
                        hitter.startAnim(2, 1);
                        if (StageManager.actors[leaderSlot].ready) {
                            StageManager.actors[leaderSlot].ready = false;
                            StageManager.actors[leaderSlot].startAnim(0, 1);
                            StageManager.actors[leaderSlot].stats[1]++;
                        } else {
                            StageManager.actors[leaderSlot].stats[1] = 0;
                            StageManager.actors[leaderSlot].setState(17, 0, false);
                        }
                    }

                    break;
                case 19:
                    if (this.state == 3) {
                        heavy = true;
                    }

                    GameCanvas.heroStats[6] -= 2;
                    GameCanvas.heroStats[3] += 2;
            }

            // Only the gains are capped. heroStats[6] may go below 0, which the round-end checks
            // treat the same as 0.
            if (GameCanvas.heroStats[3] > GameCanvas.heroStats[4]) {
                GameCanvas.heroStats[3] = GameCanvas.heroStats[4];
            }

            GameCanvas.heroStats[8]++;
            if (GameCanvas.heroStats[8] > GameCanvas.heroStats[9]) {
                GameCanvas.heroStats[8] = GameCanvas.heroStats[9];
            }

            // On the ground (blockedBelow 3), a light hit staggers the actor. Heavy hits, airborne
            // hits and 0 remaining health knock it down.
            switch (this.kind) {
                // A grounded light hit staggers into state 13, or 14 when the hitter is in state
                // 12 or a kind 12 actor in state 3. Any health at 0 or less overrides this with
                // state 14.
                case 0:
                    if (this.blockedBelow == 3) {
                        if (heavy) {
                            this.setState(3, 18, false);
                        } else {
                            this.setState(3, 13, false);
                            if (hitter.state == 12 || hitter.state == 3 && hitter.kind == 12) {
                                this.setState(3, 14, false);
                            }
                        }
                    } else {
                        this.setState(3, 14, false);
                    }

                    if (GameCanvas.heroStats[6] <= 0) {
                        this.setState(3, 14, false);
                    }
                    break;
                case 3:
                    // Only kind 12 hits give kind 3 a stagger, with lockTime 3. Other hits knock
                    // it down unless it is already in state 18 or 19.
                    if (hitter.kind == 12) {
                        this.lockTime = 3;
                        if (this.blockedBelow == 3) {
                            this.setState(3, 13, false);
                        } else {
                            this.setState(3, 14, false);
                        }
                    } else if (this.state != 18 && this.state != 19) {
                        this.setState(3, 14, false);
                    }

                    if (GameCanvas.heroStats[6] <= 0) {
                        this.setState(3, 14, false);
                    }

                    return true;
                case 7:
                case 8:
                case 9:
                    // Kinds 7 to 9 react only to heavy hits or to a hitter in state 12; lighter
                    // hits still cost health.
                    if (hitter.state == 12 || heavy) {
                        this.setState(10, 0, false);
                    }

                    if (GameCanvas.heroStats[6] <= 0) {
                        this.setState(10, 0, false);
                    }

                    return true;
                case 10:
                    this.setState(10, 0, false);
                    if (GameCanvas.heroStats[6] <= 0) {
                        this.setState(10, 0, false);
                    }

                    return true;
                case 11:
                case 12:
                case 21:
                    // Kind 21 always takes the airborne reaction, even on ground.
                    if (this.blockedBelow == 3 && (this.kind == 11 || this.kind == 12)) {
                        this.setState(11, 7, false);
                        StageManager.actors[this.slot + 1].setState(13, 7, false);
                    } else {
                        this.setState(21, 1, false);
                        StageManager.actors[this.slot + 1].flags[3] = false;
                        StageManager.actors[this.slot + 1].setState(13, 0, false);
                    }

                    if (hitter.state == 12 || heavy) {
                        this.setState(21, 1, false);
                        StageManager.actors[this.slot + 1].flags[3] = false;
                        StageManager.actors[this.slot + 1].setState(13, 0, false);
                    }

                    if (GameCanvas.heroStats[6] <= 0) {
                        this.setState(21, 1, false);
                        StageManager.actors[this.slot + 1].flags[3] = false;
                        StageManager.actors[this.slot + 1].setState(13, 0, false);
                    }

                    return true;
                case 15:
                case 16:
                case 17:
                    // For kinds 15 to 20 only the slot 6 actor changes state; an actor of these
                    // kinds in another slot still takes the damage and returns true.
                    if (this.slot == 6) {
                        if (this.blockedBelow == 3 && !heavy) {
                            this.setState(15, 2, false);
                            this.lockTime = 1;
                        } else {
                            this.setState(17, 1, false);
                        }

                        if (GameCanvas.heroStats[6] <= 0) {
                            this.setState(17, 1, false);
                        }
                    }

                    return true;
                case 18:
                case 19:
                case 20:
                    if (this.slot == 6) {
                        if (this.blockedBelow == 3 && !heavy) {
                            this.setState(18, 2, false);
                            this.lockTime = 1;
                        } else {
                            this.setState(20, 1, false);
                        }

                        if (GameCanvas.heroStats[6] <= 0) {
                            this.setState(20, 1, false);
                        }
                    }

                    return true;
            }

            return true;
        }
    }

    /**
     * Returns true when this actor is left of other with flags[0] clear, or level with or right of
     * other with flags[0] set. Kinds 0, 11, 15 and 18 flip flags[0] when it is false, and kind 7
     * when it is true.
     */
    private boolean facesAway(Actor other) {
        boolean isLeftOfOther = this.posX - other.posX < 0;
        return (isLeftOfOther ? !this.flags[0] : this.flags[0]);
    }

    /**
     * Scans the tile column at the left (dir -1) or right (dir 1) body edge, or one pixel beyond
     * it when peek is true, from the bottom row up, with rows inset one pixel from the body's top
     * and bottom. The first solid tile 3 snaps posX so the edge sits just outside it, and the
     * result is recorded even without peek. With tileWidth 16, a wall in column 4 and hitBox[0]
     * -6, posX becomes 80 + 6 = 86 pixels. Kind 16 never collides.
     */
    private boolean probeHorizontal(int dir, boolean peek) {
        if (this.kind == 16) {
            return false;
        }
        int tileX = this.posX >> 8;
        int offset;
        if (dir == -1) {
            offset = tileX + this.hitBox[0];
            if (peek) {
                offset--;
            }
        } else {
            offset = tileX + this.hitBox[2];
            if (peek) {
                offset++;
            }
        }

        // Integer division rounds toward zero, so a pixel at -5 would land in column 0; column -1
        // keeps pixels left of the map off the map.
        if (offset < 0) {
            tileX = -1;
        } else {
            tileX = offset / GameCanvas.tileWidth;
        }

        int rowTop = ((this.posY >> 8) + this.hitBox[1] + 1) / GameCanvas.tileHeight;
        int rowBottom = ((this.posY >> 8) + this.hitBox[3] - 1) / GameCanvas.tileHeight;
        byte hit = 0;

        int row = rowBottom;
        while (row >= rowTop) {
            hit = GameCanvas.tileTypeAt(tileX, row);
            if (hit == 3) {
                if (dir == -1 || dir == 0 && this.flags[0]) {
                    this.posX = ((tileX + 1) * GameCanvas.tileWidth) - this.hitBox[0] << 8;
                } else {
                    this.posX = (tileX * GameCanvas.tileWidth) - 1 - this.hitBox[2] << 8;
                }
                peek = true;
                break;
            }
            row--;
        }

        // The recorded value is the last tile read: 3 after a hit, otherwise the type in the top
        // row scanned, or 0 when the body spans no rows.
        if (peek) {
            if (dir == -1) {
                this.blockedLeft = hit;
            } else if (dir == 1) {
                this.blockedRight = hit;
            }
        }

        if (hit == 3) {
            return true;
        }
        return false;
    }

    /**
     * Snaps onto slopes and flat tiles in the probe direction and records the tile in blockedAbove
     * (upward) or blockedBelow (downward).
     */
    private boolean probeVertical(int dir, boolean peek) {
        byte hit = 0;
        int tileLeft = (this.posX >> 8) + this.hitBox[0];
        tileLeft /= GameCanvas.tileWidth;

        int tileRight = (this.posX >> 8) + this.hitBox[2];
        tileRight /= GameCanvas.tileWidth;

        int offset = this.posY >> 8;
        if (dir < 0) {
            offset = offset + this.hitBox[1];
            if (peek) {
                offset--;
            }
        } else if (dir > 0) {
            offset = offset + this.hitBox[3];
            if (peek) {
                offset++;
            }
        }

        int rowTop = offset / GameCanvas.tileHeight;
        // slope tiles (5 and 6) snap the actor onto the slope surface
        if (this.velY >= 0 && (this.kind <= GameCanvas.slopeKindLimit || this.kind == 5 || this.kind == 7 || this.kind == 6)) {
            int facing = this.flags[0] ? 1 : 0;
            int rightEdge = (this.posX >> 8) + this.hitBox[2];
            int rightCol = rightEdge / GameCanvas.tileWidth;
            int rightX = (this.posX >> 8) + this.hitBox[2];
            // rightInset shrinks as the right edge moves right within a tile, so on tile 5 the
            // snapped Y rises toward larger x. With tileWidth and tileHeight 16, a right edge at
            // pixel 37 and row 3, the inset is 15 - 5 = 10 and Y = 48 - 1 - hitBox[3] + 10.
            int rightInset = GameCanvas.tileWidth - 1 - (rightX % GameCanvas.tileWidth);
            int rightProbeY = (this.posY >> 8) + (facing != 0 ? 1 : 0);
            int rightRow = rightProbeY / GameCanvas.tileHeight;
            int leftEdge = (this.posX >> 8) + this.hitBox[0];
            int leftCol = leftEdge / GameCanvas.tileWidth;
            int leftX = (this.posX >> 8) + this.hitBox[0];
            // leftInset grows with X, so on tile 6 the snapped Y falls toward larger x.
            int leftInset = leftX % GameCanvas.tileWidth;
            int leftProbeY = (this.posY >> 8) + (facing != 0 ? 0 : 1);
            int leftRow = leftProbeY / GameCanvas.tileHeight;
            boolean onSlope = false;
            if (GameCanvas.tileTypeAt(rightCol, rightRow) == 5) {
                this.posY = ((rightRow * GameCanvas.tileHeight) - 1 - this.hitBox[3] + rightInset) << 8;
                onSlope = true;
            } else if (GameCanvas.tileTypeAt(leftCol, leftRow) == 6) {
                if (facing == 0) {
                    this.posY = ((leftRow * GameCanvas.tileHeight) - 1 - this.hitBox[3] + leftInset) << 8;
                } else {
                    this.posY = ((leftRow * GameCanvas.tileHeight) - this.hitBox[3] + leftInset) << 8;
                }
                onSlope = true;
            } else if (facing != 0) {
                if (GameCanvas.tileTypeAt(rightCol, rightRow + 1) == 5) {
                    this.posY = (((rightRow + 1) * GameCanvas.tileHeight) - this.hitBox[3] + rightInset) << 8;
                    onSlope = true;
                } else if (GameCanvas.tileTypeAt(rightCol + 1, rightRow) == 5) {
                    this.posY = (((rightRow + 1) * GameCanvas.tileHeight) - 1 - this.hitBox[3]) << 8;
                    onSlope = true;
                } else if (GameCanvas.tileTypeAt(leftCol, leftRow - 1) == 6) {
                    this.posY = (((leftRow - 1) * GameCanvas.tileHeight) - 1 - this.hitBox[3] + leftInset) << 8;
                    onSlope = true;
                }
            } else if (GameCanvas.tileTypeAt(rightCol, rightRow - 1) == 5) {
                this.posY = (((rightRow - 1) * GameCanvas.tileHeight) - 1 - this.hitBox[3] + rightInset) << 8;
                onSlope = true;
            } else if (GameCanvas.tileTypeAt(leftCol, leftRow + 1) == 6) {
                this.posY = (((leftRow + 1) * GameCanvas.tileHeight) - this.hitBox[3] + leftInset) << 8;
                onSlope = true;
            } else if (GameCanvas.tileTypeAt(leftCol - 1, leftRow) == 6) {
                this.posY = ((((leftRow + 1) * GameCanvas.tileHeight) - 1) - this.hitBox[3]) << 8;
                onSlope = true;
            }

            // A slope snap records 5 but does not stop the actor: the method returns false for it,
            // so moveStep keeps stepY and the actor is snapped again on the next sub-step.
            if (onSlope) {
                hit = 5;
                peek = true;
            }
        }

        // Kinds 3, 4 and 20 run the same slope snap with the facing test reversed and without the
        // velY test. If both blocks apply, this one's result stands.
        if (this.kind == 4 || this.kind == 3 || this.kind == 20) {
            int facing = this.flags[0] ? 0 : 1;
            int rightEdge = (this.posX >> 8) + this.hitBox[2];
            int rightCol = rightEdge / GameCanvas.tileWidth;
            int rightX = (this.posX >> 8) + this.hitBox[2];
            int rightInset = GameCanvas.tileWidth - 1 - (rightX % GameCanvas.tileWidth);
            int rightProbeY = (this.posY >> 8) + (facing != 0 ? 1 : 0);
            int rightRow = rightProbeY / GameCanvas.tileHeight;
            int leftEdge = (this.posX >> 8) + this.hitBox[0];
            int leftCol = leftEdge / GameCanvas.tileWidth;
            int leftX = (this.posX >> 8) + this.hitBox[0];
            int leftInset = leftX % GameCanvas.tileWidth;
            int leftProbeY = (this.posY >> 8) + (facing != 0 ? 0 : 1);
            int leftRow = leftProbeY / GameCanvas.tileHeight;
            boolean onSlope = false;
            if (GameCanvas.tileTypeAt(rightCol, rightRow) == 5) {
                this.posY = ((rightRow * GameCanvas.tileHeight) - 1 - this.hitBox[3] + rightInset) << 8;
                onSlope = true;
            } else if (GameCanvas.tileTypeAt(leftCol, leftRow) == 6) {
                if (facing == 0) {
                    this.posY = ((leftRow * GameCanvas.tileHeight) - 1 - this.hitBox[3] + leftInset) << 8;
                } else {
                    this.posY = ((leftRow * GameCanvas.tileHeight) - this.hitBox[3] + leftInset) << 8;
                }
                onSlope = true;
            } else if (facing != 0) {
                if (GameCanvas.tileTypeAt(rightCol, rightRow + 1) == 5) {
                    this.posY = (((rightRow + 1) * GameCanvas.tileHeight) - this.hitBox[3] + rightInset) << 8;
                    onSlope = true;
                } else if (GameCanvas.tileTypeAt(rightCol + 1, rightRow) == 5) {
                    this.posY = (((rightRow + 1) * GameCanvas.tileHeight) - 1 - this.hitBox[3]) << 8;
                    onSlope = true;
                } else if (GameCanvas.tileTypeAt(leftCol, leftRow - 1) == 6) {
                    this.posY = (((leftRow - 1) * GameCanvas.tileHeight) - 1 - this.hitBox[3] + leftInset) << 8;
                    onSlope = true;
                }
            } else if (GameCanvas.tileTypeAt(rightCol, rightRow - 1) == 5) {
                this.posY = (((rightRow - 1) * GameCanvas.tileHeight) - 1 - this.hitBox[3] + rightInset) << 8;
                onSlope = true;
            } else if (GameCanvas.tileTypeAt(leftCol, leftRow + 1) == 6) {
                this.posY = (((leftRow + 1) * GameCanvas.tileHeight) - this.hitBox[3] + leftInset) << 8;
                onSlope = true;
            } else if (GameCanvas.tileTypeAt(leftCol - 1, leftRow) == 6) {
                this.posY = ((((leftRow + 1) * GameCanvas.tileHeight) - 1) - this.hitBox[3]) << 8;
                onSlope = true;
            }

            if (onSlope) {
                hit = 5;
                peek = true;
            }
        }

        if (hit != 5) {
            int col = tileLeft;
            while (col <= tileRight) {
                hit = GameCanvas.tileTypeAt(col, rowTop);
                // Moving up, only solid tile 3 stops the actor; moving down, tiles 3 and 4 both
                // stop it. So tile 4 can be passed from below and stood on from above.
                if (dir < 0 && hit != 3 || dir > 0 && (hit < 3 || hit > 4)) {
                    col++;
                    continue;
                }
                if (dir == -1) {
                    // Snaps the body edge flush with the tile: the top edge to the tile's bottom,
                    // or the bottom edge one pixel above the tile's top. With tileHeight 16, row 6
                    // and hitBox[3] 0, posY becomes 95 pixels.
                    this.posY = ((rowTop + 1) * GameCanvas.tileHeight - this.hitBox[1] << 8);
                } else if (dir == 1) {
                    this.posY = (rowTop * GameCanvas.tileHeight) - 1 - this.hitBox[3] << 8;
                }
                peek = true;
                break;
            }
        }

        if (peek) {
            if (dir < 0) {
                this.blockedAbove = hit;
            } else if (dir > 0) {
                this.blockedBelow = hit;
            }
        }

        // The result counts only stopping tiles: 3 upward, and 3 or 4 downward.
        if (dir == -1) {
            if (hit == 3) {
                return true;
            }
            return false;
        }
        if (hit >= 3 && hit <= 4) {
            return true;
        }
        return false;
    }

    /**
     * Pushes the slot 0 actor out of this body horizontally when flags[3] is set and their boxes
     * overlap vertically; a kind 0 actor idling in state 0 is left alone. The target is the
     * position where the two edges touch. A gap over 8 pixels (2048) moves the pushed actor by
     * 2048 plus or minus its velX, and a smaller gap snaps it. Example: this actor at X 100 with
     * hitBox[0] -10, and the other's hitBox[2] 8, gives target 82; from 90 it snaps, from 95 it
     * steps.
     */
    final boolean pushOther() {
        if (!this.flags[3]) {
            return false;
        }
        Actor other = StageManager.actors[0];
        if (other.state == 0 && other.kind == 0) {
            return false;
        }
        if ((this.posY + (this.hitBox[1] << 8)) > (other.posY + (other.hitBox[3] << 8))) {
            return false;
        }
        if ((this.posY + (this.hitBox[3] << 8)) < (other.posY + (other.hitBox[1] << 8))) {
            return false;
        }
        if (this.posX > other.posX) {
            int target = this.posX + ((this.hitBox[0] - other.getHitBox()[2]) << 8);
            if (other.posX > target) {
                if (other.posX - target > 2048) {
                    other.posX -= 2048 + other.velX;
                } else {
                    other.posX = target;
                }
                // The follow-up probe snaps the pushed actor against any wall behind it and
                // records that side.
                other.probeHorizontal(-1, false);
                return true;
            }
        } else {
            int target = this.posX + ((this.hitBox[2] - other.getHitBox()[0]) << 8);
            if (other.posX < target) {
                if (target - other.posX > 2048) {
                    other.posX += 2048 - other.velX;
                } else {
                    other.posX = target;
                }
                other.probeHorizontal(1, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Needs a recorded wall (3) on the side flags[0] selects: left when set, right when clear. It
     * looks 15 pixels past that body edge for the wall column and scans from as far above the head
     * as the body is tall down to the feet. A solid tile one column back toward the body fails;
     * the first solid tile in the wall column succeeds only at the head row. On success the actor
     * is placed against the wall, one pixel above that row: row 5 with tileHeight 16 gives Y 79.
     */
    private boolean canClimbLedge() {
        if ((this.blockedLeft != 3 && this.flags[0]) || (this.blockedRight != 3 && !this.flags[0])) {
            return false;
        }

        int reach = this.flags[0] ? this.hitBox[0] - 15 : this.hitBox[2] + 15;
        int wallCol = ((this.posX >> 8) + reach) / GameCanvas.tileWidth;
        int step = this.flags[0] ? 1 : -1;
        int backCol = wallCol + step;
        int bottomRow = ((this.posY >> 8) + this.hitBox[3]) / GameCanvas.tileHeight;
        int topRow = ((this.posY >> 8) + this.hitBox[1]) / GameCanvas.tileHeight;

        for (int row = topRow - (bottomRow - topRow); row <= bottomRow; ++row) {
            if (GameCanvas.tileTypeAt(backCol, row) == 3) {
                return false;
            }

            if (GameCanvas.tileTypeAt(wallCol, row) == 3) {
                if (row == topRow) {
                    if (this.flags[0]) {
                        this.posX = (wallCol + 1) * GameCanvas.tileWidth << 8;
                    } else {
                        this.posX = (wallCol * GameCanvas.tileWidth) - 1 << 8;
                    }

                    this.posY = (row * GameCanvas.tileHeight) - 1 << 8;
                    return true;
                }

                return false;
            }
        }

        return false;
    }

    /**
     * Up held against a recorded wall on the side flags[0] selects switches to kind 2 state 23 and
     * clears pendingFlag. Passing true lets setState release the old kind's image.
     */
    private boolean tryEnterDoor() {
        if (isUpKey(true) && (this.blockedLeft == 3 && this.flags[0] || this.blockedRight == 3 && !this.flags[0])) {
            this.setState(2, 23, true);
            GameCanvas.pendingFlag = false;
            return true;
        }

        return false;
    }

    /**
     * Same guard and scan range as canClimbLedge, but it looks at the column on the far side of
     * the wall column from the body. It succeeds when any scanned row has tile 3 there with tile 3
     * directly above and below; a solid tile in the column toward the body fails first.
     */
    private boolean canWallJump() {
        if ((this.blockedLeft != 3 && this.flags[0]) || (this.blockedRight != 3 && !this.flags[0])) {
            return false;
        }

        int reach = this.flags[0] ? this.hitBox[0] - 15 : this.hitBox[2] + 15;

        int wallCol = ((this.posX >> 8) + reach) / GameCanvas.tileWidth;
        int step = this.flags[0] ? 1 : -1;
        int backCol = wallCol + step;
        int bottomRow = ((this.posY >> 8) + this.hitBox[3]) / GameCanvas.tileHeight;
        int topRow = ((this.posY >> 8) + this.hitBox[1]) / GameCanvas.tileHeight;

        for (int row = topRow - (bottomRow - topRow); row <= bottomRow; ++row) {
            if (GameCanvas.tileTypeAt(backCol, row) == 3) {
                return false;
            }

            if (GameCanvas.tileTypeAt(wallCol - (this.flags[0] ? 1 : -1), row) == 3) {
                if (GameCanvas.tileTypeAt(wallCol - (this.flags[0] ? 1 : -1), row + 1) == 3 && GameCanvas.tileTypeAt(wallCol - (this.flags[0] ? 1 : -1), row - 1) == 3) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Carries out the isKey0 choice made in kind 0: 2 switches to kind 3 state 3 and 4 to kind 2
     * state 10, both passing true to setState. Other values do nothing.
     */
    private void runAction(int action) {
        switch (action) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                this.setState(3, 3, true);
                return;
            case 3:
                return;
            case 4:
                this.setState(2, 10, true);
                return;
            default:
        }
    }

    /**
     * Switches to another kind. It records the kind in StageManager.actorTypes[slot], drops the
     * old sprite's image when freeImage is set and StageManager.hasActorType(oldKind) is false,
     * takes the new sprite, resets cameraLeadX from flags[0], calls GameCanvas.loadHeroImage and
     * anim.updateImage, then starts newState. The actorTypes entry is written before the
     * hasActorType test, so this actor already counts as the new kind there.
     */
    public final void setState(int kind, int newState, boolean freeImage) {
        int oldKind = this.kind;
        this.kind = kind;
        StageManager.actorTypes[this.slot] = this.kind;
        if (freeImage && !StageManager.hasActorType(oldKind)) {
            this.anim.image = null;
        }

        this.anim = StageManager.sprites[kind];
        this.cameraLeadX = this.flags[0] ? -44 : 44;
        GameCanvas.loadHeroImage(kind);
        this.anim.updateImage();
        this.startAnim(newState, 1);
    }

    /**
     * Encodes slot * 10 + subtype: slot 6 with subtype 1 gives 61, and draw reads back 61 % 10 =
     * 1. Starting again resets effectFrame to 0.
     */
    private void startEffect(int subtype, int slot) {
        this.effectKind = subtype + (slot * 10);
        this.effectActive = true;
        this.effectFrame = 0;
    }
}

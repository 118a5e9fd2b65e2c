/*
 * Holds one sprite's image and animation byte tables: updateImage rebinds the image field from
 * shared images on GameCanvas chosen by imageIndex, and getFrameValue reads one value per frame
 * out of frameData with range checks.
 */
import javax.microedition.lcdui.Image;

public final class Sprite {

    Image image;
    /**
     * -1 matches no case in updateImage, so the image field keeps whatever was assigned until a
     * listed index is set.
     */
    int imageIndex = -1;
    byte[] modules;
    byte[] boxes;
    byte[][] frameParts;
    byte[][] frameData;
    byte[] frameCounts;
    byte[] pixels;
    short[] motion;

    /**
     * Picks the image for imageIndex. Index 4 sets it to null, 13 and 14 share one image, and 5 or
     * any unlisted value leaves the field unchanged. It always returns true. StageManager.update
     * calls it on every sprite, which rebinds the images that StageManager.reset cleared.
     */
    final boolean updateImage() {
        switch (imageIndex) {
            case 0:
                image = GameCanvas.heroImage;
                break;
            case 1:
                image = GameCanvas.ceoImage;
                break;
            case 2:
                image = GameCanvas.hero2Image;
                break;
            case 3:
                image = GameCanvas.hero3Image;
                break;
            case 4:
                image = null;
                break;
            case 6:
                image = GameCanvas.hero6Image;
                break;
            case 7:
                image = GameCanvas.boss02Image1;
                break;
            case 8:
                image = GameCanvas.boss02Image2;
                break;
            case 9:
                image = GameCanvas.boss02Image3;
                break;
            case 10:
                image = GameCanvas.boss02Image4;
                break;
            case 11:
                image = GameCanvas.nanzhujiaoImage1;
                break;
            case 12:
                image = GameCanvas.nanzhujiaoImage2;
                break;
            case 13:
                // fallthrough
            case 14:
                image = GameCanvas.nanzhujiaoImage3;
                break;
            case 15:
                image = GameCanvas.nvzhujiaoImage1;
                break;
            case 16:
                image = GameCanvas.nvzhujiaoImage2;
                break;
            case 17:
                image = GameCanvas.nvzhujiaoImage3;
                break;
            case 18:
                image = GameCanvas.pukenanzhujiaoImage1;
                break;
            case 19:
                image = GameCanvas.pukenanzhujiaoImage2;
                break;
            case 20:
                image = GameCanvas.pukenanzhujiaoImage3;
                break;
            case 21:
                image = GameCanvas.nanzhujiaoImage4;
                break;
        }
        return true;
    }

    /**
     * frameData keeps two bytes per frame and this returns the first of each pair, so frame 3
     * reads frameData[anim][6]. It returns -1 when anim is outside frameCounts or frame is outside
     * 0..frameCounts[anim]-1. The stored byte is signed, so a stored -1 cannot be told apart from
     * a miss.
     */
    public final int getFrameValue(int anim, int frame) {
        if (anim < 0 || anim >= frameCounts.length) {
            return -1;
        }
        if (frame >= 0 && frame < frameCounts[anim]) {
            return frameData[anim][frame << 1];
        }
        return -1;
    }
}

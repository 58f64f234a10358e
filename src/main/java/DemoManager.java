/*
 * Runs a demo screen. setState reads demo settings from application properties and, for states 3
 * and 4, loads a centred image and switches Game.state to 30. updateDemo then reads keys each
 * frame, and renderDemo draws the image. All fields are static and shared across calls, and the
 * URL and image are fetched once and kept until clearDemo drops them. In phase 0 the image is
 * shown; in any other phase game keys are forwarded to AnimationPlayer.
 */
import javax.microedition.lcdui.Graphics;

public final class DemoManager {

    /**
     * Last value given to setState; only 1, 3 and 4 trigger any work.
     */
    private static int state;
    /**
     * 0 shows the image; any other value forwards keys.
     */
    private static int phase;
    public static String demoUrl;
    private static Sprite demoImage;
    private static Object demoData;
    /**
     * Zero until the ms-demoMode property is read; isDemoMode tests it against zero.
     */
    public static int demoMode;

    public static void setState(final int state) {
        DemoManager.state = state;
        if(DemoManager.state == 1) {
            final String mode = Game.getProperty("ms-demoMode");
            if(mode != null) {
                // Integer.valueOf throws NumberFormatException on a non-numeric property, and that
                // exception propagates to the caller.
                DemoManager.demoMode = Integer.valueOf(mode);
            }
        }
        else if(DemoManager.state == 3 || DemoManager.state == 4) {
            // Read once; later calls keep the cached URL until clearDemo drops it.
            if(DemoManager.demoUrl == null) {
                DemoManager.demoUrl = Game.getProperty("ms-demoUrl");
            }
            if(DemoManager.demoMode == 2 && DemoManager.demoUrl != null) {
                final String[] labels = { Game.texts[707], Game.texts[275] };
            }
            if(DemoManager.demoImage == null) {
                final byte[] loadFile = ResourceLoader.loadFile("demo.png");
                DemoManager.demoImage = ((loadFile != null) ? new Sprite(loadFile) : null);
            }
            // Without an image the game state is left unchanged, so the demo screen does not open.
            if(DemoManager.demoImage == null) {
                return;
            }
            DemoManager.phase = 0;
            Game.state = 30;
        }
    }

    private static void clearDemo(final boolean clear) {
        if(clear) {
            DemoManager.demoImage = null;
            DemoManager.demoUrl = null;
            DemoManager.demoData = null;
        }
    }

    public static boolean isDemoMode() {
        return DemoManager.demoMode != 0;
    }

    public static void updateDemo() {
        if(DemoManager.phase == 0) {
            // Bit 64 is the left soft key, or the right one when Game.softKeysSwapped is set (see
            // GameScreen.mapKeyCode).
            if(Game.isKeyPressed(64)) {
                if(DemoManager.demoMode == 2 && DemoManager.demoData != null) {
                    Game.state = 30;
                    DemoManager.phase = 1;
                    return;
                }
                // Dropping the image, URL and data makes the next setState(3) or setState(4) fetch
                // them again.
                clearDemo(true);
            }
        }
        else if((Game.keysPressed & 0x80) != 0x0) {
            DemoManager.phase = 0;
        }
        else {
            // Masking to the low eight bits passes only the directions, fire, key 0 and the two
            // soft keys.
            AnimationPlayer.handleGameKeys(Game.keysHeld & 0xFF);
        }
    }

    public static void renderDemo(final Graphics graphics) {
        if(DemoManager.phase == 0) {
            Game.fillScreen(graphics, 0);
            if(DemoManager.demoImage != null) {
                // Centres the image on a 240x320 screen; subtraction binds before the shift, so a
                // 200x100 image lands at (20, 110).
                DemoManager.demoImage.draw(graphics, 240 - DemoManager.demoImage.width >> 1, 320 - DemoManager.demoImage.height >> 1);
            }
        }
    }
}

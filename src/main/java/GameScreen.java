/*
 * Full-screen canvas that also serves as a small platform layer. It turns key codes into the
 * bitmask used elsewhere, relays numbered sound commands to SoundManager, opens URLs through the
 * MIDlet and vibrates when vibration is enabled. hideNotify marks the game paused and hidden, and
 * SoundManager checks the hidden flag before starting a player, so no new sound starts while the
 * canvas is off screen. The static drawing helpers wrap Graphics.drawRegion and pick its
 * transform.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class GameScreen extends GameCanvas implements Drawable {

    static {
        final Font[] fonts = { Font.getFont(0, 0, 8), Font.getFont(0, 0, 0), Font.getFont(0, 0, 16) };
        final int[] offsets = { -1, 0, -1, -1, -1, -2 };
        final int[] codes = { 65605, 65606 };
        final String[] keyLabels = { "2", "8", "4", "6", "1", "3", "7", "9" };
    }

    public GameScreen() {
        // false keeps normal key events flowing to the canvas instead of suppressing them for
        // polling.
        super(false);
        this.setFullScreenMode(true);
    }

    /**
     * Shorthand for commands that take no argument, such as 0 (load), 1 (stop MIDI) or 4 (stop
     * WAV).
     */
    public static int soundAction(final int command) {
        return soundCommand(command, 0);
    }

    /**
     * Only command 2 reports a result: 1 when music is playing or none is due, else 0. Every other
     * command, and any unknown one, returns 0.
     */
    public static int soundCommand(final int command, final int arg) {
        switch(command) {
            case 0: {
                SoundManager.loadSounds();
                break;
            }
            case 1: {
                SoundManager.stopMidi();
                break;
            }
            case 2: {
                return SoundManager.resumeMusic() ? 1 : 0;
            }
            case 3: {
                SoundManager.playMidi(arg);
                break;
            }
            case 4: {
                SoundManager.stopWav();
                break;
            }
            case 5: {
                SoundManager.playWav(arg);
                break;
            }
        }
        return 0;
    }

    /**
     * Only action 0 does anything; exceptions from platformRequest propagate to the caller.
     */
    public static int openUrl(final int action, final String url) throws Exception {
        switch(action) {
            case 0: {
                Game.midlet.platformRequest(url);
                break;
            }
        }
        return 0;
    }

    public static void vibrateIfEnabled(final int duration) {
        if(!Game.vibrationEnabled) {
            return;
        }

        // Vibrates through the Display bound to Main.instance, so the MIDlet must already have
        // been constructed.
        Display.getDisplay(Main.instance).vibrate(duration);
        
    }

    public void hideNotify() {
        Game.paused = true;
        Game.hidden = true;
    }

    public void showNotify() {
        // Clears hidden but leaves paused set, so resuming play is left to whatever reads
        // Game.paused.
        Game.hidden = false;
        System.out.println("show notify");
    }

    /**
     * Returns one bit per key so callers can OR results into a mask. Directions give 1, 2, 4 and
     * 8, fire gives 16, key 0 gives 32, and the soft keys give 64 and 128. Keys 1, 3, 7 and 9 give
     * 256 to 2048, star gives 4096, pound gives 8192, and anything else gives 16384.
     */
    public final int mapKeyCode(final int keyCode) {
        try {
            // Key 5 shares bit 16 with the fire action.
            if(keyCode == KEY_NUM5) {
                return 16;
            }
            if(keyCode == KEY_NUM0) {
                return 32;
            }
            // Codes -6 and -7 give the soft key bits, exchanged when Game.softKeysSwapped is set;
            // for example, -6 gives 64 normally and 128 when swapped.
            if(keyCode == -6) {
                if(Game.softKeysSwapped) {
                    return 128;
                }
                return 64;
            }
            else if(keyCode == -7) {
                if(Game.softKeysSwapped) {
                    return 64;
                }
                return 128;
            }
            else {
                // Number keys are tested before getGameAction so that keypad digits keep their own
                // bits rather than any game action the device maps onto them.
                if(keyCode == KEY_NUM2) {
                    return 1;
                }
                if(keyCode == KEY_NUM8) {
                    return 2;
                }
                if(keyCode == KEY_NUM4) {
                    return 4;
                }
                if(keyCode == KEY_NUM6) {
                    return 8;
                }
                if(keyCode == KEY_NUM1) {
                    return 256;
                }
                if(keyCode == KEY_NUM3) {
                    return 512;
                }
                if(keyCode == KEY_NUM7) {
                    return 1024;
                }
                if(keyCode == KEY_NUM9) {
                    return 2048;
                }
                if(keyCode == KEY_STAR) {
                    return 4096;
                }
                if(keyCode == KEY_POUND) {
                    return 8192;
                }
                // Fallback for keys with no fixed mapping, such as dedicated arrow keys.
                switch(getGameAction(keyCode)) {
                    case UP: {
                        return 1;
                    }
                    case DOWN: {
                        return 2;
                    }
                    case LEFT: {
                        return 4;
                    }
                    case RIGHT: {
                        return 8;
                    }
                    case FIRE: {
                        return 16;
                    }
                    case 48: {
                        return 32;
                    }
                    case 49: {
                        return 256;
                    }
                    case 51: {
                        return 512;
                    }
                    case 53: {
                        return 16;
                    }
                    case 55: {
                        return 1024;
                    }
                    case 57: {
                        return 2048;
                    }
                    default: {
                        return 16384;
                    }
                }
            }
        }
        catch(Exception ex) {
            // getGameAction throws IllegalArgumentException for codes that are not valid keys;
            // those codes also map to the unknown bit.
            return 16384;
        }
    }

    public static void drawSpriteRegion(final Graphics graphics, final Image image, final int srcX, final int srcY, final int width, final int height, final int transform, final int x, final int y, final int anchor) {
        graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
    }

    // Maps a flip index to a drawRegion transform.
    public static int getTransform(final int flip) {
        // The values are lcdui.game.Sprite transform constants: 7 is TRANS_MIRROR_ROT90, 2 is
        // TRANS_MIRROR, 5 is TRANS_ROT90, and any other index gets 0, TRANS_NONE.
        switch(flip) {
            case 0: {
                return 7;
            }
            case 1: {
                return 2;
            }
            case 2: {
                return 5;
            }
            default: {
                return 0;
            }
        }
    }
}

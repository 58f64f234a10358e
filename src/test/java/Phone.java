import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import org.junit.Assert;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.MutableImage;
import org.microemu.device.impl.ButtonName;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceButtonsHelper;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Boots the real MIDlet Main in MicroEmulator without a window, inside the test JVM, on a 240x320 screen (as
 * org.microemu.app.Headless does, with our own context so that the screen and platformRequest can be read).
 * Keys enter where the window's key listener puts them (J2SEInputMethod.buttonPressed), so the canvas gets
 * keyPressed/keyReleased in MicroEmulator's event thread, as from a real press. MicroEmulator loads the game's
 * classes with its own MIDlet class loader, fresh for each Phone: read the game's statics with get("Game", "state").
 * Record stores live in memory: new Phone(...) is a first run, new Phone(old.rms, ...) a restart with old's stores.
 */
public class Phone {
    /**
     * Names passed straight to ButtonName.getButtonName by press, so FIRE is the emulator's
     * "SELECT" button.
     */
    public static final String SOFT1 = "SOFT1", SOFT2 = "SOFT2", FIRE = "SELECT", UP = "UP", DOWN = "DOWN",
            LEFT = "LEFT", RIGHT = "RIGHT";
    public final List<String> urls = new ArrayList<String>(); // platformRequest(url) calls
    public final RecordStoreManager rms;
    public final MIDlet midlet;
    final NoUiDisplayComponent display = new NoUiDisplayComponent();

    /** props: extra JAD lines, e.g. "ms-demoMode: 1". */
    public Phone(String... props) throws Exception {
        this(null, props);
    }

    /**
     * A null rms is a first run with the empty in-memory store from "--rms memory"; a manager from
     * an earlier Phone carries its record stores into this run.
     */
    public Phone(RecordStoreManager rms, String... props) throws Exception {
        EmulatorContext context = new EmulatorContext() {
            final InputMethod input = new J2SEInputMethod();
            final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            final FontManager fonts = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return display; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fonts; }
            // Resources are read through the MIDlet's own class, so names resolve in the MIDlet
            // class loader that holds the game, not the test classpath.
            public InputStream getResourceAsStream(String name) {
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }
            // Returning false tells the MIDlet (per MIDP) that it need not exit for the request;
            // the URL is only recorded for the test to check.
            public boolean platformRequest(String url) { urls.add(url); return false; }
        };
        File jad = File.createTempFile("phone", ".jad");
        jad.deleteOnExit();
        FileWriter w = new FileWriter(jad);
        // JAD attributes: MIDlet-1 is name, empty icon, class Main. Each prop is appended as one
        // more line after these.
        w.write("MIDlet-Name: Cricket\nMIDlet-Vendor: Cricket\nMIDlet-Version: 1.0.0\nMIDlet-1: Cricket,,Main\n");
        for (String p : props) w.write(p + "\n");
        w.close();
        Common emulator = new Common(context);
        emulator.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--resizableDevice", "240", "320",
                "Main", "--propertiesjad", jad.getPath())), null, J2SEDevice.class);
        // Set after initParams and before initMIDlet, so the MIDlet opens its stores in the given
        // manager.
        if (rms != null) emulator.setRecordStoreManager(rms);
        // Read back whichever manager is in use, so a later Phone can restart on the same stores.
        this.rms = emulator.getRecordStoreManager();
        emulator.initMIDlet(true);
        // Kept so quit() can tell when another MIDlet (the launcher) has become current.
        midlet = MIDletBridge.getCurrentMIDlet();
    }

    /** Presses and releases phone keys in turn: "0".."9", "*", "#", SOFT1, SOFT2, FIRE, UP, DOWN, LEFT, RIGHT. */
    public Phone press(String... keys) throws Exception {
        for (String key : keys) {
            // "*" becomes KEY_STAR, "#" KEY_POUND, "5" KEY_NUM5; other names pass through
            // unchanged. An empty key throws at charAt(0).
            String name = key.equals("*") ? "KEY_STAR" : key.equals("#") ? "KEY_POUND"
                    : Character.isDigit(key.charAt(0)) ? "KEY_NUM" + key : key;
            J2SEButton button = J2SEDeviceButtonsHelper.getButton(ButtonName.getButtonName(name));
            J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
            input.buttonPressed(button, '\0');
            // Each key takes about 160 ms: 80 ms held, 80 ms released.
            Thread.sleep(80);
            input.buttonReleased(button, '\0');
            Thread.sleep(80);
        }
        return this;
    }

    /** Presses the keys one at a time, gap ms apart: a frame takes in all the keys pressed while the one before ran. */
    public Phone press(long gap, String... keys) throws Exception {
        // A key costs about 160 ms plus gap, e.g. 14 keys at 500 ms take about 9.2 s.
        for (String key : keys) press(key).sleep(gap);
        return this;
    }

    /** Waits until menu set (Game.menuSet) shows screen and has painted. */
    public void at(int set, int screen) throws Exception {
        // Fails after 15 s. screen() != null makes sure at least one paint has happened.
        boolean shown = waitFor(15000, () -> screen() != null && getInt("Game", "state") == 10
                && getInt("Game", "menuSet") == set && getInt("AnimationPlayer", "currentScreen") == screen);
        Assert.assertTrue("set " + set + " screen " + screen + " never shown; at " + get("Game", "state") + "/"
                + get("Game", "menuSet") + "/" + get("AnimationPlayer", "currentScreen"), shown);
        sleep(400);
    }

    public Phone sleep(long ms) throws InterruptedException {
        Thread.sleep(ms);
        return this;
    }

    /** Polls until the condition holds; false if it still doesn't after ms. */
    public boolean waitFor(long ms, Callable<Boolean> condition) throws Exception {
        // The condition runs before the deadline check, so it is tried at least once even with ms
        // 0, and a true result returns at once. It is polled every 50 ms; its exceptions
        // propagate.
        for (long end = System.currentTimeMillis() + ms; !condition.call(); Thread.sleep(50))
            if (System.currentTimeMillis() > end) return false;
        return true;
    }

    /** The Displayable shown now (the game's canvas; MicroEmulator's launcher List once the MIDlet has quit). */
    public Displayable current() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    /** Whether the MIDlet has called notifyDestroyed (MicroEmulator then runs its launcher instead). */
    public boolean quit() {
        return MIDletBridge.getCurrentMIDlet() != midlet;
    }

    /** A copy of the screen as last painted (null before the first paint). */
    public BufferedImage screen() {
        MutableImage image = display.getDisplayImage();
        if (image == null) return null;
        // Drawn into a new image, so later paints do not change the copy; TYPE_INT_RGB drops
        // alpha.
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        copy.getGraphics().drawImage(((J2SEMutableImage) image).getImage(), 0, 0, null);
        return copy;
    }

    /** The screen's 0xRRGGBB at (x, y). */
    public int rgb(int x, int y) {
        // Masking drops the alpha byte. Before the first paint screen() is null and this throws.
        return screen().getRGB(x, y) & 0xFFFFFF;
    }

    /** Writes the screen to a PNG, to look at. */
    public void save(String path) throws Exception {
        ImageIO.write(screen(), "png", new File(path));
    }

    /** A static field of one of the game's classes, e.g. get("Game", "state"). */
    public Object get(String cls, String field) throws Exception {
        // Loaded through the MIDlet's class loader: the running game's class and statics, not the
        // test classpath's copy.
        Field f = midlet.getClass().getClassLoader().loadClass(cls).getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    public int getInt(String cls, String field) throws Exception {
        // Any numeric field (byte, short, int, long) works through Number; a boolean field throws
        // ClassCastException.
        return ((Number) get(cls, field)).intValue();
    }

    /** Sets a static field of one of the game's classes (an int is narrowed to a byte field). */
    public void set(String cls, String field, Object value) throws Exception {
        Field f = midlet.getClass().getClassLoader().loadClass(cls).getDeclaredField(field);
        f.setAccessible(true);
        // Field.set does not narrow an Integer to byte, hence the cast; the value must then be an
        // Integer, and e.g. 300 becomes 44.
        f.set(null, f.getType() == byte.class ? (Object) (byte) (int) (Integer) value : value);
    }

    /** Calls a static method without arguments of one of the game's classes. */
    public void call(String cls, String method) throws Exception {
        // Only methods declared in that class itself, taking no arguments.
        Method m = midlet.getClass().getClassLoader().loadClass(cls).getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(null);
    }

    /** Destroys the MIDlet, as closing the window does. */
    public void close() {
        Common.dispose();
    }
}

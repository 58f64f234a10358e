/*
 * Runs the game on one background thread whose loop, about every 60 ms, moves key bits queued by
 * the UI thread into keysPressed, calls frame() to update and draw the current state, flushes the
 * screen and sleeps for the rest of the frame. The constructor installs the canvas and starts the
 * thread; run() reads the saved settings before AnimationPlayer.init and, when savedGame is set,
 * the tournament too. start() switches the loop to state 3, where loadStep() advances one step per
 * frame until play begins in state 100. Settings and tournament go to records 1 and 2 of the
 * "cricket" record store.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

// The canvas and the main loop: boots the menus, loads and runs a match, saves the settings and the tournament.
public class Game extends GameScreen implements Runnable {

    /**
     * The loop sleeps 60 ms minus the frame's own time, but at least 1 ms: a 45 ms frame sleeps
     * 15, a 70 ms frame sleeps 1.
     */
    private static final int FRAME_MS = 60;

    public static Main midlet;
    public static Game engine;
    public static GameScreen2 board;
    /**
     * Checked once per frame; quit() clears it to end the loop.
     */
    public static boolean running;
    public static boolean paused;
    /**
     * While true, frames still run but are not flushed to the screen.
     */
    public static boolean hidden;
    // main-loop state: 3 loading a match, 10 menus have focus, 30 demo screen, 40 leave the match, 100 match play
    public static int state;
    /**
     * The menu set resetMenu() loads: run() picks 1 when saved settings were read and 2 when not,
     * and 3 is the set frame() treats as being inside a match.
     */
    public static int menuSet = 2;
    /**
     * Read with the settings; above 0 makes run() also restore slot 1.
     */
    public static int savedGame;
    public static int upsellMode;
    public static boolean altDefaults;
    public static boolean softKeysSwapped;
    public static boolean scoreRunsFirst;
    public static boolean soundEnabled = true;
    public static boolean vibrationEnabled = true;
    public static int currentMusic = -1;
    /**
     * The bit of the last key pressed; after release it stays set until the release countdown ends
     * with no key held.
     */
    public static int keyCode;
    /**
     * Keys pressed since the previous frame, valid only during frame(); the loop zeroes it
     * afterwards so each press is seen once.
     */
    public static int keysPressed;
    /**
     * Filled by keyPressed() on the UI thread and moved into keysPressed under the same lock at
     * the start of each frame.
     */
    private static int keysQueued;
    /**
     * Bits of the keys currently down.
     */
    public static int keysHeld;
    /**
     * The last five key bits, newest at index 0, matched against cheatCodes.
     */
    public static int[] keyHistory = new int[5];
    // newest key first: * # * # and a digit
    public static int[][] cheatCodes = {
        { 256, 8192, 4096, 8192, 4096 }, { 1, 8192, 4096, 8192, 4096 }, { 512, 8192, 4096, 8192, 4096 },
        { 4, 8192, 4096, 8192, 4096 }, { 16, 8192, 4096, 8192, 4096 }, { 8, 8192, 4096, 8192, 4096 },
        { 1024, 8192, 4096, 8192, 4096 }, { 2, 8192, 4096, 8192, 4096 } };
    public static int pauseCounter;
    public static int effectTimer;
    /**
     * Texts of the selected language, indexed by text id.
     */
    public static String[] texts;
    public static String[] languages;
    private static int language;
    private static String languagePath;
    /**
     * Tournament snapshot from saveMatch(); writeSave(1) stores it, and readMatch() clears it
     * after a restore.
     */
    private static byte[] matchData;
    /**
     * Step of the match load, 0..12; the progress bar is drawn out of 12.
     */
    private static int loadStep;
    /**
     * Frames left after a key release before keyCode may be cleared.
     */
    private static int releaseFrames;
    private static boolean quitting;
    private static Random random;

    public Game(final Main main) {
        // The static fields are published before the thread starts, since run() and the static
        // helpers read them.
        Game.midlet = main;
        Game.engine = this;
        Game.random = new Random();
        final String upsell = getProperty("ms-upSell");
        // The upsell mode is set only when both app properties are present.
        if(upsell != null && getProperty("ms-upSellUrl") != null) {
            Game.upsellMode = Integer.parseInt(upsell);
        }
        DemoManager.setState(1);
        Display.getDisplay(main).setCurrent(this);
        // Set before the thread starts so the loop's first check passes.
        Game.running = true;
        new Thread(this).start();
    }

    public void run() {
        // the settings come first: init loads the texts of the saved language
        final boolean firstRunDone = readSave(0);
        AnimationPlayer.init(this);
        if(Game.savedGame > 0) {
            readSave(1);
        }
        soundCommand(0, 0);
        // readSave(0) returns false when no settings could be read, such as when no store exists
        // yet, which selects menu set 2.
        Game.menuSet = firstRunDone ? 1 : 2;
        resetMenu();
        if(firstRunDone) {
            AnimationPlayer.dispatchEvent(1, 35);
            if(Game.soundEnabled) {
                playSound(3, 0);
            }
        }
        Game.state = 10;
        if(DemoManager.isDemoMode()) {
            DemoManager.setState(3);
        }
        final Graphics graphics = getGraphics();
        while(Game.running) {
            final long start = System.currentTimeMillis();
            // keys pressed while a frame runs (flushGraphics lets the key events through) count in the next one
            synchronized(this) {
                Game.keysPressed = Game.keysQueued;
                Game.keysQueued = 0;
            }
            try {
                // The clip is reset each frame, and any exception from a frame is dropped so the
                // loop keeps running.
                graphics.setClip(0, 0, 240, 320);
                frame(graphics);
            }
            catch(Exception ex) {}
            if(!Game.hidden) {
                flushGraphics();
            }
            Game.keysPressed = 0;
            // Counts down the two frames set by keyReleased(): keyCode is cleared at the end of
            // the second frame that ends after the release, unless a key is still held.
            if(Game.releaseFrames > 0 && --Game.releaseFrames == 0 && Game.keysHeld == 0) {
                Game.keyCode = 0;
            }
            try {
                Thread.sleep(Math.max(1L, Game.FRAME_MS - (System.currentTimeMillis() - start)));
            }
            catch(InterruptedException ex) {}
        }
    }

    private void frame(final Graphics graphics) {
        // States: 3 loads a match, 30 shows the demo screen, 40 leaves the match, and anything
        // else (10 menus, 100 play) runs the board and the menus.
        switch(Game.state) {
            case 3: {
                loadStep();
                AnimationPlayer.drawProgress(graphics, Game.loadStep, 12);
                break;
            }
            case 30: {
                DemoManager.updateDemo();
                DemoManager.renderDemo(graphics);
                // Key bit 64 closes the demo screen and returns to the menus.
                if(isKeyPressed(64)) {
                    if(Game.quitting) {
                        quit();
                    }
                    Game.state = 10;
                    AnimationPlayer.changed = 1;
                }
                break;
            }
            case 40: {
                if(Game.menuSet == 3) {
                    AnimationPlayer.dispatchEvent(3, 1);
                }
                // Dropping the board ends the match, so the next frame shows the menus alone.
                Game.board = null;
                Game.state = 10;
                break;
            }
            default: {
                if(Game.board != null) {
                    Game.board.tick();
                }
                if(Game.board != null && Game.menuSet != 3 && Game.board.moveCounter == 0) {
                    // the match is over and waits for no key (challenges, the tournament's hub, quit from the pause menu)
                    Game.board = null;
                }
                if(Game.board != null && Game.menuSet == 3) {
                    if(Game.paused && Game.state == 100) {
                        GameScreen2.showPause();
                    }
                    // After a cheat sequence matches, the history is cleared so the same keys do
                    // not trigger it again on the next press.
                    if(Game.keysPressed != 0 && GameScreen2.checkCheatCode()) {
                        Game.keyHistory = new int[Game.keyHistory.length];
                    }
                    // With the menus focused during a match, keys go to them except in screen
                    // modes 1 and 2; in play, key bit 128 opens the pause menu.
                    if(Game.state == 10 && GameScreen2.mode != 1 && GameScreen2.mode != 2) {
                        AnimationPlayer.handleGameKeys(Game.keysPressed);
                    }
                    else if(Game.state == 100 && isKeyPressed(128)) {
                        GameScreen2.showPause();
                    }
                    // The board is drawn first so the menus or soft keys land on top of it.
                    Game.board.paint(graphics);
                    if(Game.state == 10) {
                        AnimationPlayer.changed = 1;
                        AnimationPlayer.draw(graphics, true);
                    }
                    else {
                        AnimationPlayer.drawSoftKeys(0, 0, 255, 0x33);
                    }
                }
                else {
                    // Without a match on show, keys and drawing go to the menus only.
                    if(Game.keysPressed != 0) {
                        AnimationPlayer.handleGameKeys(Game.keysPressed);
                    }
                    AnimationPlayer.draw(graphics, true);
                }
                // Cleared every frame, so a pause request set outside frame() is acted on in the
                // next frame only.
                Game.paused = false;
                break;
            }
        }
    }

    // One step of loading a match per frame, in the order the loaders depend on.
    private void loadStep() {
        // Fixed order, one step per frame: step 0 creates the board, 1 loads its images, 2-5 four
        // settings parts, 6-7 the two match-menu parts, 8-11 four team-image parts, and the last
        // step starts play.
        switch(Game.loadStep) {
            case 0: {
                AnimationPlayer.unload();
                if(Game.board == null) {
                    Game.board = new GameScreen2(this);
                    GameScreen2.mode = 0; // no screen yet: the one before stays from the last match
                }
                break;
            }
            case 1: {
                GameScreen2.loadImages(0);
                break;
            }
            case 2:
            case 3:
            case 4:
            case 5: {
                GameScreen2.syncFromSettings(Game.loadStep - 2);
                break;
            }
            case 6:
            case 7: {
                if(AnimationPlayer.resumingTournament) {
                    // "continue": readSave(1) has read the tournament back; it goes on at its hub, where "next match"
                    // (action 38) clears resumingTournament
                    Game.board = null;
                    Game.menuSet = 1;
                    resetMenu();
                    AnimationPlayer.openScreen(13);
                    Game.state = 10;
                    return;
                }
                // Parts 0 and 1 of menu set 3, the set frame() treats as in-match.
                AnimationPlayer.loadMenu(3, Game.loadStep - 6, -1);
                break;
            }
            case 8:
            case 9:
            case 10:
            case 11: {
                GameScreen2.loadTeamImages(Game.loadStep - 8);
                break;
            }
            default: {
                // Only a load in progress moves to play; loadStep stays at 12 so the progress bar
                // is full.
                if(Game.state == 3) {
                    Game.state = 100;
                    if(GameScreen2.mode == 0 && GameScreen2.battingSide == 1) {
                        GameScreen2.lastBowler = GameScreen2.currentBowler;
                        GameScreen2.setScreen((byte)5);
                    }
                }
                return;
            }
        }
        // Steps that return early, step 6 with a tournament to resume and the last one, do not
        // advance here.
        ++Game.loadStep;
    }

    public void start() {
        // State 3 makes frame() call loadStep() each frame, starting from step 0.
        Game.loadStep = 0;
        Game.state = 3;
    }

    public void reset() {
        // resetMenu() unloads the menus, so the open screen is saved first and reopened
        // afterwards.
        final int screen = AnimationPlayer.currentScreen;
        resetMenu();
        AnimationPlayer.openScreen(screen);
        Game.state = 10;
    }

    public static void resetMenu() {
        // Unloads first, then loads parts 0 and 1 of the current menu set.
        AnimationPlayer.unload();
        AnimationPlayer.loadMenu(Game.menuSet, 0, -1);
        AnimationPlayer.loadMenu(Game.menuSet, 1, -1);
    }

    public static void changeState(final int state) {
        Game.state = state;
        if(state == 0) {
            soundAction(1);
            soundAction(4);
        }
    }

    public static void resumePlay() {
        Game.paused = false;
        clearKeys();
        soundCommand(2, 0);
    }

    public static void quit() {
        // In demo mode, leaving from anywhere but the demo screen switches the demo state to 4
        // before the usual exit.
        if(DemoManager.isDemoMode() && Game.state != 30) {
            DemoManager.setState(4);
            if(Game.state == 30) {
                Game.quitting = true;
                return;
            }
        }
        // Settings are saved on exit, and clearing running ends the loop after the current frame.
        writeSave(0);
        soundAction(1);
        soundAction(4);
        Game.running = false;
        Game.midlet.notifyDestroyed();
    }

    protected synchronized void keyPressed(final int key) {
        // Synchronized with the swap in run(); the mapped bit joins the held and queued keys and
        // becomes keyCode.
        final int bit = mapKeyCode(key);
        Game.keysHeld |= bit;
        Game.keysQueued |= bit;
        Game.keyCode = bit;
        // arraycopy handles the overlapping range as if through a temporary copy, so every entry
        // moves up one place and the oldest falls off.
        System.arraycopy(Game.keyHistory, 0, Game.keyHistory, 1, Game.keyHistory.length - 1);
        Game.keyHistory[0] = bit;
    }

    protected void keyReleased(final int key) {
        // Only the held bit is cleared here; keyCode waits for the release countdown in run().
        Game.keysHeld &= ~mapKeyCode(key);
        // the match reads keyCode every second frame: a short press still reaches it
        Game.releaseFrames = 2;
    }

    public void hideNotify() {
        super.hideNotify();
        soundAction(1);
    }

    public void showNotify() {
        super.showNotify();
        soundCommand(2, 0);
    }

    public static boolean isKeyPressed(final int mask) {
        // keysPressed is non-zero only while frame() runs, so this answers for the current frame.
        return (Game.keysPressed & mask) != 0;
    }

    public static boolean hasInput() {
        return Game.keysPressed != 0;
    }

    public static void clearKeys() {
        Game.keysHeld = 0;
        Game.keysPressed = 0;
        Game.keyCode = 0;
    }

    public static void playSound(final int command, final int arg) {
        soundCommand(command, arg);
    }

    public static void stopSound(final int command) {
        soundAction(command);
    }

    public static void vibrate(final int duration) {
        vibrateIfEnabled(duration);
    }

    public static int random(final int n) {
        // Returns 0..n-1.
        return Game.random.nextInt(n);
    }

    public static int random(final int min, final int max) {
        // Both bounds are included: random(3, 5) returns 3, 4 or 5.
        return min + Game.random.nextInt(max - min + 1);
    }

    // Slot 0: the settings. Slot 1: the tournament in progress, snapshot by saveMatch().
    public static void writeSave(final int slot) {
        // Slot 0 serialises the current settings in the order readSave() reads them; slot 1 writes
        // the snapshot from saveMatch(), and with no snapshot nothing is written.
        try {
            byte[] data = Game.matchData;
            if(slot == 0) {
                final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                final DataOutputStream out = new DataOutputStream(bytes);
                out.writeBoolean(Game.soundEnabled);
                out.writeBoolean(Game.vibrationEnabled);
                out.writeByte(Game.language);
                out.writeByte(Game.savedGame);
                out.writeBoolean(AnimationPlayer.enabled);
                out.writeBoolean(AnimationPlayer.sfxEnabled);
                out.writeBoolean(AnimationPlayer.fastMode);
                out.writeBoolean(AnimationPlayer.autoBowl);
                out.writeByte(AnimationPlayer.favouriteTeam);
                data = bytes.toByteArray();
            }
            if(data == null) {
                return;
            }
            final RecordStore store = RecordStore.openRecordStore("cricket", true);
            try {
                // Record ids in a new store start at 1, so empty records are added until record 1
                // (settings) and record 2 (tournament) exist before setRecord.
                while(store.getNumRecords() < 2) {
                    store.addRecord(null, 0, 0);
                }
                store.setRecord(slot + 1, data, 0, data.length);
            }
            finally {
                // The store is closed even when writing fails; any exception is dropped and the
                // previous record stays.
                store.closeRecordStore();
            }
        }
        catch(Exception ex) {}
    }

    // Snapshots the tournament in progress for writeSave(1).
    public static void saveMatch() {
        // Layout: 12 single bytes, teamGroup, the four groupTeams arrays, four booleans, then five
        // tables of int rows; readMatch() must read in exactly this order.
        try {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[] { AnimationPlayer.tournamentStage, AnimationPlayer.gameType, AnimationPlayer.skillLevel, AnimationPlayer.oversPerInnings,
                AnimationPlayer.userTeam, AnimationPlayer.opponentTeam, AnimationPlayer.userBatting, AnimationPlayer.bowlingTeam,
                AnimationPlayer.battingTeam, AnimationPlayer.teamCount, AnimationPlayer.groupCount, AnimationPlayer.limit });
            // No lengths are stored for these arrays; readMatch() fills the existing arrays, so
            // their sizes must be the same at load time.
            out.write(AnimationPlayer.teamGroup);
            for(int i = 0; i < 4; ++i) {
                out.write(AnimationPlayer.groupTeams[i]);
            }
            out.writeBoolean(AnimationPlayer.superEightEnabled);
            out.writeBoolean(AnimationPlayer.hintsEnabled);
            out.writeBoolean(AnimationPlayer.powerplaysEnabled);
            out.writeBoolean(AnimationPlayer.newMatch);
            // Table 0 is one row of five counters, tables 1-3 are the 2-D arrays as they are, and
            // table 4 gathers six 1-D arrays as its rows.
            final int[][][] tables = { { { AnimationPlayer.roundCount, AnimationPlayer.moveCount, AnimationPlayer.stageMatchesPlayed,
                AnimationPlayer.stageMatchCount, AnimationPlayer.groupMatchCount } }, AnimationPlayer.standings, AnimationPlayer.groupFixtures,
                AnimationPlayer.superEightFixtures, { AnimationPlayer.semiFinalFixtures, AnimationPlayer.semiFinalists, AnimationPlayer.superEightTeams, AnimationPlayer.battingOrder,
                AnimationPlayer.finalists, AnimationPlayer.savedValues } };
            for(int t = 0; t < tables.length; ++t) {
                // Each table is a 16-bit row count, then per row a 16-bit length and that many
                // ints.
                out.writeShort(tables[t].length);
                for(int i = 0; i < tables[t].length; ++i) {
                    // A null row is written as length -1 with no values and comes back as null.
                    out.writeShort(tables[t][i] == null ? -1 : tables[t][i].length);
                    for(int j = 0; tables[t][i] != null && j < tables[t][i].length; ++j) {
                        out.writeInt(tables[t][i][j]);
                    }
                }
            }
            // Kept only in memory here; writeSave(1) persists it.
            Game.matchData = bytes.toByteArray();
        }
        catch(Exception ex) {}
    }

    private static void readMatch(final DataInputStream in) throws Exception {
        final byte[] values = new byte[12];
        // Reads the fields back in saveMatch() order into the same variables.
        in.readFully(values);
        AnimationPlayer.tournamentStage = values[0];
        AnimationPlayer.gameType = values[1];
        AnimationPlayer.skillLevel = values[2];
        AnimationPlayer.oversPerInnings = values[3];
        AnimationPlayer.userTeam = values[4];
        AnimationPlayer.opponentTeam = values[5];
        AnimationPlayer.userBatting = values[6];
        AnimationPlayer.bowlingTeam = values[7];
        AnimationPlayer.battingTeam = values[8];
        AnimationPlayer.teamCount = values[9];
        AnimationPlayer.groupCount = values[10];
        AnimationPlayer.limit = values[11];
        in.readFully(AnimationPlayer.teamGroup);
        for(int i = 0; i < 4; ++i) {
            in.readFully(AnimationPlayer.groupTeams[i]);
        }
        AnimationPlayer.superEightEnabled = in.readBoolean();
        AnimationPlayer.hintsEnabled = in.readBoolean();
        AnimationPlayer.powerplaysEnabled = in.readBoolean();
        AnimationPlayer.newMatch = in.readBoolean();
        final int[][][] tables = new int[5][][];
        for(int t = 0; t < tables.length; ++t) {
            tables[t] = new int[in.readShort()][];
            for(int i = 0; i < tables[t].length; ++i) {
                final int length = in.readShort();
                // A length of -1 restores a null row.
                tables[t][i] = length < 0 ? null : new int[length];
                for(int j = 0; j < length; ++j) {
                    tables[t][i][j] = in.readInt();
                }
            }
        }
        AnimationPlayer.roundCount = tables[0][0][0];
        AnimationPlayer.moveCount = tables[0][0][1];
        AnimationPlayer.stageMatchesPlayed = tables[0][0][2];
        AnimationPlayer.stageMatchCount = tables[0][0][3];
        AnimationPlayer.groupMatchCount = tables[0][0][4];
        AnimationPlayer.standings = tables[1];
        AnimationPlayer.groupFixtures = tables[2];
        AnimationPlayer.superEightFixtures = tables[3];
        // Table 4's rows come back in the order saveMatch() wrote them.
        AnimationPlayer.semiFinalFixtures = tables[4][0];
        AnimationPlayer.semiFinalists = tables[4][1];
        AnimationPlayer.superEightTeams = tables[4][2];
        AnimationPlayer.battingOrder = tables[4][3];
        AnimationPlayer.finalists = tables[4][4];
        AnimationPlayer.savedValues = tables[4][5];
        // Cleared, so writeSave(1) writes nothing until saveMatch() runs again.
        Game.matchData = null;
    }

    // Reads a saved slot back; slot 1 is the tournament in progress, which "continue" restores.
    static boolean readSave(final int slot) {
        try {
            // Opened without creating, so a missing store throws and gives false; a missing record
            // or a short one fails the same way, and fields read before the failure keep their new
            // values.
            final RecordStore store = RecordStore.openRecordStore("cricket", false);
            final DataInputStream in;
            try {
                in = new DataInputStream(new ByteArrayInputStream(store.getRecord(slot + 1)));
            }
            finally {
                // getRecord returns the data as a byte array, so the store can be closed before
                // parsing.
                store.closeRecordStore();
            }
            if(slot == 0) {
                Game.soundEnabled = in.readBoolean();
                Game.vibrationEnabled = in.readBoolean();
                // Language and savedGame are read as signed bytes.
                Game.language = in.readByte();
                Game.savedGame = in.readByte();
                AnimationPlayer.enabled = in.readBoolean();
                AnimationPlayer.sfxEnabled = in.readBoolean();
                AnimationPlayer.fastMode = in.readBoolean();
                AnimationPlayer.autoBowl = in.readBoolean();
                AnimationPlayer.favouriteTeam = in.readByte();
            }
            else {
                readMatch(in);
            }
            return true;
        }
        catch(Exception ex) {
            return false;
        }
    }

    public static void loadLanguage(final String path) {
        Game.languagePath = path;
        try {
            // Reads the layout MakeResources writes for lang.dat: a language count and names, then
            // per language a 16-bit count and that many strings.
            final DataInputStream in = new DataInputStream(Game.midlet.getClass().getResourceAsStream(path));
            Game.languages = new String[in.readUnsignedByte()];
            for(int i = 0; i < Game.languages.length; ++i) {
                Game.languages[i] = in.readUTF();
            }
            // The file is read in sequence, so every table up to the chosen language is read and
            // each overwrites texts: language 2 reads tables 0, 1 and 2 and keeps the last.
            for(int l = 0; l <= Game.language; ++l) {
                Game.texts = new String[in.readUnsignedShort()];
                for(int i = 0; i < Game.texts.length; ++i) {
                    Game.texts[i] = in.readUTF();
                }
            }
            in.close();
        }
        catch(Exception ex) {}
    }

    public static void setLanguage(final String name) {
        // An unknown name leaves the language unchanged; the texts are reloaded either way from
        // the path last passed to loadLanguage().
        for(int i = 0; i < Game.languages.length; ++i) {
            if(Game.languages[i].equals(name)) {
                Game.language = i;
            }
        }
        loadLanguage(Game.languagePath);
    }

    public static String getText(final int id) {
        return Game.texts[id];
    }

    public static String replace(final String text, final String find, final String with) {
        final int at = text.indexOf(find);
        if(at < 0) {
            return text;
        }
        // Replaces every occurrence left to right without searching the inserted text again:
        // replace("a%b%", "%", "1") gives "a1b1".
        return text.substring(0, at) + with + replace(text.substring(at + find.length()), find, with);
    }

    public static String getProperty(final String name) {
        return Game.midlet.getAppProperty(name);
    }

    public static void fillScreen(final Graphics graphics, final int color) {
        // The clip is reset first so the fill covers the whole 240x320 screen whatever clip was
        // set before.
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(color);
        graphics.fillRect(0, 0, 240, 320);
    }

    public static long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    public static long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }
}

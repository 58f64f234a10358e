/*
 * Runs the front end through a Phone as a user would, checking each step with at(menuSet, screen)
 * and the game's static fields. It also checks what a later start reads back from the record
 * store. The first two tests boot a second Phone from the first one's rms, so the restart skips
 * the first run and loads the saved settings. The last test calls SoundManager directly, with a
 * proxy Player in place of the loaded sound effects.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import javax.microedition.media.Player;
import org.junit.Test;

/** The front end as a user runs it: first run (menu set 2), main menu, options (screen 7), about (30), help (5, 6, 28), exit. */
public class FrontEndTest {
    @Test
    public void firstRunOptionsAboutExitAndRestart() throws Exception {
        // A Phone with no saved record starts at the first run (menu set 2).
        Phone phone = new Phone();
        try {
            phone.at(2, 0);
            phone.press(600, Phone.FIRE); // English
            phone.at(2, 1);
            phone.press(600, Phone.FIRE); // sound: yes
            phone.at(2, 2);
            phone.press(600, Phone.FIRE); // favourite team
            phone.at(1, 0);
            // Sound was chosen on, so a MIDI player exists by the time the main menu shows.
            assertNotNull("music plays", phone.get("SoundManager", "midiPlayer"));

            phone.press(600, Phone.DOWN, Phone.FIRE); // Options
            phone.at(1, 7);
            // The checks right after the press, before Back, show that the sound toggle takes
            // effect at once.
            phone.press(600, Phone.RIGHT); // sound off: the music stops at once
            assertEquals(false, phone.get("Game", "soundEnabled"));
            assertNull(phone.get("SoundManager", "midiPlayer"));
            phone.press(600, Phone.DOWN, Phone.LEFT); // vibration off
            assertEquals(false, phone.get("Game", "vibrationEnabled"));
            phone.press(600, Phone.DOWN, Phone.RIGHT); // auto bowl on
            phone.press(600, Phone.SOFT2); // Back applies them (action 9)
            phone.at(1, 0);
            assertEquals(true, phone.get("AnimationPlayer", "autoBowl"));

            phone.press(600, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE); // About
            phone.at(1, 30);
            assertEquals("Version 1.0.0", ((String[]) phone.get("Game", "texts"))[205]);
            phone.press(600, Phone.FIRE); // Back
            phone.at(1, 0);

            phone.press(600, Phone.DOWN, Phone.DOWN, Phone.FIRE); // Help: batting, bowling, rules (texts 288-290), back to batting
            phone.at(1, 5);
            phone.press(600, Phone.RIGHT);
            phone.at(1, 6);
            phone.press(600, Phone.RIGHT);
            phone.at(1, 28);
            phone.press(600, Phone.RIGHT);
            phone.at(1, 5);
            phone.press(600, Phone.SOFT2); // Back
            phone.at(1, 0);

            phone.press(600, Phone.UP, Phone.FIRE); // Exit (the list wraps)
            assertTrue("Exit ends the MIDlet", phone.waitFor(5000, phone::quit));
        } finally {
            phone.close();
        }

        // Passing the first Phone's rms makes the restart read what the first session saved.
        Phone again = new Phone(phone.rms);
        try {
            again.at(1, 0); // straight to the main menu
            assertEquals(false, again.get("Game", "soundEnabled"));
            assertEquals(false, again.get("Game", "vibrationEnabled"));
            assertEquals(true, again.get("AnimationPlayer", "autoBowl"));
            assertNull("no music with the sound off", again.get("SoundManager", "midiPlayer"));
            again.press(600, Phone.DOWN, Phone.FIRE);
            again.at(1, 7);
            // Local 17 holds the sound choice the options screen shows; 1 is Off.
            assertEquals(1, ((int[]) again.get("AnimationPlayer", "locals"))[17]); // the screen shows Sound: Off
        } finally {
            again.close();
        }
    }

    @Test
    public void theFirstRunsChoicesAreSavedAndLaterStartsSkipIt() throws Exception {
        Phone phone = new Phone();
        // Declared outside the try block so the second Phone can compare the saved team with it.
        Object team;
        try {
            phone.at(2, 0);
            phone.press(600, Phone.FIRE);
            phone.at(2, 1);
            phone.press(600, Phone.DOWN, Phone.FIRE); // sound: no
            phone.at(2, 2);
            phone.press(600, Phone.RIGHT, Phone.RIGHT, Phone.FIRE); // two teams on
            phone.at(1, 0);
            team = phone.get("AnimationPlayer", "favouriteTeam");
            assertEquals((byte) 4, team); // the list starts at the second team
        } finally {
            phone.close(); // closed, not exited: the first run has saved already
        }
        Phone again = new Phone(phone.rms);
        try {
            again.at(1, 0);
            assertEquals(false, again.get("Game", "soundEnabled"));
            assertEquals(team, again.get("AnimationPlayer", "favouriteTeam"));
            // A start that skips the first run keeps running; it does not quit.
            assertFalse(again.quit());
        } finally {
            again.close();
        }
    }

    @Test
    public void aSoundEffectPlaysAgainOnceItHasEnded() throws Exception {
        // A one-element array lets the proxy's lambda count the calls to start.
        final int[] starts = new int[1];
        // The proxy reports PREFETCHED for getState, a player played to its end, and returns null
        // from every other method.
        Player ended = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] {Player.class}, (proxy, m, args) -> {
            if (m.getName().equals("start")) starts[0]++;
            return m.getName().equals("getState") ? (Object) Player.PREFETCHED : null; // played to its end
        });
        // wavPlayers is private, so the proxy is installed by reflection as the only effect, index
        // 0.
        Field players = SoundManager.class.getDeclaredField("wavPlayers");
        players.setAccessible(true);
        players.set(null, new Player[] {ended});
        Game.soundEnabled = true;
        SoundManager.playWav(0);
        SoundManager.playWav(0);
        // Both calls started the player: with the state reading as ended, the second call plays
        // the effect again.
        assertEquals(2, starts[0]);
    }
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The front end as a user runs it: first run (menu set 2), main menu, options (screen 7), about (30), exit. */
public class FrontEndTest {
    /** Waits until menu set (Game.displayMode) shows screen and has painted. */
    static void at(Phone phone, int set, int screen) throws Exception {
        boolean shown = phone.waitFor(15000,
                () -> phone.screen() != null && phone.get("Game", "state").equals(10)
                        && phone.get("Game", "displayMode").equals(set) && phone.get("AnimationPlayer", "activeItem2").equals(screen));
        assertTrue("set " + set + " screen " + screen + " never shown; at " + phone.get("Game", "state") + "/"
                + phone.get("Game", "displayMode") + "/" + phone.get("AnimationPlayer", "activeItem2"), shown);
        phone.sleep(600);
    }

    /** Presses the keys one at a time: a frame takes in all the keys pressed while the one before ran. */
    static void press(Phone phone, String... keys) throws Exception {
        for (String key : keys) phone.press(key).sleep(600);
    }

    @Test
    public void firstRunOptionsAboutExitAndRestart() throws Exception {
        Phone phone = new Phone();
        try {
            at(phone, 2, 0);
            press(phone, Phone.FIRE); // English
            at(phone, 2, 1);
            press(phone, Phone.FIRE); // sound: yes
            at(phone, 2, 2);
            press(phone, Phone.FIRE); // favourite team
            at(phone, 1, 0);
            assertNotNull("music plays", phone.get("SoundManager", "midiPlayer"));

            press(phone, Phone.DOWN, Phone.FIRE); // Options
            at(phone, 1, 7);
            press(phone, Phone.RIGHT); // sound off: the music stops at once
            assertEquals(false, phone.get("Game", "soundEnabled"));
            assertNull(phone.get("SoundManager", "midiPlayer"));
            press(phone, Phone.DOWN, Phone.LEFT); // vibration off
            assertEquals(false, phone.get("Game", "vibrationEnabled"));
            press(phone, Phone.DOWN, Phone.RIGHT); // auto bowl on
            press(phone, Phone.SOFT2); // Back applies them (action 9)
            at(phone, 1, 0);
            assertEquals(true, phone.get("AnimationPlayer", "dialogOpen"));

            press(phone, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE); // About
            at(phone, 1, 30);
            assertEquals("Version 1.0.0", ((String[]) phone.get("Game", "texts"))[205]);
            press(phone, Phone.FIRE); // Back
            at(phone, 1, 0);

            press(phone, Phone.UP, Phone.FIRE); // Exit (the list wraps)
            assertTrue("Exit ends the MIDlet", phone.waitFor(5000, phone::quit));
        } finally {
            phone.close();
        }

        Phone again = new Phone(phone.rms);
        try {
            at(again, 1, 0); // straight to the main menu
            assertEquals(false, again.get("Game", "soundEnabled"));
            assertEquals(false, again.get("Game", "vibrationEnabled"));
            assertEquals(true, again.get("AnimationPlayer", "dialogOpen"));
            assertNull("no music with the sound off", again.get("SoundManager", "midiPlayer"));
            press(again, Phone.DOWN, Phone.FIRE);
            at(again, 1, 7);
            assertEquals(1, ((int[]) again.get("AnimationPlayer", "locals"))[17]); // the screen shows Sound: Off
        } finally {
            again.close();
        }
    }

    @Test
    public void theFirstRunsChoicesAreSavedAndLaterStartsSkipIt() throws Exception {
        Phone phone = new Phone();
        Object team;
        try {
            at(phone, 2, 0);
            press(phone, Phone.FIRE);
            at(phone, 2, 1);
            press(phone, Phone.DOWN, Phone.FIRE); // sound: no
            at(phone, 2, 2);
            press(phone, Phone.RIGHT, Phone.RIGHT, Phone.FIRE); // two teams on
            at(phone, 1, 0);
            team = phone.get("AnimationPlayer", "levelSetting");
            assertEquals((byte) 4, team); // the list starts at the second team
        } finally {
            phone.close(); // closed, not exited: the first run has saved already
        }
        Phone again = new Phone(phone.rms);
        try {
            at(again, 1, 0);
            assertEquals(false, again.get("Game", "soundEnabled"));
            assertEquals(team, again.get("AnimationPlayer", "levelSetting"));
            assertFalse(again.quit());
        } finally {
            again.close();
        }
    }
}

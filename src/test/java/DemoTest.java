import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

/** The demo and upsell editions, turned on by JAD properties: the demo's quick match stops at 3 overs, the menu gating. */
public class DemoTest {
    /**
     * Phone records each URL the MIDlet asks to open; the tests compare those records with this
     * value.
     */
    static final String URL = "http://example.com/buy";


    /** Boots with the JAD lines, past the demo.png screen (demo only) and the first run, to the main menu. */
    static Phone boot(int mainMenu, String... jad) throws Exception {
        Phone p = new Phone(jad);
        // Only a demo build shows demo.png (state 30) first, and SOFT1 dismisses it.
        if (Arrays.toString(jad).contains("ms-demoMode")) {
            assertTrue("demo.png first", p.waitFor(15000, () -> p.getInt("Game", "state") == 30));
            p.press(300, Phone.SOFT1);
        }
        // The first run's menus are menu set 2: language, then sound, then favourite team.
        p.at(2, 0);
        p.press(300, Phone.FIRE, Phone.FIRE, Phone.FIRE); // language, sound, favourite team
        // The main menu's screen number depends on the edition: 3 for demo, 0 for full, 1 for
        // upsell.
        p.at(1, mainMenu);
        return p;
    }

    /** From the main menu: Play, Quick match (the demo's notice and its 3-over screen), both teams, the toss, bat. */
    static void startQuickMatch(Phone p, boolean demo) throws Exception {
        p.press(300, Phone.FIRE, Phone.FIRE);
        if (demo) {
            // The demo shows notice kind 3 and then its fixed 3-over screen (11). The full edition
            // goes to the overs choice (10).
            p.at(1, 31);
            assertEquals(3, p.getInt("AnimationPlayer", "noticeKind"));
            p.press(300, Phone.FIRE);
            p.at(1, 11);
        } else {
            p.at(1, 10);
            p.press(300, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN); // the first overs choice; Continue
        }
        p.press(300, Phone.FIRE, Phone.FIRE, Phone.FIRE, Phone.FIRE, Phone.FIRE); // teams, batting order, the toss call
        // Only the demo is sure of screen 37; the full edition may lose the toss.
        if (demo) assertEquals("the demo always wins the toss", 37, p.getInt("AnimationPlayer", "currentScreen"));
        p.press(300, Phone.FIRE); // bat first (or, having lost the toss, continue)
        assertTrue("the match starts", p.waitFor(20000, () -> p.getInt("Game", "state") == 100));
    }

    /** GameScreen2.oversDone counts the overs of the innings: a test skips the overs the cap doesn't look at. */
    static void setOvers(Phone p, int overs) throws Exception {
        // The field is reached through the MIDlet's own class loader. The test's copy of
        // GameScreen2 is a different class, and setting it would not touch the running match.
        Field f = p.midlet.getClass().getClassLoader().loadClass("GameScreen2").getDeclaredField("oversDone");
        f.setAccessible(true);
        // oversDone is a byte field, so setByte is used.
        f.setByte(null, (byte) overs);
    }

    @Test
    public void theDemoQuickMatchStopsAtThreeOversAndOffersTheFullGame() throws Exception {
        final Phone p = boot(3, "ms-demoMode: 2", "ms-demoUrl: " + URL);
        try {
            startQuickMatch(p, true);
            assertEquals(3, p.getInt("AnimationPlayer", "oversPerInnings"));
            // Two overs are marked done, so only the third over, the last one the cap allows, is
            // bowled.
            setOvers(p, 2); // the third over is bowled for real
            String[] shots = {"8", "2", "4", "6", "1", "3", "7", "9"};
            int shot = 0;
            for (long end = System.currentTimeMillis() + 240000; System.currentTimeMillis() < end
                    && p.getInt("Game", "menuSet") == 3; p.sleep(100)) {
                int mode = p.getInt("GameScreen2", "mode");
                // Modes 14 and 16 take number keys, cycled through the shots list. Modes 17, 18
                // and 30 get no key.
                if (mode == 14 || mode == 16) p.press(shots[shot++ % shots.length]);
                else if (mode != 17 && mode != 18 && mode != 30) p.press(Phone.FIRE);
            }
            p.at(1, 31); // the demo-over screen
            assertEquals(3, p.getInt("GameScreen2", "oversDone"));
            assertEquals(4, p.getInt("AnimationPlayer", "noticeKind"));
            assertEquals(176, ((int[]) p.get("AnimationPlayer", "softKeyTexts"))[0]); // left soft key: Buy
            p.press(300, Phone.SOFT1);
            assertTrue(p.waitFor(5000, () -> !p.urls.isEmpty()));
            assertEquals(Arrays.asList(URL), p.urls);
            assertTrue("demo.png before quitting", p.waitFor(5000, () -> p.getInt("Game", "state") == 30));
            // The MIDlet does not end while demo.png is shown. The second SOFT1 ends it.
            assertFalse(p.quit());
            p.press(300, Phone.SOFT1);
            assertTrue("then the MIDlet ends", p.waitFor(5000, p::quit));
        } finally {
            p.close();
        }
    }

    @Test
    public void theFullEditionPlaysOnPastThreeOvers() throws Exception {
        final Phone p = boot(0);
        try {
            startQuickMatch(p, false);
            assertEquals(6, p.getInt("AnimationPlayer", "oversPerInnings"));
            // Three overs done out of six: two seconds later the match must still be running
            // (state 100) with its board loaded.
            setOvers(p, 3);
            p.sleep(2000);
            assertEquals(100, p.getInt("Game", "state"));
            assertNotNull(p.get("Game", "board"));
        } finally {
            p.close();
        }
    }

    @Test
    public void theDemoLocksTheFullGamesEntries() throws Exception {
        // With demoMode 1 and no URL, Buy shows notice kind 2 and opens nothing. With demoMode 2
        // and a URL, Buy opens the URL and the MIDlet ends after demo.png.
        final Phone p = boot(3, "ms-demoMode: 1");
        try {
            p.press(300, Phone.FIRE, Phone.DOWN, Phone.FIRE); // Play, World Cup
            p.at(1, 17); // not in the demo
            p.press(300, Phone.FIRE);
            p.at(1, 4);
            p.press(300, Phone.SOFT2, Phone.DOWN, Phone.FIRE); // Buy full game, without a URL: a notice
            p.at(1, 31);
            assertEquals(2, p.getInt("AnimationPlayer", "noticeKind"));
            p.press(300, Phone.SOFT2);
            p.at(1, 3);
            assertTrue(p.urls.isEmpty());
        } finally {
            p.close();
        }
        final Phone q = boot(3, "ms-demoMode: 2", "ms-demoUrl: " + URL);
        try {
            q.press(300, Phone.DOWN, Phone.FIRE); // Buy full game: its URL, demo.png, the end
            assertTrue(q.waitFor(5000, () -> !q.urls.isEmpty()));
            assertEquals(Arrays.asList(URL), q.urls);
            assertTrue(q.waitFor(5000, () -> q.getInt("Game", "state") == 30));
            q.press(300, Phone.SOFT1);
            assertTrue(q.waitFor(5000, q::quit));
        } finally {
            q.close();
        }
    }

    @Test
    public void theUpsellEditionShowsItsNoticeOrOpensItsUrl() throws Exception {
        // Upsell mode 1 shows notice kind 1 and Back returns to the menu. Mode 2 opens its URL and
        // ends the MIDlet.
        final Phone p = boot(1, "ms-upSell: 1", "ms-upSellUrl: " + URL);
        try {
            p.press(300, Phone.DOWN, Phone.FIRE); // More games
            p.at(1, 31);
            assertEquals(1, p.getInt("AnimationPlayer", "noticeKind"));
            p.press(300, Phone.SOFT2);
            p.at(1, 1);
        } finally {
            p.close();
        }
        final Phone q = boot(1, "ms-upSell: 2", "ms-upSellUrl: " + URL);
        try {
            q.press(300, Phone.DOWN, Phone.FIRE);
            assertTrue("opens the URL and quits", q.waitFor(5000, q::quit));
            assertEquals(Arrays.asList(URL), q.urls);
        } finally {
            q.close();
        }
    }
}

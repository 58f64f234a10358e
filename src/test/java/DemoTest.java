import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

/** The demo and upsell editions, turned on by JAD properties: the demo's quick match stops at 3 overs, the menu gating. */
public class DemoTest {
    static final String URL = "http://example.com/buy";

    static int i(Phone p, String cls, String field) throws Exception { return ((Number) p.get(cls, field)).intValue(); }

    static void at(Phone p, int set, int screen) throws Exception {
        boolean shown = p.waitFor(15000, () -> p.screen() != null && i(p, "Game", "state") == 10
                && i(p, "Game", "displayMode") == set && i(p, "AnimationPlayer", "activeItem2") == screen);
        assertTrue("set " + set + " screen " + screen + " never shown; at " + p.get("Game", "state") + "/"
                + p.get("Game", "displayMode") + "/" + p.get("AnimationPlayer", "activeItem2"), shown);
        p.sleep(200);
    }

    static void press(Phone p, String... keys) throws Exception {
        for (String key : keys) p.press(key).sleep(300);
    }

    /** Boots with the JAD lines, past the demo.png screen (demo only) and the first run, to the main menu. */
    static Phone boot(int mainMenu, String... jad) throws Exception {
        Phone p = new Phone(jad);
        if (Arrays.toString(jad).contains("ms-demoMode")) {
            assertTrue("demo.png first", p.waitFor(15000, () -> i(p, "Game", "state") == 30));
            press(p, Phone.SOFT1);
        }
        at(p, 2, 0);
        press(p, Phone.FIRE, Phone.FIRE, Phone.FIRE); // language, sound, favourite team
        at(p, 1, mainMenu);
        return p;
    }

    /** From the main menu: Play, Quick match (the demo's notice and its 3-over screen), both teams, the toss, bat. */
    static void startQuickMatch(Phone p, boolean demo) throws Exception {
        press(p, Phone.FIRE, Phone.FIRE);
        if (demo) {
            at(p, 1, 31);
            assertEquals(3, i(p, "AnimationPlayer", "count"));
            press(p, Phone.FIRE);
            at(p, 1, 11);
        } else {
            at(p, 1, 10);
            press(p, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN); // the first overs choice; Continue
        }
        press(p, Phone.FIRE, Phone.FIRE, Phone.FIRE, Phone.FIRE, Phone.FIRE); // teams, batting order, the toss call
        if (demo) assertEquals("the demo always wins the toss", 37, i(p, "AnimationPlayer", "activeItem2"));
        press(p, Phone.FIRE); // bat first (or, having lost the toss, continue)
        assertTrue("the match starts", p.waitFor(20000, () -> i(p, "Game", "state") == 100));
    }

    /** GameScreen2.baseLevel counts the overs of the innings: a test skips the overs the cap doesn't look at. */
    static void setOvers(Phone p, int overs) throws Exception {
        Field f = p.midlet.getClass().getClassLoader().loadClass("GameScreen2").getDeclaredField("baseLevel");
        f.setAccessible(true);
        f.setByte(null, (byte) overs);
    }

    @Test
    public void theDemoQuickMatchStopsAtThreeOversAndOffersTheFullGame() throws Exception {
        final Phone p = boot(3, "ms-demoMode: 2", "ms-demoUrl: " + URL);
        try {
            startQuickMatch(p, true);
            assertEquals(3, i(p, "AnimationPlayer", "budget"));
            setOvers(p, 2); // the third over is bowled for real
            String[] shots = {"8", "2", "4", "6", "1", "3", "7", "9"};
            int shot = 0;
            for (long end = System.currentTimeMillis() + 240000; System.currentTimeMillis() < end
                    && i(p, "Game", "displayMode") == 3; p.sleep(100)) {
                int mode = i(p, "GameScreen2", "mode");
                if (mode == 14 || mode == 16) p.press(shots[shot++ % shots.length]);
                else if (mode != 17 && mode != 18 && mode != 30) p.press(Phone.FIRE);
            }
            at(p, 1, 31); // the demo-over screen
            assertEquals(3, i(p, "GameScreen2", "baseLevel"));
            assertEquals(4, i(p, "AnimationPlayer", "count"));
            assertEquals(176, ((int[]) p.get("AnimationPlayer", "clipBounds"))[0]); // left soft key: Buy
            press(p, Phone.SOFT1);
            assertTrue(p.waitFor(5000, () -> !p.urls.isEmpty()));
            assertEquals(Arrays.asList(URL), p.urls);
            assertTrue("demo.png before quitting", p.waitFor(5000, () -> i(p, "Game", "state") == 30));
            assertFalse(p.quit());
            press(p, Phone.SOFT1);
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
            assertEquals(6, i(p, "AnimationPlayer", "budget"));
            setOvers(p, 3);
            p.sleep(2000);
            assertEquals(100, i(p, "Game", "state"));
            assertNotNull(p.get("Game", "board"));
        } finally {
            p.close();
        }
    }

    @Test
    public void theDemoLocksTheFullGamesEntries() throws Exception {
        final Phone p = boot(3, "ms-demoMode: 1");
        try {
            press(p, Phone.FIRE, Phone.DOWN, Phone.FIRE); // Play, World Cup
            at(p, 1, 17); // not in the demo
            press(p, Phone.FIRE);
            at(p, 1, 4);
            press(p, Phone.SOFT2, Phone.DOWN, Phone.FIRE); // Buy full game, without a URL: a notice
            at(p, 1, 31);
            assertEquals(2, i(p, "AnimationPlayer", "count"));
            press(p, Phone.SOFT2);
            at(p, 1, 3);
            assertTrue(p.urls.isEmpty());
        } finally {
            p.close();
        }
        final Phone q = boot(3, "ms-demoMode: 2", "ms-demoUrl: " + URL);
        try {
            press(q, Phone.DOWN, Phone.FIRE); // Buy full game: its URL, demo.png, the end
            assertTrue(q.waitFor(5000, () -> !q.urls.isEmpty()));
            assertEquals(Arrays.asList(URL), q.urls);
            assertTrue(q.waitFor(5000, () -> i(q, "Game", "state") == 30));
            press(q, Phone.SOFT1);
            assertTrue(q.waitFor(5000, q::quit));
        } finally {
            q.close();
        }
    }

    @Test
    public void theUpsellEditionShowsItsNoticeOrOpensItsUrl() throws Exception {
        final Phone p = boot(1, "ms-upSell: 1", "ms-upSellUrl: " + URL);
        try {
            press(p, Phone.DOWN, Phone.FIRE); // More games
            at(p, 1, 31);
            assertEquals(1, i(p, "AnimationPlayer", "count"));
            press(p, Phone.SOFT2);
            at(p, 1, 1);
        } finally {
            p.close();
        }
        final Phone q = boot(1, "ms-upSell: 2", "ms-upSellUrl: " + URL);
        try {
            press(q, Phone.DOWN, Phone.FIRE);
            assertTrue("opens the URL and quits", q.waitFor(5000, q::quit));
            assertEquals(Arrays.asList(URL), q.urls);
        } finally {
            q.close();
        }
    }
}

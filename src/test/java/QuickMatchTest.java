import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Ignore;
import org.junit.Test;

/** A whole quick match through the real Main: the shortest setup (6 overs), keys pressed until the menus return. */
public class QuickMatchTest {
    static int i(Phone p, String cls, String field) throws Exception { return ((Number) p.get(cls, field)).intValue(); }

    @Ignore("open: both innings start, but the menus are not back within 30 min (2nd innings or the result not yet checked)")
    @Test
    public void shortestQuickMatchPlaysToTheResultAndBackToTheMenus() throws Exception {
        final Phone p = new Phone();
        try {
            assertTrue(p.waitFor(15000, () -> i(p, "Game", "state") == 10));
            p.sleep(1000);
            // language, sound, favourite team; Play, Quick match; 6 overs is the first choice: Continue; both teams
            String[] setup = {"SELECT", "SELECT", "SELECT", "SELECT", "SELECT", "DOWN", "DOWN", "DOWN", "DOWN", "SELECT",
                    "SELECT", "SELECT", "SELECT", "SELECT"};
            for (String k : setup) p.press(k).sleep(500);
            assertEquals("the toss", 1, i(p, "AnimationPlayer", "activeItem2") == 32 || i(p, "AnimationPlayer", "activeItem2") == 37 ? 1 : 0);
            assertEquals(6, i(p, "AnimationPlayer", "budget"));
            p.press("SELECT"); // continue, or bat first
            assertTrue("the match loads", p.waitFor(20000, () -> i(p, "Game", "state") == 100));
            String[] shots = {"8", "2", "4", "6", "1", "3", "7", "9"};
            int shot = 0, innings = 0;
            boolean swung = false;
            // about 12 s a ball (the bowler's banner and run-up take most of it): 72 balls
            long end = System.currentTimeMillis() + 30 * 60 * 1000;
            while (System.currentTimeMillis() < end && (p.get("Game", "board") != null || i(p, "Game", "displayMode") == 3)) {
                int mode = i(p, "GameScreen2", "mode");
                innings = Math.max(innings, i(p, "GameScreen2", "bonus"));
                if (mode == 16) swung = false;
                // the user bats: one shot while the ball comes (mode 17); the batsmen only run on 5, so mostly 0s and 4s
                if (mode == 17 && !swung && i(p, "GameScreen2", "difficulty3") == 1) {
                    p.sleep(300).press(shots[shot++ % shots.length]);
                    swung = true;
                }
                else if (mode != 14 && mode != 16 && mode != 17 && mode != 18 && mode != 30) p.press("SELECT");
                p.sleep(100);
            }
            assertTrue("both innings were played", innings >= 1);
            assertTrue("back in the menus", p.get("Game", "board") == null && i(p, "Game", "displayMode") == 1);
        } finally {
            p.close();
        }
    }
}

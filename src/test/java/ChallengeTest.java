/*
 * Plays one batting challenge end to end through a Phone running the real Main, then checks the
 * challenge goal rule and the level pickers' key filter directly on the game's static classes. The
 * first test waits on Game.state, Game.menuSet and AnimationPlayer.currentScreen to follow the
 * game. It presses SELECT through the match until the game leaves menu set 3. The helpers reach
 * private static methods and byte fields by reflection. goalMet stores the level in
 * AnimationPlayer.variant before asking isChallengeGoalMet, so the rule tests set the statics they
 * depend on before each call.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.Test;

/** The challenges: one batting challenge through the real Main, then the goal and level rules on the game's classes. */
public class ChallengeTest {

    @Test
    public void battingChallengeLevelPlaysAndSaysItsGoalWasMet() throws Exception {
        // The Phone is closed in the finally block, so a failed assertion does not leave the game
        // running into the next test.
        final Phone p = new Phone();
        try {
            // State 10 with menu set 1 is what the test later treats as being back in the menus.
            assertTrue(p.waitFor(15000, () -> p.getInt("Game", "state") == 10));
            p.sleep(1000);
            // language, sound, favourite team; Play, Challenges, Batting challenges, Challenge levels
            String[] menus = {"SELECT", "SELECT", "SELECT", "SELECT", "DOWN", "DOWN", "SELECT", "SELECT", "SELECT"};
            // The 500 spaces the nine presses so each menu has time to react before the next key.
            p.press(500, menus);
            assertEquals("the level picker", 42, p.getInt("AnimationPlayer", "currentScreen"));
            // Six DOWNs from the first entry land on the seventh, and the game stores levels
            // zero-based: variant 6 is asserted below.
            for (int k = 0; k < 6; k++) p.press("DOWN").sleep(300);
            p.press("SELECT"); // level 7: the other side scores no run
            assertTrue("the challenge loads", p.waitFor(20000, () -> p.getInt("Game", "state") == 100));
            assertEquals(4, p.getInt("GameScreen2", "gameType"));
            assertEquals(6, p.getInt("AnimationPlayer", "variant"));
            long end = System.currentTimeMillis() + 5 * 60 * 1000;
            // The loop ends as soon as the match leaves menu set 3, or after five minutes; the
            // waitFor below then fails if the game did not come back.
            while (System.currentTimeMillis() < end && p.getInt("Game", "menuSet") == 3) {
                int mode = p.getInt("GameScreen2", "mode");
                // In these five modes SELECT is held back; in any other mode it moves the play on.
                if (mode != 14 && mode != 16 && mode != 17 && mode != 18 && mode != 30) p.press("SELECT");
                p.sleep(200);
            }
            assertTrue("back in the menus", p.waitFor(10000, () -> p.getInt("Game", "state") == 10 && p.getInt("Game", "menuSet") == 1));
            p.sleep(1000);
            assertEquals("the batting challenge's return screen", 43, p.getInt("AnimationPlayer", "currentScreen"));
            // Index 40 of AnimationPlayer.globals is the flag the game sets when the goal is met.
            assertEquals("goal met", 1, ((int[]) p.get("AnimationPlayer", "globals"))[40]);
            assertEquals("the level is kept", 6, p.getInt("AnimationPlayer", "variant"));
        } finally {
            p.close();
        }
    }

    /**
     * Takes the first declared method with this name and argument count, in whatever order
     * getDeclaredMethods lists them. It invokes the method with a null receiver, so only static
     * methods work. Boxed arguments are unboxed by Method.invoke.
     */
    static Object call(Class<?> c, String name, Object... args) throws Exception {
        for (Method m : c.getDeclaredMethods())
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        throw new NoSuchMethodException(name);
    }

    /**
     * The value is cast to byte, so this suits only byte fields; a value outside -128..127 wraps.
     */
    static void set(String name, int value) throws Exception {
        Field f = GameScreen2.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, (byte) value);
    }

    static boolean goalMet(int level) throws Exception {
        AnimationPlayer.variant = level;
        return (Boolean) call(GameScreen2.class, "isChallengeGoalMet");
    }

    @Test
    public void batting_challenge_goals_by_level() throws Exception {
        // Baseline: 9 runs to 3, one wicket, extras 0 and 2, and every counter zero. With flagged
        // false, no level's goal is met.
        GameScreen2.gameType = 4;
        GameScreen2.teamRuns = new int[] {9, 3};
        GameScreen2.wicketsTaken = new byte[] {1, 0};
        GameScreen2.extras = new int[] {0, 2};
        for (String f : new String[] {"keyUp", "keyDown", "heavyHits", "catchesTaken", "lbwHittingCount"}) set(f, 0);
        Field flagged = GameScreen2.class.getDeclaredField("flagged");
        flagged.setAccessible(true);
        flagged.set(null, false);
        for (int level = 0; level < 10; level++) assertFalse("level " + (level + 1), goalMet(level));
        flagged.set(null, true);
        // With flagged true, level 1 needs nothing more.
        assertTrue(goalMet(0));
        set("keyUp", 5);
        assertFalse(goalMet(1));
        set("keyUp", 6); // six shots of one kind
        assertTrue(goalMet(1));
        set("keyDown", 1);
        assertTrue(goalMet(2));
        set("heavyHits", 1);
        assertTrue(goalMet(3));
        // Ten runs and none conceded meet both level 5 (index 4) and level 7 (index 6).
        GameScreen2.teamRuns = new int[] {10, 0}; // 10 runs; and the other side none
        assertTrue(goalMet(4));
        assertTrue(goalMet(6));
        GameScreen2.extras = new int[] {3, 0};
        assertTrue(goalMet(5));
        GameScreen2.wicketsTaken = new byte[] {0, 4};
        assertTrue(goalMet(7));
        set("catchesTaken", 1);
        assertTrue(goalMet(8));
        set("lbwHittingCount", 1);
        assertTrue(goalMet(9));
        // the other challenges and the nets have no goal in the code
        for (int type : new int[] {2, 5, 6, 7, 8, 9}) {
            GameScreen2.gameType = (byte) type;
            assertFalse("game type " + type, goalMet(1));
        }
    }

    @Test
    public void level_pickers_take_the_level_from_the_entry_and_pages_show_their_arrows() throws Exception {
        // A fresh locals array starts every page local and both arrow flags at 0.
        AnimationPlayer.locals = new int[256];
        for (int filter : new int[] {70, 71}) {
            AnimationPlayer.currentIndex = 7;
            AnimationPlayer.variant = 0;
            // Screen 42 is the level picker; for both filters 70 and 71, variant takes the entry
            // index, 7 here.
            call(AnimationPlayer.class, "filterKeys", 1, 42, 64, filter);
            assertEquals(7, AnimationPlayer.variant);
        }
        int[][] pages = {{64, 26, 5}, {65, 28, 2}, {66, 29, 2}, {63, 30, 2}}; // filter, page local, last page
        for (int[] f : pages) {
            // Page 0 is the first page; locals 151 and 152 are the left and right arrow flags.
            AnimationPlayer.locals[f[1]] = 0;
            call(AnimationPlayer.class, "filterKeys", 1, 44, 0, f[0]);
            assertEquals("no left arrow on the first page", 0, AnimationPlayer.locals[151]);
            assertEquals(1, AnimationPlayer.locals[152]);
            AnimationPlayer.locals[f[1]] = f[2];
            call(AnimationPlayer.class, "filterKeys", 1, 44, 0, f[0]);
            assertEquals(1, AnimationPlayer.locals[151]);
            assertEquals("no right arrow on the last page", 0, AnimationPlayer.locals[152]);
        }
    }
}

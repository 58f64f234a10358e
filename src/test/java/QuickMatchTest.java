import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/** A whole quick match through the real Main: the shortest setup (6 overs), keys pressed until the menus return. */
public class QuickMatchTest {

    @Test
    public void shortestQuickMatchPlaysToTheResultAndBackToTheMenus() throws Exception {
        final Phone p = new Phone();
        try {
            // State 10 is the menus, the same state at() waits for.
            assertTrue(p.waitFor(15000, () -> p.getInt("Game", "state") == 10));
            p.sleep(2500);
            // language, sound, favourite team; Play, Quick match; 6 overs is the first choice: Continue; both teams
            String[] setup = {"SELECT", "SELECT", "SELECT", "SELECT", "SELECT", "DOWN", "DOWN", "DOWN", "DOWN", "SELECT",
                    "SELECT", "SELECT", "SELECT", "SELECT"};
            p.press(500, setup);
            // The toss can show either screen 32 or 37.
            assertEquals("the toss", 1, p.getInt("AnimationPlayer", "currentScreen") == 32 || p.getInt("AnimationPlayer", "currentScreen") == 37 ? 1 : 0);
            assertEquals(6, p.getInt("AnimationPlayer", "oversPerInnings"));
            p.press("SELECT"); // continue, or bat first
            // the match: play (state 100), or, batting second, the choice of the first bowler (a set 3 screen)
            assertTrue("the match loads", p.waitFor(20000, () -> p.get("Game", "board") != null
                    && p.getInt("Game", "menuSet") == 3 && (p.getInt("Game", "state") == 100 || p.getInt("Game", "state") == 10)));
            assertEquals(6, p.getInt("GameScreen2", "oversPerInnings"));
            // Looked up once through the MIDlet loader; setByte below needs it to be a byte field.
            Field overs = p.midlet.getClass().getClassLoader().loadClass("GameScreen2").getDeclaredField("oversDone");
            overs.setAccessible(true);
            String[] shots = {"8", "2", "4", "6", "1", "3", "7", "9"};
            // skipped starts at -1 so the first innings (0) is moved forward too.
            int shot = 0, skipped = -1, cards = 0;
            boolean swung = false;
            // about 12 s a ball: only the last over of each innings is played
            long end = System.currentTimeMillis() + 420 * 1000;
            while (System.currentTimeMillis() < end && p.getInt("Game", "menuSet") == 3) {
                int mode = p.getInt("GameScreen2", "mode"), innings = p.getInt("GameScreen2", "inningsDone");
                // Once per innings, only during play (state 100), and never after the second
                // innings.
                if (innings != skipped && innings < 2 && p.getInt("Game", "state") == 100) {
                    // the test moves the over count forward by reflection: the innings starts in its last over (0-based 5)
                    overs.setByte(null, (byte) 5);
                    skipped = innings;
                }
                if (mode == 7 && p.getInt("AnimationPlayer", "currentScreen") == 18) {
                    // the batting scorecard at the end of an innings: its total is the runs and the wickets
                    p.sleep(300);
                    int side = p.getInt("GameScreen2", "battingSide"), runs = ((int[]) p.get("GameScreen2", "teamRuns"))[side];
                    // Wickets on the batting card are the ones the other side took.
                    int wickets = ((byte[]) p.get("GameScreen2", "wicketsTaken"))[1 - side];
                    int[] locals = (int[]) p.get("AnimationPlayer", "locals");
                    // altDefaults swaps which of locals 137 and 138 holds runs and which wickets.
                    boolean runsFirst = (Boolean) p.get("Game", "altDefaults");
                    assertEquals("runs on the card", runs, locals[runsFirst ? 137 : 138]);
                    assertEquals("wickets on the card", wickets, locals[runsFirst ? 138 : 137]);
                    // Counted on every pass while the card is shown, so one card can count more
                    // than once; only cards >= 1 is checked.
                    cards++;
                }
                // A new ball (mode 16) allows one more shot.
                if (mode == 16) swung = false;
                // the user bats: one shot while the ball comes (mode 17); the batsmen only run on 5, so mostly 0s and 4s
                if (mode == 17 && !swung && p.getInt("GameScreen2", "userBatting") == 1) {
                    int[] aim = (int[]) p.get("GameScreen2", "aimOffset"); // the CPU bowler's pitch spot (1.pak entry 56), plus up to 25
                    assertTrue("pitched in line on a length the user can aim at too", aim[1] >= 10 && aim[1] <= 505 && Math.abs(aim[0]) <= 50);
                    // The eight shot keys are used in turn, wrapping around.
                    p.sleep(300).press(shots[shot++ % shots.length]);
                    swung = true;
                }
                else if (mode != 14 && mode != 16 && mode != 17 && mode != 18 && mode != 30) p.press("SELECT");
                p.sleep(100);
            }
            // the result: booked by GameScreen2.recordResult and shown (menu 1 screen 27), the board kept until a key
            assertEquals("both innings were played", 2, Math.min(2, p.getInt("GameScreen2", "inningsDone")));
            assertTrue("the first innings' scorecard", cards >= 1);
            int[] runs = (int[]) p.get("GameScreen2", "teamRuns");
            byte[] wickets = (byte[]) p.get("GameScreen2", "wicketsTaken"), lost = (byte[]) p.get("GameScreen2", "wicketsLost");
            // Each side's wickets taken must equal the other side's wickets lost.
            assertEquals(wickets[1], lost[0]);
            assertEquals(wickets[0], lost[1]);
            int winner = p.getInt("GameScreen2", "winner");
            // On equal runs either side may be the winner.
            if (runs[0] != runs[1]) assertEquals("more runs win", runs[0] > runs[1] ? 0 : 1, winner);
            else assertTrue(winner == 0 || winner == 1);
            assertTrue("the result", p.waitFor(3000, () -> p.getInt("Game", "state") == 10 && p.getInt("Game", "menuSet") == 1
                    && p.getInt("AnimationPlayer", "currentScreen") == 27));
            int[] shown = (int[]) p.get("AnimationPlayer", "locals");
            assertEquals("the winner", p.getInt("GameScreen2", winner == 0 ? "userTeam" : "cpuTeam"), shown[100]);
            boolean runsFirst = (Boolean) p.get("Game", "altDefaults");
            assertEquals("the first side's runs", runs[0], shown[runsFirst ? 1 : 2]);
            assertNotNull(p.get("Game", "board"));
            p.sleep(500).press("SELECT"); // a key leaves the match (state 40); the menu takes it too: Continue
            assertTrue("back in the menus", p.waitFor(3000, () -> p.get("Game", "board") == null
                    && p.getInt("AnimationPlayer", "currentScreen") == 0));
            assertEquals(10, p.getInt("Game", "state"));
            assertEquals(1, p.getInt("Game", "menuSet"));
            assertNull(p.get("Game", "board"));
        } finally {
            p.close();
        }
    }
}

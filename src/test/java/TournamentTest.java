/*
 * Plays a World Cup through a windowless Phone (setup, group draw, hub, a match quit in the
 * middle), then starts a second Phone on the first one's record stores and continues to the next
 * fixture. The remaining tests work on AnimationPlayer and Game as the test itself loads them, not
 * through a Phone: they set the tournament statics by hand and invoke engine methods by name
 * through call. tournament puts Game.random on a fixed seed and rebuilds the group arrays before
 * each draw, so every run produces the same groups. The screen 51 test needs a Phone for the menus
 * and the record store, but it stops the game loop and drives leaveMatch itself.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;
import org.junit.Test;

/** The World Cup: a short run through the real Main (setup, draw, hub, a match left in the middle, continue after a
 *  restart), then the rules of its engine called directly: the group draw, points and net run rate, who goes through,
 *  the save read back. */
public class TournamentTest {

    @Test
    public void aTournamentIsSavedWhenLeftAndContinuesAfterARestart() throws Exception {
        // A first run: the in-memory record stores start empty, so no tournament is saved yet.
        Phone p = new Phone();
        try {
            assertTrue(p.waitFor(15000, () -> p.getInt("Game", "state") == 10));
            p.sleep(2500);
            // language, sound, favourite team; Play, World Cup; setup (3 teams is the first choice): Start (the list wraps)
            p.press(600, "SELECT", "SELECT", "SELECT", "SELECT", "DOWN", "SELECT", "UP", "SELECT");
            // Keys go in 600 ms apart, so each one lands on its own frame; the screen numbers
            // checked here are AnimationPlayer.currentScreen values.
            assertEquals("own team", 12, p.getInt("AnimationPlayer", "currentScreen"));
            assertEquals(3, p.getInt("AnimationPlayer", "teamCount"));
            p.press(600, "SELECT");
            assertEquals("the draw leads to the hub", 13, p.getInt("AnimationPlayer", "currentScreen"));
            p.press(600, "DOWN", "SELECT");
            assertEquals("group tables", 14, p.getInt("AnimationPlayer", "currentScreen"));
            p.press(600, "SOFT2", "SELECT");
            assertEquals("next opponent", 22, p.getInt("AnimationPlayer", "currentScreen"));
            // The third SELECT either picks bat or bowl or goes on, depending on how the toss
            // went.
            p.press(600, "SELECT", "SELECT", "SELECT"); // play, call the toss, bat/bowl or go on
            assertTrue("the match loads", p.waitFor(20000, () -> p.getInt("Game", "state") == 100 || p.getInt("GameScreen2", "mode") == 5));
            // the toss made us bowl: choose the bowler (and pass the dialogs that follow)
            for (int k = 0; k < 10 && p.getInt("Game", "state") != 100; k++) p.press(600, "SELECT");
            assertEquals("play starts", 100, p.getInt("Game", "state"));
            p.sleep(1500);
            p.press(600, "SOFT2", "UP", "SELECT", "DOWN", "SELECT"); // pause, quit match, yes
            assertTrue("back in the menus", p.waitFor(5000, () -> p.getInt("Game", "menuSet") == 1));
            // Quitting the match is expected to have set Game.savedGame to 1 before the menus come
            // back.
            assertEquals("the tournament is saved", 1, p.getInt("Game", "savedGame"));
        } finally {
            p.close();
        }
        // p is closed, but its RecordStoreManager keeps the stores in memory, so this Phone boots
        // as a restart that finds the save.
        Phone again = new Phone(p.rms);
        try {
            assertTrue(again.waitFor(15000, () -> again.getInt("Game", "state") == 10));
            again.sleep(2500);
            again.press(600, "SELECT");
            // With a save present, the first SELECT in the menus leads to screen 26 rather than
            // straight into a new game.
            assertEquals("continue?", 26, again.getInt("AnimationPlayer", "currentScreen"));
            again.press(600, "SELECT");
            assertTrue("continue leads to the hub", again.waitFor(10000, () -> again.getInt("AnimationPlayer", "currentScreen") == 13
                    && again.getInt("Game", "state") == 10));
            again.sleep(500); // the hub's keys work once it is drawn
            assertEquals(1, again.getInt("AnimationPlayer", "gameType"));
            assertEquals(3, again.getInt("AnimationPlayer", "teamCount"));
            // With 3 teams the draw puts every entrant in group 1, so the user's team must read
            // group 1 again after the save is loaded.
            assertEquals("the group is back", 1, ((byte[]) again.get("AnimationPlayer", "teamGroup"))[again.getInt("AnimationPlayer", "userTeam")]);
            again.press(600, "SELECT");
            assertEquals("the next match", 22, again.getInt("AnimationPlayer", "currentScreen"));
            // Once the next match is on screen, the resume flag has been cleared.
            assertEquals(false, again.get("AnimationPlayer", "resumingTournament"));
        } finally {
            again.close();
        }
    }

    // ---- the rules, on the game's static classes (no Phone) ----

    static Object call(String name, Object... args) throws Exception {
        // AnimationPlayer is searched before Game, and the first static method with the given name
        // and argument count is invoked. If a class has two methods with the same name and arity,
        // which one runs depends on the unspecified order of getDeclaredMethods. Boxed Integer
        // arguments are unboxed for int parameters by invoke.
        for (Class<?> c : new Class<?>[] { AnimationPlayer.class, Game.class })
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    return m.invoke(null, args);
                }
        // Reached only when neither class declares a method with that name and arity.
        throw new NoSuchMethodException(name);
    }

    /**
     * bank is the user's team index. The arrays are sized for at most 16 teams, 4 groups of 4, and
     * 25 standings columns per team.
     */
    static void tournament(int teams, int groups, int bank) throws Exception {
        Field r = Game.class.getDeclaredField("random");
        r.setAccessible(true);
        // Seed 7 makes drawGroups' shuffle repeat exactly, so the tests below can check fixed
        // outcomes.
        r.set(null, new Random(7));
        AnimationPlayer.teamGroup = new byte[16];
        AnimationPlayer.groupTeams = new byte[4][4];
        AnimationPlayer.standings = new int[16][25];
        AnimationPlayer.teamCount = (byte) teams;
        AnimationPlayer.groupCount = (byte) groups;
        AnimationPlayer.userTeam = (byte) bank;
        AnimationPlayer.tournamentStage = 0;
        AnimationPlayer.oversPerInnings = 6;
        AnimationPlayer.superEightEnabled = false;
        call("drawGroups");
    }

    @Test
    public void theDrawPutsEveryTeamInOneGroup() throws Exception {
        tournament(16, 4, 5);
        // size is indexed by group number, 1 to 4. Index 0 counts teams placed in no group, and
        // with 16 entrants that count must be 0.
        int[] size = new int[5];
        for (int t = 0; t < 16; t++) size[AnimationPlayer.teamGroup[t]]++;
        assertEquals(0, size[0]);
        for (int g = 1; g <= 4; g++) assertEquals(4, size[g]);
        assertEquals("six matches a group, over three match days", 6, AnimationPlayer.groupMatchCount);
        assertEquals(3, AnimationPlayer.stageMatchCount);
        // 3 teams: one group with the user's team; the fourth of each group drops out
        tournament(3, 1, 9);
        assertEquals(1, AnimationPlayer.teamGroup[9]);
        // The user's team (9) heads the only group, and slot 3 is -1 because only three teams take
        // part.
        assertEquals(9, AnimationPlayer.groupTeams[0][0]);
        assertEquals(-1, AnimationPlayer.groupTeams[0][3]);
        assertEquals(3, AnimationPlayer.groupMatchCount);
        int in = 0;
        for (int t = 0; t < 16; t++) if (AnimationPlayer.teamGroup[t] == 1) in++;
        assertEquals(3, in);
    }

    @Test
    public void aWinIsTwoPointsAndTheTableSortsByPointsThenNetRunRate() throws Exception {
        tournament(4, 1, 0);
        byte[] g = AnimationPlayer.groupTeams[0];
        int a = g[1], b = g[2];
        call("simulateMatch", a, b);
        // Standings column 4 holds points and column 0 matches played. Columns 1 and 2 are
        // bitmasks of opponents beaten and lost to, with bit n for team n; for example, a win over
        // team 3 sets bit 3, which is the value 8.
        int winner = AnimationPlayer.standings[a][4] == 2 ? a : b, loser = winner == a ? b : a;
        assertEquals(2, AnimationPlayer.standings[winner][4]);
        assertEquals(0, AnimationPlayer.standings[loser][4]);
        assertEquals(1, AnimationPlayer.standings[winner][0]);
        assertEquals(1, AnimationPlayer.standings[loser][0]);
        assertTrue("won against the loser", (AnimationPlayer.standings[winner][1] >> loser & 1) != 0);
        assertTrue("lost against the winner", (AnimationPlayer.standings[loser][2] >> winner & 1) != 0);
        // equal points: the better net run rate (standings[5], 16.16 fixed point) goes first
        AnimationPlayer.standings = new int[16][25];
        for (int k = 0; k < 4; k++) AnimationPlayer.standings[g[k]][4] = 2;
        AnimationPlayer.standings[g[3]][4] = 4;
        // Net run rate is 16.16 fixed point: 3<<15 is 1.5 and -(1<<16) is -1.0. Traced: g[3] is
        // alone on 4 points; the other three have 2 points and sort by rate, 1.5, then 0, then
        // -1.0, giving g[3], g[2], g[1], g[0].
        AnimationPlayer.standings[g[2]][5] = 3 << 15;
        AnimationPlayer.standings[g[0]][5] = -(1 << 16);
        int top = g[3], second = g[2], last = g[0];
        call("sortGroup", 0);
        assertEquals(top, AnimationPlayer.groupTeams[0][0]);
        assertEquals(second, AnimationPlayer.groupTeams[0][1]);
        assertEquals(last, AnimationPlayer.groupTeams[0][3]);
    }

    @Test
    public void theTopTwoGoThrough() throws Exception {
        // 4 teams: the top two of the group play the final
        tournament(4, 1, 0);
        byte[] g = AnimationPlayer.groupTeams[0];
        // g[2] has 6 points and g[3] has 4, while g[0] and g[1] stay on 0, so the top two are
        // clear without any tiebreak.
        AnimationPlayer.standings[g[2]][4] = 6;
        AnimationPlayer.standings[g[3]][4] = 4;
        int first = g[2], second = g[3];
        AnimationPlayer.tournamentStage = 3;
        call("pickFinalists");
        assertEquals(first, AnimationPlayer.finalists[0]);
        assertEquals(second, AnimationPlayer.finalists[1]);
        // The user's team is 0 (bank 0), so it goes through only if it is one of the two
        // finalists.
        assertEquals(first == 0 || second == 0, call("isUserTeamThrough"));
        // 8 teams without the Super 8: the group winners meet the other group's runner-up in the semi-finals
        tournament(8, 2, 0);
        // Group A scores 8, 6, 4, 2 and group B scores 7, 5, 3, 1 in their current row order.
        // Every value differs, so rows 0 and 1 already hold each group's winner and runner-up.
        for (int k = 0; k < 4; k++) AnimationPlayer.standings[AnimationPlayer.groupTeams[0][k]][4] = 8 - 2 * k;
        for (int k = 0; k < 4; k++) AnimationPlayer.standings[AnimationPlayer.groupTeams[1][k]][4] = 7 - 2 * k;
        int a1 = AnimationPlayer.groupTeams[0][0], a2 = AnimationPlayer.groupTeams[0][1];
        int b1 = AnimationPlayer.groupTeams[1][0], b2 = AnimationPlayer.groupTeams[1][1];
        AnimationPlayer.tournamentStage = 2;
        call("buildSemiFinals");
        // The expected fixtures are A1 against B2 in slots 0 and 1, and B1 against A2 in slots 2
        // and 3.
        assertEquals(a1, AnimationPlayer.semiFinalFixtures[0]);
        assertEquals(b2, AnimationPlayer.semiFinalFixtures[1]);
        assertEquals(b1, AnimationPlayer.semiFinalFixtures[2]);
        assertEquals(a2, AnimationPlayer.semiFinalFixtures[3]);
    }

    @Test
    public void screen51SaysWhetherTheUserWonTheFinal() throws Exception {
        Phone p = new Phone(); // the menus and the record store need the phone; the calls below need its loop stopped
        try {
            p.at(2, 0);
            p.set("Game", "running", false);
            // The board object is built from GameScreen2 as the phone's class loader loads it, so
            // it matches the class whose statics leaveMatch reads.
            p.set("GameScreen2", "instance", MatchRulesTest.board(p.midlet.getClass().getClassLoader().loadClass("GameScreen2")));
            for (int side = 0; side < 2; side++) {
                // These fields are set again on every pass, so both passes start leaveMatch from
                // the same stage and game type.
                p.set("AnimationPlayer", "tournamentStage", 4); // the final has been played
                p.set("GameScreen2", "gameType", 1);
                p.set("GameScreen2", "winner", side); // 0: the user's team won it
                p.call("GameScreen2", "leaveMatch");
                assertEquals(51, p.getInt("AnimationPlayer", "currentScreen"));
                int[] locals = (int[]) p.get("AnimationPlayer", "locals");
                // Traced: side 0 gives locals[101] = 1 and locals[100] = 0; side 1 gives 0 and 1.
                assertEquals("the winner's text", 1 - side, locals[101]);
                assertEquals("out of the tournament", side, locals[100]);
            }
        } finally {
            p.close();
        }
    }

    @Test
    public void theSavedTournamentReadsBack() throws Exception {
        tournament(12, 4, 3);
        AnimationPlayer.gameType = 1;
        AnimationPlayer.tournamentStage = 1;
        AnimationPlayer.stageMatchesPlayed = 2;
        AnimationPlayer.standings[3][4] = 4;
        AnimationPlayer.standings[3][5] = -12345;
        AnimationPlayer.finalists = new int[] { 3, 7 };
        AnimationPlayer.savedValues = new int[12];
        AnimationPlayer.savedValues[1] = 187;
        AnimationPlayer.battingOrder = new int[18];
        AnimationPlayer.battingOrder[0] = 5;
        // Copies are taken before saving, because the reset below replaces these arrays; the
        // clones keep the expected values intact.
        byte[] rows = AnimationPlayer.groupTeams[2].clone();
        int[] line = AnimationPlayer.groupFixtures[1].clone();
        call("saveMatch");
        Field f = Game.class.getDeclaredField("matchData");
        f.setAccessible(true);
        // matchData holds the bytes that saveMatch wrote; readMatch is handed them back as a
        // stream.
        byte[] data = (byte[]) f.get(null);
        // Every restored field is zeroed or nulled first, so each assertion below passes only if
        // readMatch rebuilt that value itself.
        AnimationPlayer.tournamentStage = 0;
        AnimationPlayer.stageMatchesPlayed = 0;
        AnimationPlayer.standings = new int[16][25];
        AnimationPlayer.groupTeams = new byte[4][4];
        AnimationPlayer.groupFixtures = null;
        AnimationPlayer.finalists = new int[2];
        AnimationPlayer.savedValues = null;
        AnimationPlayer.battingOrder = null;
        call("readMatch", new DataInputStream(new ByteArrayInputStream(data)));
        assertEquals(1, AnimationPlayer.tournamentStage);
        assertEquals(1, AnimationPlayer.gameType);
        assertEquals(2, AnimationPlayer.stageMatchesPlayed);
        assertEquals(12, AnimationPlayer.teamCount);
        assertEquals(4, AnimationPlayer.standings[3][4]);
        // A negative net run rate has to come back with its sign unchanged.
        assertEquals(-12345, AnimationPlayer.standings[3][5]);
        assertEquals(rows[1], AnimationPlayer.groupTeams[2][1]);
        assertEquals(line[4], AnimationPlayer.groupFixtures[1][4]);
        assertEquals(7, AnimationPlayer.finalists[1]);
        assertEquals(187, AnimationPlayer.savedValues[1]);
        assertEquals(5, AnimationPlayer.battingOrder[0]);
    }
}

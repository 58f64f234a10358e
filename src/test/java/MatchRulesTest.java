import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.Test;

/** The rules a match rests on, called directly on the game's static classes (no Phone). */
public class MatchRulesTest {
    /**
     * Returns the result as an int. A void method or a null result gives 0, and a result that is
     * not a Number throws ClassCastException.
     */
    static int call(Class<?> c, String name, Object... args) throws Exception {
        for (Method m : c.getDeclaredMethods())
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                Object result = m.invoke(null, args);
                return result == null ? 0 : ((Number) result).intValue();
            }
        throw new NoSuchMethodException(name);
    }

    /** Sets a static of GameScreen2, private ones too (ints are narrowed to the field's type). */
    static void set(String name, Object value) throws Exception {
        Field f = GameScreen2.class.getDeclaredField(name);
        f.setAccessible(true);
        // Only byte fields are narrowed, and then the value must be an Integer. Any other field
        // gets the value unchanged.
        if (f.getType() == byte.class) value = (byte) (int) (Integer) value;
        f.set(null, value);
    }

    static Object get(String name) throws Exception {
        Field f = GameScreen2.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /** tick() and startNextBall() are instance methods that use no instance state: an instance without the constructor (which loads the images). */
    static GameScreen2 board() throws Exception {
        return (GameScreen2) board(GameScreen2.class);
    }

    /** The same for GameScreen2 as another class loader (a Phone's) has it. */
    static Object board(Class<?> c) throws Exception {
        // allocateInstance creates the object without running any constructor, so its instance
        // fields stay 0, null or false. It needs a JVM that provides sun.misc.Unsafe.
        Class<?> unsafe = Class.forName("sun.misc.Unsafe");
        Field f = unsafe.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        return unsafe.getMethod("allocateInstance", Class.class).invoke(f.get(null), c);
    }

    /** Team 0 bats (side 0), 3 balls left in the over, bowler 2, striker 0 of batsmen 0 and 1 (right-handed), nobody out. */
    static void freshBall() throws Exception {
        // Sound and vibration are off, so the rule code plays nothing during the test.
        Game.soundEnabled = false;
        Game.vibrationEnabled = false;
        set("battingSide", 0);
        set("striker", 0);
        set("hitter", 0);
        GameScreen2.batsmen = new int[] {0, 1};
        GameScreen2.teamRuns = new int[2];
        GameScreen2.wicketsTaken = new byte[2];
        GameScreen2.wicketsLost = new byte[2];
        // ballWickets has one mark per ball of a six-ball over.
        GameScreen2.ballWickets = new boolean[6];
        GameScreen2.ballsLeft = 3;
        set("oversDone", 0);
        GameScreen2.currentBowler = 2;
        // bowlingFigures has 18 players times 4 figures per team: player*4 holds overs and
        // player*4+3 holds wickets. notOut is filled with 1, so nobody is out.
        GameScreen2.bowlingFigures = new int[2][72];
        GameScreen2.notOut = new int[2][18];
        for (int[] team : GameScreen2.notOut) java.util.Arrays.fill(team, 1);
        GameScreen2.howOut = new int[2][18];
        GameScreen2.batsmanRuns = new int[2][18];
        GameScreen2.batsmanRatings = new int[18][8];
        GameScreen2.gameType = 0;
        GameScreen2.noBall = false;
        GameScreen2.wideBall = false;
        set("ballState", new int[12]);
        set("fielderPositions", new int[11][2]);
        set("runsThisBall", 0);
    }

    /**
     * wicketsTaken is indexed by the fielding side (1) and wicketsLost by the batting side (0).
     * The batsman checked is striker 0 of team 0.
     */
    static void assertOut(int how) {
        assertEquals("how out", how, GameScreen2.howOut[0][0]);
        assertEquals("not out flag", 0, GameScreen2.notOut[0][0]);
        assertEquals("batting side's wickets", 1, GameScreen2.wicketsTaken[1]);
        assertEquals("wickets lost", 1, GameScreen2.wicketsLost[0]);
    }

    @Test
    public void bowledWhenTheBallCrossesTheStumpLineBetweenTheStumps() throws Exception {
        freshBall();
        int[] ball = (int[]) get("ballState");
        // Ball coordinates are 16.16 fixed point, hence the << 16.
        ball[0] = ball[6] = 10 << 16; // x, previous x: inside +-27
        ball[7] = 1000 << 16; // previous depth before the stumps at 1005, now past them
        ball[1] = 1010 << 16;
        ball[2] = ball[8] = 40 << 16; // below the bails (127)
        call(GameScreen2.class, "checkStumpLine");
        assertOut(1);
        // Bowler 2's wickets are in the fielding team's figures at 2*4+3.
        assertEquals("bowler's wickets", 1, GameScreen2.bowlingFigures[1][2 * 4 + 3]);

        freshBall();
        ball = (int[]) get("ballState");
        ball[0] = ball[6] = 40 << 16; // wide of the off stump
        ball[7] = 1000 << 16;
        ball[1] = 1010 << 16;
        ball[2] = ball[8] = 40 << 16;
        call(GameScreen2.class, "checkStumpLine");
        assertEquals(1, GameScreen2.notOut[0][0]);
        assertEquals(0, GameScreen2.wicketsTaken[1]);
    }

    @Test
    public void caughtTakesBackTheRunsOfTheBall() throws Exception {
        freshBall();
        set("fieldingPhase", 2);
        set("catchRecorded", false);
        set("runsThisBall", 2);
        GameScreen2.teamRuns[0] = 12;
        GameScreen2.batsmanRuns[0][0] = 5;
        call(GameScreen2.class, "updateFielding");
        assertOut(2);
        // 12 - 2 = 10 for the team and 5 - 2 = 3 for the batsman: the ball's two runs are taken
        // back.
        assertEquals(10, GameScreen2.teamRuns[0]);
        assertEquals(3, GameScreen2.batsmanRuns[0][0]);
        assertEquals("bowler's wickets", 1, GameScreen2.bowlingFigures[1][2 * 4 + 3]);
        // With 3 balls left, this is the third ball of the over, index 2.
        assertEquals("the ball's mark in the over", true, GameScreen2.ballWickets[6 - 3 - 1]);
    }

    @Test
    public void runOutAfterTheCloseUp() throws Exception {
        freshBall();
        GameScreen2.mode = 32;
        set("runOutPending", true); // the throw broke the wicket before the batsman got in
        // The close-up started just over three seconds ago, so a single tick must settle the
        // run-out.
        GameScreen2.timerStart = (int) System.currentTimeMillis() - 3001;
        set("runsThisBall", 1);
        GameScreen2.teamRuns[0] = 7;
        board().tick();
        assertOut(4);
        // 7 - 1 = 6.
        assertEquals("the run is not scored", 6, GameScreen2.teamRuns[0]);
    }

    @Test
    public void lbwWhenThePadIsHitInLineWithTheStumps() throws Exception {
        freshBall();
        set("lbwAppeal", false);
        set("batContact", false); // no bat on the ball
        set("strikerX", 0);
        set("aimOffset", new int[] {0, 500}); // pitched in line
        int[] ball = (int[]) get("ballState");
        ball[0] = 10 << 16;
        ball[7] = 790 << 16;
        ball[1] = 805 << 16;
        ball[2] = 40 << 16;
        ball[4] = 20 << 16; // straight on to the stumps
        // The stump depth passed in (800) lies between the previous depth (790) and the current
        // one (805).
        call(GameScreen2.class, "checkLbw", 800 << 16);
        assertEquals("the pad was hit: appeal (mode 21)", 21, GameScreen2.mode);
        assertEquals("hitting the stumps", 5, ((Number) get("lbwVerdict")).intValue());
        GameScreen2.mode = 22; // the umpire's decision
        board().tick();
        assertOut(3);
        assertEquals("the decision is shown", 24, GameScreen2.mode);
        set("decisionTime", (int) System.currentTimeMillis() - 2000);
        set("lastHitTick", (Integer) get("frameCount") - 50); // shown long enough; the batsman made no run
        board().tick();
        assertTrue("the game goes on", GameScreen2.mode != 24);
    }

    @Test
    public void theSpecialBallIsSteeredToItsPitchSpotOnlyUntilItPitches() throws Exception {
        freshBall();
        set("ballThrown", true);
        GameScreen2.userBatting = 0; // the user bowls
        GameScreen2.bowlerRatings = new int[18][5];
        GameScreen2.bowlerRatings[2][4] = 1; // the bowler's special ball
        set("aimOffset", new int[] {30, 500});
        set("dragX", 0); // the spot chosen before the aim moved on
        set("angleTable", new short[1032]);
        int[] sine = new int[256];
        java.util.Arrays.fill(sine, 1 << 16);
        set("sineTable", sine);
        set("deliverySpeed", 20);
        int[] ball = (int[]) get("ballState");
        ball[1] = -100 << 16;
        ball[4] = 20 << 16;
        GameScreen2.updateBallFlight();
        assertTrue("steered in the air", ball[3] != 0);
        ball[3] = 0;
        ball[9] = 1; // it has pitched: it rolls where it goes (a steered roll never ended)
        GameScreen2.updateBallFlight();
        assertEquals(0, ball[3]);
        set("ballThrown", false);
        // Resets statics that a later test in the same JVM would otherwise inherit.
        GameScreen2.bowlerRatings = null;
    }

    @Test
    public void theSixthLegalBallEndsTheOver() throws Exception {
        freshBall();
        set("runUpType", 0);
        set("bowlerY", -1000);
        // One ball left: after this release ballsLeft goes back to 6 and oversDone goes up by one.
        GameScreen2.ballsLeft = 1;
        set("bowlerFrame", 11); // the bowler's release frame
        GameScreen2.mode = 16;
        call(GameScreen2.class, "stepRunUp", false);
        assertEquals(17, GameScreen2.mode);
        assertEquals(6, GameScreen2.ballsLeft);
        assertEquals(1, ((Number) get("oversDone")).intValue());
    }

    @Test
    public void theInningsEndsWhenTheOversAreBowled() throws Exception {
        freshBall();
        GameScreen2.userBatting = 1; // the user bats first
        GameScreen2.oversPerInnings = 6;
        set("oversDone", 6);
        GameScreen2.ballsLeft = 6;
        set("inningsDone", 0);
        GameScreen2.teamRuns[0] = 40;
        set("lineup", new int[2][18]);
        set("oversBowled", new int[18]);
        board().startNextBall();
        assertEquals("second innings", 1, ((Number) get("inningsDone")).intValue());
        assertEquals("the user bowls", 0, GameScreen2.userBatting);
        assertEquals("team 1 bats", 1, ((Number) get("battingSide")).intValue());
        assertEquals("overs of the first innings", 6, GameScreen2.inningsOvers[0]);
        assertEquals(0, ((Number) get("oversDone")).intValue());
        assertEquals("the bowler's banner", 8, GameScreen2.mode);
    }

    @Test
    public void theNextBallStartsWithNoRunsOnIt() throws Exception {
        freshBall();
        GameScreen2.userBatting = 1;
        GameScreen2.oversPerInnings = 6;
        set("lineup", new int[2][18]);
        set("oversBowled", new int[18]);
        set("runsThisBall", 4); // run on the last ball: a catch or run-out takes back only the runs of its own ball
        board().startNextBall();
        assertEquals(0, ((Number) get("runsThisBall")).intValue());
    }

    /**
     * Both innings' runs, wickets lost and score at four overs, side 0 first. The result is the
     * winning side.
     */
    static int winner(int runs0, int runs1, int wkts0, int wkts1, int at4Overs0, int at4Overs1) throws Exception {
        GameScreen2.teamRuns = new int[] {runs0, runs1};
        GameScreen2.wicketsLost = new byte[] {(byte) wkts0, (byte) wkts1};
        GameScreen2.tieBreakRuns = new int[] {at4Overs0, at4Overs1};
        return call(GameScreen2.class, "chooseWinner");
    }

    @Test
    public void resultOrderRunsThenWicketsThenScoreAtFourOvers() throws Exception {
        // Runs decide first, whatever the wickets. On equal runs the side that lost fewer wickets
        // wins, and on equal wickets the higher score at four overs wins.
        assertEquals(0, winner(120, 119, 9, 0, 0, 50));
        assertEquals(1, winner(80, 81, 0, 9, 50, 0));
        assertEquals(0, winner(100, 100, 3, 4, 0, 50));
        assertEquals(1, winner(100, 100, 5, 4, 50, 0));
        assertEquals(0, winner(100, 100, 4, 4, 31, 30));
        assertEquals(1, winner(100, 100, 4, 4, 29, 30));
    }

    @Test
    public void lastOversBowlerIsSkippedInTheBowlerChoice() throws Exception {
        Game.menuSet = 3;
        AnimationPlayer.currentScreen = 10;
        AnimationPlayer.selectableCount = 5;
        // The current bowler (9) is item 2 of the only list; five items are selectable.
        GameScreen2.bowlerLists = new byte[][] {{7, 8, 9, 10, 11}};
        GameScreen2.currentBowler = 9; // bowled the last over: item 2
        assertEquals(3, call(AnimationPlayer.class, "skipLastOverBowler", 2, 1)); // moving down skips him
        assertEquals(1, call(AnimationPlayer.class, "skipLastOverBowler", 2, 3)); // and moving up
        assertEquals(4, call(AnimationPlayer.class, "skipLastOverBowler", 4, 3)); // the others stay selectable
        AnimationPlayer.currentScreen = 9; // other screens are not affected
        assertEquals(2, call(AnimationPlayer.class, "skipLastOverBowler", 2, 1));
    }

    @Test
    public void theBestPlayersAreNamedWithTheirOwnFigures() throws Exception {
        freshBall();
        // findBestPlayers returns pairs, best first: two batsmen as (place, runs), then two
        // bowlers as (player, wickets).
        GameScreen2.batsmanRuns[0][1] = 7; // runs by place in the order
        GameScreen2.batsmanRuns[0][3] = 12;
        GameScreen2.bowlingFigures[0][5 * 4 + 3] = 1; // wickets by player
        GameScreen2.bowlingFigures[0][9 * 4 + 3] = 2;
        int[] best = GameScreen2.findBestPlayers(0);
        assertEquals(3, best[0]);
        assertEquals(12, best[1]);
        assertEquals(1, best[2]);
        assertEquals(7, best[3]);
        assertEquals(9, best[4]);
        assertEquals(2, best[5]);
        assertEquals(5, best[6]);
        assertEquals(1, best[7]);
        assertEquals("the runs stay with their batsmen", 7, GameScreen2.batsmanRuns[0][1]);
        assertEquals(12, GameScreen2.batsmanRuns[0][3]);
    }

    /** A quick match loaded by the real Main (its images, teams and tables), then its loop stopped. */
    static Phone quickMatch() throws Exception {
        Phone p = new Phone();
        try {
            p.at(2, 0);
            // language, sound, favourite team; Play, Quick match; 6 overs: Continue; both teams, the order; the toss
            p.press(500, "SELECT", "SELECT", "SELECT", "SELECT", "SELECT", "DOWN", "DOWN", "DOWN", "DOWN", "SELECT",
                    "SELECT", "SELECT", "SELECT", "SELECT", "SELECT");
            assertTrue("the match loads", p.waitFor(20000, () -> p.get("Game", "board") != null
                    && p.getInt("Game", "menuSet") == 3 && p.getInt("Game", "state") != 3));
            // Stops the game loop, so the test's writes are not overwritten by the running match.
            // The sleep gives the loop time to see the flag.
            p.set("Game", "running", false);
            p.sleep(300);
            return p;
        } catch (Throwable t) {
            p.close(); // a match that failed to load is not left running into the next test
            throw t;
        }
    }

    @Test
    public void theCpusFirstOverOfTheSecondInningsIsBookedOnce() throws Exception {
        Phone p = quickMatch();
        try {
            p.set("GameScreen2", "userBatting", 0); // the user bowled the first innings, and its overs are done
            p.set("GameScreen2", "newBowlerDue", true);
            p.set("GameScreen2", "oversDone", 6);
            Object board = p.get("Game", "board");
            Method restart = board.getClass().getDeclaredMethod("startNextBall");
            restart.invoke(board); // the innings change picks a CPU bowler, and so does the new over (loadTeamImages): one counts
            int[] cpu = ((int[][]) p.get("GameScreen2", "bowlingFigures"))[1];
            int booked = 0;
            // Overs sit at player*4 for each of the 18 players, and the CPU side's overs must add
            // up to one.
            for (int i = 0; i < 18; i++) booked += cpu[i * 4];
            assertEquals("overs booked", 1, booked);
            assertEquals("the bowler's", 1, cpu[p.getInt("GameScreen2", "currentBowler") * 4]);
        } finally {
            p.close();
        }
    }

    @Test
    public void theSpecialBallIsSteeredAtTheSpotFromWhereItIsNow() throws Exception {
        Phone p = quickMatch(); // the real angle and sine tables
        try {
            p.set("GameScreen2", "userBatting", 0); // the user bowls
            p.set("GameScreen2", "ballThrown", true);
            p.set("GameScreen2", "currentBowler", 0); // the toss may have left the user to pick one
            ((int[][]) p.get("GameScreen2", "bowlerRatings"))[0][4] = 1; // a special ball
            p.set("GameScreen2", "aimOffset", new int[] {0, 500});
            p.set("GameScreen2", "dragX", 100); // steered 100 to the side of the spot
            p.set("GameScreen2", "deliverySpeed", 20);
            int[] ball = new int[12];
            ball[1] = -100 << 16; // 600 short of the spot
            ball[4] = 20 << 16;
            p.set("GameScreen2", "ballState", ball);
            p.call("GameScreen2", "updateBallFlight");
            // The expected value is speed 20 in 16.16, times the sideways share of the distance to
            // the spot. That is 1310720 * 100 / sqrt(100² + 600²) ≈ 215481, within a tolerance of
            // 2% of 1310720 (about 26214).
            assertEquals("sideways speed", 20 * 65536 * 100 / Math.sqrt(100 * 100 + 600 * 600), ball[3], 20 * 65536 * 0.02);
        } finally {
            p.close();
        }
    }
}

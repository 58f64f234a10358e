/*
 * Runs one cricket match screen. Numbered resources supply the sprites and data tables. tick()
 * advances a per-frame state machine keyed by the byte field mode, and paint() with drawHud()
 * draws the matching scene. Scores, wickets, overs, ratings and tournament standings live in
 * static fields that every method reads and writes, so a single match is in progress at a time.
 * setScreen changes mode and runs that screen's entry actions, startNextBall resets per-ball state
 * and closes overs and innings, and handleKey is called from tick on every second tick. Ball and
 * fielder positions are 16.16 fixed point in field units, projected onto the 240x320 screen by
 * projectPoint. The constructor must run first, because it builds the tables and arrays the other
 * methods index.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Drawable around static state. The constructor resets that state, so building a new
 * instance starts a clean match.
 */
public final class GameScreen2
        implements Drawable {


	/**
	 * Set by the constructor. loadTeamImages(3) calls startNextBall through it and leaveMatch
	 * writes its moveCounter, so both need a constructed screen.
	 */
	private static GameScreen2 instance;

	/**
	 * Gate checked by tick. A nonzero value means the game is waiting for input: -1 returns to 0
	 * on input and any other value sets Game.state to 40. startNextBall sets it to 0 and
	 * leaveMatch sets it to 1.
	 */
	int moveCounter;
	/**
	 * Screen that proceed() and several key handlers reopen. advanceRound, showPause, the lbw path
	 * and the over-end path store it before moving to an interstitial screen.
	 */
	public static byte resumeScreen = -1;
	/**
	 * Current screen number. setScreen copies the old value into previousMode before replacing it,
	 * and paint, drawHud, tick and handleKey all switch on it.
	 */
	public static byte mode;
	public static byte previousMode;
	/**
	 * Step of updateFielding: 0 chasers run, 1 the user's catch meter, 2 catch taken, 3 return
	 * throw, 4 CPU catch roll. It is changed only through setFieldingPhase.
	 */
	public static byte fieldingPhase;
	public static byte phase;
	/**
	 * Tick counter restarted by startNextBall and by replays. lastHitTick, lastRunTick,
	 * lastChargeTick and lastScanTick hold snapshots of it for delays measured in ticks.
	 */
	public static int frameCount;
	private static int lastHitTick;
	private static int lastRunTick;
	private static int lastChargeTick;
	/**
	 * Striker's x in field units. handleKey clamps it to -62..52 for batsmen whose rating bit 7 is
	 * set and to -52..58 otherwise.
	 */
	private static int strikerX = 0;
	/**
	 * Pitch point {x, y} the delivery is aimed at. In mode 10 x is kept in -100..100 and y in
	 * 10..480. launch turns it into the ball's launch angles.
	 */
	private static int[] aimOffset = {0, 0};
	private static int dragX;
	/**
	 * Per-tick change of aimOffset in mode 10. Keys 1, 2, 4 and 8 change it in steps of 5, and it
	 * is zeroed when key code 0 arrives.
	 */
	private static int[] aimVelocity = {0, 0};
	/**
	 * One row per ball of the over. launch writes columns 0..4 (release x, the three velocities,
	 * ball type) and the replays read them back.
	 */
	public static int[][] savedBalls;
	/**
	 * Ball being replayed. -1 means none has started yet, and 6 marks the end of the over replay.
	 */
	private static int replayBall;
	/**
	 * savedBalls row written by the last legal delivery: 6 - ballsLeft at launch time, so 0 for
	 * the over's first ball and 5 for its sixth.
	 */
	private static int lastBallIndex;
	/**
	 * Shot plot per batting slot, up to 100 strokes each, stored as {dx, dy, colour}. The dx and
	 * dy are field coordinates divided by 100 with y flipped.
	 */
	public static int[][][] wagonWheel;
	public static int timerStart;
	/**
	 * Line colour for a stroke worth n runs, read at index n - 1. checkBoundary uses entries 3 and
	 * 5 for fours and sixes.
	 */
	private static final int[] runColors = {0xffffff, 0xff0000, 0xffff00, 0x0000ff, 0x00ff00, 0xff9900};
	public static int[] wagonWheelCounts = {0, 0};
	private static boolean shotPlotted = false;
	public static byte ballsLeft = 6;
	/**
	 * Runs scored on each of the over's six balls, shown by drawOverBanner and cleared by endOver.
	 */
	public static byte[] ballRuns;
	/**
	 * Whether a wicket fell on each ball of the over. drawOverBanner draws W for it, and the
	 * run-out test refuses a second wicket on the same slot.
	 */
	public static boolean[] ballWickets;
	public static byte oversDone = 0;
	public static byte powerplayOvers = 0;
	/**
	 * Set once the run-out close-up decides the batsman is short. It stays set until the 3000 ms
	 * wait ends and the dismissal is recorded.
	 */
	private static boolean runOutPending = false;
	/**
	 * Delivery kind from pickBallType or the special-delivery keys. updateBallFlight uses it for
	 * swing before the bounce and for the break off the pitch.
	 */
	private static byte ballType = 4;
	/**
	 * Delivery direction 0..4. Directions 0 and 4 push the first bounce sideways by the bowler's
	 * column-3 value, and drawAimCursor draws it as a cursor frame.
	 */
	private static byte direction;
	/**
	 * Guards the one-shot simulation of other tournament results in recordResult. startNextBall
	 * and cheat case 0 reset it.
	 */
	private static int roundSimulated = 0;
	/**
	 * Aim-point table read by lookupPoint: 8 shorts per ball type.
	 */
	public static short[] cellIndex;
	/**
	 * Set by loadBackground from the ground index. updateBallFlight uses it for extra drift and
	 * bounce boosts.
	 */
	private static byte pitchType = 0;
	/**
	 * Two bails, each {x, y, z, vx, vy, vz} in 16.16. scatterBails gives them speeds and
	 * updateBails moves them.
	 */
	private static int[][] bails;
	/**
	 * Toggles between 0 and 1 every second updateBails tick while the bails fly. drawStumps draws
	 * the bail whose index differs as a thin vertical mark.
	 */
	private static int hitX;
	private static boolean bailsFlying;
	private static int hitTimer;
	public static byte userBatting;
	public static byte inningsDone = 0;
	/**
	 * 0 for the long run-up, chosen for bowlers whose type is 1, and 1 for the short one. It sets
	 * the start y, the release frame and the animation ranges.
	 */
	private static byte runUpType;
	/**
	 * Countdown between handled key polls in tick. It is reset to 2, so keys are handled on every
	 * second tick.
	 */
	private static int keyPollDelay;
	private static int bonusY;
	private static int shotKeyTicks;
	/**
	 * 0 or 1. It indexes releaseX and picks the column pair in lookupPoint. startTurn randomises
	 * it and keys 4 and 8 on screen 8 toggle it.
	 */
	private static byte wicketSide = 1;
	/**
	 * Release x of the ball and of the bowler sprite for each wicketSide.
	 */
	private static int[] releaseX = {-78, 78};
	/**
	 * Ticks to wait on screen 14 before a delivery to the user starts, and on screen 15 before the
	 * replay run-up resumes.
	 */
	private static int deliveryDelay = 30;
	private static byte bowlerFrame;
	private static boolean finished;
	/**
	 * Pairs (x, y), one per stroke, compared with the aim point by chooseAiShot. The x is mirrored
	 * for bit-7 batsmen.
	 */
	private static short[] shotPoints;
	/**
	 * -1 means no stroke and -2 means shuffling across the crease. 0..10 index batSwings and
	 * SHOT_END_FRAMES, and 9 is the leave set by checkStumpLine.
	 */
	private static byte shotType;
	private static int bounceStep;
	/**
	 * Swing data per shotType: short [1] is the keyframe count, then 6 shorts per keyframe from
	 * index 2 give the handle and toe x, y, z. Slot 9 stays null, and updateBatsmanAnim skips
	 * batSwings for shot 9.
	 */
	private static short[][] batSwings;
	/**
	 * Bat handle, bat toe and the quarter step between them, recomputed for the current keyframe
	 * by checkBatContact.
	 */
	private static int[] batHandle;
	private static int[] batToe;
	private static int[] batStep;
	private static byte strikerFrameTicks = 0;
	/**
	 * Set by tickBowler once the bowler is close. updateNonStriker then steps the non-striker
	 * frames from 58 up to 62.
	 */
	private static boolean nonStrikerBackingUp;
	private static byte nonStrikerFrameTicks;
	/**
	 * Non-striker frame 58..62. paintScene adds 63 when wicketSide is 1.
	 */
	private static byte nonStrikerFrame = 58;
	private static byte strikerFrame;
	/**
	 * Index of the current swing keyframe inside batSwings[shotType]. It advances with the stroke
	 * frames.
	 */
	private static byte swingKeyframe;
	private static byte animCounter;
	/**
	 * Runner state: running means both runners move each tick, and home means both stand in a
	 * crease. updateRunning and the mode-1 and mode-30 keys flip them.
	 */
	private static boolean batsmenRunning;
	private static boolean batsmenHome;
	/**
	 * Toggled after each completed run or turn-back. It swaps which sprite row each runner uses in
	 * the fielding view.
	 */
	private static boolean runnersSwapped = false;
	/**
	 * Runner x positions on the fielding strip, within 65..170. They move in opposite directions
	 * by runVelocity.
	 */
	private static int runnerAX;
	private static int runnerBX;
	/**
	 * Pixels per tick for runner A; runner B moves by the negative. Its sign flips at each crease
	 * or turn-back.
	 */
	private static int runVelocity;
	/**
	 * Cleared once the runners pass each other. After that a turn-back press is refused until the
	 * next crease.
	 */
	private static boolean canTurnBack = true;
	/**
	 * Which of batsmen[0] and batsmen[1] faces. Swapped by completed runs and by endOver.
	 */
	public static int striker = 0;
	/**
	 * Row 0 maps batting positions to AnimationPlayer.battingOrder and row 1 is the identity.
	 * Together with the team it selects player names.
	 */
	public static int[][] lineup;
	public static int[] batsmen = {0, 1};
	/**
	 * 1 while the player is not out and 0 once dismissed. startNextBall and nextBatsman look for 0
	 * to bring in a replacement.
	 */
	public static int[][] notOut;
	/**
	 * Dismissal kind written here: 1 bowled, 2 caught, 3 lbw, 4 run out, 0 otherwise.
	 */
	public static int[][] howOut;
	public static int[][] batsmanRuns;
	/**
	 * Team total saved when oversDone is 4. It is chooseWinner's last tie-break before the random
	 * pick.
	 */
	public static int[] tieBreakRuns = {0, 0};
	/**
	 * Striker at the moment of bat contact. Runs, catches and boundaries are credited to
	 * batsmen[hitter] even after running swaps striker.
	 */
	private static int hitter = 0;
	private static boolean autoShot;
	private static boolean doubleTapped;
	/**
	 * Compared with 7, 9, 12 and 23 by the fielding and run-out screens and reset to 0 at each
	 * ball.
	 */
	private static byte checkpoint;
	private static byte hintLevel = 0;
	private static boolean catchRecorded = false;
	private static byte fielderFrameOffset;
	/**
	 * Fielder animation phase for stepFielderAnimation: 0..4, each with its own frame range.
	 * drawFieldingView scrolls the ground only in phase 3.
	 */
	private static byte fielderPhase = 3;
	private static byte ticketCount;
	private static boolean readyFlag;
	private static boolean roomOpen;
	private static boolean boostActive;
	private static boolean boostCharged;
	private static boolean blockedFlag;
	/**
	 * 18 shorts per setting: nine (x, y) pairs for fielders 2..10, before mirroring by
	 * orientField.
	 */
	private static short[] fieldSettings;
	/**
	 * The two fielders, from indices 2..10, sent to chaseTargets[0] and chaseTargets[1] in
	 * fielding phase 0.
	 */
	private static short[] chasers;
	/**
	 * Eleven positions in 16.16 field units. Entry 0 starts at y 1949 and is later sent to (0,
	 * 1005). Entry 1 follows the bowler's y. Entries 2..10 come from fieldSettings.
	 */
	private static int[][] fielderPositions;
	private static byte gridRow;
	/**
	 * Index of the fielder who collected the ball, or -1 before anyone has.
	 */
	private static byte fielderWithBall = -1;
	private static boolean aimed = false;
	private static boolean ballThrown = false;
	/**
	 * frameCount of the last chaser scan. Phase 0 rescans once more than one tick has passed.
	 */
	private static int lastScanTick;
	public static byte fieldSetting = 0;
	private static byte keeperFrameBase;
	private static byte keeperFrame;
	/**
	 * 0 idle. Otherwise 1 or 2, chosen by startKeeperMove from where the ball crosses the stump
	 * line. Move 2 stops at frame 11 and move 1 at frame 14, and those frames tell updateShot and
	 * paintRadar that the take is complete.
	 */
	private static byte keeperMove;
	private static boolean bowledOut;
	/**
	 * Stumps sprite frame. 0..4 when bowled (updateBails) and up to 9 when broken in the run-out
	 * close-up.
	 */
	private static int stumpsFrame;
	private static int stumpsFrameTicks;
	private static int bowledBallY;
	private static byte umpireFrameDelay = 2;
	private static byte umpireFrame;
	private static byte modeFlag;
	private static int boundaryType = 0;
	/**
	 * Per player: [0] bit 7 as 0 or 128 (mirrors frames, field and strokes), [1] compared with the
	 * timing roll, [2] adds to reach, [3] stroke power, [4] compared with the boosted-stroke
	 * threshold.
	 */
	public static int[][] batsmanRatings;
	/**
	 * Per player: [0] bit 7 (mirrored bowler frames), [1] pace used by launch, [2] accuracy (aim
	 * spread, pitch marker), [3] swing and turn amount, [4] type 1..3. Types 0 and 4 never bowl.
	 */
	public static int[][] bowlerRatings;
	public static boolean noBall;
	public static boolean wideBall;
	private static boolean runUpStarted;
	private static boolean bounced;
	private static byte runUpSpeed;
	private static int bowlerY;
	private static byte bowlerFrameTicks;
	/**
	 * Player index of the bowler, or -1 before the first ball. drawBowler and startNextBall treat
	 * -1 as not chosen yet.
	 */
	public static byte currentBowler = -1;
	public static byte lastBowler = -1;
	private static int lastIndex;
	private static int stepDelay;
	/**
	 * Overs bowled per player in this innings. canPickBowler caps it and pickNextBowler clears it
	 * when the order wraps.
	 */
	public static int[] oversBowled;
	private static boolean airborne;
	/**
	 * Two chase points: where the ball falls to the chosen height, and 10 ticks of travel further
	 * on.
	 */
	private static int[][] chaseTargets;
	private static boolean batContact;
	public static byte difficulty;
	public static byte gameType;
	public static byte oversPerInnings = 0;
	/**
	 * Ball state: [0..2] position, [3..5] velocity, [6..8] previous position (all 16.16), [9]
	 * bounce count, [10] stopped flag, [11] sideways drift added to the x speed each tick.
	 */
	private static int[] ballState = null;
	/**
	 * Delivery speed set by launch. updateBallFlight reuses it when a type-1 bowler steers the
	 * ball in flight.
	 */
	private static int deliverySpeed;
	private static boolean ballReleased = false;
	private static boolean resetFlag = false;
	/**
	 * Position and per-tick step of the ball in the fielding panel, in screen pixels.
	 */
	private static int panelBallX;
	private static int panelBallY;
	private static int panelBallDX;
	private static int panelBallDY;
	/**
	 * Ball in the run-out close-up. X and Y are pixels; DX and DY are in 1/256 pixel and are
	 * shifted down by 8 each tick.
	 */
	private static int closeUpBallX;
	private static int closeUpBallY;
	private static int closeUpBallDX;
	private static int closeUpBallDY;
	public static int[] teamRuns = {0, 0};
	public static byte[] wicketsTaken = {0, 0};
	public static byte[] wicketsLost = {0, 0};
	public static byte[] inningsOvers = {0, 0};
	public static byte[] inningsBalls = {0, 0};
	/**
	 * Per team, four ints per player: [0] times picked to bowl, [2] runs conceded, [3] wickets.
	 * findBestPlayers ranks by [3].
	 */
	public static int[][] bowlingFigures;
	public static int rounds = 0;
	public static int[] extras = {0, 0};
	public static int overExtras;
	public static byte bowlingTeam;
	public static byte battingTeam;
	/**
	 * 0 when the user's team bats and 1 otherwise. It indexes teamRuns, wicketsLost, notOut and
	 * inningsOvers, while the fielding side's counters use 1 - battingSide.
	 */
	public static byte battingSide;
	public static byte userTeam;
	public static byte cpuTeam;
	/**
	 * Row 0 holds the user's eligible bowlers ranked by average rating. Row 1 holds the CPU
	 * team's, taken from bowlingOrders.
	 */
	public static byte[][] bowlerLists;

	/**
	 * One row per team id: batting positions in the order the CPU bowls them. loadSquads skips
	 * entries above 10 and pickNextBowler walks them.
	 */
	public static byte[][] bowlingOrders = {{10, 9, 4, 8, 1, 7, 3, 2}, {7, 10, 9, 6, 8, 4, 5, 3, 2}, {5, 10, 9, 8, 4, 1, 2, 6},
			{7, 8, 9, 10, 1, 4, 0, 5}, {9, 5, 10, 1, 8, 4, 0, 2, 6}, {10, 6, 8, 2, 7, 9, 1},
			{6, 7, 9, 5, 4, 10, 8, 0, 2}, {10, 7, 8, 1, 0, 5, 9, 4}, {9, 5, 6, 8, 0, 1, 4, 7},
			{10, 8, 7, 1, 2, 9, 6, 5}, {8, 10, 4, 9, 6, 2, 7}, {5, 8, 9, 2, 10, 3, 7}, {8, 4, 9, 10, 3, 1, 6},
			{10, 5, 7, 8, 9, 4, 6, 3, 2}, {10, 9, 1, 6, 3, 5}, {9, 10, 7, 8, 5, 2, 3, 6, 1}};

	/**
	 * 1032 shorts: eight 128-entry blocks of angles (0..511 per turn) chosen by sign and octant,
	 * plus eight entries for |dx| == |dy|.
	 */
	private static short[] angleTable;
	/**
	 * 256 samples of one sine period in 16.16. Every angle unit of a 512-unit turn maps to half an
	 * entry.
	 */
	public static int[] sineTable;
	private static boolean initialized = false;
	public static Sprite titleBanner;
	private static Sprite fontTitle;
	private static Sprite board;
	private static Sprite groundMap;
	private static Sprite fielderDot;
	private static Sprite fontLarge;
	private static Image[] frameImages;
	private static Sprite spriteSheetA;
	private static Sprite bottomSprite;
	private static Sprite overlaySprite;
	private static Sprite headerSprite;
	private static Sprite footerSprite;
	private static Image[] backgroundImages;
	/**
	 * Each Image[] holds one sheet, and the byte[] beside it is that sheet's frame table from
	 * loadOffsetTable, read by drawSprite.
	 */
	private static Image[] batsmanImages;
	private static byte[] batsmanFrameTable;
	private static Image[] boundaryImages;
	private static byte[] boundaryFrameTable;
	private static Image[] fieldingViewImages;
	private static byte[] fieldingViewFrameTable;
	private static Image[] runnerImages;
	private static byte[] runnerFrameTable;
	private static Image[] bodyImages;
	private static byte[] bodyFrames;
	private static Image[] umpireImages;
	private static byte[] umpireFrameTable;
	private static Image[] stumpsImages;
	private static byte[] stumpsFrameTable;
	private static Image[] runUpGaugeImages;
	private static byte[] runUpGaugeFrameTable;
	private static Image[] runOutImages;
	private static byte[] runOutFrameTable;
	private static Image[] fieldingMeterImages;
	private static byte[] fieldingMeterFrameTable;
	private static Image[] meterImages;
	private static byte[] meterFrameTable;
	private static Sprite radarBackground;
	private static Image[] imgExtraA;
	private static Image[] pitchMarkerImages;
	private static byte[] pitchMarkerFrameTable;
	private static Image[] aimCursorImages;
	private static byte[] aimCursorFrameTable;
	private static Image[] keeperImages;
	private static byte[] keeperFrameTable;
	private static Image[] pitchWearImages;
	private static byte[] pitchWearFrameTable;
	private static Image[] replayIconImages;
	private static byte[] replayIconFrameTable;
	/**
	 * Ticks after the keeper's take before an unhit ball ends. updateShot counts it down past -1.
	 */
	private static byte deadBallDelay = 5;
	private static boolean autoDelivery;
	public static boolean autoPlay;
	private static boolean actionTaken;
	/**
	 * 0..13 meters kept by clamp. A full batsman meter widens reach and adds 5% stroke speed. A
	 * full bowler meter unlocks the special deliveries and a 5% pace boost for type-1 bowlers.
	 */
	private static byte batsmanMeter = 6;
	public static byte bowlerMeter = 6;
	/**
	 * Run-up gauge. It falls by 2 a frame from 70 to a floor of 20, and a value below noBallLimit
	 * (35) makes the delivery a no-ball.
	 */
	private static int runUpGauge;
	private static int noBallLimit;
	/**
	 * Catch and throw meter on the fielding screen. It rises by fieldingMeterSpeed each tick while
	 * active, and 108 counts as full.
	 */
	private static int fieldingMeter = 1;
	private static int fieldingMeterSpeed = 4;
	/**
	 * Displayed meter widths. Each frame they move stepSize toward twice the real meter value.
	 */
	private static int shownBowlingMeter = 1;
	private static int shownBattingMeter = 1;
	private static int stepSize = 1;
	/**
	 * When set, startTurn or changeInnings picks a bowler before the next ball. Set once an over's
	 * last ball is reached.
	 */
	private static boolean newBowlerDue = true;
	public static byte bowlerCount = 0;
	private static boolean blinkFlag;
	private static byte closeUpFrameDelay;
	public static WireframeRenderer overlay;
	public static boolean hitAnnounced = false;
	public static boolean gameOver = false;
	private static boolean lbwAppeal;
	public static byte lbwVerdict;
	/**
	 * Time in ms when screen 24 opened. The first 1500 ms keep lastHitTick moving.
	 */
	private static int decisionTime = -1;
	private static boolean lockInput;
	public static int scoreHigh;
	public static int dismissedIndex;
	private static boolean gameStarted;
	/**
	 * Challenge counters read by isChallengeGoalMet: contacts with shot 7, contacts with shot 1 or
	 * 10, contacts with shot 4, catches, and lbw appeals judged hitting.
	 */
	private static byte keyUp = 0, keyDown = 0, heavyHits = 0, catchesTaken = 0, lbwHittingCount = 0;
	private static boolean flagged = false;
	/**
	 * Replay intro: black bars widen by 8 px per tick to 240, then the batsman's name slides from
	 * x 240 to 120.
	 */
	private static int replayBarWidth = 0;
	private static int replayNameX = 240;
	/**
	 * Banner y positions. Both start hidden at -70 and slide in to about 16..20.
	 */
	private static int bannerY = -70;
	private static int headerBannerY = -70;
	private static int headerBannerStep = 6;
	private static boolean headerBannerDone = false;
	/**
	 * Blink counters cycled in tick and the draw methods to flash replay icons, markers and full
	 * meters.
	 */
	private static int blinkPhase = 5;
	private static byte meterBlinkPhase = 3;
	/**
	 * Stroke recorded for the replay: {x, y, z at the moment of the stroke, shotType,
	 * strikerFrame, double-tap flag}.
	 */
	private static int[] shotRecord = null;
	private static int elapsedCount;
	public static byte powerplayStage = 0;
	public static boolean powerplayOn = false;
	public static int bannerStartTime = 0;
	public static int headerBannerTime = 0;
	public static int shotTiming = 0;
	/**
	 * Set by checkCheatCode. recordResult then declares the result without looking at the scores.
	 */
	private static boolean forceWin = false;
	private static boolean forceLoss = false;
	public static boolean stillInTournament = true;
	public boolean drawn = false;
	/**
	 * PNG offsets used by decodeImage. After the 8-byte signature and the 25-byte IHDR chunk, the
	 * next chunk's length field starts at 33 and its data at 41.
	 */
	public static int lengthOffset;
	public static int crcOffset;

	static {
		lengthOffset = 33;
		crcOffset = 41;
	}

	/**
	 * Compares each row of Game.cheatCodes with the start of Game.keyHistory. The first row whose
	 * keys all match picks an effect, plays a sound and sets Game.effectTimer to 100. Returns
	 * whether a row matched. With an empty table, matched keeps its initial true and the default
	 * case returns it.
	 */
	public static boolean checkCheatCode() {
		boolean matched = true;

		// look for a code whose keys match the last entered keys
		int item = -1;
		for (int i2 = 0; i2 < Game.cheatCodes.length; i2++) {
			matched = true;
			// A row matches only if every key equals keyHistory at the same position, so
			// keyHistory must be at least as long as the longest row.
			for (int j2 = 0; j2 < Game.cheatCodes[i2].length; j2++) {
				if (Game.cheatCodes[i2][j2] != Game.keyHistory[j2]) {
					matched = false;
					break;
				}
			}
			if (matched) {
				item = i2;
				break;
			}
		}
		if (matched) {
			Game.playSound(5, 4);
			Game.effectTimer = 100;
			switch (item) {
				// Forces a win. The first side's total comes from Game.random(10, 216) and the
				// second side's from Game.random(total - 1). Both innings are marked complete, and
				// the break leads to changeInnings below.
				case 0:
					forceWin = true;
					teamRuns[0] = Game.random(10, 216);
					teamRuns[1] = Game.random(teamRuns[0] - 1);
					inningsOvers[0] = oversPerInnings;
					inningsOvers[1] = oversPerInnings;
					inningsBalls[0] = 0;
					inningsBalls[1] = 0;
					roundSimulated = 0;
					break;
				case 1:
					// Mirror of case 0 with the sides swapped. It changes innings itself and then
					// falls into case 2, so the batsman meter is filled too.
					forceLoss = true;
					teamRuns[1] = Game.random(10, 216);
					teamRuns[0] = Game.random(teamRuns[1] - 1);
					inningsOvers[0] = oversPerInnings;
					inningsOvers[1] = oversPerInnings;
					inningsBalls[0] = 0;
					inningsBalls[1] = 0;
					roundSimulated = 0;
					changeInnings();
					// fall through
				case 2:
					// adjustMeters takes the bowler change first: case 2 fills the batsman meter
					// and case 3 the bowler meter, each clamped at 13.
					adjustMeters(0, 13);
					return matched;
				case 3:
					adjustMeters(13, 0);
					return matched;
				case 4:
					// Starts an appeal sequence directly: hitAnnounced and lbwAppeal are set, the
					// tick is stamped and screen 21 opens.
					hitAnnounced = true;
					lbwAppeal = true;
					lastHitTick = frameCount;
					setScreen((byte) 21);
					return matched;
				case 5:
					// Puts the fielding step at 2 (catch) and then falls into case 6, which also
					// records the striker bowled.
					setFieldingPhase((byte) 2);
					checkpoint = 0;
					boostCharged = false;
					resetFlag = true;
					// fall through
				case 6:
					Game.playSound(5, 3);
					recordBowled();
					return matched;
				case 7:
					AnimationPlayer.tournamentStage = 3;
					forceWin = true;
					break;
				default:
					return matched;
			}
			// Reached only from cases 0 and 7.
			changeInnings();
		}
		return matched;
	}

	/**
	 * Resets every static match field, since statics keep their values from the previous match,
	 * and then loads the data tables. angleTable and sineTable are built only while angleTable is
	 * still null; everything else is rebuilt on each construction.
	 */
	public GameScreen2(Game midlet) {
		stillInTournament = true;
		resumeScreen = -1;
		strikerX = 0;
		cellIndex = new short[80];
		// The fresh array above is replaced at once by readShortArray's result, whose length is
		// the resource size in bytes divided by 2.
		cellIndex = readShortArray(65592, ResourceLoader.getResource(65592).length);
		shotPoints = new short[18];
		shotPoints = readShortArray(65601, ResourceLoader.getResource(65601).length);
		ballRuns = new byte[6];
		ballWickets = new boolean[6];
		for (int i2 = 0; i2 < 2; i2++) {
			wagonWheelCounts[i2] = 0;
		}
		for (int i2 = 0; i2 < 6; i2++) {
			ballWickets[i2] = false;
			ballRuns[i2] = 0;
		}
		bowlerLists = new byte[2][18];
		oversDone = 0;
		ballsLeft = 6;
		powerplayOvers = 0;
		ballType = 4;
		pitchType = 0;
		inningsDone = 0;
		wicketSide = 1;
		deliveryDelay = 30;
		strikerFrameTicks = 0;
		striker = 0;
		canTurnBack = true;
		hitter = 0;
		hintLevel = 0;
		catchRecorded = false;
		fielderWithBall = -1;
		aimed = false;
		fieldSetting = 0;
		umpireFrameDelay = 2;
		boundaryType = 0;
		oversPerInnings = 0;
		ballReleased = false;
		resetFlag = false;
		rounds = 0;
		deadBallDelay = 5;
		batsmanMeter = 6;
		bowlerMeter = 6;
		fieldingMeter = 1;
		fieldingMeterSpeed = 4;
		shownBowlingMeter = 1;
		shownBattingMeter = 1;
		stepSize = 1;
		newBowlerDue = true;
		bowlerCount = 0;
		hitAnnounced = false;
		gameOver = false;
		decisionTime = -1;
		keyUp = 0;
		keyDown = 0;
		heavyHits = 0;
		catchesTaken = 0;
		lbwHittingCount = 0;
		flagged = false;
		replayBarWidth = 0;
		replayNameX = 240;
		bannerY = -70;
		blinkPhase = 5;
		meterBlinkPhase = 3;
		powerplayStage = 0;
		powerplayOn = false;
		forceWin = false;
		forceLoss = false;
		instance = this;
		chasers = new short[2];
		chaseTargets = new int[2][2];
		fielderPositions = new int[11][2];
		shotRecord = new int[6];
		wagonWheel = new int[2][100][3];
		lineup = new int[2][18];
		notOut = new int[2][11];
		howOut = new int[2][11];
		batsmanRuns = new int[2][11];
		oversBowled = new int[18];
		for (int i2 = 0; i2 < 18; i2++) {
			oversBowled[i2] = 0;
		}
		for (int i2 = 0; i2 < 2; i2++) {
			teamRuns[i2] = 0;
			wicketsTaken[i2] = 0;
			extras[i2] = 0;
			batsmen[i2] = 0;
			wicketsLost[i2] = 0;
			inningsOvers[i2] = 0;
			inningsBalls[i2] = 0;
			for (int j2 = 0; j2 < 11; j2++) {
				// Everyone starts not out, with no dismissal kind and no runs, for both sides.
				notOut[i2][j2] = 1;
				howOut[i2][j2] = 0;
				batsmanRuns[i2][j2] = 0;
			}
		}
		// Batting positions 0 and 1 open the innings, with slot 0 on strike.
		batsmen[1] = 1;
		striker = 0;
		autoPlay = AnimationPlayer.autoBowl;
		autoDelivery = false;
		blinkFlag = true;
		oversDone = 0;
		overExtras = 0;
		if (angleTable == null) {
			angleTable = new short[1032];
			short[] si;
			// Resource 65589 holds eight (start, stride) pairs in shorts 0..15, a 128-bit step
			// mask in shorts 16..23 and the eight diagonal results in shorts 24..31. The copy
			// moves those last eight to angleTable[1024..1031].
			System.arraycopy(si = readShortArray(65589, ResourceLoader.getResource(65589).length), 24, angleTable, 1024, 8);
			int y = 0;
			int ty = 0;
			// Each pair fills one 128-entry block, at offsets 0, 128, ..., 896.
			while (y < 16) {
				fillAngleTable(si, si[y], ty, si[y + 1]);
				y += 2;
				ty += 128;
			}
			ResourceLoader.runGc();
			// The sine table must exist before WireframeRenderer is built below, because that
			// constructor receives sineTable.
			initSineTable();
		}
		fieldSettings = readShortArray(65594, ResourceLoader.getResource(65594).length);
		// Needs fieldSettings and fielderPositions already in place. Entry 1 takes whatever
		// bowlerY holds at this point.
		loadFieldSetting(fieldSetting);
		ballState = new int[12];
		ballState[0] = 0;
		ballState[3] = 0;
		ballState[4] = 0;
		ballState[5] = 0;
		ballState[6] = 0;
		ballState[7] = 0;
		ballState[8] = 0;
		ballState[9] = 0;
		ballState[10] = 0;
		ballState[11] = 0;
		// 13107200 is 200 << 16, the same start height resetBallState uses.
		ballState[2] = 13107200;
		batSwings = new short[11][];
		// Slots follow shotType. Shots 0, 7 and 8 share one resource, 1 and 10 another, and 3 and
		// 4 a third.
		batSwings[0] = readShortArray(65604, ResourceLoader.getResource(65604).length);
		batSwings[1] = readShortArray(65603, ResourceLoader.getResource(65603).length);
		batSwings[2] = readShortArray(65597, ResourceLoader.getResource(65597).length);
		batSwings[3] = readShortArray(65596, ResourceLoader.getResource(65596).length);
		batSwings[4] = readShortArray(65596, ResourceLoader.getResource(65596).length);
		batSwings[5] = readShortArray(65595, ResourceLoader.getResource(65595).length);
		batSwings[6] = readShortArray(65590, ResourceLoader.getResource(65590).length);
		batSwings[7] = readShortArray(65604, ResourceLoader.getResource(65604).length);
		batSwings[8] = readShortArray(65604, ResourceLoader.getResource(65604).length);
		batSwings[10] = readShortArray(65603, ResourceLoader.getResource(65603).length);
		bowlerRatings = new int[18][5];
		batsmanRatings = new int[18][5];
		batHandle = new int[3];
		batToe = new int[3];
		batStep = new int[3];
		strikerX = 0;
		overlay = new WireframeRenderer(sineTable, this);
		savedBalls = new int[6][6];
		ResourceLoader.runGc();
	}

	/**
	 * Loads the shared field and HUD graphics for stage 0; other values only run the collector.
	 * The normal path returns before the last line, so AnimationPlayer.counter = 1 is set only
	 * after an exception or error.
	 */
	public static void loadImages(int back_id) {
		try {
			switch (back_id) {
				case 0:
					ResourceLoader.runGc();
					titleBanner = new Sprite(ResourceLoader.getResource(65568));
					pitchWearImages = new Image[1];
					// Image.createImage decodes resource bytes as they are. loadImage recolours a
					// PNG first, here with the favourite team's palette for frameImages and
					// palette 0 for the umpire.
					pitchWearImages[0] = Image.createImage(ResourceLoader.getResource(65571), 0, ResourceLoader.getResource(65571).length);
					pitchWearFrameTable = loadOffsetTable(65572, ResourceLoader.getResource(65572).length);
					fieldingViewImages = new Image[1];
					fieldingViewImages[0] = Image.createImage(ResourceLoader.getResource(65536), 0, ResourceLoader.getResource(65536).length);
					fieldingViewFrameTable = loadOffsetTable(65537, ResourceLoader.getResource(65537).length);
					fielderImages = new Image[1];
					fielderImages[0] = Image.createImage(ResourceLoader.getResource(65593), 0, ResourceLoader.getResource(65593).length);
					fielderFrameTable = loadOffsetTable(65607, ResourceLoader.getResource(65607).length);
					boundaryImages = new Image[1];
					boundaryImages[0] = Image.createImage(ResourceLoader.getResource(65553), 0, ResourceLoader.getResource(65553).length);
					boundaryFrameTable = loadOffsetTable(65554, ResourceLoader.getResource(65554).length);
					groundMap = new Sprite(ResourceLoader.getResource(65563));
					frameImages = new Image[1];
					frameImages[0] = loadImage(65580, 65631, AnimationPlayer.favouriteTeam);
					replayIconImages = new Image[1];
					replayIconImages[0] = Image.createImage(ResourceLoader.getResource(65578), 0, ResourceLoader.getResource(65578).length);
					replayIconFrameTable = loadOffsetTable(65579, ResourceLoader.getResource(65579).length);
					spriteSheetA = new Sprite(ResourceLoader.getResource(65549));
					footerSprite = new Sprite(ResourceLoader.getResource(65565));
					radarBackground = new Sprite(ResourceLoader.getResource(65576));
					bottomSprite = new Sprite(ResourceLoader.getResource(65566));
					fielderDot = new Sprite(ResourceLoader.getResource(65559));
					board = new Sprite(ResourceLoader.getResource(65575));
					umpireImages = new Image[1];
					umpireImages[0] = loadImage(65583, 65584, 0);
					umpireFrameTable = loadOffsetTable(65585, ResourceLoader.getResource(65585).length);
					// Running the collector between groups of loads lets finished decodes be
					// reclaimed before the next large allocation.
					ResourceLoader.runGc();
					pitchMarkerImages = new Image[1];
					pitchMarkerImages[0] = Image.createImage(ResourceLoader.getResource(65573), 0, ResourceLoader.getResource(65573).length);
					pitchMarkerFrameTable = loadOffsetTable(65574, ResourceLoader.getResource(65574).length);
					fontTitle = new Sprite(ResourceLoader.getResource(65548));
					headerSprite = new Sprite(ResourceLoader.getResource(65564));
					ResourceLoader.runGc();
					overlaySprite = new Sprite(ResourceLoader.getResource(65567));
					fontLarge = new Sprite(ResourceLoader.getResource(65577));
					ResourceLoader.runGc();
					stumpsImages = new Image[1];
					stumpsImages[0] = Image.createImage(ResourceLoader.getResource(65581), 0, ResourceLoader.getResource(65581).length);
					stumpsFrameTable = loadOffsetTable(65582, ResourceLoader.getResource(65582).length);
					runUpGaugeImages = new Image[1];
					runUpGaugeImages[0] = Image.createImage(ResourceLoader.getResource(65540), 0, ResourceLoader.getResource(65540).length);
					runUpGaugeFrameTable = loadOffsetTable(65541, ResourceLoader.getResource(65541).length);
					fieldingMeterImages = new Image[1];
					fieldingMeterImages[0] = Image.createImage(ResourceLoader.getResource(65555), 0, ResourceLoader.getResource(65555).length);
					fieldingMeterFrameTable = loadOffsetTable(65556, ResourceLoader.getResource(65556).length);
					meterImages = new Image[1];
					meterImages[0] = Image.createImage(ResourceLoader.getResource(65557), 0, ResourceLoader.getResource(65557).length);
					meterFrameTable = loadOffsetTable(65558, ResourceLoader.getResource(65558).length);
					ResourceLoader.runGc();
					aimCursorImages = new Image[1];
					aimCursorImages[0] = Image.createImage(ResourceLoader.getResource(65538), 0, ResourceLoader.getResource(65538).length);
					aimCursorFrameTable = loadOffsetTable(65539, ResourceLoader.getResource(65539).length);
					ResourceLoader.runGc();
					break;
				default:
					break;
			}
			ResourceLoader.runGc();
			return;
		} catch (Exception e) {

		} catch (OutOfMemoryError err) {
			new StringBuffer().append("Freemem =").append(Game.getFreeMemory()).toString();
			new StringBuffer().append("TotalMem =").append(Game.getTotalMemory()).toString();
		} catch (Error err) {

		}
		AnimationPlayer.counter = 1;
	}

	/**
	 * Drops the sheets and frame tables created by loadImages and loadTeamImages, clearing slot 0
	 * before each Image[] is dropped and running the collector between groups. backgroundImages is
	 * kept. Errors end the method with AnimationPlayer.counter = 1.
	 */
	private static void releaseImages() {
		try {
			titleBanner = null;
			ResourceLoader.runGc();

			if (umpireImages != null)
				umpireImages[0] = null;
			umpireImages = null;
			umpireFrameTable = null;
			ResourceLoader.runGc();

			overlaySprite = null;
			ResourceLoader.runGc();

			if (fieldingViewImages != null)
				fieldingViewImages[0] = null;
			fieldingViewImages = null;
			fieldingViewFrameTable = null;
			fielderImages = null;
			fielderFrameTable = null;

			if (boundaryImages != null)
				boundaryImages[0] = null;
			boundaryImages = null;
			boundaryFrameTable = null;

			spriteSheetA = null;
			headerSprite = null;
			footerSprite = null;
			groundMap = null;
			board = null;
			fontTitle = null;
			ResourceLoader.runGc();

			if (frameImages != null)
				frameImages[0] = null;
			frameImages = null;

			if (pitchWearImages != null)
				pitchWearImages[0] = null;
			pitchWearImages = null;
			pitchWearFrameTable = null;

			if (replayIconImages != null)
				replayIconImages[0] = null;
			replayIconImages = null;
			replayIconFrameTable = null;
			ResourceLoader.runGc();

			if (stumpsImages != null)
				stumpsImages[0] = null;
			stumpsImages = null;
			stumpsFrameTable = null;

			if (runUpGaugeImages != null)
				runUpGaugeImages[0] = null;
			runUpGaugeImages = null;
			runUpGaugeFrameTable = null;

			if (fieldingMeterImages != null)
				fieldingMeterImages[0] = null;
			fieldingMeterImages = null;
			fieldingMeterFrameTable = null;

			if (meterImages != null)
				meterImages[0] = null;
			meterImages = null;
			meterFrameTable = null;

			radarBackground = null;

			if (imgExtraA != null)
				imgExtraA[0] = null;
			imgExtraA = null;

			if (pitchMarkerImages != null)
				pitchMarkerImages[0] = null;
			pitchMarkerImages = null;
			pitchMarkerFrameTable = null;

			if (aimCursorImages != null)
				aimCursorImages[0] = null;
			aimCursorImages = null;
			aimCursorFrameTable = null;

			bottomSprite = null;
			fielderDot = null;
			fontLarge = null;

			if (batsmanImages != null)
				batsmanImages[0] = null;
			batsmanImages = null;
			batsmanFrameTable = null;

			if (runnerImages != null)
				runnerImages[0] = null;
			runnerImages = null;
			runnerFrameTable = null;

			if (bodyImages != null)
				bodyImages[0] = null;
			bodyImages = null;
			bodyFrames = null;

			if (runOutImages != null)
				runOutImages[0] = null;
			runOutImages = null;
			runOutFrameTable = null;

			if (keeperImages != null)
				keeperImages[0] = null;
			keeperImages = null;
			keeperFrameTable = null;
			ResourceLoader.runGc();
			return;
		} catch (Exception | OutOfMemoryError err) {
		} catch (Error err) {
		}
		AnimationPlayer.counter = 1;
	}

	/**
	 * Staged match setup driven by select 0..3. Stage 0 copies the match options from
	 * AnimationPlayer. Stage 1 loads the ground, or, when resuming a tournament, reads save slot 1
	 * and copies the restored options again. Stage 2 builds squads for a fresh match. Stage 3
	 * loads the ground for a resumed one. Failures set AnimationPlayer.counter = 1.
	 */
	public static void syncFromSettings(int select) {
		try {
			switch (select) {
				case 0:
					userBatting = AnimationPlayer.userBatting;
					gameType = AnimationPlayer.gameType;
					bowlingTeam = AnimationPlayer.bowlingTeam;
					battingTeam = AnimationPlayer.battingTeam;
					userTeam = AnimationPlayer.userTeam;
					cpuTeam = AnimationPlayer.opponentTeam;
					difficulty = AnimationPlayer.skillLevel;
					oversPerInnings = AnimationPlayer.oversPerInnings;
					// A fresh match clears the bowler so the first ball picks one. A resumed match
					// keeps the saved bowler and skips the pick.
					if (!AnimationPlayer.resumingTournament) {
						currentBowler = -1;
						break;
					}
					newBowlerDue = false;
					break;
				case 1:
					if (!AnimationPlayer.resumingTournament) {
						loadBackground(AnimationPlayer.backgroundIndex);
						break;
					}
					Game.readSave(1);
					userBatting = AnimationPlayer.userBatting;
					gameType = AnimationPlayer.gameType;
					bowlingTeam = AnimationPlayer.bowlingTeam;
					battingTeam = AnimationPlayer.battingTeam;
					userTeam = AnimationPlayer.userTeam;
					cpuTeam = AnimationPlayer.opponentTeam;
					difficulty = AnimationPlayer.skillLevel;
					oversPerInnings = AnimationPlayer.oversPerInnings;
					break;
				case 2:
					if (!AnimationPlayer.resumingTournament) {
						bowlingFigures = new int[2][72];
						loadSquads();
					}
					break;
				case 3:
					if (AnimationPlayer.resumingTournament) {
						loadBackground(AnimationPlayer.backgroundIndex);
						ResourceLoader.runGc();
					}
					break;
				default:
					break;
			}
			ResourceLoader.runGc();
			return;
		} catch (Exception | OutOfMemoryError err) {

		} catch (Error err) {

		}
		AnimationPlayer.counter = 1;
	}

	/**
	 * Loads the team-coloured sheets in four steps. Palette number team + 1 recolours each sheet
	 * for the bowling or batting team. Step 3 also starts the first ball of a new match through
	 * instance, so the constructor must have run.
	 */
	public static void loadTeamImages(int i) {
		switch (i) {
			case 0:
				{
					bodyImages = new Image[1];
					ResourceLoader.runGc();
					bodyImages[0] = loadImage(65550, 65551, bowlingTeam + 1);
					ResourceLoader.runGc();
					bodyFrames = loadOffsetTable(65552, ResourceLoader.getResource(65552).length);
					ResourceLoader.runGc();
					break;
				}
			case 1:
				batsmanImages = new Image[1];
				batsmanImages[0] = loadImage(65542, 65543, battingTeam + 1);
				batsmanFrameTable = loadOffsetTable(65544, ResourceLoader.getResource(65544).length);
				ResourceLoader.runGc();
				keeperImages = new Image[1];
				keeperImages[0] = loadImage(65560, 65561, bowlingTeam + 1);
				keeperFrameTable = loadOffsetTable(65562, ResourceLoader.getResource(65562).length);
				ResourceLoader.runGc();
				break;
			case 2:
				runOutImages = new Image[1];
				runOutImages[0] = loadImage(65586, 65587, bowlingTeam + 1);
				runOutFrameTable = loadOffsetTable(65588, ResourceLoader.getResource(65588).length);
				ResourceLoader.runGc();
				break;
			case 3:
				runnerImages = new Image[1];
				runnerImages[0] = loadImage(65545, 65546, battingTeam + 1);
				runnerFrameTable = loadOffsetTable(65547, ResourceLoader.getResource(65547).length);
				ResourceLoader.runGc();
				// Only a new match starts its first ball here; a resumed one continues from the
				// restored state.
				if (AnimationPlayer.newMatch) {
					instance.startNextBall();
				}
				break;
			default:
				break;
		}
		ResourceLoader.runGc();
	}

	public static byte winner = -1;
	public static byte subState;

    /**
     * Ends the match screen. It saves slot 0, returns to menu set 1, frees the match graphics and
     * opens a follow-up screen chosen by gameType. For tournaments (gameType 1) it also walks the
     * stages: each finished match raises stageMatchesPlayed, and when the stage's match count is
     * reached tournamentStage rises and the next round is built. The user goes to screen 13 if
     * still in and 51 if out. Music restarts and Game.state becomes 10.
     */
    public static void leaveMatch() {
		Game.writeSave(0);
		Game.menuSet = 1;
		Game.resetMenu();

		releaseImages();
		
		int tmp = 0;
		switch(GameScreen2.gameType){
			case 0:
				GameScreen2.instance.moveCounter = 1;
				if (Game.upsellMode > 0) {
					AnimationPlayer.openScreen(1);
				} else {
					AnimationPlayer.openScreen(0);
				}
				
				break;
			case 1:
				AnimationPlayer.wonWorldCup = false;
				// Past stage 3 the final has been played. Its result sets wonWorldCup, and a loss
				// clears the saved tournament.
				if (AnimationPlayer.tournamentStage > 3) {					
					GameScreen2.instance.moveCounter = 1;
					tmp = 51;
					AnimationPlayer.wonWorldCup = GameScreen2.winner == 0;
					if (GameScreen2.winner != 0) {
						stillInTournament = false;
						Game.savedGame = 0;
						Game.writeSave(0);
					}
					AnimationPlayer.openScreen(tmp);
				} else {
					AnimationPlayer.stageMatchesPlayed++;
					// More matches left in this stage: back to screen 13 for the next one.
					if (AnimationPlayer.stageMatchesPlayed < AnimationPlayer.stageMatchCount) {
						AnimationPlayer.openScreen(13);
					} else if (AnimationPlayer.stageMatchesPlayed >= AnimationPlayer.stageMatchCount) {
						AnimationPlayer.tournamentStage++;						
						// After the group stage with no Super Eight (or with 3, 4 or 8 teams), 3
						// or 4 teams go straight to the final and other counts to the semi-finals.
						if ((!AnimationPlayer.superEightEnabled || AnimationPlayer.teamCount == 3 || AnimationPlayer.teamCount == 4 || AnimationPlayer.teamCount == 8) && AnimationPlayer.tournamentStage == 1) {
							if (AnimationPlayer.teamCount != 3 && AnimationPlayer.teamCount != 4) {
								AnimationPlayer.tournamentStage = 2;
								AnimationPlayer.buildSemiFinals();
								
								if (AnimationPlayer.isUserTeamThrough()) {
									stillInTournament = true;
									AnimationPlayer.openScreen(13);
								} else {
									stillInTournament = false;
									Game.savedGame = 0;
									Game.writeSave(0);
								
									AnimationPlayer.openScreen(51);
								}
							} else {
								AnimationPlayer.tournamentStage = 3;
								AnimationPlayer.pickFinalists();
								if (AnimationPlayer.finalists[0] == GameScreen2.userTeam || AnimationPlayer.finalists[1] == GameScreen2.userTeam) {
									AnimationPlayer.openScreen(13);
								} else {
									stillInTournament = false;
									Game.savedGame = 0;
									Game.writeSave(0);
								
									AnimationPlayer.openScreen(51);
								}
							}
						} else if (AnimationPlayer.tournamentStage == 1) {
							AnimationPlayer.buildSuperEight();
							
							if (AnimationPlayer.isUserTeamThrough()) {
								stillInTournament = true;
								AnimationPlayer.openScreen(13);
							} else {
								stillInTournament = false;
								Game.savedGame = 0;
								Game.writeSave(0);
							
								AnimationPlayer.openScreen(51);
							}
						} else if (AnimationPlayer.tournamentStage == 2) {
							// Stage 2: 3 or 4 teams move on to stage 3 directly, and other counts
							// build the semi-finals and check qualification.
							if (AnimationPlayer.teamCount == 3 || AnimationPlayer.teamCount == 4 ) {
								AnimationPlayer.tournamentStage = 3;
							} else {
								AnimationPlayer.buildSemiFinals();
																
								if (AnimationPlayer.isUserTeamThrough()) {
									stillInTournament = true;
									AnimationPlayer.openScreen(13);
								} else {
									stillInTournament = false;
									Game.savedGame = 0;
									Game.writeSave(0);
									AnimationPlayer.openScreen(51);
								}
							}
						} else if (AnimationPlayer.tournamentStage == 3) {
							// Stage 3: a lost match ends the run, and a won one picks the
							// finalists and checks the user's team is among them.
							if (GameScreen2.winner != 0) {
								stillInTournament = false;
								Game.savedGame = 0;
								Game.writeSave(0);
								AnimationPlayer.openScreen(51);
							} else {															
								AnimationPlayer.pickFinalists();
								if (AnimationPlayer.finalists[0] == GameScreen2.userTeam || AnimationPlayer.finalists[1] == GameScreen2.userTeam) {
									stillInTournament = true;
									AnimationPlayer.openScreen(13);
								} else {
									stillInTournament = false;
									Game.savedGame = 0;
									Game.writeSave(0);
																	
									AnimationPlayer.openScreen(51);
								}
							}
						} else if (AnimationPlayer.tournamentStage > 3) {
							GameScreen2.instance.moveCounter = 1;
							AnimationPlayer.wonWorldCup = GameScreen2.winner == 0;
							if (GameScreen2.winner != 0) {
								stillInTournament = false;
								Game.savedGame = 0;
								Game.writeSave(0);
							}
															
							AnimationPlayer.openScreen(51);
						}
					}
				}
				
				// While the user is still in and the stage is 3 or less, the tournament is saved
				// with newMatch cleared so the next start resumes instead of setting up afresh.
				// Otherwise the saved game is cleared.
				if (AnimationPlayer.tournamentStage <= 3 && stillInTournament) {
					AnimationPlayer.newMatch = false;
					
					Game.savedGame = 1;
					Game.writeSave(0);
					Game.saveMatch();
					Game.writeSave(1);
				} else {
					Game.savedGame = 0;
					Game.writeSave(0);
					Game.writeSave(1);
				}
				
				break;
			case 2:
				AnimationPlayer.openScreen(38);
				
				break;
			case 4:
				AnimationPlayer.openScreen(43);
				
				break;
			case 5:
				AnimationPlayer.openScreen(44);
				
				break;
			case 6:
				AnimationPlayer.openScreen(46);
				
				break;
			case 7:
				AnimationPlayer.openScreen(41);
				
				break;
			case 8:
				AnimationPlayer.openScreen(41);
				
				break;
			default:
				break;
		}
		
		// Restores the music that was playing before the match, or track 0 when none was recorded.
		if (Game.soundEnabled) {
			if (Game.currentMusic != -1) {
		    	Game.playSound(3, Game.currentMusic);
			} else {
		    	Game.playSound(3, 0);
			}
		}
		Game.state = 10;
	}

	/**
	 * Finishes a challenge-type match. It clears the challenge counters so the next attempt starts
	 * from zero, sets Game.state to 100 and leaves through leaveMatch. resumeScreen keeps the mode
	 * the challenge ended on.
	 */
	private static void finishChallenge(boolean goalMet) {
		AnimationPlayer.globals[40] = goalMet ? 1 : 0; // the goal met, shown by menu 1 screen 43
		GameScreen2.resumeScreen = GameScreen2.mode;
		GameScreen2.keyUp = 0;
		GameScreen2.keyDown = 0;
		GameScreen2.heavyHits = 0;
		GameScreen2.catchesTaken = 0;
		GameScreen2.lbwHittingCount = 0;
		flagged = false;
		
		Game.state = 100;
		
		leaveMatch();
	}

	/**
	 * Records the final result. Quick matches and tournaments decide the winner (forced by a cheat
	 * or by chooseWinner), and tournaments also update AnimationPlayer.standings, simulate the
	 * other results once and recompute net run rates. Challenge types go to finishChallenge.
	 */
	private static void recordResult() {
		inningsOvers[GameScreen2.battingSide] = GameScreen2.oversDone;
		// Balls of the unfinished over go in the low 6 bits and 64 marks all out. For example, 3
		// balls into an over when the tenth wicket falls stores 67.
		inningsBalls[GameScreen2.battingSide] = (byte)((6 - GameScreen2.ballsLeft)&63);
		// wicketsTaken[1 - battingSide] counts the fielding side's wickets, so 10 means the
		// batting side is all out.
		if (GameScreen2.wicketsTaken[1-GameScreen2.battingSide] >= 10) {
			inningsBalls[GameScreen2.battingSide] |= 64;
		}
		
		if (gameType == 0) {
			if (forceWin) {
				winner = 0;
				inningsOvers[0] = GameScreen2.oversPerInnings;
				inningsOvers[1] = GameScreen2.oversPerInnings;
				inningsBalls[0] = 0;
				inningsBalls[1] = 0;
			} else if (forceLoss) {
				winner = 1;
				inningsOvers[0] = GameScreen2.oversPerInnings;
				inningsOvers[1] = GameScreen2.oversPerInnings;
				inningsBalls[0] = 0;
				inningsBalls[1] = 0;
			} else {
				winner = (byte) chooseWinner();
			}
			resetAction();
		} else if (gameType == 1) {
			if (forceWin) {
				winner = 0;
				inningsOvers[0] = GameScreen2.oversPerInnings;
				inningsOvers[1] = GameScreen2.oversPerInnings;
				inningsBalls[0] = 0;
				inningsBalls[1] = 0;
			} else if (forceLoss) {
				winner = 1;
				inningsOvers[0] = GameScreen2.oversPerInnings;
				inningsOvers[1] = GameScreen2.oversPerInnings;
				inningsBalls[0] = 0;
				inningsBalls[1] = 0;
			} else {
				winner = (byte) chooseWinner();
			}

			// Column 7 accumulates total runs scored over the tournament.
			AnimationPlayer.standings[GameScreen2.cpuTeam][7] += teamRuns[1];
			AnimationPlayer.standings[GameScreen2.userTeam][7] += teamRuns[0];

			// Column 8 accumulates overs in 8.8 fixed point, with whole overs in the high byte and
			// balls as a fraction of 256. Example: 19 overs 3 balls gives (19 << 8) | (3 * 256 /
			// 6) = 4864 | 128 = 4992, which is 19.5 overs. The & 7 strips the all-out bit.
			AnimationPlayer.standings[GameScreen2.cpuTeam][8] += (inningsOvers[1]<<8) | (((inningsBalls[1]&7)<<8)/6);
			AnimationPlayer.standings[GameScreen2.userTeam][8] += (inningsOvers[0]<<8) | (((inningsBalls[0]&7)<<8)/6);
			
			// per-opponent record: hits from bit 17 up, flag 0x40 at bit 16, value in the low 16 bits
			AnimationPlayer.standings[GameScreen2.cpuTeam][9+GameScreen2.userTeam] = (teamRuns[1]<<17) | (((inningsBalls[1]&64)<<10)) | ((inningsOvers[1]<<8) | (((inningsBalls[1]&7)<<8)/6));
			// Example: 150 runs all out after 18 overs 2 balls packs to (150 << 17) + 65536 + ((18
			// << 8) | 85) = 19660800 + 65536 + 4693 = 19730029. computeNetRunRates reads the three
			// fields back.
			AnimationPlayer.standings[GameScreen2.userTeam][9+GameScreen2.cpuTeam] = (teamRuns[0]<<17) | (((inningsBalls[0]&64)<<10)) | ((inningsOvers[0]<<8) | (((inningsBalls[0]&7)<<8)/6));

			// Columns 1 and 2 are bitmasks of wins and losses, one bit per opponent team id.
			if (winner == 0) {
				AnimationPlayer.standings[GameScreen2.userTeam][1] |= 1<<GameScreen2.cpuTeam;
				AnimationPlayer.standings[GameScreen2.cpuTeam][2] |= 1<<GameScreen2.userTeam;
			} else {
				AnimationPlayer.standings[GameScreen2.cpuTeam][1] |= 1<<GameScreen2.userTeam;
				AnimationPlayer.standings[GameScreen2.userTeam][2] |= 1<<GameScreen2.cpuTeam;
			}

			// Column 0 (matches played) and column 4 (2 points per win) are recounted from the
			// masks over ids 0..15 rather than incremented, so recording the same pair twice does
			// not double them.
			AnimationPlayer.standings[GameScreen2.userTeam][0] = 0;
			AnimationPlayer.standings[GameScreen2.cpuTeam][0] = 0;
			AnimationPlayer.standings[GameScreen2.userTeam][4] = 0;
			AnimationPlayer.standings[GameScreen2.cpuTeam][4] = 0;
			for (int i = 0; i < 16; i++) {				
				if (((AnimationPlayer.standings[GameScreen2.cpuTeam][1]>>i)&0x01) != 0 || ((AnimationPlayer.standings[GameScreen2.cpuTeam][2]>>i)&0x01) != 0) {
					AnimationPlayer.standings[GameScreen2.cpuTeam][0]++;
				}
				if (((AnimationPlayer.standings[GameScreen2.userTeam][1]>>i)&0x01) != 0 || ((AnimationPlayer.standings[GameScreen2.userTeam][2]>>i)&0x01) != 0) {
					AnimationPlayer.standings[GameScreen2.userTeam][0]++;
				}
				if (((AnimationPlayer.standings[GameScreen2.cpuTeam][1]>>i)&0x01) != 0) {
					AnimationPlayer.standings[GameScreen2.cpuTeam][4] += 2;
				}
				if (((AnimationPlayer.standings[GameScreen2.userTeam][1]>>i)&0x01) != 0) {
					AnimationPlayer.standings[GameScreen2.userTeam][4] += 2;
				}
			}

			// roundSimulated keeps each simulation to one run within a ball. The group round to
			// simulate is the user's played count minus one.
			if (AnimationPlayer.tournamentStage != 3) {
				if (AnimationPlayer.tournamentStage == 0) {
					if (GameScreen2.roundSimulated == 0) {
						AnimationPlayer.simulateGroupRound(AnimationPlayer.standings[GameScreen2.userTeam][0]-1);
						GameScreen2.roundSimulated++;
					}
					AnimationPlayer.moveCount++;
				}
				if (AnimationPlayer.tournamentStage == 1 && AnimationPlayer.stageMatchesPlayed == 0) {
					if (GameScreen2.roundSimulated == 0) {
						AnimationPlayer.simulateSuperEight();
						GameScreen2.roundSimulated++;
					}
				}
				if (AnimationPlayer.tournamentStage == 2) {
					if (GameScreen2.roundSimulated == 0) {
						AnimationPlayer.simulateSemiFinals();
						GameScreen2.roundSimulated++;
					}
				}
			}
			
			// Net run rates must follow the per-opponent records written above.
			computeNetRunRates();

			resetAction();
		} else if (gameType == 2 || gameType == 4 || gameType == 6 || gameType == 9 || gameType == 5 || gameType == 7 || gameType == 8) {
			finishChallenge(isChallengeGoalMet());
		}
	}
	
	/**
	 * Recomputes each group team's net run rate into standings[id][5] and zeroes column 6. Teams
	 * with nothing in column 8 are skipped. Runs and 8.8 overs come from the per-opponent records:
	 * runs scored from the team's own row, runs conceded from the opponents' rows at column 9 +
	 * id. An all-out innings counts as the full oversPerInnings. (runs << 24) / overs is runs per
	 * over in 16.16: 150 runs in 20 overs (5120) gives 491520, which is 7.5 << 16.
	 */
	private static void computeNetRunRates() {
		int runsFor = 0;
		int runsAgainst = 0;
		int oversFor = 0;
		int oversAgainst = 0;
		long ratio = 0;
		int score = 0;
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 4; c++) {
				byte id = -1;
				if ((id = AnimationPlayer.groupTeams[r][c]) != -1 && AnimationPlayer.standings[id][8] > 0) {
					runsFor = 0;
					oversFor = 0;
					runsAgainst = 0;
					oversAgainst = 0;
					ratio = 0;
					score = 0;
					// Columns 9..24 hold one record per opponent id. An empty record adds no runs
					// and no overs.
					for (int col = 0; col < 16; col++) {
						runsFor += (AnimationPlayer.standings[id][9+col]>>17);
						if ((((AnimationPlayer.standings[id][9+col]>>16)&0x01)) != 0) {
							oversFor += oversPerInnings<<8;
						} else {
							oversFor += AnimationPlayer.standings[id][9+col]&0x0FFFF;
						}
					}
					// A team with no overs faced keeps ratio 0 rather than dividing by zero.
					if (oversFor > 0) {
						ratio = ((((long)runsFor)<<24))/oversFor;
					}
						
					// In stages 1 and 2, runs conceded come from the eight Super Eight teams;
					// otherwise from the other teams in the same group row.
					if (AnimationPlayer.tournamentStage == 1 || AnimationPlayer.tournamentStage == 2) {
						for (int t = 0; t < 8; t++) {
							if (AnimationPlayer.superEightTeams[t] != id) {
								runsAgainst += (AnimationPlayer.standings[AnimationPlayer.superEightTeams[t]][9+id]>>17);
								if ((((AnimationPlayer.standings[AnimationPlayer.superEightTeams[t]][9+id]>>16)&0x01)) != 0) {
									oversAgainst += oversPerInnings<<8;
								} else {
									oversAgainst += AnimationPlayer.standings[AnimationPlayer.superEightTeams[t]][9+id]&0x0FFFF;
								}
							}
						}
					} else {
						for (int ts = 0; ts < 4; ts++) {
							if (ts != c && AnimationPlayer.groupTeams[r][ts] > -1) {
								runsAgainst += (AnimationPlayer.standings[AnimationPlayer.groupTeams[r][ts]][9+id]>>17);
								if ((((AnimationPlayer.standings[AnimationPlayer.groupTeams[r][ts]][9+id]>>16)&0x01)) != 0) {
									oversAgainst += oversPerInnings<<8;
								} else {
									oversAgainst += AnimationPlayer.standings[AnimationPlayer.groupTeams[r][ts]][9+id]&0x0FFFF;
								}
							}
						}
					}
					// With no overs bowled at the team, score stays 0 even when ratio is not 0.
					if (oversAgainst > 0) {
						score = (int)(ratio - ((((long)runsAgainst)<<24))/oversAgainst);
					}
									
					AnimationPlayer.standings[id][5] = score;
					AnimationPlayer.standings[id][6] = 0;
				}
			}
		}
	}	
	
	/**
	 * Only gameType 4 has goals, chosen by AnimationPlayer.variant. Variant 0 uses the aim flag
	 * from screen 16. Variant 1 needs six contacts with shot 7, variant 2 one with shot 1 or 10,
	 * variant 3 one with shot 4, variant 4 ten runs for side 0. Variant 5 needs no extras for side
	 * 1, variant 6 no runs for side 1, variant 7 no wickets by side 0, variant 8 a catch, variant
	 * 9 an lbw appeal judged hitting. Every other game type returns false.
	 */
	private static boolean isChallengeGoalMet() {
		if (gameType == 4) {
			switch (AnimationPlayer.variant) {
				case 0:
					return flagged;
				case 1:
					if (keyUp >= 6) {
						return true;
					}
					break;
				case 2:
					if (keyDown >= 1) {
						return true;
					}
					break;
				case 3:
					if (heavyHits >= 1) {
						return true;
					}
					break;
				case 4:
					if (teamRuns[0] >= 10) {
						return true;
					}
					break;
				case 5:
					if (extras[1] == 0) {
						return true;
					}
					break;
				case 6:
					if (teamRuns[1] == 0) {
						return true;
					}
					break;
				case 7:
					if (wicketsTaken[0] == 0) {
						return true;
					}
					break;
				case 8:
					if (catchesTaken > 0) {
						return true;
					}
					break;
				case 9:
					if (lbwHittingCount > 0) {
						return true;
					}
					break;
				default:
					break;
			}
		}
		return false;
	}
	
	/**
	 * Returns 0 for side 0 and 1 for side 1. It compares runs, then fewer wickets lost, then runs
	 * after four overs, and finally picks with Game.random(1, 2) - 1. The last return is reached
	 * only if none of the branches returned.
	 */
	private static int chooseWinner() {
		if (teamRuns[0] > teamRuns[1]) {
			return 0;
		} else if (teamRuns[0] < teamRuns[1]) {
			return 1;
		} else if (teamRuns[0] == teamRuns[1]) {
			if (wicketsLost[0] < wicketsLost[1]) {
				return 0;
			} else if (wicketsLost[0] > wicketsLost[1]) {
				return 1;
			} else if (wicketsLost[0] == wicketsLost[1]) {
				if (tieBreakRuns[0] > tieBreakRuns[1]) {
					return 0;
				} else if (tieBreakRuns[0] < tieBreakRuns[1]) {
					return 1;
				} else {
					return Game.random(1, 2) - 1;
				}
			}
		}
		
		return 0;
	}

	/**
	 * Drops the team-coloured sheets so changeInnings can load them again with the new teams'
	 * palettes.
	 */
	private static void releaseTeamImages() {
		batsmanImages = null;
		batsmanFrameTable = null;
		runnerImages = null;
		runnerFrameTable = null;
		bodyImages = null;
		bodyFrames = null;
		runOutImages = null;
		runOutFrameTable = null;
		keeperImages = null;
		keeperFrameTable = null;
		ResourceLoader.runGc();
	}

	// insertion sort by value, largest first, moving the index entries along
	private static void sortByteByKey(int n, byte[] value, byte[] index) {
		byte tmp;
		int i;
		byte heldIndex;
		for (int i2 = 1; i2 < n; i2++) {
			tmp = value[i2];
			heldIndex = index[i2];
			i = i2 - 1;
			// The strict > keeps equal keys in their original order. For example, values {3, 5, 3}
			// with indices {a, b, c} end as {5, 3, 3} with {b, a, c}.
			while (i > -1 && tmp > value[i]) {
				value[i + 1] = value[i];
				index[i + 1] = index[i];
				i--;
			}
			value[i + 1] = tmp;
			index[i + 1] = heldIndex;
		}

	}

	/**
	 * Same descending insertion sort as sortByteByKey for int keys. Only the first n entries of
	 * both arrays are touched, so index may be longer than n.
	 */
	private static void sortIntPairs(int n, int[] value, int[] index) {
		int tmp;
		int i;
		int heldIndex;
		for (int i2 = 1; i2 < n; i2++) {
			tmp = value[i2];
			heldIndex = index[i2];
			i = i2 - 1;
			while (i > -1 && tmp > value[i]) {
				value[i + 1] = value[i];
				index[i + 1] = index[i];
				i--;
			}
			value[i + 1] = tmp;
			index[i + 1] = heldIndex;
		}

	}

	/**
	 * Builds this innings' rating rows and bowler lists. Bowling ratings come from the fielding
	 * team and batting ratings from the batting team, both out of AnimationPlayer.playerData. The
	 * two sides' bowler lists are filled, bowlerCount is set for the side that bowls, and the
	 * lineups and opening pair are reset. Exceptions are swallowed.
	 */
	public static void loadSquads() {
		try {
			int i;
			int base;
			int statsBase;
			int userBowlerCount = 0;
			int cpuBowlerCount = 0;
			int row = 0;
			while (row < 18) {
				// playerData holds 8 bytes per player and 18 players per team. For example, team 2
				// row 3 starts at 2 * 144 + 24 = 312.
				base = bowlingTeam * 18 * 8 + (row * 8);
				statsBase = battingTeam * 18 * 8 + (row * 8);
				// Byte 0 carries the 128 flag in bit 7, and for batsmen its low 7 bits are the
				// timing rating. Bytes 1..3 are further batting ratings and bytes 4..7 the bowling
				// ones.
				bowlerRatings[row][0] = (AnimationPlayer.playerData[0 + base] & 128);
				bowlerRatings[row][1] = AnimationPlayer.playerData[base + 4];
				bowlerRatings[row][2] = AnimationPlayer.playerData[base + 5];
				bowlerRatings[row][3] = AnimationPlayer.playerData[base + 6];
				bowlerRatings[row][4] = AnimationPlayer.playerData[base + 7];
				batsmanRatings[row][0] = (AnimationPlayer.playerData[0 + statsBase] & 128);
				batsmanRatings[row][1] = (AnimationPlayer.playerData[0 + statsBase] & 127);
				batsmanRatings[row][2] = AnimationPlayer.playerData[1 + statsBase];
				batsmanRatings[row][3] = AnimationPlayer.playerData[2 + statsBase];
				batsmanRatings[row][4] = AnimationPlayer.playerData[3 + statsBase];
				row++;
			}

			byte[] tmpArray = new byte[11];
			byte[] indices = new byte[11];

			// User side: the eleven players of battingOrder are ranked by the average of bowling
			// columns 1..3.
			for (i = 0; i < 11; i++) {
				indices[i] = (byte) AnimationPlayer.battingOrder[i];
				tmpArray[i] = (byte)((bowlerRatings[indices[i]][1] + bowlerRatings[indices[i]][2] + bowlerRatings[indices[i]][3])/3);
			}		
			
			sortByteByKey(11, tmpArray, indices);

			for (i = 0; i < 11; i++) {
				// Types 0 and 4 are left out, and the rest enter bowlerLists[0] in ranked order.
				if (i < indices.length && bowlerRatings[indices[i]][4] > 0 && bowlerRatings[indices[i]][4] != 4) {
					bowlerLists[0][userBowlerCount] = indices[i];
					userBowlerCount++;
				}
			}
		
			// CPU side: players come from the fixed bowlingOrders row for cpuTeam, mapped through
			// battingOrder. Positions above 10 and the excluded types are skipped.
			for (i = 0; i < 18; i++) {
				if (i < bowlingOrders[GameScreen2.cpuTeam].length)
				{
					if (bowlerRatings[(byte) AnimationPlayer.battingOrder[bowlingOrders[GameScreen2.cpuTeam][i]]][4] > 0 && bowlerRatings[(byte) AnimationPlayer.battingOrder[bowlingOrders[GameScreen2.cpuTeam][i]]][4] != 4 && bowlingOrders[GameScreen2.cpuTeam][i] <= 10) {
						bowlerLists[1][cpuBowlerCount] = (byte) AnimationPlayer.battingOrder[bowlingOrders[GameScreen2.cpuTeam][i]];
						cpuBowlerCount++;
					}
				}
			}
			
			GameScreen2.bowlerCount = (byte)(GameScreen2.userBatting == 0 ? userBowlerCount : cpuBowlerCount);
				
			// Row 0 follows the user's chosen batting order and row 1 keeps the natural order.
			for (i = 0; i < 18; i++) {
				lineup[0][i] = AnimationPlayer.battingOrder[i];
				lineup[1][i] = i;
			}

			// Challenges 4 and 6 bat positions 3 and 4, and Game.altDefaults swaps which of them
			// is on strike.
			if (GameScreen2.gameType == 4 || GameScreen2.gameType == 6) {
				if (Game.altDefaults) {
					batsmen[0] = 3;
					batsmen[1] = 4;
				} else {
					batsmen[0] = 4;
					batsmen[1] = 3;
				}
			} else {
				batsmen[0] = 0;
				batsmen[1] = 1;
			}

			// Clears overs bowled and the times-picked column for the first eleven of the fielding
			// team: bowlingFigures[1] when the user bats, [0] otherwise.
			for (i = 0; i < 11; i++) {
				oversBowled[i] = 0;
				if (GameScreen2.userBatting == 1) {
					bowlingFigures[1][0 + (i * 4)] = 0;
				} else {
					bowlingFigures[0][0 + (i * 4)] = 0;
				}
			}

			ResourceLoader.runGc();
		} catch (Exception e) {}
	}
	
	/**
	 * Maps a ground index to a palette variant of the background image and to pitchType. For
	 * example, indices 9 and 10 share image variant 3 with 6 and 11 but get pitchType 6. Unlisted
	 * indices leave slot 0 null.
	 */
	private static void loadBackground(byte index) {
		backgroundImages = null;
		backgroundImages = new Image[1];
		switch (index) {
		case 0:
		case 2:
			backgroundImages[0] = loadImage(65569, 65570, 0);
			pitchType = 0;
			break;
		case 1:
		case 3:
		case 5:
		case 13:
			backgroundImages[0] = loadImage(65569, 65570, 1);
			pitchType = 1;
			break;
		case 4:
			backgroundImages[0] = loadImage(65569, 65570, 2);
			pitchType = 2;
			break;
		case 6:
		case 11:
			backgroundImages[0] = loadImage(65569, 65570, 3);
			pitchType = 3;
			break;
		case 7:
			backgroundImages[0] = loadImage(65569, 65570, 2);
			pitchType = 5;
			break;
		case 8:
		case 12:
		case 14:
		case 15:
			backgroundImages[0] = loadImage(65569, 65570, 4);
			pitchType = 4;
			break;
		case 9:
		case 10:
			backgroundImages[0] = loadImage(65569, 65570, 3);
			pitchType = 6;
			break;
		case 16:
			backgroundImages[0] = loadImage(65569, 65570, 7);
			pitchType = 7;
			break;
		default:
			break;
		}
		ResourceLoader.runGc();
	}

	/**
	 * Sets up the bowler's run-up for the next ball and the side-specific choices. When the user
	 * bats, the CPU picks a field setting; when the user bowls, autoPlay decides whether the
	 * delivery is automatic.
	 */
	public static void prepareBowler() {
		try {
		
			// Type-1 bowlers (isSpecialShape) use the long run-up from -3384, twice the short
			// one's -1692. The speed per tick depends on who bats.
			if (isSpecialShape(GameScreen2.currentBowler)) {
				GameScreen2.runUpType = 0;
				GameScreen2.bowlerY = -3384;
				GameScreen2.bowlerFrame = 0;
				if (GameScreen2.userBatting != 0) {
					GameScreen2.runUpSpeed = 40;
				} else {
					GameScreen2.runUpSpeed = 30;
				}
			} else {
				GameScreen2.runUpType = 1;
				GameScreen2.bowlerY = -1692;
				GameScreen2.bowlerFrame = 0;
				if (GameScreen2.userBatting == 0) {
					GameScreen2.runUpSpeed = 20;
				} else {
					GameScreen2.runUpSpeed = 30;
				}
			}	
			

			byte state = -1;
			if (GameScreen2.userBatting == 1) {
				// chooseFieldSetting never returns a negative value, so the field is reloaded
				// every time the user bats.
				if ((state = (byte)chooseFieldSetting()) > -1) {
					GameScreen2.fieldSetting = state;
					loadFieldSetting(GameScreen2.fieldSetting);
				}		
			} else {
				if(autoPlay) {
					autoDelivery = true;
				} else {
					autoDelivery = false;
				}
			}
		} catch (Exception e) {}		
	}
	
	/**
	 * Picks a field setting index for the CPU bowling side. It returns 10..15 or 0..3 from
	 * Game.random under the conditions below, and 0 otherwise.
	 */
	private static int chooseFieldSetting() {
		int move = 0;
		int[] runLimits = new int[]{50, 80, 100, 150, 200, 270};

		int n = 0;
		try {
			// The run limit depends on match length: oversPerInnings / 10 picks from runLimits, so
			// 20 overs gives index 2, a limit of 100, and 6 overs gives 50. Beyond 59 overs the
			// index passes the table and the catch leaves move at 0.
			if ((n = GameScreen2.oversPerInnings / 10) < 0) {
				n = 0;
			}
			int limit = runLimits[n];
	
			// Settings 10..15 apply for long run-ups, or when the batting side is past the limit
			// with under 5 wickets down and under 6 overs left. Settings 0..3 apply with ballsLeft
			// 4 near the end of an innings, or for long run-ups.
			if (GameScreen2.runUpType == 0 || (GameScreen2.runUpType == 1 && teamRuns[GameScreen2.battingSide] > limit && GameScreen2.wicketsLost[GameScreen2.battingSide] < 5 && GameScreen2.oversPerInnings-GameScreen2.oversDone < 6)) {					
				move = Game.random(10,15);
			} else if (GameScreen2.runUpType == 1 && GameScreen2.oversPerInnings-GameScreen2.oversDone < 2 && GameScreen2.ballsLeft == 4) {
				move = Game.random(0,3);
			} else if (GameScreen2.runUpType == 0 && GameScreen2.ballsLeft == 4) {
				move = Game.random(0,3);
			}
		} catch (Exception e) {			}		
		
		return move;
	}
	
	// positions are 16.16 fixed point
	private static void loadFieldSetting(int index){
		try {
			// Setting index occupies 18 shorts, nine (x, y) pairs for fielders 2..10. For example,
			// setting 2 starts at short 36.
			for (int i = 0; i < 9; i++) {
				GameScreen2.fielderPositions[i+2][0] = GameScreen2.fieldSettings[(index*9*2) + (i*2 + 0)]<<16;
				GameScreen2.fielderPositions[i+2][1] = GameScreen2.fieldSettings[(index*9*2) + (i*2 + 1)]<<16;		
			}
			
			// Entry 0 restarts at y 1949 and entry 1 at the bowler's current y.
			GameScreen2.fielderPositions[0][0] = (0<<16);
			GameScreen2.fielderPositions[0][1] = (1949<<16);
			GameScreen2.fielderPositions[1][0] = (0<<16);
			GameScreen2.fielderPositions[1][1] = (GameScreen2.bowlerY<<16);		
		} catch (Exception e) {						
		}		
	}

	/**
	 * Mirrors fielders 2..10 in x to suit the striker: dir 1 copies the stored x and any other
	 * value negates it, so stored x 1200 becomes -1200 << 16. The y values are left as they are.
	 */
	private static void orientField(byte dir){
		for (int i = 0; i < 9; i++) {
			if (dir == 1) {
				GameScreen2.fielderPositions[i+2][0] = GameScreen2.fieldSettings[(GameScreen2.fieldSetting*9*2) + (i*2 + 0)]<<16;
			} else {
				GameScreen2.fielderPositions[i+2][0] = -GameScreen2.fieldSettings[(GameScreen2.fieldSetting*9*2) + (i*2 + 0)]<<16;
			}
		}			
	}


	private static byte      shakeY;
	private static int       runOutFrame;
	/**
	 * Lets setScreen(25) play the lbw verdict sound once per ball.
	 */
	private static boolean   lbwSoundPlayed               = false;

  /**
   * Closes an over. It clears the per-ball markers, swaps the striker as the batsmen change ends,
   * and counts the over for currentBowler, which must be 0 or more here.
   */
  private static void endOver() {
   ballsLeft = 6;
   overExtras = 0;
   fieldSetting = 0;
   int p = 0;
   while (p < 6) {
    ballWickets[p] = false;
    ballRuns[p] = 0;
    p++;
   }
   striker = 1 - striker;
   oversBowled[currentBowler]++;
  }

  /**
   * Starts a turn while the user bats, and after changeInnings. It picks a bowler when one is due
   * (challenge types always use the first CPU bowler), shows screen 12 for a new over or 14
   * mid-over, picks a random wicket side and prepares the run-up.
   */
  private static void startTurn() {
   try
   {
    if (!newBowlerDue) {
     // skip opening block
    } else {
     if (gameType == 2 || gameType == 4 || gameType == 6 || gameType == 9 || gameType == 5 || gameType == 7 || gameType == 8) {
      currentBowler = bowlerLists[1][0];
     } else {
      pickNextBowler();
      bowlerMeter = 6;
     }
     newBowlerDue = false;
    }
    // ballsLeft 1..5 means mid-over, so the new-over banner screen 12 is skipped.
    setScreen(ballsLeft > 0 && ballsLeft <= 5 ? (byte)14 : (byte)12);
    wicketSide = (byte)Game.random(0, 1);
    prepareBowler();
   }
   catch (Exception ex)
   {
   }
  }

  /**
   * For game types 7 and 8 every ball uses a fixed run-up, long for 7 and short for 8, and goes
   * straight to screen 8.
   */
  private static void resetForMode7() {
   noBall = false;
   wideBall = false;
   if (gameType == 7) {
    runUpType = 0;
    bowlerY = -3384;
    runUpSpeed = 30;
   } else if (gameType == 8) {
    runUpType = 1;
    bowlerY = -1692;
    runUpSpeed = 20;
   }
   bowlerFrame = 0;
   setScreen((byte)8);
  }

  /**
   * Prepares the next delivery. It clears every per-ball flag and counter, ends the innings or
   * match when due, closes a finished over, then sends the user-batting or CPU-batting side to its
   * first screen. Replacement batsmen come in for dismissed ones and the field is mirrored for the
   * striker. Exceptions are swallowed, and timerStart ends as -1.
   */
  public final void startNextBall() {
   try
   {
    // New bails and ball at the bowler's y, so nothing from the last delivery carries into this
    // one.
    bails = new int[2][6];
    resetBallState();
    resetBails();
    strikerX = 0;
    fielderWithBall = -1;
    lbwSoundPlayed = false;
    aimed = false;
    catchRecorded = false;
    fielderPhase = 3;
    shotPlotted = false;
    runsThisBall = 0;
    resetFlag = false;
    ballReleased = false;
    airborne = false;
    lockInput = false;
    gameStarted = false;
    nonStrikerBackingUp = false;
    hitAnnounced = false;
    lbwAppeal = false;
    runUpStarted = false;
    bounced = false;
    actionTaken = false;
    roomOpen = false;
    boostActive = false;
    readyFlag = false;
    runnersSwapped = false;
    batsmenRunning = false;
    batsmenHome = true;
    doubleTapped = false;
    autoShot = false;
    bowledOut = false;
    batContact = false;
    boostCharged = false;
    finished = false;
    blockedFlag = false;
    fieldingPhase = 0;
    ballThrown = false;
    boundaryType = 0;
    if (rounds == 0 && !wideBall && batContact) {
     adjustMeters(1, -1);
    }
    rounds = 0;
    deadBallDelay = 5;
    nonStrikerFrameTicks = 0;
    nonStrikerFrame = 58;
    modeFlag = 1;
    umpireFrame = 0;
    closeUpFrameDelay = 5;
    keeperMove = 0;
    keeperFrame = 0;
    keeperFrameBase = 0;
    replayBall = -1;
    runnerAX = 170;
    runnerBX = 65;
    runVelocity = -2;
    shakeY = 0;
    fieldingMeter = 1;
    fieldingMeterSpeed = 4;
    runUpGauge = 70;
    noBallLimit = 35;
    strikerFrameTicks = 0;
    bowlerFrame = 0;
    checkpoint = 0;
    fielderFrameOffset = 0;
    bounceStep = 1;
    shotType = -1;
    swingKeyframe = 0;
    hitX = 0;
    runOutFrame = 0;
    aimOffset[0] = 0;
    aimOffset[1] = 0;
    aimVelocity[0] = 0;
    aimVelocity[1] = 0;
    bowlerFrameTicks = 3;
    frameCount = 0;
    loadFieldSetting(fieldSetting);
    roundSimulated = 0;
    // The innings is over when the fielding side has 10 wickets, the overs are used up, or the
    // chasing side has passed the other total in the second innings. endInnings then switches
    // sides or ends the match, and once two innings are done nothing else runs.
    if (wicketsTaken[1 - battingSide] >= 10 || oversDone > oversPerInnings - 1 || teamRuns[battingSide] > teamRuns[1 - battingSide] && inningsDone >= 1) {
     inningsDone++;
     endInnings();
     if (inningsDone >= 2) return;
    }
    // stepRunUp sets ballsLeft back to 6 right after an over's sixth legal ball, so 6 with no
    // extra pending means an over just ended. At the very first ball currentBowler is still -1 and
    // endOver is skipped.
    if ((ballsLeft > 0 && ballsLeft != 6 || wideBall || noBall) || currentBowler <= -1) {
     // skip opening block
    } else {
     if (AnimationPlayer.powerplaysEnabled && powerplayStage != 0) {
      powerplayOvers++;
     }
     endOver();
    }
    // User batting: idle stance frame 46 and a new turn. CPU batting: mid-over or after an extra
    // the next ball starts on screen 8; otherwise screen 5 opens between overs, unless Game.state
    // is 3.
    if (userBatting == 1) {
     battingSide = 0;
     noBall = false;
     wideBall = false;
     strikerFrame = 46;
     startTurn();
    } else {
     battingSide = 1;
     if (gameType != 7 && gameType != 8) {
      strikerFrame = 45;
      if (ballsLeft > 0 && ballsLeft != 6 || wideBall || noBall) {
       noBall = false;
       wideBall = false;
       setScreen((byte)8);
       prepareBowler();
      } else if (Game.state != 3) {
       lastBowler = currentBowler;
       setScreen((byte)5);
      }
     } else {
      resetForMode7();
     }
    }
    Game.clearKeys();
    // The over's last ball is next, so a new bowler will be due after it.
    if (ballsLeft <= 1) {
     newBowlerDue = true;
    }
    // The total after four overs is kept for chooseWinner's final tie-break.
    if (oversDone == 4) {
     tieBreakRuns[battingSide] = teamRuns[battingSide];
    }
    // Second innings check after the over bookkeeping. When play goes on, moveCounter 0 lets tick
    // run the game.
    if (wicketsTaken[1 - battingSide] >= 10 || oversDone > oversPerInnings - 1) {
     inningsDone++;
     endInnings();
    } else {
     moveCounter = 0;
    }
    if (gameType == 4 || gameType == 6) {
     if (Game.altDefaults) {
      batsmen[striker] = 3;
      batsmen[1 - striker] = 4;
     } else {
      batsmen[striker] = 4;
      batsmen[1 - striker] = 3;
     }
    }
    // In normal matches a dismissed batsman is replaced by nextBatsman, and that slot's wagon
    // wheel (100 entries) and the batsman meter are reset.
    if (gameType != 2 && gameType != 3 && gameType != 4 && gameType != 6 && gameType != 9 && gameType != 5
      && gameType != 7 && gameType != 8) {
     if (notOut[battingSide][batsmen[striker]] == 0) {
      batsmen[striker] = nextBatsman(batsmen[striker]);
      int t = 0;
      while (true) {
       if (t >= 100) {
        break;
       }
       int j = 0;
       while (true) {
        if (j >= 3) {
         break;
        }
        wagonWheel[striker][t][j] = 0;
        j++;
       }
       t++;
      }
      wagonWheelCounts[striker] = 0;
      batsmanMeter = 6;
     }
     if (notOut[battingSide][batsmen[1 - striker]] == 0) {
      batsmen[1 - striker] = nextBatsman(batsmen[1 - striker]);
      int t = 0;
      while (true) {
       if (t >= 100) {
        break;
       }
       int j = 0;
       while (true) {
        if (j >= 3) {
         break;
        }
        wagonWheel[1 - striker][t][j] = 0;
        j++;
       }
       t++;
      }
      wagonWheelCounts[1 - striker] = 0;
      batsmanMeter = 6;
     }
    }
    // The field is mirrored to suit the striker's bit-7 rating.
    if (batsmanRatings[batsmen[striker]][0] == 0) {
     orientField((byte)1);
    } else {
     orientField((byte)0);
    }
   }
   catch (Exception ex)
   {
   }
   // -1 means no timed screen is running.
   timerStart = -1;
  }

  /**
   * Returns the position of value in the fielding side's bowler list. value must be present,
   * otherwise the loop runs past the end and throws ArrayIndexOutOfBoundsException.
   */
  public static int indexInList(int value) {
   int i;
   for (i = 0; bowlerLists[1 - battingSide][i] != value; i++) {
   }
   return i;
  }

  /**
   * Returns the lowest index 0..10 that is not out and differs from exclude and from both current
   * batsmen, or -1 when none is left. exclude is normally one of the current batsmen already.
   */
  private static int nextBatsman(int exclude) {
   int candidate = 0;
   do {
    if (notOut[battingSide][candidate] != 0
      && candidate != exclude
      && candidate != batsmen[striker]
      && candidate != batsmen[1 - striker])
    {
     return candidate;
    }
   }
   while (++candidate <= 10);
   return -1;
  }

  /**
   * Returns {best scorer, runs, second scorer, runs, best bowler, wickets, second bowler, wickets}
   * for team. Scorers are ranked by batsmanRuns over eleven players and bowlers by column 3 of
   * bowlingFigures over 18. Ties keep the lower index first because the sort is stable.
   */
  public static int[] findBestPlayers(int team) {
   int[] result = {-1, -1, -1, -1, -1, -1, -1, -1};
   int[] indices = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};
   int[] runs = new int[11];
   for (int i = 0; i < 11; i++) {
    runs[i] = batsmanRuns[team][i];
   }
   sortIntPairs(11, runs, indices);
   result[0] = indices[0];
   result[1] = batsmanRuns[team][indices[0]];
   result[2] = indices[1];
   result[3] = batsmanRuns[team][indices[1]];
   for (int i = 0; i < 14; i++) {
    indices[i] = i;
   }
   int[] column = new int[18];
   for (int i = 0; i < 18; i++) {
    column[i] = bowlingFigures[team][i * 4 + 3];
   }
   sortIntPairs(18, column, indices);
   result[4] = indices[0];
   result[5] = bowlingFigures[team][indices[0] * 4 + 3];
   result[6] = indices[1];
   result[7] = bowlingFigures[team][indices[1] * 4 + 3];
   return result;
  }

  /**
   * Challenge types always finish through their goal check. Other matches record a result only
   * once the batting side has passed the total or both innings are done.
   */
  private static void endMatch() {
   if (gameType == 2 || gameType == 4 || gameType == 6 || gameType == 9 || gameType == 5
     || gameType == 7 || gameType == 8) {
    finishChallenge(isChallengeGoalMet());
    return;
   }
   if (teamRuns[battingSide] > teamRuns[1 - battingSide] || inningsDone >= 2) {
    recordResult();
   }
  }

  /**
   * Swaps batting and bowling sides after the first innings. It stores the finished innings' overs
   * and balls, flips userBatting and the team ids (mirrored into AnimationPlayer), resets the
   * per-innings counters and the new batting side's records, picks the opening bowler when the
   * user bats, rebuilds the squads and reloads the team sheets. Challenge types and a finished
   * match are left alone.
   */
  private static void changeInnings() {
   if (inningsDone < 2 && gameType != 2 && gameType != 4 && gameType != 6 && gameType != 9
     && gameType != 5 && gameType != 7 && gameType != 8) {
    byte nextScreen;
    inningsOvers[battingSide] = oversDone;
    // Same packing as recordResult: balls of the unfinished over in the low 6 bits and 64 for all
    // out.
    inningsBalls[battingSide] = (byte) (6 - ballsLeft & 63);
    if (wicketsTaken[1 - battingSide] >= 10) {
     inningsBalls[battingSide] |= 64;
    }
    userBatting = (byte) (1 - userBatting);
    AnimationPlayer.userBatting = userBatting;
    int idx;
    if (userBatting == 1) {
     battingSide = 0;
     idx = 0;
     battingTeam = userTeam;
     bowlingTeam = cpuTeam;
    } else {
     battingSide = 1;
     idx = 1;
     bowlingTeam = userTeam;
     battingTeam = cpuTeam;
    }
    AnimationPlayer.bowlingTeam = bowlingTeam;
    AnimationPlayer.battingTeam = battingTeam;
    AnimationPlayer.userTeam = userTeam;
    AnimationPlayer.opponentTeam = cpuTeam;
    for (int j = 0; j < 2; j++) {
     wagonWheelCounts[j] = 0;
    }
    oversDone = 0;
    for (int j = 0; j < 6; j++) {
     ballWickets[j] = false;
    }
    striker = 0;
    ballsLeft = 6;
    // Placeholder bowler until pickNextBowler or startNextBall chooses one.
    currentBowler = 0;
    for (int j = 0; j < notOut[idx].length; j++) {
     notOut[idx][j] = 1;
     howOut[idx][j] = 0;
     batsmanRuns[idx][j] = 0;
    }
    if (userBatting == 0) {
     for (int j = 0; j < 18; j++) {
      lineup[1][j] = j;
     }
    }
    batsmen[0] = 0;
    batsmen[1] = 1;
    for (int j = 0; j < 18; j++) {
     oversBowled[j] = 0;
    }
    // CPU batting starts from screen 8. User batting gets a fresh over and bowler, then banner
    // screen 12, or 14 in challenge types 2, 4, 6 and 9.
    if (userBatting == 0) {
     nextScreen = 8;
    } else {
     ballsLeft = 6;
     overExtras = 0;
     for (int j = 0; j < 6; j++) {
      ballRuns[j] = 0;
     }
     if (gameType != 2 && gameType != 4 && gameType != 6 && gameType != 9
       && gameType != 5 && gameType != 7 && gameType != 8) {
      pickNextBowler();
      bowlerMeter = 6;
     } else {
      currentBowler = bowlerLists[1][0];
     }
     nextScreen = (gameType == 2 || gameType == 4 || gameType == 6 || gameType == 9)
       ? (byte) 14 : (byte) 12;
    }
    // Squads must be rebuilt for the swapped teams before the screen changes. The team sheets are
    // then released and all four loadTeamImages steps run, the last of which starts the next ball
    // when AnimationPlayer.newMatch is set.
    loadSquads();
    setScreen(nextScreen);
    releaseTeamImages();
    for (int j = 0; j < 4; j++) {
     loadTeamImages(j);
    }
   }
  }

  /**
   * Switches innings after the first one in normal matches, and ends the match otherwise.
   */
  private static void endInnings() {
   if (inningsDone < 2 && gameType != 2 && gameType != 4 && gameType != 6 && gameType != 9
     && gameType != 5 && gameType != 7 && gameType != 8) {
    changeInnings();
   } else {
    endMatch();
   }
  }

  /**
   * Walks bowlingOrders for the bowling team until it finds an eligible bowler: a nonzero type,
   * not the bowler of the last over, and under the over cap. That bowler becomes currentBowler,
   * his times-picked count rises, and a random field setting is applied.
   */
  private static void pickNextBowler() {
   try
   {
    byte orderPos = 0;
    byte next;
    // walk the bowling order until an eligible bowler turns up, clearing the overs bowled after each full pass
    while (true) {
     next = bowlingOrders[bowlingTeam][orderPos];
     if (bowlerRatings[next][4] != 0 && next != currentBowler && canPickBowler(next)) {
      currentBowler = next;
      // Column 0 of bowlingFigures[1] counts how many times this bowler was chosen.
      int[] cells = bowlingFigures[1];
      cells[currentBowler * 4 + 0]++;
      pickRandomFieldSetting();
      return;
     }
     orderPos += 1;
     // At the end of the order, or at a -1 entry, the caps are cleared and the search restarts, so
     // every bowler passes canPickBowler on the next pass.
     if (orderPos > bowlingOrders[bowlingTeam].length - 1
       || bowlingOrders[bowlingTeam][orderPos] == -1)
     {
      byte j = 0;
      while (j < 18) {
       oversBowled[j] = 0;
       j++;
      }
      orderPos = 0;
     }
    }
   }
   catch (Exception ignored)
   {
   }
  }

  /**
   * Caps overs per bowler by match length: 6 overs allow 1, 10 allow 2, 20 allow 4, 30 allow 6, 40
   * allow 8, 50 allow 10. Demo mode and matches under 6 overs have no cap. An oversPerInnings
   * missing from matchOvers runs idx past the table and the catch returns false.
   */
  private static boolean canPickBowler(byte cell) {
   byte[] maxOvers = {1, 2, 4, 6, 8, 10};
   byte[] matchOvers = {6, 10, 20, 30, 40, 50};
   if (DemoManager.isDemoMode() || oversPerInnings < 6) {
    return true;
   }
   try
   {
    int idx;
    for (idx = 0; matchOvers[idx] != oversPerInnings; idx++) {
    }
    if (oversBowled[cell] < maxOvers[idx]) {
     return true;
    }
    return false;
   }
   catch (Exception ignored)
   {
   }
   return false;
  }

  /**
   * Picks a random field setting, 0..3 or 10..15 with equal chance of either range, and loads it.
   */
  private static void pickRandomFieldSetting() {
   int go = Game.random(0, 1);
   try
   {
    int lo;
    int hi;
    if (go > 0) {
     lo = 0;
     hi = 3;
    } else {
     lo = 10;
     hi = 15;
    }
    fieldSetting = (byte) Game.random(lo, hi);
    loadFieldSetting(fieldSetting);
   }
   catch (Exception ignored)
   {
   }
  }

  /**
   * Zeroes the velocity, previous position, bounce count, stopped flag and drift. The ball sits at
   * x 0, the bowler's y and height 200, all in 16.16.
   */
  private static void resetBallState() {
   ballState[0]  = 0;
   ballState[3]  = 0;
   ballState[4]  = 0;
   ballState[5]  = 0;
   ballState[6]  = 0;
   ballState[7]  = 0;
   ballState[8]  = 0;
   ballState[9]  = 0;
   ballState[10] = 0;
   ballState[11] = 0;
   ballState[1] = bowlerY << 16;
   ballState[2] = 200 << 16;
  }

  /**
   * 65863680 is 1005 << 16, the stump line checkStumpLine tests, and 8323072 is 127 << 16, its
   * height limit. x is left as it is.
   */
  private static void resetBails() {
   int idx = 0;
   while (idx < 2) {
    bails[idx][1] = 65863680;
    bails[idx][2] = 8323072;
    idx++;
   }
  }

  /**
   * Adds x to the bowler meter and y to the batsman meter, each kept in 0..13 by clamp. For
   * example, 12 plus 3 gives 13 and 1 minus 2 gives 0.
   */
  private static void adjustMeters(int x, int y) {
   batsmanMeter += y;
   batsmanMeter = (byte) clamp(batsmanMeter, 13);
   bowlerMeter += x;
   bowlerMeter = (byte) clamp(bowlerMeter, 13);
  }

  /**
   * Sets both meters to absolute values, clamped to 0..13 the same way.
   */
  private static void setMeters(int x, int y) {
   batsmanMeter = (byte) y;
   batsmanMeter = (byte) clamp(batsmanMeter, 13);
   bowlerMeter = (byte) x;
   bowlerMeter = (byte) clamp(bowlerMeter, 13);
  }

  /**
   * Switches mode, remembering the previous one, and runs the new screen's entry action. In
   * gameType 3 every request becomes screen 0. Entry actions open AnimationPlayer screens and soft
   * keys, restart banner slides, reset the replayed delivery, set up the over or lbw replay, and
   * place the run-out close-up ball.
   */
  public static void setScreen(byte next) {
   if (gameType == 3) {
    mode = (next = 0);
   }
   previousMode = mode;
   mode = next;
   switch (next) {
    case 0:
     AnimationPlayer.openScreen(13);
     AnimationPlayer.setSoftKeys(11, 320);
     Game.state = 10;
     break;
    case 1:
     AnimationPlayer.openScreen(15);
     AnimationPlayer.setSoftKeys(11, 320);
     Game.state = 10;
     break;
    case 2:
     AnimationPlayer.openScreen(14);
     AnimationPlayer.setSoftKeys(11, 320);
     Game.state = 10;
     break;
    case 4:
     loadBackground(AnimationPlayer.backgroundIndex);
     frameImages = new Image[1];
     frameImages[0] = loadImage(65580, 65631, AnimationPlayer.favouriteTeam);
     AnimationPlayer.setSoftKeys(8, 11);
     Game.state = 10;
     break;
    case 5:
     AnimationPlayer.openScreen(10);
     AnimationPlayer.setSoftKeys(10, 11);
     Game.state = 10;
     break;
    case 6:
     AnimationPlayer.openScreen(22);
     break;
    case 7:
     AnimationPlayer.openScreen(18);
     Game.state = 10;
     // After the interstitial, resume at the over summary 27 when an over just ended (unless
     // coming from the replay screens), otherwise at 20, the next ball.
     if (ballsLeft == 6 && !noBall && !wideBall) {
      if (previousMode == 25 || previousMode == 26) {
       resumeScreen = 20;
      } else {
       resumeScreen = 27;
      }
     } else {
      resumeScreen = 20;
     }
     break;
    case 8:
    // Both run-up screens restart the header banner slide and its 2000 ms hold.
    case 14:
     headerBannerTime = (int) System.currentTimeMillis();
     bannerY = -70;
     headerBannerY = -70;
     headerBannerStep = 6;
     headerBannerDone = false;
     break;
    case 11:
    case 16:
     break;
    case 12:
     AnimationPlayer.setSoftKeys(11, 304);
     bannerStartTime = (int) System.currentTimeMillis();
     bannerY = -70;
     break;
    case 15:
     // Replay of the last delivery: per-ball animation state is reset and the run-up restarts.
     // stepRunUp restores savedBalls[lastBallIndex] at release and tick restores the recorded
     // stroke.
     nonStrikerFrame = 58;
     replayBarWidth = 0;
     replayNameX = 240;
     ballReleased = false;
     nonStrikerFrameTicks = 0;
     nonStrikerBackingUp = false;
     closeUpFrameDelay = 5;
     keeperMove = 0;
     keeperFrame = 0;
     keeperFrameBase = 0;
     doubleTapped = false;
     autoShot = false;
     runUpStarted = false;
     bounced = false;
     actionTaken = false;
     runUpGauge = 70;
     noBallLimit = 35;
     finished = false;
     strikerFrameTicks = 0;
     bowlerFrame = 0;
     boostCharged = false;
     bounceStep = 1;
     shotType = -1;
     strikerFrame = 46;
     swingKeyframe = 0;
     hitX = 0;
     runOutFrame = 0;
     batContact = false;
     aimOffset[0] = 0;
     aimOffset[1] = 0;
     aimVelocity[0] = 0;
     aimVelocity[1] = 0;
     resetBallState();
     resetBails();
     prepareBowler();
     ballState[1] = bowlerY << 16;
     ballState[2] = 13107200;
     timerStart = -1;
     break;
    case 18:
     strikerFrameTicks = 0;
     break;
    case 19:
     AnimationPlayer.openScreen(25);
     break;
    case 24:
     // Screen 24 measures its delays from this time; lockInput clears so the charge-lock can set
     // again.
     decisionTime = (int) System.currentTimeMillis();
     lockInput = false;
     break;
    case 25:
     AnimationPlayer.setSoftKeys(273, 304);
     // An announced hit replays only the last delivery as a review. Otherwise each entry to screen
     // 25 moves on to the next ball of the over.
     if (hitAnnounced) {
      if (timerStart == -1) {
       timerStart = -1;
      }
      WireframeRenderer.setMode((byte) 1);
      replayBall = lastBallIndex;
      AnimationPlayer.openScreen(23);
      if (lbwVerdict == 5 && !lbwSoundPlayed) {
       Game.playSound(5, 7);
       lbwSoundPlayed = true;
      }
     } else {
      replayBall++;
      AnimationPlayer.openScreen(21);
     }
     if (WireframeRenderer.getMode() != 0) {
      if (timerStart == -1) {
       timerStart = (int) System.currentTimeMillis();
      }
      // Past lastBallIndex, or with gameOver set, replayBall becomes 6 and the sequence ends.
      if (replayBall <= lastBallIndex && !gameOver) {
       if (hitAnnounced) {
        gameOver = true;
       }
       // The wireframe and the main ball restart from the saved release. -66584576 is -1016 << 16,
       // the release line, and 13107200 is 200 << 16, the release height.
       WireframeRenderer.start(
         savedBalls[replayBall][0],
         -66584576,
         13107200,
         savedBalls[replayBall][1],
         savedBalls[replayBall][2],
         savedBalls[replayBall][3],
         replayBall);
       ballState[0] = savedBalls[replayBall][0];
       ballState[1] = -66584576;
       ballState[2] = 13107200;
       ballState[3] = savedBalls[replayBall][1];
       ballState[4] = savedBalls[replayBall][2];
       ballState[5] = savedBalls[replayBall][3];
       ballType = (byte) savedBalls[replayBall][4];
       ballState[9] = 0;
       ballState[10] = 0;
       ballState[11] = 0;
       frameCount = 0;
       batContact = false;
      } else {
       replayBall = 6;
      }
     } else {
      timerStart = (int) System.currentTimeMillis();
      WireframeRenderer.reset();
     }
     break;
    case 26:
     ballThrown = false;
     AnimationPlayer.setSoftKeys(273, 304);
     break;
    case 28:
     AnimationPlayer.openScreen(20);
     AnimationPlayer.setSoftKeys(273, 11);
     Game.state = 10;
     break;
    case 32:
    {
     // Places the close-up ball relative to the board sprite's centre. Its velocity is in 1/256
     // pixel, so -1024 and 307 move it 4 px left and 1 px down per tick in updateRunOutCloseUp.
     int destX;
     int destY;
     int halfW = board.width >> 1;
     int halfH = board.height >> 1;
     ballThrown = false;
     timerStart = (int) System.currentTimeMillis();
     runOutFrame = 5;
     keeperFrame = 24;
     destX = 81;
     closeUpBallX = 120 - halfW + destX;
     destY = 5;
     closeUpBallY = 160 - halfH + 40 + destY;
     closeUpBallDX = -1024;
     closeUpBallDY = 307;
    }
   }
  }

  private static void drawBackground(Graphics graphics) {
   graphics.drawImage(backgroundImages[0], 0, 0, 20);
  }



    /**
     * Draws the current mode's scene: the ground, batsmen, bowler, umpire, ball and shadow for the
     * delivery screens, the fielding panels, or the replay. The HUD is drawn on top. Exceptions
     * inside a frame are swallowed, so painting continues on the next frame.
     */
    public final void paint(Graphics canvas) {
        try {
            // Mode 31 is replaced by 20 once Game.state is 10.
            if (mode == 31 && Game.state == 10) {
                mode = 20;
            }

            switch (mode) {
                case 0:
                case 2:
                    drawBackground(canvas);
                    overlaySprite.draw(canvas, 0, 0);
                    break;
                case 1:
                    paintIntroAlt(canvas);
                    break;
                case 3:
                    drawBackground(canvas);
                    overlaySprite.draw(canvas, 0, 0);
                    break;
                case 4:
                    drawBackground(canvas);
                    break;
                case 5:
                    paintScene(canvas);
                    drawUmpire(canvas);
                    break;
                case 6:
                    drawBackground(canvas);
                    if (gameType == 2 || gameType == 3 || gameType == 4 || gameType == 6 || gameType == 5 || gameType == 7 || gameType == 8) {
                        overlaySprite.draw(canvas, 0, 0);
                    }
                    break;
                case 7:
                    canvas.fillRect(0, 0, 240, 320);
                    break;
                case 8:
                    // Mode 8 clears drawn and then falls through to mode 33's drawing.
                    drawn = false;
                case 33:
                    paintScene(canvas);
                    drawBowler(canvas);
                    drawUmpire(canvas);
                    break;
                case 10:
                    paintScene(canvas);
                    drawAimCursor(canvas, false);
                    drawBowler(canvas);
                    drawUmpire(canvas);
                    break;
                case 11:
                    paintScene(canvas);
                    drawAimCursor(canvas, true);
                    drawBowler(canvas);
                    drawRunUpGauge(canvas);
                    drawUmpire(canvas);
                    break;
                case 12:
                    paintScene(canvas);
                    drawBowler(canvas);
                    drawUmpire(canvas);
                    break;
                case 14:
                    paintScene(canvas);
                    drawBowler(canvas);
                    drawUmpire(canvas);
                    break;
                case 15:
                    paintScene(canvas);
                    drawBowler(canvas);
                    drawUmpire(canvas);
                    paintTrail(canvas);
                    break;
                case 16:
                    paintScene(canvas);
                    drawPitchMarker(canvas, true);
                    drawBowler(canvas);
                    if (userBatting == 0 && !autoDelivery) {
                        drawRunUpGauge(canvas);
                    }
                    drawUmpire(canvas);
                    break;
                case 17:
                    paintScene(canvas);
                    if (userBatting == 0 && !autoDelivery) {
                        drawRunUpGauge(canvas);
                    }
                    drawPitchMarker(canvas, false);
                    drawBowler(canvas);
                    drawUmpire(canvas);
                    break;
                case 18:
                    paintScene(canvas);
                    drawBowler(canvas);
                    drawUmpire(canvas);
                    paintTrail(canvas);
                    break;
                case 20:
                    // Mode 20 redraws the fielding view only after mode 31 has drawn once and set
                    // drawn.
                    if (drawn) {
                        drawFieldingView(canvas);
                        paintRadar(canvas);
                    }
                    break;
                case 21:
                    paintScene(canvas);
                    drawBowler(canvas);
                    drawUmpire(canvas);
                    paintTrail(canvas);
                    break;
                case 22:
                    paintScene(canvas);
                    drawBowler(canvas);
                    drawUmpire(canvas);
                    paintTrail(canvas);
                    break;
                case 24:
                    paintScene(canvas);
                    drawBowler(canvas);
                    drawUmpire(canvas);
                    paintTrail(canvas);
                    break;
                case 25:
                case 26:
                    // The replay draws only while AnimationPlayer shows none of screens 0, 1, 4
                    // and 7; otherwise the screen is blanked.
                    if (0 != AnimationPlayer.currentScreen && 1 != AnimationPlayer.currentScreen && 4 != AnimationPlayer.currentScreen && 7 != AnimationPlayer.currentScreen) {
                        Game.fillScreen(canvas, 8689472);
                        WireframeRenderer.render(canvas);
                        if (hitAnnounced) {
                            headerSprite.draw(canvas, 0, 66);
                        } else {
                            headerSprite.draw(canvas, 0, 26);
                        }
                        canvas.setClip(0, 0, 240, 320);
                        canvas.setColor(0);
                        canvas.fillRect(0, 308, 240, 12);
                        AnimationPlayer.changed = 1;
                        AnimationPlayer.draw(canvas, false);
                        if (WireframeRenderer.phase == 6) {
                            footerSprite.draw(canvas, 120 - (footerSprite.width >> 1), 320 - footerSprite.height - 15);
                        }
                        break;
                    }
                    canvas.setClip(0, 0, 240, 320);
                    canvas.setColor(0);
                    canvas.fillRect(0, 0, 240, 320);
                    break;
                case 28:
                    drawBackground(canvas);
                    if (gameType == 2 || gameType == 4 || gameType == 6 || gameType == 5 || gameType == 7 || gameType == 8) {
                        if (mode != 14) {
                            overlaySprite.draw(canvas, 0, 0);
                        }
                    }
                    break;
                case 30:
                    drawFieldingView(canvas);
                    break;
                case 31:
                    drawFieldingView(canvas);
                    drawUmpireCloseUp(canvas);
                    drawn = true;
                    break;
                case 32:
                    drawFieldingView(canvas);
                    if (modeFlag == 1) {
                        drawRunOutCloseUp(canvas);
                    } else if (modeFlag == 0) {
                        drawUmpireCloseUp(canvas);
                    }
                    break;
                default:
                    break;
            }

            drawHud(canvas);
        } catch (Exception ignored) {
        }
    }

    // Draws the HUD layer on top of the current screen and positions the soft-key labels.
    private static void drawHud(Graphics canvas) {
        // Default soft keys; individual cases override them and screen 4 of AnimationPlayer forces
        // its own pair at the end.
        AnimationPlayer.setSoftKeys(11, 320 - 16);
        switch (mode) {
            case 0:
            case 2:
                drawMeters(canvas);
                paintRadar(canvas);
                canvas.drawImage(frameImages[0], 0, 0, 20);
                AnimationPlayer.drawLabel(canvas, 3, 2, 0, 0, 359, 2, 20);
                drawScore(canvas);
                AnimationPlayer.changed = 1;
                AnimationPlayer.draw(canvas, false);
                AnimationPlayer.setSoftKeys(11, 320);
                break;
            case 1:
                paintRadar(canvas);
                AnimationPlayer.changed = 1;
                AnimationPlayer.draw(canvas, false);
                AnimationPlayer.setSoftKeys(11, 320);
                break;
            case 3:
            case 19:
                Game.fillScreen(canvas, 0);
                spriteSheetA.draw(canvas, 74, 114);
                AnimationPlayer.drawLabel(canvas, 120, 305, 0, 0, 61, 1, 3);
                AnimationPlayer.changed = 1;
                AnimationPlayer.draw(canvas, true);
                break;
            case 4:
                canvas.drawImage(frameImages[0], 0, 0, 20);
                AnimationPlayer.drawLabel(canvas, 3, 2, 0, 0, 359, battingTeam, 20);
                drawScore(canvas);
                canvas.setClip(0, 0, 240, 320);
                break;
            case 5:
                AnimationPlayer.setSoftKeys(10, 11);
                break;
            case 6:
                if (0 != AnimationPlayer.currentScreen && 1 != AnimationPlayer.currentScreen && 4 != AnimationPlayer.currentScreen && 7 != AnimationPlayer.currentScreen) {
                    Game.fillScreen(canvas, 8689472);
                    groundMap.draw(canvas, 120 - (groundMap.width >> 1), 160 - (groundMap.height >> 1) + 15);
                    short hb = groundMap.height;
                    short wb = groundMap.width;
                    canvas.setClip(0, 0, 240, 320);
                    // Lines from the centre, each entry holding {dx, dy, color}
                    for (int line = 0; line < wagonWheelCounts[striker]; line++) {
                        canvas.setColor(wagonWheel[striker][line][2]);
                        canvas.drawLine(120, 160, 120 + wagonWheel[striker][line][0] * wb / wb, 160 + wagonWheel[striker][line][1] * hb / hb);
                    }
                    AnimationPlayer.changed = 1;
                    AnimationPlayer.draw(canvas, false);
                    canvas.setClip(0, 0, 240, 320);
                    canvas.setClip(0, 0, 240, 320);
                    canvas.drawImage(frameImages[0], 0, 0, 20);
                    AnimationPlayer.drawLabel(canvas, 3, 2, 0, 0, 359, battingTeam, 20);
                    drawScore(canvas);
                    canvas.setClip(0, 0, 240, 320);
                    canvas.setColor(0);
                    canvas.fillRect(0, 308, 240, 12);
                    AnimationPlayer.setSoftKeys(273, 304);
                    break;
                }
                Game.fillScreen(canvas, 0);
                break;
            case 7:
                AnimationPlayer.setSoftKeys(273, 11);
                break;
            case 8:
                drawMeters(canvas);
                if (gameType != 2 && gameType != 4 && gameType != 5 && gameType != 7 && gameType != 8) {
                    paintRadar(canvas);
                    drawOverBanner(canvas);
                    // The bowler banner follows once the header banner has gone back up past 60,
                    // and only mid-over in normal matches.
                    if (headerBannerDone && headerBannerY <= 60 && ballsLeft > 0 && ballsLeft <= 5 && gameType != 2 && gameType != 4 && gameType != 5 && gameType != 6 && gameType != 7 && gameType != 8) {
                        drawBowlerBanner(canvas);
                    }
                    canvas.setClip(0, 0, 240, 320);
                }
                canvas.drawImage(frameImages[0], 0, 0, 20);
                AnimationPlayer.drawLabel(canvas, 3, 2, 0, 0, 359, battingTeam, 20);
                drawScore(canvas);
                canvas.setClip(0, 0, 240, 320);
                if (userBatting == 1 && Game.state != 10) {
                    AnimationPlayer.drawLabel(canvas, 120, 305, 0, 0, 61, 0, 3);
                }
                if (userBatting == 1 && Game.state != 10) {
                    AnimationPlayer.drawLabel(canvas, 120, 305, 0, 0, 61, 0, 3);
                }
                if (gameType != 2 && gameType != 4 && gameType != 5 && gameType != 7 && gameType != 8) {
                    AnimationPlayer.setSoftKeys(11, 320 - 175);
                }
                bottomSprite.draw(canvas, 120 - (bottomSprite.width >> 1), 320 - 12);
                break;
            case 10:
            case 11:
            case 16:
                drawMeters(canvas);
                if (gameType != 2 && gameType != 4 && gameType != 5 && gameType != 7 && gameType != 8) {
                    paintRadar(canvas);
                }
                canvas.drawImage(frameImages[0], 0, 0, 20);
                AnimationPlayer.drawLabel(canvas, 3, 2, 0, 0, 359, battingTeam, 20);
                drawScore(canvas);
                canvas.setClip(0, 0, 240, 320);
                if (userBatting == 1 && Game.state != 10) {
                    AnimationPlayer.drawLabel(canvas, 120, 305, 0, 0, 61, 0, 3);
                }
                break;
            case 12:
                if (gameType != 2 && gameType != 4 && gameType != 5 && gameType != 7 && gameType != 8) {
                    drawBatsmanBanner(canvas);
                    canvas.setClip(0, 0, 240, 320);
                }
                canvas.drawImage(frameImages[0], 0, 0, 20);
                AnimationPlayer.drawLabel(canvas, 3, 2, 0, 0, 359, battingTeam, 20);
                drawScore(canvas);
                if (4 == AnimationPlayer.currentScreen) {
                    AnimationPlayer.setSoftKeys(10, 11);
                } else {
                    AnimationPlayer.setSoftKeys(11, 320 - 16);
                }
                break;
            case 14:
                drawMeters(canvas);
                paintRadar(canvas);
                if (gameType != 2 && gameType != 4 && gameType != 5 && gameType != 6 && gameType != 7 && gameType != 8) {
                    drawOverBanner(canvas);
                    if (headerBannerDone && headerBannerY <= 60 && ballsLeft > 0 && ballsLeft <= 5)
                        drawBowlerBanner(canvas);
                    canvas.setClip(0, 0, 240, 320);
                }
                canvas.drawImage(frameImages[0], 0, 0, 20);
                AnimationPlayer.drawLabel(canvas, 3, 2, 0, 0, 359, battingTeam, 20);
                drawScore(canvas);
                canvas.setClip(0, 0, 240, 320);
                if (userBatting == 1 && Game.state != 10) {
                    AnimationPlayer.drawLabel(canvas, 120, 305, 0, 0, 61, 0, 3);
                }
                if (userBatting == 1 && Game.state != 10) {
                    AnimationPlayer.drawLabel(canvas, 120, 305, 0, 0, 61, 0, 3);
                }
                if (4 == AnimationPlayer.currentScreen) {
                    AnimationPlayer.setSoftKeys(10, 11);
                } else {
                    AnimationPlayer.setSoftKeys(11, 320 - 16);
                }
                break;
            case 15:
                // Black bars slide in from both sides before the icons and label appear
                canvas.setColor(0, 0, 0);
                canvas.fillRect(0, 0, replayBarWidth, 0 + 20);
                // The top bar grows from the left and the bottom bar from the right. The icons and
                // name appear once they span the width.
                canvas.fillRect(240 - replayBarWidth, 320 - 30, 240, 320 - 30);
                if (replayBarWidth >= 240) {
                    drawSprite(canvas, replayIconImages, replayIconFrameTable, 0, 0 + 35, 0 + 35, false);
                    if (blinkPhase < 4) {
                        drawSprite(canvas, replayIconImages, replayIconFrameTable, 1, 0 + 35, 0 + 35, false);
                    }
                    AnimationPlayer.drawLabel(canvas, replayNameX, 8, 0, 0, AnimationPlayer.playerNameIds[battingTeam], lineup[battingSide][batsmen[striker]], 20);
                }
                AnimationPlayer.setSoftKeys(9, 320 - 16);
                break;
            case 17:
            case 18:
                drawMeters(canvas);
                if (gameType != 2 && gameType != 4 && gameType != 5 && gameType != 7 && gameType != 8) {
                    paintRadar(canvas);
                }
                if (userBatting == 1 && Game.state != 10) {
                    AnimationPlayer.drawLabel(canvas, 120, 305, 0, 0, 61, 0, 3);
                }
                break;
            case 25:
            case 26:
                canvas.setClip(0, 0, 240, 320);
                canvas.drawImage(frameImages[0], 0, 0, 20);
                AnimationPlayer.drawLabel(canvas, 3, 2, 0, 0, 359, battingTeam, 20);
                drawScore(canvas);
                canvas.setClip(0, 0, 240, 320);
                if (!hitAnnounced) {
                    AnimationPlayer.setSoftKeys(9, 320 - 16);
                }
                break;
            case 28:
                AnimationPlayer.setSoftKeys(273, 11);
                break;
            case 30:
                if (fieldingPhase == 1 || boostActive) {
                    canvas.setClip(0, 0, 240, 320);
                    drawSprite(canvas, fieldingMeterImages, fieldingMeterFrameTable, 0, 60, 223, false);
                    canvas.setClip(6, 203, 20 + fieldingMeter, 243);
                    drawSprite(canvas, fieldingMeterImages, fieldingMeterFrameTable, 1, 60, 223, false);
                }
                paintRadar(canvas);
                break;
            case 31:
                paintRadar(canvas);

                // After three seconds move on to the next screen
                if ((int) System.currentTimeMillis() - timerStart >= 3000) {
                    // After a boundary, a user hit goes to the replay screen 15 when
                    // AnimationPlayer.enabled is set, an over's end goes to 27, and anything else
                    // goes to 20 for the next ball.
                    if (AnimationPlayer.enabled && batContact && userBatting == 1) {
                        setScreen((byte) 15);
                        umpireFrame = 0;
                    } else if (ballsLeft == 6 && !wideBall && !noBall) {
                        umpireFrame = 0;
                        setScreen((byte) 27);
                    } else {
                        umpireFrame = 0;
                        setScreen((byte) 20);
                    }
                }
                if (boundaryType == 1) {
                    drawSprite(canvas, boundaryImages, boundaryFrameTable, 1, 0 + 30, 0 + 180, false);
                } else if (boundaryType == 2) {
                    drawSprite(canvas, boundaryImages, boundaryFrameTable, 2, 0 + 30, 0 + 180, false);
                }
                AnimationPlayer.setSoftKeys(9, 320 - 16);
                break;
            case 32:
                paintRadar(canvas);
                if (checkpoint >= 12) {
                    AnimationPlayer.setSoftKeys(11, 320 - 16);
                }
                break;
            case 33:
                Game.fillScreen(canvas, 0);
                // Field-setting preview at 1/100 scale around the map's centre with y flipped. A
                // fielder at (2500, -3000) appears 25 px right of and 30 px below the centre.
                groundMap.draw(canvas, 120 - (groundMap.width >> 1), 0 + 28);
                loadFieldSetting(fieldSetting);
                orientField(batsmanRatings[batsmen[striker]][0] == 0 ? (byte) 1 : (byte) 0);
                for (int ii = 0; ii < 9; ii++) {
                    int ix = (fielderPositions[ii + 2][0] >> 16) / 100;
                    int iy = -((fielderPositions[ii + 2][1] >> 16) / 100);
                    canvas.setColor(255, 0, 0);
                    canvas.setClip(0, 0, 240, 320);
                    fielderDot.draw(canvas, 120 + ix - (fielderDot.width >> 1), 0 + 28 + (groundMap.height >> 1) + iy - (fielderDot.height >> 1));
                }
                break;
            default:
                break;
        }
        if (4 == AnimationPlayer.currentScreen) {
            AnimationPlayer.setSoftKeys(10, 11);
        }
    }

    // Keeps positions 2..10 within +/-5400 (16.16 fixed point).
    private static void clampFielders() {
        int ii;
        for (ii = 0; ii < 9; ii++) {
            // 353894400 is 5400 << 16.
            if (fielderPositions[ii + 2][0] >> 16 > 5400) fielderPositions[ii + 2][0] = 353894400;
            if (fielderPositions[ii + 2][0] >> 16 < -5400) fielderPositions[ii + 2][0] = -353894400;
            if (fielderPositions[ii + 2][1] >> 16 > 5400) fielderPositions[ii + 2][1] = 353894400;
            if (fielderPositions[ii + 2][1] >> 16 < -5400) fielderPositions[ii + 2][1] = -353894400;
        }
    }

    /**
     * Draws the bowler and batsman meters and the shot-timing bar at (26, 270). Challenge types 2,
     * 4, 5, 6, 7 and 8 show none of them.
     */
    private static void drawMeters(Graphics canvas) {
        canvas.setClip(0, 0, 240, 320);
        canvas.setClip(0, 0, 240, 320);

        if (gameType == 2 || gameType == 4 || gameType == 6 || gameType == 5 || gameType == 7 || gameType == 8) return;

        drawSprite(canvas, meterImages, meterFrameTable, 0, 0 + 26, 0 + 270, false);

        // Bars move step by step towards twice their target value
        if (shownBowlingMeter < bowlerMeter * 2) {
            shownBowlingMeter += stepSize;
        } else if (shownBowlingMeter > bowlerMeter * 2) {
            shownBowlingMeter -= stepSize;
        }
        // Clip width 26 + shown - 5 reveals the bar. For example, meter 6 settles at shown 12
        // (stepSize 1 per frame), so the clip's right edge is 33.
        canvas.setClip(0, 0, 0 + 26 + shownBowlingMeter - 5, 320);
        // A full meter blinks: tick cycles meterBlinkPhase through 2, 1, 0, so the bar shows on
        // two frames out of three.
        if (bowlerMeter < 13 || meterBlinkPhase <= 1) {
            drawSprite(canvas, meterImages, meterFrameTable, 1, 0 + 26, 0 + 270, false);
        }

        if (shownBattingMeter < batsmanMeter * 2) {
            shownBattingMeter += stepSize;
        } else if (shownBattingMeter > batsmanMeter * 2) {
            shownBattingMeter -= stepSize;
        }
        canvas.setClip(0, 0, 0 + 26 + shownBattingMeter - 5, 320);
        if (batsmanMeter < 13 || meterBlinkPhase <= 1) {
            drawSprite(canvas, meterImages, meterFrameTable, 2, 0 + 26, 0 + 270, false);
        }

        // The timing bar is clipped to 36, 52 or 26 px by shotTiming. It is hidden while no ball
        // of the over has been bowled and right after an over ends.
        if (shotTiming == 0) {
            canvas.setClip(0, 0, 0 + 36, 320);
        } else if (shotTiming == 2) {
            canvas.setClip(0, 0, 0 + 52, 320);
        } else if (shotTiming == 1) {
            canvas.setClip(0, 0, 0 + 26, 320);
        }
        if (ballsLeft <= 0 || ballsLeft == 6) {
            canvas.setClip(0, 0, 0, 0);
        }
        drawSprite(canvas, meterImages, meterFrameTable, 3, 0 + 26, 0 + 270, false);
    }

    // Mini-map: background, one dot per tracked position and the ball with its shadow.
    private static void paintRadar(Graphics canvas) {
        canvas.setClip(0, 0, 240, 320);
        if (gameType == 2 || gameType == 4 || gameType == 5 || gameType == 6 || gameType == 7 || gameType == 8) {
            // Challenge types hide the radar, except gameType 6 with variant 7.
            if (gameType != 6 || (AnimationPlayer.variant != 7 && AnimationPlayer.variant != 7)) return;
        }

        radarBackground.draw(canvas, 208 - radarBackground.width / 2 - 18, 270 - radarBackground.height / 2);

        for (int j = 0; j < 11; j++) {
            // Field coordinates are scaled by 1/136 around (190, 270) with y flipped, so x 1360
            // lands 10 px right of the centre.
            int px = (fielderPositions[j][0] >> 16) / 68 >> 1;
            int py = -((fielderPositions[j][1] >> 16) / 68 >> 1);
            canvas.setColor(0x800000);
            canvas.setClip(0, 0, 240, 320);
            canvas.fillRect(190 + px - 1, 270 + py - 1, 3, 3);
            canvas.setColor(0xFF0000);
            canvas.fillRect(190 + px, 270 + py, 1, 1);
        }

        // Ball outside the map area is not drawn
        if ((ballState[0] >> 16) >= (5*1080) || (ballState[0] >> 16) <= (-5*1080) || (ballState[1] >> 16) >= (5*1080) || (ballState[1] >> 16) <= (-5*1080)) return;
        // Once the keeper has completed a take the ball is hidden, unless the stumps were hit or
        // the bat touched it.
        if ((keeperMove == 2 && keeperFrame >= 11)
                || (keeperMove == 1 && keeperFrame >= 14)) {
            if (!bowledOut && !batContact) return;
        }
        int ballMapX = (ballState[0] >> 16) / 68 >> 1;
        int ballMapY = -((ballState[1] >> 16) / 68 >> 1);
        // Shadow offset grows with the ball's height, against its direction of travel
        int zOff = (ballState[2] >> 16) / 100;
        if (zOff < 0) zOff = 0;
        if (zOff > 4) zOff = 4;
        int dirX = (ballState[3] > 0) ? -zOff : (ballState[3] < 0) ? zOff : 0;
        int dirY = (ballState[4] < 0) ? -zOff : (ballState[4] > 0) ? zOff : 0;
        canvas.setColor(0x000000);
        canvas.fillRect(190 + ballMapX - 1 + dirX, 270 + ballMapY - 1 + dirY, 3, 3);
        ballMapX = (ballState[0] >> 16) / 68 >> 1;
        ballMapY = -((ballState[1] >> 16) / 68 >> 1);
        canvas.setColor(0xFFFFFF);
        canvas.fillRect(190 + ballMapX - 1, 270 + ballMapY - 1, 3, 3);
    }

   /**
    * Runner animation frame 0..9, wrapped by the draw methods. Frames +10 draw the other runner.
    */
   private static byte runFrame;
   private static byte fielderFrame;
   private static byte scrollStep = 0;
   private static byte fielderFrameTicks;
   private static boolean inAir;
   private static boolean boosting;
   private static boolean onGround;
   private static Image[] fielderImages;
   private static byte[] fielderFrameTable;

   /**
    * Draws the fielding screen: title art, the scrolling ground and fielder sheet (skipped in the
    * run-out close-up), the two runners, and for the user batting a run or turn-back label.
    * Exceptions are swallowed.
    */
   private static void drawFieldingView(Graphics g2) {
      try {
         if (runFrame > 9) {
            runFrame = 0;
         }

         titleBanner.draw(g2, 0, 0);
         g2.setClip(0, 0, 240, 320);
         if (mode != 32) {
            drawSprite(g2, fieldingViewImages, fieldingViewFrameTable, 0, 120, 160, false);
            // scrollStep is kept in 0..3 before use.
            if (scrollStep < 0) {
               scrollStep = 0;
            }

            if (scrollStep > 3) {
               scrollStep = 0;
            }

            if (fielderPhase == 3) {
               g2.setClip(0, 0, 240, 320);
               drawSprite(g2, fieldingViewImages, fieldingViewFrameTable, scrollStep, 120, 160, false);
            }

            drawFielder(g2);
            if ((!inAir && !onGround || fielderFrame == 12) && panelBallX > 120 - (board.width >> 1) && panelBallX < 120 + (board.width >> 1) && panelBallY > 160 - (board.height >> 1) && panelBallY < 160 + (board.height >> 1) && panelBallX > 160 && panelBallX < 91) {
               drawPanelBall(g2);
            }
         }

         fontTitle.draw(g2, 120 - (fontTitle.width >> 1), 6);
         // runnersSwapped exchanges which sprite row each runner uses after each completed run or
         // turn-back.
         if (runnersSwapped) {
            drawSprite(g2, runnerImages, runnerFrameTable, runFrame + 10, runnerAX, 70, false);
            drawSprite(g2, runnerImages, runnerFrameTable, runFrame, runnerBX, 80, false);
         } else {
            drawSprite(g2, runnerImages, runnerFrameTable, runFrame, runnerAX, 70, false);
            drawSprite(g2, runnerImages, runnerFrameTable, runFrame + 10, runnerBX, 80, false);
         }

         if (userBatting != 1) {
            return;
         }

         // Label choice 1 shows only while the runners are between creases and turning back is
         // still allowed.
         if (batsmenHome) {
            AnimationPlayer.drawLabel(g2, 120, 37, 0, 0, 326, 0, 17);
         } else if (!batsmenHome) {
            if (!canTurnBack) {
               AnimationPlayer.drawLabel(g2, 120, 37, 0, 0, 326, 0, 17);
            } else {
               AnimationPlayer.drawLabel(g2, 120, 37, 0, 0, 326, 1, 17);
            }
         }
      } catch (Exception ignored) {
      }

   }

   /**
    * Same runner strip as drawFieldingView without the ground sprites, for mode 1, where
    * updateRunningNoScore moves the runners.
    */
   private static void paintIntroAlt(Graphics g2) {
      if (runFrame > 9) {
         runFrame = 0;
      }

      titleBanner.draw(g2, 0, 0);
      fontTitle.draw(g2, 120 - (fontTitle.width >> 1), 6);
      if (runnersSwapped) {
         drawSprite(g2, runnerImages, runnerFrameTable, runFrame + 10, runnerAX, 70, false);
         drawSprite(g2, runnerImages, runnerFrameTable, runFrame, runnerBX, 80, false);
      } else {
         drawSprite(g2, runnerImages, runnerFrameTable, runFrame, runnerAX, 70, false);
         drawSprite(g2, runnerImages, runnerFrameTable, runFrame + 10, runnerBX, 80, false);
      }

      if (userBatting == 1) {
         if (!batsmenHome) {
            if (batsmenHome) {
               return;
            }

            if (!canTurnBack) {
               AnimationPlayer.drawLabel(g2, 120, 37, 0, 0, 326, 0, 17);
               return;
            }

            AnimationPlayer.drawLabel(g2, 120, 37, 0, 0, 326, 1, 17);
         } else {
            AnimationPlayer.drawLabel(g2, 120, 37, 0, 0, 326, 0, 17);
         }

      }
   }

   /**
    * Draws the close-up board, the run-out sheet frame and the keeper. The thrown ball is drawn as
    * a 3x3 white square until it reaches 41 px inside the board's left edge.
    */
   private static void drawRunOutCloseUp(Graphics g2) {
      board.draw(g2, 120 - (board.width >> 1), 160 - (board.height >> 1) + 0);
      g2.setClip(0, 0, 240, 320);
      drawSprite(g2, runOutImages, runOutFrameTable, runOutFrame, 32, 48, false);
      g2.setClip(0, 0, 240, 320);
      drawSprite(g2, keeperImages, keeperFrameTable, keeperFrame, 120, 125, false);
      int halfWidth = board.width >> 1;
      if (closeUpBallX > 120 - halfWidth + 41) {
         g2.setGrayScale(255);
         g2.fillRect(closeUpBallX, closeUpBallY, 3, 3);
      }

   }

   /**
    * Draws the umpire close-up. Sheet frame 1 is the base and umpireFrame is the signal, both
    * clipped to a 76x84 window.
    */
   private static void drawUmpireCloseUp(Graphics g2) {
      try {
         g2.setClip(0, 0, 240, 320);
         drawSprite(g2, fieldingViewImages, fieldingViewFrameTable, 0, 120, 160, false);
         int halfWidth = board.width >> 1;
         g2.setClip(82, 118, 76, 84);
         drawSprite(g2, umpireImages, umpireFrameTable, 1, 120, 160 - halfWidth + 10, false);
         drawSprite(g2, umpireImages, umpireFrameTable, umpireFrame, 120, 160 - halfWidth + 10, false);
      } catch (Exception ignored) {
      }

   }

   /**
    * fielderFrameOffset picks one of the four 24-frame groups chosen by startPanelBall.
    */
   private static void drawFielder(Graphics g2) {
      g2.setClip(0, 0, 240, 320);
      drawSprite(g2, fielderImages, fielderFrameTable, fielderFrame + fielderFrameOffset, 120, 110, false);
   }

   /**
    * Advances fielderFrame every third call and keeps it in the given phase's range. Phase 0 uses
    * 0..4 and then moves to phase 4. Phase 1 loops 5..8 and moves to phase 2 at 8. Phase 2 uses
    * 9..12 and holds 12. Phase 3 loops 13..18 and also steps scrollStep. Phase 4 uses 19..23 and
    * holds 23.
    */
   private static void stepFielderAnimation(byte currentPhase) {
      ++fielderFrameTicks;
      if (fielderFrameTicks > 2) {
         fielderFrameTicks = 0;
         if (currentPhase == 3) {
            ++scrollStep;
         }

         ++fielderFrame;
      }

      switch(currentPhase) {
         case 0:
            if (fielderFrame > 4) {
               fielderFrame = 4;
            }

            if (fielderFrame == 4) {
               fielderPhase = 4;
            }

            if (fielderFrame < 0) {
               fielderFrame = 0;
            }
            break;
         case 1:
            if (fielderFrame > 8) {
               fielderFrame = 5;
            }

            if (fielderFrame == 8) {
               fielderPhase = 2;
            }

            if (fielderFrame < 5) {
               fielderFrame = 5;
            }
            break;
         case 2:
            if (fielderFrame >= 12) {
               fielderFrame = 12;
            }

            if (fielderFrame < 9) {
               fielderFrame = 9;
            }
            break;
         case 3:
            if (fielderFrame < 13) {
               fielderFrame = 13;
            }

            if (fielderFrame > 18) {
               fielderFrame = 13;
            }
            break;
         case 4:
            if (fielderFrame >= 23) {
               fielderFrame = 23;
            }

            if (fielderFrame < 19) {
               fielderFrame = 19;
            }
      }

   }

   /**
    * Draws the ball and shadow a second time on top of the batsmen while it is above height 63 and
    * short of the stump line, unless the keeper's take has finished.
    */
   private static void paintTrail(Graphics g2) {
      if (ballState[2] >> 16 > 63 && ballState[1] >> 16 < 1005 && (keeperMove != 2 || keeperFrame <= 8 || ballState[0] >> 16 > 48)) {
         if (keeperMove == 1 && keeperFrame >= 13) {
            return;
         }

         drawBallShadow(g2);
      }
   }

   /**
    * Draws the delivery scene. The ground, overlay and pitch wear go first, then the keeper at x
    * ±90 on y 845, mirrored by the striker's bit 7. The umpire and bowler are drawn by the caller.
    */
   private static void paintScene(Graphics g2) {
      int sideOffset = 0;
      if (batsmanRatings[batsmen[striker]][0] != 0) {
         sideOffset = 63;
      }

      drawBackground(g2);
      // Challenge types, and gameType 6 except variant 7, draw overlaySprite over the ground.
      if (gameType == 2 || gameType == 3 || gameType == 4 || gameType == 6 && AnimationPlayer.variant != 7 || gameType == 5 || gameType == 7 || gameType == 8) {
         overlaySprite.draw(g2, 0, 0);
      }

      if ((gameType == 2 || gameType == 4 && AnimationPlayer.variant == 0) && mode != 14) {
         int[] pointerPos = projectPoint(aimOffset[0], 1005, 0);
         if (sideOffset == 63) {
            pointerPos[0] -= 16;
         }

         fontLarge.draw(g2, pointerPos[0], pointerPos[1]);
      }

      int fireFrame = 0;
      if (oversDone >= 20 && oversDone < 30) {
         fireFrame = 1;
      }

      if (oversDone >= 30 && oversDone < 40) {
         fireFrame = 2;
      }

      if (oversDone >= 40) {
         fireFrame = 3;
      }

      if (oversDone >= 10) {
         drawSprite(g2, pitchWearImages, pitchWearFrameTable, fireFrame, 120, 160, false);
      }

      if (gameType != 2 && gameType != 4 && gameType != 6) {
         int[] keeperPos = projectPoint(batsmanRatings[batsmen[striker]][0] == 0 ? -90 : 90, 845, 0);
         if (gameType != 2 && gameType != 3 && gameType != 5 && gameType != 7 && gameType != 8) {
            if (bowledOut) {
               drawSprite(g2, keeperImages, keeperFrameTable, 29, keeperPos[0], keeperPos[1] + 0, false);
            } else {
               if (keeperFrame > 14 && keeperFrame != 28 && keeperFrame != 29) {
                  keeperFrame = 0;
               }

               drawSprite(g2, keeperImages, keeperFrameTable, keeperFrame + keeperFrameBase, keeperPos[0], keeperPos[1] + 0, false);
            }
         }
      }

      int nonStrikerDrawFrame = nonStrikerFrame;
      if (wicketSide == 1) {
         nonStrikerDrawFrame = nonStrikerFrame + 63;
      }

      // the stumps and both batsmen are drawn before or after the ball depending on the ball's depth
      if (ballState[1] >> 16 < 1005) {
         drawStumps(g2);
         g2.setClip(0, 0, 240, 320);
         int[] strikerPos = projectPoint(strikerX, 745, 0);
         drawSprite(g2, batsmanImages, batsmanFrameTable, strikerFrame + sideOffset, strikerPos[0], strikerPos[1] + 5, false);
         int[] nonStrikerPos = projectPoint(100, -886, 0);
         drawSprite(g2, batsmanImages, batsmanFrameTable, nonStrikerDrawFrame, nonStrikerPos[0] - 40, nonStrikerPos[1] - 85, false);
      }

      if ((keeperMove != 2 || keeperFrame <= 8 || ballState[0] >> 16 > 48) && (keeperMove != 1 || keeperFrame < 13)) {
         drawBallShadow(g2);
      }

      if (ballState[1] >> 16 > 1005) {
         drawStumps(g2);
         g2.setClip(0, 0, 240, 320);
         int[] strikerPos = projectPoint(strikerX, 745, 0);
         drawSprite(g2, batsmanImages, batsmanFrameTable, strikerFrame + sideOffset, strikerPos[0], strikerPos[1] + 5, false);
         int[] nonStrikerPos = projectPoint(100, -886, 0);
         drawSprite(g2, batsmanImages, batsmanFrameTable, nonStrikerDrawFrame, nonStrikerPos[0] - 40, nonStrikerPos[1] - 85, false);
      }

   }

   private static void drawUmpire(Graphics g2) {
      int[] umpirePos = projectPoint(0, 0, 0);
      if (gameType != 2 && gameType != 4 && gameType != 6 && gameType != 5 && gameType != 7 && gameType != 8) {
         drawSprite(g2, umpireImages, umpireFrameTable, umpireFrame, umpirePos[0], umpirePos[1] - 30, false);
      }
   }

   private static void drawBallShadow(Graphics g2) {
      if (bowlerY >= -1128 && (runUpType == 0 && bowlerFrame > 11 || runUpType == 1 && bowlerFrame > 22) || mode >= 17 || ballReleased && mode == 15) {
         // scale shrinks with depth, 16.16 fixed point
         int scale = 65536 - ballState[1] / 2256;
         int size = 4 * scale >> 16;
         if (size < 3) {
            size = 3;
         }

         g2.setClip(0, 0, 240, 320);
         int[] groundPos = projectPoint(ballState[0] >> 16, ballState[1] >> 16, 0);
         g2.setGrayScale(0);
         g2.fillArc(groundPos[0] - (2 * scale >> 16), groundPos[1] - (scale << 1 >> 16), size, 3 * scale >> 16, 0, 360);
         int[] ballPos = projectPoint(ballState[0] >> 16, ballState[1] >> 16, ballState[2] >> 16);
         g2.setGrayScale(255);
         if (ballState[1] >> 16 >= 595) {
            g2.fillRect(ballPos[0] - 1, ballPos[1] - 1, 2, 2);
         } else {
            g2.fillArc(ballPos[0] - (2 * scale >> 16), ballPos[1] - (2 * scale >> 16), size, size, 0, 360);
         }

      }
   }

   private static void drawPanelBall(Graphics g2) {
      int shadowX = 0;
      int shadowY = 0;

      try {
         switch(fielderFrameOffset) {
            case 0:
               shadowX = panelBallX - 5;
               shadowY = panelBallY + 5;
               break;
            case 24:
               shadowX = panelBallX - 5;
               shadowY = 133;
               break;
            case 48:
               shadowX = panelBallX + 5;
               shadowY = panelBallY + 5;
               break;
            case 72:
               shadowX = panelBallX - 5;
               shadowY = 136;
         }

         if (ballState[2] >> 16 > 125) {
            g2.setGrayScale(0);
            g2.fillArc(shadowX, shadowY, 3, 3, 0, 360);
         }

         g2.setGrayScale(255);
         g2.fillArc(panelBallX, panelBallY, 3, 3, 0, 360);
      } catch (Exception ignored) {
      }

   }

   private static void movePanelBall() {
      if (resetFlag && (!onGround && !inAir || boosting)) {
         panelBallX += panelBallDX;
         panelBallY += panelBallDY;
      }

   }

   private static int[] lookupPoint(byte index, int handIndex, byte bowlerSideIndex) {
      int[] point = new int[]{0, 0};

      for(int k = 0; k < 2; ++k) {
         point[k] = cellIndex[index * 8 + bowlerSideIndex * 2 + handIndex * 4 + k];
      }

      if (userBatting == 1) {
         switch(difficulty) {
            case 2:
               if (point[0] > 30) {
                  point[0] = 30;
               }

               if (point[0] < 10) {
                  point[0] = 10;
               }

               if (point[1] < 475) {
                  point[1] = 475;
               }
            default:
         }
      }

      point[1] -= 139;
      return point;
   }

   private static boolean isOffScreen() {
      int[] screenPos = projectPoint(ballState[0] >> 16, ballState[1] >> 16, ballState[2] >> 16);
      if (screenPos[0] < 0 || screenPos[0] > 240 || screenPos[1] < 0 || screenPos[1] > 320) {
         if (timerStart == -1) {
            timerStart = (int)System.currentTimeMillis();
         }

         return true;
      } else {
         return false;
      }
   }

   private static void updateShot() {
      int[] screenPos = projectPoint(ballState[0] >> 16, ballState[1] >> 16, ballState[2] >> 16);
      if (screenPos[0] >= 0 && screenPos[0] <= 240 && screenPos[1] >= 0 && screenPos[1] <= 320) {
         checkBallStopped();
      } else if (gameType == 2 || gameType == 4 || gameType == 6 || gameType == 5 || gameType == 7 || gameType == 8) {
         if (batContact && gameType == 6 && AnimationPlayer.variant == 7) {
            startPanelBall(screenPos[0], screenPos[1]);
            int peak = ballState[2];

            for(int rise = ballState[5]; rise > 0; rise -= 32768) {
               peak += rise;
            }

            computeTrajectory(peak > 250 ? 250 : 0);
            pickChasers();
            lastScanTick = frameCount;
            setScreen((byte)30);
         } else {
            if (bowledOut && umpireFrame >= 9) {
               setScreen((byte)20);
            } else {
               setScreen((byte)20);
            }

         }
      } else if (batContact) {
         startPanelBall(screenPos[0], screenPos[1]);
         int peak = ballState[2];

         for(int rise = ballState[5]; rise > 0; rise -= 32768) {
            peak += rise;
         }

         computeTrajectory(peak > 250 ? 250 : 0);
         pickChasers();
         lastScanTick = frameCount;
         setScreen((byte)30);
      } else {
         if (bowledOut && umpireFrame >= 9) {
            if (shotType > -1 && strikerFrame >= SHOT_END_FRAMES[shotType] || shotType < 0) {
               advanceRound();
            }

         } else if ((keeperMove == 2 && keeperFrame >= 11 || keeperMove == 1 && keeperFrame >= 14) && (wideBall && umpireFrame >= 6 || !wideBall)
               && (shotType > -1 && strikerFrame >= SHOT_END_FRAMES[shotType] || shotType < 0) && --deadBallDelay < -1) {
            if (ballsLeft > 0 && ballsLeft != 6 || noBall || wideBall) {
               adjustMeters(1, -1);
               setScreen((byte)20);
            } else {
               setScreen((byte)27);
            }
         }
      }
   }


    static {
        strikerX = 0;
        aimOffset = new int[]{0, 0};
        aimVelocity = new int[]{0, 0};

        wagonWheelCounts = new int[]{0, 0};
        shotPlotted = false;
        ballsLeft = 6;

        oversDone = 0;
        runOutPending = false;
        ballType = 4;
        wicketSide = 1;
        deliveryDelay = 30;
        turnedBack = false;
        canTurnBack = true;
        striker = 0;
        batsmen = new int[]{0, 1};
        tieBreakRuns = new int[]{0, 0};
        hitter = 0;
        fielderPhase = 3;
        fieldSetting = 0;
        teamRuns = new int[]{0, 0};
        wicketsTaken = new byte[]{0, 0};
        wicketsLost = new byte[]{0, 0};
        runsThisBall = 0;
        extras = new int[]{0, 0};
        currentBowler = -1;
        lastBowler = -1;
        oversPerInnings = 0;
        ballState = null;
        ballReleased = false;
        fieldingMeter = 1;
        fieldingMeterSpeed = 4;
        hitAnnounced = false;
        gameOver = false;
        decisionTime = -1;
        gameStarted = false;
        replayNameX = 240;
        bannerY = -70;
        headerBannerY = -70;
        headerBannerStep = 6;
        headerBannerDone = false;
        blinkPhase = 5;
        meterBlinkPhase = 3;
        shotRecord = null;
        bannerStartTime = 0;
        headerBannerTime = 0;
    }

    public final void tick() {
        if (moveCounter != 0) {
            if (Game.hasInput()) {
                if (moveCounter == -1) {
                    moveCounter = 0;
                } else {
                    Game.state = 40;
                }
            }
        } else {
            if (!DemoManager.isDemoMode() || oversDone < 3) {
                blinkFlag = !blinkFlag;
                if (--meterBlinkPhase < 0) {
                    meterBlinkPhase = 2;
                }
                try {
                    switch (mode) {
                        case 1:
                            updateRunningNoScore();
                            break;
                        case 8:
                            if (!headerBannerDone) {
                                if (headerBannerY < 16) {
                                    headerBannerY += headerBannerStep;
                                } else if (headerBannerY > 20) {
                                    headerBannerY = 20;
                                }
                            } else if (headerBannerY > -70) {
                                headerBannerY += headerBannerStep;
                            } else if (headerBannerY <= -70) {
                                headerBannerY = -70;
                            }
                            if (headerBannerY >= 16 && (int) System.currentTimeMillis() - headerBannerTime >= 2000) {
                                headerBannerDone = true;
                                headerBannerStep = -6;
                            }
                            if (headerBannerDone && headerBannerY <= 60) {
                                if (bannerY < 16) {
                                    bannerY += 6;
                                } else if (bannerY > 20) {
                                    bannerY = 20;
                                }
                            }
                            strikerFrame = (byte) 45;
                            updateBatsmanAnim();
                            tickBowler();
                            updateNonStriker();
                            break;
                        case 10:
                            updateBatsmanAnim();
                            tickBowler();
                            updateNonStriker();
                            aimOffset[0] = aimOffset[0] + aimVelocity[0];
                            aimOffset[1] = aimOffset[1] + aimVelocity[1];
                            if (aimOffset[0] > 157 || aimOffset[0] < -157) {
                                aimVelocity[0] = 0;
                            }
                            if (aimOffset[1] > 480) {
                                aimOffset[1] = 480;
                                aimVelocity[1] = 0;
                            }
                            if (aimOffset[1] < 10) {
                                aimOffset[1] = 10;
                                aimVelocity[1] = 0;
                            }
                            if (aimOffset[0] < -100) {
                                aimOffset[0] = -100;
                                aimVelocity[0] = 0;
                            }
                            if (aimOffset[0] > 100) {
                                aimOffset[0] = 100;
                                aimVelocity[0] = 0;
                            }
                            break;
                        case 11:
                            stepRunUp(true);
                            ++keeperFrame;
                            if (keeperFrame > 2) {
                                keeperFrame = 2;
                            }
                            if (bowlerY >= -2128) {
                                moveCpuBatsman();
                            }
                            updateBatsmanAnim();
                            tickBowler();
                            updateNonStriker();
                            break;
                        case 12:
                            if (bannerY < 16) {
                                bannerY += 6;
                            }
                            if (bannerY >= 16 && (int) System.currentTimeMillis() - bannerStartTime >= 5000) {
                                setScreen((byte) 14);
                                Game.state = 100;
                            }
                            break;
                        case 14:
                            if (!headerBannerDone) {
                                if (headerBannerY < 16) {
                                    headerBannerY += headerBannerStep;
                                } else if (headerBannerY > 20) {
                                    headerBannerY = 20;
                                }
                            } else if (headerBannerY > -70) {
                                headerBannerY += headerBannerStep;
                            } else if (headerBannerY <= -70) {
                                headerBannerY = -70;
                            }
                            if (headerBannerY >= 16 && (int) System.currentTimeMillis() - headerBannerTime >= 2000) {
                                headerBannerDone = true;
                                headerBannerStep = -6;
                            }
                            if (headerBannerDone && headerBannerY <= 60) {
                                if (bannerY < 16) {
                                    bannerY += 6;
                                } else if (bannerY > 20) {
                                    bannerY = 20;
                                }
                            }
                            updateBatsmanAnim();
                            tickBowler();
                            updateNonStriker();
                            int handIndex = batsmanRatings[batsmen[striker]][0] == 0 ? 1 : 0;
                            if (gameType != 2 && gameType != 4 && gameType != 6 && gameType != 5 && gameType != 7 && gameType != 8 || userBatting != 1) {
                                boolean placed = false;
                                while (!placed) {
                                    direction = (byte) Game.random(4);
                                    placed = pickBallType(direction);
                                }
                                byte jitter = (byte) Game.random(25 - (bowlerRatings[currentBowler][2] >> 2));
                                aimOffset = lookupPoint(ballType, handIndex, wicketSide);
                                aimOffset[0] += jitter;
                                aimOffset[1] += jitter;
                            } else {
                                direction = (byte) Game.random(4);
                                pickBallType(direction);
                                aimOffset = lookupPoint(ballType, handIndex, wicketSide);
                            }
                            if (userBatting == 1) {
                                if (bannerY < 16) {
                                    break;
                                }
                                if (--deliveryDelay < 0) {
                                    deliveryDelay = 30;
                                } else {
                                    break;
                                }
                            }
                            setScreen((byte) 16);
                            bowlerFrame = 0;
                            break;
                        case 15:
                            if (replayBarWidth < 240) {
                                replayBarWidth += 8;
                            } else if (replayNameX > 120) {
                                replayNameX -= 8;
                            }
                            if (--blinkPhase < 0) {
                                blinkPhase = 8;
                            }
                            if ((int) System.currentTimeMillis() - timerStart >= 1000 && timerStart != -1) {
                                setScreen(ballsLeft == 6 && !wideBall && !noBall ? (byte) 27 : 20);
                            }
                            elapsedCount++;
                            if (replayBarWidth >= 240) {
                                elapsedCount = 0;
                                ++keeperFrame;
                                if (keeperFrame > 2) {
                                    keeperFrame = 2;
                                }
                                updateBatsmanAnim();
                                tickBowler();
                                updateNonStriker();
                                frameCount = 0;
                                if (--deliveryDelay < 2 && !ballReleased) {
                                    stepRunUp(false);
                                }
                                if (ballReleased && !isOffScreen()) {
                                    updateBallFlight();
                                }
                                if (ballState[1] == shotRecord[1]) {
                                    shotType = (byte) shotRecord[3];
                                    strikerFrame = (byte) shotRecord[4];
                                    if (shotRecord[5] == 1) {
                                        doubleTapped = true;
                                    }
                                }
                                if (!batContact) {
                                    if (shotType > -1) {
                                        checkBatContact();
                                        updateUmpire();
                                    }
                                    checkWide();
                                }
                            }
                            break;
                        case 16:
                            ++keeperFrame;
                            if (keeperFrame > 2) {
                                keeperFrame = 2;
                            }
                            if (bowlerY >= -2128) {
                                moveCpuBatsman();
                            }
                            updateBatsmanAnim();
                            stepRunUp(false);
                            tickBowler();
                            updateNonStriker();
                            if ((gameType == 2 || gameType == 4) && userBatting == 1 && AnimationPlayer.variant == 0 && strikerX <= aimOffset[0] && strikerX >= aimOffset[0] - 13) {
                                flagged = true;
                            }
                            break;
                        case 17:
                            if (userBatting == 0 || shotType < 0 && autoShot) {
                                chooseAiShot();
                            }
                            updateBatsmanAnim();
                            if (!bowledOut) {
                                tickBowler();
                            }
                            updateNonStriker();
                            if (keeperMove == 2 && keeperFrame > 2 || keeperMove == 1 && keeperFrame >= 8) {
                                updateBallFlight();
                            } else {
                                updateBallFlight();
                            }
                            if (!batContact) {
                                if (shotType > -1) {
                                    updateUmpire();
                                }
                                checkWide();
                            }
                            checkStumpLine();
                            advanceKeeperMove();
                            if (bowledOut) {
                                updateBails();
                                updateUmpire();
                            }
                            if (noBall) {
                                updateUmpire();
                            }
                            projectPoint(ballState[0] >> 16, ballState[1] >> 16, ballState[2] >> 16);
                            updateShot();
                            break;
                        case 18:
                            if (keeperMove == 2 && keeperFrame > 2 || keeperMove == 1 && keeperFrame >= 8) {
                                updateBallFlight();
                            } else {
                                updateBallFlight();
                            }
                            if (shotType < 0 && autoShot && userBatting != 0) {
                                chooseAiShot();
                            }
                            if (!bowledOut) {
                                tickBowler();
                            }
                            updateNonStriker();
                            if (!batContact) {
                                if (shotType > -1) {
                                    checkBatContact();
                                    updateUmpire();
                                }
                                checkWide();
                            }
                            updateBatsmanAnim();
                            checkStumpLine();
                            advanceKeeperMove();
                            if (bowledOut) {
                                updateBails();
                                updateUmpire();
                            }
                            if (noBall) {
                                updateUmpire();
                            }
                            projectPoint(ballState[0] >> 16, ballState[1] >> 16, ballState[2] >> 16);
                            updateShot();
                            break;
                        case 20:
                            startNextBall();
                            break;
                        case 21:
                            updateBallFlight();
                            updateBatsmanAnim();
                            int hitElapsed = frameCount - lastHitTick;
                            if (bowlerFrame < 34) {
                                bowlerFrame = 34;
                            }
                            ++bowlerFrameTicks;
                            if (bowlerFrameTicks > 2) {
                                bowlerFrameTicks = 0;
                                ++bowlerFrame;
                            }
                            if (bowlerFrame > 38) {
                                bowlerFrame = 38;
                            }
                            if (hitElapsed >= 20) {
                                setScreen((byte) 22);
                            }
                            break;
                        case 22:
                            lastHitTick = frameCount;
                            byte nextScreen;
                            if (lbwAppeal) {
                                notOut[battingSide][batsmen[striker]] = 0;
                                howOut[battingSide][batsmen[striker]] = 3;
                                wicketsTaken[1 - battingSide]++;
                                boolean[] slots;
                                int base;
                                int offset;
                                if (6 - ballsLeft == 0) {
                                    slots = ballWickets;
                                    base = 6;
                                    offset = ballsLeft;
                                } else {
                                    slots = ballWickets;
                                    base = 6 - ballsLeft;
                                    offset = 1;
                                }
                                slots[base - offset] = true;
                                wicketsLost[battingSide]++;
                                dismissedIndex = striker;
                                lbwAppeal = false;
                                nextScreen = ballsLeft == 1 ? (byte) 27 : (byte) 20;
                            } else {
                                nextScreen = ballsLeft == 1 ? (byte) 27 : (byte) 20;
                            }
                            resumeScreen = nextScreen;
                            if (bowlerFrame < 34) {
                                bowlerFrame = 34;
                            }
                            if (bowlerFrameTicks > 2) {
                                bowlerFrameTicks = 0;
                                ++bowlerFrame;
                            }
                            if (bowlerFrame > 38) {
                                bowlerFrame = 38;
                            }
                            setScreen((byte) 24);
                            break;
                        case 24:
                            updateBallFlight();
                            if (!batContact) {
                                updateBatsmanAnim();
                            }
                            updateBails();
                            if ((int) System.currentTimeMillis() - decisionTime < 1500) {
                                lastHitTick = frameCount;
                                break;
                            }
                            int waitElapsed;
                            if ((waitElapsed = frameCount - lastHitTick) >= 50 || hitAnnounced && !lbwAppeal) {
                                if (mode == 24 && wicketsLost[battingSide] > 9) {
                                    oversDone = oversPerInnings;
                                    ballsLeft = 1;
                                    resumeScreen = 27;
                                }
                                if (hitAnnounced && !lbwAppeal || mode != 24 || notOut[battingSide][batsmen[dismissedIndex]] == 0) {
                                    lastHitTick = frameCount;
                                    if (hitAnnounced && !lbwAppeal && mode == 24 && !gameStarted) {
                                        setScreen((byte) 25);
                                    } else {
                                        advanceRound();
                                    }
                                } else {
                                    lastHitTick = frameCount;
                                }
                            }
                            if (mode == 24 && !gameStarted && (!hitAnnounced || lbwAppeal)) {
                                lastChargeTick = frameCount;
                            }
                            int chargeElapsed;
                            if (mode == 24 && !lockInput && (chargeElapsed = frameCount - lastChargeTick) >= 6) {
                                lockInput = true;
                                break;
                            }
                            break;
                        case 25:
                            if (WireframeRenderer.getMode() == 0) {
                                if ((int) System.currentTimeMillis() - timerStart >= 4000 && timerStart != -1) {
                                    WireframeRenderer.setMode((byte) 1);
                                    replayBall = -1;
                                    setScreen((byte) 25);
                                    timerStart = -1;
                                    break;
                                }
                            } else {
                                if (hitAnnounced) {
                                    if (WireframeRenderer.getMode() != 0) {
                                        WireframeRenderer.update();
                                        if (frameCount + 1 == 149 || ballState[4] >> 16 == 0) {
                                            setScreen((byte) 26);
                                        }
                                    }
                                    if ((int) System.currentTimeMillis() - timerStart >= 4000) {
                                        lbwAppeal = false;
                                        hitAnnounced = false;
                                        replayBall = -1;
                                        gameOver = false;
                                        timerStart = -1;
                                        if (lbwVerdict == 5 || lbwVerdict == 6) {
                                            advanceRound();
                                            break;
                                        }
                                        setScreen((byte) 20);
                                        break;
                                    } else {
                                        break;
                                    }
                                }
                                if (WireframeRenderer.getMode() != 0) {
                                    WireframeRenderer.update();
                                    if (frameCount + 1 != 149 && ballState[4] >> 16 != 0) {
                                        break;
                                    }
                                    setScreen((byte) 26);
                                    break;
                                }
                            }
                            break;
                        case 26:
                            if (frameCount > 20 && replayBall <= lastBallIndex) {
                                if (hitAnnounced) {
                                    setScreen((byte) 25);
                                } else {
                                    setScreen((byte) 25);
                                }
                            } else {
                                if (!hitAnnounced) {
                                    WireframeRenderer.currentBall = 6;
                                }
                                setScreen((byte) 25);
                            }
                            break;
                        case 27:
                            if (gameType == 2 || gameType == 4 || gameType == 6 || gameType == 9 || gameType == 5 || gameType == 7 || gameType == 8 || !AnimationPlayer.enabled) {
                                setScreen((byte) 20);
                                break;
                            }
                            lastBowler = currentBowler;
                            setScreen((byte) 25);
                            break;
                        case 30:
                            clampFielders();
                            updateBallFlight();
                            checkBoundary();
                            updateFielding();
                            stepFielderAnimation(fielderPhase);
                            movePanelBall();
                            updateRunning();
                            if (fieldingPhase == 1 || boostActive) {
                                fieldingMeter += fieldingMeterSpeed;
                            }
                            if (panelBallX < 180 && panelBallX > 71 || checkpoint > 9 || boostCharged && checkpoint == 7) {
                                if (userBatting == 0) {
                                    if (fieldingMeter > 110) {
                                        fieldingMeter = 110;
                                        break;
                                    }
                                } else if (fieldingMeter > 35) {
                                    fieldingMeter = 35;
                                    break;
                                }
                            }
                            break;
                        case 31:
                            clampFielders();
                            updateUmpire();
                            break;
                        case 32:
                            clampFielders();
                            updateRunOutCloseUp();
                            if (!runOutPending) {
                                updateRunning();
                            }
                            if ((keeperFrame >= 27 && !batsmenHome && !noBall && !ballWickets[6 - ballsLeft]) || runOutPending) {
                                runOutPending = true;
                                if ((int) System.currentTimeMillis() - timerStart >= 3000) {
                                    timerStart = -1;
                                    runOutPending = false;
                                    notOut[battingSide][batsmen[striker]] = 0;
                                    howOut[battingSide][batsmen[striker]] = 4;
                                    Game.playSound(5, 7);
                                    wicketsLost[battingSide]++;
                                    teamRuns[battingSide] -= runsThisBall;
                                    bowlingFigures[1 - battingSide][currentBowler * 4 + 2] -= runsThisBall;
                                    batsmanRuns[battingSide][batsmen[hitter]] -= runsThisBall;
                                    wicketsTaken[1 - battingSide]++;
                                    if (6 - ballsLeft > 0) {
                                        ballWickets[6 - ballsLeft - 1] = true;
                                    }
                                    dismissedIndex = striker;
                                    setMeters(13, 6);
                                    advanceRound();
                                }
                            } else if (keeperFrame == 25 && batsmenHome) {
                                int swingElapsed = frameCount - lastHitTick;
                                if (!shotPlotted && runsThisBall > 0) {
                                    wagonWheel[striker][wagonWheelCounts[striker]][2] = runColors[runsThisBall - 1];
                                    wagonWheelCounts[striker]++;
                                    shotPlotted = true;
                                    adjustMeters(-1, 1);
                                }
                                if (swingElapsed > 2000) {
                                    advanceRound();
                                }
                            }
                            final int halfWidth = board.width >> 1;
                            if (((keeperFrame + 1 > 25 && batsmenHome && closeUpBallX <= 120 - halfWidth + 41) || stumpsFrame > 9) && (int) System.currentTimeMillis() - timerStart >= 1000 && timerStart != -1) {
                                keeperFrame = 0;
                                setScreen(ballsLeft == 6 && !wideBall && !noBall ? (byte) 27 : 20);
                                break;
                            }
                            break;
                    }
                } catch (Exception ex) {
                }
                if (--keyPollDelay <= 0) {
                    keyPollDelay = 2;
                    handleKey(Game.keyCode);
                }
                ++frameCount;
            } else {
                Game.state = 40;
            }
        }
    }

    private static void advanceRound() {
        resumeScreen = gameType != 2 && gameType != 4 && gameType != 6 && gameType != 9 && gameType != 5 && gameType != 7 && gameType != 8 && AnimationPlayer.hintsEnabled
                ? ballsLeft == 6 && !wideBall && !noBall ? (byte) 27 : (byte) 7 : (byte) 20;
        setScreen(AnimationPlayer.hintsEnabled ? (byte) 6 : (byte) 20);
    }

    // Remembers the current screen so it can be resumed after screen 28.
    public static void showPause() {
        resumeScreen = mode;
        setScreen((byte) 28);
    }

    public static int[] getBallPosition() {
        return new int[]{ballState[0], ballState[1], ballState[2]};
    }

    private static void updateRunning() {
        try {
            if (userBatting == 0 && batsmenHome && fielderPhase != 4 && fielderPhase != 2 && (frameCount - lastRunTick >= 15 || runsThisBall == 0)) {
                batsmenRunning = true;
                striker = 1 - striker;
                batsmenHome = false;
            }
            if (runVelocity < 0 && runnerAX < runnerBX || runVelocity > 0 && runnerAX > runnerBX) {
                canTurnBack = false;
            }
            if (runnerAX < 65 || runnerAX > 170) {
                if (!batsmenHome && batContact && !turnedBack) {
                    teamRuns[battingSide]++;
                    batsmanRuns[battingSide][batsmen[hitter]]++;
                    runsThisBall++;
                    bowlingFigures[1 - battingSide][currentBowler * 4 + 2]++;
                    byte[] slots;
                    int base;
                    byte offset;
                    if (6 - ballsLeft - 1 > -1) {
                        slots = ballRuns;
                        base = 6 - ballsLeft;
                        offset = 1;
                    } else {
                        slots = ballRuns;
                        base = 6;
                        offset = ballsLeft;
                    }
                    slots[base - offset]++;
                    wagonWheel[striker][wagonWheelCounts[striker]][0] = (ballState[0] >> 16) / 100;
                    wagonWheel[striker][wagonWheelCounts[striker]][1] = -((ballState[1] >> 16) / 100);
                }
                runnersSwapped = !runnersSwapped;
                batsmenHome = true;
                lastRunTick = frameCount;
                canTurnBack = true;
                if (runnerBX < 65) {
                    runnerBX = 65;
                }
                if (runnerBX > 170) {
                    runnerBX = 170;
                }
                batsmenRunning = false;
                runVelocity = -runVelocity;
                runnerAX += runVelocity;
            }
            if (batsmenRunning) {
                batsmenHome = false;
                runFrame++;
                runnerAX += runVelocity;
                runnerBX -= runVelocity;
            }
        } catch (Exception ex) {
        }
    }

    private static void updateRunningNoScore() {
        try {
            if (runVelocity < 0 && runnerAX < runnerBX || runVelocity > 0 && runnerAX > runnerBX) {
                canTurnBack = false;
            }
            if (runnerAX < 65 || runnerAX > 170) {
                runnersSwapped = !runnersSwapped;
                batsmenHome = true;
                lastRunTick = frameCount;
                canTurnBack = true;
                if (runnerBX < 65) {
                    runnerBX = 65;
                }
                if (runnerBX > 170) {
                    runnerBX = 170;
                }
                batsmenRunning = false;
                runVelocity = -runVelocity;
                runnerAX += runVelocity;
            }
            if (batsmenRunning) {
                batsmenHome = false;
                runFrame++;
                runnerAX += runVelocity;
                runnerBX -= runVelocity;
            }
        } catch (Exception ex) {
        }
    }

    // Chooses start position and direction of the animation from the screen half of the point.
    private static void startPanelBall(int x, int y) {
        int stepX;
        if (x < 120) {
            panelBallX = 240;
            stepX = -4;
        } else {
            panelBallX = 0;
            stepX = 3;
        }
        panelBallDX = stepX;
        fielderFrameOffset = 48;
        if (y < 160) {
            if (ballState[2] >> 16 > 127) {
                panelBallY = 50;
                panelBallDY = 2;
            } else {
                panelBallY = 50;
                panelBallDY = 3;
            }
            fielderFrameOffset = (byte) (fielderFrameOffset + 24);
        } else {
            if (x < 120) {
                panelBallX += 40;
            }
            panelBallY = 0;
            panelBallDY = 3;
        }
    }

    static {
        lastHitTick = 0;
        lastRunTick = 0;
        lastChargeTick = 0;
        hitAnnounced = false;
    }
    public static int runsThisBall;
    private static boolean turnedBack;


    private static void chooseAiShot() {
        int reachDistance = 0;
        if (userBatting != 1) {
            switch (difficulty) {
                case 0: {
                    reachDistance = 150 + batsmanRatings[batsmen[striker]][2] / 100 * 70;
                    break;
                }
                case 1: {
                    reachDistance = 150 + batsmanRatings[batsmen[striker]][2] / 100 * 78;
                    break;
                }
                case 2: {
                    reachDistance = 150 + batsmanRatings[batsmen[striker]][2];
                    break;
                }
            }
        } else {
            reachDistance = 150 + batsmanRatings[batsmen[striker]][2];
        }
        int batsmanTiming = batsmanRatings[batsmen[striker]][1];
        int bestDistance = 1000000;
        int bestShot = -1;
        if (ballState[7] >> 16 < aimOffset[1] - reachDistance && ballState[1] >> 16 >= aimOffset[1] - reachDistance || autoShot) {
            int[] shotPoint = new int[]{
                    0, 0
            };
            int pointIndex = 0;
            int shot = 0;
            // find the point pair closest to the aim position
            while (pointIndex < shotPoints.length) {
                if (batsmanRatings[batsmen[striker]][0] == 0) {
                    shotPoint[0] = shotPoints[pointIndex] + strikerX;
                } else {
                    shotPoint[0] = -shotPoints[pointIndex] + strikerX;
                }
                shotPoint[1] = shotPoints[pointIndex + 1];
                int pointDistance = sqrDistance(aimOffset[0], aimOffset[1], 0, shotPoint[0], shotPoint[1], 0);
                if (pointDistance < bestDistance) {
                    bestDistance = pointDistance;
                    bestShot = shot;
                }
                ++pointIndex;
                pointIndex = pointIndex + 1;
                ++shot;
            }
            if (userBatting == 0) {
                if (difficulty == 0) {
                    int roll = Game.random(4);
                    if (bestShot == 3 || bestShot == 6 || bestShot == 7 || bestShot == 5) {
                        if (roll == 0) {
                            bestShot = 3;
                        } else if (roll == 1) {
                            bestShot = 6;
                        } else if (roll == 2) {
                            bestShot = 7;
                        } else {
                            bestShot = 5;
                        }
                    }
                } else if (difficulty == 1 && (bestShot == 3 || bestShot == 6 || bestShot == 7 || bestShot == 5)) {
                    switch (Game.random(4)) {
                        case 0: {
                            bestShot = 3;
                            break;
                        }
                        case 1: {
                            bestShot = 6;
                            break;
                        }
                    }
                }
            }
            switch (bestShot) {
                case 0: {
                    strikerFrame = 20;
                    shotType = 0;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 1: {
                    strikerFrame = 4;
                    shotType = 1;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 2: {
                    strikerFrame = 15;
                    shotType = 2;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 3: {
                    strikerFrame = 35;
                    shotType = 3;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 4: {
                    strikerFrame = 35;
                    shotType = 4;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 5: {
                    strikerFrame = 0;
                    shotType = 5;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 6: {
                    strikerFrame = 10;
                    shotType = 6;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 7: {
                    strikerFrame = 25;
                    shotType = 7;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 8: {
                    strikerFrame = 30;
                    shotType = 8;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 10: {
                    strikerFrame = 4;
                    shotType = 10;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
            }
            int timingRoll = Game.random(100);
            int reachRoll = Game.random(100);
            if (mode == 18 && userBatting == 0) {
                shotTiming = timingRoll > batsmanTiming ? reachRoll > reachDistance ? 1 : 0 : reachRoll > reachDistance ? 2 : 0;
            }
            shotRecord[0] = ballState[0];
            shotRecord[1] = ballState[1];
            shotRecord[2] = ballState[2];
            shotRecord[3] = shotType;
            shotRecord[4] = strikerFrame;
        }
    }

    private static int lastHitKey;

    private static void handleKey(int key) {
        switch (mode) {
            case 1:
                if (key == 16) {
                    if (batsmenHome) {
                        batsmenRunning = true;
                        striker = 1 - striker;
                        batsmenHome = false;
                        break;
                    }
                    if (!batsmenHome && canTurnBack) {
                        striker = 1 - striker;
                        runnersSwapped = !runnersSwapped;
                        runVelocity = -runVelocity;
                        break;
                    }
                    return;
                }
                AnimationPlayer.changed = 1;
                AnimationPlayer.handleGameKeys(Game.keyCode & 0xff);
                return;
            case 2:
                if (key == 32) {
                    setScreen((byte) 3);
                    break;
                }
                AnimationPlayer.changed = 1;
                AnimationPlayer.handleGameKeys(Game.keyCode & 0xff);
                return;
            case 3:
            case 19:
                switch (key) {
                    case 32:
                        setScreen(previousMode);
                        Game.keyCode = 0;
                        Game.clearKeys();
                        break;
                    default:
                        break;
                }
                return;
            case 4:
                return;
            case 6:
                if (key != 16 && key != 64) {
                    return;
                }
                wagonWheelCounts[striker] = 0;
                Game.keyCode = 0;
                Game.clearKeys();
                setScreen(resumeScreen);
                return;
            case 8:
                switch (key) {
                    case 4:
                        wicketSide--;
                        if (wicketSide < 0) {
                            wicketSide = 1;
                        }
                        break;
                    case 8:
                        wicketSide++;
                        if (wicketSide > 1) {
                            wicketSide = 0;
                        }
                        break;
                    case 16:
                        setScreen(!autoDelivery ? (byte) 10 : (byte) 14);
                        break;
                    case 32:
                        if (userBatting == 0) {
                            autoPlay = !autoPlay;
                            autoDelivery = autoPlay;
                        }
                        break;
                    default:
                        return;
                }
                break;
            case 10:
                switch (key) {
                    case 1:
                        aimVelocity[1] += 5;
                        break;
                    case 2:
                        aimVelocity[1] -= 5;
                        break;
                    case 4:
                        aimVelocity[0] -= 5;
                        break;
                    case 8:
                        aimVelocity[0] += 5;
                        break;
                    case 16:
                        dragX = aimOffset[0];
                        setScreen((byte) 11);
                        Game.keyCode = 0;
                        Game.clearKeys();
                        break;
                    default:
                        break;
                }
                if (key == 0) {
                    aimVelocity[0] = 0;
                    aimVelocity[1] = 0;
                    return;
                }
                return;
            case 11:
                if (bowlerY >= -2128) {
                    switch (key) {
                        case 1:
                            if (!actionTaken) {
                                actionTaken = true;
                                direction = 2;
                                setScreen((byte) 16);
                            }
                            break;
                        case 2:
                            if (!actionTaken) {
                                actionTaken = true;
                                direction = 2;
                                setScreen((byte) 16);
                            }
                            break;
                        case 4:
                            if (!actionTaken) {
                                actionTaken = true;
                                direction = 0;
                                setScreen((byte) 16);
                            }
                            break;
                        case 8:
                            if (!actionTaken) {
                                actionTaken = true;
                                direction = 4;
                                setScreen((byte) 16);
                            }
                            break;
                        case 16:
                            if (!actionTaken) {
                                actionTaken = true;
                                direction = (byte) Game.random(4);
                                setScreen((byte) 16);
                            }
                            break;
                        case 4096:
                            if (bowlerMeter >= 13) {
                                switch (bowlerRatings[currentBowler][4]) {
                                    case 1:
                                        aimOffset[0] = -86;
                                        aimOffset[1] = 691;
                                        break;
                                    case 2:
                                        ballType = 9;
                                        break;
                                    case 3:
                                        ballType = 6;
                                        break;
                                    default:
                                        break;
                                }
                                actionTaken = true;
                                setScreen((byte) 16);
                            }
                            break;
                        case 8192:
                            if (bowlerMeter >= 13) {
                                switch (bowlerRatings[currentBowler][4]) {
                                    case 1:
                                        aimOffset[0] = -22;
                                        aimOffset[1] = 269;
                                        break;
                                    case 2:
                                        ballType = 10;
                                        break;
                                    case 3:
                                        ballType = 5;
                                        direction = 0;
                                        break;
                                    default:
                                        break;
                                }
                                actionTaken = true;
                                aimOffset[0] += aimVelocity[0];
                                aimOffset[1] += aimVelocity[1];
                                setScreen((byte) 16);
                            }
                            break;
                        default:
                            break;
                    }
                    if (actionTaken) {
                        // Random aim error, larger for bowlers with a lower accuracy value
                        int roll = Game.random(1, 100 - bowlerRatings[currentBowler][2] + 1);
                        int randomAmount = (roll - 1) * ((Game.random(1, 2) << 1) - 3);
                        if (userBatting == 0) {
                            aimOffset[0] += randomAmount;
                            aimOffset[1] += randomAmount;
                        }
                        return;
                    }
                    return;
                }
                break;
            case 12:
                if (key != 16 && key != 64) {
                    return;
                }
                setScreen((byte) 14);
                Game.state = 100;
                return;
            case 14:
                if (userBatting == 1 && shotType == -2 && key != 4 && key != 8) {
                    shotType = -1;
                }
                switch (key) {
                    case 4:
                        if (userBatting == 1) {
                            strikerX -= 12;
                            if (batsmanRatings[batsmen[striker]][0] == 128) {
                                if (strikerX > 52) {
                                    strikerX = 52;
                                }
                                if (strikerX < -62) {
                                    strikerX = -62;
                                }
                            } else {
                                if (strikerX < -52) {
                                    strikerX = -52;
                                }
                                if (strikerX > 58) {
                                    strikerX = 58;
                                }
                            }
                            if (shotType != -2) {
                                shotType = -2;
                                strikerFrame = 44;
                                return;
                            }
                        }
                        break;
                    case 8:
                        if (userBatting == 1) {
                            strikerX += 12;
                            if (batsmanRatings[batsmen[striker]][0] == 128) {
                                if (strikerX > 52) {
                                    strikerX = 52;
                                }
                                if (strikerX < -62) {
                                    strikerX = -62;
                                }
                            } else {
                                if (strikerX < -52) {
                                    strikerX = -52;
                                }
                                if (strikerX > 58) {
                                    strikerX = 58;
                                }
                            }
                            if (shotType != -2) {
                                shotType = -2;
                                strikerFrame = 44;
                                return;
                            }
                        }
                        break;
                    case 32:
                        if (userBatting == 0) {
                            autoPlay = !autoPlay;
                        } else {
                            setScreen((byte) 19);
                        }
                        Game.keyCode = 0;
                        Game.clearKeys();
                        break;
                    default:
                        break;
                }
                return;
            case 15:
                switch (key) {
                    case 16:
                    case 64:
                        setScreen((ballsLeft == 6 && !wideBall && !noBall) ? (byte) 27 : (byte) 20);
                        Game.keyCode = 0;
                        Game.clearKeys();
                        break;
                    default:
                        break;
                }
                return;
            case 16:
                if (userBatting == 1 && shotType == -2 && key != 4 && key != 8) {
                    shotType = -1;
                }
                switch (key) {
                    case 4:
                        if (userBatting == 1) {
                            strikerX -= 12;
                            if (batsmanRatings[batsmen[striker]][0] == 128) {
                                if (strikerX > 52) {
                                    strikerX = 52;
                                }
                                if (strikerX < -62) {
                                    strikerX = -62;
                                }
                            } else {
                                if (strikerX < -52) {
                                    strikerX = -52;
                                }
                                if (strikerX > 58) {
                                    strikerX = 58;
                                }
                            }
                            if (shotType != -2) {
                                shotType = -2;
                                strikerFrame = 44;
                                return;
                            }
                        }
                        break;
                    case 8:
                        if (userBatting == 1) {
                            strikerX += 12;
                            if (batsmanRatings[batsmen[striker]][0] == 128) {
                                if (strikerX > 52) {
                                    strikerX = 52;
                                }
                                if (strikerX < -62) {
                                    strikerX = -62;
                                }
                            } else {
                                if (strikerX < -52) {
                                    strikerX = -52;
                                }
                                if (strikerX > 58) {
                                    strikerX = 58;
                                }
                            }
                            if (shotType != -2) {
                                shotType = -2;
                                strikerFrame = 44;
                                return;
                            }
                        }
                        break;
                    case 32:
                        if (userBatting != 0) {
                            setScreen((byte) 19);
                        }
                        Game.keyCode = 0;
                        Game.clearKeys();
                        break;
                    default:
                        break;
                }
                return;
            case 17:
                {
                    int[] ballScreenPos = projectPoint(ballState[0] >> 16, ballState[1] >> 16, ballState[2] >> 16);
                    if (userBatting == 1) {
                        if (ballScreenPos[1] <= 320 && shotType < 0) {
                            switch (key) {
                                case 1:
                                    strikerFrame = 0;
                                    shotType = 5;
                                    setScreen((byte) 18);
                                    lastHitKey = 1;
                                    break;
                                case 2:
                                    strikerFrame = 25;
                                    shotType = 7;
                                    setScreen((byte) 18);
                                    lastHitKey = 2;
                                    break;
                                case 4:
                                    if (batsmanRatings[batsmen[striker]][0] == 0) {
                                        strikerFrame = 4;
                                        shotType = 1;
                                    } else {
                                        strikerFrame = 35;
                                        shotType = 3;
                                    }
                                    setScreen((byte) 18);
                                    lastHitKey = 4;
                                    break;
                                case 8:
                                    if (batsmanRatings[batsmen[striker]][0] == 0) {
                                        strikerFrame = 35;
                                        shotType = 3;
                                    } else {
                                        strikerFrame = 4;
                                        shotType = 1;
                                    }
                                    setScreen((byte) 18);
                                    lastHitKey = 8;
                                    break;
                                case 16:
                                    autoShot = true;
                                    setScreen((byte) 18);
                                    lastHitKey = 16;
                                    break;
                                case 256:
                                    if (batsmanRatings[batsmen[striker]][0] == 0) {
                                        strikerFrame = 4;
                                        shotType = 10;
                                    } else {
                                        strikerFrame = 15;
                                        shotType = 2;
                                        lastHitKey = 512;
                                    }
                                    setScreen((byte) 18);
                                    lastHitKey = 256;
                                    break;
                                case 512:
                                    if (batsmanRatings[batsmen[striker]][0] == 0) {
                                        strikerFrame = 15;
                                        shotType = 2;
                                        lastHitKey = 512;
                                    } else {
                                        strikerFrame = 4;
                                        shotType = 10;
                                    }
                                    setScreen((byte) 18);
                                    break;
                                case 1024:
                                    if (batsmanRatings[batsmen[striker]][0] == 0) {
                                        strikerFrame = 20;
                                        shotType = 0;
                                    } else {
                                        strikerFrame = 30;
                                        shotType = 8;
                                    }
                                    setScreen((byte) 18);
                                    lastHitKey = 1024;
                                    break;
                                case 2048:
                                    if (batsmanRatings[batsmen[striker]][0] == 0) {
                                        strikerFrame = 30;
                                        shotType = 8;
                                    } else {
                                        strikerFrame = 20;
                                        shotType = 0;
                                    }
                                    setScreen((byte) 18);
                                    lastHitKey = 2048;
                                    break;
                                default:
                                    break;
                            }
                            int i;
                            if (ballState[1] + 8 >> 16 < aimOffset[1] - 120) {
                                i = 1;
                            } else if (ballState[1] + 8 >> 16 >= aimOffset[1] - 120) {
                                i = 0;
                            } else {
                                i = 2;
                            }
                            shotTiming = i;
                            if (mode == 18) {
                                shotRecord[0] = ballState[0];
                                shotRecord[1] = ballState[1];
                                shotRecord[2] = ballState[2];
                                shotRecord[3] = shotType;
                                shotRecord[4] = strikerFrame;
                                shotRecord[5] = 0;
                            }
                        }
                        if (key == 32 && userBatting != 0) {
                            setScreen((byte) 19);
                        }
                        shotKeyTicks = 0;
                        break;
                    }
                    switch (key) {
                        case 1:
                            if (!actionTaken) {
                                actionTaken = true;
                                direction = 2;
                            }
                            return;
                        case 2:
                            if (!actionTaken) {
                                actionTaken = true;
                                direction = 2;
                            }
                            return;
                        case 4:
                            if (!actionTaken) {
                                actionTaken = true;
                                direction = 0;
                                return;
                            }
                            if (isSpecialShape(currentBowler)) {
                                dragX -= 5;
                            }
                            return;
                        case 8:
                            if (!actionTaken) {
                                actionTaken = true;
                                direction = 4;
                                return;
                            }
                            if (isSpecialShape(currentBowler)) {
                                dragX += 5;
                            }
                            return;
                        case 16:
                            if (!actionTaken) {
                                actionTaken = true;
                                direction = 2;
                            }
                            return;
                        default:
                            return;
                    }
                }
            case 18:
                shotKeyTicks++;
                if (userBatting == 1 && key != 0 && lastHitKey == key && !doubleTapped && shotKeyTicks < 8) {
                    doubleTapped = true;
                    shotRecord[5] = 1;
                }
                if (!autoShot && shotType == -1) {
                    switch (key) {
                        case 1:
                            strikerFrame = 10;
                            shotType = 6;
                            setScreen((byte) 18);
                            lastHitKey = 1;
                            break;
                        case 2:
                            strikerFrame = 25;
                            shotType = 7;
                            setScreen((byte) 18);
                            lastHitKey = 2;
                            break;
                        case 4:
                            if (batsmanRatings[batsmen[striker]][0] == 0) {
                                strikerFrame = 4;
                                shotType = 1;
                            } else {
                                strikerFrame = 35;
                                shotType = 3;
                            }
                            setScreen((byte) 18);
                            lastHitKey = 4;
                            break;
                        case 8:
                            if (batsmanRatings[batsmen[striker]][0] == 0) {
                                strikerFrame = 35;
                                shotType = 3;
                            } else {
                                strikerFrame = 4;
                                shotType = 1;
                            }
                            setScreen((byte) 18);
                            lastHitKey = 8;
                            break;
                        case 16:
                            autoShot = true;
                            lastHitKey = 256;
                            break;
                        case 256:
                            if (batsmanRatings[batsmen[striker]][0] == 0) {
                                strikerFrame = 4;
                                shotType = 1;
                            } else {
                                strikerFrame = 15;
                                shotType = 2;
                            }
                            setScreen((byte) 18);
                            lastHitKey = 256;
                            break;
                        case 512:
                            if (batsmanRatings[batsmen[striker]][0] == 0) {
                                strikerFrame = 15;
                                shotType = 2;
                            } else {
                                strikerFrame = 4;
                                shotType = 1;
                            }
                            setScreen((byte) 18);
                            break;
                        case 1024:
                            if (batsmanRatings[batsmen[striker]][0] == 0) {
                                strikerFrame = 20;
                                shotType = 0;
                            } else {
                                strikerFrame = 30;
                                shotType = 8;
                            }
                            setScreen((byte) 18);
                            lastHitKey = 1024;
                            break;
                        case 2048:
                            if (batsmanRatings[batsmen[striker]][0] == 0) {
                                strikerFrame = 30;
                                shotType = 8;
                            } else {
                                strikerFrame = 20;
                                shotType = 0;
                            }
                            setScreen((byte) 18);
                            lastHitKey = 2048;
                            break;
                        default:
                            break;
                    }
                    if (shotType != -1) {
                        shotRecord[0] = ballState[0];
                        shotRecord[1] = ballState[1];
                        shotRecord[2] = ballState[2];
                        shotRecord[3] = shotType;
                        shotRecord[4] = strikerFrame;
                    }
                }
                if (key == 32 && userBatting != 0) {
                    setScreen((byte) 19);
                }
                break;
            case 21:
            case 22:
                return;
            case 24:
                switch (key) {
                    case 16:
                    case 64:
                        {
                            int i;
                            if ((int) System.currentTimeMillis() - decisionTime < 1500) {
                                decisionTime = (int) System.currentTimeMillis() - 1500;
                                i = frameCount;
                            } else {
                                i = frameCount - 50;
                            }
                            lastHitTick = i;
                            break;
                        }
                    default:
                        break;
                }
                return;
            case 25:
            case 26:
                WireframeRenderer.onKey(key);
                if ((key & 0x10) == 0 && (key & 0x40) == 0) {
                    return;
                }
                if (WireframeRenderer.getMode() == 0) {
                    timerStart = -1;
                    WireframeRenderer.setMode((byte) 1);
                    replayBall = -1;
                    setScreen((byte) 25);
                    break;
                }
                if (hitAnnounced) {
                    lbwAppeal = false;
                    hitAnnounced = false;
                    replayBall = -1;
                    gameOver = false;
                    if (lbwVerdict == 5 || lbwVerdict == 6) {
                        advanceRound();
                        break;
                    }
                    setScreen((byte) 20);
                    break;
                }
                resumeScreen = 20;
                setScreen(AnimationPlayer.fastMode ? (byte) 7 : resumeScreen);
                WireframeRenderer.setMode((byte) 0);
                break;
            case 30:
                if (userBatting == 1) {
                    switch (key) {
                        case 16:
                            if (batsmenHome) {
                                turnedBack = false;
                                batsmenRunning = true;
                                striker = 1 - striker;
                                batsmenHome = false;
                            } else {
                                if (batsmenHome || !canTurnBack) {
                                    break;
                                }
                                striker = 1 - striker;
                                turnedBack = true;
                                runnersSwapped = !runnersSwapped;
                                runVelocity = -runVelocity;
                            }
                            Game.keyCode = 0;
                            Game.clearKeys();
                            break;
                        default:
                            break;
                    }
                    return;
                }
                switch (key) {
                    case 16:
                        if (fieldingPhase == 1 && !blockedFlag) {
                            boostActive = true;
                            fieldingMeterSpeed = 0;
                            resetFlag = true;
                        }
                        if (!readyFlag && checkpoint < 23) {
                            break;
                        }
                        setScreen((ballsLeft == 6 && !wideBall && !noBall) ? (byte) 27 : (byte) 20);
                        Game.keyCode = 0;
                        Game.clearKeys();
                        break;
                    default:
                        break;
                }
                return;
            case 31:
                switch (key) {
                    case 16:
                    case 64:
                        if (AnimationPlayer.sfxEnabled && batContact && userBatting == 1) {
                            setScreen((byte) 15);
                            umpireFrame = 0;
                            return;
                        }
                        umpireFrame = 0;
                        setScreen((ballsLeft == 6 && !wideBall && !noBall) ? (byte) 27 : (byte) 20);
                        break;
                    default:
                        break;
                }
                return;
            case 32:
                return;
            default:
                return;
        }
        Game.keyCode = 0;
        Game.clearKeys();
    }

    private static boolean pickBallType(int i) {
        try {
            byte table[][] = {
                {
                    3, 2, 2
                }, {
                    1, 8, 5
                }, {
                    7, 6, 6
                }, {
                    0, 9, 4
                }
            };
            ballType = table[i][bowlerRatings[currentBowler][4] - 1];
            if(userBatting == 1)
            {
                switch(difficulty)
                {
                case 0:
                    if(ballType == 4)
                    {
                        ballType = 0;
                    }
                    if(ballType == 2)
                    {
                        ballType = 8;
                    }
                    if(ballType == 6)
                    {
                        ballType = 5;
                    }
                    break;

                case 2:
                    if(ballType == 0)
                    {
                        ballType = 4;
                    }
                    if(ballType == 8)
                    {
                        ballType = 2;
                    }
                    if(ballType == 8 || ballType == 5)
                    {
                        ballType = 6;
                    }
                    break;
                }                
            }
        }
        catch(Exception exception)
        {
        }
        return true;
    }

    private static boolean isSpecialShape(int i) {
        boolean flag = false;
        try {
            if (bowlerRatings[i][4] == 1) {
                flag = true;
            }
        } catch (Exception exception) {}
        return flag;
    }

    private static void drawBowlerBanner(Graphics g) {
        g.setClip(0, 15, 240, 320);
        g.setColor(0x000000);
        int i = AnimationPlayer.expandString(AnimationPlayer.stringBuffer, 0, AnimationPlayer.playerNameIds
                [bowlingTeam], currentBowler);
        String astring[] = { new String(AnimationPlayer.stringBuffer, 0, i) };
        int j = AnimationPlayer.expandString(AnimationPlayer.stringBuffer, 0, 274, 0);
        String astring1[] = { new String(AnimationPlayer.stringBuffer, 0, j) };
        String s = new String(astring[0] + " " + astring1[0]);
        g.fillRect(0, bannerY - 16, 240, 24);
        AnimationPlayer.drawText(120, bannerY - 4, 0,
                s.toCharArray(), 0, s.length(), 0, 17);
    }

    private static boolean specialShot;

    private static void recordBowled() {
        try {
            bowledOut = true;
            wicketsTaken[1 - battingSide] += 1;
            ballWickets[6 - ballsLeft == 0 ? 6 - ballsLeft : 6 - ballsLeft - 1] = true;
            bowlingFigures[1 - battingSide][currentBowler * 4 + 3] += 1;
            notOut[battingSide][batsmen[striker]] = 0;
            howOut[battingSide][batsmen[striker]] = 1;
            wicketsLost[battingSide]++;
            dismissedIndex = striker;
            bowlerFrame = (byte) 27;
            keeperFrame = (byte) 28;
            keeperFrameBase = (byte) 0;
            setMeters(13, 6);
            stumpsFrame = 0;
            scatterBails();
            bowledBallY = ballState[1];
            Game.playSound(5, 7);
        } catch (Exception e) {

        }
    }

    private static void checkStumpLine() {
        try {
            if ((ballState[1] + 8 >> 16) >= 1005 && (ballState[7] + 8 >> 16) < 1005) {
                startKeeperMove();
                if (shotType < 0 && shotType != 9) {
                    shotTiming = 2;
                    shotType = 9;
                    strikerFrame = (byte) 53;
                }

                int[] crossPt = ballAtPlaneY(1005 << 16);
                if ((crossPt[0] >> 16) >= -27 && (crossPt[0] >> 16) <= 27 && (crossPt[1] >> 16) <= 127) {
                    Game.playSound(5, 3);
                    if (!noBall) {
                        recordBowled();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private static int distanceSquared(int x1, int y1, int z1, int x2, int y2, int z2) {
        int dx = 0;
        int dy = 0;
        int dz = 0;
        try {
            dx = x2 - x1;
            dy = y2 - y1;
            dz = z2 - z1;
        } catch (Exception e) {

        }
        return (dx * dx + dy * dy + dz * dz);
    }

    // Squared distance from the point to its projection on the segment (t is an int, so that is an end of the segment); 0 when t < 0 or t > 1
    private static int segmentDistanceSquared(int px, int py, int pz, int x1, int y1, int z1, int x2, int y2, int z2) {
        int seg = 0;
        int dist = 0;
        try {
            seg = distanceSquared(x1, y1, z1, x2, y2, z2);
            if (seg < 1) {
                seg = 1;
            }
            int t = ((px - x1) * (x2 - x1) + (py - y1) * (y2 - y1) + (pz - z1) * (z2 - z1)) / seg;
            if (t < 0 || t > 1) {
                return dist = 0;
            }
            dist = distanceSquared(px, py, pz, x1 + t * (x2 - x1), y1 + t * (y2 - y1), z1 + t * (z2 - z1));
        } catch (Exception e) {

        }
        return dist;
    }

    private static int sqrDistance(int x1, int y1, int z1, int x2, int y2, int z2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        int dz = z1 - z2;
        return dx * dx + dy * dy + dz * dz;
    }

    private static void checkWide() {
        int[] wideLines = {0, 0};
        if (batsmanRatings[batsmen[striker]][0] == 128) {
            wideLines[0] = -62;
            wideLines[1] = 157;
        } else {
            wideLines[0] = -157;
            wideLines[1] = 58;
        }

        if (gameType != (byte) 2 && gameType != (byte) 4 && gameType != (byte) 6
                && (ballState[1] + 8 >> 16) >= 1005 && (ballState[7] + 8 >> 16) < 1005) {
            if (!batContact && !noBall && !wideBall && !bowledOut && ((ballState[0] >> 16) > wideLines[1] || (ballState[0] >> 16) < wideLines[0])) {
                wideBall = true;
                if (ballsLeft == 6) {
                    ballsLeft = (byte) 1;
                    oversDone = (byte) (oversDone - 1);
                } else {
                    ballsLeft = (byte) (ballsLeft + 1);
                }

                teamRuns[battingSide]++;
                bowlingFigures[1 - battingSide][currentBowler * 4 + 2]++;
                extras[battingSide]++;
                overExtras++;
                adjustMeters(-1, 0);
            }
        }
    }

    private static void checkBatContact() {
        int reach = batsmanMeter < 13 && !doubleTapped ? 85 : 100;
        if ((shotType != (byte) 3 && shotType != (byte) 4 && shotType != (byte) 1 || ballState[2] >> 16 >= 100)
                && (shotType != (byte) 8 || strikerFrame != (byte) 34)
                && (shotType != (byte) 0 || strikerFrame != (byte) 24)
                && (shotType != (byte) 7 || strikerFrame != (byte) 29)
                && (shotType != (byte) 3 || strikerFrame != (byte) 40)
                && (shotType != (byte) 4 || strikerFrame != (byte) 40)
                && (shotType != (byte) 1 || strikerFrame != (byte) 9)
                && (shotType != (byte) 10 || strikerFrame != (byte) 9)) {
            int radius = 8 + reach;
            int hit = 0;
            int[][] points = new int[4][3];
            int[][] velocities = new int[][]{{-19660800, -ballState[4] << 3, -(ballState[5] << 1) - 0},
                    {-19660800, ballState[4] >> 1, ballState[5] + ballState[5] >> 1},
                    {23592960, ballState[4] * 4, -(ballState[5] << 1) - 65536},
                    {19660800, ballState[4] >> 2, ballState[5]}, {19660800, ballState[4] >> 2, ballState[5]},
                    {0, -655360, 1310720}, {0, -655360, 1310720}, {0, -ballState[4] << 3, -(ballState[5] << 1) - 0},
                    {19660800, -ballState[4] << 3, -(ballState[5] << 1) - 0},
                    {-22937600, ballState[4] * 4, -ballState[5] - 262144},
                    {-22937600, ballState[4] * 4, -ballState[5] - 262144}};
            int[][] mistimedVelocities = new int[][]{{-3276800, -ballState[4] >> 1, -(ballState[5] << 1)},
                    {-9830400 + ballState[3] * 4, ballState[4] >> 1, -ballState[5] - 262144},
                    {(ballState[3] << 2) + 9830400, ballState[4] + 3932160, -(ballState[5] << 1) - 65536},
                    {9830400 - ballState[3] * 4, ballState[4] + (ballState[4] >> 1), -(ballState[5] << 1)},
                    {9830400 - ballState[3] * 4, ballState[4] + (ballState[4] >> 1), -(ballState[5] << 1)},
                    {-4259840, ballState[4] + (ballState[4] >> 2), -(ballState[5] << 1)},
                    {4259840, ballState[4] + (ballState[4] >> 2), -(ballState[5] << 1)},
                    {4915200, ballState[4] + (ballState[4] >> 1), -(ballState[5] << 1)},
                    {3276800, -ballState[4] >> 1, -(ballState[5] << 1)},
                    {-22937600, -ballState[4], -(ballState[5] << 2)},
                    {-22937600, -ballState[4], -(ballState[5] << 2)}};

            try {
                batHandle[0] = -batSwings[shotType][2 + swingKeyframe * 6 + 0] + strikerX;
                batHandle[1] = batSwings[shotType][2 + swingKeyframe * 6 + 1] - 139;
                batHandle[2] = batSwings[shotType][2 + swingKeyframe * 6 + 2];
                batToe[0] = -batSwings[shotType][2 + swingKeyframe * 6 + 3] + strikerX;
                batToe[1] = batSwings[shotType][2 + swingKeyframe * 6 + 4] - 139;
                batToe[2] = batSwings[shotType][2 + swingKeyframe * 6 + 5];
                batStep[0] = batHandle[0] - batToe[0] >> 2;
                batStep[1] = batHandle[1] - batToe[1] >> 2;
                batStep[2] = batHandle[2] - batToe[2] >> 2;
                int nextX = ballState[0] + ballState[3];
                int nextY = ballState[1] + ballState[4];
                int nextZ = ballState[2] + ballState[5];

                for (int i = 0; i < 4; ++i) {
                    points[i][0] = batHandle[0] + batStep[0] * i;
                    points[i][1] = batHandle[1] + batStep[1] * i;
                    points[i][2] = batHandle[2] + batStep[2] * i;
                }

                for (int i = 0; i < 4; ++i) {
                    int dx = (ballState[0] >> 16) - points[i][0];
                    int dy = (ballState[1] >> 16) - points[i][1];
                    int dz = (ballState[2] >> 16) - points[i][2];
                    int dist;
                    if ((dist = dx * dx + dy * dy + dz * dz) < radius * radius && (shotTiming == 0 || shotTiming == 1)
                            && hit == 0) {

                        hit = 1;
                        Game.vibrate(specialShot ? 500 : 350);
                        batContact = true;
                        hitter = striker;
                        Game.playSound(5, 1);
                    }

                    if ((dist = segmentDistanceSquared(points[i][0], points[i][1], points[i][2],
                            ballState[0] >> 16, ballState[1] >> 16, ballState[2] >> 16, nextX >> 16, nextY >> 16,
                            nextZ >> 16)) < (radius >> 1) * (radius >> 1)
                            && (userBatting == (byte) 1 && (shotTiming == 0 || shotTiming == 1) || userBatting == (byte) 0)
                            && hit == 0) {

                        hit = 1;
                        Game.vibrate(specialShot ? 500 : 350);
                        batContact = true;
                        hitter = striker;
                        Game.playSound(5, 1);
                    }

                    switch (shotType) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 10: {
                            int minX = batHandle[0] < batToe[0] ? batHandle[0] : batToe[0];
                            int maxX = batHandle[0] < batToe[0] ? batToe[0] : batHandle[0];
                            int spanX = maxX - minX;
                            if (spanX < reach) {
                                spanX = reach;
                            }
                            int maxZ = batHandle[2] < batToe[2] ? batToe[2] : batHandle[2];
                            int minZ = batHandle[2] < batToe[2] ? batHandle[2] : batToe[2];
                            int[] crossPt;
                            if ((ballState[1] + 8 >> 16) >= minZ && (ballState[7] + 8 >> 16) < minZ
                                    && (crossPt = ballAtPlaneY(minZ << 16))[0] >> 16 >= -spanX
                                    && (crossPt[0] >> 16) <= spanX && (crossPt[1] >> 16) <= maxZ && (shotTiming == 0
                                    || shotTiming == 1) && hit == 0) {

                                hit = 1;
                                Game.vibrate(specialShot ? 500 : 350);
                                batContact = true;
                                hitter = striker;
                                Game.playSound(5, 1);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }

                if (batContact) {
                    if (gameType == (byte) 2 || gameType == (byte) 4) {
                        if (shotType == 7) {
                            ++keyUp;
                        }

                        if (shotType == (byte) 1 || shotType == (byte) 10) {
                            ++keyDown;
                        }

                        if (shotType == (byte) 4) {
                            ++heavyHits;
                        }
                    }

                    int power = 0;
                    if (userBatting == (byte) 1 && specialShot) {
                        switch (difficulty) {
                            case 0:
                                power = batsmanRatings[batsmen[striker]][3];
                                break;
                            case 1:
                                power = batsmanRatings[batsmen[striker]][3];
                                break;
                            case 2:
                                power = batsmanRatings[batsmen[striker]][3] >> 2;
                                break;
                            default:
                                break;
                        }
                    } else {
                        power = batsmanRatings[batsmen[striker]][3];
                    }

                    int speed = ((power >> 1) + 20 + Game.random(1, 10) - 5 << 16) / 100;
                    int scale = (speed >> 8) * 255;
                    if (shotTiming != 0 && userBatting != 0) {
                        ballState[3] = (mistimedVelocities[shotType][0] >> 8) * (scale >> 8);
                        if (batsmanRatings[batsmen[striker]][0] != 0) {
                            ballState[3] = -ballState[3];
                        }

                        ballState[4] = (mistimedVelocities[shotType][1] >> 8) * (scale >> 8);
                        ballState[5] = (mistimedVelocities[shotType][2] >> 8) * (scale >> 8);
                    } else {
                        ballState[3] = (velocities[shotType][0] >> 8) * (scale >> 8);
                        if (batsmanRatings[batsmen[striker]][0] != 0) {
                            ballState[3] = -ballState[3];
                        }

                        ballState[4] = (velocities[shotType][1] >> 8) * (scale >> 8);
                        ballState[5] = (velocities[shotType][2] >> 8) * (scale >> 8);
                    }

                    int threshold = 0;
                    if (userBatting == 0) {
                        switch (difficulty) {
                            case 0:
                                ballState[3] = ballState[3] / 100 * 75;
                                ballState[4] = ballState[4] / 100 * 75;
                                ballState[5] = ballState[5] / 100 * 75;
                                threshold = 100;
                                break;
                            case 1:
                                ballState[3] = ballState[3] / 100 * 80;
                                ballState[4] = ballState[4] / 100 * 80;
                                ballState[5] = ballState[5] / 100 * 75;
                                threshold = 90;
                                break;
                            case 2:
                                ballState[3] = ballState[3];
                                ballState[4] = ballState[4];
                                ballState[5] = ballState[5];
                                threshold = 50;
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (difficulty) {
                            case 0:
                                ballState[3] = ballState[3] / 100 * 75;
                                ballState[4] = ballState[4] / 100 * 75;
                                ballState[5] = ballState[5] / 100 * 75;
                                threshold = 0;
                                break;
                            case 1:
                                ballState[3] = ballState[3] / 100 * 80;
                                ballState[4] = ballState[4] / 100 * 80;
                                ballState[5] = ballState[5] / 100 * 75;
                                threshold = 75;
                                break;
                            case 2:
                                ballState[3] = ballState[3];
                                ballState[4] = ballState[4];
                                ballState[5] = ballState[5];
                                threshold = 80;
                                break;
                            default:
                                break;
                        }

                        if (batsmanMeter >= 13 && shotType != (byte) 5 && shotType != (byte) 6) {
                            ballState[3] += ballState[3] / 100 * 5;
                            ballState[4] += ballState[4] / 100 * 5;
                            ballState[5] += ballState[5] / 100 * 5;
                        }
                    }

                    if (specialShot || userBatting == (byte) 0 && batsmanRatings[batsmen[striker]][4] >= threshold) {
                        shotRecord[5] = 1;
                        switch (shotType) {
                            case 0:
                            case 7:
                            case 8:
                            case 10:
                                if (ballState[5] < 0) {
                                    ballState[5] = -ballState[5];
                                }
                                break;
                            case 1:
                            case 3:
                            case 4:
                                if (ballState[3] < 0) {
                                    ballState[3] -= 50 << 16;
                                } else {
                                    ballState[3] += 50 << 16;
                                }

                                ballState[5] = ballState[5] << 1;
                                if (ballState[5] < 0) {
                                    ballState[5] = -ballState[5];
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

                if (noBall || mode == (byte) 15 || gameType == (byte) 2 || gameType == (byte) 4 || gameType == (byte) 6
                        || gameType == (byte) 3 || gameType == (byte) 5 || gameType == (byte) 7 || gameType == (byte) 8) {
                    return;
                }

                if (shotType != (byte) 5 && shotType != (byte) 6) {
                    if (shotType != (byte) 8 && shotType != (byte) 2) {
                        checkLbw(745 << 16);
                    }
                    return;
                }

                checkLbw(595 << 16);
            } catch (Exception e) {

            }

        }
    }

    private static void checkBallStopped() {
        if (ballState[3] >> 16 == 0 && ballState[4] >> 16 == 0 && ballState[5] >> 16 == 0
                && (ballState[2] >> 16) - 8 <= 0 && ballState[10] == 0) {
            ballState[10] = 1;
        }

        if (ballState[10] == 1) {
            byte screen;
            if (bowledOut && umpireFrame >= (byte) 9) {
                if (gameType != (byte) 2 && gameType != (byte) 4 && gameType != (byte) 6 && gameType != (byte) 9
                        && gameType != (byte) 5 && gameType != (byte) 7 && gameType != (byte) 8) {
                    advanceRound();
                    return;
                }

                screen = 20;
            } else {
                adjustMeters(1, -1);
                screen = ballsLeft > 0 && ballsLeft != 6 || noBall || wideBall ? (byte) 20 : (byte) 27;
            }

            setScreen(screen);
        }

    }

    // Interpolates the ball's move from the last frame to this one to find its x and z where it crosses the given y
    private static int[] ballAtPlaneY(int planeY) {
        int[] point = new int[]{0, 0};
        int dropY = ballState[1] - planeY;
        int stepY;
        if ((stepY = ballState[1] - ballState[7]) >> 8 == 0) {
            stepY = 256;
        }

        int stepX = ballState[0] - ballState[6];
        int ratio = dropY / (stepY >> 8);
        int x = ratio * (stepX >> 8) + ballState[6];
        int stepZ = ballState[2] - ballState[8];
        int z = ratio * (stepZ >> 8) + ballState[8];
        point[0] = x;
        point[1] = z;
        return point;
    }

    private static void scatterBails() {
        for (int i = 0; i < 2; ++i) {
            bails[i][3] = (byte) Game.random(5, 15) - 10 << 15;
            bails[i][4] = (byte) Game.random(5, 15) << 15;
            bails[i][5] = (byte) Game.random(5, 15) << 15;
        }

        bailsFlying = true;
    }

    private static void updateBails() {
        if (bowledOut && bowledBallY > 0) {
            ++keeperFrame;
            if (bowlerFrame < 27) {
                bowlerFrame = 27;
            }

            if (keeperFrame < 28) {
                keeperFrameBase = 0;
                keeperFrame = 28;
            }

            ++stumpsFrameTicks;
            ++bowlerFrame;
            if (stumpsFrameTicks > 2) {
                stumpsFrameTicks = 0;
                ++stumpsFrame;
                if (stumpsFrame > 4) {
                    stumpsFrame = 4;
                }
            }

            if (bowlerFrame > 33) {
                bowlerFrame = 33;
            }

            if (keeperFrame > 29) {
                keeperFrame = 29;
                keeperFrameBase = 0;
            }

            ++hitTimer;
            if (hitTimer > 1) {
                hitTimer = 0;
                hitX = bailsFlying ? 1 - hitX : 0;
            }

            for (int i = 0; i < 2; ++i) {
                bails[i][0] += bails[i][3];
                bails[i][1] += bails[i][4];
                bails[i][2] += bails[i][5];
                bails[i][5] -= 1 << 16;
                if (bails[i][2] < 0) {
                    bails[i][5] = -(bails[i][5] * 3 >> 4);
                    bails[i][3] = bails[i][3] * 3 >> 2;
                    bails[i][4] = bails[i][4] * 3 >> 2;
                    bails[i][2] = 0;
                }

                if (bails[i][5] >> 16 <= 0 && bails[i][2] >> 16 <= 0) {
                    bailsFlying = false;
                    bails[i][3] = bails[i][4] = bails[i][5] = bails[i][2] = 0;
                }
            }

        }
    }

    private static void startKeeperMove() {
        byte frame;
        byte row;
        if (batsmanRatings[batsmen[striker]][0] == 0) {
            if ((ballState[0] >> 16) >= -5) {
                keeperMove = 2;
                frame = 6;
                row = 0;
            } else if ((ballState[0] >> 16) >= -5 || (ballState[0] >> 16) < -80) {
                if ((ballState[0] >> 16) > -150) {
                    if ((ballState[0] >> 16) <= -150 || (ballState[0] >> 16) >= -80) {
                        return;
                    }

                    keeperMove = 1;
                    frame = 12;
                    row = 9;
                } else {
                    keeperMove = 2;
                    frame = 6;
                    row = 9;
                }
            } else {
                keeperMove = 1;
                frame = 12;
                row = 0;
            }
        } else if ((ballState[0] >> 16) <= 5) {
            keeperMove = 2;
            frame = 6;
            row = 9;
        } else if ((ballState[0] >> 16) <= 5 || (ballState[0] >> 16) > 80) {
            if ((ballState[0] >> 16) < 150) {
                if ((ballState[0] >> 16) >= 150 || (ballState[0] >> 16) <= 80) {
                    return;
                }

                keeperMove = 1;
                frame = 12;
                row = 0;
            } else {
                keeperMove = 2;
                frame = 6;
                row = 0;
            }
        } else {
            keeperMove = 1;
            frame = 12;
            row = 0;
        }

        keeperFrame = frame;
        keeperFrameBase = row;
    }

    private static void advanceKeeperMove() {
        byte frame;
        if (keeperMove == 2) {
            ++keeperFrame;
            if (keeperFrame < 11) {
                return;
            }

            frame = 11;
        } else {
            if (keeperMove != 1) {
                return;
            }
            ++keeperFrame;
            if (keeperFrame < 14) {
                return;
            }

            frame = 14;
        }

        keeperFrame = frame;
    }


	private static byte overlayMode;

	private static boolean lastShotGood;

	private static void updateUmpire() {
		if (bowledOut && stumpsFrame >= 3) {
			if (umpireFrame < 7) {
				umpireFrame = (byte) 6;
			}
			umpireFrame++;
			if (umpireFrame > 9
					) {
				umpireFrame = (byte) 9;
			}
		}

		if (wideBall) {
			if (umpireFrame < 5) {
				umpireFrame = (byte) 4;
			}
			umpireFrame++;
			if (umpireFrame > 6
					) {
				umpireFrame = (byte) 6;
			}
		}

		if (noBall) {
			if (umpireFrame < 15) {
				umpireFrame = (byte) 15;
			}
			umpireFrame++;
			if (umpireFrame > 16)
				umpireFrame = (byte) 16;
		}

		if (mode == 31) {
			if (boundaryType == 1) {
				if (umpireFrame < 10) {
					umpireFrame = (byte) 9;
				}
				umpireFrameDelay--;
				if (umpireFrameDelay < 0) {
					umpireFrameDelay = 2;
					umpireFrame++;
				}
				if (umpireFrame > 12) {
					umpireFrameDelay++;
					umpireFrame = (byte) 10;
				}
			}
			if (boundaryType == 2) {

				if (umpireFrame < 2) {
					umpireFrame = (byte) 1;
				}
				umpireFrame++;
				if (umpireFrame > 4)
					umpireFrame = (byte) 4;
			}

		}

	}

	private static void updateRunOutCloseUp() {
		closeUpBallX += closeUpBallDX >> 8;
		closeUpBallY += closeUpBallDY >> 8;
		closeUpFrameDelay--;
		if (closeUpFrameDelay < 0) {
			closeUpFrameDelay = 2;
			if ((keeperFrame < 25) || (!batsmenHome
					&& fieldingMeter < 108)) {
				keeperFrame++;
			}
			if (keeperFrame == 25) {
				closeUpFrameDelay = 2;
				lastHitTick = frameCount;
			}
			if (keeperFrame > 27) {
				Game.playSound(5, 3);

				keeperFrame = 27;
				stumpsFrame++;
				if (stumpsFrame > 9)
					stumpsFrame = 9;
			}

		}
	}

	private static void moveCpuBatsman() {
		if (userBatting == 0) {
			if (batsmanRatings[batsmen[striker]][0] == 128) {
				if (aimOffset[0] < -55) {
					strikerX -= 5;
					if (shotType != -2) {
						shotType = -2;
					}
				}
				if (aimOffset[0] > 40) {
					strikerX += 5;
					if (shotType != -2) {
						shotType = -2;
					}
				}
				if (strikerX > 52) {
					shotType = -1;
					strikerX = 52;
				}
				if (strikerX < -62) {
					strikerX = -62;
					shotType = -1;
				}

			} else {
				if (aimOffset[0] < -40) {
					strikerX -= 5;
					if (shotType != -2) {
						shotType = -2;
					}
				}
				if (aimOffset[0] > 55) {
					strikerX += 5;
					if (shotType != -2) {
						shotType = -2;
					}
				}
				if (strikerX < -52) {
					shotType = -1;
					strikerX = -52;
				}
				if (strikerX > 58) {
					strikerX = 58;
					shotType = -1;
				}
			}

			return;
		}
	}

	private static void updateBatsmanAnim() {
		try {
			strikerFrameTicks++;
			if ((mode != 18) && ((mode != 15 || !batContact) && ((mode != 17) || shotType != 9))) {
				if (((mode == 16) || (mode == 14))
						|| (mode == 11)) {
					if (shotType == -2) {
						if (strikerFrameTicks > 2) {
							strikerFrameTicks = 0;
							strikerFrame++;
						}
						if (strikerFrame > 44)
							strikerFrame = 41;
						if (strikerFrame < 41)
							strikerFrame = 41;
					}
					if ((shotType == -1) && (mode != 16) && (strikerFrameTicks > 5)) {
						strikerFrameTicks = 0;
						strikerFrame = (byte) (strikerFrame + bounceStep);
						if (strikerFrame > 48) {
							bounceStep = -1;
							strikerFrame = 46;
						}
						if (strikerFrame < 46) {
							bounceStep = -1;
							strikerFrame = 48;
						}
					}
				}
			} else {

				if (((shotType != 0) || (strikerFrameTicks > 1)) &&
						((shotType != 8) || (strikerFrameTicks > 1)) &&
						((shotType != 7) || (strikerFrameTicks > 1)) &&
						((shotType != 5) || (strikerFrameTicks > 0)) &&
						((shotType != 10) || (strikerFrameTicks > 1)) &&
						((shotType != 6) || (strikerFrameTicks > 0)) &&
						((shotType != 2) || (strikerFrameTicks > 0)) &&
						((shotType != 1) || (strikerFrameTicks > 1)) &&
						((shotType != 4) || (strikerFrameTicks > 1)) &&
						((shotType != 3) || (strikerFrameTicks > 1)) &&
						((shotType != 9) || (strikerFrameTicks > 1)))
					return;
				strikerFrameTicks = 0;
				strikerFrame = (byte) (strikerFrame + 1);
				switch (shotType) {
					case 2:
					case 5:
					case 6:
					case 7:
					case 8:
					case 0:
					case 1:
					case 3:
					case 4:
					case 9:
					case 10:
						if (strikerFrame >= SHOT_END_FRAMES[shotType])
							strikerFrame = SHOT_END_FRAMES[shotType];
						if (shotType != 9) {
							swingKeyframe++;
							if (swingKeyframe >= batSwings[shotType][1] - 1)
								swingKeyframe = (byte) (batSwings[shotType][1] - 1);
						}
						break;
					default:
						break;
				}
			}
		} catch (Exception ignored) {
		}
	}

	private static void updateNonStriker() {
		if (nonStrikerBackingUp) {
			nonStrikerFrameTicks++;
			if (nonStrikerFrameTicks > 3) {
				nonStrikerFrameTicks = 0;
				nonStrikerFrame++;
			}
		}
		if (nonStrikerFrame > 62) {
			nonStrikerFrame = 62;
		}
	}

	private static void setFieldingPhase(byte nextState) {
		fieldingPhase = nextState;
	}

	private static void throwBallTo(int targetX, int targetY) {
		int rotation = angleLookup((targetX - ballState[0]) >> 8, (targetY - ballState[1]) >> 8);
		ballState[3] = 150 * interpolateSine(rotation & 0x1FF);
		ballState[4] = 150 * interpolateSine(rotation + 128 & 0x1FF);
		ballState[5] = 0;
		ballState[10] = 0;
		aimed = false;
		ballThrown = true;
		airborne = true;
		gridRow = (byte) ballState[9];
		computeTrajectory(0);
		pickChasers();
		setFieldingPhase((byte) 0);
	}

	// Steps the ball until its height drops to targetZ and stores the landing point.
	private static void computeTrajectory(int targetZ) {
		int x = ballState[0];
		int y = ballState[1];
		int z = ballState[2];
		int velocityZ = ballState[5];
		while (z > targetZ) {
			x += ballState[3];
			y += ballState[4];
			z += velocityZ;
			velocityZ -= 32768;
		}

		chaseTargets[0][0] = x;
		chaseTargets[0][1] = y;
		for (int i = 1; i < 2; i++) {
			chaseTargets[1][0] = chaseTargets[0][0] + 10 * ballState[3];
			chaseTargets[1][1] = chaseTargets[0][1] + 10 * ballState[4];
		}
	}

	private static void moveTowardTarget(int index, int targetX, int targetY) {
		int[] startPos = { fielderPositions[index][0], fielderPositions[index][1] };
		int[] endPos = { targetX, targetY };
		int heading = angleLookup((targetX - fielderPositions[index][0]) >> 8, (targetY - fielderPositions[index][1]) >> 8);

		fielderPositions[index][0] += 50 * interpolateSine(heading & 0x1FF);
		fielderPositions[index][1] += 50 * interpolateSine(heading + 128 & 0x1FF);

		// Do not overshoot the target on either axis.
		for (int i = 0; i < 2; i++) {
			if ((startPos[i] <= endPos[i]) && (fielderPositions[index][i] > endPos[i])
					|| (startPos[i] >= endPos[i])
					&& (fielderPositions[index][i] < endPos[i])) {
				fielderPositions[index][i] = endPos[i];
			}
		}

		if ((gridRow != ballState[9])
				|| ((gridRow == ballState[9]) && (index == 0))) {
			int fielderX = fielderPositions[index][0] >> 16;
			int fielderY = fielderPositions[index][1] >> 16;
			int ballX = ballState[0] >> 16;
			int ballY = ballState[1] >> 16;
			if ((fielderX - ballX) * (fielderX - ballX) + (fielderY - ballY) * (fielderY - ballY) <= 10000
					&& (ballState[2] >> 16 <= 250)) {
				Game.vibrate(150);

				fielderWithBall = (byte) index;
				if ((userBatting == 0) && (index != 0) && (index != 1)) {
					if (fieldingPhase != 1) {
						setFieldingPhase((byte) 1);
						return;
					}
				} else {
					if (userBatting == 1) {
						setFieldingPhase((byte) 4);
						return;
					}
					if (index == 0 && ballState[9] > 1) {
						setScreen((byte) 32);
					}
				}
			}
		}
	}

	private static void pickChasers() {
		for (int i = 0; i < 2; i++) {
			chasers[i] = 2;

			int rx = 100 * 65;
			int ry = 100 * 65;
			for (int j = 2; j < 11; j++) {
				boolean isMax = false;
				for (int k = 0; k <= i; k++) {
					if (chasers[k] == j) {
						isMax = true;
						break;
					}
				}
				if (isMax) {
					continue;
				}
				int x1 = fielderPositions[j][0] >> 16;
				int y1 = fielderPositions[j][1] >> 16;

				int x2 = chaseTargets[i][0] >> 16;
				int y2 = chaseTargets[i][1] >> 16;
				if ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) < (rx - x2)
						* (rx - x2) + (ry - y2) * (ry - y2)) {
					chasers[i] = (short) j;
					rx = fielderPositions[j][0] >> 16;
					ry = fielderPositions[j][1] >> 16;
				}
			}
		}

		lastScanTick = frameCount;
	}

	private static void updateFielding() {
		switch (fieldingPhase) {
		case 0: {
			int elapsed = frameCount - lastScanTick;
			if (!ballThrown) {
				if (elapsed > 1) {
					pickChasers();
				}
				for (int i = 0; i < 2; i++)
					moveTowardTarget(chasers[i], chaseTargets[i][0],
							chaseTargets[i][1]);
			}
			moveTowardTarget(0, 0, 65863680);
			moveTowardTarget(1, 0, -65863680);
			return;
		}
		case 1: {
			byte nextRank;
			if (boostActive) {
				if ((fieldingMeter <= 45) && (fieldingMeter >= 25)) {
					if (ballState[9] == 1) {
						setFieldingPhase((byte) 2);
						nextRank = 0;
					} else {
						setFieldingPhase((byte) 3);
						nextRank = 1;
					}
				} else {
					adjustMeters(-2, 2);
					if (fieldingMeter >= 108) {
						boostActive = true;
					}
					ballState[9]++;
					setFieldingPhase((byte) 3);
					nextRank = 1;
				}
			} else {
				if (fieldingMeter < 108) {
					break;
				}
				adjustMeters(-2, 2);
				boostActive = true;
				ballState[9]++;
				setFieldingPhase((byte) 3);
				nextRank = 1;
			}
			fielderPhase = nextRank;
			break;
		}
		case 2: {
			if (noBall) {
				setFieldingPhase((byte) 3);
				return;
			}
			if (!catchRecorded) {
				if ((gameType == 2) || (gameType == 4) || (gameType == 6)
						|| (gameType == 5) || (gameType == 7) || (gameType == 8)) {
					catchesTaken++;
				}

				catchRecorded = true;

				ballState[10] = 1;
				ballState[3] = 0;
				ballState[4] = 0;
				ballState[5] = 0;
				notOut[battingSide][batsmen[hitter]] = 0;
				howOut[battingSide][batsmen[hitter]] = 2;

				Game.playSound(5, 7);

				wicketsTaken[1 - battingSide]++;
				teamRuns[battingSide] -= runsThisBall;
				wicketsLost[battingSide]++;
				ballWickets[6 - ballsLeft == 0 ? 6 - ballsLeft : 6 - ballsLeft - 1] = true;

				bowlingFigures[1 - battingSide][currentBowler * 4 + 3]++;
				batsmanRuns[battingSide][batsmen[hitter]] -= runsThisBall;
				dismissedIndex = hitter;

				lastHitTick = frameCount;
				setMeters(13, 6);
			}
			if (frameCount - lastHitTick > 15) {
				advanceRound();
				return;
			}
			break;
		}
		case 3:
			moveTowardTarget(0, 0, 65863680);
			moveTowardTarget(1, 0, -65863680);

			if (!aimed) {
				aimed = true;
				lastHitTick = frameCount;
				return;
			}
			if (fielderWithBall == 0) {

				if (fielderPositions[fielderWithBall][1] == 65863680) {
					if ((fielderPhase == 2) && (fielderFrame >= 12)) {
						if ((fieldingMeter >= 108) && (userBatting == 0)) {
							if (batsmenHome) {
								setScreen((byte) 32);
								return;
							}
							break;
						}
						setScreen((byte) 32);
						return;
					}
					break;
				}
				if ((fielderPhase == 2) && (fielderFrame >= 12)) {
					if ((fieldingMeter >= 108) && (userBatting == 0)) {
						if (batsmenHome) {
							setScreen((byte) 32);
							return;
						}
						break;
					}
					setScreen((byte) 32);
					return;
				}
				break;
			}
			if (!airborne) {
				int n = frameCount - lastHitTick;

				ballState[3] = 0;
				ballState[4] = 0;
				ballState[5] = 0;
				ballState[2] = 9830400;

				if ((((userBatting == 0) && (n >= 0)) || ((userBatting == 1) && (n >= 10)))
						&& (fielderPositions[0][1] == 65863680)
						&& (fielderFrame == 12)) {

					throwBallTo(0, 65863680);
					return;
				}
			}
			break;
		case 4:
			if (ballState[9] == 1) {
				if (Game.random(1, 4) > 1) {
					setFieldingPhase((byte) 2);
					if (!resetFlag) {
						fielderPhase = 0;
						boostCharged = false;
						resetFlag = true;
						return;
					}
					break;
				}
				ballState[9]++;
				setFieldingPhase((byte) 3);
				if (!resetFlag) {
					fielderPhase = 1;
					fielderFrame = 5;
					boostCharged = true;
					resetFlag = true;
					return;
				}
				break;
			}
			setFieldingPhase((byte) 3);
			if (!resetFlag) {
				fielderPhase = 1;
				fielderFrame = 5;
				boostCharged = true;
				resetFlag = true;
				return;
			}
			break;
		default:
			break;
		}
	}

	private static void checkBoundary() {
		try {
			// Positions are 16.16 fixed point; the ball has left the field radius.
			if ((ballState[0] >> 16) * (ballState[0] >> 16)
					+ (ballState[1] >> 16) * (ballState[1] >> 16) >= 30250000) {
				striker = hitter;
				teamRuns[battingSide] -= runsThisBall;
				bowlingFigures[1 - battingSide][currentBowler * 4 + 2] -= runsThisBall;
				batsmanRuns[battingSide][batsmen[hitter]] -= runsThisBall;
				if ((ballState[9] == 1) && (batContact)) {
					teamRuns[battingSide] += 6;
					bowlingFigures[1 - battingSide][currentBowler * 4 + 2] += 6;
					batsmanRuns[battingSide][batsmen[hitter]] += 6;
					if (6 - ballsLeft - 1 > -1) {
						ballRuns[6 - ballsLeft - 1] = 6;
					} else {
						ballRuns[6 - ballsLeft] = 6;
					}

					boundaryType = 2;
					umpireFrame = (byte) 2;

					timerStart = (int) System.currentTimeMillis();
					if (!shotPlotted) {
						shotPlotted = true;
						wagonWheel[striker][wagonWheelCounts[striker]][0] = ((ballState[0] >> 16) / 100);
						wagonWheel[striker][wagonWheelCounts[striker]][1] = (-((ballState[1] >> 16) / 100));
						wagonWheel[striker][wagonWheelCounts[striker]][2] = 16750848;
						wagonWheelCounts[striker]++;
						shotPlotted = true;
					}

					setMeters(0, 20);

					Game.playSound(5, 6);
				} else {
					if (6 - ballsLeft - 1 > -1) {
						ballRuns[6 - ballsLeft - 1] = 4;
					} else {
						ballRuns[6 - ballsLeft] = 4;
					}
					batsmanRuns[battingSide][batsmen[hitter]] += 4;
					teamRuns[battingSide] += 4;
					bowlingFigures[1 - battingSide][currentBowler * 4 + 2] += 4;
					boundaryType = 1;
					umpireFrame = 10;

					timerStart = (int) System.currentTimeMillis();
					if (!shotPlotted) {
						shotPlotted = true;
						wagonWheel[striker][wagonWheelCounts[striker]][0] = ((ballState[0] >> 16) / 100);
						wagonWheel[striker][wagonWheelCounts[striker]][1] = (-((ballState[1] >> 16) / 100));
						wagonWheel[striker][wagonWheelCounts[striker]][2] = 255;
						wagonWheelCounts[striker]++;
						shotPlotted = true;
					}

					setMeters(0, batsmanMeter + 3);

					Game.playSound(5, 5);
				}
				lastHitTick = frameCount;
				setScreen((byte) 31);
			}
		} catch (Exception ignored) {
		}
	}

	private static void checkLbw(int padY) {
		boolean onTarget = false;
		boolean crossed = false;
		int startX = strikerX;
		int endX = strikerX + 100;

		if (batsmanRatings[batsmen[striker]][0] == 128) {
			startX = strikerX - 100;
			endX = strikerX;
		}

		if ((ballState[7] < padY) && (ballState[1] >= padY)) {
			crossed = true;
		}
		if (ballState[2] >> 16 > 127) {
			onTarget = false;
			lbwVerdict = 1;
		}
		if ((!lbwAppeal) && (!batContact) && (crossed)
				&& (ballState[0] >> 16 >= startX)
				&& (ballState[0] >> 16 <= endX)) {
			lbwAppeal = true;
			int y = ballState[1];
			int x = ballState[0];
			// Follow the ball until it reaches the far line.
			while (y >> 16 < 1005) {
				y += ballState[4];
				x += ballState[3];
			}
			ballState[3] = ballState[3] >> 2;
			ballState[4] = -65536;
			ballState[5] = ballState[5] >> 2;
			if ((x >> 16 >= -27) && (x >> 16 <= 27)) {
				onTarget = true;
				lbwVerdict = 5;
				if ((gameType == 2) || (gameType == 4) || (gameType == 6)
						|| (gameType == 5) || (gameType == 7) || (gameType == 8)) {
					lbwHittingCount++;
				}
			} else if (x >> 16 < -27) {
				onTarget = false;
				lbwVerdict =
						(batsmanRatings[batsmen[striker]][0] != 0 ? (byte) 3 : (byte) 2);
			} else if (x >> 16 > 27) {
				onTarget = false;
				lbwVerdict =
						(batsmanRatings[batsmen[striker]][0] == 0 ? (byte) 3 : (byte) 2);
			}
			if (aimOffset[0] < -27) {
				onTarget = false;
				lbwVerdict = (batsmanRatings[batsmen[striker]][0] == 0 ? (byte) 4
						: (byte) 0);
			}
			if (aimOffset[0] > 27) {
				onTarget = false;
				lbwVerdict = (batsmanRatings[batsmen[striker]][0] == 0 ? (byte) 0
						: (byte) 4);
			}
			lastShotGood = onTarget;
			setScreen((byte) 21);
			lastHitTick = frameCount;
			bowlerFrame = 34;

			Game.playSound(5, 4);
			return;
		}
	}

	private static void drawStumps(Graphics graphics) {
		if (bowledOut && bowledBallY > 0) {
			graphics.setClip(0, 0, 240, 320);
			for (int i = 0; i < 2; i++) {
				graphics.setGrayScale(0);
				int[] shadow = projectPoint((bails[i][0] >> 16) - 2, bails[i][1] >> 16, 0);
				if (hitX != i && bailsFlying) {
					graphics.fillRect(shadow[0] + 2, shadow[1], 1, 1);
				} else {
					graphics.fillRect(shadow[0], shadow[1], 4, 1);
				}
				graphics.setColor(13946209);
				int[] marker = projectPoint((bails[i][0] >> 16) - 2, bails[i][1] >> 16, bails[i][2] >> 16);
				if (hitX != i && bailsFlying) {
					graphics.fillRect(marker[0] + 2, marker[1] - 2, 1, 4);
				} else {
					graphics.fillRect(marker[0], marker[1], 4, 1);
				}
			}
		}
		for (int i = 0; i < 3; i++) {
			int[] origin = projectPoint(0, 0, 0);
			int x = origin[0] + 0;
			int y = origin[1] - 9;
			graphics.setClip(0, 0, 240, 320);
			drawSprite(graphics, stumpsImages, stumpsFrameTable, stumpsFrame, x - 88, y - 88 - 10, false);
			drawSprite(graphics, stumpsImages, stumpsFrameTable, 0, x - 88, y + 10, false);
			if (!bowledOut || bowledBallY < 0) {
				break;
			}
			if (bowledOut && overlayMode == 1) {
				return;
			}
		}
	}


  // Projects a field point (x, y, z in cm) to screen coordinates
  private static int[] projectPoint(int x, int y, int z) {
    int[] screen = new int[2];
    int[] camera = {0, -6680, 1193};
    int cosTilt = 64297;
    x -= camera[0];
    y -= camera[1] + 1128;
    z -= camera[2];
    int xx = x << 8;
    int yy = (y * cosTilt - z * 12694) >> 8;
    int zz = -(y * 12694 + z * cosTilt) >> 8;
    int screenX = (xx * 24 * 320 / yy >> 2) + 120;
    int screenY = (zz * 24 * 240 / yy >> 2) + 105;
    screen[0] = screenX;
    screen[1] = screenY;
    return screen;
  }

  private static int clamp(int a, int b) {
    int i = a;
    if (a > b) {
      i = b;
    }
    if (a < 0) {
      i = 0;
    }
    return i;
  }
  // CRC-32 of a PNG chunk: its 4-byte type just before start, then the data up to end
  private static int crc32(byte[] data, int start, int end) {
    start = start - 4;
    end = end - start;
    int crc = -1;
    for (int i = 0; i < end; i++) {
      int b = data[i + start];
      int value = (crc ^ (byte) (b & 255)) & 255;
      for (int j = 0; j < 8; j++) {
        if ((value & 1) != 0) {
          value = (value >>> 1) ^ -306674912;
        } else {
          value >>>= 1;
        }
      }
      crc = value ^ (crc >>> 8);
    }
    return ~crc;
  }

  private static Image loadImage(int dataId, int glueId, int index) {
    Image image = null;
    ResourceLoader.runGc();
    try {
      byte[] src = ResourceLoader.getResource(glueId);
      byte[] data = ResourceLoader.getResource(dataId);
      image = decodeImage(data, src, ResourceLoader.getResource(dataId).length, index);
    } catch (Exception e) {
    }
    ResourceLoader.runGc();
    return image;
  }

  public static Image createImageFromBuffer(byte[] dst, byte[] palettes, int length, int index) {
    int offA = (palettes[4] & 255) | (((palettes[5] & 255) << 8));
    int offB = (palettes[0] & 255) | (((palettes[1] & 255) << 8));
    System.arraycopy(palettes, 8 + offA * index, dst, offB, offA);
    return Image.createImage(dst, 0, length);
  }

  public static Image loadImageFromResources(
      String resourceId1, String resourceId2, int index) {
    Image image = null;
    ResourceLoader.runGc();
    try {
      byte[] src = ResourceLoader.getResourceByName(resourceId2);
      byte[] data = ResourceLoader.getResourceByName(resourceId1);
      image = decodeImage(data, src, ResourceLoader.getResourceByName(resourceId1).length, index);
    } catch (Exception e) {
    }
    ResourceLoader.runGc();
    return image;
  }

  private static Image decodeImage(byte[] data, byte[] src, int length, int index) {
    Image image = null;
    try {
      // Copy the chosen palette over the PNG's PLTE data, then recompute the chunk's CRC
      int offDst =
          (src[0] & 255)
              | (((src[1] & 255) << 8))
              | (((src[2] & 255) << 16))
              | (((src[3] & 255) << 24));
      int lenSrc =
          (src[4] & 255)
              | (((src[5] & 255) << 8))
              | (((src[6] & 255) << 16))
              | (((src[7] & 255) << 24));
      int plteLength =
          ((data[lengthOffset] & 255) << 24)
              | ((data[lengthOffset + 1] & 255) << 16)
              | ((data[lengthOffset + 2] & 255) << 8)
              | (data[lengthOffset + 3] & 255);
      System.arraycopy(src, 8 + lenSrc * index, data, offDst, lenSrc);
      int check = crc32(data, crcOffset, crcOffset + plteLength);
      data[crcOffset + plteLength + 0] = (byte) ((check >> 24) & 0xFF);
      data[crcOffset + plteLength + 1] = (byte) ((check >> 16) & 0xFF);
      data[crcOffset + plteLength + 2] = (byte) ((check >> 8) & 0xFF);
      data[crcOffset + plteLength + 3] = (byte) ((check >> 0) & 0xFF);
      image = Image.createImage(data, 0, length);
    } catch (Exception e) {
    }
    return image;
  }
  // Angle (0-511 for a full turn) of the vector given by the two coordinate differences, looked up in angleTable
  private static int angleLookup(int dx, int dy) {
    int signBits = 0;
    if (dx < 0) {
      signBits = 512;
      dx = -dx;
    }
    if (dy < 0) {
      signBits |= 256;
      dy = -dy;
    }
    int result;
    if (dx == dy) {
      result = angleTable[1024 + (signBits >> 7)];
    } else {
      if (dy < dx) {
        signBits |= 128;
        int tmp = dx;
        dx = dy;
        dy = tmp;
      }
      if (dy == 0) {
        result = angleTable[signBits];
      } else {
        result = angleTable[signBits + (dx << 7) / dy];
      }
    }
    return result;
  }

  private static int interpolateSine(int angle) {
    if ((angle & 1) == 0) {
      return sineTable[angle >> 1];
    } else {
      int base = sineTable[(angle >> 1) & 255];
      int next = sineTable[((angle + 1) >> 1) & 255];
      return base + (next - base) / 2;
    }
  }

  private static void initSineTable() {
    sineTable = new int[256];
    byte[] data = ResourceLoader.getResource(65602);
    int idx = 0;
    for (int mirror = 0; mirror < 2; mirror++) {
      int delta = 2;
      int ptr = 0;
      for (int sample = 0; sample < 128; sample++) {
        int value;
        // At the peak (sample 64) use the fixed value 1.0 (0x10000), then read the samples backwards
        if (sample == 64) {
          value = 0x10000;
          delta = -delta;
        } else {
          value = (data[ptr] & 255) | ((data[ptr + 1] & 255) << 8);
        }
        if (mirror == 1) {
          value = -value;
        }
        sineTable[idx++] = value;
        ptr += delta;
      }
    }
    ResourceLoader.runGc();
  }

  private static void fillAngleTable(
      short[] bitTable, int center, int baseIdx, int stride) {
    int value = center;
    int ptr = 16;
    int bit = 15;
    for (int i = 0; i < 128; i++) {
      angleTable[baseIdx + i] = (short) (value & 511);
      if ((bitTable[ptr] & (1 << bit)) != 0) {
        value += stride;
      }
      bit--;
      if (bit < 0) {
        bit = 15;
        ptr++;
      }
    }
  }
  
  private static short[] readShortArray(int resId, int length) {
    InputStream is = null;
    byte[] buf = new byte[4];
    try {
      is = new ByteArrayInputStream(ResourceLoader.getResource(resId));
      short[] arr = new short[length >> 1];
      for (int i = 0; i < (length >> 1); i++) {
        readFully(is, buf, 0, 2);
        arr[i] = (short) ((buf[0] & 255) | ((buf[1] & 255) << 8));
      }
      is.close();
      return arr;
    } catch (Exception e) {
    }
    return null;
  }

  private static void readFully(InputStream is, byte[] buf, int off, int len) throws Exception {
    try {
      int n;
      while (len > 0) {
        n = is.read(buf, off, len);
        if (n >= 0) {
          off += n;
          len -= n;
        } else {
          return;
        }
      }
      return;
    } catch (Exception e) {
      return;
    }
  }
  // Offset table: scan each entry's flag byte, work out where each entry starts, write the offsets into the header in place and return the array
  private static byte[] loadOffsetTable(int resId, int expectedCount) {
    return buildOffsetTable(ResourceLoader.getResource(resId));
  }
  private static byte[] buildOffsetTable(byte[] data) {
    byte[] table = data;
    int idx = 1;
    int tableSize = 4;
    int entryCount = ((data[idx] & 255) << 0) | ((data[(idx + 1)] & 255) << 8);
    tableSize += entryCount << 1;
    for (int i = 0; i < entryCount; i++) {
      if ((data[(tableSize + 0)] & 128) != 0) {
        table[(4 + (i << 1) + 0)] = (byte) (tableSize & 255);
        table[(4 + (i << 1) + 1)] = (byte) ((tableSize >> 8) & 255);
        tableSize += 4;
      } else {
        table[(4 + (i << 1) + 0)] = (byte) (tableSize & 255);
        table[(4 + (i << 1) + 1)] = (byte) ((tableSize >> 8) & 255);
        tableSize += 2 + (data[(tableSize + 0)] & 63) * 6;
      }
    }
    return table;
  }

  // Draws frame idx of a frame table (see buildOffsetTable) at (pos, loc)
  private static void drawSprite(
      Graphics g, Image[] images, byte[] data, int idx, int pos, int loc, boolean flip) {
    idx = 4 + idx * 2;
    int index = ((data[(idx + 1)] & 255) << 8) | ((data[(idx + 0)] & 255) << 0);
    boolean isFrame = false;
    int frameMask = data[(index + 0)];
    int frameFlag = data[(index + 1)];
    if ((frameMask & 128) != 0) {   // reference entry: jump to the other entry's data
      if ((frameMask & 64) != 0) {
        isFrame = true;
      }
      index = ((data[(index + 3)] & 255) << 8) | (data[(index + 2)] & 255);
      frameMask = data[(index + 0)];
    }
    index += 2;
    int i = 0;
    while (i < (frameMask & 63)) {
      int srcX = data[(index + 0)] & 255;
      int srcY = data[(index + 1)] & 255;
      int width = data[(index + 2)] & 127;
      int height = data[(index + 3)] & 127;
      int offsetAdjX = data[(index + 4)];
      int offsetAdjY = data[(index + 5)];
      int info = ((data[(index + 2)] & 128) >> 6) | ((data[(index + 3)] & 128) >> 7);
      Image image = images[info];
      
      if (isFrame) {
        if (flip) {
          GameScreen.drawSpriteRegion(
              g,
              image,
              srcX,
              srcY,
              width,
              height,
              GameScreen.getTransform(0),
              240 - (loc + offsetAdjY) - height,
              pos - width - offsetAdjX + frameFlag,
              20);
        } else {
          GameScreen.drawSpriteRegion(
              g,
              image,
              srcX,
              srcY,
              width,
              height,
              GameScreen.getTransform(1),
              pos - width - offsetAdjX + frameFlag,
              loc + offsetAdjY,
              20);
        }
      } else if (flip) {
        GameScreen.drawSpriteRegion(
            g,
            image,
            srcX,
            srcY,
            width,
            height,
            GameScreen.getTransform(2),
            240 - (loc + offsetAdjY) - height,
            pos + offsetAdjX - frameFlag,
            20);
      } else {
        GameScreen.drawSpriteRegion(
            g,
            image,
            srcX,
            srcY,
            width,
            height,
            0,
            pos + offsetAdjX - frameFlag,
            loc + offsetAdjY,
            20);
      }
      index += 6;
      i++;
    }
  }

    private static int hudX;
    private static int angle2;

    // Draws the upper HUD bar (text entry + score) for the current side.
    private static void drawHeader(Graphics g) {
        g.setClip(0, 15, 240, 320);
        g.setColor(0);
        g.fillRect(0, headerBannerY - 16, 240, 24);
        int len = AnimationPlayer.expandString(AnimationPlayer.stringBuffer, 0, AnimationPlayer.playerNameIds[battingTeam], lineup[battingSide][batsmen[striker]]);
        AnimationPlayer.drawText(0x78, headerBannerY - 4, 0, AnimationPlayer.stringBuffer, 0, len, 0, 17);
        int score = batsmanRuns[battingSide][batsmen[striker]];
        len = AnimationPlayer.formatInt(score, 3, 0);
        AnimationPlayer.drawText(0xdc, headerBannerY - 4, 0, AnimationPlayer.labelBuffer, 0, len, 0, 20);
    }

    // Draws the score counters at the very top of the screen.
    private static void drawScore(Graphics g) {
        int len = AnimationPlayer.expandString(AnimationPlayer.stringBuffer, 0, 0x12d, 0);
        AnimationPlayer.drawText(0x9b, 2, 0, AnimationPlayer.stringBuffer, 0, len, 0, 20);
        int textLen = AnimationPlayer.formatInt(oversDone, 2, 0);
        AnimationPlayer.labelBuffer[textLen] = '.';
        AnimationPlayer.labelBuffer[textLen + 1] = (char) (48 + (6 - ballsLeft));
        textLen = textLen + 2;
        AnimationPlayer.drawText(0xb9, 2, 0, AnimationPlayer.labelBuffer, 0, textLen, 0, 20);
        g.setClip(0, 0, 240, 320);
        if (Game.scoreRunsFirst) {
            textLen = AnimationPlayer.formatInt(teamRuns[battingSide], 4, 0);
            int score = 0;
            byte wickets = wicketsTaken[1 - battingSide];
            AnimationPlayer.labelBuffer[textLen] = '-';
            if (wickets > 9) {
                AnimationPlayer.labelBuffer[textLen + 1] = (char) (48 + wickets / 10);
                AnimationPlayer.labelBuffer[textLen + 2] = (char) (48 + wickets % 10);
                textLen = textLen + 3;
            } else {
                AnimationPlayer.labelBuffer[textLen + 1] = (char) (48 + wickets % 10);
                textLen = textLen + 2;
            }
            AnimationPlayer.drawText(0x74, 2, score, AnimationPlayer.labelBuffer, 0, textLen, 0, 20);
        } else {
            textLen = AnimationPlayer.formatInt(wicketsTaken[1 - battingSide], 3, 0);
            int score = teamRuns[battingSide];
            AnimationPlayer.labelBuffer[textLen] = '-';
            if (score > 999) {
                AnimationPlayer.labelBuffer[textLen + 1] = (char) (48 + score / 1000);
                AnimationPlayer.labelBuffer[textLen + 2] = (char) (48 + score % 1000 / 100);
                AnimationPlayer.labelBuffer[textLen + 3] = (char) (48 + score % 100 / 10);
                AnimationPlayer.labelBuffer[textLen + 4] = (char) (48 + score % 10);
                textLen = textLen + 5;
            } else if (score > 99 && score < 1000) {
                AnimationPlayer.labelBuffer[textLen + 1] = (char) (48 + score / 100);
                AnimationPlayer.labelBuffer[textLen + 2] = (char) (48 + score % 100 / 10);
                AnimationPlayer.labelBuffer[textLen + 3] = (char) (48 + score % 10);
                textLen = textLen + 4;
            } else {
                if (score > 9 && score < 100) {
                    AnimationPlayer.labelBuffer[textLen + 1] = (char) (48 + score / 10);
                    AnimationPlayer.labelBuffer[textLen + 2] = (char) (48 + score % 10);
                    textLen = textLen + 3;
                } else {
                    AnimationPlayer.labelBuffer[textLen + 1] = (char) (48 + score % 10);
                    textLen = textLen + 2;
                }
            }
            AnimationPlayer.drawText(0x74, 2, 0, AnimationPlayer.labelBuffer, 0, textLen, 0, 20);
        }
    }

    // Draws the "This over" banner: a circle per ball with its runs or W, the extras and the over's total, and the runs needed in the second innings.
    private static void drawOverBanner(Graphics g) {
        int x;
        int len;
        g.setClip(0, 15, 240, 320);
        g.setColor(0);
        g.fillRect(0, bannerY - 16, 240, 24);
        AnimationPlayer.drawLabel(g, 0x78, bannerY - 4, 0, 0, 42, 0, 17);
        g.setClip(0, 15, 240, 320);
        g.setColor(0x86aa52);
        g.fillRect(0, bannerY + 8, 240, 1);
        g.setColor(0x86aa52);
        g.fillRect(0, bannerY + 9, 240, 12);
        for (int i = 0; i < 6; i++) {
            x = i * 16 + 0x50;
            g.setClip(0, 15, 240, 320);
            g.setColor(0);
            g.fillArc(x, bannerY + 9, 11, 11, 0, 360);
        }
        for (int i = 0; i < 6 - ballsLeft; i++) {
            x = i * 16 + 0x50;
            g.setClip(0, 15, 240, 320);
            g.setColor(0xff0000);
            g.fillArc(x, bannerY + 9, 11, 11, 0, 360);
            if (ballWickets[i]) {
                AnimationPlayer.labelBuffer[0] = 'W';
                AnimationPlayer.drawText(x + 3, bannerY + 9, 0, AnimationPlayer.labelBuffer, 0, 1, 0, 20);
            } else if (ballRuns[i] > 0) {
                len = AnimationPlayer.formatInt(ballRuns[i], 1, 1);
                AnimationPlayer.drawText(x + 5, bannerY + 9, 0, AnimationPlayer.labelBuffer, 0, len, 0, 17);
            }
            if (!ballWickets[i] && ballRuns[i] <= 0) {
                AnimationPlayer.labelBuffer[0] = '0';
                AnimationPlayer.drawText(x + 3, bannerY + 9, 0, AnimationPlayer.labelBuffer, 0, 1, 0, 20);
            }
        }
        g.setClip(0, 15, 240, 320);
        g.setColor(0x86aa52);
        g.fillRect(0, bannerY + 21, 240, 4);
        g.setColor(0x86aa52);
        g.fillRect(0, bannerY + 25, 240, 3);
        g.setColor(0x86aa52);
        g.fillRoundRect(0, bannerY + 28, 240, 3, 3, 2);
        AnimationPlayer.drawLabel(g, 5, bannerY + 20, 0, 0, 116, 0, 20);
        AnimationPlayer.drawLabel(g, 210, bannerY + 20, 0, 0, 116, 1, 24);
        int total = overExtras;
        for (int i = 0; i < 6 - ballsLeft; i++) {
            total += ballRuns[i];
        }
        len = AnimationPlayer.formatInt(total, 3, 0);
        AnimationPlayer.drawText(0xdc + len, bannerY + 20, 0, AnimationPlayer.labelBuffer, 0, len, 0, 24);
        if (overExtras > 0) {
            len = AnimationPlayer.formatInt(overExtras, 1, 1);
            AnimationPlayer.drawText(0x35, bannerY + 20, 0, AnimationPlayer.labelBuffer, 0, len, 0, 20);
        }
        if (inningsDone > 0) {
            g.setClip(0, 15, 240, 320);
            g.setColor(0);
            g.fillRect(0, bannerY + 31, 240, 10);
            AnimationPlayer.drawLabel(g, 5, bannerY + 30, 0, 0, 357, 0, 20);
            len = AnimationPlayer.formatInt(teamRuns[1 - battingSide] - teamRuns[battingSide] + 1, 3, 1);
            AnimationPlayer.drawText(0x35, bannerY + 30, 0, AnimationPlayer.labelBuffer, 0, len, 0, 20);
        }
    }

    // Draws the pitch marker; its frame follows the current bowler's stat, and it blinks when blink is set.
    private static void drawPitchMarker(Graphics g, boolean blink) {
        int[] sp = projectPoint(aimOffset[0], aimOffset[1], 0);
        g.setClip(0, 0, 240, 320);
        g.setColor(0xff0000);
        int spriteIdx = 0;
        if (bowlerRatings[currentBowler][2] < 50) {
            spriteIdx = 2;
        } else if (bowlerRatings[currentBowler][2] > 50 && bowlerRatings[currentBowler][2] < 70) {
            spriteIdx = 1;
        } else if (bowlerRatings[currentBowler][2] > 69) {
            spriteIdx = 0;
        }
        blinkPhase--;
        if (blinkPhase < 0) {
            blinkPhase = 4;
        }
        if (!blink || bowlerY >= -2128) {
            drawSprite(g, pitchMarkerImages, pitchMarkerFrameTable, spriteIdx, sp[0], sp[1], false);
            return;
        }
        if (blinkPhase < 2) {
            drawSprite(g, pitchMarkerImages, pitchMarkerFrameTable, spriteIdx, sp[0], sp[1], false);
        }
    }

    // Draws the aim cursor, with the chosen variation (direction) above it once actionTaken is set.
    private static void drawAimCursor(Graphics g, boolean blink) {
        int spriteIdx = 0;
        if (isSpecialShape(currentBowler) && userBatting == 0 && aimOffset[0] != dragX) {
            aimOffset[0] = dragX;
        }
        int[] sp = projectPoint(aimOffset[0], aimOffset[1], 0);
        g.setClip(0, 0, 240, 320);
        g.setColor(0xff0000);
        blinkPhase--;
        if (blinkPhase < 0) {
            blinkPhase = 4;
        }
        if (blink) {
            spriteIdx = 5;
            if (blinkPhase < 2) {
                spriteIdx = 6;
            }
        } else {
            spriteIdx = 5;
        }
        if (actionTaken) {
            drawSprite(g, aimCursorImages, aimCursorFrameTable, direction, sp[0], sp[1] - 8, false);
        }
        drawSprite(g, aimCursorImages, aimCursorFrameTable, spriteIdx, sp[0], sp[1], false);
    }

    // Draws the gauge panel; its clipped part shrinks each frame down to a minimum.
    private static void drawRunUpGauge(Graphics g) {
        if (bowlerY >= -2128) {
            if (!actionTaken) {
                runUpGauge -= 2;
            }
            if (runUpGauge <= 20) {
                runUpGauge = 20;
            }
            g.setClip(0, 0, 240, 320);
            drawSprite(g, runUpGaugeImages, runUpGaugeFrameTable, 0, 25, 100, false);
            g.setClip(17, runUpGauge + 50, 50, 75);
            drawSprite(g, runUpGaugeImages, runUpGaugeFrameTable, 1, 25, 100, false);
            g.setClip(0, 0, 240, 320);
            drawSprite(g, runUpGaugeImages, runUpGaugeFrameTable, 3, 25, 100, false);
            if (runUpGauge < noBallLimit) {
                noBall = true;
                drawSprite(g, runUpGaugeImages, runUpGaugeFrameTable, 2, 25, 100, false);
            }
        }
    }

    // Advances the run-up animation every third tick.
    private static void tickBowler() {
        try {
            if (Game.state == 4 || Game.state == 10) {
                return;
            }
            bowlerFrameTicks++;
            if (bowlerFrameTicks > 2) {
                bowlerFrameTicks = 0;
                if (runUpStarted) {
                    bowlerFrame++;
                }
                if (runUpType == 0 && bowlerFrame > 15) {
                    finished = true;
                    bowlerFrame = 15;
                } else if (runUpType == 1 && bowlerFrame > 26) {
                    finished = true;
                    bowlerFrame = 26;
                }
                if (runUpType == 0 && bowlerY > -2028 || runUpType == 1 && bowlerY > -1528) {
                    nonStrikerBackingUp = true;
                }
                if (runUpType == 0 && bowlerY < -1928 && bowlerFrame >= 4) {
                    bowlerFrame = 0;
                } else if (runUpType == 1 && bowlerY < -1428 && bowlerFrame >= 4) {
                    bowlerFrame = 0;
                } else if (runUpType == 1 && bowlerY >= -1928 && bowlerFrame >= 4 && !bounced) {
                    bounced = true;
                    bowlerFrame = 16;
                }
            }
        } catch (Exception e) {
        }
    }

    // Draws the bowler at his run-up position in his current frame.
    private static void drawBowler(Graphics g) {
        try {
            if (currentBowler < 0) {
                currentBowler = bowlingOrders[bowlingTeam][0];
            }
            byte ballFrame;
            int[] sp = projectPoint(releaseX[wicketSide], bowlerY, 0);
            ballFrame = bowlerFrame;
            if (bowlerRatings[currentBowler][0] == 128 && bowlerFrame > 4 && bowlerFrame < 27) {
                ballFrame += 35;
            }
            drawSprite(g, bodyImages, bodyFrames, ballFrame, sp[0], sp[1] - 103, false);
        } catch (Exception e) {
        }
    }

    // Runs one step of the run-up; on the launch frame either starts the shot
    // or, in replay mode, restores the saved shot.
    private static void stepRunUp(boolean asyncFlag) {
        runUpStarted = true;
        int launchFrame = runUpType == 0 ? 11 : 22;
        if (runUpType == 1 && bowlerFrame != 18 && bowlerFrame != 19 && bowlerFrame != 20) {
            bowlerY += runUpSpeed;
        } else if (runUpType == 0 && bowlerY <= -1128) {
            bowlerY += runUpSpeed;
        }
        fielderPositions[1][1] = bowlerY << 16;
        ballState[1] = bowlerY << 16;
        if (asyncFlag) {
            hudX = bowlerY + 1128;
            if (hudX > 0) {
                hudX = 0;
            }
        }
        if (bowlerY < -1128) {
            return;
        }
        if (runUpType == 0 && bowlerFrame == launchFrame || runUpType == 1 && bowlerFrame == launchFrame) {
            ballReleased = true;
            if (mode == 15) {
                // Replay: restore the saved shot's launch state.
                ballState[0] = savedBalls[lastBallIndex][0];
                ballState[1] = -66584576;
                ballState[2] = 13107200;
                ballState[3] = savedBalls[lastBallIndex][1];
                ballState[4] = savedBalls[lastBallIndex][2];
                ballState[5] = savedBalls[lastBallIndex][3];
                ballType = (byte) savedBalls[lastBallIndex][4];
                return;
            }
            launch();
            ballsLeft--;
            if (ballsLeft <= 0) {
                oversDone++;
                ballsLeft = 6;
            }
            setScreen((byte) 17);
        }
    }

    // Computes the ball's launch velocity from the bowler's pace, the run-up timing and the aim point, and saves it for the replay.
    private static void launch() {
        try {
            deliverySpeed = 90 + bowlerRatings[currentBowler][1] / 2;
            if (bowlerMeter >= 13 && bowlerRatings[currentBowler][4] == 1) {
                deliverySpeed += deliverySpeed / 100 * 5;
            }
            if (ballType == 7) {
                deliverySpeed = (deliverySpeed << 1) / 3;
            }
            if (userBatting == 0) {
                int deltaCenter = 20 - (55 - runUpGauge);
                deliverySpeed -= deltaCenter >> 1;
                if (deltaCenter >= 0 && deltaCenter <= 4) {
                    deliverySpeed += 5;
                } else if (20 == runUpGauge) {
                    deliverySpeed += deltaCenter >> 1;
                    deliverySpeed -= deliverySpeed >> 2;
                } else if (deltaCenter < 0) {
                    noBall = true;
                    deliverySpeed += deltaCenter >> 1;
                    deliverySpeed -= deliverySpeed / 10;
                }
            }
            if (noBall) {
                if (ballsLeft == 6) {
                    oversDone--;
                    ballsLeft = 1;
                } else {
                    ballsLeft++;
                }
                teamRuns[battingSide]++;
                bowlingFigures[1 - battingSide][currentBowler * 4 + 2]++;
                extras[battingSide]++;
                overExtras++;
                adjustMeters(-1, 0);
            }
            angle2 = deliverySpeed - 90 << 1;
            if (angle2 < 45) {
                angle2 = 45;
                deliverySpeed = 90 + (angle2 >> 1);
            }
            ballState[0] = releaseX[wicketSide] << 16;
            ballState[1] = -66584576;
            int yaw = angleLookup((aimOffset[0] << 16) - ballState[0] >> 4, (aimOffset[1] << 16) + 66584576 >> 4) << 8;
            int pitch = angleLookup(51200, ((aimOffset[1] << 16) + 66584576) / interpolateSine((yaw >> 8) + 128 & 0x1ff) << 8) << 8;
            ballState[3] = deliverySpeed * interpolateSine(yaw >> 8 & 0x1ff);
            ballState[5] = -(deliverySpeed * interpolateSine(pitch >> 8 & 0x1ff));
            ballState[4] = deliverySpeed * interpolateSine((pitch >> 8) + 128 & 0x1ff);
            if (!noBall) {
                lastBallIndex = 6 - ballsLeft;
                savedBalls[lastBallIndex][0] = ballState[0];
                savedBalls[lastBallIndex][1] = ballState[3];
                savedBalls[lastBallIndex][2] = ballState[4];
                savedBalls[lastBallIndex][3] = ballState[5];
                savedBalls[lastBallIndex][4] = ballType;
                WireframeRenderer.addMarker(lastBallIndex, aimOffset[0] << 16, aimOffset[1] << 16);
            }
        } catch (Exception e) {
        }
    }

    // Advances the ball's per-frame physics: spin, gravity, ground bounces, and swing by ball type.
    public static void updateBallFlight() {
        if (isSpecialShape(currentBowler) && userBatting == 0 && dragX != aimOffset[0] && ballState[9] == 0) {
            int yaw = angleLookup((dragX << 16) - ballState[0] >> 4, (aimOffset[1] << 16) - ballState[1] >> 4) << 8;
            ballState[3] = deliverySpeed * interpolateSine(yaw >> 8 & 0x1ff);
        }
        if (ballState[10] == 0) {
            ballState[6] = ballState[0];
            ballState[7] = ballState[1];
            ballState[8] = ballState[2];
            if (!batContact) {
                int extraSpin = 0;
                if (pitchType == 4) {
                    extraSpin = 4096;
                }
                if (ballType == 0 && ballState[1] >> 16 > 590 && ballState[11] >> 11 > -20) {
                    ballState[11] -= (bowlerRatings[currentBowler][3] << 7) + 4096 + extraSpin;
                } else if (ballType == 1 && ballState[1] >> 16 > 700 && ballState[11] >> 11 < 25) {
                    ballState[11] += (bowlerRatings[currentBowler][3] << 8) + 4096 + extraSpin;
                }
            }
            if (ballState[1] >> 16 > 745 || ballState[4] <= 0) {
                ballState[11] = 0;
            }
            ballState[3] += ballState[11];
            ballState[0] += ballState[3];
            ballState[1] += ballState[4];
            ballState[2] += ballState[5];
            if (!ballThrown) {
                if (ballState[9] > 0 || batContact) {
                    ballState[5] -= 65536;
                }
                if (ballState[2] - 8 <= 0) {
                    if (ballState[9] == 0 && !batContact) {
                        int spin = 0;
                        if (runUpType == 1) {
                            spin = bowlerRatings[currentBowler][3] >> 1 << 16;
                        } else if (runUpType == 0) {
                            spin = bowlerRatings[currentBowler][3] >> 2 << 16;
                        }
                        if (direction == 0) {
                            ballState[3] -= spin;
                        }
                        if (direction == 4) {
                            ballState[3] += spin;
                        }
                        int sideBoost = 0;
                        int liftBoost = 0;
                        switch (pitchType) {
                            case 0: {
                                if (ballType == 3) {
                                    liftBoost = 3;
                                } else if (runUpType != 1 || direction == 3) {
                                } else {
                                    if (direction == 1 || direction == 2) {
                                        sideBoost = 3;
                                    }
                                    liftBoost = 3;
                                }
                                break;
                            }
                            case 1:
                            case 4:
                            case 5:
                            case 6: {
                                if (ballType == 3) {
                                    liftBoost = 3;
                                } else {
                                }
                                break;
                            }
                            case 2:
                            case 3: {
                                switch (ballType) {
                                    case 0:
                                    case 1:
                                    case 4:
                                    case 5:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                        sideBoost = 3;
                                        break;
                                }
                                break;
                            }
                        }
                        ballState[5] = (ballState[5] << 3) - ballState[5];
                        switch (ballType) {
                            case 2: {
                                ballState[4] += (bowlerRatings[currentBowler][3] >> 1 << 16) + 0 + (liftBoost << 16);
                                break;
                            }
                            case 3: {
                                ballState[4] += liftBoost << 16;
                                break;
                            }
                            case 6:
                            case 10: {
                                ballState[4] += (bowlerRatings[currentBowler][3] >> 1 << 16) + 0;
                                ballState[5] >>= 1;
                                break;
                            }
                            case 7: {
                                ballState[4] += 0;
                                break;
                            }
                            case 4:
                            case 9: {
                                ballState[3] -= -2 + bowlerRatings[currentBowler][3] / 5 + 0 + sideBoost << 15;
                                break;
                            }
                            case 5:
                            case 8: {
                                ballState[3] += -2 + bowlerRatings[currentBowler][3] / 5 + 0 + sideBoost << 15;
                                break;
                            }
                            case 11: {
                                ballState[3] -= -2 + (bowlerRatings[currentBowler][3] >> 1) + 0 + sideBoost << 15;
                                break;
                            }
                        }
                        Game.playSound(5, 2);
                    } else {
                        airborne = false;
                    }
                    ballState[2] = 0;
                    ballState[5] = -(ballState[5] >> 1) * 89 >> 8;
                    int previous = ballState[3];
                    ballState[3] = ballState[3] * 89 >> 8;
                    if (previous >= 0 && ballState[3] < 0 || previous < 0 && ballState[3] >= 0) {
                        ballState[3] = -ballState[3];
                    }
                    previous = ballState[4];
                    ballState[4] = ballState[4] * 7 / 10;
                    if (previous >= 0 && ballState[4] < 0 || previous < 0 && ballState[4] >= 0) {
                        ballState[4] = -ballState[4];
                    }
                    if (ballState[3] <= 589824 && ballState[3] >= -589824 && ballState[4] <= 589824 && ballState[4] >= -589824
                            && ballState[5] <= 589824 && ballState[5] >= -589824) {
                        ballState[3] = 0;
                        ballState[4] = 0;
                        ballState[5] = 0;
                    }
                    if (ballState[4] == 0) {
                        ballState[11] = 0;
                    }
                    ballState[9]++;
                    if (ballType == 5) {
                        direction = 4;
                    }
                    computeTrajectory(0);
                }
            }
        }
    }

	public final void reset() {
		startNextBall();
	}

	public static void proceed() {
		setScreen(resumeScreen);
	}

	private static void resetAction() {
		resumeScreen = mode;
		AnimationPlayer.enterScreen(3, 20); // the scores and best players, kept for the last match's summary (menu 1 screen 15)
		leaveMatch();
		if (gameType == 0) {
			AnimationPlayer.openScreen(27); // the result, until a key
		}
	}

	private static void drawBatsmanBanner(Graphics g) {
		g.setClip(0, 15, 240, 320);
		g.setColor(0);
		g.fillRect(0, bannerY - 16, 240, 24);
		int len = AnimationPlayer.expandString(AnimationPlayer.stringBuffer, 0, AnimationPlayer.playerNameIds[battingTeam], lineup[battingSide][batsmen[striker]]);
		AnimationPlayer.drawText(0x78, bannerY - 4, 0, AnimationPlayer.stringBuffer, 0, len, 0, 17);
		len = AnimationPlayer.formatInt(batsmanRuns[battingSide][batsmen[striker]], 3, 0);
		AnimationPlayer.drawText(0xdc, bannerY - 4, 0, AnimationPlayer.labelBuffer, 0, len, 0, 20);
	}
}

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen2
        implements Drawable {


	private static GameScreen2 instance;

	int moveCounter;
	public static byte currentSide = -1;
	public static byte mode;
	public static byte cancelAction;
	public static byte fadeLevel;
	public static byte phase;
	public static int frameCount;
	private static int lastHitTick;
	private static int lastSwingTick;
	private static int lastChargeTick;
	private static int baseOffset = 0;
	private static int[] aimOffset = {0, 0};
	private static int dragX;
	private static int[] aimVelocity = {0, 0};
	public static int[][] buffer;
	private static int lockedIndex;
	private static int mapHeight;
	public static int[][][] history;
	public static int count;
	private static final int[] colorPalette = {0xffffff, 0xff0000, 0xffff00, 0x0000ff, 0x00ff00, 0xff9900};
	public static int[] lineCounts = {0, 0};
	private static boolean dirty = false;
	public static byte difficulty2 = 6;
	public static byte[] ballCount;
	public static boolean[] flags;
	public static byte baseLevel = 0;
	public static byte levelIndex = 0;
	private static boolean musicPlaying = false;
	private static byte ballSlot = 4;
	private static byte direction;
	private static int actionDone = 0;
	public static short[] cellIndex;
	private static byte imageIndex = 0;
	private static int[][] cellCost;
	private static int hitX;
	private static boolean hitActive;
	private static int hitTimer;
	public static byte difficulty3;
	public static byte bonus = 0;
	private static byte aiMode;
	private static int bonusX;
	private static int bonusY;
	private static int bonusTimer;
	private static byte animStep = 1;
	private static int[] keyMap = {-78, 78};
	private static int gravityLimit = 30;
	private static byte animFrame;
	private static boolean finished;
	private static short[] fontData;
	private static byte fontStep;
	private static int bounceStep;
	private static short[][] frameData;
	private static int[] playerX;
	private static int[] playerY;
	private static int[] playerSpeed;
	private static byte animTick = 0;
	private static boolean active2;
	private static byte ammo;
	private static byte blinkFrame = 58;
	private static byte actionCode;
	private static byte animIndex;
	private static byte animCounter;
	private static boolean bossActive;
	private static boolean bossDefeated;
	private static boolean ended = false;
	private static int baseX;
	private static int baseY;
	private static int flipSign;
	private static boolean canFlip = true;
	public static int activeIndex = 0;
	public static int[][] layout;
	public static int[] playerOrder = {0, 1};
	public static int[][] enemyHp;
	public static int[][] enemyX;
	public static int[][] balances;
	public static int[] counters = {0, 0};
	private static int combo = 0;
	private static boolean bonusUsed;
	private static boolean comboBreak;
	private static byte checkpoint;
	private static byte hintLevel = 0;
	private static boolean hintShown = false;
	private static byte drawY;
	private static byte rankMax = 3;
	private static byte ticketCount;
	private static boolean readyFlag;
	private static boolean roomOpen;
	private static boolean boostActive;
	private static boolean boostCharged;
	private static boolean blockedFlag;
	private static short[] shapeData;
	private static short[] nearestIds;
	private static int[][] bodyPositions;
	private static byte gridRow;
	private static byte gridCol = -1;
	private static boolean aimed = false;
	private static boolean frozen = false;
	private static int lastScanTick;
	public static byte angle = 0;
	private static byte menuIndex;
	private static byte explodeTimer;
	private static byte animFrame2;
	private static boolean fieldVisible;
	private static int comboCount;
	private static int tickCounter;
	private static int overlayLimit;
	private static byte cooldown = 2;
	private static byte animState;
	private static byte modeFlag;
	private static int actionType = 0;
	public static int[][] stats;
	public static int[][] cellDefs;
	public static boolean isOver;
	public static boolean hasShield;
	private static boolean hintShown2;
	private static boolean bounced;
	private static byte bossY;
	private static int ballY;
	private static byte animStep2;
	public static byte currentCell = -1;
	public static byte fontIndexB = -1;
	private static int lastIndex;
	private static int stepDelay;
	public static int[] bounds;
	private static boolean airborne;
	private static int[][] hudRows;
	private static boolean alerted;
	public static byte difficulty;
	public static byte iconB;
	public static byte colorSet = 0;
	private static int[] ballState = null;
	private static int colorTimer;
	private static boolean bgmPending = false;
	private static boolean resetFlag = false;
	private static int animA;
	private static int animB;
	private static int animC;
	private static int animD;
	private static int animE;
	private static int animF;
	private static int animG;
	private static int animH;
	public static int[] hits = {0, 0};
	public static byte[] counts = {0, 0};
	public static byte[] kills = {0, 0};
	public static byte[] attacks = {0, 0};
	public static byte[] dropFlags = {0, 0};
	public static int[][] cellInfo;
	public static int rounds = 0;
	public static int[] extraPoints = {0, 0};
	public static int collisions;
	public static byte fieldType;
	public static byte colOffset;
	public static byte side;
	public static byte gfxIndexD;
	public static byte gfxIndexE;
	public static byte[][] cellSprites;

	public static byte[][] stepTable = {{10, 9, 4, 8, 1, 7, 3, 2}, {7, 10, 9, 6, 8, 4, 5, 3, 2}, {5, 10, 9, 8, 4, 1, 2, 6},
			{7, 8, 9, 10, 1, 4, 0, 5}, {9, 5, 10, 1, 8, 4, 0, 2, 6}, {10, 6, 8, 2, 7, 9, 1},
			{6, 7, 9, 5, 4, 10, 8, 0, 2}, {10, 7, 8, 1, 0, 5, 9, 4}, {9, 5, 6, 8, 0, 1, 4, 7},
			{10, 8, 7, 1, 2, 9, 6, 5}, {8, 10, 4, 9, 6, 2, 7}, {5, 8, 9, 2, 10, 3, 7}, {8, 4, 9, 10, 3, 1, 6},
			{10, 5, 7, 8, 9, 4, 6, 3, 2}, {10, 9, 1, 6, 3, 5}, {9, 10, 7, 8, 5, 2, 3, 6, 1}};

	private static short[] angleTable;
	public static int[] scoreTable;
	private static boolean initialized = false;
	public static Sprite titleBanner;
	private static Sprite fontTitle;
	private static Sprite board;
	private static Sprite bigSprite;
	private static Sprite fontSmall;
	private static Sprite fontLarge;
	private static Image[] frameImages;
	private static Sprite spriteSheetA;
	private static Sprite bottomSprite;
	private static Sprite overlaySprite;
	private static Sprite headerSprite;
	private static Sprite footerSprite;
	private static Image[] backgroundImages;
	private static Image[] boardSprites;
	private static byte[] boardIndices;
	private static Image[] cursorImages;
	private static byte[] cursorFlags;
	private static Image[] imgBackD;
	private static byte[] dataBackD;
	private static Image[] iconSprites;
	private static byte[] dataBackE;
	private static Image[] bodyImages;
	private static byte[] bodyFrames;
	private static Image[] imgBackG;
	private static byte[] dataBackG;
	private static Image[] images;
	private static byte[] dataBackH;
	private static Image[] faceImages;
	private static byte[] dataBackI;
	private static Image[] endSprites;
	private static byte[] dataBackJ;
	private static Image[] imgBackK;
	private static byte[] dataBackK;
	private static Image[] imgBackL;
	private static byte[] dataBackL;
	private static Sprite fontBig;
	private static Image[] imgExtraA;
	private static Image[] imgExtraB;
	private static byte[] dataExtraB;
	private static Image[] hatImages;
	private static byte[] dataExtraC;
	private static Image[] bonusSprites;
	private static byte[] bonusIndices;
	private static Image[] imgExtraE;
	private static byte[] dataExtraE;
	private static Image[] iconImages;
	private static byte[] dataExtraF;
	private static byte bannerLevel = 5;
	private static boolean autoMode2;
	public static boolean autoPlay;
	private static boolean actionTaken;
	private static byte extraDelay = 6;
	public static byte level = 6;
	private static int cameraX;
	private static int cameraY;
	private static int distance = 1;
	private static int delayTicks = 4;
	private static int currentX = 1;
	private static int currentY = 1;
	private static int stepSize = 1;
	private static boolean firstFrame = true;
	public static byte hintCount = 0;
	private static boolean blinkFlag;
	private static byte drawBase;
	public static WireframeRenderer overlay;
	public static boolean hitAnnounced = false;
	public static boolean gameOver = false;
	private static boolean autoMode;
	public static byte lastLevel;
	private static int lastMenuItem = -1;
	private static boolean lockInput;
	public static int scoreHigh;
	public static int lastSide;
	private static boolean gameStarted;
	private static byte keyUp = 0, keyDown = 0, heavyHits = 0, eightCount = 0, keyFire = 0;
	private static boolean flagged = false;
	private static int animOffset = 0;
	private static int horizonY = 240;
	private static int alphaA = -70;
	private static int alphaB = -70;
	private static int bobStep = 6;
	private static boolean alarmOn = false;
	private static int alarmLevel = 5;
	private static byte blinkCounter = 3;
	private static int[] alarms = null;
	private static int elapsedCount;
	public static byte lastInput = 0;
	public static boolean hasInput = false;
	public static int lastTouch = 0;
	public static int startTickB = 0;
	public static int alertLevel = 0;
	private static boolean resumeFlag = false;
	private static boolean restartFlag = false;
	public static boolean active = true;
	public boolean drawn = false;
	public static int lengthOffset;
	public static int crcOffset;

	static {
		lengthOffset = 33;
		crcOffset = 41;
	}

	public static boolean selectMenuItem() {
		boolean flag2 = true;

		// look for a code whose keys match the last entered keys
		int item = -1;
		for (int i2 = 0; i2 < Game.cheatCodes.length; i2++) {
			flag2 = true;
			for (int j2 = 0; j2 < Game.cheatCodes[i2].length; j2++) {
				if (Game.cheatCodes[i2][j2] != Game.keyHistory[j2]) {
					flag2 = false;
					break;
				}
			}
			if (flag2) {
				item = i2;
				break;
			}
		}
		if (flag2) {
			Game.playSound(5, 4);
			Game.effectTimer = 100;
			switch (item) {
				case 0:
					resumeFlag = true;
					hits[0] = Game.random(10, 216);
					hits[1] = Game.random(hits[0] - 1);
					attacks[0] = colorSet;
					attacks[1] = colorSet;
					dropFlags[0] = 0;
					dropFlags[1] = 0;
					actionDone = 0;
					break;
				case 1:
					restartFlag = true;
					hits[1] = Game.random(10, 216);
					hits[0] = Game.random(hits[1] - 1);
					attacks[0] = colorSet;
					attacks[1] = colorSet;
					dropFlags[0] = 0;
					dropFlags[1] = 0;
					actionDone = 0;
					resetBoard();
					// fall through
				case 2:
					adjustDelta(0, 13);
					return flag2;
				case 3:
					adjustDelta(13, 0);
					return flag2;
				case 4:
					hitAnnounced = true;
					autoMode = true;
					lastHitTick = frameCount;
					setScreen((byte) 21);
					return flag2;
				case 5:
					setState((byte) 2);
					checkpoint = 0;
					boostCharged = false;
					resetFlag = true;
					// fall through
				case 6:
					Game.playSound(5, 3);
					startRound();
					return flag2;
				case 7:
					AnimationPlayer.mode = 3;
					resumeFlag = true;
					break;
				default:
					return flag2;
			}
			resetBoard();
		}
		return flag2;
	}

	public GameScreen2(Game midlet) {
		active = true;
		currentSide = -1;
		baseOffset = 0;
		cellIndex = new short[80];
		cellIndex = readShortArray(65592, ResourceLoader.getResource(65592).length);
		fontData = new short[18];
		fontData = readShortArray(65601, ResourceLoader.getResource(65601).length);
		ballCount = new byte[6];
		flags = new boolean[6];
		for (int i2 = 0; i2 < 2; i2++) {
			lineCounts[i2] = 0;
		}
		for (int i2 = 0; i2 < 6; i2++) {
			flags[i2] = false;
			ballCount[i2] = 0;
		}
		cellSprites = new byte[2][18];
		baseLevel = 0;
		difficulty2 = 6;
		levelIndex = 0;
		ballSlot = 4;
		imageIndex = 0;
		bonus = 0;
		animStep = 1;
		gravityLimit = 30;
		animTick = 0;
		activeIndex = 0;
		canFlip = true;
		combo = 0;
		hintLevel = 0;
		hintShown = false;
		gridCol = -1;
		aimed = false;
		angle = 0;
		cooldown = 2;
		actionType = 0;
		colorSet = 0;
		bgmPending = false;
		resetFlag = false;
		rounds = 0;
		bannerLevel = 5;
		extraDelay = 6;
		level = 6;
		distance = 1;
		delayTicks = 4;
		currentX = 1;
		currentY = 1;
		stepSize = 1;
		firstFrame = true;
		hintCount = 0;
		hitAnnounced = false;
		gameOver = false;
		lastMenuItem = -1;
		keyUp = 0;
		keyDown = 0;
		heavyHits = 0;
		eightCount = 0;
		keyFire = 0;
		flagged = false;
		animOffset = 0;
		horizonY = 240;
		alphaA = -70;
		alarmLevel = 5;
		blinkCounter = 3;
		lastInput = 0;
		hasInput = false;
		resumeFlag = false;
		restartFlag = false;
		instance = this;
		nearestIds = new short[2];
		hudRows = new int[2][2];
		bodyPositions = new int[11][2];
		alarms = new int[6];
		history = new int[2][100][3];
		layout = new int[2][18];
		enemyHp = new int[2][11];
		enemyX = new int[2][11];
		balances = new int[2][11];
		bounds = new int[18];
		for (int i2 = 0; i2 < 18; i2++) {
			bounds[i2] = 0;
		}
		for (int i2 = 0; i2 < 2; i2++) {
			hits[i2] = 0;
			counts[i2] = 0;
			extraPoints[i2] = 0;
			playerOrder[i2] = 0;
			kills[i2] = 0;
			attacks[i2] = 0;
			dropFlags[i2] = 0;
			for (int j2 = 0; j2 < 11; j2++) {
				enemyHp[i2][j2] = 1;
				enemyX[i2][j2] = 0;
				balances[i2][j2] = 0;
			}
		}
		playerOrder[1] = 1;
		activeIndex = 0;
		autoPlay = AnimationPlayer.dialogOpen;
		autoMode2 = false;
		blinkFlag = true;
		baseLevel = 0;
		collisions = 0;
		if (angleTable == null) {
			angleTable = new short[1032];
			short[] si;
			System.arraycopy(si = readShortArray(65589, ResourceLoader.getResource(65589).length), 24, angleTable, 1024, 8);
			int y = 0;
			int ty = 0;
			while (y < 16) {
				fillAngleTable(si, si[y], ty, si[y + 1]);
				y += 2;
				ty += 128;
			}
			ResourceLoader.runGc();
			initSineTable();
		}
		shapeData = readShortArray(65594, ResourceLoader.getResource(65594).length);
		loadShape(angle);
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
		ballState[2] = 13107200;
		frameData = new short[11][];
		frameData[0] = readShortArray(65604, ResourceLoader.getResource(65604).length);
		frameData[1] = readShortArray(65603, ResourceLoader.getResource(65603).length);
		frameData[2] = readShortArray(65597, ResourceLoader.getResource(65597).length);
		frameData[3] = readShortArray(65596, ResourceLoader.getResource(65596).length);
		frameData[4] = readShortArray(65596, ResourceLoader.getResource(65596).length);
		frameData[5] = readShortArray(65595, ResourceLoader.getResource(65595).length);
		frameData[6] = readShortArray(65590, ResourceLoader.getResource(65590).length);
		frameData[7] = readShortArray(65604, ResourceLoader.getResource(65604).length);
		frameData[8] = readShortArray(65604, ResourceLoader.getResource(65604).length);
		frameData[10] = readShortArray(65603, ResourceLoader.getResource(65603).length);
		cellDefs = new int[18][5];
		stats = new int[18][5];
		playerX = new int[3];
		playerY = new int[3];
		playerSpeed = new int[3];
		baseOffset = 0;
		overlay = new WireframeRenderer(scoreTable, this);
		buffer = new int[6][6];
		ResourceLoader.runGc();
	}

	public static void loadImages(int back_id) {
		try {
			switch (back_id) {
				case 0:
					ResourceLoader.runGc();
					titleBanner = new Sprite(ResourceLoader.getResource(65568));
					imgExtraE = new Image[1];
					imgExtraE[0] = Image.createImage(ResourceLoader.getResource(65571), 0, ResourceLoader.getResource(65571).length);
					dataExtraE = loadOffsetTable(65572, ResourceLoader.getResource(65572).length);
					imgBackD = new Image[1];
					imgBackD[0] = Image.createImage(ResourceLoader.getResource(65536), 0, ResourceLoader.getResource(65536).length);
					dataBackD = loadOffsetTable(65537, ResourceLoader.getResource(65537).length);
					cursorImages = new Image[1];
					cursorImages[0] = Image.createImage(ResourceLoader.getResource(65553), 0, ResourceLoader.getResource(65553).length);
					cursorFlags = loadOffsetTable(65554, ResourceLoader.getResource(65554).length);
					bigSprite = new Sprite(ResourceLoader.getResource(65563));
					frameImages = new Image[1];
					frameImages[0] = loadImage(65580, 65631, AnimationPlayer.levelSetting);
					iconImages = new Image[1];
					iconImages[0] = Image.createImage(ResourceLoader.getResource(65578), 0, ResourceLoader.getResource(65578).length);
					dataExtraF = loadOffsetTable(65579, ResourceLoader.getResource(65579).length);
					spriteSheetA = new Sprite(ResourceLoader.getResource(65549));
					footerSprite = new Sprite(ResourceLoader.getResource(65565));
					fontBig = new Sprite(ResourceLoader.getResource(65576));
					bottomSprite = new Sprite(ResourceLoader.getResource(65566));
					fontSmall = new Sprite(ResourceLoader.getResource(65559));
					board = new Sprite(ResourceLoader.getResource(65575));
					imgBackG = new Image[1];
					imgBackG[0] = loadImage(65583, 65584, 0);
					dataBackG = loadOffsetTable(65585, ResourceLoader.getResource(65585).length);
					ResourceLoader.runGc();
					imgExtraB = new Image[1];
					imgExtraB[0] = Image.createImage(ResourceLoader.getResource(65573), 0, ResourceLoader.getResource(65573).length);
					dataExtraB = loadOffsetTable(65574, ResourceLoader.getResource(65574).length);
					fontTitle = new Sprite(ResourceLoader.getResource(65548));
					headerSprite = new Sprite(ResourceLoader.getResource(65564));
					ResourceLoader.runGc();
					overlaySprite = new Sprite(ResourceLoader.getResource(65567));
					fontLarge = new Sprite(ResourceLoader.getResource(65577));
					ResourceLoader.runGc();
					images = new Image[1];
					images[0] = Image.createImage(ResourceLoader.getResource(65581), 0, ResourceLoader.getResource(65581).length);
					dataBackH = loadOffsetTable(65582, ResourceLoader.getResource(65582).length);
					faceImages = new Image[1];
					faceImages[0] = Image.createImage(ResourceLoader.getResource(65540), 0, ResourceLoader.getResource(65540).length);
					dataBackI = loadOffsetTable(65541, ResourceLoader.getResource(65541).length);
					imgBackK = new Image[1];
					imgBackK[0] = Image.createImage(ResourceLoader.getResource(65555), 0, ResourceLoader.getResource(65555).length);
					dataBackK = loadOffsetTable(65556, ResourceLoader.getResource(65556).length);
					imgBackL = new Image[1];
					imgBackL[0] = Image.createImage(ResourceLoader.getResource(65557), 0, ResourceLoader.getResource(65557).length);
					dataBackL = loadOffsetTable(65558, ResourceLoader.getResource(65558).length);
					ResourceLoader.runGc();
					hatImages = new Image[1];
					hatImages[0] = Image.createImage(ResourceLoader.getResource(65538), 0, ResourceLoader.getResource(65538).length);
					dataExtraC = loadOffsetTable(65539, ResourceLoader.getResource(65539).length);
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

	private static void releaseImages() {
		try {
			titleBanner = null;
			ResourceLoader.runGc();

			if (imgBackG != null)
				imgBackG[0] = null;
			imgBackG = null;
			dataBackG = null;
			ResourceLoader.runGc();

			overlaySprite = null;
			ResourceLoader.runGc();

			if (imgBackD != null)
				imgBackD[0] = null;
			imgBackD = null;
			dataBackD = null;

			if (cursorImages != null)
				cursorImages[0] = null;
			cursorImages = null;
			cursorFlags = null;

			spriteSheetA = null;
			headerSprite = null;
			footerSprite = null;
			bigSprite = null;
			board = null;
			fontTitle = null;
			ResourceLoader.runGc();

			if (frameImages != null)
				frameImages[0] = null;
			frameImages = null;

			if (imgExtraE != null)
				imgExtraE[0] = null;
			imgExtraE = null;
			dataExtraE = null;

			if (iconImages != null)
				iconImages[0] = null;
			iconImages = null;
			dataExtraF = null;
			ResourceLoader.runGc();

			if (images != null)
				images[0] = null;
			images = null;
			dataBackH = null;

			if (faceImages != null)
				faceImages[0] = null;
			faceImages = null;
			dataBackI = null;

			if (imgBackK != null)
				imgBackK[0] = null;
			imgBackK = null;
			dataBackK = null;

			if (imgBackL != null)
				imgBackL[0] = null;
			imgBackL = null;
			dataBackL = null;

			fontBig = null;

			if (imgExtraA != null)
				imgExtraA[0] = null;
			imgExtraA = null;

			if (imgExtraB != null)
				imgExtraB[0] = null;
			imgExtraB = null;
			dataExtraB = null;

			if (hatImages != null)
				hatImages[0] = null;
			hatImages = null;
			dataExtraC = null;

			bottomSprite = null;
			fontSmall = null;
			fontLarge = null;

			if (boardSprites != null)
				boardSprites[0] = null;
			boardSprites = null;
			boardIndices = null;

			if (iconSprites != null)
				iconSprites[0] = null;
			iconSprites = null;
			dataBackE = null;

			if (bodyImages != null)
				bodyImages[0] = null;
			bodyImages = null;
			bodyFrames = null;

			if (endSprites != null)
				endSprites[0] = null;
			endSprites = null;
			dataBackJ = null;

			if (bonusSprites != null)
				bonusSprites[0] = null;
			bonusSprites = null;
			bonusIndices = null;
			ResourceLoader.runGc();
			return;
		} catch (Exception | OutOfMemoryError err) {
		} catch (Error err) {
		}
		AnimationPlayer.counter = 1;
	}

	public static void syncFromSettings(int select) {
		try {
			switch (select) {
				case 0:
					difficulty3 = AnimationPlayer.alignY;
					iconB = AnimationPlayer.gameType;
					fieldType = AnimationPlayer.guestSide;
					colOffset = AnimationPlayer.opponentSide;
					gfxIndexD = AnimationPlayer.bank;
					gfxIndexE = AnimationPlayer.awaySide;
					difficulty = AnimationPlayer.skillLevel;
					colorSet = AnimationPlayer.budget;
					if (!AnimationPlayer.fullscreen) {
						currentCell = -1;
						break;
					}
					firstFrame = false;
					break;
				case 1:
					if (!AnimationPlayer.fullscreen) {
						loadBackground(AnimationPlayer.alignX);
						break;
					}
					Game.setStage(1);
					difficulty3 = AnimationPlayer.alignY;
					iconB = AnimationPlayer.gameType;
					fieldType = AnimationPlayer.guestSide;
					colOffset = AnimationPlayer.opponentSide;
					gfxIndexD = AnimationPlayer.bank;
					gfxIndexE = AnimationPlayer.awaySide;
					difficulty = AnimationPlayer.skillLevel;
					colorSet = AnimationPlayer.budget;
					break;
				case 2:
					if (!AnimationPlayer.fullscreen) {
						cellInfo = new int[2][72];
						loadTiles();
					}
					break;
				case 3:
					if (AnimationPlayer.fullscreen) {
						loadBackground(AnimationPlayer.alignX);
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

	public static void loadLevelImages(int i) {
		switch (i) {
			case 0:
				{
					bodyImages = new Image[1];
					ResourceLoader.runGc();
					bodyImages[0] = loadImage(65550, 65551, fieldType + 1);
					ResourceLoader.runGc();
					bodyFrames = loadOffsetTable(65552, ResourceLoader.getResource(65552).length);
					ResourceLoader.runGc();
					break;
				}
			case 1:
				boardSprites = new Image[1];
				boardSprites[0] = loadImage(65542, 65543, colOffset + 1);
				boardIndices = loadOffsetTable(65544, ResourceLoader.getResource(65544).length);
				ResourceLoader.runGc();
				bonusSprites = new Image[1];
				bonusSprites[0] = loadImage(65560, 65561, fieldType + 1);
				bonusIndices = loadOffsetTable(65562, ResourceLoader.getResource(65562).length);
				ResourceLoader.runGc();
				break;
			case 2:
				endSprites = new Image[1];
				endSprites[0] = loadImage(65586, 65587, fieldType + 1);
				dataBackJ = loadOffsetTable(65588, ResourceLoader.getResource(65588).length);
				ResourceLoader.runGc();
				break;
			case 3:
				iconSprites = new Image[1];
				iconSprites[0] = loadImage(65545, 65546, colOffset + 1);
				dataBackE = loadOffsetTable(65547, ResourceLoader.getResource(65547).length);
				ResourceLoader.runGc();
				if (AnimationPlayer.enabled2) {
					instance.restartGame();
				}
				break;
			default:
				break;
		}
		ResourceLoader.runGc();
	}

	public static byte activeSide = -1;
	public static byte subState;

    public static void advanceState() {
		Game.writeSave(0);
		Game.displayMode = 1;
		Game.resetMenu();

		releaseImages();
		
		int tmp = 0;
		switch(GameScreen2.iconB){
			case 0:
				GameScreen2.instance.moveCounter = 1;
				if (Game.upsellMode > 0) {
					AnimationPlayer.openScreen(1);
				} else {
					AnimationPlayer.openScreen(0);
				}
				
				break;
			case 1:
				AnimationPlayer.locked = false;
				if (AnimationPlayer.mode > 3) {					
					GameScreen2.instance.moveCounter = 1;
					tmp = 51;
					AnimationPlayer.locked = GameScreen2.activeSide == 0;
					if (GameScreen2.activeSide != 0) {
						active = false;
						Game.savedGame = 0;
						Game.writeSave(0);
					}
					AnimationPlayer.openScreen(tmp);
				} else {
					AnimationPlayer.count2++;
					if (AnimationPlayer.count2 < AnimationPlayer.cursorY) {
						AnimationPlayer.openScreen(13);
					} else if (AnimationPlayer.count2 >= AnimationPlayer.cursorY) {
						AnimationPlayer.mode++;						
						if ((!AnimationPlayer.assistEnabled || AnimationPlayer.cellSize == 3 || AnimationPlayer.cellSize == 4 || AnimationPlayer.cellSize == 8) && AnimationPlayer.mode == 1) {
							if (AnimationPlayer.cellSize != 3 && AnimationPlayer.cellSize != 4) {
								AnimationPlayer.mode = 2;
								AnimationPlayer.buildQuad();
								
								if (AnimationPlayer.isTargetPlaced()) {
									active = true;
									AnimationPlayer.openScreen(13);
								} else {
									active = false;
									Game.savedGame = 0;
									Game.writeSave(0);
								
									AnimationPlayer.openScreen(51);
								}
							} else {
								AnimationPlayer.mode = 3;
								AnimationPlayer.pickBest();
								if (AnimationPlayer.bounds[0] == GameScreen2.gfxIndexD || AnimationPlayer.bounds[1] == GameScreen2.gfxIndexD) {
									AnimationPlayer.openScreen(13);
								} else {
									active = false;
									Game.savedGame = 0;
									Game.writeSave(0);
								
									AnimationPlayer.openScreen(51);
								}
							}
						} else if (AnimationPlayer.mode == 1) {
							AnimationPlayer.buildPairs();
							
							if (AnimationPlayer.isTargetPlaced()) {
								active = true;
								AnimationPlayer.openScreen(13);
							} else {
								active = false;
								Game.savedGame = 0;
								Game.writeSave(0);
							
								AnimationPlayer.openScreen(51);
							}
						} else if (AnimationPlayer.mode == 2) {
							if (AnimationPlayer.cellSize == 3 || AnimationPlayer.cellSize == 4 ) {
								AnimationPlayer.mode = 3;
							} else {
								AnimationPlayer.buildQuad();
																
								if (AnimationPlayer.isTargetPlaced()) {
									active = true;
									AnimationPlayer.openScreen(13);
								} else {
									active = false;
									Game.savedGame = 0;
									Game.writeSave(0);
									AnimationPlayer.openScreen(51);
								}
							}
						} else if (AnimationPlayer.mode == 3) {
							if (GameScreen2.activeSide != 0) {
								active = false;
								Game.savedGame = 0;
								Game.writeSave(0);
								AnimationPlayer.openScreen(51);
							} else {															
								AnimationPlayer.pickBest();
								if (AnimationPlayer.bounds[0] == GameScreen2.gfxIndexD || AnimationPlayer.bounds[1] == GameScreen2.gfxIndexD) {
									active = true;
									AnimationPlayer.openScreen(13);
								} else {
									active = false;
									Game.savedGame = 0;
									Game.writeSave(0);
																	
									AnimationPlayer.openScreen(51);
								}
							}
						} else if (AnimationPlayer.mode > 3) {
							GameScreen2.instance.moveCounter = 1;
							AnimationPlayer.locked = GameScreen2.activeSide == 0;
							if (GameScreen2.activeSide != 0) {
								active = false;
								Game.savedGame = 0;
								Game.writeSave(0);
							}
															
							AnimationPlayer.openScreen(51);
						}
					}
				}
				
				if (AnimationPlayer.mode <= 3 && active) {
					AnimationPlayer.enabled2 = false;
					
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
		
		if (Game.soundEnabled) {
			if (Game.currentMusic != -1) {
		    	Game.playSound(3, Game.currentMusic);
			} else {
		    	Game.playSound(3, 0);
			}
		}
		Game.state = 10;
	}

	private static void reset(boolean result) {
		AnimationPlayer.globals[40] = result ? 1 : 0; // the goal met, shown by menu 1 screen 43
		GameScreen2.currentSide = GameScreen2.mode;
		GameScreen2.keyUp = 0;
		GameScreen2.keyDown = 0;
		GameScreen2.heavyHits = 0;
		GameScreen2.eightCount = 0;
		GameScreen2.keyFire = 0;
		flagged = false;
		
		Game.state = 100;
		
		advanceState();
	}

	private static void update() {
		attacks[GameScreen2.side] = GameScreen2.baseLevel;
		dropFlags[GameScreen2.side] = (byte)((6 - GameScreen2.difficulty2)&63);
		if (GameScreen2.counts[1-GameScreen2.side] >= 10) {
			dropFlags[GameScreen2.side] |= 64;
		}
		
		if (iconB == 0) {
			if (resumeFlag) {
				activeSide = 0;
				attacks[0] = GameScreen2.colorSet;
				attacks[1] = GameScreen2.colorSet;
				dropFlags[0] = 0;
				dropFlags[1] = 0;
			} else if (restartFlag) {
				activeSide = 1;
				attacks[0] = GameScreen2.colorSet;
				attacks[1] = GameScreen2.colorSet;
				dropFlags[0] = 0;
				dropFlags[1] = 0;
			} else {
				activeSide = (byte) chooseWinner();
			}
			resetAction();
		} else if (iconB == 1) {
			if (resumeFlag) {
				activeSide = 0;
				attacks[0] = GameScreen2.colorSet;
				attacks[1] = GameScreen2.colorSet;
				dropFlags[0] = 0;
				dropFlags[1] = 0;
			} else if (restartFlag) {
				activeSide = 1;
				attacks[0] = GameScreen2.colorSet;
				attacks[1] = GameScreen2.colorSet;
				dropFlags[0] = 0;
				dropFlags[1] = 0;
			} else {
				activeSide = (byte) chooseWinner();
			}

			AnimationPlayer.stats[GameScreen2.gfxIndexE][7] += hits[1];
			AnimationPlayer.stats[GameScreen2.gfxIndexD][7] += hits[0];

			AnimationPlayer.stats[GameScreen2.gfxIndexE][8] += (attacks[1]<<8) | (((dropFlags[1]&7)<<8)/6);
			AnimationPlayer.stats[GameScreen2.gfxIndexD][8] += (attacks[0]<<8) | (((dropFlags[0]&7)<<8)/6);
			
			// per-opponent record: hits from bit 17 up, flag 0x40 at bit 16, value in the low 16 bits
			AnimationPlayer.stats[GameScreen2.gfxIndexE][9+GameScreen2.gfxIndexD] = (hits[1]<<17) | (((dropFlags[1]&64)<<10)) | ((attacks[1]<<8) | (((dropFlags[1]&7)<<8)/6));
			AnimationPlayer.stats[GameScreen2.gfxIndexD][9+GameScreen2.gfxIndexE] = (hits[0]<<17) | (((dropFlags[0]&64)<<10)) | ((attacks[0]<<8) | (((dropFlags[0]&7)<<8)/6));

			if (activeSide == 0) {
				AnimationPlayer.stats[GameScreen2.gfxIndexD][1] |= 1<<GameScreen2.gfxIndexE;
				AnimationPlayer.stats[GameScreen2.gfxIndexE][2] |= 1<<GameScreen2.gfxIndexD;
			} else {
				AnimationPlayer.stats[GameScreen2.gfxIndexE][1] |= 1<<GameScreen2.gfxIndexD;
				AnimationPlayer.stats[GameScreen2.gfxIndexD][2] |= 1<<GameScreen2.gfxIndexE;
			}

			AnimationPlayer.stats[GameScreen2.gfxIndexD][0] = 0;
			AnimationPlayer.stats[GameScreen2.gfxIndexE][0] = 0;
			AnimationPlayer.stats[GameScreen2.gfxIndexD][4] = 0;
			AnimationPlayer.stats[GameScreen2.gfxIndexE][4] = 0;
			for (int i = 0; i < 16; i++) {				
				if (((AnimationPlayer.stats[GameScreen2.gfxIndexE][1]>>i)&0x01) != 0 || ((AnimationPlayer.stats[GameScreen2.gfxIndexE][2]>>i)&0x01) != 0) {
					AnimationPlayer.stats[GameScreen2.gfxIndexE][0]++;
				}
				if (((AnimationPlayer.stats[GameScreen2.gfxIndexD][1]>>i)&0x01) != 0 || ((AnimationPlayer.stats[GameScreen2.gfxIndexD][2]>>i)&0x01) != 0) {
					AnimationPlayer.stats[GameScreen2.gfxIndexD][0]++;
				}
				if (((AnimationPlayer.stats[GameScreen2.gfxIndexE][1]>>i)&0x01) != 0) {
					AnimationPlayer.stats[GameScreen2.gfxIndexE][4] += 2;
				}
				if (((AnimationPlayer.stats[GameScreen2.gfxIndexD][1]>>i)&0x01) != 0) {
					AnimationPlayer.stats[GameScreen2.gfxIndexD][4] += 2;
				}
			}

			if (AnimationPlayer.mode != 3) {
				if (AnimationPlayer.mode == 0) {
					if (GameScreen2.actionDone == 0) {
						AnimationPlayer.processLines(AnimationPlayer.stats[GameScreen2.gfxIndexD][0]-1);
						GameScreen2.actionDone++;
					}
					AnimationPlayer.moveCount++;
				}
				if (AnimationPlayer.mode == 1 && AnimationPlayer.count2 == 0) {
					if (GameScreen2.actionDone == 0) {
						AnimationPlayer.applyPairs();
						GameScreen2.actionDone++;
					}
				}
				if (AnimationPlayer.mode == 2) {
					if (GameScreen2.actionDone == 0) {
						AnimationPlayer.applyQuad();
						GameScreen2.actionDone++;
					}
				}
			}
			
			computeScores();

			resetAction();
		} else if (iconB == 2 || iconB == 4 || iconB == 6 || iconB == 9 || iconB == 5 || iconB == 7 || iconB == 8) {
			reset(isReady());
		}
	}
	
	private static void computeScores() {
		int sum = 0;
		int sum2 = 0;
		int count = 0;
		int count2 = 0;
		long ratio = 0;
		int score = 0;
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 4; c++) {
				byte id = -1;
				if ((id = AnimationPlayer.dataRows[r][c]) != -1 && AnimationPlayer.stats[id][8] > 0) {
					sum = 0;
					count = 0;
					sum2 = 0;
					count2 = 0;
					ratio = 0;
					score = 0;
					for (int col = 0; col < 16; col++) {
						sum += (AnimationPlayer.stats[id][9+col]>>17);
						if ((((AnimationPlayer.stats[id][9+col]>>16)&0x01)) != 0) {
							count += colorSet<<8;
						} else {
							count += AnimationPlayer.stats[id][9+col]&0x0FFFF;
						}
					}
					if (count > 0) {
						ratio = ((((long)sum)<<24))/count;
					}
						
					if (AnimationPlayer.mode == 1 || AnimationPlayer.mode == 2) {
						for (int t = 0; t < 8; t++) {
							if (AnimationPlayer.itemStates[t] != id) {
								sum2 += (AnimationPlayer.stats[AnimationPlayer.itemStates[t]][9+id]>>17);
								if ((((AnimationPlayer.stats[AnimationPlayer.itemStates[t]][9+id]>>16)&0x01)) != 0) {
									count2 += colorSet<<8;
								} else {
									count2 += AnimationPlayer.stats[AnimationPlayer.itemStates[t]][9+id]&0x0FFFF;
								}
							}
						}
					} else {
						for (int ts = 0; ts < 4; ts++) {
							if (ts != c && AnimationPlayer.dataRows[r][ts] > -1) {
								sum2 += (AnimationPlayer.stats[AnimationPlayer.dataRows[r][ts]][9+id]>>17);
								if ((((AnimationPlayer.stats[AnimationPlayer.dataRows[r][ts]][9+id]>>16)&0x01)) != 0) {
									count2 += colorSet<<8;
								} else {
									count2 += AnimationPlayer.stats[AnimationPlayer.dataRows[r][ts]][9+id]&0x0FFFF;
								}
							}
						}
					}
					if (count2 > 0) {
						score = (int)(ratio - ((((long)sum2)<<24))/count2);
					}
									
					AnimationPlayer.stats[id][5] = score;
					AnimationPlayer.stats[id][6] = 0;
				}
			}
		}
	}	
	
	private static boolean isReady() {
		if (iconB == 4) {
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
					if (hits[0] >= 10) {
						return true;
					}
					break;
				case 5:
					if (extraPoints[1] == 0) {
						return true;
					}
					break;
				case 6:
					if (hits[1] == 0) {
						return true;
					}
					break;
				case 7:
					if (counts[0] == 0) {
						return true;
					}
					break;
				case 8:
					if (eightCount > 0) {
						return true;
					}
					break;
				case 9:
					if (keyFire > 0) {
						return true;
					}
					break;
				default:
					break;
			}
		}
		return false;
	}
	
	private static int chooseWinner() {
		if (hits[0] > hits[1]) {
			return 0;
		} else if (hits[0] < hits[1]) {
			return 1;
		} else if (hits[0] == hits[1]) {
			if (kills[0] < kills[1]) {
				return 0;
			} else if (kills[0] > kills[1]) {
				return 1;
			} else if (kills[0] == kills[1]) {
				if (counters[0] > counters[1]) {
					return 0;
				} else if (counters[0] < counters[1]) {
					return 1;
				} else {
					return Game.random(1, 2) - 1;
				}
			}
		}
		
		return 0;
	}

	private static void releaseImages2() {
		boardSprites = null;
		boardIndices = null;
		iconSprites = null;
		dataBackE = null;
		bodyImages = null;
		bodyFrames = null;
		endSprites = null;
		dataBackJ = null;
		bonusSprites = null;
		bonusIndices = null;
		ResourceLoader.runGc();
	}

	// insertion sort by value, largest first, moving the index entries along
	private static void sortByteByKey(int n, byte[] value, byte[] index) {
		byte tmp;
		int i;
		byte tmp2;
		for (int i2 = 1; i2 < n; i2++) {
			tmp = value[i2];
			tmp2 = index[i2];
			i = i2 - 1;
			while (i > -1 && tmp > value[i]) {
				value[i + 1] = value[i];
				index[i + 1] = index[i];
				i--;
			}
			value[i + 1] = tmp;
			index[i + 1] = tmp2;
		}

	}

	private static void sortIntPairs(int n, int[] value, int[] index) {
		int tmp;
		int i;
		int tmp2;
		for (int i2 = 1; i2 < n; i2++) {
			tmp = value[i2];
			tmp2 = index[i2];
			i = i2 - 1;
			while (i > -1 && tmp > value[i]) {
				value[i + 1] = value[i];
				index[i + 1] = index[i];
				i--;
			}
			value[i + 1] = tmp;
			index[i + 1] = tmp2;
		}

	}

	public static void loadTiles() {
		try {
			int i;
			int base;
			int statsBase;
			int count0 = 0;
			int count1 = 0;
			int row = 0;
			while (row < 18) {
				base = fieldType * 18 * 8 + (row * 8);
				statsBase = colOffset * 18 * 8 + (row * 8);
				cellDefs[row][0] = (AnimationPlayer.paletteData[0 + base] & 128);
				cellDefs[row][1] = AnimationPlayer.paletteData[base + 4];
				cellDefs[row][2] = AnimationPlayer.paletteData[base + 5];
				cellDefs[row][3] = AnimationPlayer.paletteData[base + 6];
				cellDefs[row][4] = AnimationPlayer.paletteData[base + 7];
				stats[row][0] = (AnimationPlayer.paletteData[0 + statsBase] & 128);
				stats[row][1] = (AnimationPlayer.paletteData[0 + statsBase] & 127);
				stats[row][2] = AnimationPlayer.paletteData[1 + statsBase];
				stats[row][3] = AnimationPlayer.paletteData[2 + statsBase];
				stats[row][4] = AnimationPlayer.paletteData[3 + statsBase];
				row++;
			}

			byte[] tmpArray = new byte[11];
			byte[] indices = new byte[11];

			for (i = 0; i < 11; i++) {
				indices[i] = (byte) AnimationPlayer.order[i];
				tmpArray[i] = (byte)((cellDefs[indices[i]][1] + cellDefs[indices[i]][2] + cellDefs[indices[i]][3])/3);
			}		
			
			sortByteByKey(11, tmpArray, indices);

			for (i = 0; i < 11; i++) {
				if (i < indices.length && cellDefs[indices[i]][4] > 0 && cellDefs[indices[i]][4] != 4) {
					cellSprites[0][count0] = indices[i];
					count0++;
				}
			}
		
			for (i = 0; i < 18; i++) {
				if (i < stepTable[GameScreen2.gfxIndexE].length)
				{
					if (cellDefs[(byte) AnimationPlayer.order[stepTable[GameScreen2.gfxIndexE][i]]][4] > 0 && cellDefs[(byte) AnimationPlayer.order[stepTable[GameScreen2.gfxIndexE][i]]][4] != 4 && stepTable[GameScreen2.gfxIndexE][i] <= 10) {
						cellSprites[1][count1] = (byte) AnimationPlayer.order[stepTable[GameScreen2.gfxIndexE][i]];
						count1++;
					}
				}
			}
			
			GameScreen2.hintCount = (byte)(GameScreen2.difficulty3 == 0 ? count0 : count1);
				
			for (i = 0; i < 18; i++) {
				layout[0][i] = AnimationPlayer.order[i];
				layout[1][i] = i;
			}

			if (GameScreen2.iconB == 4 || GameScreen2.iconB == 6) {
				if (Game.altDefaults) {
					playerOrder[0] = 3;
					playerOrder[1] = 4;
				} else {
					playerOrder[0] = 4;
					playerOrder[1] = 3;
				}
			} else {
				playerOrder[0] = 0;
				playerOrder[1] = 1;
			}

			for (i = 0; i < 11; i++) {
				bounds[i] = 0;
				if (GameScreen2.difficulty3 == 1) {
					cellInfo[1][0 + (i * 4)] = 0;
				} else {
					cellInfo[0][0 + (i * 4)] = 0;
				}
			}

			ResourceLoader.runGc();
		} catch (Exception e) {}
	}
	
	private static void loadBackground(byte index) {
		backgroundImages = null;
		backgroundImages = new Image[1];
		switch (index) {
		case 0:
		case 2:
			backgroundImages[0] = loadImage(65569, 65570, 0);
			imageIndex = 0;
			break;
		case 1:
		case 3:
		case 5:
		case 13:
			backgroundImages[0] = loadImage(65569, 65570, 1);
			imageIndex = 1;
			break;
		case 4:
			backgroundImages[0] = loadImage(65569, 65570, 2);
			imageIndex = 2;
			break;
		case 6:
		case 11:
			backgroundImages[0] = loadImage(65569, 65570, 3);
			imageIndex = 3;
			break;
		case 7:
			backgroundImages[0] = loadImage(65569, 65570, 2);
			imageIndex = 5;
			break;
		case 8:
		case 12:
		case 14:
		case 15:
			backgroundImages[0] = loadImage(65569, 65570, 4);
			imageIndex = 4;
			break;
		case 9:
		case 10:
			backgroundImages[0] = loadImage(65569, 65570, 3);
			imageIndex = 6;
			break;
		case 16:
			backgroundImages[0] = loadImage(65569, 65570, 7);
			imageIndex = 7;
			break;
		default:
			break;
		}
		ResourceLoader.runGc();
	}

	public static void prepareShape() {
		try {
		
			if (isSpecialShape(GameScreen2.currentCell)) {
				GameScreen2.aiMode = 0;
				GameScreen2.ballY = -3384;
				GameScreen2.animFrame = 0;
				if (GameScreen2.difficulty3 != 0) {
					GameScreen2.bossY = 40;
				} else {
					GameScreen2.bossY = 30;
				}
			} else {
				GameScreen2.aiMode = 1;
				GameScreen2.ballY = -1692;
				GameScreen2.animFrame = 0;
				if (GameScreen2.difficulty3 == 0) {
					GameScreen2.bossY = 20;
				} else {
					GameScreen2.bossY = 30;
				}
			}	
			

			byte state = -1;
			if (GameScreen2.difficulty3 == 1) {
				if ((state = (byte)randomMove()) > -1) {
					GameScreen2.angle = state;
					loadShape(GameScreen2.angle);
				}		
			} else {
				if(autoPlay) {
					autoMode2 = true;
				} else {
					autoMode2 = false;
				}
			}
		} catch (Exception e) {}		
	}
	
	private static int randomMove() {
		int move = 0;
		int[] boss = new int[]{50, 80, 100, 150, 200, 270};

		int n = 0;
		try {
			if ((n = GameScreen2.colorSet / 10) < 0) {
				n = 0;
			}
			int limit = boss[n];
	
			if (GameScreen2.aiMode == 0 || (GameScreen2.aiMode == 1 && hits[GameScreen2.side] > limit && GameScreen2.kills[GameScreen2.side] < 5 && GameScreen2.colorSet-GameScreen2.baseLevel < 6)) {					
				move = Game.random(10,15);
			} else if (GameScreen2.aiMode == 1 && GameScreen2.colorSet-GameScreen2.baseLevel < 2 && GameScreen2.difficulty2 == 4) {
				move = Game.random(0,3);
			} else if (GameScreen2.aiMode == 0 && GameScreen2.difficulty2 == 4) {
				move = Game.random(0,3);
			}
		} catch (Exception e) {			}		
		
		return move;
	}
	
	// positions are 16.16 fixed point
	private static void loadShape(int index){
		try {
			for (int i = 0; i < 9; i++) {
				GameScreen2.bodyPositions[i+2][0] = GameScreen2.shapeData[(index*9*2) + (i*2 + 0)]<<16;
				GameScreen2.bodyPositions[i+2][1] = GameScreen2.shapeData[(index*9*2) + (i*2 + 1)]<<16;		
			}
			
			GameScreen2.bodyPositions[0][0] = (0<<16);
			GameScreen2.bodyPositions[0][1] = (1949<<16);
			GameScreen2.bodyPositions[1][0] = (0<<16);
			GameScreen2.bodyPositions[1][1] = (GameScreen2.ballY<<16);		
		} catch (Exception e) {						
		}		
	}

	private static void rotateShape(byte dir){
		for (int i = 0; i < 9; i++) {
			if (dir == 1) {
				GameScreen2.bodyPositions[i+2][0] = GameScreen2.shapeData[(GameScreen2.angle*9*2) + (i*2 + 0)]<<16;
			} else {
				GameScreen2.bodyPositions[i+2][0] = -GameScreen2.shapeData[(GameScreen2.angle*9*2) + (i*2 + 0)]<<16;
			}
		}			
	}


	private static byte      shakeY;
	private static int       bossX;
	private static boolean   bonusDone               = false;

  private static void resetRound() {
   difficulty2 = 6;
   collisions = 0;
   angle = 0;
   int p = 0;
   while (p < 6) {
    flags[p] = false;
    ballCount[p] = 0;
    p++;
   }
   activeIndex = 1 - activeIndex;
   bounds[currentCell]++;
  }

  private static void startTurn() {
   try
   {
    if (!firstFrame) {
     // skip opening block
    } else {
     if (iconB == 2 || iconB == 4 || iconB == 6 || iconB == 9 || iconB == 5 || iconB == 7 || iconB == 8) {
      currentCell = cellSprites[1][0];
     } else {
      pickNextCell();
      level = 6;
     }
     firstFrame = false;
    }
    setScreen(difficulty2 > 0 && difficulty2 <= 5 ? (byte)14 : (byte)12);
    animStep = (byte)Game.random(0, 1);
    prepareShape();
   }
   catch (Exception ex)
   {
   }
  }

  private static void resetForMode7() {
   isOver = false;
   hasShield = false;
   if (iconB == 7) {
    aiMode = 0;
    ballY = -3384;
    bossY = 30;
   } else if (iconB == 8) {
    aiMode = 1;
    ballY = -1692;
    bossY = 20;
   }
   animFrame = 0;
   setScreen((byte)8);
  }

  public final void restartGame() {
   try
   {
    cellCost = new int[2][6];
    clearSpriteSlots();
    initSpriteMetrics();
    baseOffset = 0;
    gridCol = -1;
    bonusDone = false;
    aimed = false;
    hintShown = false;
    rankMax = 3;
    dirty = false;
    shotCount = 0;
    resetFlag = false;
    bgmPending = false;
    airborne = false;
    lockInput = false;
    gameStarted = false;
    active2 = false;
    hitAnnounced = false;
    autoMode = false;
    hintShown2 = false;
    bounced = false;
    actionTaken = false;
    roomOpen = false;
    boostActive = false;
    readyFlag = false;
    ended = false;
    bossActive = false;
    bossDefeated = true;
    comboBreak = false;
    bonusUsed = false;
    fieldVisible = false;
    alerted = false;
    boostCharged = false;
    finished = false;
    blockedFlag = false;
    fadeLevel = 0;
    frozen = false;
    actionType = 0;
    if (rounds == 0 && !hasShield && alerted) {
     adjustDelta(1, -1);
    }
    rounds = 0;
    bannerLevel = 5;
    ammo = 0;
    blinkFrame = 58;
    modeFlag = 1;
    animState = 0;
    drawBase = 5;
    animFrame2 = 0;
    explodeTimer = 0;
    menuIndex = 0;
    lockedIndex = -1;
    baseX = 170;
    baseY = 65;
    flipSign = -2;
    shakeY = 0;
    distance = 1;
    delayTicks = 4;
    cameraX = 70;
    cameraY = 35;
    animTick = 0;
    animFrame = 0;
    checkpoint = 0;
    drawY = 0;
    bounceStep = 1;
    fontStep = -1;
    animIndex = 0;
    hitX = 0;
    bossX = 0;
    aimOffset[0] = 0;
    aimOffset[1] = 0;
    aimVelocity[0] = 0;
    aimVelocity[1] = 0;
    animStep2 = 3;
    frameCount = 0;
    loadShape(angle);
    actionDone = 0;
    if (counts[1 - side] >= 10 || baseLevel > colorSet - 1 || hits[side] > hits[1 - side] && bonus >= 1) {
     bonus++;
     advanceTurn();
     if (bonus >= 2) return;
    }
    if ((difficulty2 > 0 && difficulty2 != 6 || hasShield || isOver) || currentCell <= -1) {
     // skip opening block
    } else {
     if (AnimationPlayer.bonusEnabled && lastInput != 0) {
      levelIndex++;
     }
     resetRound();
    }
    if (difficulty3 == 1) {
     side = 0;
     isOver = false;
     hasShield = false;
     actionCode = 46;
     startTurn();
    } else {
     side = 1;
     if (iconB != 7 && iconB != 8) {
      actionCode = 45;
      if (difficulty2 > 0 && difficulty2 != 6 || hasShield || isOver) {
       isOver = false;
       hasShield = false;
       setScreen((byte)8);
       prepareShape();
      } else if (Game.state != 3) {
       fontIndexB = currentCell;
       setScreen((byte)5);
      }
     } else {
      resetForMode7();
     }
    }
    Game.clearKeys();
    if (difficulty2 <= 1) {
     firstFrame = true;
    }
    if (baseLevel == 4) {
     counters[side] = hits[side];
    }
    if (counts[1 - side] >= 10 || baseLevel > colorSet - 1) {
     bonus++;
     advanceTurn();
    } else {
     moveCounter = 0;
    }
    if (iconB == 4 || iconB == 6) {
     if (Game.altDefaults) {
      playerOrder[activeIndex] = 3;
      playerOrder[1 - activeIndex] = 4;
     } else {
      playerOrder[activeIndex] = 4;
      playerOrder[1 - activeIndex] = 3;
     }
    }
    if (iconB != 2 && iconB != 3 && iconB != 4 && iconB != 6 && iconB != 9 && iconB != 5
      && iconB != 7 && iconB != 8) {
     if (enemyHp[side][playerOrder[activeIndex]] == 0) {
      playerOrder[activeIndex] = findFreeSlot(playerOrder[activeIndex]);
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
        history[activeIndex][t][j] = 0;
        j++;
       }
       t++;
      }
      lineCounts[activeIndex] = 0;
      extraDelay = 6;
     }
     if (enemyHp[side][playerOrder[1 - activeIndex]] == 0) {
      playerOrder[1 - activeIndex] = findFreeSlot(playerOrder[1 - activeIndex]);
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
        history[1 - activeIndex][t][j] = 0;
        j++;
       }
       t++;
      }
      lineCounts[1 - activeIndex] = 0;
      extraDelay = 6;
     }
    }
    if (stats[playerOrder[activeIndex]][0] == 0) {
     rotateShape((byte)1);
    } else {
     rotateShape((byte)0);
    }
   }
   catch (Exception ex)
   {
   }
   count = -1;
  }

  public static int indexInList(int value) {
   int i;
   for (i = 0; cellSprites[1 - side][i] != value; i++) {
   }
   return i;
  }

  private static int findFreeSlot(int exclude) {
   int candidate = 0;
   do {
    if (enemyHp[side][candidate] != 0
      && candidate != exclude
      && candidate != playerOrder[activeIndex]
      && candidate != playerOrder[1 - activeIndex])
    {
     return candidate;
    }
   }
   while (++candidate <= 10);
   return -1;
  }

  public static int[] collectCellCoords(int cellIndex) {
   int[] result = {-1, -1, -1, -1, -1, -1, -1, -1};
   int[] indices = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};
   int[] runs = new int[11];
   for (int i = 0; i < 11; i++) {
    runs[i] = balances[cellIndex][i];
   }
   sortIntPairs(11, runs, indices);
   result[0] = indices[0];
   result[1] = balances[cellIndex][indices[0]];
   result[2] = indices[1];
   result[3] = balances[cellIndex][indices[1]];
   for (int i = 0; i < 14; i++) {
    indices[i] = i;
   }
   int[] column = new int[18];
   for (int i = 0; i < 18; i++) {
    column[i] = cellInfo[cellIndex][i * 4 + 3];
   }
   sortIntPairs(18, column, indices);
   result[4] = indices[0];
   result[5] = cellInfo[cellIndex][indices[0] * 4 + 3];
   result[6] = indices[1];
   result[7] = cellInfo[cellIndex][indices[1] * 4 + 3];
   return result;
  }

  private static void advanceStage() {
   if (iconB == 2 || iconB == 4 || iconB == 6 || iconB == 9 || iconB == 5
     || iconB == 7 || iconB == 8) {
    reset(isReady());
    return;
   }
   if (hits[side] > hits[1 - side] || bonus >= 2) {
    update();
   }
  }

  private static void resetBoard() {
   if (bonus < 2 && iconB != 2 && iconB != 4 && iconB != 6 && iconB != 9
     && iconB != 5 && iconB != 7 && iconB != 8) {
    byte nextScreen;
    attacks[side] = baseLevel;
    dropFlags[side] = (byte) (6 - difficulty2 & 63);
    if (counts[1 - side] >= 10) {
     dropFlags[side] |= 64;
    }
    difficulty3 = (byte) (1 - difficulty3);
    AnimationPlayer.alignY = difficulty3;
    int idx;
    if (difficulty3 == 1) {
     side = 0;
     idx = 0;
     colOffset = gfxIndexD;
     fieldType = gfxIndexE;
    } else {
     side = 1;
     idx = 1;
     fieldType = gfxIndexD;
     colOffset = gfxIndexE;
    }
    AnimationPlayer.guestSide = fieldType;
    AnimationPlayer.opponentSide = colOffset;
    AnimationPlayer.bank = gfxIndexD;
    AnimationPlayer.awaySide = gfxIndexE;
    for (int j = 0; j < 2; j++) {
     lineCounts[j] = 0;
    }
    baseLevel = 0;
    for (int j = 0; j < 6; j++) {
     flags[j] = false;
    }
    activeIndex = 0;
    difficulty2 = 6;
    currentCell = 0;
    for (int j = 0; j < enemyHp[idx].length; j++) {
     enemyHp[idx][j] = 1;
     enemyX[idx][j] = 0;
     balances[idx][j] = 0;
    }
    if (difficulty3 == 0) {
     for (int j = 0; j < 18; j++) {
      layout[1][j] = j;
     }
    }
    playerOrder[0] = 0;
    playerOrder[1] = 1;
    for (int j = 0; j < 18; j++) {
     bounds[j] = 0;
    }
    if (difficulty3 == 0) {
     nextScreen = 8;
    } else {
     difficulty2 = 6;
     collisions = 0;
     for (int j = 0; j < 6; j++) {
      ballCount[j] = 0;
     }
     if (iconB != 2 && iconB != 4 && iconB != 6 && iconB != 9
       && iconB != 5 && iconB != 7 && iconB != 8) {
      pickNextCell();
      level = 6;
     } else {
      currentCell = cellSprites[1][0];
     }
     nextScreen = (iconB == 2 || iconB == 4 || iconB == 6 || iconB == 9)
       ? (byte) 14 : (byte) 12;
    }
    loadTiles();
    setScreen(nextScreen);
    releaseImages2();
    for (int j = 0; j < 4; j++) {
     loadLevelImages(j);
    }
   }
  }

  private static void advanceTurn() {
   if (bonus < 2 && iconB != 2 && iconB != 4 && iconB != 6 && iconB != 9
     && iconB != 5 && iconB != 7 && iconB != 8) {
    resetBoard();
   } else {
    advanceStage();
   }
  }

  private static void pickNextCell() {
   try
   {
    byte cellIndex = 0;
    byte next;
    // walk the table until an eligible cell turns up, clearing the pick counts after each full pass
    while (true) {
     next = stepTable[fieldType][cellIndex];
     if (cellDefs[next][4] != 0 && next != currentCell && canPickCell(next)) {
      currentCell = next;
      int[] cells = cellInfo[1];
      cells[currentCell * 4 + 0]++;
      pickStartSlot();
      return;
     }
     cellIndex += 1;
     if (cellIndex > stepTable[fieldType].length - 1
       || stepTable[fieldType][cellIndex] == -1)
     {
      byte j = 0;
      while (j < 18) {
       bounds[j] = 0;
       j++;
      }
      cellIndex = 0;
     }
    }
   }
   catch (Exception ignored)
   {
   }
  }

  private static boolean canPickCell(byte cell) {
   byte[] thresholds = {1, 2, 4, 6, 8, 10};
   byte[] cityIds = {6, 10, 20, 30, 40, 50};
   if (DemoManager.isDemoMode() || colorSet < 6) {
    return true;
   }
   try
   {
    int idx;
    for (idx = 0; cityIds[idx] != colorSet; idx++) {
    }
    if (bounds[cell] < thresholds[idx]) {
     return true;
    }
    return false;
   }
   catch (Exception ignored)
   {
   }
   return false;
  }

  private static void pickStartSlot() {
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
    angle = (byte) Game.random(lo, hi);
    loadShape(angle);
   }
   catch (Exception ignored)
   {
   }
  }

  private static void clearSpriteSlots() {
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
   ballState[1] = ballY << 16;
   ballState[2] = 200 << 16;
  }

  private static void initSpriteMetrics() {
   int idx = 0;
   while (idx < 2) {
    cellCost[idx][1] = 65863680;
    cellCost[idx][2] = 8323072;
    idx++;
   }
  }

  private static void adjustDelta(int x, int y) {
   extraDelay += y;
   extraDelay = (byte) clamp(extraDelay, 13);
   level += x;
   level = (byte) clamp(level, 13);
  }

  private static void setDelta(int x, int y) {
   extraDelay = (byte) y;
   extraDelay = (byte) clamp(extraDelay, 13);
   level = (byte) x;
   level = (byte) clamp(level, 13);
  }

  public static void setScreen(byte next) {
   if (iconB == 3) {
    mode = (next = 0);
   }
   cancelAction = mode;
   mode = next;
   switch (next) {
    case 0:
     AnimationPlayer.openScreen(13);
     AnimationPlayer.setOffset(11, 320);
     Game.state = 10;
     break;
    case 1:
     AnimationPlayer.openScreen(15);
     AnimationPlayer.setOffset(11, 320);
     Game.state = 10;
     break;
    case 2:
     AnimationPlayer.openScreen(14);
     AnimationPlayer.setOffset(11, 320);
     Game.state = 10;
     break;
    case 4:
     loadBackground(AnimationPlayer.alignX);
     frameImages = new Image[1];
     frameImages[0] = loadImage(65580, 65631, AnimationPlayer.levelSetting);
     AnimationPlayer.setOffset(8, 11);
     Game.state = 10;
     break;
    case 5:
     AnimationPlayer.openScreen(10);
     AnimationPlayer.setOffset(10, 11);
     Game.state = 10;
     break;
    case 6:
     AnimationPlayer.openScreen(22);
     break;
    case 7:
     AnimationPlayer.openScreen(18);
     Game.state = 10;
     if (difficulty2 == 6 && !isOver && !hasShield) {
      if (cancelAction == 25 || cancelAction == 26) {
       currentSide = 20;
      } else {
       currentSide = 27;
      }
     } else {
      currentSide = 20;
     }
     break;
    case 8:
    case 14:
     startTickB = (int) System.currentTimeMillis();
     alphaA = -70;
     alphaB = -70;
     bobStep = 6;
     alarmOn = false;
     break;
    case 11:
    case 16:
     break;
    case 12:
     AnimationPlayer.setOffset(11, 304);
     lastTouch = (int) System.currentTimeMillis();
     alphaA = -70;
     break;
    case 15:
     blinkFrame = 58;
     animOffset = 0;
     horizonY = 240;
     bgmPending = false;
     ammo = 0;
     active2 = false;
     drawBase = 5;
     animFrame2 = 0;
     explodeTimer = 0;
     menuIndex = 0;
     comboBreak = false;
     bonusUsed = false;
     hintShown2 = false;
     bounced = false;
     actionTaken = false;
     cameraX = 70;
     cameraY = 35;
     finished = false;
     animTick = 0;
     animFrame = 0;
     boostCharged = false;
     bounceStep = 1;
     fontStep = -1;
     actionCode = 46;
     animIndex = 0;
     hitX = 0;
     bossX = 0;
     alerted = false;
     aimOffset[0] = 0;
     aimOffset[1] = 0;
     aimVelocity[0] = 0;
     aimVelocity[1] = 0;
     clearSpriteSlots();
     initSpriteMetrics();
     prepareShape();
     ballState[1] = ballY << 16;
     ballState[2] = 13107200;
     count = -1;
     break;
    case 18:
     animTick = 0;
     break;
    case 19:
     AnimationPlayer.openScreen(25);
     break;
    case 24:
     lastMenuItem = (int) System.currentTimeMillis();
     lockInput = false;
     break;
    case 25:
     AnimationPlayer.setOffset(273, 304);
     if (hitAnnounced) {
      if (count == -1) {
       count = -1;
      }
      WireframeRenderer.setMode((byte) 1);
      lockedIndex = mapHeight;
      AnimationPlayer.openScreen(23);
      if (lastLevel == 5 && !bonusDone) {
       Game.playSound(5, 7);
       bonusDone = true;
      }
     } else {
      lockedIndex++;
      AnimationPlayer.openScreen(21);
     }
     if (WireframeRenderer.getMode() != 0) {
      if (count == -1) {
       count = (int) System.currentTimeMillis();
      }
      if (lockedIndex <= mapHeight && !gameOver) {
       if (hitAnnounced) {
        gameOver = true;
       }
       WireframeRenderer.start(
         buffer[lockedIndex][0],
         -66584576,
         13107200,
         buffer[lockedIndex][1],
         buffer[lockedIndex][2],
         buffer[lockedIndex][3],
         lockedIndex);
       ballState[0] = buffer[lockedIndex][0];
       ballState[1] = -66584576;
       ballState[2] = 13107200;
       ballState[3] = buffer[lockedIndex][1];
       ballState[4] = buffer[lockedIndex][2];
       ballState[5] = buffer[lockedIndex][3];
       ballSlot = (byte) buffer[lockedIndex][4];
       ballState[9] = 0;
       ballState[10] = 0;
       ballState[11] = 0;
       frameCount = 0;
       alerted = false;
      } else {
       lockedIndex = 6;
      }
     } else {
      count = (int) System.currentTimeMillis();
      WireframeRenderer.reset();
     }
     break;
    case 26:
     frozen = false;
     AnimationPlayer.setOffset(273, 304);
     break;
    case 28:
     AnimationPlayer.openScreen(20);
     AnimationPlayer.setOffset(273, 11);
     Game.state = 10;
     break;
    case 32:
    {
     int destX;
     int destY;
     int halfW = board.width >> 1;
     int halfH = board.height >> 1;
     frozen = false;
     count = (int) System.currentTimeMillis();
     bossX = 5;
     explodeTimer = 24;
     destX = 81;
     animE = 120 - halfW + destX;
     destY = 5;
     animF = 160 - halfH + 40 + destY;
     animG = -1024;
     animH = 307;
    }
   }
  }

  private static void drawBackground(Graphics graphics) {
   graphics.drawImage(backgroundImages[0], 0, 0, 20);
  }



    public final void paint(Graphics canvas) {
        try {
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
                    paintFlag(canvas);
                    break;
                case 6:
                    drawBackground(canvas);
                    if (iconB == 2 || iconB == 3 || iconB == 4 || iconB == 6 || iconB == 5 || iconB == 7 || iconB == 8) {
                        overlaySprite.draw(canvas, 0, 0);
                    }
                    break;
                case 7:
                    canvas.fillRect(0, 0, 240, 320);
                    break;
                case 8:
                    drawn = false;
                case 33:
                    paintScene(canvas);
                    drawBall(canvas);
                    paintFlag(canvas);
                    break;
                case 10:
                    paintScene(canvas);
                    drawHead(canvas, false);
                    drawBall(canvas);
                    paintFlag(canvas);
                    break;
                case 11:
                    paintScene(canvas);
                    drawHead(canvas, true);
                    drawBall(canvas);
                    drawDrop(canvas);
                    paintFlag(canvas);
                    break;
                case 12:
                    paintScene(canvas);
                    drawBall(canvas);
                    paintFlag(canvas);
                    break;
                case 14:
                    paintScene(canvas);
                    drawBall(canvas);
                    paintFlag(canvas);
                    break;
                case 15:
                    paintScene(canvas);
                    drawBall(canvas);
                    paintFlag(canvas);
                    paintTrail(canvas);
                    break;
                case 16:
                    paintScene(canvas);
                    drawBody(canvas, true);
                    drawBall(canvas);
                    if (difficulty3 == 0 && !autoMode2) {
                        drawDrop(canvas);
                    }
                    paintFlag(canvas);
                    break;
                case 17:
                    paintScene(canvas);
                    if (difficulty3 == 0 && !autoMode2) {
                        drawDrop(canvas);
                    }
                    drawBody(canvas, false);
                    drawBall(canvas);
                    paintFlag(canvas);
                    break;
                case 18:
                    paintScene(canvas);
                    drawBall(canvas);
                    paintFlag(canvas);
                    paintTrail(canvas);
                    break;
                case 20:
                    if (drawn) {
                        paintIntro(canvas);
                        paintRadar(canvas);
                    }
                    break;
                case 21:
                    paintScene(canvas);
                    drawBall(canvas);
                    paintFlag(canvas);
                    paintTrail(canvas);
                    break;
                case 22:
                    paintScene(canvas);
                    drawBall(canvas);
                    paintFlag(canvas);
                    paintTrail(canvas);
                    break;
                case 24:
                    paintScene(canvas);
                    drawBall(canvas);
                    paintFlag(canvas);
                    paintTrail(canvas);
                    break;
                case 25:
                case 26:
                    if (0 != AnimationPlayer.activeItem2 && 1 != AnimationPlayer.activeItem2 && 4 != AnimationPlayer.activeItem2 && 7 != AnimationPlayer.activeItem2) {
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
                    if (iconB == 2 || iconB == 4 || iconB == 6 || iconB == 5 || iconB == 7 || iconB == 8) {
                        if (mode != 14) {
                            overlaySprite.draw(canvas, 0, 0);
                        }
                    }
                    break;
                case 30:
                    paintIntro(canvas);
                    break;
                case 31:
                    paintIntro(canvas);
                    paintBackdrop(canvas);
                    drawn = true;
                    break;
                case 32:
                    paintIntro(canvas);
                    if (modeFlag == 1) {
                        drawBoss(canvas);
                    } else if (modeFlag == 0) {
                        paintBackdrop(canvas);
                    }
                    break;
                default:
                    break;
            }

            paintOverlay(canvas);
        } catch (Exception ignored) {
        }
    }

    // Draws the HUD layer on top of the current screen and positions the soft-key labels.
    private static void paintOverlay(Graphics canvas) {
        AnimationPlayer.setOffset(11, 320 - 16);
        switch (mode) {
            case 0:
            case 2:
                paintWheels(canvas);
                paintRadar(canvas);
                canvas.drawImage(frameImages[0], 0, 0, 20);
                AnimationPlayer.drawLabel(canvas, 3, 2, 0, 0, 359, 2, 20);
                drawScore(canvas);
                AnimationPlayer.changed = 1;
                AnimationPlayer.draw(canvas, false);
                AnimationPlayer.setOffset(11, 320);
                break;
            case 1:
                paintRadar(canvas);
                AnimationPlayer.changed = 1;
                AnimationPlayer.draw(canvas, false);
                AnimationPlayer.setOffset(11, 320);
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
                AnimationPlayer.drawLabel(canvas, 3, 2, 0, 0, 359, colOffset, 20);
                drawScore(canvas);
                canvas.setClip(0, 0, 240, 320);
                break;
            case 5:
                AnimationPlayer.setOffset(10, 11);
                break;
            case 6:
                if (0 != AnimationPlayer.activeItem2 && 1 != AnimationPlayer.activeItem2 && 4 != AnimationPlayer.activeItem2 && 7 != AnimationPlayer.activeItem2) {
                    Game.fillScreen(canvas, 8689472);
                    bigSprite.draw(canvas, 120 - (bigSprite.width >> 1), 160 - (bigSprite.height >> 1) + 15);
                    short hb = bigSprite.height;
                    short wb = bigSprite.width;
                    canvas.setClip(0, 0, 240, 320);
                    // Lines from the centre, each entry holding {dx, dy, color}
                    for (int line = 0; line < lineCounts[activeIndex]; line++) {
                        canvas.setColor(history[activeIndex][line][2]);
                        canvas.drawLine(120, 160, 120 + history[activeIndex][line][0] * wb / wb, 160 + history[activeIndex][line][1] * hb / hb);
                    }
                    AnimationPlayer.changed = 1;
                    AnimationPlayer.draw(canvas, false);
                    canvas.setClip(0, 0, 240, 320);
                    canvas.setClip(0, 0, 240, 320);
                    canvas.drawImage(frameImages[0], 0, 0, 20);
                    AnimationPlayer.drawLabel(canvas, 3, 2, 0, 0, 359, colOffset, 20);
                    drawScore(canvas);
                    canvas.setClip(0, 0, 240, 320);
                    canvas.setColor(0);
                    canvas.fillRect(0, 308, 240, 12);
                    AnimationPlayer.setOffset(273, 304);
                    break;
                }
                Game.fillScreen(canvas, 0);
                break;
            case 7:
                AnimationPlayer.setOffset(273, 11);
                break;
            case 8:
                paintWheels(canvas);
                if (iconB != 2 && iconB != 4 && iconB != 5 && iconB != 7 && iconB != 8) {
                    paintRadar(canvas);
                    drawBars(canvas);
                    if (alarmOn && alphaB <= 60 && difficulty2 > 0 && difficulty2 <= 5 && iconB != 2 && iconB != 4 && iconB != 5 && iconB != 6 && iconB != 7 && iconB != 8) {
                        drawStatusBar(canvas);
                    }
                    canvas.setClip(0, 0, 240, 320);
                }
                canvas.drawImage(frameImages[0], 0, 0, 20);
                AnimationPlayer.drawLabel(canvas, 3, 2, 0, 0, 359, colOffset, 20);
                drawScore(canvas);
                canvas.setClip(0, 0, 240, 320);
                if (difficulty3 == 1 && Game.state != 10) {
                    AnimationPlayer.drawLabel(canvas, 120, 305, 0, 0, 61, 0, 3);
                }
                if (difficulty3 == 1 && Game.state != 10) {
                    AnimationPlayer.drawLabel(canvas, 120, 305, 0, 0, 61, 0, 3);
                }
                if (iconB != 2 && iconB != 4 && iconB != 5 && iconB != 7 && iconB != 8) {
                    AnimationPlayer.setOffset(11, 320 - 175);
                }
                bottomSprite.draw(canvas, 120 - (bottomSprite.width >> 1), 320 - 12);
                break;
            case 10:
            case 11:
            case 16:
                paintWheels(canvas);
                if (iconB != 2 && iconB != 4 && iconB != 5 && iconB != 7 && iconB != 8) {
                    paintRadar(canvas);
                }
                canvas.drawImage(frameImages[0], 0, 0, 20);
                AnimationPlayer.drawLabel(canvas, 3, 2, 0, 0, 359, colOffset, 20);
                drawScore(canvas);
                canvas.setClip(0, 0, 240, 320);
                if (difficulty3 == 1 && Game.state != 10) {
                    AnimationPlayer.drawLabel(canvas, 120, 305, 0, 0, 61, 0, 3);
                }
                break;
            case 12:
                if (iconB != 2 && iconB != 4 && iconB != 5 && iconB != 7 && iconB != 8) {
                    drawField(canvas);
                    canvas.setClip(0, 0, 240, 320);
                }
                canvas.drawImage(frameImages[0], 0, 0, 20);
                AnimationPlayer.drawLabel(canvas, 3, 2, 0, 0, 359, colOffset, 20);
                drawScore(canvas);
                if (4 == AnimationPlayer.activeItem2) {
                    AnimationPlayer.setOffset(10, 11);
                } else {
                    AnimationPlayer.setOffset(11, 320 - 16);
                }
                break;
            case 14:
                paintWheels(canvas);
                paintRadar(canvas);
                if (iconB != 2 && iconB != 4 && iconB != 5 && iconB != 6 && iconB != 7 && iconB != 8) {
                    drawBars(canvas);
                    if (alarmOn && alphaB <= 60 && difficulty2 > 0 && difficulty2 <= 5)
                        drawStatusBar(canvas);
                    canvas.setClip(0, 0, 240, 320);
                }
                canvas.drawImage(frameImages[0], 0, 0, 20);
                AnimationPlayer.drawLabel(canvas, 3, 2, 0, 0, 359, colOffset, 20);
                drawScore(canvas);
                canvas.setClip(0, 0, 240, 320);
                if (difficulty3 == 1 && Game.state != 10) {
                    AnimationPlayer.drawLabel(canvas, 120, 305, 0, 0, 61, 0, 3);
                }
                if (difficulty3 == 1 && Game.state != 10) {
                    AnimationPlayer.drawLabel(canvas, 120, 305, 0, 0, 61, 0, 3);
                }
                if (4 == AnimationPlayer.activeItem2) {
                    AnimationPlayer.setOffset(10, 11);
                } else {
                    AnimationPlayer.setOffset(11, 320 - 16);
                }
                break;
            case 15:
                // Black bars slide in from both sides before the icons and label appear
                canvas.setColor(0, 0, 0);
                canvas.fillRect(0, 0, animOffset, 0 + 20);
                canvas.fillRect(240 - animOffset, 320 - 30, 240, 320 - 30);
                if (animOffset >= 240) {
                    drawSprite(canvas, iconImages, dataExtraF, 0, 0 + 35, 0 + 35, false);
                    if (alarmLevel < 4) {
                        drawSprite(canvas, iconImages, dataExtraF, 1, 0 + 35, 0 + 35, false);
                    }
                    AnimationPlayer.drawLabel(canvas, horizonY, 8, 0, 0, AnimationPlayer.entryOffsets[colOffset], layout[side][playerOrder[activeIndex]], 20);
                }
                AnimationPlayer.setOffset(9, 320 - 16);
                break;
            case 17:
            case 18:
                paintWheels(canvas);
                if (iconB != 2 && iconB != 4 && iconB != 5 && iconB != 7 && iconB != 8) {
                    paintRadar(canvas);
                }
                if (difficulty3 == 1 && Game.state != 10) {
                    AnimationPlayer.drawLabel(canvas, 120, 305, 0, 0, 61, 0, 3);
                }
                break;
            case 25:
            case 26:
                canvas.setClip(0, 0, 240, 320);
                canvas.drawImage(frameImages[0], 0, 0, 20);
                AnimationPlayer.drawLabel(canvas, 3, 2, 0, 0, 359, colOffset, 20);
                drawScore(canvas);
                canvas.setClip(0, 0, 240, 320);
                if (!hitAnnounced) {
                    AnimationPlayer.setOffset(9, 320 - 16);
                }
                break;
            case 28:
                AnimationPlayer.setOffset(273, 11);
                break;
            case 30:
                if (fadeLevel == 1 || boostActive) {
                    canvas.setClip(0, 0, 240, 320);
                    drawSprite(canvas, imgBackK, dataBackK, 0, 60, 223, false);
                    canvas.setClip(6, 203, 20 + distance, 243);
                    drawSprite(canvas, imgBackK, dataBackK, 1, 60, 223, false);
                }
                paintRadar(canvas);
                break;
            case 31:
                paintRadar(canvas);

                // After three seconds move on to the next screen
                if ((int) System.currentTimeMillis() - count >= 3000) {
                    if (AnimationPlayer.enabled && alerted && difficulty3 == 1) {
                        setScreen((byte) 15);
                        animState = 0;
                    } else if (difficulty2 == 6 && !hasShield && !isOver) {
                        animState = 0;
                        setScreen((byte) 27);
                    } else {
                        animState = 0;
                        setScreen((byte) 20);
                    }
                }
                if (actionType == 1) {
                    drawSprite(canvas, cursorImages, cursorFlags, 1, 0 + 30, 0 + 180, false);
                } else if (actionType == 2) {
                    drawSprite(canvas, cursorImages, cursorFlags, 2, 0 + 30, 0 + 180, false);
                }
                AnimationPlayer.setOffset(9, 320 - 16);
                break;
            case 32:
                paintRadar(canvas);
                if (checkpoint >= 12) {
                    AnimationPlayer.setOffset(11, 320 - 16);
                }
                break;
            case 33:
                Game.fillScreen(canvas, 0);
                bigSprite.draw(canvas, 120 - (bigSprite.width >> 1), 0 + 28);
                loadShape(angle);
                rotateShape(stats[playerOrder[activeIndex]][0] == 0 ? (byte) 1 : (byte) 0);
                for (int ii = 0; ii < 9; ii++) {
                    int ix = (bodyPositions[ii + 2][0] >> 16) / 100;
                    int iy = -((bodyPositions[ii + 2][1] >> 16) / 100);
                    canvas.setColor(255, 0, 0);
                    canvas.setClip(0, 0, 240, 320);
                    fontSmall.draw(canvas, 120 + ix - (fontSmall.width >> 1), 0 + 28 + (bigSprite.height >> 1) + iy - (fontSmall.height >> 1));
                }
                break;
            default:
                break;
        }
        if (4 == AnimationPlayer.activeItem2) {
            AnimationPlayer.setOffset(10, 11);
        }
    }

    // Keeps positions 2..10 within +/-5400 (16.16 fixed point).
    private static void clampAngles() {
        int ii;
        for (ii = 0; ii < 9; ii++) {
            if (bodyPositions[ii + 2][0] >> 16 > 5400) bodyPositions[ii + 2][0] = 353894400;
            if (bodyPositions[ii + 2][0] >> 16 < -5400) bodyPositions[ii + 2][0] = -353894400;
            if (bodyPositions[ii + 2][1] >> 16 > 5400) bodyPositions[ii + 2][1] = 353894400;
            if (bodyPositions[ii + 2][1] >> 16 < -5400) bodyPositions[ii + 2][1] = -353894400;
        }
    }

    private static void paintWheels(Graphics canvas) {
        canvas.setClip(0, 0, 240, 320);
        canvas.setClip(0, 0, 240, 320);

        if (iconB == 2 || iconB == 4 || iconB == 6 || iconB == 5 || iconB == 7 || iconB == 8) return;

        drawSprite(canvas, imgBackL, dataBackL, 0, 0 + 26, 0 + 270, false);

        // Bars move step by step towards twice their target value
        if (currentX < level * 2) {
            currentX += stepSize;
        } else if (currentX > level * 2) {
            currentX -= stepSize;
        }
        canvas.setClip(0, 0, 0 + 26 + currentX - 5, 320);
        if (level < 13 || blinkCounter <= 1) {
            drawSprite(canvas, imgBackL, dataBackL, 1, 0 + 26, 0 + 270, false);
        }

        if (currentY < extraDelay * 2) {
            currentY += stepSize;
        } else if (currentY > extraDelay * 2) {
            currentY -= stepSize;
        }
        canvas.setClip(0, 0, 0 + 26 + currentY - 5, 320);
        if (extraDelay < 13 || blinkCounter <= 1) {
            drawSprite(canvas, imgBackL, dataBackL, 2, 0 + 26, 0 + 270, false);
        }

        if (alertLevel == 0) {
            canvas.setClip(0, 0, 0 + 36, 320);
        } else if (alertLevel == 2) {
            canvas.setClip(0, 0, 0 + 52, 320);
        } else if (alertLevel == 1) {
            canvas.setClip(0, 0, 0 + 26, 320);
        }
        if (difficulty2 <= 0 || difficulty2 == 6) {
            canvas.setClip(0, 0, 0, 0);
        }
        drawSprite(canvas, imgBackL, dataBackL, 3, 0 + 26, 0 + 270, false);
    }

    // Mini-map: background, one dot per tracked position and the ball with its shadow.
    private static void paintRadar(Graphics canvas) {
        canvas.setClip(0, 0, 240, 320);
        if (iconB == 2 || iconB == 4 || iconB == 5 || iconB == 6 || iconB == 7 || iconB == 8) {
            if (iconB != 6 || (AnimationPlayer.variant != 7 && AnimationPlayer.variant != 7)) return;
        }

        fontBig.draw(canvas, 208 - fontBig.width / 2 - 18, 270 - fontBig.height / 2);

        for (int j = 0; j < 11; j++) {
            int px = (bodyPositions[j][0] >> 16) / 68 >> 1;
            int py = -((bodyPositions[j][1] >> 16) / 68 >> 1);
            canvas.setColor(0x800000);
            canvas.setClip(0, 0, 240, 320);
            canvas.fillRect(190 + px - 1, 270 + py - 1, 3, 3);
            canvas.setColor(0xFF0000);
            canvas.fillRect(190 + px, 270 + py, 1, 1);
        }

        // Ball outside the map area is not drawn
        if ((ballState[0] >> 16) >= (5*1080) || (ballState[0] >> 16) <= (-5*1080) || (ballState[1] >> 16) >= (5*1080) || (ballState[1] >> 16) <= (-5*1080)) return;
        if ((animFrame2 == 2 && explodeTimer >= 11)
                || (animFrame2 == 1 && explodeTimer >= 14)) {
            if (!fieldVisible && !alerted) return;
        }
        int ballMapW = (ballState[0] >> 16) / 68 >> 1;
        int ballMapOffset = -((ballState[1] >> 16) / 68 >> 1);
        // Shadow offset grows with the ball's height, against its direction of travel
        int zOff = (ballState[2] >> 16) / 100;
        if (zOff < 0) zOff = 0;
        if (zOff > 4) zOff = 4;
        int dirX = (ballState[3] > 0) ? -zOff : (ballState[3] < 0) ? zOff : 0;
        int dirY = (ballState[4] < 0) ? -zOff : (ballState[4] > 0) ? zOff : 0;
        canvas.setColor(0x000000);
        canvas.fillRect(190 + ballMapW - 1 + dirX, 270 + ballMapOffset - 1 + dirY, 3, 3);
        ballMapW = (ballState[0] >> 16) / 68 >> 1;
        ballMapOffset = -((ballState[1] >> 16) / 68 >> 1);
        canvas.setColor(0xFFFFFF);
        canvas.fillRect(190 + ballMapW - 1, 270 + ballMapOffset - 1, 3, 3);
    }

   private static byte bounceCount;
   private static byte throwStage;
   private static byte scrollStep = 0;
   private static byte subTicks;
   private static boolean inAir;
   private static boolean boosting;
   private static boolean onGround;
   private static Image[] shieldFrames;
   private static byte[] shieldFrameIds;

   private static void paintIntro(Graphics g2) {
      try {
         if (bounceCount > 9) {
            bounceCount = 0;
         }

         titleBanner.draw(g2, 0, 0);
         g2.setClip(0, 0, 240, 320);
         if (mode != 32) {
            drawSprite(g2, imgBackD, dataBackD, 0, 120, 160, false);
            if (scrollStep < 0) {
               scrollStep = 0;
            }

            if (scrollStep > 3) {
               scrollStep = 0;
            }

            if (rankMax == 3) {
               g2.setClip(0, 0, 240, 320);
               drawSprite(g2, imgBackD, dataBackD, scrollStep, 120, 160, false);
            }

            drawPowerups(g2);
            if ((!inAir && !onGround || throwStage == 12) && animA > 120 - (board.width >> 1) && animA < 120 + (board.width >> 1) && animB > 160 - (board.height >> 1) && animB < 160 + (board.height >> 1) && animA > 160 && animA < 91) {
               drawAim(g2);
            }
         }

         fontTitle.draw(g2, 120 - (fontTitle.width >> 1), 6);
         if (ended) {
            drawSprite(g2, iconSprites, dataBackE, bounceCount + 10, baseX, 70, false);
            drawSprite(g2, iconSprites, dataBackE, bounceCount, baseY, 80, false);
         } else {
            drawSprite(g2, iconSprites, dataBackE, bounceCount, baseX, 70, false);
            drawSprite(g2, iconSprites, dataBackE, bounceCount + 10, baseY, 80, false);
         }

         if (difficulty3 != 1) {
            return;
         }

         if (bossDefeated) {
            AnimationPlayer.drawLabel(g2, 120, 37, 0, 0, 326, 0, 17);
         } else if (!bossDefeated) {
            if (!canFlip) {
               AnimationPlayer.drawLabel(g2, 120, 37, 0, 0, 326, 0, 17);
            } else {
               AnimationPlayer.drawLabel(g2, 120, 37, 0, 0, 326, 1, 17);
            }
         }
      } catch (Exception ignored) {
      }

   }

   private static void paintIntroAlt(Graphics g2) {
      if (bounceCount > 9) {
         bounceCount = 0;
      }

      titleBanner.draw(g2, 0, 0);
      fontTitle.draw(g2, 120 - (fontTitle.width >> 1), 6);
      if (ended) {
         drawSprite(g2, iconSprites, dataBackE, bounceCount + 10, baseX, 70, false);
         drawSprite(g2, iconSprites, dataBackE, bounceCount, baseY, 80, false);
      } else {
         drawSprite(g2, iconSprites, dataBackE, bounceCount, baseX, 70, false);
         drawSprite(g2, iconSprites, dataBackE, bounceCount + 10, baseY, 80, false);
      }

      if (difficulty3 == 1) {
         if (!bossDefeated) {
            if (bossDefeated) {
               return;
            }

            if (!canFlip) {
               AnimationPlayer.drawLabel(g2, 120, 37, 0, 0, 326, 0, 17);
               return;
            }

            AnimationPlayer.drawLabel(g2, 120, 37, 0, 0, 326, 1, 17);
         } else {
            AnimationPlayer.drawLabel(g2, 120, 37, 0, 0, 326, 0, 17);
         }

      }
   }

   private static void drawBoss(Graphics g2) {
      board.draw(g2, 120 - (board.width >> 1), 160 - (board.height >> 1) + 0);
      g2.setClip(0, 0, 240, 320);
      drawSprite(g2, endSprites, dataBackJ, bossX, 32, 48, false);
      g2.setClip(0, 0, 240, 320);
      drawSprite(g2, bonusSprites, bonusIndices, explodeTimer, 120, 125, false);
      int halfWidth = board.width >> 1;
      if (animE > 120 - halfWidth + 41) {
         g2.setGrayScale(255);
         g2.fillRect(animE, animF, 3, 3);
      }

   }

   private static void paintBackdrop(Graphics g2) {
      try {
         g2.setClip(0, 0, 240, 320);
         drawSprite(g2, imgBackD, dataBackD, 0, 120, 160, false);
         int halfWidth = board.width >> 1;
         g2.setClip(82, 118, 76, 84);
         drawSprite(g2, imgBackG, dataBackG, 1, 120, 160 - halfWidth + 10, false);
         drawSprite(g2, imgBackG, dataBackG, animState, 120, 160 - halfWidth + 10, false);
      } catch (Exception ignored) {
      }

   }

   private static void drawPowerups(Graphics g2) {
      g2.setClip(0, 0, 240, 320);
      drawSprite(g2, shieldFrames, shieldFrameIds, throwStage + drawY, 120, 110, false);
   }

   private static void stepState(byte phase) {
      ++subTicks;
      if (subTicks > 2) {
         subTicks = 0;
         if (phase == 3) {
            ++scrollStep;
         }

         ++throwStage;
      }

      switch(phase) {
         case 0:
            if (throwStage > 4) {
               throwStage = 4;
            }

            if (throwStage == 4) {
               rankMax = 4;
            }

            if (throwStage < 0) {
               throwStage = 0;
            }
            break;
         case 1:
            if (throwStage > 8) {
               throwStage = 5;
            }

            if (throwStage == 8) {
               rankMax = 2;
            }

            if (throwStage < 5) {
               throwStage = 5;
            }
            break;
         case 2:
            if (throwStage >= 12) {
               throwStage = 12;
            }

            if (throwStage < 9) {
               throwStage = 9;
            }
            break;
         case 3:
            if (throwStage < 13) {
               throwStage = 13;
            }

            if (throwStage > 18) {
               throwStage = 13;
            }
            break;
         case 4:
            if (throwStage >= 23) {
               throwStage = 23;
            }

            if (throwStage < 19) {
               throwStage = 19;
            }
      }

   }

   private static void paintTrail(Graphics g2) {
      if (ballState[2] >> 16 > 63 && ballState[1] >> 16 < 1005 && (animFrame2 != 2 || explodeTimer <= 8 || ballState[0] >> 16 > 48)) {
         if (animFrame2 == 1 && explodeTimer >= 13) {
            return;
         }

         drawBallShadow(g2);
      }
   }

   private static void paintScene(Graphics g2) {
      int sideOffset = 0;
      if (stats[playerOrder[activeIndex]][0] != 0) {
         sideOffset = 63;
      }

      drawBackground(g2);
      if (iconB == 2 || iconB == 3 || iconB == 4 || iconB == 6 && AnimationPlayer.variant != 7 || iconB == 5 || iconB == 7 || iconB == 8) {
         overlaySprite.draw(g2, 0, 0);
      }

      if ((iconB == 2 || iconB == 4 && AnimationPlayer.variant == 0) && mode != 14) {
         int[] pointerPos = projectPoint(aimOffset[0], 1005, 0);
         if (sideOffset == 63) {
            pointerPos[0] -= 16;
         }

         fontLarge.draw(g2, pointerPos[0], pointerPos[1]);
      }

      int fireFrame = 0;
      if (baseLevel >= 20 && baseLevel < 30) {
         fireFrame = 1;
      }

      if (baseLevel >= 30 && baseLevel < 40) {
         fireFrame = 2;
      }

      if (baseLevel >= 40) {
         fireFrame = 3;
      }

      if (baseLevel >= 10) {
         drawSprite(g2, imgExtraE, dataExtraE, fireFrame, 120, 160, false);
      }

      if (iconB != 2 && iconB != 4 && iconB != 6) {
         int[] heroPos = projectPoint(stats[playerOrder[activeIndex]][0] == 0 ? -90 : 90, 845, 0);
         if (iconB != 2 && iconB != 3 && iconB != 5 && iconB != 7 && iconB != 8) {
            if (fieldVisible) {
               drawSprite(g2, bonusSprites, bonusIndices, 29, heroPos[0], heroPos[1] + 0, false);
            } else {
               if (explodeTimer > 14 && explodeTimer != 28 && explodeTimer != 29) {
                  explodeTimer = 0;
               }

               drawSprite(g2, bonusSprites, bonusIndices, explodeTimer + menuIndex, heroPos[0], heroPos[1] + 0, false);
            }
         }
      }

      int cannonFrame = blinkFrame;
      if (animStep == 1) {
         cannonFrame = blinkFrame + 63;
      }

      // the stumps and both batsmen are drawn before or after the ball depending on the ball's depth
      if (ballState[1] >> 16 < 1005) {
         drawTargetMarkers(g2);
         g2.setClip(0, 0, 240, 320);
         int[] turretPos = projectPoint(baseOffset, 745, 0);
         drawSprite(g2, boardSprites, boardIndices, actionCode + sideOffset, turretPos[0], turretPos[1] + 5, false);
         int[] basePos = projectPoint(100, -886, 0);
         drawSprite(g2, boardSprites, boardIndices, cannonFrame, basePos[0] - 40, basePos[1] - 85, false);
      }

      if ((animFrame2 != 2 || explodeTimer <= 8 || ballState[0] >> 16 > 48) && (animFrame2 != 1 || explodeTimer < 13)) {
         drawBallShadow(g2);
      }

      if (ballState[1] >> 16 > 1005) {
         drawTargetMarkers(g2);
         g2.setClip(0, 0, 240, 320);
         int[] turretPos = projectPoint(baseOffset, 745, 0);
         drawSprite(g2, boardSprites, boardIndices, actionCode + sideOffset, turretPos[0], turretPos[1] + 5, false);
         int[] basePos = projectPoint(100, -886, 0);
         drawSprite(g2, boardSprites, boardIndices, cannonFrame, basePos[0] - 40, basePos[1] - 85, false);
      }

   }

   private static void paintFlag(Graphics g2) {
      int[] flagPos = projectPoint(0, 0, 0);
      if (iconB != 2 && iconB != 4 && iconB != 6 && iconB != 5 && iconB != 7 && iconB != 8) {
         drawSprite(g2, imgBackG, dataBackG, animState, flagPos[0], flagPos[1] - 30, false);
      }
   }

   private static void drawBallShadow(Graphics g2) {
      if (ballY >= -1128 && (aiMode == 0 && animFrame > 11 || aiMode == 1 && animFrame > 22) || mode >= 17 || bgmPending && mode == 15) {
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

   private static void drawAim(Graphics g2) {
      int shadowX = 0;
      int shadowY = 0;

      try {
         switch(drawY) {
            case 0:
               shadowX = animA - 5;
               shadowY = animB + 5;
               break;
            case 24:
               shadowX = animA - 5;
               shadowY = 133;
               break;
            case 48:
               shadowX = animA + 5;
               shadowY = animB + 5;
               break;
            case 72:
               shadowX = animA - 5;
               shadowY = 136;
         }

         if (ballState[2] >> 16 > 125) {
            g2.setGrayScale(0);
            g2.fillArc(shadowX, shadowY, 3, 3, 0, 360);
         }

         g2.setGrayScale(255);
         g2.fillArc(animA, animB, 3, 3, 0, 360);
      } catch (Exception ignored) {
      }

   }

   private static void updateBall() {
      if (resetFlag && (!onGround && !inAir || boosting)) {
         animA += animC;
         animB += animD;
      }

   }

   private static int[] lookupPoint(byte index, int step, byte side) {
      int[] point = new int[]{0, 0};

      for(int k = 0; k < 2; ++k) {
         point[k] = cellIndex[index * 8 + side * 2 + step * 4 + k];
      }

      if (difficulty3 == 1) {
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
         if (count == -1) {
            count = (int)System.currentTimeMillis();
         }

         return true;
      } else {
         return false;
      }
   }

   private static void updateShot() {
      int[] screenPos = projectPoint(ballState[0] >> 16, ballState[1] >> 16, ballState[2] >> 16);
      if (screenPos[0] >= 0 && screenPos[0] <= 240 && screenPos[1] >= 0 && screenPos[1] <= 320) {
         updateState();
      } else if (iconB == 2 || iconB == 4 || iconB == 6 || iconB == 5 || iconB == 7 || iconB == 8) {
         if (alerted && iconB == 6 && AnimationPlayer.variant == 7) {
            placeAnim(screenPos[0], screenPos[1]);
            int peak = ballState[2];

            for(int rise = ballState[5]; rise > 0; rise -= 32768) {
               peak += rise;
            }

            computeTrajectory(peak > 250 ? 250 : 0);
            findNearestPoints();
            lastScanTick = frameCount;
            setScreen((byte)30);
         } else {
            if (fieldVisible && animState >= 9) {
               setScreen((byte)20);
            } else {
               setScreen((byte)20);
            }

         }
      } else if (alerted) {
         placeAnim(screenPos[0], screenPos[1]);
         int peak = ballState[2];

         for(int rise = ballState[5]; rise > 0; rise -= 32768) {
            peak += rise;
         }

         computeTrajectory(peak > 250 ? 250 : 0);
         findNearestPoints();
         lastScanTick = frameCount;
         setScreen((byte)30);
      } else {
         if (fieldVisible && animState >= 9) {
            if (fontStep > -1 && actionCode >= SOUND_QUEUE[fontStep] || fontStep < 0) {
               advanceRound();
            }

         } else if ((animFrame2 == 2 && explodeTimer >= 11 || animFrame2 == 1 && explodeTimer >= 14) && (hasShield && animState >= 6 || !hasShield)
               && (fontStep > -1 && actionCode >= SOUND_QUEUE[fontStep] || fontStep < 0) && --bannerLevel < -1) {
            if (difficulty2 > 0 && difficulty2 != 6 || isOver || hasShield) {
               adjustDelta(1, -1);
               setScreen((byte)20);
            } else {
               setScreen((byte)27);
            }
         }
      }
   }


    static {
        baseOffset = 0;
        aimOffset = new int[]{0, 0};
        aimVelocity = new int[]{0, 0};

        lineCounts = new int[]{0, 0};
        dirty = false;
        difficulty2 = 6;

        baseLevel = 0;
        musicPlaying = false;
        ballSlot = 4;
        animStep = 1;
        gravityLimit = 30;
        moveQueued = false;
        canFlip = true;
        activeIndex = 0;
        playerOrder = new int[]{0, 1};
        counters = new int[]{0, 0};
        combo = 0;
        rankMax = 3;
        angle = 0;
        hits = new int[]{0, 0};
        counts = new byte[]{0, 0};
        kills = new byte[]{0, 0};
        shotCount = 0;
        extraPoints = new int[]{0, 0};
        currentCell = -1;
        fontIndexB = -1;
        colorSet = 0;
        ballState = null;
        bgmPending = false;
        distance = 1;
        delayTicks = 4;
        hitAnnounced = false;
        gameOver = false;
        lastMenuItem = -1;
        gameStarted = false;
        horizonY = 240;
        alphaA = -70;
        alphaB = -70;
        bobStep = 6;
        alarmOn = false;
        alarmLevel = 5;
        blinkCounter = 3;
        alarms = null;
        lastTouch = 0;
        startTickB = 0;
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
            if (!DemoManager.isDemoMode() || baseLevel < 3) {
                blinkFlag = !blinkFlag;
                if (--blinkCounter < 0) {
                    blinkCounter = 2;
                }
                try {
                    switch (mode) {
                        case 1:
                            updateSwingIdle();
                            break;
                        case 8:
                            if (!alarmOn) {
                                if (alphaB < 16) {
                                    alphaB += bobStep;
                                } else if (alphaB > 20) {
                                    alphaB = 20;
                                }
                            } else if (alphaB > -70) {
                                alphaB += bobStep;
                            } else if (alphaB <= -70) {
                                alphaB = -70;
                            }
                            if (alphaB >= 16 && (int) System.currentTimeMillis() - startTickB >= 2000) {
                                alarmOn = true;
                                bobStep = -6;
                            }
                            if (alarmOn && alphaB <= 60) {
                                if (alphaA < 16) {
                                    alphaA += 6;
                                } else if (alphaA > 20) {
                                    alphaA = 20;
                                }
                            }
                            actionCode = (byte) 45;
                            updateAnimTimers();
                            tickAnimation();
                            updateCounters();
                            break;
                        case 10:
                            updateAnimTimers();
                            tickAnimation();
                            updateCounters();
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
                            step(true);
                            ++explodeTimer;
                            if (explodeTimer > 2) {
                                explodeTimer = 2;
                            }
                            if (ballY >= -2128) {
                                updateTilt();
                            }
                            updateAnimTimers();
                            tickAnimation();
                            updateCounters();
                            break;
                        case 12:
                            if (alphaA < 16) {
                                alphaA += 6;
                            }
                            if (alphaA >= 16 && (int) System.currentTimeMillis() - lastTouch >= 5000) {
                                setScreen((byte) 14);
                                Game.state = 100;
                            }
                            break;
                        case 14:
                            if (!alarmOn) {
                                if (alphaB < 16) {
                                    alphaB += bobStep;
                                } else if (alphaB > 20) {
                                    alphaB = 20;
                                }
                            } else if (alphaB > -70) {
                                alphaB += bobStep;
                            } else if (alphaB <= -70) {
                                alphaB = -70;
                            }
                            if (alphaB >= 16 && (int) System.currentTimeMillis() - startTickB >= 2000) {
                                alarmOn = true;
                                bobStep = -6;
                            }
                            if (alarmOn && alphaB <= 60) {
                                if (alphaA < 16) {
                                    alphaA += 6;
                                } else if (alphaA > 20) {
                                    alphaA = 20;
                                }
                            }
                            updateAnimTimers();
                            tickAnimation();
                            updateCounters();
                            int emptySlot = stats[playerOrder[activeIndex]][0] == 0 ? 1 : 0;
                            if (iconB != 2 && iconB != 4 && iconB != 6 && iconB != 5 && iconB != 7 && iconB != 8 || difficulty3 != 1) {
                                boolean placed = false;
                                while (!placed) {
                                    direction = (byte) Game.random(4);
                                    placed = loadShape2(direction);
                                }
                                byte jitter = (byte) Game.random(25 - (cellDefs[currentCell][2] >> 2));
                                aimOffset = lookupPoint(ballSlot, emptySlot, animStep);
                                aimOffset[0] += jitter;
                                aimOffset[1] += jitter;
                            } else {
                                direction = (byte) Game.random(4);
                                loadShape2(direction);
                                aimOffset = lookupPoint(ballSlot, emptySlot, animStep);
                            }
                            if (difficulty3 == 1) {
                                if (alphaA < 16) {
                                    break;
                                }
                                if (--gravityLimit < 0) {
                                    gravityLimit = 30;
                                } else {
                                    break;
                                }
                            }
                            setScreen((byte) 16);
                            animFrame = 0;
                            break;
                        case 15:
                            if (animOffset < 240) {
                                animOffset += 8;
                            } else if (horizonY > 120) {
                                horizonY -= 8;
                            }
                            if (--alarmLevel < 0) {
                                alarmLevel = 8;
                            }
                            if ((int) System.currentTimeMillis() - count >= 1000 && count != -1) {
                                setScreen(difficulty2 == 6 && !hasShield && !isOver ? (byte) 27 : 20);
                            }
                            elapsedCount++;
                            if (animOffset >= 240) {
                                elapsedCount = 0;
                                ++explodeTimer;
                                if (explodeTimer > 2) {
                                    explodeTimer = 2;
                                }
                                updateAnimTimers();
                                tickAnimation();
                                updateCounters();
                                frameCount = 0;
                                if (--gravityLimit < 2 && !bgmPending) {
                                    step(false);
                                }
                                if (bgmPending && !isOffScreen()) {
                                    updateBody();
                                }
                                if (ballState[1] == alarms[1]) {
                                    fontStep = (byte) alarms[3];
                                    actionCode = (byte) alarms[4];
                                    if (alarms[5] == 1) {
                                        comboBreak = true;
                                    }
                                }
                                if (!alerted) {
                                    if (fontStep > -1) {
                                        updateThreatLevel();
                                        updateAnimFrame();
                                    }
                                    checkHit();
                                }
                            }
                            break;
                        case 16:
                            ++explodeTimer;
                            if (explodeTimer > 2) {
                                explodeTimer = 2;
                            }
                            if (ballY >= -2128) {
                                updateTilt();
                            }
                            updateAnimTimers();
                            step(false);
                            tickAnimation();
                            updateCounters();
                            if ((iconB == 2 || iconB == 4) && difficulty3 == 1 && AnimationPlayer.variant == 0 && baseOffset <= aimOffset[0] && baseOffset >= aimOffset[0] - 13) {
                                flagged = true;
                            }
                            break;
                        case 17:
                            if (difficulty3 == 0 || fontStep < 0 && bonusUsed) {
                                chooseMove();
                            }
                            updateAnimTimers();
                            if (!fieldVisible) {
                                tickAnimation();
                            }
                            updateCounters();
                            if (animFrame2 == 2 && explodeTimer > 2 || animFrame2 == 1 && explodeTimer >= 8) {
                                updateBody();
                            } else {
                                updateBody();
                            }
                            if (!alerted) {
                                if (fontStep > -1) {
                                    updateAnimFrame();
                                }
                                checkHit();
                            }
                            checkRoundStart();
                            advanceTimer();
                            if (fieldVisible) {
                                updateParticles();
                                updateAnimFrame();
                            }
                            if (isOver) {
                                updateAnimFrame();
                            }
                            projectPoint(ballState[0] >> 16, ballState[1] >> 16, ballState[2] >> 16);
                            updateShot();
                            break;
                        case 18:
                            if (animFrame2 == 2 && explodeTimer > 2 || animFrame2 == 1 && explodeTimer >= 8) {
                                updateBody();
                            } else {
                                updateBody();
                            }
                            if (fontStep < 0 && bonusUsed && difficulty3 != 0) {
                                chooseMove();
                            }
                            if (!fieldVisible) {
                                tickAnimation();
                            }
                            updateCounters();
                            if (!alerted) {
                                if (fontStep > -1) {
                                    updateThreatLevel();
                                    updateAnimFrame();
                                }
                                checkHit();
                            }
                            updateAnimTimers();
                            checkRoundStart();
                            advanceTimer();
                            if (fieldVisible) {
                                updateParticles();
                                updateAnimFrame();
                            }
                            if (isOver) {
                                updateAnimFrame();
                            }
                            projectPoint(ballState[0] >> 16, ballState[1] >> 16, ballState[2] >> 16);
                            updateShot();
                            break;
                        case 20:
                            restartGame();
                            break;
                        case 21:
                            updateBody();
                            updateAnimTimers();
                            int hitElapsed = frameCount - lastHitTick;
                            if (animFrame < 34) {
                                animFrame = 34;
                            }
                            ++animStep2;
                            if (animStep2 > 2) {
                                animStep2 = 0;
                                ++animFrame;
                            }
                            if (animFrame > 38) {
                                animFrame = 38;
                            }
                            if (hitElapsed >= 20) {
                                setScreen((byte) 22);
                            }
                            break;
                        case 22:
                            lastHitTick = frameCount;
                            byte nextScreen;
                            if (autoMode) {
                                enemyHp[side][playerOrder[activeIndex]] = 0;
                                enemyX[side][playerOrder[activeIndex]] = 3;
                                counts[1 - side]++;
                                boolean[] slots;
                                int base;
                                int offset;
                                if (6 - difficulty2 == 0) {
                                    slots = flags;
                                    base = 6;
                                    offset = difficulty2;
                                } else {
                                    slots = flags;
                                    base = 6 - difficulty2;
                                    offset = 1;
                                }
                                slots[base - offset] = true;
                                kills[side]++;
                                lastSide = activeIndex;
                                autoMode = false;
                                nextScreen = difficulty2 == 1 ? (byte) 27 : (byte) 20;
                            } else {
                                nextScreen = difficulty2 == 1 ? (byte) 27 : (byte) 20;
                            }
                            currentSide = nextScreen;
                            if (animFrame < 34) {
                                animFrame = 34;
                            }
                            if (animStep2 > 2) {
                                animStep2 = 0;
                                ++animFrame;
                            }
                            if (animFrame > 38) {
                                animFrame = 38;
                            }
                            setScreen((byte) 24);
                            break;
                        case 24:
                            updateBody();
                            if (!alerted) {
                                updateAnimTimers();
                            }
                            updateParticles();
                            if ((int) System.currentTimeMillis() - lastMenuItem < 1500) {
                                lastHitTick = frameCount;
                                break;
                            }
                            int waitElapsed;
                            if ((waitElapsed = frameCount - lastHitTick) >= 50 || hitAnnounced && !autoMode) {
                                if (mode == 24 && kills[side] > 9) {
                                    baseLevel = colorSet;
                                    difficulty2 = 1;
                                    currentSide = 27;
                                }
                                if (hitAnnounced && !autoMode || mode != 24 || enemyHp[side][playerOrder[lastSide]] == 0) {
                                    lastHitTick = frameCount;
                                    if (hitAnnounced && !autoMode && mode == 24 && !gameStarted) {
                                        setScreen((byte) 25);
                                    } else {
                                        advanceRound();
                                    }
                                } else {
                                    lastHitTick = frameCount;
                                }
                            }
                            if (mode == 24 && !gameStarted && (!hitAnnounced || autoMode)) {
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
                                if ((int) System.currentTimeMillis() - count >= 4000 && count != -1) {
                                    WireframeRenderer.setMode((byte) 1);
                                    lockedIndex = -1;
                                    setScreen((byte) 25);
                                    count = -1;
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
                                    if ((int) System.currentTimeMillis() - count >= 4000) {
                                        autoMode = false;
                                        hitAnnounced = false;
                                        lockedIndex = -1;
                                        gameOver = false;
                                        count = -1;
                                        if (lastLevel == 5 || lastLevel == 6) {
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
                            if (frameCount > 20 && lockedIndex <= mapHeight) {
                                if (hitAnnounced) {
                                    setScreen((byte) 25);
                                } else {
                                    setScreen((byte) 25);
                                }
                            } else {
                                if (!hitAnnounced) {
                                    WireframeRenderer.lane = 6;
                                }
                                setScreen((byte) 25);
                            }
                            break;
                        case 27:
                            if (iconB == 2 || iconB == 4 || iconB == 6 || iconB == 9 || iconB == 5 || iconB == 7 || iconB == 8 || !AnimationPlayer.enabled) {
                                setScreen((byte) 20);
                                break;
                            }
                            fontIndexB = currentCell;
                            setScreen((byte) 25);
                            break;
                        case 30:
                            clampAngles();
                            updateBody();
                            checkThrowHit();
                            updateState2();
                            stepState(rankMax);
                            updateBall();
                            updateSwing();
                            if (fadeLevel == 1 || boostActive) {
                                distance += delayTicks;
                            }
                            if (animA < 180 && animA > 71 || checkpoint > 9 || boostCharged && checkpoint == 7) {
                                if (difficulty3 == 0) {
                                    if (distance > 110) {
                                        distance = 110;
                                        break;
                                    }
                                } else if (distance > 35) {
                                    distance = 35;
                                    break;
                                }
                            }
                            break;
                        case 31:
                            clampAngles();
                            updateAnimFrame();
                            break;
                        case 32:
                            clampAngles();
                            updateMotion();
                            if (!musicPlaying) {
                                updateSwing();
                            }
                            if ((explodeTimer >= 27 && !bossDefeated && !isOver && !flags[6 - difficulty2]) || musicPlaying) {
                                musicPlaying = true;
                                if ((int) System.currentTimeMillis() - count >= 3000) {
                                    count = -1;
                                    musicPlaying = false;
                                    enemyHp[side][playerOrder[activeIndex]] = 0;
                                    enemyX[side][playerOrder[activeIndex]] = 4;
                                    Game.playSound(5, 7);
                                    kills[side]++;
                                    hits[side] -= shotCount;
                                    cellInfo[1 - side][currentCell * 4 + 2] -= shotCount;
                                    balances[side][playerOrder[combo]] -= shotCount;
                                    counts[1 - side]++;
                                    if (6 - difficulty2 > 0) {
                                        flags[6 - difficulty2 - 1] = true;
                                    }
                                    lastSide = activeIndex;
                                    setDelta(13, 6);
                                    advanceRound();
                                }
                            } else if (explodeTimer == 25 && bossDefeated) {
                                int swingElapsed = frameCount - lastHitTick;
                                if (!dirty && shotCount > 0) {
                                    history[activeIndex][lineCounts[activeIndex]][2] = colorPalette[shotCount - 1];
                                    lineCounts[activeIndex]++;
                                    dirty = true;
                                    adjustDelta(-1, 1);
                                }
                                if (swingElapsed > 2000) {
                                    advanceRound();
                                }
                            }
                            final int halfWidth = board.width >> 1;
                            if (((explodeTimer + 1 > 25 && bossDefeated && animE <= 120 - halfWidth + 41) || comboCount > 9) && (int) System.currentTimeMillis() - count >= 1000 && count != -1) {
                                explodeTimer = 0;
                                setScreen(difficulty2 == 6 && !hasShield && !isOver ? (byte) 27 : 20);
                                break;
                            }
                            break;
                    }
                } catch (Exception ex) {
                }
                if (--bonusX <= 0) {
                    bonusX = 2;
                    handleKey(Game.keyCode);
                }
                ++frameCount;
            } else {
                Game.state = 40;
            }
        }
    }

    private static void advanceRound() {
        currentSide = iconB != 2 && iconB != 4 && iconB != 6 && iconB != 9 && iconB != 5 && iconB != 7 && iconB != 8 && AnimationPlayer.hintsEnabled
                ? difficulty2 == 6 && !hasShield && !isOver ? (byte) 27 : (byte) 7 : (byte) 20;
        setScreen(AnimationPlayer.hintsEnabled ? (byte) 6 : (byte) 20);
    }

    // Remembers the current screen so it can be resumed after screen 28.
    public static void showPause() {
        currentSide = mode;
        setScreen((byte) 28);
    }

    public static int[] getBallPosition() {
        return new int[]{ballState[0], ballState[1], ballState[2]};
    }

    private static void updateSwing() {
        try {
            if (difficulty3 == 0 && bossDefeated && rankMax != 4 && rankMax != 2 && (frameCount - lastSwingTick >= 15 || shotCount == 0)) {
                bossActive = true;
                activeIndex = 1 - activeIndex;
                bossDefeated = false;
            }
            if (flipSign < 0 && baseX < baseY || flipSign > 0 && baseX > baseY) {
                canFlip = false;
            }
            if (baseX < 65 || baseX > 170) {
                if (!bossDefeated && alerted && !moveQueued) {
                    hits[side]++;
                    balances[side][playerOrder[combo]]++;
                    shotCount++;
                    cellInfo[1 - side][currentCell * 4 + 2]++;
                    byte[] slots;
                    int base;
                    byte offset;
                    if (6 - difficulty2 - 1 > -1) {
                        slots = ballCount;
                        base = 6 - difficulty2;
                        offset = 1;
                    } else {
                        slots = ballCount;
                        base = 6;
                        offset = difficulty2;
                    }
                    slots[base - offset]++;
                    history[activeIndex][lineCounts[activeIndex]][0] = (ballState[0] >> 16) / 100;
                    history[activeIndex][lineCounts[activeIndex]][1] = -((ballState[1] >> 16) / 100);
                }
                ended = !ended;
                bossDefeated = true;
                lastSwingTick = frameCount;
                canFlip = true;
                if (baseY < 65) {
                    baseY = 65;
                }
                if (baseY > 170) {
                    baseY = 170;
                }
                bossActive = false;
                flipSign = -flipSign;
                baseX += flipSign;
            }
            if (bossActive) {
                bossDefeated = false;
                bounceCount++;
                baseX += flipSign;
                baseY -= flipSign;
            }
        } catch (Exception ex) {
        }
    }

    private static void updateSwingIdle() {
        try {
            if (flipSign < 0 && baseX < baseY || flipSign > 0 && baseX > baseY) {
                canFlip = false;
            }
            if (baseX < 65 || baseX > 170) {
                ended = !ended;
                bossDefeated = true;
                lastSwingTick = frameCount;
                canFlip = true;
                if (baseY < 65) {
                    baseY = 65;
                }
                if (baseY > 170) {
                    baseY = 170;
                }
                bossActive = false;
                flipSign = -flipSign;
                baseX += flipSign;
            }
            if (bossActive) {
                bossDefeated = false;
                bounceCount++;
                baseX += flipSign;
                baseY -= flipSign;
            }
        } catch (Exception ex) {
        }
    }

    // Chooses start position and direction of the animation from the screen half of the point.
    private static void placeAnim(int x, int y) {
        int stepX;
        if (x < 120) {
            animA = 240;
            stepX = -4;
        } else {
            animA = 0;
            stepX = 3;
        }
        animC = stepX;
        drawY = 48;
        if (y < 160) {
            if (ballState[2] >> 16 > 127) {
                animB = 50;
                animD = 2;
            } else {
                animB = 50;
                animD = 3;
            }
            drawY = (byte) (drawY + 24);
        } else {
            if (x < 120) {
                animA += 40;
            }
            animB = 0;
            animD = 3;
        }
    }

    static {
        lastHitTick = 0;
        lastSwingTick = 0;
        lastChargeTick = 0;
        hitAnnounced = false;
    }
    public static int shotCount;
    private static boolean moveQueued;


    private static void chooseMove() {
        int n = 0;
        if (difficulty3 != 1) {
            switch (difficulty) {
                case 0: {
                    n = 150 + stats[playerOrder[activeIndex]][2] / 100 * 70;
                    break;
                }
                case 1: {
                    n = 150 + stats[playerOrder[activeIndex]][2] / 100 * 78;
                    break;
                }
                case 2: {
                    n = 150 + stats[playerOrder[activeIndex]][2];
                    break;
                }
            }
        } else {
            n = 150 + stats[playerOrder[activeIndex]][2];
        }
        int n2 = stats[playerOrder[activeIndex]][1];
        int n3 = 1000000;
        int n4 = -1;
        if (ballState[7] >> 16 < aimOffset[1] - n && ballState[1] >> 16 >= aimOffset[1] - n || bonusUsed) {
            int[] arrn2 = new int[]{
                    0, 0
            };
            int n5 = 0;
            int n6 = 0;
            // find the point pair closest to the aim position
            while (n5 < fontData.length) {
                if (stats[playerOrder[activeIndex]][0] == 0) {
                    arrn2[0] = fontData[n5] + baseOffset;
                } else {
                    arrn2[0] = -fontData[n5] + baseOffset;
                }
                arrn2[1] = fontData[n5 + 1];
                int n7 = sqrDistance(aimOffset[0], aimOffset[1], 0, arrn2[0], arrn2[1], 0);
                if (n7 < n3) {
                    n3 = n7;
                    n4 = n6;
                }
                ++n5;
                n5 = n5 + 1;
                ++n6;
            }
            if (difficulty3 == 0) {
                if (difficulty == 0) {
                    int n8 = Game.random(4);
                    if (n4 == 3 || n4 == 6 || n4 == 7 || n4 == 5) {
                        if (n8 == 0) {
                            n4 = 3;
                        } else if (n8 == 1) {
                            n4 = 6;
                        } else if (n8 == 2) {
                            n4 = 7;
                        } else {
                            n4 = 5;
                        }
                    }
                } else if (difficulty == 1 && (n4 == 3 || n4 == 6 || n4 == 7 || n4 == 5)) {
                    switch (Game.random(4)) {
                        case 0: {
                            n4 = 3;
                            break;
                        }
                        case 1: {
                            n4 = 6;
                            break;
                        }
                    }
                }
            }
            switch (n4) {
                case 0: {
                    actionCode = 20;
                    fontStep = 0;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 1: {
                    actionCode = 4;
                    fontStep = 1;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 2: {
                    actionCode = 15;
                    fontStep = 2;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 3: {
                    actionCode = 35;
                    fontStep = 3;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 4: {
                    actionCode = 35;
                    fontStep = 4;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 5: {
                    actionCode = 0;
                    fontStep = 5;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 6: {
                    actionCode = 10;
                    fontStep = 6;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 7: {
                    actionCode = 25;
                    fontStep = 7;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 8: {
                    actionCode = 30;
                    fontStep = 8;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 10: {
                    actionCode = 4;
                    fontStep = 10;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
            }
            int n9 = Game.random(100);
            int n10 = Game.random(100);
            if (mode == 18 && difficulty3 == 0) {
                alertLevel = n9 > n2 ? n10 > n ? 1 : 0 : n10 > n ? 2 : 0;
            }
            alarms[0] = ballState[0];
            alarms[1] = ballState[1];
            alarms[2] = ballState[2];
            alarms[3] = fontStep;
            alarms[4] = actionCode;
        }
    }

    private static int lastHitKey;

    private static void handleKey(int key) {
        switch (mode) {
            case 1:
                if (key == 16) {
                    if (bossDefeated) {
                        bossActive = true;
                        activeIndex = 1 - activeIndex;
                        bossDefeated = false;
                        break;
                    }
                    if (!bossDefeated && canFlip) {
                        activeIndex = 1 - activeIndex;
                        ended = !ended;
                        flipSign = -flipSign;
                        break;
                    }
                    return;
                }
                AnimationPlayer.changed = 1;
                AnimationPlayer.applyFlags(Game.keyCode & 0xff);
                return;
            case 2:
                if (key == 32) {
                    setScreen((byte) 3);
                    break;
                }
                AnimationPlayer.changed = 1;
                AnimationPlayer.applyFlags(Game.keyCode & 0xff);
                return;
            case 3:
            case 19:
                switch (key) {
                    case 32:
                        setScreen(cancelAction);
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
                lineCounts[activeIndex] = 0;
                Game.keyCode = 0;
                Game.clearKeys();
                setScreen(currentSide);
                return;
            case 8:
                switch (key) {
                    case 4:
                        animStep--;
                        if (animStep < 0) {
                            animStep = 1;
                        }
                        break;
                    case 8:
                        animStep++;
                        if (animStep > 1) {
                            animStep = 0;
                        }
                        break;
                    case 16:
                        setScreen(!autoMode2 ? (byte) 10 : (byte) 14);
                        break;
                    case 32:
                        if (difficulty3 == 0) {
                            autoPlay = !autoPlay;
                            autoMode2 = autoPlay;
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
                if (ballY >= -2128) {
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
                            if (level >= 13) {
                                switch (cellDefs[currentCell][4]) {
                                    case 1:
                                        aimOffset[0] = -86;
                                        aimOffset[1] = 691;
                                        break;
                                    case 2:
                                        ballSlot = 9;
                                        break;
                                    case 3:
                                        ballSlot = 6;
                                        break;
                                    default:
                                        break;
                                }
                                actionTaken = true;
                                setScreen((byte) 16);
                            }
                            break;
                        case 8192:
                            if (level >= 13) {
                                switch (cellDefs[currentCell][4]) {
                                    case 1:
                                        aimOffset[0] = -22;
                                        aimOffset[1] = 269;
                                        break;
                                    case 2:
                                        ballSlot = 10;
                                        break;
                                    case 3:
                                        ballSlot = 5;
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
                        int roll = Game.random(1, 100 - cellDefs[currentCell][2] + 1);
                        int randomAmount = (roll - 1) * ((Game.random(1, 2) << 1) - 3);
                        if (difficulty3 == 0) {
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
                if (difficulty3 == 1 && fontStep == -2 && key != 4 && key != 8) {
                    fontStep = -1;
                }
                switch (key) {
                    case 4:
                        if (difficulty3 == 1) {
                            baseOffset -= 12;
                            if (stats[playerOrder[activeIndex]][0] == 128) {
                                if (baseOffset > 52) {
                                    baseOffset = 52;
                                }
                                if (baseOffset < -62) {
                                    baseOffset = -62;
                                }
                            } else {
                                if (baseOffset < -52) {
                                    baseOffset = -52;
                                }
                                if (baseOffset > 58) {
                                    baseOffset = 58;
                                }
                            }
                            if (fontStep != -2) {
                                fontStep = -2;
                                actionCode = 44;
                                return;
                            }
                        }
                        break;
                    case 8:
                        if (difficulty3 == 1) {
                            baseOffset += 12;
                            if (stats[playerOrder[activeIndex]][0] == 128) {
                                if (baseOffset > 52) {
                                    baseOffset = 52;
                                }
                                if (baseOffset < -62) {
                                    baseOffset = -62;
                                }
                            } else {
                                if (baseOffset < -52) {
                                    baseOffset = -52;
                                }
                                if (baseOffset > 58) {
                                    baseOffset = 58;
                                }
                            }
                            if (fontStep != -2) {
                                fontStep = -2;
                                actionCode = 44;
                                return;
                            }
                        }
                        break;
                    case 32:
                        if (difficulty3 == 0) {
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
                        setScreen((difficulty2 == 6 && !hasShield && !isOver) ? (byte) 27 : (byte) 20);
                        Game.keyCode = 0;
                        Game.clearKeys();
                        break;
                    default:
                        break;
                }
                return;
            case 16:
                if (difficulty3 == 1 && fontStep == -2 && key != 4 && key != 8) {
                    fontStep = -1;
                }
                switch (key) {
                    case 4:
                        if (difficulty3 == 1) {
                            baseOffset -= 12;
                            if (stats[playerOrder[activeIndex]][0] == 128) {
                                if (baseOffset > 52) {
                                    baseOffset = 52;
                                }
                                if (baseOffset < -62) {
                                    baseOffset = -62;
                                }
                            } else {
                                if (baseOffset < -52) {
                                    baseOffset = -52;
                                }
                                if (baseOffset > 58) {
                                    baseOffset = 58;
                                }
                            }
                            if (fontStep != -2) {
                                fontStep = -2;
                                actionCode = 44;
                                return;
                            }
                        }
                        break;
                    case 8:
                        if (difficulty3 == 1) {
                            baseOffset += 12;
                            if (stats[playerOrder[activeIndex]][0] == 128) {
                                if (baseOffset > 52) {
                                    baseOffset = 52;
                                }
                                if (baseOffset < -62) {
                                    baseOffset = -62;
                                }
                            } else {
                                if (baseOffset < -52) {
                                    baseOffset = -52;
                                }
                                if (baseOffset > 58) {
                                    baseOffset = 58;
                                }
                            }
                            if (fontStep != -2) {
                                fontStep = -2;
                                actionCode = 44;
                                return;
                            }
                        }
                        break;
                    case 32:
                        if (difficulty3 != 0) {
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
                    int[] ai = projectPoint(ballState[0] >> 16, ballState[1] >> 16, ballState[2] >> 16);
                    if (difficulty3 == 1) {
                        if (ai[1] <= 320 && fontStep < 0) {
                            switch (key) {
                                case 1:
                                    actionCode = 0;
                                    fontStep = 5;
                                    setScreen((byte) 18);
                                    lastHitKey = 1;
                                    break;
                                case 2:
                                    actionCode = 25;
                                    fontStep = 7;
                                    setScreen((byte) 18);
                                    lastHitKey = 2;
                                    break;
                                case 4:
                                    if (stats[playerOrder[activeIndex]][0] == 0) {
                                        actionCode = 4;
                                        fontStep = 1;
                                    } else {
                                        actionCode = 35;
                                        fontStep = 3;
                                    }
                                    setScreen((byte) 18);
                                    lastHitKey = 4;
                                    break;
                                case 8:
                                    if (stats[playerOrder[activeIndex]][0] == 0) {
                                        actionCode = 35;
                                        fontStep = 3;
                                    } else {
                                        actionCode = 4;
                                        fontStep = 1;
                                    }
                                    setScreen((byte) 18);
                                    lastHitKey = 8;
                                    break;
                                case 16:
                                    bonusUsed = true;
                                    setScreen((byte) 18);
                                    lastHitKey = 16;
                                    break;
                                case 256:
                                    if (stats[playerOrder[activeIndex]][0] == 0) {
                                        actionCode = 4;
                                        fontStep = 10;
                                    } else {
                                        actionCode = 15;
                                        fontStep = 2;
                                        lastHitKey = 512;
                                    }
                                    setScreen((byte) 18);
                                    lastHitKey = 256;
                                    break;
                                case 512:
                                    if (stats[playerOrder[activeIndex]][0] == 0) {
                                        actionCode = 15;
                                        fontStep = 2;
                                        lastHitKey = 512;
                                    } else {
                                        actionCode = 4;
                                        fontStep = 10;
                                    }
                                    setScreen((byte) 18);
                                    break;
                                case 1024:
                                    if (stats[playerOrder[activeIndex]][0] == 0) {
                                        actionCode = 20;
                                        fontStep = 0;
                                    } else {
                                        actionCode = 30;
                                        fontStep = 8;
                                    }
                                    setScreen((byte) 18);
                                    lastHitKey = 1024;
                                    break;
                                case 2048:
                                    if (stats[playerOrder[activeIndex]][0] == 0) {
                                        actionCode = 30;
                                        fontStep = 8;
                                    } else {
                                        actionCode = 20;
                                        fontStep = 0;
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
                            alertLevel = i;
                            if (mode == 18) {
                                alarms[0] = ballState[0];
                                alarms[1] = ballState[1];
                                alarms[2] = ballState[2];
                                alarms[3] = fontStep;
                                alarms[4] = actionCode;
                                alarms[5] = 0;
                            }
                        }
                        if (key == 32 && difficulty3 != 0) {
                            setScreen((byte) 19);
                        }
                        bonusTimer = 0;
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
                            if (isSpecialShape(currentCell)) {
                                dragX -= 5;
                            }
                            return;
                        case 8:
                            if (!actionTaken) {
                                actionTaken = true;
                                direction = 4;
                                return;
                            }
                            if (isSpecialShape(currentCell)) {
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
                bonusTimer++;
                if (difficulty3 == 1 && key != 0 && lastHitKey == key && !comboBreak && bonusTimer < 8) {
                    comboBreak = true;
                    alarms[5] = 1;
                }
                if (!bonusUsed && fontStep == -1) {
                    switch (key) {
                        case 1:
                            actionCode = 10;
                            fontStep = 6;
                            setScreen((byte) 18);
                            lastHitKey = 1;
                            break;
                        case 2:
                            actionCode = 25;
                            fontStep = 7;
                            setScreen((byte) 18);
                            lastHitKey = 2;
                            break;
                        case 4:
                            if (stats[playerOrder[activeIndex]][0] == 0) {
                                actionCode = 4;
                                fontStep = 1;
                            } else {
                                actionCode = 35;
                                fontStep = 3;
                            }
                            setScreen((byte) 18);
                            lastHitKey = 4;
                            break;
                        case 8:
                            if (stats[playerOrder[activeIndex]][0] == 0) {
                                actionCode = 35;
                                fontStep = 3;
                            } else {
                                actionCode = 4;
                                fontStep = 1;
                            }
                            setScreen((byte) 18);
                            lastHitKey = 8;
                            break;
                        case 16:
                            bonusUsed = true;
                            lastHitKey = 256;
                            break;
                        case 256:
                            if (stats[playerOrder[activeIndex]][0] == 0) {
                                actionCode = 4;
                                fontStep = 1;
                            } else {
                                actionCode = 15;
                                fontStep = 2;
                            }
                            setScreen((byte) 18);
                            lastHitKey = 256;
                            break;
                        case 512:
                            if (stats[playerOrder[activeIndex]][0] == 0) {
                                actionCode = 15;
                                fontStep = 2;
                            } else {
                                actionCode = 4;
                                fontStep = 1;
                            }
                            setScreen((byte) 18);
                            break;
                        case 1024:
                            if (stats[playerOrder[activeIndex]][0] == 0) {
                                actionCode = 20;
                                fontStep = 0;
                            } else {
                                actionCode = 30;
                                fontStep = 8;
                            }
                            setScreen((byte) 18);
                            lastHitKey = 1024;
                            break;
                        case 2048:
                            if (stats[playerOrder[activeIndex]][0] == 0) {
                                actionCode = 30;
                                fontStep = 8;
                            } else {
                                actionCode = 20;
                                fontStep = 0;
                            }
                            setScreen((byte) 18);
                            lastHitKey = 2048;
                            break;
                        default:
                            break;
                    }
                    if (fontStep != -1) {
                        alarms[0] = ballState[0];
                        alarms[1] = ballState[1];
                        alarms[2] = ballState[2];
                        alarms[3] = fontStep;
                        alarms[4] = actionCode;
                    }
                }
                if (key == 32 && difficulty3 != 0) {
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
                            if ((int) System.currentTimeMillis() - lastMenuItem < 1500) {
                                lastMenuItem = (int) System.currentTimeMillis() - 1500;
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
                    count = -1;
                    WireframeRenderer.setMode((byte) 1);
                    lockedIndex = -1;
                    setScreen((byte) 25);
                    break;
                }
                if (hitAnnounced) {
                    autoMode = false;
                    hitAnnounced = false;
                    lockedIndex = -1;
                    gameOver = false;
                    if (lastLevel == 5 || lastLevel == 6) {
                        advanceRound();
                        break;
                    }
                    setScreen((byte) 20);
                    break;
                }
                currentSide = 20;
                setScreen(AnimationPlayer.fastMode ? (byte) 7 : currentSide);
                WireframeRenderer.setMode((byte) 0);
                break;
            case 30:
                if (difficulty3 == 1) {
                    switch (key) {
                        case 16:
                            if (bossDefeated) {
                                moveQueued = false;
                                bossActive = true;
                                activeIndex = 1 - activeIndex;
                                bossDefeated = false;
                            } else {
                                if (bossDefeated || !canFlip) {
                                    break;
                                }
                                activeIndex = 1 - activeIndex;
                                moveQueued = true;
                                ended = !ended;
                                flipSign = -flipSign;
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
                        if (fadeLevel == 1 && !blockedFlag) {
                            boostActive = true;
                            delayTicks = 0;
                            resetFlag = true;
                        }
                        if (!readyFlag && checkpoint < 23) {
                            break;
                        }
                        setScreen((difficulty2 == 6 && !hasShield && !isOver) ? (byte) 27 : (byte) 20);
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
                        if (AnimationPlayer.sfxEnabled && alerted && difficulty3 == 1) {
                            setScreen((byte) 15);
                            animState = 0;
                            return;
                        }
                        animState = 0;
                        setScreen((difficulty2 == 6 && !hasShield && !isOver) ? (byte) 27 : (byte) 20);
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

    private static boolean loadShape2(int i) {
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
            ballSlot = table[i][cellDefs[currentCell][4] - 1];
            if(difficulty3 == 1)
            {
                switch(difficulty)
                {
                case 0:
                    if(ballSlot == 4)
                    {
                        ballSlot = 0;
                    }
                    if(ballSlot == 2)
                    {
                        ballSlot = 8;
                    }
                    if(ballSlot == 6)
                    {
                        ballSlot = 5;
                    }
                    break;

                case 2:
                    if(ballSlot == 0)
                    {
                        ballSlot = 4;
                    }
                    if(ballSlot == 8)
                    {
                        ballSlot = 2;
                    }
                    if(ballSlot == 8 || ballSlot == 5)
                    {
                        ballSlot = 6;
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
            if (cellDefs[i][4] == 1) {
                flag = true;
            }
        } catch (Exception exception) {}
        return flag;
    }

    private static void drawStatusBar(Graphics g) {
        g.setClip(0, 15, 240, 320);
        g.setColor(0x000000);
        int i = AnimationPlayer.expandString(AnimationPlayer.stringBuffer, 0, AnimationPlayer.entryOffsets
                [gfxIndexE], currentCell);
        String astring[] = { new String(AnimationPlayer.stringBuffer, 0, i) };
        int j = AnimationPlayer.expandString(AnimationPlayer.stringBuffer, 0, 274, 0);
        String astring1[] = { new String(AnimationPlayer.stringBuffer, 0, j) };
        String s = new String(astring[0] + " " + astring1[0]);
        g.fillRect(0, alphaA - 16, 240, 24);
        AnimationPlayer.drawText(120, alphaA - 4, 0,
                s.toCharArray(), 0, s.length(), 0, 17);
    }

    private static boolean specialShot;

    private static void startRound() {
        try {
            fieldVisible = true;
            counts[1 - side] += 1;
            flags[6 - difficulty2 == 0 ? 6 - difficulty2 : 6 - difficulty2 - 1] = true;
            cellInfo[1 - side][currentCell * 4 + 3] += 1;
            enemyHp[side][playerOrder[activeIndex]] = 0;
            enemyX[side][playerOrder[activeIndex]] = 1;
            kills[side]++;
            lastSide = activeIndex;
            animFrame = (byte) 27;
            explodeTimer = (byte) 28;
            menuIndex = (byte) 0;
            setDelta(13, 6);
            comboCount = 0;
            initParticles();
            overlayLimit = ballState[1];
            Game.playSound(5, 7);
        } catch (Exception e) {

        }
    }

    private static void checkRoundStart() {
        try {
            if ((ballState[1] + 8 >> 16) >= 1005 && (ballState[7] + 8 >> 16) < 1005) {
                updateFacing();
                if (fontStep < 0 && fontStep != 9) {
                    alertLevel = 2;
                    fontStep = 9;
                    actionCode = (byte) 53;
                }

                int[] crossPt = projectPoint(1005 << 16);
                if ((crossPt[0] >> 16) >= -27 && (crossPt[0] >> 16) <= 27 && (crossPt[1] >> 16) <= 127) {
                    Game.playSound(5, 3);
                    if (!isOver) {
                        startRound();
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

    private static void checkHit() {
        int[] bounds = {0, 0};
        if (stats[playerOrder[activeIndex]][0] == 128) {
            bounds[0] = -62;
            bounds[1] = 157;
        } else {
            bounds[0] = -157;
            bounds[1] = 58;
        }

        if (iconB != (byte) 2 && iconB != (byte) 4 && iconB != (byte) 6
                && (ballState[1] + 8 >> 16) >= 1005 && (ballState[7] + 8 >> 16) < 1005) {
            if (!alerted && !isOver && !hasShield && !fieldVisible && ((ballState[0] >> 16) > bounds[1] || (ballState[0] >> 16) < bounds[0])) {
                hasShield = true;
                if (difficulty2 == 6) {
                    difficulty2 = (byte) 1;
                    baseLevel = (byte) (baseLevel - 1);
                } else {
                    difficulty2 = (byte) (difficulty2 + 1);
                }

                hits[side]++;
                cellInfo[1 - side][currentCell * 4 + 2]++;
                extraPoints[side]++;
                collisions++;
                adjustDelta(-1, 0);
            }
        }
    }

    private static void updateThreatLevel() {
        int reach = extraDelay < 13 && !comboBreak ? 85 : 100;
        if ((fontStep != (byte) 3 && fontStep != (byte) 4 && fontStep != (byte) 1 || ballState[2] >> 16 >= 100)
                && (fontStep != (byte) 8 || actionCode != (byte) 34)
                && (fontStep != (byte) 0 || actionCode != (byte) 24)
                && (fontStep != (byte) 7 || actionCode != (byte) 29)
                && (fontStep != (byte) 3 || actionCode != (byte) 40)
                && (fontStep != (byte) 4 || actionCode != (byte) 40)
                && (fontStep != (byte) 1 || actionCode != (byte) 9)
                && (fontStep != (byte) 10 || actionCode != (byte) 9)) {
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
            int[][] alertVelocities = new int[][]{{-3276800, -ballState[4] >> 1, -(ballState[5] << 1)},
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
                playerX[0] = -frameData[fontStep][2 + animIndex * 6 + 0] + baseOffset;
                playerX[1] = frameData[fontStep][2 + animIndex * 6 + 1] - 139;
                playerX[2] = frameData[fontStep][2 + animIndex * 6 + 2];
                playerY[0] = -frameData[fontStep][2 + animIndex * 6 + 3] + baseOffset;
                playerY[1] = frameData[fontStep][2 + animIndex * 6 + 4] - 139;
                playerY[2] = frameData[fontStep][2 + animIndex * 6 + 5];
                playerSpeed[0] = playerX[0] - playerY[0] >> 2;
                playerSpeed[1] = playerX[1] - playerY[1] >> 2;
                playerSpeed[2] = playerX[2] - playerY[2] >> 2;
                int nextX = ballState[0] + ballState[3];
                int nextY = ballState[1] + ballState[4];
                int nextZ = ballState[2] + ballState[5];

                for (int i = 0; i < 4; ++i) {
                    points[i][0] = playerX[0] + playerSpeed[0] * i;
                    points[i][1] = playerX[1] + playerSpeed[1] * i;
                    points[i][2] = playerX[2] + playerSpeed[2] * i;
                }

                for (int i = 0; i < 4; ++i) {
                    int dx = (ballState[0] >> 16) - points[i][0];
                    int dy = (ballState[1] >> 16) - points[i][1];
                    int dz = (ballState[2] >> 16) - points[i][2];
                    int dist;
                    if ((dist = dx * dx + dy * dy + dz * dz) < radius * radius && (alertLevel == 0 || alertLevel == 1)
                            && hit == 0) {

                        hit = 1;
                        Game.vibrate(specialShot ? 500 : 350);
                        alerted = true;
                        combo = activeIndex;
                        Game.playSound(5, 1);
                    }

                    if ((dist = segmentDistanceSquared(points[i][0], points[i][1], points[i][2],
                            ballState[0] >> 16, ballState[1] >> 16, ballState[2] >> 16, nextX >> 16, nextY >> 16,
                            nextZ >> 16)) < (radius >> 1) * (radius >> 1)
                            && (difficulty3 == (byte) 1 && (alertLevel == 0 || alertLevel == 1) || difficulty3 == (byte) 0)
                            && hit == 0) {

                        hit = 1;
                        Game.vibrate(specialShot ? 500 : 350);
                        alerted = true;
                        combo = activeIndex;
                        Game.playSound(5, 1);
                    }

                    switch (fontStep) {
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
                            int minX = playerX[0] < playerY[0] ? playerX[0] : playerY[0];
                            int maxX = playerX[0] < playerY[0] ? playerY[0] : playerX[0];
                            int spanX = maxX - minX;
                            if (spanX < reach) {
                                spanX = reach;
                            }
                            int maxZ = playerX[2] < playerY[2] ? playerY[2] : playerX[2];
                            int minZ = playerX[2] < playerY[2] ? playerX[2] : playerY[2];
                            int[] crossPt;
                            if ((ballState[1] + 8 >> 16) >= minZ && (ballState[7] + 8 >> 16) < minZ
                                    && (crossPt = projectPoint(minZ << 16))[0] >> 16 >= -spanX
                                    && (crossPt[0] >> 16) <= spanX && (crossPt[1] >> 16) <= maxZ && (alertLevel == 0
                                    || alertLevel == 1) && hit == 0) {

                                hit = 1;
                                Game.vibrate(specialShot ? 500 : 350);
                                alerted = true;
                                combo = activeIndex;
                                Game.playSound(5, 1);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }

                if (alerted) {
                    if (iconB == (byte) 2 || iconB == (byte) 4) {
                        if (fontStep == 7) {
                            ++keyUp;
                        }

                        if (fontStep == (byte) 1 || fontStep == (byte) 10) {
                            ++keyDown;
                        }

                        if (fontStep == (byte) 4) {
                            ++heavyHits;
                        }
                    }

                    int power = 0;
                    if (difficulty3 == (byte) 1 && specialShot) {
                        switch (difficulty) {
                            case 0:
                                power = stats[playerOrder[activeIndex]][3];
                                break;
                            case 1:
                                power = stats[playerOrder[activeIndex]][3];
                                break;
                            case 2:
                                power = stats[playerOrder[activeIndex]][3] >> 2;
                                break;
                            default:
                                break;
                        }
                    } else {
                        power = stats[playerOrder[activeIndex]][3];
                    }

                    int speed = ((power >> 1) + 20 + Game.random(1, 10) - 5 << 16) / 100;
                    int scale = (speed >> 8) * 255;
                    if (alertLevel != 0 && difficulty3 != 0) {
                        ballState[3] = (alertVelocities[fontStep][0] >> 8) * (scale >> 8);
                        if (stats[playerOrder[activeIndex]][0] != 0) {
                            ballState[3] = -ballState[3];
                        }

                        ballState[4] = (alertVelocities[fontStep][1] >> 8) * (scale >> 8);
                        ballState[5] = (alertVelocities[fontStep][2] >> 8) * (scale >> 8);
                    } else {
                        ballState[3] = (velocities[fontStep][0] >> 8) * (scale >> 8);
                        if (stats[playerOrder[activeIndex]][0] != 0) {
                            ballState[3] = -ballState[3];
                        }

                        ballState[4] = (velocities[fontStep][1] >> 8) * (scale >> 8);
                        ballState[5] = (velocities[fontStep][2] >> 8) * (scale >> 8);
                    }

                    int threshold = 0;
                    if (difficulty3 == 0) {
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

                        if (extraDelay >= 13 && fontStep != (byte) 5 && fontStep != (byte) 6) {
                            ballState[3] += ballState[3] / 100 * 5;
                            ballState[4] += ballState[4] / 100 * 5;
                            ballState[5] += ballState[5] / 100 * 5;
                        }
                    }

                    if (specialShot || difficulty3 == (byte) 0 && stats[playerOrder[activeIndex]][4] >= threshold) {
                        alarms[5] = 1;
                        switch (fontStep) {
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

                if (isOver || mode == (byte) 15 || iconB == (byte) 2 || iconB == (byte) 4 || iconB == (byte) 6
                        || iconB == (byte) 3 || iconB == (byte) 5 || iconB == (byte) 7 || iconB == (byte) 8) {
                    return;
                }

                if (fontStep != (byte) 5 && fontStep != (byte) 6) {
                    if (fontStep != (byte) 8 && fontStep != (byte) 2) {
                        evaluateSlope(745 << 16);
                    }
                    return;
                }

                evaluateSlope(595 << 16);
            } catch (Exception e) {

            }

        }
    }

    private static void updateState() {
        if (ballState[3] >> 16 == 0 && ballState[4] >> 16 == 0 && ballState[5] >> 16 == 0
                && (ballState[2] >> 16) - 8 <= 0 && ballState[10] == 0) {
            ballState[10] = 1;
        }

        if (ballState[10] == 1) {
            byte screen;
            if (fieldVisible && animState >= (byte) 9) {
                if (iconB != (byte) 2 && iconB != (byte) 4 && iconB != (byte) 6 && iconB != (byte) 9
                        && iconB != (byte) 5 && iconB != (byte) 7 && iconB != (byte) 8) {
                    advanceRound();
                    return;
                }

                screen = 20;
            } else {
                adjustDelta(1, -1);
                screen = difficulty2 > 0 && difficulty2 != 6 || isOver || hasShield ? (byte) 20 : (byte) 27;
            }

            setScreen(screen);
        }

    }

    // Interpolates the ball's move from the last frame to this one to find its x and z where it crosses the given y
    private static int[] projectPoint(int planeY) {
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

    private static void initParticles() {
        for (int i = 0; i < 2; ++i) {
            cellCost[i][3] = (byte) Game.random(5, 15) - 10 << 15;
            cellCost[i][4] = (byte) Game.random(5, 15) << 15;
            cellCost[i][5] = (byte) Game.random(5, 15) << 15;
        }

        hitActive = true;
    }

    private static void updateParticles() {
        if (fieldVisible && overlayLimit > 0) {
            ++explodeTimer;
            if (animFrame < 27) {
                animFrame = 27;
            }

            if (explodeTimer < 28) {
                menuIndex = 0;
                explodeTimer = 28;
            }

            ++tickCounter;
            ++animFrame;
            if (tickCounter > 2) {
                tickCounter = 0;
                ++comboCount;
                if (comboCount > 4) {
                    comboCount = 4;
                }
            }

            if (animFrame > 33) {
                animFrame = 33;
            }

            if (explodeTimer > 29) {
                explodeTimer = 29;
                menuIndex = 0;
            }

            ++hitTimer;
            if (hitTimer > 1) {
                hitTimer = 0;
                hitX = hitActive ? 1 - hitX : 0;
            }

            for (int i = 0; i < 2; ++i) {
                cellCost[i][0] += cellCost[i][3];
                cellCost[i][1] += cellCost[i][4];
                cellCost[i][2] += cellCost[i][5];
                cellCost[i][5] -= 1 << 16;
                if (cellCost[i][2] < 0) {
                    cellCost[i][5] = -(cellCost[i][5] * 3 >> 4);
                    cellCost[i][3] = cellCost[i][3] * 3 >> 2;
                    cellCost[i][4] = cellCost[i][4] * 3 >> 2;
                    cellCost[i][2] = 0;
                }

                if (cellCost[i][5] >> 16 <= 0 && cellCost[i][2] >> 16 <= 0) {
                    hitActive = false;
                    cellCost[i][3] = cellCost[i][4] = cellCost[i][5] = cellCost[i][2] = 0;
                }
            }

        }
    }

    private static void updateFacing() {
        byte frame;
        byte row;
        if (stats[playerOrder[activeIndex]][0] == 0) {
            if ((ballState[0] >> 16) >= -5) {
                animFrame2 = (byte) 2;
                frame = 6;
                row = 0;
            } else if ((ballState[0] >> 16) >= -5 || (ballState[0] >> 16) < -80) {
                if ((ballState[0] >> 16) > -150) {
                    if ((ballState[0] >> 16) <= -150 || (ballState[0] >> 16) >= -80) {
                        return;
                    }

                    animFrame2 = (byte) 1;
                    frame = 12;
                    row = 9;
                } else {
                    animFrame2 = (byte) 2;
                    frame = 6;
                    row = 9;
                }
            } else {
                animFrame2 = (byte) 1;
                frame = 12;
                row = 0;
            }
        } else if ((ballState[0] >> 16) <= 5) {
            animFrame2 = (byte) 2;
            frame = 6;
            row = 9;
        } else if ((ballState[0] >> 16) <= 5 || (ballState[0] >> 16) > 80) {
            if ((ballState[0] >> 16) < 150) {
                if ((ballState[0] >> 16) >= 150 || (ballState[0] >> 16) <= 80) {
                    return;
                }

                animFrame2 = (byte) 1;
                frame = 12;
                row = 0;
            } else {
                animFrame2 = (byte) 2;
                frame = 6;
                row = 0;
            }
        } else {
            animFrame2 = (byte) 1;
            frame = 12;
            row = 0;
        }

        explodeTimer = frame;
        menuIndex = row;
    }

    private static void advanceTimer() {
        byte frame;
        if (animFrame2 == 2) {
            ++explodeTimer;
            if (explodeTimer < 11) {
                return;
            }

            frame = 11;
        } else {
            if (animFrame2 != 1) {
                return;
            }
            ++explodeTimer;
            if (explodeTimer < 14) {
                return;
            }

            frame = 14;
        }

        explodeTimer = frame;
    }


	private static byte overlayMode;

	private static boolean lastShotGood;

	private static void updateAnimFrame() {
		if (fieldVisible && comboCount >= 3) {
			if (animState < 7) {
				animState = (byte) 6;
			}
			animState++;
			if (animState > 9
					) {
				animState = (byte) 9;
			}
		}

		if (hasShield) {
			if (animState < 5) {
				animState = (byte) 4;
			}
			animState++;
			if (animState > 6
					) {
				animState = (byte) 6;
			}
		}

		if (isOver) {
			if (animState < 15) {
				animState = (byte) 15;
			}
			animState++;
			if (animState > 16)
				animState = (byte) 16;
		}

		if (mode == 31) {
			if (actionType == 1) {
				if (animState < 10) {
					animState = (byte) 9;
				}
				cooldown--;
				if (cooldown < 0) {
					cooldown = 2;
					animState++;
				}
				if (animState > 12) {
					cooldown++;
					animState = (byte) 10;
				}
			}
			if (actionType == 2) {

				if (animState < 2) {
					animState = (byte) 1;
				}
				animState++;
				if (animState > 4)
					animState = (byte) 4;
			}

		}

	}

	private static void updateMotion() {
		animE += animG >> 8;
		animF += animH >> 8;
		drawBase--;
		if (drawBase < 0) {
			drawBase = (byte) 2;
			if ((explodeTimer < 25) || (!bossDefeated
					&& distance < 108)) {
				explodeTimer++;
			}
			if (explodeTimer == 25) {
				drawBase = (byte) 2;
				lastHitTick = frameCount;
			}
			if (explodeTimer > 27) {
				Game.playSound(5, 3);

				explodeTimer = 27;
				comboCount++;
				if (comboCount > 9)
					comboCount = 9;
			}

		}
	}

	private static void updateTilt() {
		if (difficulty3 == 0) {
			if (stats[playerOrder[activeIndex]][0] == 128) {
				if (aimOffset[0] < -55) {
					baseOffset -= 5;
					if (fontStep != -2) {
						fontStep = -2;
					}
				}
				if (aimOffset[0] > 40) {
					baseOffset += 5;
					if (fontStep != -2) {
						fontStep = -2;
					}
				}
				if (baseOffset > 52) {
					fontStep = -1;
					baseOffset = 52;
				}
				if (baseOffset < -62) {
					baseOffset = -62;
					fontStep = -1;
				}

			} else {
				if (aimOffset[0] < -40) {
					baseOffset -= 5;
					if (fontStep != -2) {
						fontStep = -2;
					}
				}
				if (aimOffset[0] > 55) {
					baseOffset += 5;
					if (fontStep != -2) {
						fontStep = -2;
					}
				}
				if (baseOffset < -52) {
					fontStep = -1;
					baseOffset = -52;
				}
				if (baseOffset > 58) {
					baseOffset = 58;
					fontStep = -1;
				}
			}

			return;
		}
	}

	private static void updateAnimTimers() {
		try {
			animTick++;
			if ((mode != 18) && ((mode != 15 || !alerted) && ((mode != 17) || fontStep != 9))) {
				if (((mode == 16) || (mode == 14))
						|| (mode == 11)) {
					if (fontStep == -2) {
						if (animTick > 2) {
							animTick = 0;
							actionCode++;
						}
						if (actionCode > 44)
							actionCode = 41;
						if (actionCode < 41)
							actionCode = 41;
					}
					if ((fontStep == -1) && (mode != 16) && (animTick > 5)) {
						animTick = 0;
						actionCode = (byte) (actionCode + bounceStep);
						if (actionCode > 48) {
							bounceStep = -1;
							actionCode = 46;
						}
						if (actionCode < 46) {
							bounceStep = -1;
							actionCode = 48;
						}
					}
				}
			} else {

				if (((fontStep != 0) || (animTick > 1)) &&
						((fontStep != 8) || (animTick > 1)) &&
						((fontStep != 7) || (animTick > 1)) &&
						((fontStep != 5) || (animTick > 0)) &&
						((fontStep != 10) || (animTick > 1)) &&
						((fontStep != 6) || (animTick > 0)) &&
						((fontStep != 2) || (animTick > 0)) &&
						((fontStep != 1) || (animTick > 1)) &&
						((fontStep != 4) || (animTick > 1)) &&
						((fontStep != 3) || (animTick > 1)) &&
						((fontStep != 9) || (animTick > 1)))
					return;
				animTick = 0;
				actionCode = (byte) (actionCode + 1);
				switch (fontStep) {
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
						if (actionCode >= SOUND_QUEUE[fontStep])
							actionCode = SOUND_QUEUE[fontStep];
						if (fontStep != 9) {
							animIndex++;
							if (animIndex >= frameData[fontStep][1] - 1)
								animIndex = (byte) (frameData[fontStep][1] - 1);
						}
						break;
					default:
						break;
				}
			}
		} catch (Exception ignored) {
		}
	}

	private static void updateCounters() {
		if (active2) {
			ammo++;
			if (ammo > 3) {
				ammo = 0;
				blinkFrame++;
			}
		}
		if (blinkFrame > 62) {
			blinkFrame = 62;
		}
	}

	private static void setState(byte nextState) {
		fadeLevel = nextState;
	}

	private static void startMove(int targetX, int targetY) {
		int rotation = angleLookup((targetX - ballState[0]) >> 8, (targetY - ballState[1]) >> 8);
		ballState[3] = 150 * interpolateSine(rotation & 0x1FF);
		ballState[4] = 150 * interpolateSine(rotation + 128 & 0x1FF);
		ballState[5] = 0;
		ballState[10] = 0;
		aimed = false;
		frozen = true;
		airborne = true;
		gridRow = (byte) ballState[9];
		computeTrajectory(0);
		findNearestPoints();
		setState((byte) 0);
	}

	// Steps the ball until its height drops to targetZ and stores the landing point.
	private static void computeTrajectory(int targetZ) {
		int x = ballState[0];
		int y = ballState[1];
		int z = ballState[2];
		int a3 = ballState[5];
		while (z > targetZ) {
			x += ballState[3];
			y += ballState[4];
			z += a3;
			a3 -= 32768;
		}

		hudRows[0][0] = x;
		hudRows[0][1] = y;
		for (int i = 1; i < 2; i++) {
			hudRows[1][0] = hudRows[0][0] + 10 * ballState[3];
			hudRows[1][1] = hudRows[0][1] + 10 * ballState[4];
		}
	}

	private static void moveTowardTarget(int index, int targetX, int targetY) {
		int[] startPos = { bodyPositions[index][0], bodyPositions[index][1] };
		int[] endPos = { targetX, targetY };
		int angle = angleLookup((targetX - bodyPositions[index][0]) >> 8, (targetY - bodyPositions[index][1]) >> 8);

		bodyPositions[index][0] += 50 * interpolateSine(angle & 0x1FF);
		bodyPositions[index][1] += 50 * interpolateSine(angle + 128 & 0x1FF);

		// Do not overshoot the target on either axis.
		for (int i = 0; i < 2; i++) {
			if ((startPos[i] <= endPos[i]) && (bodyPositions[index][i] > endPos[i])
					|| (startPos[i] >= endPos[i])
					&& (bodyPositions[index][i] < endPos[i])) {
				bodyPositions[index][i] = endPos[i];
			}
		}

		if ((gridRow != ballState[9])
				|| ((gridRow == ballState[9]) && (index == 0))) {
			int i1 = bodyPositions[index][0] >> 16;
			int j1 = bodyPositions[index][1] >> 16;
			int i2 = ballState[0] >> 16;
			int j2 = ballState[1] >> 16;
			if ((i1 - i2) * (i1 - i2) + (j1 - j2) * (j1 - j2) <= 10000
					&& (ballState[2] >> 16 <= 250)) {
				Game.vibrate(150);

				gridCol = (byte) index;
				if ((difficulty3 == 0) && (index != 0) && (index != 1)) {
					if (fadeLevel != 1) {
						setState((byte) 1);
						return;
					}
				} else {
					if (difficulty3 == 1) {
						setState((byte) 4);
						return;
					}
					if (index == 0 && ballState[9] > 1) {
						setScreen((byte) 32);
					}
				}
			}
		}
	}

	private static void findNearestPoints() {
		for (int i = 0; i < 2; i++) {
			nearestIds[i] = 2;

			int rx = 100 * 65;
			int ry = 100 * 65;
			for (int j = 2; j < 11; j++) {
				boolean isMax = false;
				for (int k = 0; k <= i; k++) {
					if (nearestIds[k] == j) {
						isMax = true;
						break;
					}
				}
				if (isMax) {
					continue;
				}
				int x1 = bodyPositions[j][0] >> 16;
				int y1 = bodyPositions[j][1] >> 16;

				int x2 = hudRows[i][0] >> 16;
				int y2 = hudRows[i][1] >> 16;
				if ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) < (rx - x2)
						* (rx - x2) + (ry - y2) * (ry - y2)) {
					nearestIds[i] = (short) j;
					rx = bodyPositions[j][0] >> 16;
					ry = bodyPositions[j][1] >> 16;
				}
			}
		}

		lastScanTick = frameCount;
	}

	private static void updateState2() {
		switch (fadeLevel) {
		case 0: {
			int elapsed = frameCount - lastScanTick;
			if (!frozen) {
				if (elapsed > 1) {
					findNearestPoints();
				}
				for (int i = 0; i < 2; i++)
					moveTowardTarget(nearestIds[i], hudRows[i][0],
							hudRows[i][1]);
			}
			moveTowardTarget(0, 0, 65863680);
			moveTowardTarget(1, 0, -65863680);
			return;
		}
		case 1: {
			byte nextRank;
			if (boostActive) {
				if ((distance <= 45) && (distance >= 25)) {
					if (ballState[9] == 1) {
						setState((byte) 2);
						nextRank = 0;
					} else {
						setState((byte) 3);
						nextRank = 1;
					}
				} else {
					adjustDelta(-2, 2);
					if (distance >= 108) {
						boostActive = true;
					}
					ballState[9]++;
					setState((byte) 3);
					nextRank = 1;
				}
			} else {
				if (distance < 108) {
					break;
				}
				adjustDelta(-2, 2);
				boostActive = true;
				ballState[9]++;
				setState((byte) 3);
				nextRank = 1;
			}
			rankMax = nextRank;
			break;
		}
		case 2: {
			if (isOver) {
				setState((byte) 3);
				return;
			}
			if (!hintShown) {
				if ((iconB == 2) || (iconB == 4) || (iconB == 6)
						|| (iconB == 5) || (iconB == 7) || (iconB == 8)) {
					eightCount++;
				}

				hintShown = true;

				ballState[10] = 1;
				ballState[3] = 0;
				ballState[4] = 0;
				ballState[5] = 0;
				enemyHp[side][playerOrder[combo]] = 0;
				enemyX[side][playerOrder[combo]] = 2;

				Game.playSound(5, 7);

				counts[1 - side]++;
				hits[side] -= shotCount;
				kills[side]++;
				flags[6 - difficulty2 == 0 ? 6 - difficulty2 : 6 - difficulty2 - 1] = true;

				cellInfo[1 - side][currentCell * 4 + 3]++;
				balances[side][playerOrder[combo]] -= shotCount;
				lastSide = combo;

				lastHitTick = frameCount;
				setDelta(13, 6);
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
			if (gridCol == 0) {

				if (bodyPositions[gridCol][1] == 65863680) {
					if ((rankMax == 2) && (throwStage >= 12)) {
						if ((distance >= 108) && (difficulty3 == 0)) {
							if (bossDefeated) {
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
				if ((rankMax == 2) && (throwStage >= 12)) {
					if ((distance >= 108) && (difficulty3 == 0)) {
						if (bossDefeated) {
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

				if ((((difficulty3 == 0) && (n >= 0)) || ((difficulty3 == 1) && (n >= 10)))
						&& (bodyPositions[0][1] == 65863680)
						&& (throwStage == 12)) {

					startMove(0, 65863680);
					return;
				}
			}
			break;
		case 4:
			if (ballState[9] == 1) {
				if (Game.random(1, 4) > 1) {
					setState((byte) 2);
					if (!resetFlag) {
						rankMax = 0;
						boostCharged = false;
						resetFlag = true;
						return;
					}
					break;
				}
				ballState[9]++;
				setState((byte) 3);
				if (!resetFlag) {
					rankMax = 1;
					throwStage = 5;
					boostCharged = true;
					resetFlag = true;
					return;
				}
				break;
			}
			setState((byte) 3);
			if (!resetFlag) {
				rankMax = 1;
				throwStage = 5;
				boostCharged = true;
				resetFlag = true;
				return;
			}
			break;
		default:
			break;
		}
	}

	private static void checkThrowHit() {
		try {
			// Positions are 16.16 fixed point; the ball has left the field radius.
			if ((ballState[0] >> 16) * (ballState[0] >> 16)
					+ (ballState[1] >> 16) * (ballState[1] >> 16) >= 30250000) {
				activeIndex = combo;
				hits[side] -= shotCount;
				cellInfo[1 - side][currentCell * 4 + 2] -= shotCount;
				balances[side][playerOrder[combo]] -= shotCount;
				if ((ballState[9] == 1) && (alerted)) {
					hits[side] += 6;
					cellInfo[1 - side][currentCell * 4 + 2] += 6;
					balances[side][playerOrder[combo]] += 6;
					if (6 - difficulty2 - 1 > -1) {
						ballCount[6 - difficulty2 - 1] = 6;
					} else {
						ballCount[6 - difficulty2] = 6;
					}

					actionType = 2;
					animState = (byte) 2;

					count = (int) System.currentTimeMillis();
					if (!dirty) {
						dirty = true;
						history[activeIndex][lineCounts[activeIndex]][0] = ((ballState[0] >> 16) / 100);
						history[activeIndex][lineCounts[activeIndex]][1] = (-((ballState[1] >> 16) / 100));
						history[activeIndex][lineCounts[activeIndex]][2] = 16750848;
						lineCounts[activeIndex]++;
						dirty = true;
					}

					setDelta(0, 20);

					Game.playSound(5, 6);
				} else {
					if (6 - difficulty2 - 1 > -1) {
						ballCount[6 - difficulty2 - 1] = 4;
					} else {
						ballCount[6 - difficulty2] = 4;
					}
					balances[side][playerOrder[combo]] += 4;
					hits[side] += 4;
					cellInfo[1 - side][currentCell * 4 + 2] += 4;
					actionType = 1;
					animState = 10;

					count = (int) System.currentTimeMillis();
					if (!dirty) {
						dirty = true;
						history[activeIndex][lineCounts[activeIndex]][0] = ((ballState[0] >> 16) / 100);
						history[activeIndex][lineCounts[activeIndex]][1] = (-((ballState[1] >> 16) / 100));
						history[activeIndex][lineCounts[activeIndex]][2] = 255;
						lineCounts[activeIndex]++;
						dirty = true;
					}

					setDelta(0, extraDelay + 3);

					Game.playSound(5, 5);
				}
				lastHitTick = frameCount;
				setScreen((byte) 31);
			}
		} catch (Exception ignored) {
		}
	}

	private static void evaluateSlope(int z) {
		boolean onTarget = false;
		boolean crossed = false;
		int startX = baseOffset;
		int endX = baseOffset + 100;

		if (stats[playerOrder[activeIndex]][0] == 128) {
			startX = baseOffset - 100;
			endX = baseOffset;
		}

		if ((ballState[7] < z) && (ballState[1] >= z)) {
			crossed = true;
		}
		if (ballState[2] >> 16 > 127) {
			onTarget = false;
			lastLevel = 1;
		}
		if ((!autoMode) && (!alerted) && (crossed)
				&& (ballState[0] >> 16 >= startX)
				&& (ballState[0] >> 16 <= endX)) {
			autoMode = true;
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
				lastLevel = 5;
				if ((iconB == 2) || (iconB == 4) || (iconB == 6)
						|| (iconB == 5) || (iconB == 7) || (iconB == 8)) {
					keyFire++;
				}
			} else if (x >> 16 < -27) {
				onTarget = false;
				lastLevel =
						(stats[playerOrder[activeIndex]][0] != 0 ? (byte) 3 : (byte) 2);
			} else if (x >> 16 > 27) {
				onTarget = false;
				lastLevel =
						(stats[playerOrder[activeIndex]][0] == 0 ? (byte) 3 : (byte) 2);
			}
			if (aimOffset[0] < -27) {
				onTarget = false;
				lastLevel = (stats[playerOrder[activeIndex]][0] == 0 ? (byte) 4
						: (byte) 0);
			}
			if (aimOffset[0] > 27) {
				onTarget = false;
				lastLevel = (stats[playerOrder[activeIndex]][0] == 0 ? (byte) 0
						: (byte) 4);
			}
			lastShotGood = onTarget;
			setScreen((byte) 21);
			lastHitTick = frameCount;
			animFrame = 34;

			Game.playSound(5, 4);
			return;
		}
	}

	private static void drawTargetMarkers(Graphics graphics) {
		if (fieldVisible && overlayLimit > 0) {
			graphics.setClip(0, 0, 240, 320);
			for (int i = 0; i < 2; i++) {
				graphics.setGrayScale(0);
				int[] shadow = projectPoint((cellCost[i][0] >> 16) - 2, cellCost[i][1] >> 16, 0);
				if (hitX != i && hitActive) {
					graphics.fillRect(shadow[0] + 2, shadow[1], 1, 1);
				} else {
					graphics.fillRect(shadow[0], shadow[1], 4, 1);
				}
				graphics.setColor(13946209);
				int[] marker = projectPoint((cellCost[i][0] >> 16) - 2, cellCost[i][1] >> 16, cellCost[i][2] >> 16);
				if (hitX != i && hitActive) {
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
			drawSprite(graphics, images, dataBackH, comboCount, x - 88, y - 88 - 10, false);
			drawSprite(graphics, images, dataBackH, 0, x - 88, y + 10, false);
			if (!fieldVisible || overlayLimit < 0) {
				break;
			}
			if (fieldVisible && overlayMode == 1) {
				return;
			}
		}
	}


  // Projects a field point (x, y, z in cm) to screen coordinates
  private static int[] projectPoint(int x, int y, int z) {
    int[] screen = new int[2];
    int[] camera = {0, -6680, 1193};
    int sinAngle = 64297;
    x -= camera[0];
    y -= camera[1] + 1128;
    z -= camera[2];
    int xx = x << 8;
    int yy = (y * sinAngle - z * 12694) >> 8;
    int zz = -(y * 12694 + z * sinAngle) >> 8;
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

  public static Image createImageFromBuffer(byte[] dst, byte[] overlay, int length, int index) {
    int offA = (overlay[4] & 255) | (((overlay[5] & 255) << 8));
    int offB = (overlay[0] & 255) | (((overlay[1] & 255) << 8));
    System.arraycopy(overlay, 8 + offA * index, dst, offB, offA);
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
      int tmp =
          ((data[lengthOffset] & 255) << 24)
              | ((data[lengthOffset + 1] & 255) << 16)
              | ((data[lengthOffset + 2] & 255) << 8)
              | (data[lengthOffset + 3] & 255);
      System.arraycopy(src, 8 + lenSrc * index, data, offDst, lenSrc);
      int check = crc32(data, crcOffset, crcOffset + tmp);
      data[crcOffset + tmp + 0] = (byte) ((check >> 24) & 0xFF);
      data[crcOffset + tmp + 1] = (byte) ((check >> 16) & 0xFF);
      data[crcOffset + tmp + 2] = (byte) ((check >> 8) & 0xFF);
      data[crcOffset + tmp + 3] = (byte) ((check >> 0) & 0xFF);
      image = Image.createImage(data, 0, length);
    } catch (Exception e) {
    }
    return image;
  }
  // Angle (0-511 for a full turn) of the vector given by the two coordinate differences, looked up in angleTable
  private static int angleLookup(int angle1, int angle2) {
    int signBits = 0;
    if (angle1 < 0) {
      signBits = 512;
      angle1 = -angle1;
    }
    if (angle2 < 0) {
      signBits |= 256;
      angle2 = -angle2;
    }
    int result;
    if (angle1 == angle2) {
      result = angleTable[1024 + (signBits >> 7)];
    } else {
      if (angle2 < angle1) {
        signBits |= 128;
        int tmp = angle1;
        angle1 = angle2;
        angle2 = tmp;
      }
      if (angle2 == 0) {
        result = angleTable[signBits];
      } else {
        result = angleTable[signBits + (angle1 << 7) / angle2];
      }
    }
    return result;
  }

  private static int interpolateSine(int angle) {
    if ((angle & 1) == 0) {
      return scoreTable[angle >> 1];
    } else {
      int base = scoreTable[(angle >> 1) & 255];
      int next = scoreTable[((angle + 1) >> 1) & 255];
      return base + (next - base) / 2;
    }
  }

  private static void initSineTable() {
    scoreTable = new int[256];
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
        scoreTable[idx++] = value;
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
    int count = ((data[idx] & 255) << 0) | ((data[(idx + 1)] & 255) << 8);
    tableSize += count << 1;
    for (int i = 0; i < count; i++) {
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
      int tmp = data[(index + 0)] & 255;
      int srcX = data[(index + 1)] & 255;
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
              tmp,
              srcX,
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
              tmp,
              srcX,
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
            tmp,
            srcX,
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
            tmp,
            srcX,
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
        g.fillRect(0, alphaB - 16, 240, 24);
        int len = AnimationPlayer.expandString(AnimationPlayer.stringBuffer, 0, AnimationPlayer.entryOffsets[colOffset], layout[side][playerOrder[activeIndex]]);
        AnimationPlayer.drawText(0x78, alphaB - 4, 0, AnimationPlayer.stringBuffer, 0, len, 0, 17);
        int score = balances[side][playerOrder[activeIndex]];
        len = AnimationPlayer.formatInt(score, 3, 0);
        AnimationPlayer.drawText(0xdc, alphaB - 4, 0, AnimationPlayer.labelBuffer, 0, len, 0, 20);
    }

    // Draws the score counters at the very top of the screen.
    private static void drawScore(Graphics g) {
        int len = AnimationPlayer.expandString(AnimationPlayer.stringBuffer, 0, 0x12d, 0);
        AnimationPlayer.drawText(0x9b, 2, 0, AnimationPlayer.stringBuffer, 0, len, 0, 20);
        int ballCount = AnimationPlayer.formatInt(baseLevel, 2, 0);
        AnimationPlayer.labelBuffer[ballCount] = '.';
        AnimationPlayer.labelBuffer[ballCount + 1] = (char) (48 + (6 - difficulty2));
        ballCount = ballCount + 2;
        AnimationPlayer.drawText(0xb9, 2, 0, AnimationPlayer.labelBuffer, 0, ballCount, 0, 20);
        g.setClip(0, 0, 240, 320);
        if (Game.gameActive) {
            ballCount = AnimationPlayer.formatInt(hits[side], 4, 0);
            int score = 0;
            byte ballCount2 = counts[1 - side];
            AnimationPlayer.labelBuffer[ballCount] = '-';
            if (ballCount2 > 9) {
                AnimationPlayer.labelBuffer[ballCount + 1] = (char) (48 + ballCount2 / 10);
                AnimationPlayer.labelBuffer[ballCount + 2] = (char) (48 + ballCount2 % 10);
                ballCount = ballCount + 3;
            } else {
                AnimationPlayer.labelBuffer[ballCount + 1] = (char) (48 + ballCount2 % 10);
                ballCount = ballCount + 2;
            }
            AnimationPlayer.drawText(0x74, 2, score, AnimationPlayer.labelBuffer, 0, ballCount, 0, 20);
        } else {
            ballCount = AnimationPlayer.formatInt(counts[1 - side], 3, 0);
            int score = hits[side];
            AnimationPlayer.labelBuffer[ballCount] = '-';
            if (score > 999) {
                AnimationPlayer.labelBuffer[ballCount + 1] = (char) (48 + score / 1000);
                AnimationPlayer.labelBuffer[ballCount + 2] = (char) (48 + score % 1000 / 100);
                AnimationPlayer.labelBuffer[ballCount + 3] = (char) (48 + score % 100 / 10);
                AnimationPlayer.labelBuffer[ballCount + 4] = (char) (48 + score % 10);
                ballCount = ballCount + 5;
            } else if (score > 99 && score < 1000) {
                AnimationPlayer.labelBuffer[ballCount + 1] = (char) (48 + score / 100);
                AnimationPlayer.labelBuffer[ballCount + 2] = (char) (48 + score % 100 / 10);
                AnimationPlayer.labelBuffer[ballCount + 3] = (char) (48 + score % 10);
                ballCount = ballCount + 4;
            } else {
                if (score > 9 && score < 100) {
                    AnimationPlayer.labelBuffer[ballCount + 1] = (char) (48 + score / 10);
                    AnimationPlayer.labelBuffer[ballCount + 2] = (char) (48 + score % 10);
                    ballCount = ballCount + 3;
                } else {
                    AnimationPlayer.labelBuffer[ballCount + 1] = (char) (48 + score % 10);
                    ballCount = ballCount + 2;
                }
            }
            AnimationPlayer.drawText(0x74, 2, 0, AnimationPlayer.labelBuffer, 0, ballCount, 0, 20);
        }
    }

    // Draws the row of ball-count indicators and the bonus line.
    private static void drawBars(Graphics g) {
        int x;
        int len;
        g.setClip(0, 15, 240, 320);
        g.setColor(0);
        g.fillRect(0, alphaA - 16, 240, 24);
        AnimationPlayer.drawLabel(g, 0x78, alphaA - 4, 0, 0, 42, 0, 17);
        g.setClip(0, 15, 240, 320);
        g.setColor(0x86aa52);
        g.fillRect(0, alphaA + 8, 240, 1);
        g.setColor(0x86aa52);
        g.fillRect(0, alphaA + 9, 240, 12);
        for (int i = 0; i < 6; i++) {
            x = i * 16 + 0x50;
            g.setClip(0, 15, 240, 320);
            g.setColor(0);
            g.fillArc(x, alphaA + 9, 11, 11, 0, 360);
        }
        for (int i = 0; i < 6 - difficulty2; i++) {
            x = i * 16 + 0x50;
            g.setClip(0, 15, 240, 320);
            g.setColor(0xff0000);
            g.fillArc(x, alphaA + 9, 11, 11, 0, 360);
            if (flags[i]) {
                AnimationPlayer.labelBuffer[0] = 'W';
                AnimationPlayer.drawText(x + 3, alphaA + 9, 0, AnimationPlayer.labelBuffer, 0, 1, 0, 20);
            } else if (ballCount[i] > 0) {
                len = AnimationPlayer.formatInt(ballCount[i], 1, 1);
                AnimationPlayer.drawText(x + 5, alphaA + 9, 0, AnimationPlayer.labelBuffer, 0, len, 0, 17);
            }
            if (!flags[i] && ballCount[i] <= 0) {
                AnimationPlayer.labelBuffer[0] = '0';
                AnimationPlayer.drawText(x + 3, alphaA + 9, 0, AnimationPlayer.labelBuffer, 0, 1, 0, 20);
            }
        }
        g.setClip(0, 15, 240, 320);
        g.setColor(0x86aa52);
        g.fillRect(0, alphaA + 21, 240, 4);
        g.setColor(0x86aa52);
        g.fillRect(0, alphaA + 25, 240, 3);
        g.setColor(0x86aa52);
        g.fillRoundRect(0, alphaA + 28, 240, 3, 3, 2);
        AnimationPlayer.drawLabel(g, 5, alphaA + 20, 0, 0, 116, 0, 20);
        AnimationPlayer.drawLabel(g, 210, alphaA + 20, 0, 0, 116, 1, 24);
        int total = collisions;
        for (int i = 0; i < 6 - difficulty2; i++) {
            total += ballCount[i];
        }
        len = AnimationPlayer.formatInt(total, 3, 0);
        AnimationPlayer.drawText(0xdc + len, alphaA + 20, 0, AnimationPlayer.labelBuffer, 0, len, 0, 24);
        if (collisions > 0) {
            len = AnimationPlayer.formatInt(collisions, 1, 1);
            AnimationPlayer.drawText(0x35, alphaA + 20, 0, AnimationPlayer.labelBuffer, 0, len, 0, 20);
        }
        if (bonus > 0) {
            g.setClip(0, 15, 240, 320);
            g.setColor(0);
            g.fillRect(0, alphaA + 31, 240, 10);
            AnimationPlayer.drawLabel(g, 5, alphaA + 30, 0, 0, 357, 0, 20);
            len = AnimationPlayer.formatInt(hits[1 - side] - hits[side] + 1, 3, 1);
            AnimationPlayer.drawText(0x35, alphaA + 30, 0, AnimationPlayer.labelBuffer, 0, len, 0, 20);
        }
    }

    // Draws the aim marker; its frame follows the current cell's stat, and it blinks when async is set.
    private static void drawBody(Graphics g, boolean async) {
        int[] sp = projectPoint(aimOffset[0], aimOffset[1], 0);
        g.setClip(0, 0, 240, 320);
        g.setColor(0xff0000);
        int spriteIdx = 0;
        if (cellDefs[currentCell][2] < 50) {
            spriteIdx = 2;
        } else if (cellDefs[currentCell][2] > 50 && cellDefs[currentCell][2] < 70) {
            spriteIdx = 1;
        } else if (cellDefs[currentCell][2] > 69) {
            spriteIdx = 0;
        }
        alarmLevel--;
        if (alarmLevel < 0) {
            alarmLevel = 4;
        }
        if (!async || ballY >= -2128) {
            drawSprite(g, imgExtraB, dataExtraB, spriteIdx, sp[0], sp[1], false);
            return;
        }
        if (alarmLevel < 2) {
            drawSprite(g, imgExtraB, dataExtraB, spriteIdx, sp[0], sp[1], false);
        }
    }

    // Draws the aim cursor, with the chosen variation (direction) above it once actionTaken is set.
    private static void drawHead(Graphics g, boolean async) {
        int spriteIdx = 0;
        if (isSpecialShape(currentCell) && difficulty3 == 0 && aimOffset[0] != dragX) {
            aimOffset[0] = dragX;
        }
        int[] sp = projectPoint(aimOffset[0], aimOffset[1], 0);
        g.setClip(0, 0, 240, 320);
        g.setColor(0xff0000);
        alarmLevel--;
        if (alarmLevel < 0) {
            alarmLevel = 4;
        }
        if (async) {
            spriteIdx = 5;
            if (alarmLevel < 2) {
                spriteIdx = 6;
            }
        } else {
            spriteIdx = 5;
        }
        if (actionTaken) {
            drawSprite(g, hatImages, dataExtraC, direction, sp[0], sp[1] - 8, false);
        }
        drawSprite(g, hatImages, dataExtraC, spriteIdx, sp[0], sp[1], false);
    }

    // Draws the gauge panel; its clipped part shrinks each frame down to a minimum.
    private static void drawDrop(Graphics g) {
        if (ballY >= -2128) {
            if (!actionTaken) {
                cameraX -= 2;
            }
            if (cameraX <= 20) {
                cameraX = 20;
            }
            g.setClip(0, 0, 240, 320);
            drawSprite(g, faceImages, dataBackI, 0, 25, 100, false);
            g.setClip(17, cameraX + 50, 50, 75);
            drawSprite(g, faceImages, dataBackI, 1, 25, 100, false);
            g.setClip(0, 0, 240, 320);
            drawSprite(g, faceImages, dataBackI, 3, 25, 100, false);
            if (cameraX < cameraY) {
                isOver = true;
                drawSprite(g, faceImages, dataBackI, 2, 25, 100, false);
            }
        }
    }

    // Advances the run-up animation every third tick.
    private static void tickAnimation() {
        try {
            if (Game.state == 4 || Game.state == 10) {
                return;
            }
            animStep2++;
            if (animStep2 > 2) {
                animStep2 = 0;
                if (hintShown2) {
                    animFrame++;
                }
                if (aiMode == 0 && animFrame > 15) {
                    finished = true;
                    animFrame = 15;
                } else if (aiMode == 1 && animFrame > 26) {
                    finished = true;
                    animFrame = 26;
                }
                if (aiMode == 0 && ballY > -2028 || aiMode == 1 && ballY > -1528) {
                    active2 = true;
                }
                if (aiMode == 0 && ballY < -1928 && animFrame >= 4) {
                    animFrame = 0;
                } else if (aiMode == 1 && ballY < -1428 && animFrame >= 4) {
                    animFrame = 0;
                } else if (aiMode == 1 && ballY >= -1928 && animFrame >= 4 && !bounced) {
                    bounced = true;
                    animFrame = 16;
                }
            }
        } catch (Exception e) {
        }
    }

    // Draws the bowler at his run-up position in his current frame.
    private static void drawBall(Graphics g) {
        try {
            if (currentCell < 0) {
                currentCell = stepTable[fieldType][0];
            }
            byte ballFrame;
            int[] sp = projectPoint(keyMap[animStep], ballY, 0);
            ballFrame = animFrame;
            if (cellDefs[currentCell][0] == 128 && animFrame > 4 && animFrame < 27) {
                ballFrame += 35;
            }
            drawSprite(g, bodyImages, bodyFrames, ballFrame, sp[0], sp[1] - 103, false);
        } catch (Exception e) {
        }
    }

    // Runs one step of the run-up; on the launch frame either starts the shot
    // or, in replay mode, restores the saved shot.
    private static void step(boolean asyncFlag) {
        hintShown2 = true;
        int launchFrame = aiMode == 0 ? 11 : 22;
        if (aiMode == 1 && animFrame != 18 && animFrame != 19 && animFrame != 20) {
            ballY += bossY;
        } else if (aiMode == 0 && ballY <= -1128) {
            ballY += bossY;
        }
        bodyPositions[1][1] = ballY << 16;
        ballState[1] = ballY << 16;
        if (asyncFlag) {
            hudX = ballY + 1128;
            if (hudX > 0) {
                hudX = 0;
            }
        }
        if (ballY < -1128) {
            return;
        }
        if (aiMode == 0 && animFrame == launchFrame || aiMode == 1 && animFrame == launchFrame) {
            bgmPending = true;
            if (mode == 15) {
                // Replay: restore the saved shot's launch state.
                ballState[0] = buffer[mapHeight][0];
                ballState[1] = -66584576;
                ballState[2] = 13107200;
                ballState[3] = buffer[mapHeight][1];
                ballState[4] = buffer[mapHeight][2];
                ballState[5] = buffer[mapHeight][3];
                ballSlot = (byte) buffer[mapHeight][4];
                return;
            }
            launch();
            difficulty2--;
            if (difficulty2 <= 0) {
                baseLevel++;
                difficulty2 = 6;
            }
            setScreen((byte) 17);
        }
    }

    // Computes the ball's launch velocity from the current cell and aim point, and saves it.
    private static void launch() {
        try {
            colorTimer = 90 + cellDefs[currentCell][1] / 2;
            if (level >= 13 && cellDefs[currentCell][4] == 1) {
                colorTimer += colorTimer / 100 * 5;
            }
            if (ballSlot == 7) {
                colorTimer = (colorTimer << 1) / 3;
            }
            if (difficulty3 == 0) {
                int deltaCenter = 20 - (55 - cameraX);
                colorTimer -= deltaCenter >> 1;
                if (deltaCenter >= 0 && deltaCenter <= 4) {
                    colorTimer += 5;
                } else if (20 == cameraX) {
                    colorTimer += deltaCenter >> 1;
                    colorTimer -= colorTimer >> 2;
                } else if (deltaCenter < 0) {
                    isOver = true;
                    colorTimer += deltaCenter >> 1;
                    colorTimer -= colorTimer / 10;
                }
            }
            if (isOver) {
                if (difficulty2 == 6) {
                    baseLevel--;
                    difficulty2 = 1;
                } else {
                    difficulty2++;
                }
                hits[side]++;
                cellInfo[1 - side][currentCell * 4 + 2]++;
                extraPoints[side]++;
                collisions++;
                adjustDelta(-1, 0);
            }
            angle2 = colorTimer - 90 << 1;
            if (angle2 < 45) {
                angle2 = 45;
                colorTimer = 90 + (angle2 >> 1);
            }
            ballState[0] = keyMap[animStep] << 16;
            ballState[1] = -66584576;
            int yaw = angleLookup((aimOffset[0] << 16) - ballState[0] >> 4, (aimOffset[1] << 16) + 66584576 >> 4) << 8;
            int pitch = angleLookup(51200, ((aimOffset[1] << 16) + 66584576) / interpolateSine((yaw >> 8) + 128 & 0x1ff) << 8) << 8;
            ballState[3] = colorTimer * interpolateSine(yaw >> 8 & 0x1ff);
            ballState[5] = -(colorTimer * interpolateSine(pitch >> 8 & 0x1ff));
            ballState[4] = colorTimer * interpolateSine((pitch >> 8) + 128 & 0x1ff);
            if (!isOver) {
                mapHeight = 6 - difficulty2;
                buffer[mapHeight][0] = ballState[0];
                buffer[mapHeight][1] = ballState[3];
                buffer[mapHeight][2] = ballState[4];
                buffer[mapHeight][3] = ballState[5];
                buffer[mapHeight][4] = ballSlot;
                WireframeRenderer.addMarker(mapHeight, aimOffset[0] << 16, aimOffset[1] << 16);
            }
        } catch (Exception e) {
        }
    }

    // Advances the ball's per-frame physics: spin, gravity, ground bounces, and slot effects.
    public static void updateBody() {
        if (isSpecialShape(currentCell) && difficulty3 == 0 && dragX != aimOffset[0] && ballState[9] == 0) {
            int yaw = angleLookup((dragX << 16) - ballState[0] >> 4, (aimOffset[1] << 16) - ballState[1] >> 4) << 8;
            ballState[3] = colorTimer * interpolateSine(yaw >> 8 & 0x1ff);
        }
        if (ballState[10] == 0) {
            ballState[6] = ballState[0];
            ballState[7] = ballState[1];
            ballState[8] = ballState[2];
            if (!alerted) {
                int extraSpin = 0;
                if (imageIndex == 4) {
                    extraSpin = 4096;
                }
                if (ballSlot == 0 && ballState[1] >> 16 > 590 && ballState[11] >> 11 > -20) {
                    ballState[11] -= (cellDefs[currentCell][3] << 7) + 4096 + extraSpin;
                } else if (ballSlot == 1 && ballState[1] >> 16 > 700 && ballState[11] >> 11 < 25) {
                    ballState[11] += (cellDefs[currentCell][3] << 8) + 4096 + extraSpin;
                }
            }
            if (ballState[1] >> 16 > 745 || ballState[4] <= 0) {
                ballState[11] = 0;
            }
            ballState[3] += ballState[11];
            ballState[0] += ballState[3];
            ballState[1] += ballState[4];
            ballState[2] += ballState[5];
            if (!frozen) {
                if (ballState[9] > 0 || alerted) {
                    ballState[5] -= 65536;
                }
                if (ballState[2] - 8 <= 0) {
                    if (ballState[9] == 0 && !alerted) {
                        int spin = 0;
                        if (aiMode == 1) {
                            spin = cellDefs[currentCell][3] >> 1 << 16;
                        } else if (aiMode == 0) {
                            spin = cellDefs[currentCell][3] >> 2 << 16;
                        }
                        if (direction == 0) {
                            ballState[3] -= spin;
                        }
                        if (direction == 4) {
                            ballState[3] += spin;
                        }
                        int sideBoost = 0;
                        int liftBoost = 0;
                        switch (imageIndex) {
                            case 0: {
                                if (ballSlot == 3) {
                                    liftBoost = 3;
                                } else if (aiMode != 1 || direction == 3) {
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
                                if (ballSlot == 3) {
                                    liftBoost = 3;
                                } else {
                                }
                                break;
                            }
                            case 2:
                            case 3: {
                                switch (ballSlot) {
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
                        switch (ballSlot) {
                            case 2: {
                                ballState[4] += (cellDefs[currentCell][3] >> 1 << 16) + 0 + (liftBoost << 16);
                                break;
                            }
                            case 3: {
                                ballState[4] += liftBoost << 16;
                                break;
                            }
                            case 6:
                            case 10: {
                                ballState[4] += (cellDefs[currentCell][3] >> 1 << 16) + 0;
                                ballState[5] >>= 1;
                                break;
                            }
                            case 7: {
                                ballState[4] += 0;
                                break;
                            }
                            case 4:
                            case 9: {
                                ballState[3] -= -2 + cellDefs[currentCell][3] / 5 + 0 + sideBoost << 15;
                                break;
                            }
                            case 5:
                            case 8: {
                                ballState[3] += -2 + cellDefs[currentCell][3] / 5 + 0 + sideBoost << 15;
                                break;
                            }
                            case 11: {
                                ballState[3] -= -2 + (cellDefs[currentCell][3] >> 1) + 0 + sideBoost << 15;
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
                    if (ballSlot == 5) {
                        direction = 4;
                    }
                    computeTrajectory(0);
                }
            }
        }
    }

	public final void reset() {
		restartGame();
	}

	public static void proceed() {
		setScreen(currentSide);
	}

	private static void resetAction() {
		currentSide = mode;
		AnimationPlayer.updateMenu(3, 20); // the scores and best players, kept for the last match's summary (menu 1 screen 15)
		advanceState();
		if (iconB == 0) {
			AnimationPlayer.openScreen(27); // the result, until a key
		}
	}

	private static void drawField(Graphics g) {
		g.setClip(0, 15, 240, 320);
		g.setColor(0);
		g.fillRect(0, alphaA - 16, 240, 24);
		int len = AnimationPlayer.expandString(AnimationPlayer.stringBuffer, 0, AnimationPlayer.entryOffsets[colOffset], layout[side][playerOrder[activeIndex]]);
		AnimationPlayer.drawText(0x78, alphaA - 4, 0, AnimationPlayer.stringBuffer, 0, len, 0, 17);
		len = AnimationPlayer.formatInt(balances[side][playerOrder[activeIndex]], 3, 0);
		AnimationPlayer.drawText(0xdc, alphaA - 4, 0, AnimationPlayer.labelBuffer, 0, len, 0, 20);
	}
}

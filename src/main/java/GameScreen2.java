import javax.microedition.lcdui.Image;

public final class GameScreen2
        implements Drawable {

	private static GameScreen2 instance;

	private int mode_count;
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
	private static boolean shakeY;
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
	public static boolean bonusA;
	public static boolean boardFull;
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
	private static int[] nearestCells = null;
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
 		final byte[] BONUS_DIST = {3, 3, 2, 1, 1, 0, 4};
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
			Game.playEffect(5, 4);
			Game.effectTimer = 100;
			switch (item) {
				case 0:
					resumeFlag = true;
					hits[0] = Game.randomRange(10, 216);
					hits[1] = Game.random(hits[0] - 1);
					attacks[0] = colorSet;
					attacks[1] = colorSet;
					dropFlags[0] = 0;
					dropFlags[1] = 0;
					actionDone = 0;
					break;
				case 1:
					restartFlag = true;
					hits[1] = Game.randomRange(10, 216);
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
					Game.playEffect(5, 3);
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
		nearestCells = new int[12];
		nearestCells[0] = 0;
		nearestCells[3] = 0;
		nearestCells[4] = 0;
		nearestCells[5] = 0;
		nearestCells[6] = 0;
		nearestCells[7] = 0;
		nearestCells[8] = 0;
		nearestCells[9] = 0;
		nearestCells[10] = 0;
		nearestCells[11] = 0;
		nearestCells[2] = 13107200;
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
					frameImages[0] = loadImage(65580, 65631, AnimationPlayer.paletteIndex);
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
			new StringBuffer().append("Freemem =").append(Game.freeMemory()).toString();
			new StringBuffer().append("TotalMem =").append(Game.totalMemory()).toString();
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
					difficulty3 = AnimationPlayer.savedDifficulty3;
					iconB = AnimationPlayer.savedIcon;
					fieldType = AnimationPlayer.savedFieldType;
					colOffset = AnimationPlayer.savedColOffset;
					gfxIndexD = AnimationPlayer.savedGfxIndexD;
					gfxIndexE = AnimationPlayer.savedGfxIndexE;
					difficulty = AnimationPlayer.savedDifficulty;
					colorSet = AnimationPlayer.savedColorSet;
					if (!AnimationPlayer.fullscreen) {
						currentCell = -1;
						break;
					}
					firstFrame = false;
					break;
				case 1:
					if (!AnimationPlayer.fullscreen) {
						applySelection(AnimationPlayer.savedSelection);
						break;
					}
					Game.setStage(1);
					difficulty3 = AnimationPlayer.savedDifficulty3;
					iconB = AnimationPlayer.savedIcon;
					fieldType = AnimationPlayer.savedFieldType;
					colOffset = AnimationPlayer.savedColOffset;
					gfxIndexD = AnimationPlayer.savedGfxIndexD;
					gfxIndexE = AnimationPlayer.savedGfxIndexE;
					difficulty = AnimationPlayer.savedDifficulty;
					colorSet = AnimationPlayer.savedColorSet;
					break;
				case 2:
					if (!AnimationPlayer.fullscreen) {
						cellInfo = new int[2][72];
						loadTiles();
					}
					break;
				case 3:
					if (AnimationPlayer.fullscreen) {
						applySelection(AnimationPlayer.savedSelection);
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
					int b = 0;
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
}

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen2 implements Drawable {

	// ---- game state ----
	private int              moveCounter;
	public static byte       activeSide              = -1;
	public static byte       mode;
	public static byte       cancelAction;
	public static byte       currentSide;
	public static byte       fadeLevel;
	public static int        frameCount;
	private static int       baseOffset              = 0;
	private static int[]     aimOffset               = {0, 0};
	private static int[]     aimVelocity             = {0, 0};
	public static int[][]    buffer;
	private static int       lockedIndex;
	private static int       mapHeight;
	public static int[][][]  history;
	public static int        count;
	public static int[]      lineCounts              = {0, 0};
	private static boolean   dirty                   = false;
	public static byte       difficulty2             = 6;
	public static byte[]     ballCount;
	public static boolean[]  flags;
	public static byte       chargeLevel             = 0;
	public static byte       levelIndex              = 0;
	private static byte      ballSlot                 = 4;
	private static int       actionDone              = 0;
	public static short[]    trajectoryTable;
	private static int[][]   cellCost;
	private static int       hitX;
	public static byte       gameMode;
	public static byte       bonus                   = 0;
	private static byte      aiMode;
	private static byte      animStep                = 1;
	private static byte      animFrame;
	private static boolean   finished;
	private static byte      powerIndex;
	private static int       bounceStep;
	private static byte      animTick                = 0;
	private static boolean   active2;
	private static byte      ammo;
	private static byte      blinkFrame              = 58;
	private static byte      actionCode;
	private static byte      animIndex;
	private static byte      shakeY;
	private static boolean   bossActive;
	private static boolean   bossDefeated;
	private static boolean   ended;
	private static int       baseX;
	private static int       baseY;
	private static int       flipSign;
	public static int        playerIndex               = 0;
	public static int[][]    layout;
	public static int[]      sideIndex                 = {0, 1};
	public static int[][]    enemyHp;
	public static int[][]    enemyX;
	public static int[][]    balances;
	public static int[]      counters                  = {0, 0};
	private static boolean   bonusUsed;
	private static boolean   comboBreak;
	private static byte      checkpoint;
	private static boolean   hintShown               = false;
	private static byte      drawY;
	private static byte      stateCode               = 3;
	private static boolean   readyFlag;
	private static boolean   roomOpen;
	private static boolean   boostActive;
	private static boolean   boostCharged;
	private static boolean   blockedFlag;
	private static byte      gridCol                 = -1;
	private static boolean   aimed                  = false;
	private static boolean   frozen                 = false;
	public static byte       angle                    = 0;
	private static byte      menuIndex;
	private static byte      explodeTimer;
	private static byte      animFrame2;
	private static boolean   fieldVisible;
	private static int       bossX;
	private static byte      animState;
	private static byte      modeFlag;
	private static int       actionType                = 0;
	public static int[][]    stats;
	public static int[][]    cellDefs;
	public static boolean    isOver;
	public static boolean    hasShield;
	private static boolean   hintShown2;
	private static boolean   bounced;
	private static byte      bossY;
	private static int       ballY;
	private static byte      animStep2;
	public static byte       currentCell              = -1;
	public static byte       fontIndexB               = -1;
	public static int[]      bounds;
	private static boolean   alerted;
	public static byte       weaponMode;
	public static byte       colorSet                = 0;
	private static int[]     ballState                = null;
	private static boolean   bgmPending              = false;
	private static boolean   resetFlag               = false;
	private static int       animE;
	private static int       animF;
	private static int       animG;
	private static int       animH;
	public static int[]      hits                   = {0, 0};
	public static byte[]     counts                 = {0, 0};
	public static byte[]     attacks                = {0, 0};
	public static byte[]     dropFlags              = {0, 0};
	public static int[][]    cellInfo;
	public static int        roundState               = 0;
	public static int        collisions;
	public static byte       fieldType;
	public static byte       colOffset;
	public static byte       side;
	public static byte       gfxIndexD;
	public static byte       gfxIndexE;
	public static byte[][]   cellSprites;
	private static boolean   bonusDone               = false;
	private static Sprite    board;
	private static Image[]   frameImages;
	private static Image[]   backgroundImages;
	private static byte      bannerLevel             = 5;
	private static boolean   actionTaken;
	private static byte      extraDelay              = 6;
	public static byte       level                   = 6;
	private static int       cameraX;
	private static int       cameraY;
	private static int       distance                = 1;
	private static int       delayTicks              = 4;
	private static boolean   firstFrame             = true;
	public static byte       hintCount               = 0;
	private static byte      drawBase;
	public static boolean    hitAnnounced           = false;
	public static boolean    gameOver                = false;
	private static boolean   autoMode;
	public static byte       lastLevel;
	private static int       lastMenuItem            = -1;
	private static boolean   lockInput;
	private static boolean   gameStarted;
	private static int       animOffset              = 0;
	private static int       horizonY                = 240;
	private static int       alphaA                  = -70;
	private static int       alphaB                  = -70;
	private static int       bobStep                 = 6;
	private static boolean   alarmOn               = false;
	public static byte       lastInput               = 0;
	public static int        lastTouch               = 0;
	public static int        startTickB              = 0;

  private static void resetRound() {
   difficulty2 = 6;
   collisions = 0;
   angle = 0;
   int p = 0;
   byte ident = 6;
   while (p < ident) {
    flags[p] = false;
    ballCount[p] = 0;
    p++;
   }
   playerIndex = 1 - playerIndex;
   bounds[currentCell]++;
  }

  private static void startTurn() {
   try
   {
    if (!firstFrame) {
     // skip opening block
    } else {
     if (weaponMode == 2 || weaponMode == 4 || weaponMode == 6 || weaponMode == 9 || weaponMode == 5 || weaponMode == 7 || weaponMode == 8) {
      currentCell = cellSprites[1][0];
     } else {
      pickNextCell();
      level = 6;
     }
     firstFrame = false;
    }
    setScreen(difficulty2 > 0 && difficulty2 <= 5 ? (byte)14 : (byte)12);
    animStep = (byte)GameEngine.randomRange(0, 1);
    prepareShape();
   }
   catch (Exception ex)
   {
   }
  }

  private static void resetForMode7() {
   isOver = false;
   hasShield = false;
   if (weaponMode == 7) {
    aiMode = (byte)0;
    ballY = (int)-3384;
    bossY = (byte)30;
   } else if (weaponMode == 8) {
    aiMode = (byte)1;
    ballY = (int)-1692;
    bossY = (byte)20;
   }
   animFrame = (byte)0;
   setScreen((byte)8);
  }

  public final void restartGame() {
   try
   {
    if (weaponMode == 1) {
     GameEngine.refresh();
    }
    cellCost = new int[2][6];
    clearSpriteSlots();
    initSpriteMetrics();
    baseOffset = 0;
    gridCol = -1;
    bonusDone = false;
    aimed = false;
    hintShown = false;
    stateCode = (byte)3;
    dirty = false;
    resetFlag = false;
    bgmPending = false;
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
    if (roundState == 0 && !hasShield && alerted) {
     adjustDelta(1, -1);
    }
    roundState = 0;
    bannerLevel = (byte)5;
    ammo = 0;
    blinkFrame = (byte)58;
    modeFlag = 1;
    animState = 0;
    drawBase = (byte)5;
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
    powerIndex = -1;
    animIndex = 0;
    hitX = 0;
    bossX = 0;
    aimOffset[0] = 0;
    aimOffset[1] = 0;
    aimVelocity[0] = 0;
    aimVelocity[1] = 0;
    animStep2 = (byte)3;
    frameCount = 0;
    loadShape((int)angle);
    actionDone = 0;
    if (counts[1 - side] >= 10 || chargeLevel > colorSet - 1 || hits[side] > hits[1 - side] && bonus >= 1) {
     bonus++;
     advanceTurn();
    }
    if ((difficulty2 > 0 && difficulty2 != 6 || hasShield || isOver) || currentCell <= -1) {
     // skip opening block
    } else {
     if (Hud.bonusEnabled && lastInput != 0) {
      levelIndex++;
     }
     resetRound();
    }
    if (gameMode == 1) {
     side = 0;
     isOver = false;
     hasShield = false;
     actionCode = (byte)46;
     startTurn();
    } else {
     side = 1;
     if (weaponMode != 7 && weaponMode != 8) {
      actionCode = (byte)45;
      if (difficulty2 > 0 && difficulty2 != 6 || hasShield || isOver) {
       isOver = false;
       hasShield = false;
       setScreen((byte)8);
       prepareShape();
      } else if (GameEngine.screenCode != 3) {
       fontIndexB = currentCell;
       setScreen((byte)5);
      }
     } else {
      resetForMode7();
     }
    }
    GameEngine.commitFrame();
    if (difficulty2 <= 1) {
     firstFrame = true;
    }
    if (chargeLevel == 4) {
     counters[side] = hits[side];
    }
    if (counts[1 - side] >= 10 || chargeLevel > colorSet - 1) {
     bonus++;
     advanceTurn();
    } else {
     moveCounter = 0;
    }
    if (weaponMode == 4 || weaponMode == 6) {
     if (GameEngine.soundOn) {
      sideIndex[playerIndex] = 3;
      sideIndex[1 - playerIndex] = 4;
     } else {
      sideIndex[playerIndex] = 4;
      sideIndex[1 - playerIndex] = 3;
     }
    }
    if (weaponMode != 2 && weaponMode != 3 && weaponMode != 4 && weaponMode != 6 && weaponMode != 9 && weaponMode != 5
      && weaponMode != 7 && weaponMode != 8) {
     if (enemyHp[side][sideIndex[playerIndex]] == 0) {
      sideIndex[playerIndex] = findFreeSlot(sideIndex[playerIndex]);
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
        history[playerIndex][t][j] = 0;
        j++;
       }
       t++;
      }
      lineCounts[playerIndex] = 0;
      extraDelay = 6;
     }
     if (enemyHp[side][sideIndex[1 - playerIndex]] == 0) {
      sideIndex[1 - playerIndex] = findFreeSlot(sideIndex[1 - playerIndex]);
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
        history[1 - playerIndex][t][j] = 0;
        j++;
       }
       t++;
      }
      lineCounts[1 - playerIndex] = 0;
      extraDelay = 6;
     }
    }
    if (stats[sideIndex[playerIndex]][0] == 0) {
     loadImage((byte)1);
    } else {
     loadImage((byte)0);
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
      && candidate != sideIndex[playerIndex]
      && candidate != sideIndex[1 - playerIndex])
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
   sortIntPairs(11, balances[cellIndex], indices);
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
   if (weaponMode == 2 || weaponMode == 4 || weaponMode == 6 || weaponMode == 9 || weaponMode == 5
     || weaponMode == 7 || weaponMode == 8) {
    reset(isReady());
    return;
   }
   if (hits[side] > hits[1 - side] || bonus >= 2) {
    update();
   }
  }

  private static void resetBoard() {
   if (bonus < 2 && weaponMode != 2 && weaponMode != 4 && weaponMode != 6 && weaponMode != 9
     && weaponMode != 5 && weaponMode != 7 && weaponMode != 8) {
    byte nextScreen;
    attacks[side] = chargeLevel;
    dropFlags[side] = (byte) (6 - difficulty2 & 63);
    if (counts[1 - side] >= 10) {
     dropFlags[side] |= 64;
    }
    gameMode = (byte) (1 - gameMode);
    Hud.savedGameMode = gameMode;
    int idx;
    if (gameMode == 1) {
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
    Hud.savedFieldType = fieldType;
    Hud.savedColOffset = colOffset;
    Hud.savedGfxIndexD = gfxIndexD;
    Hud.savedGfxIndexE = gfxIndexE;
    for (int j = 0; j < 2; j++) {
     lineCounts[j] = 0;
    }
    chargeLevel = 0;
    for (int j = 0; j < 6; j++) {
     flags[j] = false;
    }
    playerIndex = 0;
    difficulty2 = 6;
    currentCell = 0;
    for (int j = 0; j < enemyHp[idx].length; j++) {
     enemyHp[idx][j] = 1;
     enemyX[idx][j] = 0;
     balances[idx][j] = 0;
    }
    if (gameMode == 0) {
     for (int j = 0; j < 18; j++) {
      layout[1][j] = j;
     }
    }
    sideIndex[0] = 0;
    sideIndex[1] = 1;
    for (int j = 0; j < 18; j++) {
     bounds[j] = 0;
    }
    if (gameMode == 0) {
     nextScreen = 8;
    } else {
     difficulty2 = 6;
     collisions = 0;
     for (int j = 0; j < 6; j++) {
      ballCount[j] = 0;
     }
     if (weaponMode != 2 && weaponMode != 4 && weaponMode != 6 && weaponMode != 9
       && weaponMode != 5 && weaponMode != 7 && weaponMode != 8) {
      pickNextCell();
      level = 6;
     } else {
      currentCell = cellSprites[1][0];
     }
     nextScreen = (weaponMode == 2 || weaponMode == 4 || weaponMode == 6 || weaponMode == 9)
       ? (byte) 14 : (byte) 12;
    }
    setScreen(nextScreen);
    releaseImages2();
    for (int j = 0; j < 4; j++) {
     loadLevelImages(j);
    }
    loadTiles();
   }
  }

  private static void advanceTurn() {
   if (bonus < 2 && weaponMode != 2 && weaponMode != 4 && weaponMode != 6 && weaponMode != 9
     && weaponMode != 5 && weaponMode != 7 && weaponMode != 8) {
    resetBoard();
   } else {
    advanceStage();
   }
  }

  private static void pickNextCell() {
   try
   {
    byte cellIndex = 0;
    int guard = 0;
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
   if (AppConfig.isDemoMode() || colorSet < 6) {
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
   int go = GameEngine.rollDie(1);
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
    angle = (byte) GameEngine.randomRange(lo, hi);
    loadShape((int) angle);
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
   int y = 200;
   ballState[2] = y << 16;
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
   extraDelay = (byte) interpolateSine(extraDelay, 13);
   level += x;
   level = (byte) interpolateSine(level, 13);
  }

  private static void setDelta(int x, int y) {
   extraDelay = (byte) y;
   extraDelay = (byte) interpolateSine(extraDelay, 13);
   level = (byte) x;
   level = (byte) interpolateSine(level, 13);
  }

  public static void setScreen(byte next) {
   if (weaponMode == 3) {
    mode = (next = 0);
   }
   cancelAction = mode;
   mode = next;
   switch (next) {
    case 0:
     Hud.setAnimation(13);
     Hud.setOffset(11, 320);
     GameEngine.screenCode = 10;
     break;
    case 1:
     Hud.setAnimation(15);
     Hud.setOffset(11, 320);
     GameEngine.screenCode = 10;
     break;
    case 2:
     Hud.setAnimation(14);
     Hud.setOffset(11, 320);
     GameEngine.screenCode = 10;
     break;
    case 4:
     loadPicture(Hud.pictureId);
     frameImages = new Image[1];
     frameImages[0] = buildImage(65580, 65631, Hud.imageMode);
     Hud.setOffset(8, 11);
     GameEngine.screenCode = 10;
     break;
    case 5:
     Hud.setAnimation(10);
     Hud.setOffset(10, 11);
     GameEngine.screenCode = 10;
     break;
    case 6:
     Hud.setAnimation(22);
     break;
    case 7:
     Hud.setAnimation(18);
     GameEngine.screenCode = 10;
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
     Hud.setOffset(11, 304);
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
     powerIndex = -1;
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
     Hud.setAnimation(25);
     break;
    case 24:
     lastMenuItem = (int) System.currentTimeMillis();
     lockInput = false;
     break;
    case 25:
     Hud.setOffset(273, 304);
     if (hitAnnounced) {
      if (count == -1) {
       count = -1;
      }
      Replay.setMode((byte) 1);
      lockedIndex = mapHeight;
      Hud.setAnimation(23);
      if (lastLevel == 5 && !bonusDone) {
       GameEngine.playSound(5, 7);
       bonusDone = true;
      }
     } else {
      lockedIndex++;
      Hud.setAnimation(21);
     }
     if (Replay.getMode() != 0) {
      if (count == -1) {
       count = (int) System.currentTimeMillis();
      }
      if (lockedIndex <= mapHeight && !gameOver) {
       if (hitAnnounced) {
        gameOver = true;
       }
       Replay.start(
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
      Replay.reset();
     }
     break;
    case 26:
     frozen = false;
     Hud.setOffset(273, 304);
     break;
    case 28:
     Hud.setAnimation(20);
     Hud.setOffset(273, 11);
     GameEngine.screenCode = 10;
     break;
    case 32:
    {
     int destX;
     int destY;
     int animRng = 0;
     int spriteRng = 0;
     int halfW = board.width >> 1;
     int halfH = board.height >> 1;
     frozen = false;
     count = (int) System.currentTimeMillis();
     bossX = 5;
     explodeTimer = 24;
     destX = 81;
     int animCX = 120 - halfW + destX;
     animE = animCX;
     destY = 5;
     int animCY = 160 - halfH + 40 + destY;
     animF = animCY;
     animG = -1024;
     animH = 307;
    }
   }
  }

  private static void drawBackground(Graphics graphics) {
   graphics.drawImage(backgroundImages[0], 0, 0, 20);
  }

}

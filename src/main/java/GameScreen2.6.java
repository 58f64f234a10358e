public final class GameScreen2  implements Drawable {
    private int moveCounter;
    public static byte mode;
    public static byte cancelAction;

    public static byte currentSide;
    public static byte fadeLevel;

    public static int frameCount;

    private static int lastHitTick;
    private static int lastSwingTick;
    private static int lastChargeTick;
    private static int baseOffset;
    private static int[] aimOffset;
    private static int[] aimVelocity;

    public static int[][] buffer;
    private static int lockedIndex;
    private static int mapHeight;

    public static int[][][] history;
    public static int count;

    private static final int[] colorPalette;

    static {
        colorPalette = new int[]{16777215, 16711680, 16776960, 255, 65280, 16750848};
    }

    public static int[]  lineCounts;
    private static boolean dirty;
    public static byte difficulty2;
    public static byte[] ballCount;
    public static boolean[] flags;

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
            if (Engine.hasInput()) {
                if (moveCounter == -1) {
                    moveCounter = 0;
                } else {
                    Engine.nextState = 40;
                }
            }
        } else {
            if (!Demo.isDemoMode() || baseLevel < 3) {
                blinkFlag = !blinkFlag;
                if (--blinkCounter < 0) {
                    blinkCounter = 2;
                }
                try {
                    switch (mode) {
                        case (byte) 1:
                            updateSwingIdle();
                            break;
                        case (byte) 8:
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
                        case (byte) 10:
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
                        case (byte) 11:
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
                        case (byte) 12:
                            if (alphaA < 16) {
                                alphaA += 6;
                            }
                            if (alphaA >= 16 && (int) System.currentTimeMillis() - lastTouch >= 5000) {
                                setScreen((byte) 14);
                                Engine.nextState = 100;
                            }
                            break;
                        case (byte) 14:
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
                                    direction = (byte) Engine.randomInt(4);
                                    placed = loadShape2(direction);
                                }
                                byte jitter = (byte) Engine.randomRange(25 - (cellDefs[currentCell][2] >> 2));
                                aimOffset = moveTowardTarget(ballSlot, emptySlot, animStep);
                                aimOffset[0] += jitter;
                                aimOffset[1] += jitter;
                            } else {
                                direction = (byte) Engine.randomInt(4);
                                loadShape2(direction);
                                aimOffset = moveTowardTarget(ballSlot, emptySlot, animStep);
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
                        case (byte) 15:
                            if (animOffset < 240) {
                                animOffset += 8;
                            } else if (horizonY > 120) {
                                horizonY -= 8;
                            }
                            if (--alarmLevel < 0) {
                                alarmLevel = 8;
                            }
                            if ((int) System.currentTimeMillis() - count >= 1000 && count != -1) {
                                setScreen(difficulty2 == 6 && !boardFull && !bonusA ? (byte) 27 : 20);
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
                                if (bgmPending && !isBallActive()) {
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
                        case (byte) 16:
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
                            if ((iconB == 2 || iconB == 4) && difficulty3 == 1 && Settings.rank == 0 && baseOffset <= aimOffset[0] && baseOffset >= aimOffset[0] - 13) {
                                flagged = true;
                            }
                            break;
                        case (byte) 17:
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
                            if (bonusA) {
                                updateAnimFrame();
                            }
                            projectPoint(ballState[0] >> 16, ballState[1] >> 16, ballState[2] >> 16);
                            updateEffects();
                            break;
                        case (byte) 18:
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
                            if (bonusA) {
                                updateAnimFrame();
                            }
                            projectPoint(ballState[0] >> 16, ballState[1] >> 16, ballState[2] >> 16);
                            updateEffects();
                            break;
                        case (byte) 20:
                            restartGame();
                            break;
                        case (byte) 21:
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
                        case (byte) 22:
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
                        case (byte) 24:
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
                                if (hitAnnounced && !autoMode || mode != 24 || balances[side][playerOrder[lastSide]] != 0) {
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
                        case (byte) 25:
                            if (Scene.getMode() == 0) {
                                if ((int) System.currentTimeMillis() - count >= 4000 && count != -1) {
                                    Scene.setMode((byte) 1);
                                    lockedIndex = -1;
                                    setScreen((byte) 25);
                                    count = -1;
                                    break;
                                }
                            } else {
                                if (hitAnnounced) {
                                    if (Scene.getMode() != 0) {
                                        Scene.update();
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
                                        if (lastLevel == 5 && lastLevel == 6) {
                                            advanceRound();
                                            break;
                                        }
                                        setScreen((byte) 20);
                                        break;
                                    } else {
                                        break;
                                    }
                                }
                                if (Scene.getMode() != 0) {
                                    Scene.update();
                                    if (frameCount + 1 != 149 && ballState[4] >> 16 != 0) {
                                        break;
                                    }
                                    setScreen((byte) 26);
                                    break;
                                }
                            }
                            break;
                        case (byte) 26:
                            if (frameCount > 20 && lockedIndex <= mapHeight) {
                                if (hitAnnounced) {
                                    setScreen((byte) 25);
                                } else {
                                    setScreen((byte) 25);
                                }
                            } else {
                                if (!hitAnnounced) {
                                    Scene.lane = 6;
                                }
                                setScreen((byte) 25);
                            }
                            break;
                        case (byte) 27:
                            if (iconB == 2 || iconB == 4 || iconB == 6 || iconB == 9 || iconB == 5 || iconB == 7 || iconB == 8 || !Settings.enabled) {
                                setScreen((byte) 20);
                                break;
                            }
                            fontIndexB = currentCell;
                            setScreen((byte) 25);
                            break;
                        case (byte) 30:
                            clampAngles();
                            updateBody();
                            checkThrowHit();
                            updateState2();
                            updateLevel(rankMax);
                            updateAim();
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
                        case (byte) 31:
                            clampAngles();
                            updateAnimFrame();
                            break;
                        case (byte) 32:
                            clampAngles();
                            updateMotion();
                            if (!musicPlaying) {
                                updateSwing();
                            }
                            if ((explodeTimer >= 27 && !bossDefeated && !bonusA && !flags[6 - difficulty2]) || musicPlaying) {
                                musicPlaying = true;
                                if ((int) System.currentTimeMillis() - count >= 3000) {
                                    count = -1;
                                    musicPlaying = false;
                                    enemyHp[side][playerOrder[activeIndex]] = 0;
                                    enemyX[side][playerOrder[activeIndex]] = 4;
                                    Engine.playSound(5, 7);
                                    kills[side]++;
                                    hits[side] -= shotCount;
                                    cellInfo[1 - side][currentCell * 4 + 2] -= shotCount;
                                    balances[side][playerOrder[combo]] -= shotCount;
                                    counts[1 - side]++;
                                    if (6 - difficulty2 > 0) {
                                        flags[6 - difficulty2 - 1] = true;
                                    }
                                    lastSide = activeIndex;
                                    postEvent(13, 6);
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
                                setScreen(difficulty2 == 6 && !boardFull && !bonusA ? (byte) 27 : 20);
                                break;
                            }
                            break;
                    }
                } catch (Exception ex) {
                }
                if (--bonusX <= 0) {
                    bonusX = 2;
                    processKeys(Engine.keys);
                }
                ++frameCount;
            } else {
                Engine.nextState = 40;
            }
        }
    }

    private static void advanceRound() {
        currentSide = iconB != 2 && iconB != 4 && iconB != 6 && iconB != 9 && iconB != 5 && iconB != 7 && iconB != 8 && Settings.resultsEnabled
                ? difficulty2 == 6 && !boardFull && !bonusA ? (byte) 27 : (byte) 7 : (byte) 20;
        setScreen(Settings.resultsEnabled ? (byte) 6 : (byte) 20);
    }

    // Remembers the current screen so it can be resumed after screen 28.
    private static void showPause() {
        currentSide = mode;
        setScreen((byte) 28);
    }

    public static int[] getBallPosition() {
        return new int[]{ballState[0], ballState[1], ballState[2]};
    }

    private static void updateSwing() {
        try {
            if (difficulty3 == 0 && bossDefeated && rankMax != 4 && rankMax != 2 && (frameCount - lastSwingTick >= 15 || shotCount == 0)) {
                flipping = true;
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
                bounceToggle = !bounceToggle;
                bossDefeated = true;
                lastSwingTick = frameCount;
                canFlip = true;
                if (baseY < 65) {
                    baseY = 65;
                }
                if (baseY > 170) {
                    baseY = 170;
                }
                flipping = false;
                flipSign = -flipSign;
                baseX += flipSign;
            }
            if (flipping) {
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
                bounceToggle = !bounceToggle;
                bossDefeated = true;
                lastSwingTick = frameCount;
                canFlip = true;
                if (baseY < 65) {
                    baseY = 65;
                }
                if (baseY > 170) {
                    baseY = 170;
                }
                flipping = false;
                flipSign = -flipSign;
                baseX += flipSign;
            }
            if (flipping) {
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

    public static short[] cellIndex;
    public static byte difficulty3;
    private static int bonusX;

    static {
        lastHitTick = 0;
        lastSwingTick = 0;
        lastChargeTick = 0;
        hitAnnounced = false;
    }

    public static int[][] stats;
    public static int[][] cellDefs;
    public static boolean bonusA;
    public static boolean boardFull;
    private static int ballY;
    private static byte animStep2;
    public static byte currentCell;
    public static byte fontIndexB;
    public static int[] bounds;
    private static boolean alerted;
    public static byte difficulty;
    public static byte iconB;
    public static byte baseLevel;
    public static byte colorSet;
    private static boolean musicPlaying;
    private static int[] ballState;
    private static byte ballSlot;
    private static byte direction;
    private static boolean bgmPending;
    private static int animA;
    private static int animB;
    private static int animC;
    private static int animD;
    private static int animE;
    private static byte animStep;
    private static int gravityLimit;
    private static byte animFrame;
    private static byte fontStep;
    private static byte actionCode;
    private static byte bounceCount;
    private static boolean flipping;
    private static boolean bossDefeated;
    private static boolean bounceToggle;
    public static int[] hits;
    public static byte[] counts;
    public static byte[] kills;
    public static int[][] cellInfo;
    public static int shotCount;
    public static int[] extraPoints;
    public static int collisions;
    public static byte fieldType;
    public static byte colOffset;
    public static byte side;
    public static byte gfxIndexD;
    public static byte[][] cellSprites;
    private static Sprite board;
    private static int distance;
    private static int delayTicks;
    private static boolean blinkFlag;
    private static boolean moveQueued;
    private static int baseX;
    private static int baseY;
    private static int flipSign;
    private static boolean canFlip;
    public static int activeIndex;
    public static int[] playerOrder;
    public static int[][] enemyHp;
    public static int[][] enemyX;
    public static int[][] balances;
    public static int[] counters;
    private static int combo;
    private static boolean bonusUsed;
    private static boolean comboBreak;
    private static byte checkpoint;
    private static byte drawY;
    private static byte rankMax;
    private static boolean boostActive;
    private static boolean boostCharged;
    public static byte angle;
    private static byte explodeTimer;
    private static byte animFrame2;
    private static boolean fieldVisible;
    private static int comboCount;
    public static boolean hitAnnounced;
    public static boolean gameOver;
    private static boolean autoMode;
    public static byte lastLevel;
    private static int lastMenuItem;
    private static boolean lockInput;
    public static int lastSide;
    private static boolean gameStarted;
    private static boolean flagged;
    private static int animOffset;
    private static int horizonY;
    private static int alphaA;
    private static int alphaB;
    private static int bobStep;
    private static boolean alarmOn;
    private static int alarmLevel;
    private static byte blinkCounter;
    private static int[] alarms;
    private static int elapsedCount;
    public static int lastTouch;
    public static int startTickB;
}

import javax.microedition.lcdui.Graphics;

// Key input for each screen mode, the shape lookups and the status bar drawing.
public final class GameScreen2 implements Drawable {
    public static byte mode;
    public static byte cancelAction;
    public static byte currentSide;
    public static byte fadeLevel;
    public static int frameCount;
    private static int lastHitTick;
    private static int baseOffset = 0;
    private static int[] aimOffset = {0, 0};
    private static int dragX;
    private static int[] aimVelocity = {0, 0};
    public static int[][] buffer;
    private static int lockedIndex;
    public static int[][][] history;
    public static int count;
    public static int[] lineCounts = {0, 0};
    public static byte difficulty2 = 6;
    public static byte subState = 0;
    private static byte ballSlot = 4;
    private static byte direction;
    public static short[] cellIndex;
    public static byte difficulty3;
    private static int lastHitKey;
    private static int bonusTimer;
    private static byte animStep = 1;
    private static byte fontStep;
    private static byte actionCode;
    private static boolean bossActive;
    private static boolean bossDefeated;
    private static boolean ended;
    private static boolean pendingMove = false;
    private static int flipSign;
    private static boolean canFlip = true;
    public static int playerIndex = 0;
    public static int[] sideIndex = {0, 1};
    private static boolean bonusUsed;
    private static boolean comboBreak;
    private static byte checkpoint;
    private static boolean readyFlag;
    private static boolean boostActive;
    private static boolean blockedFlag;
    private static byte animState;
    public static int[][] stats;
    public static int[][] cellDefs;
    public static boolean bonusA;
    public static boolean boardFull;
    private static int ballY;
    public static byte currentCell = -1;
    private static boolean alerted;
    public static byte difficulty;
    private static int[] ballState = null;
    private static boolean resetFlag = false;
    public static byte gfxIndexE;
    public static int[] scoreTable;
    private static boolean autoMode2;
    public static boolean autoPlay;
    private static boolean actionTaken;
    public static byte level = 6;
    private static int delayTicks = 4;
    public static WireframeRenderer overlay;
    public static boolean hitAnnounced = false;
    public static boolean gameOver = false;
    private static boolean autoMode;
    public static byte lastLevel;
    private static int lastMenuItem = -1;
    private static int alphaA = -70;
    private static int[] alarms = null;
    public static int alertLevel = 0;

    private static void handleKey(int key) {
        switch (mode) {
            case 1:
                if (key == 16) {
                    if (bossDefeated) {
                        bossActive = true;
                        playerIndex = 1 - playerIndex;
                        bossDefeated = false;
                        break;
                    }
                    if (!bossDefeated && canFlip) {
                        playerIndex = 1 - playerIndex;
                        ended = !ended;
                        flipSign = -flipSign;
                        break;
                    }
                    return;
                }
                Engine.changed = 1;
                Engine.applyFlags(Game.keyCode & 0xff);
                return;
            case 2:
                if (key == 32) {
                    setScreen((byte) 3);
                    break;
                }
                Engine.changed = 1;
                Engine.applyFlags(Game.keyCode & 0xff);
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
                lineCounts[playerIndex] = 0;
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
                        // Random aim error, larger for cells with a lower accuracy value
                        int roll = Game.randomRange(1, 100 - cellDefs[currentCell][2] + 1);
                        int randomAmount = (roll - 1) * ((Game.randomRange(1, 2) << 1) - 3);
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
                Game.timer = 100;
                return;
            case 14:
                if (difficulty3 == 1 && fontStep == -2 && key != 4 && key != 8) {
                    fontStep = -1;
                }
                switch (key) {
                    case 4:
                        if (difficulty3 == 1) {
                            baseOffset -= 12;
                            if (stats[sideIndex[playerIndex]][0] == 128) {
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
                            if (stats[sideIndex[playerIndex]][0] == 128) {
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
                        setScreen((difficulty2 == 6 && !boardFull && !bonusA) ? (byte) 27 : (byte) 20);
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
                            if (stats[sideIndex[playerIndex]][0] == 128) {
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
                            if (stats[sideIndex[playerIndex]][0] == 128) {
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
                                    if (stats[sideIndex[playerIndex]][0] == 0) {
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
                                    if (stats[sideIndex[playerIndex]][0] == 0) {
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
                                    if (stats[sideIndex[playerIndex]][0] == 0) {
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
                                    if (stats[sideIndex[playerIndex]][0] == 0) {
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
                                    if (stats[sideIndex[playerIndex]][0] == 0) {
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
                                    if (stats[sideIndex[playerIndex]][0] == 0) {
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
                            if (stats[sideIndex[playerIndex]][0] == 0) {
                                actionCode = 4;
                                fontStep = 1;
                            } else {
                                actionCode = 35;
                                fontStep = 3;
                            }
                            setScreen((byte) 18);
                            lastHitKey = 256;
                            break;
                        case 8:
                            if (stats[sideIndex[playerIndex]][0] == 0) {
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
                            if (stats[sideIndex[playerIndex]][0] == 0) {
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
                            if (stats[sideIndex[playerIndex]][0] == 0) {
                                actionCode = 15;
                                fontStep = 2;
                            } else {
                                actionCode = 4;
                                fontStep = 1;
                            }
                            setScreen((byte) 18);
                            break;
                        case 1024:
                            if (stats[sideIndex[playerIndex]][0] == 0) {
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
                            if (stats[sideIndex[playerIndex]][0] == 0) {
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
                    if (lastLevel == 5 && lastLevel == 6) {
                        advanceRound();
                        break;
                    }
                    setScreen((byte) 20);
                    break;
                }
                currentSide = 20;
                setScreen(Engine.fastMode ? (byte) 7 : currentSide);
                WireframeRenderer.setMode((byte) 0);
                break;
            case 30:
                if (difficulty3 == 1) {
                    switch (key) {
                        case 16:
                            if (bossDefeated) {
                                pendingMove = false;
                                bossActive = true;
                                playerIndex = 1 - playerIndex;
                                bossDefeated = false;
                            } else {
                                if (bossDefeated || !canFlip) {
                                    break;
                                }
                                playerIndex = 1 - playerIndex;
                                pendingMove = true;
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
                        setScreen((difficulty2 == 6 && !boardFull && !bonusA) ? (byte) 27 : (byte) 20);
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
                        if (Engine.sfxEnabled && alerted && difficulty3 == 1) {
                            setScreen((byte) 15);
                            animState = 0;
                            return;
                        }
                        animState = 0;
                        setScreen((difficulty2 == 6 && !boardFull && !bonusA) ? (byte) 27 : (byte) 20);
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
                case 0: // '\0'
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

                case 2: // '\002'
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
        int i = Engine.expandString(Engine.stringBuffer, 0, Engine.entryOffsets
                [gfxIndexE], currentCell);
        String astring[] = { new String(Engine.stringBuffer, 0, i) };
        int j = Engine.expandString(Engine.stringBuffer, 0, 274, 0);
        String astring1[] = { new String(Engine.stringBuffer, 0, j) };
        String s = new String(astring[0] + " " + astring1[0]);
        g.fillRect(0, alphaA - 16, 240, 24);
        Engine.drawText(120, alphaA - 4, 0,
                s.toCharArray(), 0, s.length(), 0, 17);
    }
}

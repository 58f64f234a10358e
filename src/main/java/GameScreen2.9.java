public final class GameScreen2 implements Drawable {
    public static int[][] stats;
    private static int[] alarms = null;
    public static int playerIndex = 0;
    private static int[] playerX;
    private static int[] playerY;
    private static int[] playerSpeed;
    private static int[] ballState = null;
    public static int[] sideIndex = {0, 1};
    public static int alertLevel = 0;
    public static byte gameMode;
    public static byte currentCell = -1;
    public static int[][] buffer;
    public static int pendingRounds = 0;
    public static boolean boardFull;
    public static byte difficulty;
    public static boolean bonusA;
    public static int[] hits = {0, 0};
    public static int[] extraPoints = {0, 0};
    public static byte side;
    public static int lastSide;
    public static int collisions;
    public static byte[] counts = {0, 0};
    public static byte[] kills = {0, 0};
    public static byte[] ballCount;
    public static boolean[] flags;
    public static byte[] attacks = {0, 0};
    public static byte[] dropFlags = {0, 0};
    public static int[][] enemyHp;
    public static int[][] enemyX;
    public static byte difficulty2 = 6;
    public static byte stage;
    public static byte chargeLevel = 0;
    public static int[][] cellInfo;
    public static int count;
    public static byte colorSet = 0;
    public static byte iconB;
    private static byte animState;
    private static int combo = 0;
    private static byte animFrame;
    private static byte animFrame2;
    private static short[][] frameData;
    private static byte swingMode;
    private static byte animIndex;
    private static byte menuIndex;
    private static int turretAngle = 0;
    private static int comboCount;
    private static int tickCounter;
    private static byte powerIndex;
    private static byte powerLevel;
    private static boolean alerted;
    private static boolean comboBreak;
    private static boolean fieldVisible;
    private static boolean specialShot;
    private static int[][] cellCost;
    private static boolean hitActive;
    private static int hitX;
    private static int hitTimer;
    private static int overlayLimit;
    private static byte extraDelay = 6;
    private static byte keyUp = 0;
    private static byte keyDown = 0;
    private static byte heavyHits = 0;

    private static void startRound() {
        try {
            fieldVisible = true;
            counts[1 - side] += 1;
            flags[6 - difficulty2 == 0 ? 6 - difficulty2 : 6 - difficulty2 - 1] = true;
            cellInfo[1 - side][currentCell * 4 + 3] += 1;
            enemyHp[side][sideIndex[playerIndex]] = 0;
            enemyX[side][sideIndex[playerIndex]] = 1;
            kills[side]++;
            lastSide = playerIndex;
            animFrame = (byte) 27;
            animFrame2 = (byte) 28;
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
                if (powerIndex < 0 && powerIndex != 9) {
                    alertLevel = 2;
                    powerIndex = 9;
                    powerLevel = (byte) 53;
                }

                int[] crossPt = projectPoint(1005 << 16);
                if ((crossPt[0] >> 16) >= -27 && (crossPt[0] >> 16) <= 27 && (crossPt[1] >> 16) <= 127) {
                    Game.playSound(5, 3);
                    if (!bonusA) {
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

    // 点到线段投影点的距离平方，投影落在线段外时返回 0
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
        if (stats[sideIndex[playerIndex]][0] == 128) {
            bounds[0] = -62;
            bounds[1] = 157;
        } else {
            bounds[0] = -157;
            bounds[1] = 58;
        }

        if (iconB != (byte) 2 && iconB != (byte) 4 && iconB != (byte) 6
                && (ballState[1] + 8 >> 16) >= 1005 && (ballState[7] + 8 >> 16) < 1005) {
            if (!alerted && !bonusA && !boardFull && !fieldVisible && ((ballState[0] >> 16) > bounds[1] || (ballState[0] >> 16) < bounds[0])) {
                boardFull = true;
                if (difficulty2 == 6) {
                    difficulty2 = (byte) 1;
                    chargeLevel = (byte) (chargeLevel - 1);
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
        if ((powerIndex != (byte) 3 && powerIndex != (byte) 4 && powerIndex != (byte) 1 || ballState[2] >> 16 >= 100)
                && (powerIndex != (byte) 8 || powerLevel != (byte) 34)
                && (powerIndex != (byte) 0 || powerLevel != (byte) 24)
                && (powerIndex != (byte) 7 || powerLevel != (byte) 29)
                && (powerIndex != (byte) 3 || powerLevel != (byte) 40)
                && (powerIndex != (byte) 4 || powerLevel != (byte) 40)
                && (powerIndex != (byte) 1 || powerLevel != (byte) 9)
                && (powerIndex != (byte) 10 || powerLevel != (byte) 9)) {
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
                playerX[0] = -frameData[powerIndex][2 + animIndex * 6 + 0] + turretAngle;
                playerX[1] = frameData[powerIndex][2 + animIndex * 6 + 1] - 139;
                playerX[2] = frameData[powerIndex][2 + animIndex * 6 + 2];
                playerY[0] = -frameData[powerIndex][2 + animIndex * 6 + 3] + turretAngle;
                playerY[1] = frameData[powerIndex][2 + animIndex * 6 + 4] - 139;
                playerY[2] = frameData[powerIndex][2 + animIndex * 6 + 5];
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
                        combo = playerIndex;
                        Game.playSound(5, 1);
                    }

                    if ((dist = segmentDistanceSquared(points[i][0], points[i][1], points[i][2],
                            ballState[0] >> 16, ballState[1] >> 16, ballState[2] >> 16, nextX >> 16, nextY >> 16,
                            nextZ >> 16)) < radius >> 1 * radius >> 1
                            && (gameMode == (byte) 1 && (alertLevel == 0 || alertLevel == 1) || gameMode == (byte) 0)
                            && hit == 0) {

                        hit = 1;
                        Game.vibrate(specialShot ? 500 : 350);
                        alerted = true;
                        combo = playerIndex;
                        Game.playSound(5, 1);
                    }

                    switch (powerIndex) {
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
                                combo = playerIndex;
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
                        if (powerIndex == (byte) 7 || powerIndex == (byte) 7 || powerIndex == (byte) 7) {
                            ++keyUp;
                        }

                        if (powerIndex == (byte) 1 || powerIndex == (byte) 10) {
                            ++keyDown;
                        }

                        if (powerIndex == (byte) 4) {
                            ++heavyHits;
                        }
                    }

                    int power = 0;
                    if (gameMode == (byte) 1 && specialShot) {
                        switch (difficulty) {
                            case 0:
                                power = stats[sideIndex[playerIndex]][3];
                                break;
                            case 1:
                                power = stats[sideIndex[playerIndex]][3];
                                break;
                            case 2:
                                power = stats[sideIndex[playerIndex]][3] >> 2;
                                break;
                            default:
                                break;
                        }
                    } else {
                        power = stats[sideIndex[playerIndex]][3];
                    }

                    int speed = ((power >> 1) + 20 + Game.random(1, 10) - 5 << 16) / 100;
                    int scale = (speed >> 8) * 255;
                    if (alertLevel != 0 && gameMode != 0) {
                        ballState[3] = (alertVelocities[powerIndex][0] >> 8) * (scale >> 8);
                        if (stats[sideIndex[playerIndex]][0] != 0) {
                            ballState[3] = -ballState[3];
                        }

                        ballState[4] = (alertVelocities[powerIndex][1] >> 8) * (scale >> 8);
                        ballState[5] = (alertVelocities[powerIndex][2] >> 8) * (scale >> 8);
                    } else {
                        ballState[3] = (velocities[powerIndex][0] >> 8) * (scale >> 8);
                        if (stats[sideIndex[playerIndex]][0] != 0) {
                            ballState[3] = -ballState[3];
                        }

                        ballState[4] = (velocities[powerIndex][1] >> 8) * (scale >> 8);
                        ballState[5] = (velocities[powerIndex][2] >> 8) * (scale >> 8);
                    }

                    int threshold = 0;
                    if (gameMode == 0) {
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

                        if (extraDelay >= 13 && powerIndex != (byte) 5 && powerIndex != (byte) 6) {
                            ballState[3] += ballState[3] / 100 * 5;
                            ballState[4] += ballState[4] / 100 * 5;
                            ballState[5] += ballState[5] / 100 * 5;
                        }
                    }

                    if (specialShot || gameMode == (byte) 0 && stats[sideIndex[playerIndex]][4] >= threshold) {
                        alarms[5] = 1;
                        switch (powerIndex) {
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

                if (bonusA || stage == (byte) 15 || iconB == (byte) 2 || iconB == (byte) 4 || iconB == (byte) 6
                        || iconB == (byte) 3 || iconB == (byte) 5 || iconB == (byte) 7 || iconB == (byte) 8) {
                    return;
                }

                if (powerIndex != (byte) 5 && powerIndex != (byte) 6) {
                    if (powerIndex != (byte) 8 && powerIndex != (byte) 2) {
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
                screen = difficulty2 > 0 && difficulty2 != 6 || bonusA || boardFull ? (byte) 20 : (byte) 27;
            }

            setScreen(screen);
        }

    }

    // 按球上一帧到当前帧的位移插值，求球在给定 y 处的 x、z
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
            ++animFrame2;
            if (animFrame < 27) {
                animFrame = 27;
            }

            if (animFrame2 < 28) {
                menuIndex = 0;
                animFrame2 = 28;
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

            if (animFrame2 > 29) {
                animFrame2 = 29;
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
        if (stats[sideIndex[playerIndex]][0] == 0) {
            if ((ballState[0] >> 16) >= -5) {
                swingMode = (byte) 2;
                frame = 6;
                row = 0;
            } else if ((ballState[0] >> 16) >= -5 || (ballState[0] >> 16) < -80) {
                if ((ballState[0] >> 16) > -150) {
                    if ((ballState[0] >> 16) <= -150 || (ballState[0] >> 16) >= -80) {
                        return;
                    }

                    swingMode = (byte) 1;
                    frame = 12;
                    row = 9;
                } else {
                    swingMode = (byte) 2;
                    frame = 6;
                    row = 9;
                }
            } else {
                swingMode = (byte) 1;
                frame = 12;
                row = 0;
            }
        } else if ((ballState[0] >> 16) <= 5) {
            swingMode = (byte) 2;
            frame = 6;
            row = 9;
        } else if ((ballState[0] >> 16) <= 5 || (ballState[0] >> 16) > 80) {
            if ((ballState[0] >> 16) < 150) {
                if ((ballState[0] >> 16) >= 150 || (ballState[0] >> 16) <= 80) {
                    return;
                }

                swingMode = (byte) 1;
                frame = 12;
                row = 0;
            } else {
                swingMode = (byte) 2;
                frame = 6;
                row = 0;
            }
        } else {
            swingMode = (byte) 1;
            frame = 12;
            row = 0;
        }

        animFrame2 = frame;
        menuIndex = row;
    }

    private static void advanceTimer() {
        byte frame;
        if (swingMode == 2) {
            ++animFrame2;
            if (animFrame2 < 11) {
                return;
            }

            frame = 11;
        } else {
            if (swingMode != 1) {
                return;
            }
            ++animFrame2;
            if (animFrame2 < 14) {
                return;
            }

            frame = 14;
        }

        animFrame2 = frame;
    }
}

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Match implements GameConstants {
    public static byte mode;
    private static int[] anchorPos = {0, 0};
    private static int dragX;
    public static int[][] savedShots;
    private static int mapHeight;
    public static int auxValue;
    public static byte difficulty2 = 6;
    public static byte[] ballCount;
    public static boolean[] flags;
    public static byte baseLevel = 0;
    private static byte ballSlot = 4;
    private static byte direction;
    public static short[] auxShorts;
    private static byte imageIndex = 0;
    public static byte difficulty3;
    public static byte bonus = 0;
    private static byte aiMode;
    private static byte animStep = 1;
    private static int[] keyMap = {-78, 78};
    private static byte animFrame;
    private static boolean finished;
    private static boolean active2;
    public static int playerIndex = 0;
    public static int[][] balances;
    public static int[] playerOrder = {0, 1};
    public static int[][] scoreTable;
    private static int[][] bodyPositions;
    private static boolean frozen = false;
    public static int[][] cellDefs;
    public static boolean bonusA;
    private static boolean hintShown2;
    private static boolean bounced;
    private static byte bossY;
    private static int ballY;
    private static byte animStep2;
    public static byte currentCell = -1;
    private static int hudX;
    private static int angle2;
    private static boolean bgmPending;
    private static boolean alerted;
    public static byte auxByte1;
    public static byte auxByte2;
    private static int[] ballState = null;
    private static int colorTimer;
    private static boolean airborne = false;
    public static int[] hits = {0, 0};
    public static byte[] counts = {0, 0};
    public static int[][] cellInfo;
    public static int[] extraPoints = {0, 0};
    public static int collisions;
    public static byte layout;
    public static byte colOffset;
    public static byte side;
    private static Image[] bodyImages;
    private static byte[] bodyFrames;
    private static Image[] faceImages;
    private static byte[] dataBackI;
    private static Image[] imgExtraB;
    private static byte[] dataExtraB;
    private static Image[] hatImages;
    private static byte[] dataExtraC;
    private static boolean actionActive;
    public static byte level = 6;
    private static int cameraX;
    private static int cameraY;
    private static int alphaA = -70;
    private static int alphaB = -70;
    private static int alarmLevel = 5;

    // Draws the upper HUD bar (text entry + score) for the current side.
    private static void drawHeader(Graphics g) {
        g.setClip(0, 15, 240, 320);
        g.setColor(0);
        g.fillRect(0, alphaB - 16, 240, 24);
        int len = Renderer.expandString(Renderer.stringBuffer, 0, Renderer.entryOffsets[colOffset], balances[side][playerOrder[playerIndex]]);
        Renderer.drawText(0x78, alphaB - 4, 0, Renderer.stringBuffer, 0, len, 0, 17);
        int score = scoreTable[side][playerOrder[playerIndex]];
        len = Renderer.formatInt(score, 3, 0);
        Renderer.drawText(0xdc, alphaB - 4, 0, Renderer.labelBuffer, 0, len, 0, 20);
    }

    // Draws the score counters at the very top of the screen.
    private static void drawScore(Graphics g) {
        int len = Renderer.expandString(Renderer.stringBuffer, 0, 0x12d, 0);
        Renderer.drawText(0x9b, 2, 0, Renderer.stringBuffer, 0, len, 0, 20);
        int ballCount = Renderer.formatInt(baseLevel, 2, 0);
        Renderer.labelBuffer[ballCount] = '.';
        Renderer.labelBuffer[ballCount + 1] = (char) (48 + (6 - difficulty2));
        ballCount = ballCount + 2;
        Renderer.drawText(0xb9, 2, 0, Renderer.labelBuffer, 0, ballCount, 0, 20);
        g.setClip(0, 0, 240, 320);
        if (GameCanvas.gameActive) {
            ballCount = Renderer.formatInt(hits[side], 4, 0);
            int score = 0;
            byte ballCount2 = counts[1 - side];
            Renderer.labelBuffer[ballCount] = '-';
            if (ballCount2 > 9) {
                Renderer.labelBuffer[ballCount + 1] = (char) (48 + ballCount2 / 10);
                Renderer.labelBuffer[ballCount + 2] = (char) (48 + ballCount2 % 10);
                ballCount = ballCount + 3;
            } else {
                Renderer.labelBuffer[ballCount + 1] = (char) (48 + ballCount2 % 10);
                ballCount = ballCount + 2;
            }
            Renderer.drawText(0x74, 2, score, Renderer.labelBuffer, 0, ballCount, 0, 20);
        } else {
            ballCount = Renderer.formatInt(counts[1 - side], 3, 0);
            int score = hits[side];
            Renderer.labelBuffer[ballCount] = '-';
            if (score > 999) {
                Renderer.labelBuffer[ballCount + 1] = (char) (48 + score / 1000);
                Renderer.labelBuffer[ballCount + 2] = (char) (48 + score % 1000 / 100);
                Renderer.labelBuffer[ballCount + 3] = (char) (48 + score % 100 / 10);
                Renderer.labelBuffer[ballCount + 4] = (char) (48 + score % 10);
                ballCount = ballCount + 5;
            } else if (score > 99 && score < 1000) {
                Renderer.labelBuffer[ballCount + 1] = (char) (48 + score / 100);
                Renderer.labelBuffer[ballCount + 2] = (char) (48 + score % 100 / 10);
                Renderer.labelBuffer[ballCount + 3] = (char) (48 + score % 10);
                ballCount = ballCount + 4;
            } else {
                if (score > 9 && score < 100) {
                    Renderer.labelBuffer[ballCount + 1] = (char) (48 + score / 10);
                    Renderer.labelBuffer[ballCount + 2] = (char) (48 + score % 10);
                    ballCount = ballCount + 3;
                } else {
                    Renderer.labelBuffer[ballCount + 1] = (char) (48 + score % 10);
                    ballCount = ballCount + 2;
                }
            }
            Renderer.drawText(0x74, 2, 0, Renderer.labelBuffer, 0, ballCount, 0, 20);
        }
    }

    // Draws the row of ball-count indicators and the bonus line.
    private static void drawBars(Graphics g) {
        int x;
        int len;
        g.setClip(0, 15, 240, 320);
        g.setColor(0);
        g.fillRect(0, alphaA - 16, 240, 24);
        Renderer.drawLabel(g, 0x78, alphaA - 4, 0, 0, 42, 0, 17);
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
                Renderer.labelBuffer[0] = 'W';
                Renderer.drawText(x + 3, alphaA + 9, 0, Renderer.labelBuffer, 0, 1, 0, 20);
            } else if (ballCount[i] > 0) {
                len = Renderer.formatInt(ballCount[i], 1, 1);
                Renderer.drawText(x + 5, alphaA + 9, 0, Renderer.labelBuffer, 0, len, 0, 17);
            }
            if (!flags[i] && ballCount[i] <= 0) {
                Renderer.labelBuffer[0] = '0';
                Renderer.drawText(x + 3, alphaA + 9, 0, Renderer.labelBuffer, 0, 1, 0, 20);
            }
        }
        g.setClip(0, 15, 240, 320);
        g.setColor(0x86aa52);
        g.fillRect(0, alphaA + 21, 240, 4);
        g.setColor(0x86aa52);
        g.fillRect(0, alphaA + 25, 240, 3);
        g.setColor(0x86aa52);
        g.fillRoundRect(0, alphaA + 28, 240, 3, 3, 2);
        Renderer.drawLabel(g, 5, alphaA + 20, 0, 0, 116, 0, 20);
        Renderer.drawLabel(g, 210, alphaA + 20, 0, 0, 116, 1, 24);
        int total = collisions;
        for (int i = 0; i < 6 - difficulty2; i++) {
            total += ballCount[i];
        }
        len = Renderer.formatInt(total, 3, 0);
        Renderer.drawText(0xdc + len, alphaA + 20, 0, Renderer.labelBuffer, 0, len, 0, 24);
        if (collisions > 0) {
            len = Renderer.formatInt(collisions, 1, 1);
            Renderer.drawText(0x35, alphaA + 20, 0, Renderer.labelBuffer, 0, len, 0, 20);
        }
        if (bonus > 0) {
            g.setClip(0, 15, 240, 320);
            g.setColor(0);
            g.fillRect(0, alphaA + 31, 240, 10);
            Renderer.drawLabel(g, 5, alphaA + 30, 0, 0, 357, 0, 20);
            len = Renderer.formatInt(hits[1 - side] - hits[side] + 1, 3, 1);
            Renderer.drawText(0x35, alphaA + 30, 0, Renderer.labelBuffer, 0, len, 0, 20);
        }
    }

    // Draws the aim marker; its frame follows the current cell's stat, and it blinks when async is set.
    private static void drawBody(Graphics g, boolean async) {
        int[] sp = projectPoint(anchorPos[0], anchorPos[1], 0);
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

    // Draws the target sprite, with a second frame above it while actionActive is set.
    private static void drawHead(Graphics g, boolean async) {
        int spriteIdx = 0;
        if (isSpecialShape(currentCell) && difficulty3 == 0 && anchorPos[0] != dragX) {
            anchorPos[0] = dragX;
        }
        int[] sp = projectPoint(anchorPos[0], anchorPos[1], 0);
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
        if (actionActive) {
            drawSprite(g, hatImages, dataExtraC, direction, sp[0], sp[1] - 8, false);
        }
        drawSprite(g, hatImages, dataExtraC, spriteIdx, sp[0], sp[1], false);
    }

    // Draws the gauge panel; its clipped part shrinks each frame down to a minimum.
    private static void drawDrop(Graphics g) {
        if (ballY >= -2128) {
            if (!actionActive) {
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
                bonusA = true;
                drawSprite(g, faceImages, dataBackI, 2, 25, 100, false);
            }
        }
    }

    // Advances the run-up animation every third tick.
    private static void tickAnimation() {
        try {
            if (GameCanvas.state == 4 || GameCanvas.state == 10) {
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

    // Draws the runner sprite for the current animation frame.
    private static void drawBall(Graphics g) {
        try {
            if (currentCell < 0) {
                currentCell = stepTable[layout][0];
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
            airborne = true;
            if (mode == 15) {
                // Replay: restore the saved shot's launch state.
                ballState[0] = savedShots[mapHeight][0];
                ballState[1] = -66584576;
                ballState[2] = 13107200;
                ballState[3] = savedShots[mapHeight][1];
                ballState[4] = savedShots[mapHeight][2];
                ballState[5] = savedShots[mapHeight][3];
                ballSlot = (byte) savedShots[mapHeight][4];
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
                    bonusA = true;
                    colorTimer += deltaCenter >> 1;
                    colorTimer -= colorTimer / 10;
                }
            }
            if (bonusA) {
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
            if (aiMode == 0 ? angle2 < 45 : angle2 < 45) {
                angle2 = 45;
                colorTimer = 90 + (angle2 >> 1);
            }
            ballState[0] = keyMap[animStep] << 16;
            ballState[1] = -66584576;
            int yaw = angleLookup((anchorPos[0] << 16) - ballState[0] >> 4, (anchorPos[1] << 16) + 66584576 >> 4) << 8;
            int pitch = angleLookup(51200, ((anchorPos[1] << 16) + 66584576) / interpolateSine((yaw >> 8) + 128 & 0x1ff) << 8) << 8;
            ballState[3] = colorTimer * interpolateSine(yaw >> 8 & 0x1ff);
            ballState[5] = -(colorTimer * interpolateSine(pitch >> 8 & 0x1ff));
            ballState[4] = colorTimer * interpolateSine((pitch >> 8) + 128 & 0x1ff);
            if (!bonusA) {
                mapHeight = 6 - difficulty2;
                savedShots[mapHeight][0] = ballState[0];
                savedShots[mapHeight][1] = ballState[3];
                savedShots[mapHeight][2] = ballState[4];
                savedShots[mapHeight][3] = ballState[5];
                savedShots[mapHeight][4] = ballSlot;
                ShotMarkers.addMarker(mapHeight, anchorPos[0] << 16, anchorPos[1] << 16);
            }
        } catch (Exception e) {
        }
    }

    // Advances the ball's per-frame physics: spin, gravity, ground bounces, and slot effects.
    public static void updateBody() {
        if (isSpecialShape(currentCell) && difficulty3 == 0 && dragX != anchorPos[0]) {
            int yaw = angleLookup((dragX << 16) - ballState[0] >> 4, (anchorPos[1] << 16) + ballState[1] >> 4) << 8;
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
                        GameCanvas.playEffect(5, 2);
                    } else {
                        bgmPending = false;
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
}

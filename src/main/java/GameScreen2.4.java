import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen2 implements Drawable {
    // --- Screen state machine ---
    public static byte mode;
    public static byte cancelAction;
    public static byte currentSide;
    public static byte fadeLevel;

    public static int[][] buffer;
    public static int[][][] history;
    // Time stamp (ms) compared against the current time on screen 31
    public static int count;
    public static int[] lineCounts = {0, 0};
    public static byte difficulty2 = 6;
    public static byte[] ballCount;
    public static byte levelIndex = 0;
    public static short[] cellIndex;
    public static byte difficulty3;
    public static byte bonus = 0;
    public static int activeIndex = 0;
    public static int[][] layout;
    public static int[] playerOrder = {0, 1};
    public static int[] counters = {0, 0};
    private static byte checkpoint;
    private static boolean progressShown;
    private static int[][] bodyPositions;
    public static byte angle = 0;
    private static byte explodeTimer;
    private static byte animFrame2;
    private static boolean fieldVisible;
    private static byte animState;
    private static byte modeFlag;
    private static int actionType = 0;
    public static int[][] stats;
    public static boolean bonusA;
    public static boolean boardFull;
    private static boolean alerted;
    public static byte iconB;
    private static int[] ballState = null;
    public static byte colOffset;
    public static byte side;

    // --- Sprites and images ---
    private static Sprite bigSprite;
    private static Sprite fontSmall;
    private static Image[] frameImages;
    private static Sprite spriteSheetA;
    private static Sprite bottomSprite;
    private static Sprite overlaySprite;
    private static Sprite headerSprite;
    private static Sprite footerSprite;
    private static Image[] cursorImages;
    private static byte[] cursorFlags;
    private static Image[] imgBackK;
    private static byte[] dataBackK;
    private static Image[] imgBackL;
    private static byte[] dataBackL;
    private static Sprite fontBig;
    private static Image[] iconImages;
    private static byte[] dataExtraF;

    private static boolean autoMode2;
    private static byte extraDelay = 6;
    public static byte level = 6;
    private static int distance = 1;
    private static int currentX = 1;
    private static int currentY = 1;
    private static int stepSize = 1;
    public static WireframeRenderer overlay;
    public static boolean hitAnnounced = false;
    private static int animOffset = 0;
    private static int horizonY = 240;
    private static int oldX = -70;
    private static boolean alarmOn = false;
    private static int alarmLevel = 5;
    private static byte blinkCounter = 3;
    public static int alertLevel = 0;
    public boolean drawn = false;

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
                    drawMenu(canvas);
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
                    drawFooter(canvas);
                    break;
                case 16:
                    paintScene(canvas);
                    drawSideHead(canvas, true);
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
                    drawSideHead(canvas, false);
                    drawBall(canvas);
                    paintFlag(canvas);
                    break;
                case 18:
                    paintScene(canvas);
                    drawBall(canvas);
                    paintFlag(canvas);
                    drawFooter(canvas);
                    break;
                case 20:
                    if (drawn) {
                        drawPanel(canvas);
                        paintRadar(canvas);
                    }
                    break;
                case 21:
                    paintScene(canvas);
                    drawBall(canvas);
                    paintFlag(canvas);
                    drawFooter(canvas);
                    break;
                case 22:
                    paintScene(canvas);
                    drawBall(canvas);
                    paintFlag(canvas);
                    drawFooter(canvas);
                    break;
                case 24:
                    paintScene(canvas);
                    drawBall(canvas);
                    paintFlag(canvas);
                    drawFooter(canvas);
                    break;
                case 25:
                case 26:
                    if (0 != AnimationPlayer.screenType && 1 != AnimationPlayer.screenType && 4 != AnimationPlayer.screenType && 7 != AnimationPlayer.screenType) {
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
                    drawPanel(canvas);
                    break;
                case 31:
                    drawPanel(canvas);
                    drawHelp(canvas);
                    drawn = true;
                    break;
                case 32:
                    drawPanel(canvas);
                    if (modeFlag == 1) {
                        drawPause(canvas);
                    } else if (modeFlag == 0) {
                        drawHelp(canvas);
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
                if (0 != AnimationPlayer.screenType && 1 != AnimationPlayer.screenType && 4 != AnimationPlayer.screenType && 7 != AnimationPlayer.screenType) {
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
                    if (alarmOn && oldX <= 60 && difficulty2 > 0 && difficulty2 <= 5 && iconB != 2 && iconB != 4 && iconB != 5 && iconB != 6 && iconB != 7 && iconB != 8) {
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
                if (4 == AnimationPlayer.screenType) {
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
                    if (alarmOn && oldX <= 60 && difficulty2 > 0 && difficulty2 <= 5)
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
                if (4 == AnimationPlayer.screenType) {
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
                    AnimationPlayer.drawLabel(canvas, horizonY, 8, 0, 0, AnimationPlayer.lysOffset[colOffset], layout[side][playerOrder[activeIndex]], 20);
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
                if (fadeLevel == 1 || progressShown) {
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
                    } else if (difficulty2 == 6 && !boardFull && !bonusA) {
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
                loadShape((int) angle);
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
        if (4 == AnimationPlayer.screenType) {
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
            if (iconB != 6 || (AnimationPlayer.rank != 7 && AnimationPlayer.rank != 7)) return;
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
}

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen2 implements GameConstants {
   public static byte mode;
   public static byte currentSide;
   public static int tickCounter;
   private static int savedTick;
   private static int turretAngle = 0;
   private static int[] anchorPos = new int[]{0, 0};
   public static int[][] buffer;
   public static int[][][] history;
   public static int count;
   public static byte difficulty2 = 6;
   public static byte[] ballCount;
   public static boolean[] flags;
   public static byte chargeLevel = 0;
   public static short[] trajectoryTable;
   public static byte gameMode;
   private static byte slopeState;
   private static byte aimMode = 1;
   private static byte idleCounter;
   private static byte powerIndex;
   private static byte baseFrame = 58;
   private static byte powerLevel;
   private static byte introFrame;
   private static boolean showBanner;
   private static boolean swapOrder;
   private static int yPosA;
   private static int yPosB;
   private static boolean bannerVisible = true;
   public static int playerIndex = 0;
   public static int[] sideIndex = new int[]{0, 1};
   private static byte animStep;
   private static byte scrollStep = 0;
   private static byte frameOffset;
   private static byte stateCode = 3;
   private static byte subTicks;
   private static boolean inAir;
   private static boolean boosting;
   private static boolean onGround;
   public static byte angle = 0;
   private static byte heroFrame;
   private static byte heroAnim;
   private static byte heroKind;
   private static boolean heroHidden;
   private static int bossX;
   private static byte levelIndex;
   public static int[][] stats;
   public static int[][] cellDefs;
   public static boolean bonusA;
   public static boolean boardFull;
   private static int gravity;
   private static boolean autoFire;
   public static byte difficulty;
   public static byte iconB;
   // ball state in 16.16 fixed point: [0] x, [1] depth, [2] height, [5] vertical speed
   private static int[] ballState = null;
   private static boolean launched = false;
   private static boolean moving = false;
   private static int ballX;
   private static int ballY;
   private static int velX;
   private static int velY;
   private static int markX;
   private static int markY;
   public static byte[] attacks = new byte[]{0, 0};
   public static byte gfxIndexE;
   public static Sprite background;
   private static Sprite titleSprite;
   private static Sprite cannonSprite;
   private static Sprite pointer;
   private static Sprite effectSprite;
   private static Image[] cannonFrames;
   private static byte[] cannonFrameIds;
   private static Image[] bgFrames;
   private static byte[] bgFrameIds;
   private static Image[] powerFrames;
   private static byte[] powerFrameIds;
   private static Image[] flagFrames;
   private static byte[] flagFrameIds;
   private static Image[] bossFrames;
   private static byte[] bossFrameIds;
   private static Image[] heroFrames;
   private static byte[] heroFrameIds;
   private static Image[] shieldFrames;
   private static byte[] shieldFrameIds;
   private static Image[] fireFrames;
   private static byte[] fireFrameIds;
   private static byte retryCount = 5;

   private static void paintIntro(Graphics g2) {
      try {
         if (introFrame > 9) {
            introFrame = 0;
         }

         background.draw(g2, 0, 0);
         g2.setClip(0, 0, 240, 320);
         if (mode != 32) {
            drawSprite(g2, bgFrames, bgFrameIds, 0, 120, 160, false);
            if (scrollStep < 0) {
               scrollStep = 0;
            }

            if (scrollStep > 3) {
               scrollStep = 0;
            }

            if (stateCode == 3) {
               g2.setClip(0, 0, 240, 320);
               drawSprite(g2, bgFrames, bgFrameIds, scrollStep, 120, 160, false);
            }

            drawPowerups(g2);
            if ((!inAir && !onGround || animStep == 12) && ballX > 120 - (cannonSprite.width >> 1) && ballX < 120 + (cannonSprite.width >> 1) && ballY > 160 - (cannonSprite.height >> 1) && ballY < 160 + (cannonSprite.height >> 1) && ballX > 160 && ballX < 91) {
               drawAim(g2);
            }
         }

         titleSprite.draw(g2, 120 - (titleSprite.width >> 1), 6);
         if (swapOrder) {
            drawSprite(g2, powerFrames, powerFrameIds, introFrame + 10, yPosA, 70, false);
            drawSprite(g2, powerFrames, powerFrameIds, introFrame, yPosB, 80, false);
         } else {
            drawSprite(g2, powerFrames, powerFrameIds, introFrame, yPosA, 70, false);
            drawSprite(g2, powerFrames, powerFrameIds, introFrame + 10, yPosB, 80, false);
         }

         if (gameMode != 1) {
            return;
         }

         if (showBanner) {
            AnimationPlayer.drawLabel(g2, 120, 37, 0, 0, 326, 0, 17);
         } else if (!showBanner) {
            if (!bannerVisible) {
               AnimationPlayer.drawLabel(g2, 120, 37, 0, 0, 326, 0, 17);
            } else {
               AnimationPlayer.drawLabel(g2, 120, 37, 0, 0, 326, 1, 17);
            }
         }
      } catch (Exception ignored) {
      }

   }

   private static void paintIntroAlt(Graphics g2) {
      if (introFrame > 9) {
         introFrame = 0;
      }

      background.draw(g2, 0, 0);
      titleSprite.draw(g2, 120 - (titleSprite.width >> 1), 6);
      if (swapOrder) {
         drawSprite(g2, powerFrames, powerFrameIds, introFrame + 10, yPosA, 70, false);
         drawSprite(g2, powerFrames, powerFrameIds, introFrame, yPosB, 80, false);
      } else {
         drawSprite(g2, powerFrames, powerFrameIds, introFrame, yPosA, 70, false);
         drawSprite(g2, powerFrames, powerFrameIds, introFrame + 10, yPosB, 80, false);
      }

      if (gameMode == 1) {
         if (!showBanner) {
            if (showBanner) {
               return;
            }

            if (!bannerVisible) {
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
      cannonSprite.draw(g2, 120 - (cannonSprite.width >> 1), 160 - (cannonSprite.height >> 1) + 0);
      g2.setClip(0, 0, 240, 320);
      drawSprite(g2, bossFrames, bossFrameIds, bossX, 32, 48, false);
      g2.setClip(0, 0, 240, 320);
      drawSprite(g2, heroFrames, heroFrameIds, heroAnim, 120, 125, false);
      int halfWidth = cannonSprite.width >> 1;
      if (markX > 120 - halfWidth + 41) {
         g2.setGrayScale(255);
         g2.fillRect(markX, markY, 3, 3);
      }

   }

   private static void paintBackdrop(Graphics g2) {
      try {
         g2.setClip(0, 0, 240, 320);
         drawSprite(g2, bgFrames, bgFrameIds, 0, 120, 160, false);
         int halfWidth = cannonSprite.width >> 1;
         g2.setClip(82, 118, 76, 84);
         drawSprite(g2, flagFrames, flagFrameIds, 1, 120, 160 - halfWidth + 10, false);
         drawSprite(g2, flagFrames, flagFrameIds, levelIndex, 120, 160 - halfWidth + 10, false);
      } catch (Exception ignored) {
      }

   }

   private static void drawPowerups(Graphics g2) {
      g2.setClip(0, 0, 240, 320);
      drawSprite(g2, shieldFrames, shieldFrameIds, animStep + frameOffset, 120, 110, false);
   }

   private static void stepState(byte phase) {
      ++subTicks;
      if (subTicks > 2) {
         subTicks = 0;
         if (phase == 3) {
            ++scrollStep;
         }

         ++animStep;
      }

      switch(phase) {
         case 0:
            if (animStep > 4) {
               animStep = 4;
            }

            if (animStep == 4) {
               stateCode = 4;
            }

            if (animStep < 0) {
               animStep = 0;
            }
            break;
         case 1:
            if (animStep > 8) {
               animStep = 5;
            }

            if (animStep == 8) {
               stateCode = 2;
            }

            if (animStep < 5) {
               animStep = 5;
            }
            break;
         case 2:
            if (animStep >= 12) {
               animStep = 12;
            }

            if (animStep < 9) {
               animStep = 9;
            }
            break;
         case 3:
            if (animStep < 13) {
               animStep = 13;
            }

            if (animStep > 18) {
               animStep = 13;
            }
            break;
         case 4:
            if (animStep >= 23) {
               animStep = 23;
            }

            if (animStep < 19) {
               animStep = 19;
            }
      }

   }

   private static void paintTrail(Graphics g2) {
      if (ballState[2] >> 16 > 63 && ballState[1] >> 16 < 1005 && (heroKind != 2 || heroAnim <= 8 || ballState[0] >> 16 > 48)) {
         if (heroKind == 1 && heroAnim >= 13) {
            return;
         }

         drawBallShadow(g2);
      }
   }

   private static void paintScene(Graphics g2) {
      int sideOffset = 0;
      if (stats[sideIndex[playerIndex]][0] != 0) {
         sideOffset = 63;
      }

      drawBackground(g2);
      if (iconB == 2 || iconB == 3 || iconB == 4 || iconB == 6 && AnimationPlayer.rank != 7 || iconB == 5 || iconB == 7 || iconB == 8) {
         effectSprite.draw(g2, 0, 0);
      }

      if ((iconB == 2 || iconB == 4 && AnimationPlayer.rank == 0) && mode != 14) {
         int[] pointerPos = projectPoint(anchorPos[0], 1005, 0);
         if (sideOffset == 63) {
            pointerPos[0] -= 16;
         }

         pointer.draw(g2, pointerPos[0], pointerPos[1]);
      }

      int fireFrame = 0;
      if (chargeLevel >= 20 && chargeLevel < 30) {
         fireFrame = 1;
      }

      if (chargeLevel >= 30 && chargeLevel < 40) {
         fireFrame = 2;
      }

      if (chargeLevel >= 40) {
         fireFrame = 3;
      }

      if (chargeLevel >= 10) {
         drawSprite(g2, fireFrames, fireFrameIds, fireFrame, 120, 160, false);
      }

      if (iconB != 2 && iconB != 4 && iconB != 6) {
         int[] heroPos = projectPoint(stats[sideIndex[playerIndex]][0] == 0 ? -90 : 90, 845, 0);
         if (iconB != 2 && iconB != 3 && iconB != 5 && iconB != 7 && iconB != 8) {
            if (heroHidden) {
               drawSprite(g2, heroFrames, heroFrameIds, 29, heroPos[0], heroPos[1] + 0, false);
            } else {
               if (heroAnim > 14 && heroAnim != 28 && heroAnim != 29) {
                  heroAnim = 0;
               }

               drawSprite(g2, heroFrames, heroFrameIds, heroAnim + heroFrame, heroPos[0], heroPos[1] + 0, false);
            }
         }
      }

      int cannonFrame = baseFrame;
      if (aimMode == 1) {
         cannonFrame = baseFrame + 63;
      }

      // the cannon is drawn before or after the ball depending on the ball's depth
      if (ballState[1] >> 16 < 1005) {
         drawOverlay(g2);
         g2.setClip(0, 0, 240, 320);
         int[] turretPos = projectPoint(turretAngle, 745, 0);
         drawSprite(g2, cannonFrames, cannonFrameIds, powerLevel + sideOffset, turretPos[0], turretPos[1] + 5, false);
         int[] basePos = projectPoint(100, -886, 0);
         drawSprite(g2, cannonFrames, cannonFrameIds, cannonFrame, basePos[0] - 40, basePos[1] - 85, false);
      }

      if ((heroKind != 2 || heroAnim <= 8 || ballState[0] >> 16 > 48) && (heroKind != 1 || heroAnim < 13)) {
         drawBallShadow(g2);
      }

      if (ballState[1] >> 16 > 1005) {
         drawOverlay(g2);
         g2.setClip(0, 0, 240, 320);
         int[] turretPos = projectPoint(turretAngle, 745, 0);
         drawSprite(g2, cannonFrames, cannonFrameIds, powerLevel + sideOffset, turretPos[0], turretPos[1] + 5, false);
         int[] basePos = projectPoint(100, -886, 0);
         drawSprite(g2, cannonFrames, cannonFrameIds, cannonFrame, basePos[0] - 40, basePos[1] - 85, false);
      }

   }

   private static void paintFlag(Graphics g2) {
      int[] flagPos = projectPoint(0, 0, 0);
      if (iconB != 2 && iconB != 4 && iconB != 6 && iconB != 5 && iconB != 7 && iconB != 8) {
         drawSprite(g2, flagFrames, flagFrameIds, levelIndex, flagPos[0], flagPos[1] - 30, false);
      }
   }

   private static void drawBallShadow(Graphics g2) {
      if (gravity >= -1128 && (slopeState == 0 && idleCounter > 11 || slopeState == 1 && idleCounter > 22) || mode >= 17 || launched && mode == 15) {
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
         switch(frameOffset) {
            case 0:
               shadowX = ballX - 5;
               shadowY = ballY + 5;
               break;
            case 24:
               shadowX = ballX - 5;
               shadowY = 133;
               break;
            case 48:
               shadowX = ballX + 5;
               shadowY = ballY + 5;
               break;
            case 72:
               shadowX = ballX - 5;
               shadowY = 136;
         }

         if (ballState[2] >> 16 > 125) {
            g2.setGrayScale(0);
            g2.fillArc(shadowX, shadowY, 3, 3, 0, 360);
         }

         g2.setGrayScale(255);
         g2.fillArc(ballX, ballY, 3, 3, 0, 360);
      } catch (Exception ignored) {
      }

   }

   private static void updateBall() {
      if (moving && (!onGround && !inAir || boosting)) {
         ballX += velX;
         ballY += velY;
      }

   }

   private static int[] lookupPoint(byte index, int step, byte side) {
      int[] point = new int[]{0, 0};

      for(int k = 0; k < 2; ++k) {
         point[k] = trajectoryTable[index * 8 + side * 2 + step * 4 + k];
      }

      if (gameMode == 1) {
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
         if (autoFire && iconB == 6 && AnimationPlayer.rank == 7) {
            computeSpawn(screenPos[0], screenPos[1]);
            int peak = ballState[2];

            for(int rise = ballState[5]; rise > 0; rise -= 32768) {
               peak += rise;
            }

            computeTrajectory(peak > 250 ? 250 : 0);
            findNearestPoints();
            savedTick = tickCounter;
            setScreen((byte)30);
         } else {
            if (heroHidden && levelIndex >= 9) {
               setScreen((byte)20);
            } else {
               setScreen((byte)20);
            }

         }
      } else if (autoFire) {
         computeSpawn(screenPos[0], screenPos[1]);
         int peak = ballState[2];

         for(int rise = ballState[5]; rise > 0; rise -= 32768) {
            peak += rise;
         }

         computeTrajectory(peak > 250 ? 250 : 0);
         findNearestPoints();
         savedTick = tickCounter;
         setScreen((byte)30);
      } else {
         if (heroHidden && levelIndex >= 9) {
            if (powerIndex > -1 && powerLevel >= tableData[powerIndex] || powerIndex < 0) {
               advanceRound();
            }

         } else if ((heroKind == 2 && heroAnim >= 11 || heroKind == 1 && heroAnim >= 14) && (boardFull && levelIndex >= 6 || !boardFull)
               && (powerIndex > -1 && powerLevel >= tableData[powerIndex] || powerIndex < 0) && --retryCount < -1) {
            if (difficulty2 > 0 && difficulty2 != 6 || bonusA || boardFull) {
               adjustDelta(1, -1);
               setScreen((byte)20);
            } else {
               setScreen((byte)27);
            }
         }
      }
   }
}

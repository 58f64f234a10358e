import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen2 implements Drawable {
	public static byte mode;

	public static byte fontStep;

	public static byte fadeLevel;

	public static int frameCount;

	private static int lastHitTick;

	private static int baseOffset = 0;

	private static int[] aimOffset = {0, 0};

	public static int[][] valueTable;

	public static int[][][] history;

	public static int lastScoreTime;

	public static int[] lineCounts = {0, 0};

	private static boolean dirty = false;

	public static byte difficulty2 = 6;

	public static byte[] ballCount;

	public static boolean[] flags;

	private static int[][] markers;

	private static int activeMarker;

	private static boolean markerFlipped;

	public static byte difficulty3;

	private static byte overlayMode;

	private static byte animFrame;

	private static byte aimMode;

	private static int bounceStep;

	private static short[][] frameData;

	private static byte animTick = 0;

	private static boolean active2;

	private static byte ammo;

	private static byte blinkFrame = 58;

	private static byte actionCode;

	private static byte animIndex;

	private static boolean bossDefeated;

	public static int activeIndex = 0;

	public static int[] playerOrder = {0, 1};

	public static int[][] enemyHp;

	public static int[][] enemyX;

	public static int[][] balances;

	private static int combo = 0;

	private static byte throwStage;

	private static boolean hintShown = false;

	private static byte rankMax = 3;

	private static boolean boostActive;

	private static boolean boostCharged;

	private static short[] nearestIds;

	private static int[][] bodyPositions;

	private static byte gridRow;
	private static byte gridCol = -1;
	private static boolean aimed = false;
	private static boolean frozen = false;
	private static int lastScanTick;

	private static byte explodeTimer;

	private static boolean fieldVisible;

	private static int comboCount;

	private static int markerTimer;

	private static byte cooldown = 2;

	private static byte animState;

	private static int actionType = 0;

	public static int[][] playerDirections;

	public static boolean bonusA;

	public static boolean boardFull;

	public static byte currentCell = -1;

	private static boolean airborne;

	private static int[][] hudRows;

	private static boolean alerted;

	public static byte iconB;

	private static int[] ballState = null;

	private static boolean resetFlag = false;

	private static int animE;
	private static int animF;
	private static int animG;
	private static int animH;

	public static int[] hits = {0, 0};

	public static byte[] kills = {0, 0};

	public static byte[] counts = {0, 0};

	public static int[][] cellInfo;

	public static int scoreStep = 0;

	public static int count;

	public static byte cancelAction;

	public static byte colOffset;

	public static byte side;

	public static byte gfxIndexD;

	public static byte gfxIndexE;

	public static byte[][] cellSprites;

	private static Image[] images;

	private static byte[] imageFrames;

	private static byte extraDelay = 6;

	private static int distance = 1;

	private static byte drawBase;

	public static boolean autoMode = false;

	private static boolean lastShotGood;

	public static byte lastSide;

	public static int lastLevel;

	private static byte eightCount = 0;

	private static byte keyFire = 0;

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

		if (boardFull) {
			if (animState < 5) {
				animState = (byte) 4;
			}
			animState++;
			if (animState > 6
					) {
				animState = (byte) 6;
			}
		}

		if (bonusA) {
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
				Game.playEffect(5, 3);

				explodeTimer = 27;
				comboCount++;
				if (comboCount > 9)
					comboCount = 9;
			}

		}
	}

	private static void updateTilt() {
		if (difficulty3 == 0) {
			if (playerDirections[playerOrder[activeIndex]][0] == 128) {
				if (aimOffset[0] < -55) {
					baseOffset -= 5;
					if (aimMode != -2) {
						aimMode = -2;
					}
				}
				if (aimOffset[0] > 40) {
					baseOffset += 5;
					if (aimMode != -2) {
						aimMode = -2;
					}
				}
				if (baseOffset > 52) {
					aimMode = -1;
					baseOffset = 52;
				}
				if (baseOffset < -62) {
					baseOffset = -62;
					aimMode = -1;
				}

			} else {
				if (aimOffset[0] < -40) {
					baseOffset -= 5;
					if (aimMode != -2) {
						aimMode = -2;
					}
				}
				if (aimOffset[0] > 55) {
					baseOffset += 5;
					if (aimMode != -2) {
						aimMode = -2;
					}
				}
				if (baseOffset < -52) {
					aimMode = -1;
					baseOffset = -52;
				}
				if (baseOffset > 58) {
					baseOffset = 58;
					aimMode = -1;
				}
			}

			return;
		}
	}

	private static void updateAnimTimers() {
		try {
			animTick++;
			if ((mode != 18) && ((mode != 15 || !alerted) && ((mode != 17) || aimMode != 9))) {
				if (((mode == 16) || (mode == 14))
						|| (mode == 11)) {
					if (aimMode == -2) {
						if (animTick > 2) {
							animTick = 0;
							actionCode++;
						}
						if (actionCode > 44)
							actionCode = 41;
						if (actionCode < 41)
							actionCode = 41;
					}
					if ((aimMode == -1) && (mode != 16) && (animTick > 5)) {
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

				if (((aimMode != 0) || (animTick > 1)) &&
						((aimMode != 8) || (animTick > 1)) &&
						((aimMode != 7) || (animTick > 1)) &&
						((aimMode != 5) || (animTick > 0)) &&
						((aimMode != 10) || (animTick > 1)) &&
						((aimMode != 6) || (animTick > 0)) &&
						((aimMode != 2) || (animTick > 0)) &&
						((aimMode != 1) || (animTick > 1)) &&
						((aimMode != 4) || (animTick > 1)) &&
						((aimMode != 3) || (animTick > 1)) &&
						((aimMode != 9) || (animTick > 1)))
					return;
				animTick = 0;
				actionCode = (byte) (actionCode + 1);
				switch (aimMode) {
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
						if (actionCode >= frameLimits[aimMode])
							actionCode = (byte) frameLimits[aimMode];
						if (aimMode != 9) {
							animIndex++;
							if (animIndex >= frameData[aimMode][1] - 1)
								animIndex = (byte) (frameData[aimMode][1] - 1);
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
			if (bonusA) {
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

				Game.playEffect(5, 7);

				counts[side]++;
				hits[side] -= scoreStep;
				kills[1 - side]++;
				flags[6 - difficulty2 - 1] = true;

				cellInfo[1 - side][currentCell * 4 + 3]++;
				balances[side][playerOrder[combo]] -= scoreStep;
				lastLevel = combo;

				lastHitTick = frameCount;
				setDelta(13, 6);
			}
			int n;
			if ((n = frameCount - lastHitTick) > 15) {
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
				int roll;
				if ((roll = Game.randomInt(1, 4)) > 1) {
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
				hits[side] -= scoreStep;
				cellInfo[1 - side][currentCell * 4 + 2] -= scoreStep;
				balances[side][playerOrder[combo]] -= scoreStep;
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

					lastScoreTime = (int) System.currentTimeMillis();
					if (!dirty) {
						dirty = true;
						history[activeIndex][lineCounts[activeIndex]][0] = ((ballState[0] >> 16) / 100);
						history[activeIndex][lineCounts[activeIndex]][1] = (-((ballState[1] >> 16) / 100));
						history[activeIndex][lineCounts[activeIndex]][2] = 16750848;
						lineCounts[activeIndex]++;
						dirty = true;
					}

					setDelta(0, 20);

					Game.playEffect(5, 6);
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

					lastScoreTime = (int) System.currentTimeMillis();
					if (!dirty) {
						dirty = true;
						history[activeIndex][lineCounts[activeIndex]][0] = ((ballState[0] >> 16) / 100);
						history[activeIndex][lineCounts[activeIndex]][1] = (-((ballState[1] >> 16) / 100));
						history[activeIndex][lineCounts[activeIndex]][2] = 255;
						lineCounts[activeIndex]++;
						dirty = true;
					}

					setDelta(0, extraDelay + 3);

					Game.playEffect(5, 5);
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

		if (playerDirections[playerOrder[activeIndex]][0] == 128) {
			startX = baseOffset - 100;
			endX = baseOffset;
		}

		if ((ballState[7] < z) && (ballState[1] >= z)) {
			crossed = true;
		}
		if (ballState[2] >> 16 > 127) {
			onTarget = false;
			lastSide = 1;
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
				lastSide = 5;
				if ((iconB == 2) || (iconB == 4) || (iconB == 6)
						|| (iconB == 5) || (iconB == 7) || (iconB == 8)) {
					keyFire++;
				}
			} else if (x >> 16 < -27) {
				onTarget = false;
				lastSide =
						(playerDirections[playerOrder[activeIndex]][0] != 0 ? (byte) 3 : (byte) 2);
			} else if (x >> 16 > 27) {
				onTarget = false;
				lastSide =
						(playerDirections[playerOrder[activeIndex]][0] == 0 ? (byte) 3 : (byte) 2);
			}
			if (aimOffset[0] < -27) {
				onTarget = false;
				lastSide = (playerDirections[playerOrder[activeIndex]][0] == 0 ? (byte) 4
						: (byte) 0);
			}
			if (aimOffset[0] > 27) {
				onTarget = false;
				lastSide = (playerDirections[playerOrder[activeIndex]][0] == 0 ? (byte) 0
						: (byte) 4);
			}
			lastShotGood = onTarget;
			setScreen((byte) 21);
			lastHitTick = frameCount;
			animFrame = 34;

			Game.playEffect(5, 4);
			return;
		}
	}

	private static void drawTargetMarkers(Graphics graphics) {
		int[] frameOrder = {0, 1, 2, 0, 3, 4, 0, 5, 4, 0, 6, 4, 0, 7, 4, 0, 8, 4};
		if (fieldVisible && markerTimer > 0) {
			graphics.setClip(0, 0, 240, 320);
			for (int i = 0; i < 2; i++) {
				graphics.setGrayScale(0);
				int[] shadow = projectPoint((markers[i][0] >> 16) - 2, markers[i][1] >> 16, 0);
				if (activeMarker != i && markerFlipped) {
					graphics.fillRect(shadow[0] + 2, shadow[1], 1, 1);
				} else {
					graphics.fillRect(shadow[0], shadow[1], 4, 1);
				}
				graphics.setColor(13946209);
				int[] marker = projectPoint((markers[i][0] >> 16) - 2, markers[i][1] >> 16, markers[i][2] >> 16);
				if (activeMarker != i && markerFlipped) {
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
			drawFrame(graphics, images, imageFrames, comboCount, x - 88, y - 88 - 10, false);
			drawFrame(graphics, images, imageFrames, 0, x - 88, y + 10, false);
			if (!fieldVisible || markerTimer < 0) {
				break;
			}
			if (fieldVisible && overlayMode == 1) {
				return;
			}
		}
	}
}

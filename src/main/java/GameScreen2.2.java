import javax.microedition.lcdui.Image;

public final class GameScreen2 implements Drawable {

	private static GameScreen2 instance;
	public static byte activeSide = -1;
	public static byte mode;
	public static byte subState;
	public static byte currentSide;
	public static int[][] tileGrid;
	public static int[][][] animTables;
	public static int timer;
	public static byte difficulty2 = 6;
	public static byte[] flags;
	public static boolean[] enabledSlots;
	public static byte baseLevel = 0;
	private static int actionDone = 0;
	private static byte imageIndex = 0;
	public static byte difficulty3;
	public static byte step = 0;
	private static byte aiMode;
	private static byte animFrame;
	public static int[][] layout;
	public static int[] playerOrder = {0, 1};
	public static int[] counters = {0, 0};
	private static short[] shapeData;
	private static int[][] bodyPositions;
	public static byte angle = 0;
	public static int[][] stats;
	public static int[][] cellDefs;
	public static boolean paused;
	private static byte bossY;
	private static int ballY;
	public static byte currentCell = -1;
	public static int[] bounds;
	public static byte iconB;
	public static byte colorSet = 0;
	public static int[] hits = {0, 0};
	public static byte[] counts = {0, 0};
	public static byte[] kills = {0, 0};
	public static byte[] attacks = {0, 0};
	public static byte[] dropFlags = {0, 0};
	public static int[][] cellInfo;
	public static int[] extraPoints = {0, 0};
	public static byte colOffset;
	public static byte statsOffset;
	public static byte side;
	public static byte gfxIndexD;
	public static byte gfxIndexE;
	public static byte[][] cellSprites;
	private static Image[] backgroundImages;
	private static Image[] boardSprites;
	private static byte[] boardIndices;
	private static Image[] iconSprites;
	private static byte[] dataBackE;
	private static Image[] bodyImages;
	private static byte[] bodyFrames;
	private static Image[] endSprites;
	private static byte[] dataBackJ;
	private static Image[] bonusSprites;
	private static byte[] bonusIndices;
	private static boolean autoMode2;
	public static boolean autoPlay;
	public static byte hintCount = 0;

    public static void advanceState() {
		GameCanvas.setPhase(0);
		GameCanvas.screenIndex = 1;
		GameCanvas.refresh();

		releaseImages();
		
		int tmp = 0;
		switch(GameScreen2.iconB){
			case 0:
				GameScreen2.instance.moveCounter = 1;
				if (GameCanvas.resumeCount > 0) {
					League.setAnimation(1);
				} else {
					League.setAnimation(0);
				}
				
				break;
			case 1:
				if (League.mode > 3) {					
					GameScreen2.instance.moveCounter = 1;
					tmp = 51;
					if (GameScreen2.activeSide != 0) {
						active = false;
						GameCanvas.drawState = 0;
						GameCanvas.setPhase(0);
					}
					League.setAnimation(tmp);
				} else {
					League.count2++;
					if (League.count2 < League.cursorY) {
						League.setAnimation(13);
					} else if (League.count2 >= League.cursorY) {
						League.mode++;						
						if ((!League.autoPlay || League.cellSize == 3 || League.cellSize == 4 || League.cellSize == 8) && League.mode == 1) {
							if (League.cellSize != 3 && League.cellSize != 4) {
								League.mode = 2;
								League.buildQuad();
								
								if (League.isTargetPlaced()) {
									active = true;
									League.setAnimation(13);
								} else {
									active = false;
									GameCanvas.drawState = 0;
									GameCanvas.setPhase(0);
								
									League.setAnimation(51);
								}
							} else {
								League.mode = 3;
								League.pickBest();
								if (League.bounds[0] == GameScreen2.gfxIndexD || League.bounds[1] == GameScreen2.gfxIndexD) {
									League.setAnimation(13);
								} else {
									active = false;
									GameCanvas.drawState = 0;
									GameCanvas.setPhase(0);
								
									League.setAnimation(51);
								}
							}
						} else if (League.mode == 1) {
							League.buildPairs();
							
							if (League.isTargetPlaced()) {
								active = true;
								League.setAnimation(13);
							} else {
								active = false;
								GameCanvas.drawState = 0;
								GameCanvas.setPhase(0);
							
								League.setAnimation(51);
							}
						} else if (League.mode == 2) {
							if (League.cellSize == 3 || League.cellSize == 4 ) {
								League.mode = 3;
							} else {
								League.buildQuad();
																
								if (League.isTargetPlaced()) {
									active = true;
									League.setAnimation(13);
								} else {
									active = false;
									GameCanvas.drawState = 0;
									GameCanvas.setPhase(0);
									League.setAnimation(51);
								}
							}
						} else if (League.mode == 3) {
							if (GameScreen2.activeSide != 0) {
								active = false;
								GameCanvas.drawState = 0;
								GameCanvas.setPhase(0);
								League.setAnimation(51);
							} else {															
								League.pickBest();
								if (League.bounds[0] == GameScreen2.gfxIndexD || League.bounds[1] == GameScreen2.gfxIndexD) {
									active = true;
									League.setAnimation(13);
								} else {
									active = false;
									GameCanvas.drawState = 0;
									GameCanvas.setPhase(0);
																	
									League.setAnimation(51);
								}
							}
						} else if (League.mode > 3) {
							GameScreen2.instance.moveCounter = 1;
							if (GameScreen2.activeSide != 0) {
								active = false;
								GameCanvas.drawState = 0;
								GameCanvas.setPhase(0);
							}
															
							League.setAnimation(51);
						}
					}
				}
				
				if (League.mode <= 3 && active) {
					League.enabled2 = false;
					
					GameCanvas.drawState = 1;
					GameCanvas.setPhase(0);
					GameCanvas.flushBuffers();
					GameCanvas.setPhase(1);
				} else {
					GameCanvas.drawState = 0;
					GameCanvas.setPhase(0);
					GameCanvas.setPhase(1);
				}
				
				break;
			case 2:
				League.setAnimation(38);
				
				break;
			case 4:
				League.setAnimation(43);
				
				break;
			case 5:
				League.setAnimation(44);
				
				break;
			case 6:
				League.setAnimation(46);
				
				break;
			case 7:
				League.setAnimation(41);
				
				break;
			case 8:
				League.setAnimation(41);
				
				break;
			default:
				break;
		}
		
		if (GameCanvas.showHint) {
			if (GameCanvas.selectedItem != -1) {
		    	GameCanvas.setParam(3, GameCanvas.selectedItem);
			} else {
		    	GameCanvas.setParam(3, 0);
			}
		}
		GameCanvas.tickDelay = 10;
	}

	private static void reset(boolean result) {
		GameScreen2.currentSide = GameScreen2.mode;
		GameScreen2.keyUp = 0;
		GameScreen2.keyDown = 0;
		GameScreen2.heavyHits = 0;
		GameScreen2.eightCount = 0;
		GameScreen2.keyFire = 0;
		flagged = false;
		
		GameCanvas.tickDelay = 100;
		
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

			League.stats[GameScreen2.gfxIndexE][7] += hits[1];
			League.stats[GameScreen2.gfxIndexD][7] += hits[0];

			League.stats[GameScreen2.gfxIndexE][8] += (attacks[1]<<8) | (((dropFlags[1]&7)<<8)/6);
			League.stats[GameScreen2.gfxIndexD][8] += (attacks[0]<<8) | (((dropFlags[0]&7)<<8)/6);
			
			// per-opponent record: hits from bit 17 up, flag 0x40 at bit 16, value in the low 16 bits
			League.stats[GameScreen2.gfxIndexE][9+GameScreen2.gfxIndexD] = (hits[1]<<17) | (((dropFlags[1]&64)<<10)) | ((attacks[1]<<8) | (((dropFlags[1]&7)<<8)/6));
			League.stats[GameScreen2.gfxIndexD][9+GameScreen2.gfxIndexE] = (hits[0]<<17) | (((dropFlags[0]&64)<<10)) | ((attacks[0]<<8) | (((dropFlags[0]&7)<<8)/6));

			if (activeSide == 0) {
				League.stats[GameScreen2.gfxIndexD][1] |= 1<<GameScreen2.gfxIndexE;
				League.stats[GameScreen2.gfxIndexE][2] |= 1<<GameScreen2.gfxIndexD;
			} else {
				League.stats[GameScreen2.gfxIndexE][1] |= 1<<GameScreen2.gfxIndexD;
				League.stats[GameScreen2.gfxIndexD][2] |= 1<<GameScreen2.gfxIndexE;
			}

			League.stats[GameScreen2.gfxIndexD][0] = 0;
			League.stats[GameScreen2.gfxIndexE][0] = 0;
			League.stats[GameScreen2.gfxIndexD][4] = 0;
			League.stats[GameScreen2.gfxIndexE][4] = 0;
			for (int i = 0; i < 16; i++) {				
				if (((League.stats[GameScreen2.gfxIndexE][1]>>i)&0x01) != 0 || ((League.stats[GameScreen2.gfxIndexE][2]>>i)&0x01) != 0) {
					League.stats[GameScreen2.gfxIndexE][0]++;
				}
				if (((League.stats[GameScreen2.gfxIndexD][1]>>i)&0x01) != 0 || ((League.stats[GameScreen2.gfxIndexD][2]>>i)&0x01) != 0) {
					League.stats[GameScreen2.gfxIndexD][0]++;
				}
				if (((League.stats[GameScreen2.gfxIndexE][1]>>i)&0x01) != 0) {
					League.stats[GameScreen2.gfxIndexE][4] += 2;
				}
				if (((League.stats[GameScreen2.gfxIndexD][1]>>i)&0x01) != 0) {
					League.stats[GameScreen2.gfxIndexD][4] += 2;
				}
			}

			if (League.mode != 3) {
				if (League.mode == 0) {
					if (GameScreen2.actionDone == 0) {
						League.processLines(League.stats[GameScreen2.gfxIndexD][0]-1);
						GameScreen2.actionDone++;
					}
					League.moveCount++;
				}
				if (League.mode == 1 && League.count2 == 0) {
					if (GameScreen2.actionDone == 0) {
						League.applyPairs();
						GameScreen2.actionDone++;
					}
				}
				if (League.mode == 2) {
					if (GameScreen2.actionDone == 0) {
						League.applyQuad();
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
				if ((id = League.dataRows[r][c]) != -1 && League.stats[id][8] > 0) {
					sum = 0;
					count = 0;
					sum2 = 0;
					count2 = 0;
					ratio = 0;
					score = 0;
					for (int col = 0; col < 16; col++) {
						sum += (League.stats[id][9+col]>>17);
						if ((((League.stats[id][9+col]>>16)&0x01)) != 0) {
							count += colorSet<<8;
						} else {
							count += League.stats[id][9+col]&0x0FFFF;
						}
					}
					if (count > 0) {
						ratio = ((((long)sum)<<24))/count;
					}
						
					if (League.mode == 1 || League.mode == 2) {
						for (int t = 0; t < 8; t++) {
							if (League.itemStates[t] != id) {
								sum2 += (League.stats[League.itemStates[t]][9+id]>>17);
								if ((((League.stats[League.itemStates[t]][9+id]>>16)&0x01)) != 0) {
									count2 += colorSet<<8;
								} else {
									count2 += League.stats[League.itemStates[t]][9+id]&0x0FFFF;
								}
							}
						}
					} else {
						for (int ts = 0; ts < 4; ts++) {
							if (ts != c && League.dataRows[r][ts] > -1) {
								sum2 += (League.stats[League.dataRows[r][ts]][9+id]>>17);
								if ((((League.stats[League.dataRows[r][ts]][9+id]>>16)&0x01)) != 0) {
									count2 += colorSet<<8;
								} else {
									count2 += League.stats[League.dataRows[r][ts]][9+id]&0x0FFFF;
								}
							}
						}
					}
					if (count2 > 0) {
						score = (int)(ratio - ((((long)sum2)<<24))/count2);
					}
									
					League.stats[id][5] = score;
					League.stats[id][6] = 0;
				}
			}
		}
	}	
	
	private static boolean isReady() {
		if (iconB == 4) {
			switch (League.rank) {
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
					int t = 0;
					return (t = GameCanvas.randomBelow(2)-1);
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
		Util.runGc();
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
				base = colOffset * 18 * 8 + (row * 8);
				statsBase = statsOffset * 18 * 8 + (row * 8);
				cellDefs[row][0] = (League.paletteData[0 + base] & 128);
				cellDefs[row][1] = League.paletteData[base + 4];
				cellDefs[row][2] = League.paletteData[base + 5];
				cellDefs[row][3] = League.paletteData[base + 6];
				cellDefs[row][4] = League.paletteData[base + 7];
				stats[row][0] = (League.paletteData[0 + statsBase] & 128);
				stats[row][1] = (League.paletteData[0 + statsBase] & 127);
				stats[row][2] = League.paletteData[1 + statsBase];
				stats[row][3] = League.paletteData[2 + statsBase];
				stats[row][4] = League.paletteData[3 + statsBase];
				row++;
			}

			byte[] tmpArray = new byte[]{(byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0};
			byte[] indices = new byte[]{(byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0};

			for (i = 0; i < 11; i++) {
				indices[i] = (byte) League.order[i];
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
					if (cellDefs[(byte) League.order[stepTable[GameScreen2.gfxIndexE][i]]][4] > 0 && cellDefs[(byte) League.order[stepTable[GameScreen2.gfxIndexE][i]]][4] != 4 && stepTable[GameScreen2.gfxIndexE][i] <= 10) {
						cellSprites[1][count1] = (byte) League.order[stepTable[GameScreen2.gfxIndexE][i]];
						count1++;
					}
				}
			}
			
			GameScreen2.hintCount = (byte)(GameScreen2.difficulty3 == 0 ? count0 : count1);
				
			for (i = 0; i < 18; i++) {
				layout[0][i] = League.order[i];
				layout[1][i] = i;
			}

			if (GameScreen2.iconB == 4 || GameScreen2.iconB == 6) {
				if (GameCanvas.rightHanded) {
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

			Util.runGc();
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
		Util.runGc();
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
				move = GameCanvas.randomRange(10,15);
			} else if (GameScreen2.aiMode == 1 && GameScreen2.colorSet-GameScreen2.baseLevel < 2 && GameScreen2.difficulty2 == 4) {
				move = GameCanvas.randomRange(0,3);
			} else if (GameScreen2.aiMode == 0 && GameScreen2.difficulty2 == 4) {
				move = GameCanvas.randomRange(0,3);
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
		
	private static byte keyUp = 0;
	private static byte keyDown = 0;
	private static byte heavyHits = 0;
	private static byte eightCount = 0;
	private static byte keyFire = 0;
	private static boolean flagged = false;
	
	private static boolean resumeFlag = false;
	private static boolean restartFlag = false;
	public static boolean active = true;

}

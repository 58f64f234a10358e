import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimationPlayer {

	public static boolean enabled2 = true;

	public static int count;
	public static boolean dirty = false;
	public static int speed = 4;
	public static int timeoutMs = 4000;
	public static int cursor;
	public static int elapsedTicks;
	public static int lastIndex = -1;
	public static int counter;
	private static boolean hasPending = false;
	public static int count2 = 0;
	public static byte levelSetting = 0;
	public static int changed;
	public static int animationId;

	private static byte[] glyphInfo;

	private static int readPos;

	private static int dataPos;
	private static int frameTableOffset;

	private static int chunkStart;

	private static int chunkEnd;
	private static int headerOffset;

	private static int commandSize(int pos) {
		int size = 0;
		switch (decodeBuffer[pos] & 0xFF) {
		case 1:
			size = 5;
			break;
		case 3:
			size = 4;
			break;
		case 4:
			pos += 2;
			size += 2;
			for (int j = 0; j < 9; j++)
				size += commandSize(pos);
			break;
		case 5:
			size = 15;
			break;
		case 6:
			size = 10;
			break;
		case 7:
			size = 9;
			break;
		case 8:
			size = 13;
			break;
		case 10:
		case 11:
			pos += 2;
			size += 2;
			for (int j = 0; j < 3; j++)
				size += commandSize(pos);
			break;
		}
		return size;
	}

	private static byte[] decodeBuffer;
	private static int[] screenOffset = new int[2];
	private static Image[][] images;
	private static int lastSelection;
	public static int listLength;
	public static int scrollOffset;
	public static int pageSize;
	public static int[] globals;
	public static int[] locals;
	private static byte[] varFlags;
	public static int currentIndex;
	public static int frameCount;

	private static void copyChunk() {
		int length = chunkEnd - chunkStart;
		System.arraycopy(glyphInfo, chunkStart, decodeBuffer, 0, length);
	}

	// Patches bytes of the decode buffer; values come from the stream or from a local variable.
	private static void decodeRuns(boolean write) {
		int groups = readByte();

		for (int g = 0; g < groups; g++) {
			int tableIdx = readByte();
			int runLen = readByte() + 1;
			int dest = (decodeBuffer[(tableIdx << 1) + 0] & 0xff) | ((decodeBuffer[(tableIdx << 1) + 1] & 0xff) << 8);
			dest += runLen;

			int header = readByte();
			int palIdx = 0;
			if ((header & 0x80) != 0) {
				palIdx = readByte();
			}

			for (int bit = 0; bit < (header & 0x07); bit++) {
				int value;
				if ((header & 0x80) != 0) {
					value = (locals[palIdx] >> ((((header & 0x07) - 1 - bit)) * 8)) & 0xFF;
				} else {
					value = readByte();
				}
				if (write) {
					decodeBuffer[dest] = (byte) value;
				}
				dest++;
			}
		}
	}

	private static int runCommand(int index, int flags, int offX, int offY) {
		int[] vals = itemCodes;
		int imageId;
		int drawMode, animLen, header = readByte();

		for (int j = 0; j < 4; j++) {
			vals[j] = readShort();
		}

		if ((flags & 0x01) != 0) {
			flags = 0;
			vals[0] -= timers[(1)];
			vals[1] -= timers[(6)];
			if (timers[(7)] > 0 && (vals[1] < 0 || vals[1] >= timers[(8)])) {
				flags = 0x02;
			}
		}

		vals[0] += offX;
		vals[1] += offY;

		int x = vals[0], y = vals[1];

		int aopix_dop_type;

		if ((header & 0x03) < 0x02) {
			aopix_dop_type = 0xFF;
			imageId = 0xFF;
			animLen = readByte();
			if ((header & 0x80) != 0) {
				imageId = readByte();
			}
			if ((header & 0x40) != 0) {
				aopix_dop_type = readByte();
			}
			if (inLoop && aopix_dop_type != 0xFF) {
				imageId = aopix_dop_type;
			}
			if ((header & 0x20) != 0) {
				readByte();
				flags = 0x01;
			}
			if ((header & 0x10) != 0) {
				x -= timers[(1)];
			}

			System.arraycopy(vals, 0, vals, 4, 4);

			drawMode = 0;
		} else {
			// Type 3 runs a shared frame after patching the decode buffer.
			if ((header & 0x03) == 0x03) {
				int refIdx = readByte();
				copyChunk();
				decodeRuns(true);
				boolean doDraw = true;

				if ((header & 0x80) != 0) {
					if (frameCount == 0 || currentIndex == index) {
						inLoop = true;
						loopStart = readPos;
					}
					readPos += 4;
					int skip = readByte();
					readPos += skip;

					if (frameCount > 0 && index >= frameCount) {
						doDraw = false;
					}
					index++;
				}

				int savedPos = readPos;
				readPos = (glyphInfo[frameTableOffset + refIdx * 2 + 0] & 0xff) | ((glyphInfo[frameTableOffset + refIdx * 2 + 1] & 0xff) << 8);

				readByte();
				decodeRuns(inLoop);

				if (doDraw) {
					runCommand(index, flags, x, y);
				}

				inLoop = false;
				copyChunk();
				readPos = savedPos;
				return index;
			}
			imageId = readByte();
			drawMode = readByte();
			animLen = 0;
		}

		if (imageId != 0xFF && (flags & 0x02) == 0) {
			drawItem((decodeBuffer[(imageId << 1) + 0] & 0xff) | ((decodeBuffer[(imageId << 1) + 1] & 0xff) << 8),
					drawMode != 2, vals[0], vals[1], vals[2], vals[3], drawMode & 0x03);
		}
		for (int r = 0; r < animLen; r++) {
			index = runCommand(index, flags, x, y);
		}
		return index;
	}

	private static boolean inLoop;
	private static int loopStart;
	private static int lastPos;
	public static int activeItem2;

	// Copies variables between the screen's locals and the globals, or initialises the locals.
	private static void loadTables(boolean toGlobals) {
		if (headerOffset >= 0) {
			int savedPos = readPos;
			readPos = headerOffset;

			readPos += 7;
			int entries = readByte() / 6;

			for (int entry = 0; entry < entries; entry++) {
				int aopix_dop_type = readByte();
				int flags = readByte();
				varFlags[aopix_dop_type] = (byte) flags;

				int raw = readInt();

				if ((flags & 0x40) != 0) {
					if (toGlobals) {
						globals[raw] = locals[aopix_dop_type];
					} else {
						locals[aopix_dop_type] = globals[raw];
					}
				} else if (!toGlobals) {
					locals[aopix_dop_type] = raw;
				}
			}

			readPos = savedPos;
		}
	}

	public static void setOffset(int x, int y) {
		screenOffset[0] = x;
		screenOffset[1] = y;
	}

	public static void openScreen(int screen) {
		leaveScreen(animationId, activeItem2);
		scrollOffset = 0;
		pageSize = 0;
		currentIndex = 0;
		inLoop = false;
		loopStart = -1;
		lastSelection = -1;
		activeItem2 = screen;
		changed = 1;
		frameTableOffset = glyphInfo[4] & 0xff | (glyphInfo[5] & 0xff) << 8;
		chunkStart = glyphInfo[6] & 0xff | (glyphInfo[7] & 0xff) << 8;
		chunkEnd = glyphInfo[8] & 0xff | (glyphInfo[9] & 0xff) << 8;
		dataPos = glyphInfo[2] & 0xff | (glyphInfo[3] & 0xff) << 8;
		if (activeItem2 < (glyphInfo[dataPos] & 0xff)) {
			dataPos++;
			dataPos = headerOffset = glyphInfo[dataPos + activeItem2 * 2 + 0] & 0xff | (glyphInfo[dataPos + activeItem2 * 2 + 1] & 0xff) << 8;
			dataPos += 6;
			frameCount = readParamByte();
			int skip = readParamByte();
			dataPos += skip;
			dataPos += 2;
			setOffset(glyphInfo[headerOffset + 2], glyphInfo[headerOffset + 3]);
			// Two scrollers of five slots each: position, value, maximum, extra, table offset.
			int scroller = 0;
			int base = 0;
			while (scroller < 2) {
				timers[base + 0] = 0;
				timers[base + 1] = 0;
				timers[base + 2] = -1;
				int size;
				if ((size = readParamByte()) > 0) {
					timers[base + 2] = readParamByte();
					timers[base + 3] = readParamShort();
					timers[base + 4] = dataPos;
					dataPos += size - 3;
				}
				scroller++;
				base += 5;
			}
		} else {
			headerOffset = -1;
		}
		for (int i = 0; i < 256; i++) {
			locals[i] = 0;
			varFlags[i] = 0;
		}
		enterScreen(animationId, activeItem2);
		loadTables(false);
	}

	private static int processInput(int keys) {
		if (loopStart > 0) {
			dataPos = loopStart;
			boolean activate = false;
			int activateTarget = 0;
			int nextScreen = -1;
			int handledKeys = 0;
			int stepInfo = readParamInt();
			int keyFilter = stepInfo >> 24 & 0xff;
			for (int remaining = readParamByte(); remaining > 0; remaining -= 2) {
				int action = readParamByte();
				int target = readParamByte();
				int operand = 0;
				if ((action & 0x80) != 0) {
					int condition = readParamByte();
					operand = readParamByte();
					remaining -= 2;
					if (locals[condition] == 0) {
						target = operand;
					}
				}
				int type = action & 0xf;
				int key = action >> 4 & 7;
				if (type == 7 || type == 9 || type == 8) {
					operand = readParamByte();
					remaining--;
				}
				if ((keys & 1 << key) != 0) {
					switch (type) {
					case 0:
						loadTables(true);
						// falls through
					case 1:
						lastPos = activeItem2;
						nextScreen = target;
						break;
					case 2:
						loadTables(true);
						nextScreen = lastPos;
						break;
					case 3:
						nextScreen = lastPos;
						break;
					case 4:
						locals[target]++;
						if (locals[target] >= (varFlags[target] & 0x3f)) {
							if ((varFlags[target] & 0x80) == 0) {
								locals[target] = (varFlags[target] & 0x3f) - 1;
							} else {
								locals[target] = locals[target] - (varFlags[target] & 0x3f);
							}
						}
						break;
					case 5:
						locals[target]--;
						if (locals[target] < 0) {
							if ((varFlags[target] & 0x80) == 0) {
								locals[target] = 0;
							} else {
								locals[target] = (varFlags[target] & 0x3f) - 1;
							}
						}
						break;
					case 6:
						activate = true;
						activateTarget = target;
						loadTables(true);
						break;
					case 7:
					case 8:
					case 9:
						globals[operand] = target;
						break;
					default:
						break;
					}
					handledKeys |= 1 << key;
				}
			}
			if (keyFilter != 255) {
				keys = filterKeys(animationId, activeItem2, keys, keyFilter);
			}
			keys &= ~handledKeys;
			if (nextScreen >= 0) {
				openScreen(nextScreen);
			}
			if (activate) {
				activateItem(animationId, activateTarget);
				return keys;
			}
			if (frameCount != 0) {
				int previous = currentIndex;
				// Signed 6-bit selection steps packed into stepInfo.
				if ((keys & 1) != 0) {
					currentIndex += stepInfo << 14 >> 26;
				}
				if ((keys & 2) != 0) {
					currentIndex += stepInfo << 8 >> 26;
				}
				if ((keys & 4) != 0) {
					currentIndex = currentIndex <= 0 ? frameCount - 1 : currentIndex + (stepInfo << 26 >> 26);
				}
				if ((keys & 8) != 0) {
					currentIndex = currentIndex >= frameCount - 1 ? 0 : currentIndex + (stepInfo << 20 >> 26);
				}
				currentIndex = clampSelection(currentIndex, previous);
				if (timers[7] > 0) {
					int itemY = glyphInfo[timers[9] + currentIndex * 2 + 0] & 0xff | (glyphInfo[timers[9] + currentIndex * 2 + 1] & 0xff) << 8;
					while (itemY < timers[6] && timers[5] > 0) {
						timers[5]--;
						timers[6] = glyphInfo[timers[9] + timers[5] * 2 + 0] & 0xff | (glyphInfo[timers[9] + timers[5] * 2 + 1] & 0xff) << 8;
					}
					while (itemY > timers[6] + timers[8] && timers[5] < timers[7]) {
						timers[5]++;
						timers[6] = glyphInfo[timers[9] + timers[5] * 2 + 0] & 0xff | (glyphInfo[timers[9] + timers[5] * 2 + 1] & 0xff) << 8;
					}
				}
			}
		}
		if (timers[7] < 0) {
			if ((keys & 4) != 0) {
				scrollOffset -= pageSize;
				if (scrollOffset < 0) {
					scrollOffset = 0;
				}
			}
			if ((keys & 8) != 0 && scrollOffset + pageSize < listLength) {
				scrollOffset += pageSize;
			}
		}
		stepScroller(keys, 1, 0);
		if (frameCount == 0) {
			stepScroller(keys, 4, 5);
		}
		return keys;
	}

	// Moves a scroller down on the key in mask and up on the next key, clamped to its maximum.
	private static void stepScroller(int keys, int mask, int base) {
		if (timers[base + 2] > 0) {
			if ((keys & mask) != 0) {
				timers[base + 0]--;
				if (timers[base + 0] < 0) {
					timers[base + 0] = 0;
				}
			}
			if ((keys & (mask + mask)) != 0) {
				timers[base + 0]++;
				if (timers[base + 0] > timers[base + 2]) {
					timers[base + 0] = timers[base + 2];
				}
			}
			timers[base + 1] = glyphInfo[timers[base + 4] + timers[base + 0] * 2 + 0] & 0xff | (glyphInfo[timers[base + 4] + timers[base + 0] * 2 + 1] & 0xff) << 8;
		}
	}

	private static int[] itemCodes = new int[8];

	private static int[] timers = new int[10];

	private static Image atlasImage;

	private static int progressOffset;

	public static void drawProgress(Graphics graphics, int value, int max) {
		try {
			graphics.setClip(0, 0, 240, 320);
			Game.fillScreen(graphics, 0);
			graphics.setGrayScale(255);
			if (progressOffset > 0) {
				graphics.drawImage(atlasImage, 0, 280, 20);
			}
			graphics.drawRect(58, 282 + progressOffset, 123, 5);
			if (value > 0) {
				if (value > max) {
					value = max;
				}
				int w = (120 * value) / max;
				graphics.fillRect(60, 284 + progressOffset, w, 2);
			}
		} catch (Exception exception) {
		}
	}

	private static int color;

	private static int applyMode(int mode, int result) {
		try {
			switch (mode) {
			case 1:
				hasPending = false;
				break;
			case 3:
				int text_color;
				switch (levelSetting - 1) {
				case 0:
					text_color = 0x642612;
					color = text_color;
					break;
				case 1:
					text_color = 0x2a4334;
					color = text_color;
					break;
				case 2:
					text_color = 0x18417b;
					color = text_color;
					break;
				case 3:
					text_color = 0x305e7e;
					color = text_color;
					break;
				case 4:
					text_color = 0x095223;
					color = text_color;
					break;
				case 5:
					text_color = 0x2c5f13;
					color = text_color;
					break;
				case 6:
					text_color = 0x252525;
					color = text_color;
					break;
				case 7:
					text_color = 0x244a93;
					color = text_color;
					break;
				case 8:
					text_color = 0x8a1100;
					color = text_color;
					break;
				case 9:
					text_color = 0x18417b;
					color = text_color;
					break;
				case 10:
					text_color = 0x386437;
					color = text_color;
					break;
				case 11:
					text_color = 0x06316f;
					color = text_color;
					break;
				case 12:
					text_color = 0x1c5c3a;
					color = text_color;
					break;
				case 13:
					text_color = 0x2c4d2b;
					color = text_color;
					break;
				case 14:
					text_color = 0x781e02;
					color = text_color;
					break;
				case 15:
					text_color = 0x882300;
					color = text_color;
					break;
				case 16:
					text_color = 0x49;
					color = text_color;
					break;
				}
				images[0] = null;
				images[3] = null;
				images[4] = null;
				images[2] = null;
				images[1] = null;
				images[5] = null;
				ResourceLoader.runGc();
				images[0] = new Image[1];
				images[0][0] = GameScreen2.loadImageFromResources("menu_top.png", "menu_toppal.bin", levelSetting);
				ResourceLoader.runGc();
				images[3] = new Image[1];
				images[3][0] = GameScreen2.loadImageFromResources("menu_bar.png", "menu_toppal.bin", levelSetting);
				ResourceLoader.runGc();
				images[4] = new Image[1];
				images[4][0] = GameScreen2.loadImageFromResources("select_bar.png", "menu_toppal.bin", levelSetting);
				ResourceLoader.runGc();
				images[2] = new Image[1];
				images[2][0] = GameScreen2.loadImageFromResources("menu_mid.png", "menu_toppal.bin", levelSetting);
				ResourceLoader.runGc();
				images[1] = new Image[1];
				images[1][0] = GameScreen2.loadImageFromResources("menu_bottom.png", "menu_toppal.bin", levelSetting);
				ResourceLoader.runGc();
				images[5] = new Image[1];
				images[5][0] = GameScreen2.loadImageFromResources("menu_small_top.png", "menu_toppal.bin", levelSetting);
				ResourceLoader.runGc();
				break;
			default:
				break;
			}
		} catch (Exception exp) {
		} catch (OutOfMemoryError exo) {
		} catch (Error error) {
		}
		return result;
	}

}

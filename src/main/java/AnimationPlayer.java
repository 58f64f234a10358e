import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimationPlayer {

    public static boolean dialogOpen = false;
    public static boolean enabled2 = true;
    public static boolean fullscreen = false;
    public static int count;
    private static int cycleIndex = -1;
    public static boolean dirty;
    public static int speed = 4;
    public static int timeoutMs = 4000;
    public static int cursor;
    public static int elapsedTicks;
    public static int offsetX;
    public static int offsetY;
    public static int lastIndex = -1;
    public static int counter;
    private static boolean hasPending = false;
    public static int count2 = 0;
    public static int cursorY = 0;
    public static int pairCount;
    public static int columns = 2;
    public static int variant;
    public static byte mode = 0;
    public static final int[] entryOffsets = {644, 392, 464, 482, 572, 608, 554, 626, 446, 428, 500, 590, 410, 518, 536, 662};
    public static byte[] dataBytes;
    public static byte[][] dataRows;
    public static int[][] lines;
    public static int[][] pairs;
    public static int[] quad;
    public static int[] hand;
    public static int[] itemStates;
    public static int[] bounds = {0, 0};
    public static int[][] stats;
    public static int[] savedValues;
    public static int moveCount = 0;
    public static int roundCount = 0;
    public static byte alignX;
    public static byte alignY;
    public static byte guestSide;
    public static byte opponentSide;
    public static byte bank;
    public static byte awaySide;
    public static boolean returnToSetup = false;
    public static byte[] paletteData;
    public static byte skillLevel;
    public static byte gameType;
    public static boolean assistEnabled;
    public static byte budget;
    public static byte cellSize;
    public static byte cellStep;
    public static byte limit;
    public static boolean hintsEnabled;
    public static boolean bonusEnabled;
    public static int[] order;
    public static int lastDir;
    public static boolean enabled = true;
    public static boolean sfxEnabled = true;
    public static boolean fastMode = true;
    private static int lastKey = -1;
    public static Game background;
    private static Random random;
    public static boolean locked = false;
    public static int pendingAction = -1;
    public static byte levelSetting = 0;
    public static int changed;
    public static int animationId;
    private static StringBuffer nameBuffer;
    private static StringBuffer valueBuffer;
    private static byte[] glyphInfo;
    private static int readPos;
    private static int dataPos;
    private static int frameTableOffset;
    private static int chunkStart;
    private static int chunkEnd;
    private static int headerOffset;
    private static byte[] decodeBuffer;
    private static int[] clipBounds = new int[2];
    public static char[] stringBuffer;
    public static Graphics graphics;
    private static Image[][] images;
    private static byte[][] glyphMaps;
    private static byte[] frameStrides;
    private static Image overlayImage;
    public static char[] labelBuffer;
    private static byte[][] compressedStrings;
    private static int[] labelOffsets;
    private static int labelCount;
    public static int lineCount;
    public static int currentIndex;
    public static int frameCount;
    public static int bonusCount;
    public static int[] globals;
    public static int[] locals;
    private static byte[] varFlags;
    public static int scrollOffset;
    public static int scrollLimit;
    private static boolean inLoop;
    private static int loopStart;
    private static int lastPos;
    public static int activeItem2;
    private static int returnScreen;
    private static int[] timers = new int[10];
    private static int[] itemCodes = new int[8];
    private static Image atlasImage;
    private static int progressOffset;
	private static int color;
    private static byte[] charMap;
    public static boolean keyHeld;
    public static byte firstIndex;
    private static byte pendingState;
    private static boolean flagB;
    private static boolean toggled;
    private static int toggleCounter;

    static {
        int[][] is = {{-16384, -1}, {-1, -1}, {-1, -1}};
        charMap = new byte[]{65, 24, 65, 30, 65, 18, 65, 12, 65, 6, 0, 0, 0, 0, -57, 0, 69, 24, 69, 30, 69, 18, 69, 6, 73, 24, 73, 30, 73, 18, 73, 6, 0, 0, -47, 0, 79, 24, 79, 30, 79, 18, 79, 12, 79, 6, 0, 0, 0, 0, 85, 24, 85, 30, 85, 18, 85, 6, 0, 0, 0, 0, -33, 0, 97, 24, 97, 30, 97, 18, 97, 12, 97, 6, 0, 0, 0, 0, -57, 0, 101, 24, 101, 30, 101, 18, 101, 6, 105, 24, 105, 30, 105, 18, 105, 6, 0, 0, -47, 0, 111, 24, 111, 30, 111, 18, 111, 12, 79, 6, 0, 0, 0, 0, 117, 24, 117, 30, 117, 18, 117, 6, 0, 0, 0, 0, -33, 0};
        toggled = false;
        toggleCounter = 0;
    }

    public static void init(Game game) {
        background = game;
        random = new Random();
        nameBuffer = new StringBuffer(32);
        valueBuffer = new StringBuffer(32);
        atlasImage = Image.createImage(240, 20);
        atlasImage.getGraphics();
        globals = new int[256];
        for (int idx = 0; idx < 256; idx++) {
            globals[idx] = 0;
        }
        dataBytes = new byte[16];
        dataRows = new byte[4][4];
        itemStates = new int[8];
        for (int idx = 0; idx < 16; idx++) {
            dataBytes[idx] = -1;
        }
        for (int idx = 0; idx < 4; idx++) {
            for (int col = 0; col < 4; col++) {
                dataRows[idx][col] = -1;
            }
            itemStates[idx] = -1;
            itemStates[idx + 4] = -1;
        }
        Game.loadLanguage("/lang.dat");
    }

    public static void loadMenu(int animationType, int stage, int extra) {
        int step = 0;
        try {
            switch (stage) {
                case 0: {
                    step = 1;
                    animationId = animationType;
                    labelBuffer = new char[128];
                    labelOffsets = new int[200];
                    locals = new int[256];
                    varFlags = new byte[256];
                    compressedStrings = new byte[1][128];
                    step = 2;
                    int resId;
                    switch (animationId) {
                        case 1:
                            resId = 65598;
                            glyphInfo = ResourceLoader.getResource(resId);
                            break;
                        case 2:
                            resId = 65599;
                            glyphInfo = ResourceLoader.getResource(resId);
                            break;
                        case 3:
                            resId = 65600;
                            glyphInfo = ResourceLoader.getResource(resId);
                            break;
                        default:
                            break;
                    }
                    step = 4;
                    if (locked) {
                        nameBuffer.setLength(0);
                    } else {
                        step = 5;
                    }
                    step = 7;
                    stringBuffer = new char[4500];
                    readPos = glyphInfo[12] & 0xff | (glyphInfo[13] & 0xff) << 8;
                    step = 8;
                    int count;
                    images = new Image[count = readByte()][];
                    glyphMaps = new byte[count][];
                    frameStrides = new byte[count];
                    step = 9;
                    for (int idx = 0; idx < count; idx++) {
                        int w = -1;
                        int h = -1;
                        step = 10;
                        readString(nameBuffer);
                        readString(valueBuffer);
                        if (nameBuffer.length() > 0) {
                            if (valueBuffer.length() > 0) {
                                step = 11;
                                nameBuffer.deleteCharAt(0);
                                byte[] nameBytes = ResourceLoader.getResourceByName(nameBuffer.toString());
                                valueBuffer.deleteCharAt(0);
                                step = 12;
                                byte[] valueBytes = ResourceLoader.getResourceByName(valueBuffer.toString());
                                step = 13;
                                int rowSize = valueBytes[4] & 0xff | (valueBytes[5] & 0xff) << 8;
                                int frames = (valueBytes.length - 8) / rowSize;
                                step = 14;
                                images[idx] = new Image[frames];
                                step = 15;
                                for (int f = 0; f < frames; f++) {
                                    images[idx][f] = GameScreen2.createImageFromBuffer(nameBytes, valueBytes, nameBytes.length, f);
                                }
                                step = 16;
                                ResourceLoader.runGc();
                            } else {
                                step = 17;
                                nameBuffer.deleteCharAt(0);
                                step = 18;
                                byte[] nameBytes = ResourceLoader.getResourceByName(nameBuffer.toString());
                                images[idx] = new Image[1];
                                step = 19;
                                images[idx][0] = Image.createImage(nameBytes, 0, nameBytes.length);
                            }
                            step = 20;
                            w = images[idx][0].getWidth();
                            h = images[idx][0].getHeight();
                        }
                        step = 181;
                        readString(nameBuffer);
                        step = 191;
                        if (nameBuffer.length() > 0) {
                            nameBuffer.deleteCharAt(0);
                            glyphMaps[idx] = ResourceLoader.getResourceByName(nameBuffer.toString());
                            frameStrides[idx] = (byte) computeStride(glyphMaps[idx], w, h);
                        }
                        step = 201;
                    }
                    ResourceLoader.runGc();
                    break;
                }
                case 1: {
                    step = 21;
                    decodeBuffer = new byte[(glyphInfo[8] & 0xff | (glyphInfo[9] & 0xff) << 8) - (glyphInfo[6] & 0xff | (glyphInfo[7] & 0xff) << 8)];
                    int modeValue = applyMode(animationId, extra);
                    step = 22;
                    if (modeValue <= 0) {
                        modeValue = glyphInfo[16] & 0xff;
                    }
                    step = 23;
                    openScreen(modeValue);
                    step = 24;
                    changed = 10;
                    ResourceLoader.runGc();
                    return;
                }
                default:
                    return;
            }
        } catch (Exception ex) {
            new StringBuffer().append("error loading menu ").append(ex).append(" : ").append(step).append(" ").append(nameBuffer.toString()).toString();
            return;
        } catch (OutOfMemoryError ex) {
            new StringBuffer().append("Freemem =").append(Game.getFreeMemory()).toString();
            new StringBuffer().append("TotalMem =").append(Game.getTotalMemory()).toString();
            return;
        } catch (Error ex) {
        }
    }

    public static void unload() {
        if (images != null) {
            for (int idx = 0; idx < images.length; idx++) {
                if (images[idx] != null) {
                    for (int f = 0; f < images[idx].length; f++) {
                        images[idx][f] = null;
                    }
                }
                images[idx] = null;
                glyphMaps[idx] = null;
            }
        }
        images = null;
        glyphMaps = null;
        frameStrides = null;
        glyphInfo = null;
        stringBuffer = null;
        decodeBuffer = null;
        labelBuffer = null;
        labelOffsets = null;
        locals = null;
        varFlags = null;
        compressedStrings = null;
        ResourceLoader.runGc();
    }

    public static void applyFlags(int flagBits) {
        int result = 0;
        if ((flagBits & 1) != 0) {
            result = 4;
        }
        if ((flagBits & 2) != 0) {
            result |= 8;
        }
        if ((flagBits & 4) != 0) {
            result |= 1;
        }
        if ((flagBits & 8) != 0) {
            result |= 2;
        }
        if ((flagBits & 16) != 0 || (flagBits & 64) != 0) {
            result |= 64;
        }
        if ((flagBits & 32) != 0) {
            result |= 128;
        }
        if ((flagBits & 128) != 0) {
            result |= 32;
        }
        random.nextInt();
        if ((flagBits & 16) != 0) {
            flagBits |= 64;
        }
        processInput(result);
        if (flagBits != 0) {
            changed = 1;
        }
    }

    public static void draw(Graphics g, boolean visible) {
        String status = "";
        graphics = g;
        try {
            status = "trace 1";
            if (changed > 0) {
                changed--;
                status = "trace 2";
                if (headerOffset >= 0) {
                    if (animationId == 2 || animationId == 1) {
                        g.setClip(0, 0, 240, 320);
                        Game.fillScreen(g, 0);
                    }
                    readPos = headerOffset;
                    status = new StringBuffer().append("trace 3").append(headerOffset).toString();
                    int colorIndex = readByte();
                    status = "trace 4";
                    int style = readByte();
                    readByte();
                    readByte();
                    int itemIndex = readByte();
                    int position = readByte();
                    readByte();
                    status = "trace 4";
                    int extraA = readByte();
                    readPos += extraA;
                    readPos += 2;
                    int extraB = readByte();
                    readPos += extraB;
                    int extraC = readByte();
                    readPos += extraC;
                    status = "trace 5";
                    copyChunk();
                    status = "trace 6";
                    runCommand(0, 0, 0, 0);
                    status = "trace 7";
                    if (visible && animationId != 3 && Game.state != 3) {
                        drawMenuItem(colorIndex, style, itemIndex, position);
                    }
                    status = "trace 8";
                    if (overlayImage != null && (timers[7] > 0 || bonusCount != 0)) {
                        graphics.setClip(0, 0, 240, 320);
                        graphics.drawImage(overlayImage, 120, 320, 33);
                    }
                }
            }
        } catch (Exception ex) {
            new StringBuffer().append("Ex in XMLMenuSystem.draw: ").append(status).append(" : ").append(ex.toString()).toString();
        }
    }

    public static void drawMenuItem(int colorIndex, int style, int itemIndex, int position) {
        if (itemIndex != 255) {
            copyChunk();
            int offset;
            int lineHeight = measureHeight(offset = decodeBuffer[(itemIndex << 1) + 0] & 0xff | (decodeBuffer[(itemIndex << 1) + 1] & 0xff) << 8);
            drawItem(offset, true, 0, 320 - lineHeight, 240, lineHeight, 0);
        }
        graphics.setClip(0, 0, 240, 320);
        int len;
        // The two soft-key labels swap sides when the game asks for it
        if (Game.softKeysSwapped) {
            len = expandString(stringBuffer, 0, clipBounds[1], 0);
            drawText(position & 0xF, 320 - (position >> 4), colorIndex, stringBuffer, 0, len, style, 36);
            len = expandString(stringBuffer, 0, clipBounds[0], 0);
        } else {
            len = expandString(stringBuffer, 0, clipBounds[0], 0);
            drawText(position & 0xF, 320 - (position >> 4), colorIndex, stringBuffer, 0, len, style, 36);
            len = expandString(stringBuffer, 0, clipBounds[1], 0);
        }
        drawText(240 - (position & 0xF), 320 - (position >> 4), colorIndex, stringBuffer, 0, len, style, 40);
    }

    public static void drawLabel(Graphics g, int x, int y, int colorIndex, int style, int bounds1, int bounds2, int extra) {
        graphics = g;
        int len = expandString(stringBuffer, 0, bounds1, bounds2);
        drawText(x, y, colorIndex, stringBuffer, 0, len, style, extra);
    }

    private static String readString(StringBuffer buffer) {
        buffer.setLength(0);
        int idx = 0;
        char c;
        while ((c = (char) readByte()) != '\u0000') {
            buffer.insert(idx, c);
            ++idx;
        }
        return buffer.toString();
    }

    // Picks the record size (4 or 6 bytes) of a frame table that fits both layouts
    private static int computeStride(byte[] data, int maxW, int maxH) {
        int length;
        int count4 = (length = data.length) / 4;
        int count6 = length / 6;
        int result;
        if (count4 * 4 == length && count6 * 6 == length) {
            boolean valid = true;
            for (int i = 0; i < length / 4; ++i) {
                int x = data[i * 4 + 0] & 0xff;
                int y = data[i * 4 + 1] & 0xff;
                int w = data[i * 4 + 2] & 0xff;
                int h = data[i * 4 + 3] & 0xff;
                if (x <= 0 || y <= 0 || w + x > maxW || h + y > maxH) {
                    valid = false;
                    break;
                }
            }
            if (valid) {
                result = 4;
            } else {
                result = 6;
            }
        } else {
            if (count4 * 4 != length && count6 * 6 == length) {
                result = 6;
            } else {
                result = 4;
            }
        }
        return result;
    }

    private static int readParamByte() {
        int value = glyphInfo[dataPos] & 0xff;
        ++dataPos;
        return value;
    }

    private static int readParamShort() {
        int value = glyphInfo[dataPos] & 0xff;
        value |= (glyphInfo[dataPos + 1] & 0xff) << 8;
        dataPos += 2;
        return value;
    }

    private static int readParamInt() {
        int value = glyphInfo[dataPos] & 0xff;
        value |= (glyphInfo[dataPos + 1] & 0xff) << 8;
        value |= (glyphInfo[dataPos + 2] & 0xff) << 16;
        value |= (glyphInfo[dataPos + 3] & 0xff) << 24;
        dataPos += 4;
        return value;
    }

    private static int readByte() {
        int value = glyphInfo[readPos] & 0xff;
        readPos++;
        return value;
    }

    private static int readShort() {
        int value = glyphInfo[readPos] & 0xff;
        value |= (glyphInfo[readPos + 1] & 0xff) << 8;
        readPos += 2;
        return value;
    }

    private static int readInt() {
        int value = glyphInfo[readPos] & 0xff;
        value |= (glyphInfo[readPos + 1] & 0xff) << 8;
        value |= (glyphInfo[readPos + 2] & 0xff) << 16;
        value |= (glyphInfo[readPos + 3] & 0xff) << 24;
        readPos += 4;
        return value;
    }

    private static int getImageWidth(int sheet) {
        return images[sheet][0].getWidth();
    }

    private static int getImageHeight(int sheet) {
        return images[sheet][0].getHeight();
    }

    private static void drawImageAt(int x, int y, int sheet, int imageIndex, int flags) {
        graphics.drawImage(images[sheet][imageIndex], x, y, 16 | flags);
    }

    public static int getFrameWidth(int sheet, int frame) {
        return glyphMaps[sheet][frameStrides[sheet] * frame + 0] & 0xff;
    }

    public static int getFrameHeight(int sheet, int frame) {
        return glyphMaps[sheet][frameStrides[sheet] * frame + 1] & 0xff;
    }

    public static void drawFrame(int x, int y, int sheet, int frame, int imageIndex, int centered) {
        byte[] bs = glyphMaps[sheet];
        int base = frameStrides[sheet] * frame;
        if (centered == 1) {
            x -= (bs[base + 0] & 0xff) / 2;
        }
        graphics.setClip(x, y, bs[base + 0] & 0xff, bs[base + 1] & 0xff);
        graphics.drawImage(images[sheet][imageIndex], x - (bs[base + 2] & 0xff), y - (bs[base + 3] & 0xff), 20);
    }

    public static void drawClippedFrame(int x, int y, int clipW, int clipH, int sheet, int frame, int imageIndex, int centered) {
        byte[] bs = glyphMaps[sheet];
        int base = frameStrides[sheet] * frame;
        if (centered == 1) {
            x -= (bs[base + 0] & 0xff) / 2;
        }
        graphics.setClip(x, y, clipW, clipH);
        graphics.clipRect(x, y, bs[base + 0] & 0xff, bs[base + 1] & 0xff);
        graphics.drawImage(images[sheet][imageIndex], x - (bs[base + 2] & 0xff), y - (bs[base + 3] & 0xff), 20);
    }

    public static int expandString(final char[] out, int pos, final int stringId, final int index) {
        int length = 0;
        if (stringId >= 32768) {
            // a packed string table: entry count, then per entry a 16-bit length and its bytes
            final byte[] data = AnimationPlayer.compressedStrings[stringId & 0x7FFF];
            int offset = 0;
            final int entryCount = data[0] & 0xFF;
            int entry = 0;
            ++offset;
            while (entry < entryCount) {
                final int entryLength = (data[offset + 0] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
                offset += 2;
                if (entry == index) {
                    int i = 0;
                    while (i < entryLength) {
                        if (data[offset] == 123) {
                            // '{' starts a placeholder: a type byte, then a one-based argument number
                            final int argument = data[offset + 2] - 1 & 0xFF;
                            int written;
                            if (data[offset + 1] == 1) {
                                written = formatInt(AnimationPlayer.locals[argument], 10, 0);
                                for (int j = 0; j < written; ++j) {
                                    out[pos++] = AnimationPlayer.labelBuffer[j];
                                }
                            }
                            else {
                                written = expandString(out, pos, 257 - data[offset + 1], argument);
                                pos += written;
                            }
                            length += written;
                            offset += 2;
                            i += 2;
                        }
                        else {
                            out[pos++] = (char)(data[offset] & 0xFF);
                            ++length;
                        }
                        ++i;
                        ++offset;
                    }
                    out[pos] = '\0';
                    break;
                }
                offset += entryLength;
                ++entry;
            }
            return length;
        }
        if (stringId + index < 0 || stringId + index >= Game.texts.length) {
            return -1;
        }
        Game.texts[stringId + index].getChars(0, Game.texts[stringId + index].length(), out, pos);
        out[pos + Game.texts[stringId + index].length()] = '\0';
        return Game.texts[stringId + index].length();
    }
    
    public static int measureText(final int font, final char[] text, final int start, int count) {
        final byte spacing = AnimationPlayer.glyphInfo[AnimationPlayer.chunkEnd + font * 6 + 3];
        final byte[] glyphs = AnimationPlayer.glyphMaps[AnimationPlayer.glyphInfo[AnimationPlayer.chunkEnd + font * 6 + 0] & 0xFF];
        int width = 0;
        int index = start;
        while (count > 0) {
            int ch;
            if (((ch = (text[index] & 0xFF)) >= 192) && (ch <= 252)) {
                // accented characters are measured by their base character
                ch = (AnimationPlayer.charMap[((ch - 192 & 0x3F) << 1) + 0] & 0xFF);
            }
            width += glyphs[(((glyphs[ch] & 0xFF) != 255) ? (glyphs[ch] & 0xFF) : (glyphs[101] & 0xFF)) * 6 + 256 + 0] + spacing;
            --count;
            ++index;
        }
        return width;
    }
    
    public static void drawText(int x, int y, final int font, final char[] text, final int start, int count, final int palette, final int anchor) {
        final int fontHeight = AnimationPlayer.glyphInfo[AnimationPlayer.chunkEnd + font * 6 + 2] & 0xFF;
        final byte spacing = AnimationPlayer.glyphInfo[AnimationPlayer.chunkEnd + font * 6 + 3];
        final int imageIndex = ((AnimationPlayer.glyphInfo[AnimationPlayer.chunkEnd + font * 6 + 5] & 0xFF) != 255) ? palette : 0;
        final Image image = AnimationPlayer.images[AnimationPlayer.glyphInfo[AnimationPlayer.chunkEnd + font * 6 + 0] & 0xFF][imageIndex];
        final byte[] glyphs;
        if ((glyphs = AnimationPlayer.glyphMaps[AnimationPlayer.glyphInfo[AnimationPlayer.chunkEnd + font * 6 + 0] & 0xFF]) == null) {
            return;
        }
        if ((anchor & 0x9) != 0x0) {
            final int textWidth = measureText(font, text, start, count);
            x -= (((anchor & 0x8) != 0x0) ? textWidth : (textWidth >> 1));
        }
        if ((anchor & 0x20) != 0x0) {
            y -= fontHeight;
        }
        final int length = glyphs.length;
        final int baseY = y + fontHeight;
        int index = start;
        while (count > 0) {
            byte accent = 0;
            int ch;
            if (((ch = (text[index] & 0xFF)) >= 192) && (ch <= 252)) {
                final int mapIndex = (ch - 192 & 0x3F) << 1;
                accent = AnimationPlayer.charMap[mapIndex + 1];
                ch = (AnimationPlayer.charMap[mapIndex + 0] & 0xFF);
            }
            int glyph;
            if ((glyphs[ch] & 0xFF) != 255) {
                glyph = (glyphs[ch] & 0xFF) * 6 + 256;
                AnimationPlayer.graphics.setClip(x - glyphs[glyph + 4], baseY - glyphs[glyph + 5], glyphs[glyph + 0], glyphs[glyph + 1]);
                AnimationPlayer.graphics.drawImage(image, x - glyphs[glyph + 4] - (glyphs[glyph + 2] & 0xFF), baseY - glyphs[glyph + 5] - (glyphs[glyph + 3] & 0xFF), 20);
                if (accent > 0) {
                    // the accent glyph is centred over the base glyph
                    final int accentGlyph = length - accent;
                    AnimationPlayer.graphics.setClip(x - glyphs[glyph + 4] + (glyphs[glyph + 0] - glyphs[accentGlyph + 0]) / 2, baseY - glyphs[accentGlyph + 5], glyphs[accentGlyph + 0], glyphs[accentGlyph + 1]);
                    AnimationPlayer.graphics.drawImage(image, x - glyphs[glyph + 4] + (glyphs[glyph + 0] - glyphs[accentGlyph + 0]) / 2 - (glyphs[accentGlyph + 2] & 0xFF), baseY - glyphs[accentGlyph + 5] - (glyphs[accentGlyph + 3] & 0xFF), 20);
                }
            }
            else {
                // a missing glyph is not drawn but advances by the fallback glyph's width
                glyph = (glyphs[101] & 0xFF) * 6 + 256;
            }
            x += glyphs[glyph + 0] + spacing;
            --count;
            ++index;
        }
    }
    
    private static void wrapText(final int font, final char[] text, int start, final int length, final int maxWidth, final int maxHeight) {
        AnimationPlayer.bonusCount = maxHeight / ((AnimationPlayer.glyphInfo[AnimationPlayer.chunkEnd + font * 6 + 1] & 0xFF) + AnimationPlayer.glyphInfo[AnimationPlayer.chunkEnd + font * 6 + 4]);
        AnimationPlayer.bonusCount -= 2;
        int lineStart = 0;
        int breakAt = -1;
        int lines = 0;
        int mustBreak = 0;
        for (int j = 0; j < length; ++j) {
            char c = (char)(text[start + j] & 0xFF);
            // '\\' forces a line break
            if (j == length - 1 || c == ' ' || c == '\\') {
                final int lineWidth = measureText(font, AnimationPlayer.labelBuffer, 0, j - lineStart);
                if (j == length - 1) {
                    if (lineWidth >= maxWidth) {
                        mustBreak = 1;
                    }
                }
                else if (lineWidth < maxWidth) {
                    breakAt = j;
                }
                else {
                    mustBreak = 1;
                }
            }
            if (c == '\\') {
                mustBreak = 1;
            }
            AnimationPlayer.labelBuffer[j - lineStart] = c;
            if (mustBreak != 0) {
                if (breakAt == -1) {
                    // no space to break at: cut the word where it fits
                    while (measureText(font, AnimationPlayer.labelBuffer, 0, j - lineStart + 1) >= maxWidth) {
                        --j;
                    }
                    breakAt = j;
                    c = (char)(text[start + breakAt] & 0xFF);
                }
                AnimationPlayer.labelOffsets[lines] = breakAt - lineStart + 1;
                if (c == '\\') {
                    AnimationPlayer.labelOffsets[lines] |= 0x10000;
                }
                lineStart = breakAt + 1;
                j = breakAt;
                ++lines;
                breakAt = -1;
                mustBreak = 0;
            }
        }
        if (length - lineStart > 0) {
            AnimationPlayer.labelOffsets[lines] = length - lineStart;
            ++lines;
        }
        AnimationPlayer.lineCount = lines;
    }
    
    private static void drawWrappedLines(int firstLine, int x, int y, final int font, final char[] text, int start, final int palette, final int reserved, final int anchor) {
        int i = 0;
        final int lineHeight = (AnimationPlayer.glyphInfo[AnimationPlayer.chunkEnd + font * 6 + 1] & 0xFF) + AnimationPlayer.glyphInfo[AnimationPlayer.chunkEnd + font * 6 + 4];
        while (i < AnimationPlayer.lineCount) {
            int lineLength;
            if (((lineLength = AnimationPlayer.labelOffsets[i]) & 0x10000) != 0x0) {
                // lines ended by '\\' do not draw the break character
                lineLength = ((lineLength & 0xFFFF) - 1);
            }
            if (i >= firstLine && i < firstLine + AnimationPlayer.bonusCount) {
                drawText(x, y, font, text, start, lineLength, palette, anchor);
                y += lineHeight;
            }
            start += (AnimationPlayer.labelOffsets[i] & 0xFFFF);
            ++i;
        }
    }
    
    public static int formatInt(int value, final int digits, final int padZeros) {
        int length = 0;
        if (value < 0) {
            AnimationPlayer.labelBuffer[0] = '-';
            value = -value;
            length = (length + 1);
        }
        int divisor = 1;
        int i = digits - 1;
        while (i > 0) {
            divisor *= 10;
            --i;
        }
        boolean started = padZeros != 0;
        for (int position = digits; position > 0; --position) {
            final int digit = value / divisor % 10;
            if ((position == 1 || started || digit != 0)) {
                AnimationPlayer.labelBuffer[length] = (char)(digit + 48);
                started = true;
                length = (length + 1);
            }
            divisor /= 10;
        }
        return length;
    }
    
    private static void drawGrid(int cell, final int x, int y, final int width, final int height, final int columns, final int rows) {
        final int[] columnWidths = { 0, 0, 0 };
        final int[] rowHeights = { 0, 0, 0 };
        final int firstCell = cell += 2;
        // column widths come from the first row, row heights from the first column
        for (int row = 0; row < rows; ++row) {
            for (int column = 0; column < columns; ++column) {
                if (row == 0) {
                    columnWidths[column] = measureWidth(cell);
                }
                if (column == 0) {
                    rowHeights[row] = measureHeight(cell);
                }
                cell += commandSize(cell);
            }
        }
        int rowCell = firstCell;
        int cellY = y;
        int row = 0;
        cell = rowCell;
        while (row < rows) {
            // the middle row and column repeat to fill the given size
            int repeat = 1;
            if (row == 1) {
                repeat = (height - (rowHeights[0] + rowHeights[2])) / rowHeights[1] + 1;
            }
            final int rowStart = cell;
            while (repeat > 0) {
                int cellX = x;
                cell = rowStart;
                for (int column = 0; column < columns; ++column) {
                    int repeatX = 1;
                    if (column == 1) {
                        repeatX = (width - (columnWidths[0] + columnWidths[2])) / columnWidths[1] + 1;
                    }
                    while (repeatX > 0) {
                        drawItem(cell, false, cellX, cellY, columnWidths[column], rowHeights[row], 0);
                        cellX += columnWidths[column];
                        --repeatX;
                    }
                    if (column == 1) {
                        cellX = x + width - columnWidths[2];
                    }
                    cell += commandSize(cell);
                }
                cellY += rowHeights[row];
                --repeat;
            }
            if (row == 1) {
                cellY = y + height - rowHeights[2];
            }
            ++row;
        }
    }
    
    private static int measureWidth(int cell) {
        final byte type = decodeBuffer[cell];
        int width = 0;
        int i = 0;
        switch (type & 0xFF) {
            case 1: {
                width = getFrameWidth(decodeBuffer[cell + 2] & 0xFF, decodeBuffer[cell + 3] & 0xFF);
                break;
            }
            case 3: {
                width = getImageWidth(decodeBuffer[cell + 2] & 0xFF);
                break;
            }
            case 4:
            case 10: {
                cell += 2;
                i = 0;
                while (i < 3) {
                    width += measureWidth(cell);
                    cell += commandSize(cell);
                    ++i;
                }
                break;
            }
            case 5:
            case 7:
            case 8:
            case 12: {
                width = (decodeBuffer[cell + 2] & 0xFF);
                break;
            }
            case 6: {
                width = getImageWidth(decodeBuffer[cell + 2] & 0xFF) * (decodeBuffer[cell + 3] & 0xFF);
                break;
            }
            case 11: {
                cell += 2;
                width = (width + measureWidth(cell));
                break;
            }
            default: {
                width = 0;
                break;
            }
        }
        return width;
    }
    
    private static int measureHeight(int cell) {
        int height = 0;
        switch (decodeBuffer[cell] & 0xFF) {
            case 1: {
                height = getFrameHeight(decodeBuffer[cell + 2] & 0xFF, decodeBuffer[cell + 3] & 0xFF);
                break;
            }
            case 3: {
                height = getImageHeight(decodeBuffer[cell + 2] & 0xFF);
                break;
            }
            case 6: {
                height = getImageHeight(decodeBuffer[cell + 2] & 0xFF);
                break;
            }
            case 10: {
                cell += 2;
                height = (height + measureHeight(cell));
                break;
            }
            case 4: {
                cell += 2;
                for (int i = 0; i < 3; ++i) {
                    height += measureHeight(cell);
                    for (int j = 0; j < 3; ++j) {
                        cell += commandSize(cell);
                    }
                }
                break;
            }
            case 11: {
                cell += 2;
                for (int i = 0; i < 3; ++i) {
                    height += measureHeight(cell);
                    cell += commandSize(cell);
                }
                break;
            }
            case 5:
            case 7:
            case 8:
            case 12: {
                height = (decodeBuffer[cell + 3] & 0xFF);
                break;
            }
        }
        return height;
    }
    
    private static void drawItem(int cell, final boolean useGivenSize, int x, final int y, int width, int height, int align) {
        AnimationPlayer.graphics.setClip(x, y, width, height);
        int anchor = 0;
        if (align == 1) {
            x += width;
            anchor = 8;
        }
        else if (align == 2) {
            x += width / 2;
            anchor = 1;
        }
        else {
            anchor = 4;
        }
        switch (decodeBuffer[cell] & 0xFF) {
            case 4: {
                drawGrid(cell, x, y, width, height, 3, 3);
                break;
            }
            case 10: {
                if (decodeBuffer[cell + 1] != 0) {
                    drawGrid(cell, x, y, width, height, 3, 1);
                    break;
                }
                break;
            }
            case 11: {
                if (decodeBuffer[cell + 1] != 0) {
                    drawGrid(cell, x, y, width, height, 1, 3);
                    break;
                }
                break;
            }
            case 5: {
                if (decodeBuffer[cell + 1] != 0) {
                    if (!useGivenSize) {
                        width = (decodeBuffer[cell + 2] & 0xFF);
                        height = (decodeBuffer[cell + 3] & 0xFF);
                    }
                    AnimationPlayer.graphics.setClip(0, 0, 240, 320);
                    // a negative flag byte draws a shadow offset by one pixel
                    if (decodeBuffer[cell + 13] < 0) {
                        AnimationPlayer.graphics.setColor(decodeBuffer[cell + 10] & 0xFF, decodeBuffer[cell + 11] & 0xFF, decodeBuffer[cell + 12] & 0xFF);
                        AnimationPlayer.graphics.fillRect(x + 1, y + 1, width, height);
                    }
                    AnimationPlayer.graphics.setColor(decodeBuffer[cell + 4] & 0xFF, decodeBuffer[cell + 5] & 0xFF, decodeBuffer[cell + 6] & 0xFF);
                    AnimationPlayer.graphics.fillRect(x, y, width, height);
                    AnimationPlayer.graphics.setColor(decodeBuffer[cell + 7] & 0xFF, decodeBuffer[cell + 8] & 0xFF, decodeBuffer[cell + 9] & 0xFF);
                    AnimationPlayer.graphics.drawRect(x, y, width - 1, height - 1);
                    break;
                }
                break;
            }
            case 3: {
                if (decodeBuffer[cell + 1] != 0) {
                    drawImageAt(x, y, decodeBuffer[cell + 2] & 0xFF, decodeBuffer[cell + 3] & 0xFF, anchor);
                    break;
                }
                break;
            }
            case 1: {
                if (decodeBuffer[cell + 1] != 0) {
                    drawFrame(x, y, decodeBuffer[cell + 2] & 0xFF, decodeBuffer[cell + 3] & 0xFF, decodeBuffer[cell + 4] & 0xFF, anchor);
                    break;
                }
                break;
            }
            case 6: {
                if (decodeBuffer[cell + 1] != 0) {
                    // a bar whose width is scaled by value / maximum
                    final int value = (decodeBuffer[cell + 5] & 0xFF) << 24 | (decodeBuffer[cell + 6] & 0xFF) << 16 | (decodeBuffer[cell + 7] & 0xFF) << 8 | (decodeBuffer[cell + 8] & 0xFF) << 0;
                    if (value < decodeBuffer[cell + 4]) {
                        width = (value * width / decodeBuffer[cell + 4]);
                    }
                    AnimationPlayer.graphics.setClip(x, y, width, height);
                    int i = decodeBuffer[cell + 3] & 0xFF;
                    while (i > 0) {
                        drawImageAt(x, y, decodeBuffer[cell + 2] & 0xFF, decodeBuffer[cell + 9] & 0xFF, anchor);
                        x += getImageWidth(decodeBuffer[cell + 2] & 0xFF);
                        --i;
                    }
                    break;
                }
                break;
            }
            case 7: {
                if (decodeBuffer[cell + 1] != 0) {
                    drawText(x, y, decodeBuffer[cell + 7] & 0xFF, stringBuffer, 0, expandString(stringBuffer, 0, (decodeBuffer[cell + 4] & 0xFF) << 8 | (decodeBuffer[cell + 5] & 0xFF) << 0, decodeBuffer[cell + 6] & 0xFF), decodeBuffer[cell + 8] & 0xFF, anchor | 0x10);
                    break;
                }
                break;
            }
            case 8: {
                if (decodeBuffer[cell + 1] == 0) {
                    break;
                }
                final int length = expandString(stringBuffer, 0, (decodeBuffer[cell + 4] & 0xFF) << 8 | (decodeBuffer[cell + 5] & 0xFF) << 0, decodeBuffer[cell + 6] & 0xFF);
                // wrap again only when the cell or its text changed
                if (AnimationPlayer.labelCount != cell * 65536 + ((decodeBuffer[cell + 4] & 0xFF) << 8 | decodeBuffer[cell + 5] & 0xFF)) {
                    AnimationPlayer.labelCount = cell * 65536 + ((decodeBuffer[cell + 4] & 0xFF) << 8 | decodeBuffer[cell + 5] & 0xFF);
                    wrapText(decodeBuffer[cell + 7] & 0xFF, AnimationPlayer.stringBuffer, 0, length, width, height);
                }
                drawWrappedLines(AnimationPlayer.scrollOffset, x, y, decodeBuffer[cell + 7] & 0xFF, AnimationPlayer.stringBuffer, 0, decodeBuffer[cell + 8] & 0xFF, 255, anchor | 0x10);
                break;
            }
            case 12: {
                if (decodeBuffer[cell + 1] != 0) {
                    final int length = formatInt((decodeBuffer[cell + 6] & 0xFF) << 24 | (decodeBuffer[cell + 7] & 0xFF) << 16 | (decodeBuffer[cell + 8] & 0xFF) << 8 | (decodeBuffer[cell + 9] & 0xFF) << 0, decodeBuffer[cell + 2], decodeBuffer[cell + 3]);
                    drawText(x, y, decodeBuffer[cell + 4] & 0xFF, AnimationPlayer.labelBuffer, 0, length, decodeBuffer[cell + 5] & 0xFF, anchor | 0x10);
                    break;
                }
                break;
            }
        }
    }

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
			for (int j = 0; j < 9; j++) {
				int child = commandSize(pos);
				size += child;
				pos += child;
			}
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
			for (int j = 0; j < 3; j++) {
				int child = commandSize(pos);
				size += child;
				pos += child;
			}
			break;
		}
		return size;
	}

	private static void copyChunk() {
		System.arraycopy(glyphInfo, chunkStart, decodeBuffer, 0, chunkEnd - chunkStart);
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
		clipBounds[0] = x;
		clipBounds[1] = y;
	}

	public static void openScreen(int screen) {
		resetTrack(animationId, activeItem2);
		scrollOffset = 0;
		bonusCount = 0;
		currentIndex = 0;
		inLoop = false;
		loopStart = -1;
		labelCount = -1;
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
		updateMenu(animationId, activeItem2);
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
				keys = processInput(animationId, activeItem2, keys, keyFilter);
			}
			keys &= ~handledKeys;
			if (nextScreen >= 0) {
				openScreen(nextScreen);
			}
			if (activate) {
				dispatchEvent(animationId, activateTarget);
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
				currentIndex = adjustIndex(currentIndex, previous);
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
				scrollOffset -= bonusCount;
				if (scrollOffset < 0) {
					scrollOffset = 0;
				}
			}
			if ((keys & 8) != 0 && scrollOffset + bonusCount < lineCount) {
				scrollOffset += bonusCount;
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

	private static int applyMode(int mode, int result) {
		try {
			switch (mode) {
			case 1:
				hasPending = false;
				break;
			case 3:
				switch (levelSetting - 1) {
				case 0:
					color = 0x642612;
					break;
				case 1:
					color = 0x2a4334;
					break;
				case 2:
					color = 0x18417b;
					break;
				case 3:
					color = 0x305e7e;
					break;
				case 4:
					color = 0x095223;
					break;
				case 5:
					color = 0x2c5f13;
					break;
				case 6:
					color = 0x252525;
					break;
				case 7:
					color = 0x244a93;
					break;
				case 8:
					color = 0x8a1100;
					break;
				case 9:
					color = 0x18417b;
					break;
				case 10:
					color = 0x386437;
					break;
				case 11:
					color = 0x06316f;
					break;
				case 12:
					color = 0x1c5c3a;
					break;
				case 13:
					color = 0x2c4d2b;
					break;
				case 14:
					color = 0x781e02;
					break;
				case 15:
					color = 0x882300;
					break;
				case 16:
					color = 0x49;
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

// Menu state: loads the menu images and fills the locals and globals tables for each screen.
static void updateMenu(int n, int dir)
    {
        switch(n)
        {
        default:
            break;

        case 1:
            if(!hasPending)
            {
                hasPending = true;
                switch(levelSetting - 1)
                {
                case 0:
                    color = 6563346;
                    break;

                case 1:
                    color = 2769716;
                    break;

                case 2:
                    color = 1589627;
                    break;

                case 3:
                    color = 3169918;
                    break;

                case 4:
                    color = 610851;
                    break;

                case 5:
                    color = 2907923;
                    break;

                case 6:
                    color = 2434341;
                    break;

                case 7:
                    color = 2378387;
                    break;

                case 8:
                    color = 9048320;
                    break;

                case 9:
                    color = 1589627;
                    break;

                case 10:
                    color = 3695671;
                    break;

                case 11:
                    color = 405871;
                    break;

                case 12:
                    color = 1858618;
                    break;

                case 13:
                    color = 2903339;
                    break;

                case 14:
                    color = 7872002;
                    break;

                case 15:
                    color = 8921856;
                    break;

                case 16:
                    color = 73;
                    break;
                }
                images[5] = null; // menu_top.png
                images[7] = null; // menu_bar.png
                images[6] = null; // menu_mid.png
                images[9] = null; // menu_small_top.png
                images[10] = null; // menu_bottom.png
                images[8] = null; // select_bar.png
                images[0] = null; // background.png
                images[3] = null; // top_bar.png
                images[4] = null; // stat_bar.png
                ResourceLoader.runGc();
                images[0] = new Image[1];
                images[0][0] = GameScreen2.loadImageFromResources("background.png", "menu_toppal.bin", levelSetting);
                ResourceLoader.runGc();
                images[5] = new Image[1];
                images[5][0] = GameScreen2.loadImageFromResources("menu_top.png", "menu_toppal.bin", levelSetting);
                ResourceLoader.runGc();
                images[7] = new Image[1];
                images[7][0] = GameScreen2.loadImageFromResources("menu_bar.png", "menu_toppal.bin", levelSetting);
                ResourceLoader.runGc();
                images[8] = new Image[1];
                images[8][0] = GameScreen2.loadImageFromResources("select_bar.png", "menu_toppal.bin", levelSetting);
                ResourceLoader.runGc();
                images[6] = new Image[1];
                images[6][0] = GameScreen2.loadImageFromResources("menu_mid.png", "menu_toppal.bin", levelSetting);
                ResourceLoader.runGc();
                images[3] = new Image[1];
                images[3][0] = GameScreen2.loadImageFromResources("top_bar.png", "menu_toppal.bin", levelSetting);
                ResourceLoader.runGc();
                images[10] = new Image[1];
                images[10][0] = GameScreen2.loadImageFromResources("menu_bottom.png", "menu_toppal.bin", levelSetting);
                ResourceLoader.runGc();
                images[9] = new Image[1];
                images[9][0] = GameScreen2.loadImageFromResources("menu_small_top.png", "menu_toppal.bin", levelSetting);
                images[4] = new Image[1];
                images[4][0] = GameScreen2.loadImageFromResources("stat_bar.png", "menu_toppal.bin", levelSetting);
                ResourceLoader.runGc();
            }
            switch(dir)
            {
            default:
                return;

            case 27: // a quick match's result: the pause screen's scores and best players
                updateMenu(3, 20);
                return;

            case -7:
            case 15:
                locals[0] = savedValues[0];
                if(Game.altDefaults)
                {
                    locals[1] = savedValues[1];
                    locals[2] = savedValues[2];
                } else
                {
                    locals[1] = savedValues[2];
                    locals[2] = savedValues[1];
                }
                locals[3] = savedValues[3];
                locals[100] = entryOffsets[locals[0]];
                locals[4] = savedValues[4];
                locals[5] = savedValues[5];
                locals[6] = savedValues[6];
                locals[7] = savedValues[7];
                locals[8] = savedValues[8];
                locals[9] = savedValues[9];
                locals[10] = savedValues[10];
                locals[11] = savedValues[11];
                return;

            case 7:
            case 8:
                if(Game.soundEnabled)
                {
                    globals[17] = 0;
                    locals[17] = 0;
                } else
                {
                    globals[17] = 1;
                    locals[17] = 1;
                }
                if(Game.vibrationEnabled)
                {
                    globals[18] = 0;
                    locals[18] = 0;
                } else
                {
                    globals[18] = 1;
                    locals[18] = 1;
                }
                if(dialogOpen)
                {
                    globals[24] = 0;
                    locals[24] = 0;
                } else
                {
                    globals[24] = 1;
                    locals[24] = 1;
                }
                return;

            case 9:
                locals[4] = 1;
                globals[4] = 1;
                globals[9] = levelSetting - 1;
                globals[6] = 1;
                globals[12] = 1;
                return;

            case 10:
                if(DemoManager.isDemoMode())
                    locals[7] = 6;
                else
                    locals[7] = 0;
                locals[4] = 1;
                globals[4] = 1;
                globals[9] = levelSetting - 1;
                globals[12] = 1;
                locals[12] = 1;
                return;

            case 11:
                globals[7] = 6;
                locals[7] = 6;
                locals[4] = 0;
                globals[9] = levelSetting - 1;
                locals[12] = 1;
                return;

            case 12:
            {
                locals[32] = 1;
                if(gameType == 1)
                {
                    locals[0] = 0;
                    globals[13] = levelSetting - 1;
                } else
                if(gameType == 0)
                {
                    if(returnToSetup)
                    {
                        locals[0] = 2;
                        // skip the home side's own entry
                        if(globals[13] == bank)
                        {
                            globals[13]++;
                            if(globals[13] > 15)
                                globals[13] = 0;
                        }
                    } else
                    {
                        globals[0] = 1;
                        globals[13] = levelSetting - 1;
                    }
                }
                int j2 = 0;
                int k2 = 0;
                int l2 = 0;
                for(int i3 = 0; i3 < 18; i3++)
                {
                    int j3 = globals[13] * 18 * 8 + i3 * 8;
                    k2 += (paletteData[j3 + 4] + paletteData[j3 + 5] + paletteData[j3 + 6]) / 3;
                    j2 += ((paletteData[j3 + 0] & 0x7f) + paletteData[j3 + 1] + paletteData[j3 + 2]) / 3;
                    l2 += ((paletteData[j3 + 0] & 0x7f) + paletteData[j3 + 1] + paletteData[j3 + 5]) / 3;
                }

                locals[19] = k2 / 11;
                locals[20] = j2 / 11;
                locals[21] = l2 / 11;
                return;
            }

            case 14:
            {
                for(int j1 = 0; j1 < 4; j1++)
                    sortRow(j1);

                locals[15] = dataBytes[bank] - 1;
                globals[15] = dataBytes[bank] - 1;
                if(cellSize != 3 && cellSize != 4)
                    locals[150] = 1;
                else
                    locals[150] = 0;
                if(timers[1] <= 0)
                {
                    locals[151] = 0;
                    locals[152] = 1;
                    changed = 1;
                }
                if(timers[1] > 0)
                {
                    locals[151] = 1;
                    locals[152] = 0;
                    changed = 1;
                }
                for(int l1 = 0; l1 < 4; l1++)
                {
                    locals[l1] = dataRows[dataBytes[bank] - 1][l1];
                    if(locals[l1] > -1)
                    {
                        locals[100 + l1] = 1;
                        if((mode == 1 && count2 == 0) || mode == 2 || mode == 3)
                            locals[200 + l1] = 1;
                        else
                            locals[200 + l1] = 0;
                        locals[10 + l1] = stats[dataRows[dataBytes[bank] - 1][l1]][0];
                        locals[20 + l1] = 0;
                        locals[30 + l1] = 0;
                        // count the set bits of both 16-bit masks
                        for(int j2 = 0; j2 < 16; j2++)
                        {
                            locals[20 + l1] += stats[dataRows[dataBytes[bank] - 1][l1]][1] >> j2 & 1;
                            locals[30 + l1] += stats[dataRows[dataBytes[bank] - 1][l1]][2] >> j2 & 1;
                        }

                        locals[40 + l1] = stats[dataRows[dataBytes[bank] - 1][l1]][3];
                        locals[50 + l1] = stats[dataRows[dataBytes[bank] - 1][l1]][4];
                        locals[60 + l1] = stats[dataRows[dataBytes[bank] - 1][l1]][5] >> 16;
                        int k2 = stats[dataRows[dataBytes[bank] - 1][l1]][5];
                        if(k2 < 0)
                            k2 = -k2;
                        locals[70 + l1] = (1000 * (k2 & 0xffff)) >> 16;
                    } else
                    {
                        locals[100 + l1] = 0;
                        locals[200 + l1] = 0;
                    }
                }
                return;
            }

            case 18:
            {
                if(returnScreen != 19 && returnScreen != 20 && (returnScreen != 21 || flagB))
                    locals[1] = 1;
                else
                    locals[1] = 3;
                if(cellSize != 3 && cellSize != 12)
                {
                    int start = (locals[1] - 1) * 4;
                    if(start > 8)
                        start = 0;
                    locals[100] = 1;
                    locals[101] = 1;
                    locals[102] = 0;
                    locals[10] = lines[0][start + 0];
                    locals[20] = lines[0][start + 1];
                    locals[11] = lines[0][start + 2];
                    locals[21] = lines[0][start + 3];
                } else
                {
                    int start = (locals[1] - 1) * 2;
                    if(start > 4)
                        start = 0;
                    locals[100] = 1;
                    locals[102] = 0;
                    locals[101] = 0;
                    locals[10] = lines[0][start + 0];
                    locals[20] = lines[0][start + 1];
                }
                locals[0] = 0;
                locals[3] = 3;
                locals[4] = 0;
                return;
            }

            case 19:
            {
                locals[200] = 1;
                locals[210] = 1;
                int first = 0;
                if(returnScreen == 20)
                {
                    locals[210] = 3;
                    first = (locals[210] - 1) * 8;
                }
                if(mode >= 1)
                {
                    locals[100] = 1;
                    locals[101] = 1;
                    for(int i = 0; i < 8; i++)
                    {
                        locals[i] = pairs[first + i][0];
                        locals[i + 24] = pairs[first + i][1];
                    }
                    return;
                }
                locals[100] = 0;
                locals[101] = 1;
                return;
            }

            case 20:
                if(mode >= 2)
                {
                    locals[100] = 1;
                    locals[101] = 1;
                    locals[1] = quad[0];
                    locals[2] = quad[1];
                    locals[3] = quad[2];
                    locals[4] = quad[3];
                    return;
                }
                locals[100] = 0;
                locals[101] = 1;
                return;

            case 21:
                if(mode >= 3)
                {
                    locals[100] = 1;
                    locals[101] = 1;
                } else
                {
                    locals[100] = 0;
                    locals[101] = 0;
                }
                locals[0] = bounds[0];
                locals[1] = bounds[1];
                return;

            case 22:
            {
                // find the opponent of the home side in the current stage
                int opponent = 0;
                int[] rows = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
                switch(mode)
                {
                case 0:
                {
                    int found = 0;
                    for(int i = 0; i < pairCount * 2; i += 2)
                    {
                        int first = lines[dataBytes[bank] - 1][i];
                        int second = lines[dataBytes[bank] - 1][i + 1];
                        if(first == bank || second == bank)
                        {
                            rows[found] = i;
                            if(found == count2)
                                opponent = first == bank ? second : first;
                            found++;
                        }
                    }
                    break;
                }

                case 1:
                    if(cellSize != 3 && cellSize != 4 && cellSize != 8)
                    {
                        int found = 0;
                        for(int i = 0; i < 24; i++)
                        {
                            int first = pairs[i][0];
                            int second = pairs[i][1];
                            if(first == bank || second == bank)
                            {
                                rows[found] = i;
                                if(found == count2)
                                    opponent = first == bank ? second : first;
                                found++;
                            }
                        }
                    }
                    break;

                case 2:
                {
                    int found = 0;
                    for(int i = 0; i < columns * 2; i += 2)
                    {
                        int first = quad[i];
                        int second = quad[i + 1];
                        if(first == bank || second == bank)
                        {
                            rows[found] = i;
                            if(found == count2)
                                opponent = first == bank ? second : first;
                            found++;
                        }
                    }
                    break;
                }

                case 3:
                    if(bounds[0] == bank)
                        opponent = bounds[1];
                    else
                        opponent = bounds[0];
                    break;

                default:
                    break;
                }
                globals[13] = bank;
                globals[14] = opponent;
                awaySide = (byte)opponent;
                return;
            }

            case 23:
            {
                keyHeld = false;
                locals[23] = currentIndex;
                globals[23] = currentIndex;
                locals[0] = bank;
                locals[100] = entryOffsets[locals[0]];
                for(int i = 0; i < 18; i++)
                    locals[i + 1] = order[i];

                int base = bank * 18 * 8 + order[currentIndex] * 8;
                locals[19] = (paletteData[base + 4] + paletteData[base + 5] + paletteData[base + 6]) / 3;
                locals[20] = ((paletteData[base + 0] & 0x7f) + paletteData[base + 1] + paletteData[base + 2]) / 3;
                locals[21] = ((paletteData[base + 0] & 0x7f) + paletteData[base + 1] + paletteData[base + 5]) / 3;
                return;
            }

            case 24:
                locals[3] = entryOffsets[bank];
                locals[0] = order[firstIndex];
                locals[1] = order[pendingState];
                return;

            case 30:
            {
                if(Game.altDefaults)
                    locals[0] = 2;
                else
                    locals[0] = 3;
                if(DemoManager.isDemoMode())
                    locals[1] = 1;
                else
                    locals[1] = 0;
                String version = Game.getProperty("MIDlet-Version");
                if(version != null)
                {
                    for(int i = 0; i < 4; i++)
                    {
                        String text = Game.replace(new String(Game.getText(204 + i)), "{30}",
                                new StringBuffer().append(" ").append(version).toString());
                        Game.texts[204 + i] = text;
                    }
                    // split "major.minor[.micro]"
                    int dot = version.indexOf('.', 0);
                    locals[30] = (byte)Integer.parseInt(version.substring(0, dot));
                    dot++;
                    int dot2 = version.indexOf('.', dot);
                    if(dot2 < 0)
                        dot2 = version.length();
                    locals[31] = (byte)Integer.parseInt(version.substring(dot, dot2));
                    dot2++;
                    locals[32] = dot2 < version.length() ? (byte)Integer.parseInt(version.substring(dot2, version.length())) : 0;
                }
                return;
            }

            case 31:
                switch(count)
                {
                case 1:
                    locals[0] = 3;
                    locals[1] = 3;
                    setOffset(11, 12);
                    break;

                case 2:
                    locals[0] = 1;
                    locals[1] = 1;
                    setOffset(11, 12);
                    break;

                case 3:
                    locals[0] = 2;
                    locals[1] = 0;
                    setOffset(8, 12);
                    break;

                case 4:
                    locals[0] = 4;
                    if(DemoManager.demoMode == 2)
                    {
                        locals[1] = 2;
                        setOffset(176, 258);
                    } else
                    {
                        locals[1] = 1;
                        setOffset(11, 258);
                    }
                    break;

                default:
                    break;
                }
                return;

            case 32:
                globals[0] = awaySide;
                locals[0] = awaySide;
                if(alignY == 1)
                {
                    globals[1] = 1;
                    locals[1] = 1;
                } else
                {
                    globals[1] = 0;
                    locals[1] = 0;
                }
                return;

            case 36:
                if(gameType == 2)
                    openScreen(38);
                return;

            case 42:
                locals[153] = variant;
                return;

            case 44:
                locals[26] = 0;
                locals[152] = 1;
                locals[151] = 0;
                return;

            case 45:
                locals[153] = variant;
                return;

            case 46:
                locals[27] = 0;
                return;

            case 47:
                locals[28] = 0;
                locals[152] = 1;
                locals[151] = 0;
                return;

            case 48:
                locals[29] = 0;
                locals[152] = 1;
                locals[151] = 0;
                return;

            case 49:
                locals[30] = 0;
                locals[152] = 1;
                locals[151] = 0;
                return;

            case 51:
                if(locked)
                {
                    locals[100] = 0;
                    locals[101] = 1;
                } else
                {
                    locals[100] = 1;
                    locals[101] = 0;
                }
                locals[1] = skillLevel;
                return;
            }

        case 2:
        {
            int palette;
            if(Game.altDefaults)
            {
                palette = 3;
                color = 1589627;
            } else
            {
                palette = 2;
                color = 2769716;
            }
            images[3] = null;
            images[5] = null;
            images[6] = null;
            images[4] = null;
            images[1] = null;
            images[2] = null;
            ResourceLoader.runGc();
            images[1] = new Image[1];
            images[1][0] = GameScreen2.loadImageFromResources("background.png", "menu_toppal.bin", palette);
            images[2] = new Image[1];
            images[2][0] = GameScreen2.loadImageFromResources("top_bar.png", "menu_toppal.bin", palette);
            images[3] = new Image[1];
            images[3][0] = GameScreen2.loadImageFromResources("menu_top.png", "menu_toppal.bin", palette);
            images[5] = new Image[1];
            images[5][0] = GameScreen2.loadImageFromResources("menu_bar.png", "menu_toppal.bin", palette);
            images[4] = new Image[1];
            images[4][0] = GameScreen2.loadImageFromResources("select_bar.png", "menu_toppal.bin", palette);
            images[6] = new Image[1];
            images[6][0] = GameScreen2.loadImageFromResources("menu_bottom.png", "menu_toppal.bin", palette);
            switch(dir)
            {
            case 2:
                if(Game.altDefaults)
                    globals[2] = 2;
                else
                    globals[2] = 1;
                break;

            default:
                break;
            }
            return;
        }

        case 3:
            switch(dir)
            {
            default:
                break;

            case -3:
            case 20:
            {
                savedValues = null;
                savedValues = new int[12];
                if(GameScreen2.activeSide == 1)
                    locals[100] = GameScreen2.gfxIndexE;
                else
                if(GameScreen2.activeSide == 0)
                    locals[100] = GameScreen2.gfxIndexD;
                int[] teamStats = GameScreen2.collectCellCoords(0);
                locals[0] = bank;
                locals[12] = awaySide;
                locals[220] = entryOffsets[bank];
                locals[120] = entryOffsets[awaySide];
                if(Game.altDefaults)
                {
                    locals[1] = GameScreen2.hits[0];
                    locals[13] = GameScreen2.hits[1];
                    locals[2] = GameScreen2.counts[1];
                    locals[14] = GameScreen2.counts[0];
                    savedValues[1] = locals[1];
                    savedValues[2] = locals[2];
                } else
                {
                    locals[1] = GameScreen2.counts[1];
                    locals[13] = GameScreen2.counts[0];
                    locals[2] = GameScreen2.hits[0];
                    locals[14] = GameScreen2.hits[1];
                    savedValues[1] = locals[2];
                    savedValues[2] = locals[1];
                }
                locals[3] = GameScreen2.attacks[0];
                locals[24] = GameScreen2.dropFlags[0] & 7;
                locals[15] = GameScreen2.attacks[1];
                locals[25] = GameScreen2.dropFlags[1] & 7;
                locals[4] = GameScreen2.layout[0][teamStats[0]];
                locals[5] = teamStats[1];
                locals[6] = teamStats[4];
                locals[7] = teamStats[5];
                locals[8] = GameScreen2.layout[0][teamStats[2]];
                locals[9] = teamStats[3];
                locals[10] = teamStats[6];
                locals[11] = teamStats[7];
                int[] otherStats = GameScreen2.collectCellCoords(1);
                locals[16] = GameScreen2.layout[1][otherStats[0]];
                locals[17] = otherStats[1];
                locals[18] = otherStats[4];
                locals[19] = otherStats[5];
                locals[20] = GameScreen2.layout[1][otherStats[2]];
                locals[21] = otherStats[3];
                locals[22] = otherStats[6];
                locals[23] = otherStats[7];
                savedValues[0] = locals[0];
                savedValues[3] = locals[3];
                savedValues[4] = locals[4];
                savedValues[5] = locals[5];
                savedValues[6] = locals[6];
                savedValues[7] = locals[7];
                savedValues[8] = locals[8];
                savedValues[9] = locals[9];
                savedValues[10] = locals[10];
                savedValues[11] = locals[11];
                break;
            }

            case 2:
                locals[2] = color;
                break;

            case 7:
            case 8:
                if(Game.soundEnabled)
                    globals[5] = 0;
                else
                    globals[5] = 1;
                if(Game.vibrationEnabled)
                    globals[6] = 0;
                else
                    globals[6] = 1;
                break;

            case 9:
                GameScreen2.angle = (byte)locals[3];
                return;

            case 10:
            {
                for(int i = 105; i <= 115; i += 2)
                    locals[i] = 5924648;

                for(int i = 106; i <= 114; i += 2)
                    locals[i] = 8294456;

                if(timers[1] <= 0)
                {
                    locals[104] = 1;
                    locals[101] = 0;
                } else
                {
                    locals[104] = 0;
                    locals[101] = 1;
                }
                locals[100] = entryOffsets[bank];
                if(GameScreen2.cellSprites[0][0] == GameScreen2.currentCell)
                    currentIndex = 1;
                for(int i = 0; i < GameScreen2.hintCount; i++)
                {
                    if(GameScreen2.cellSprites[0][i] == GameScreen2.currentCell)
                        locals[105 + i] = 0;
                    locals[i] = GameScreen2.cellSprites[0][i];
                    locals[18 + i] = GameScreen2.cellDefs[GameScreen2.cellSprites[0][i]][4] - 1;
                    if(GameScreen2.cellDefs[GameScreen2.cellSprites[0][i]][0] == 128)
                        locals[36 + i] = 0;
                    else
                        locals[36 + i] = 1;
                    locals[54 + i] = (byte)((GameScreen2.cellDefs[GameScreen2.cellSprites[0][i]][1] + GameScreen2.cellDefs[GameScreen2.cellSprites[0][i]][2]
                            + GameScreen2.cellDefs[GameScreen2.cellSprites[0][i]][3]) / 3);
                }
                frameCount = GameScreen2.hintCount;
                return;
            }

            case 11:
                locals[0] = GameScreen2.gfxIndexE;
                locals[1] = GameScreen2.currentCell;
                break;

            case 13:
            case 14:
            case 15:
                locals[2] = color;
                // scroll arrows: more rows above / below
                if(scrollOffset > 0)
                    locals[0] = 1;
                else
                    locals[0] = 0;
                if(scrollOffset + bonusCount < lineCount)
                    locals[1] = 1;
                else
                    locals[1] = 0;
                break;

            case 16:
                if(GameScreen2.hasInput)
                    locals[3] = 2;
                else
                    locals[3] = 3;
                break;

            case 18:
            {
                locals[0] = GameScreen2.colOffset;
                if(Game.altDefaults)
                {
                    locals[137] = GameScreen2.hits[GameScreen2.side];
                    locals[138] = GameScreen2.counts[1 - GameScreen2.side];
                } else
                {
                    locals[138] = GameScreen2.hits[GameScreen2.side];
                    locals[137] = GameScreen2.counts[1 - GameScreen2.side];
                }
                locals[39] = GameScreen2.extraPoints[GameScreen2.side];
                locals[100] = entryOffsets[locals[0]];
                for(int i = 0; i < 11; i++)
                {
                    locals[i + 1] = GameScreen2.layout[GameScreen2.side][i];
                    locals[i + 15] = GameScreen2.enemyX[GameScreen2.side][i];
                    locals[i + 26] = GameScreen2.balances[GameScreen2.side][i];
                    locals[i + 40] = 0;
                    if(i == GameScreen2.playerOrder[GameScreen2.activeIndex] || i == GameScreen2.playerOrder[1 - GameScreen2.activeIndex])
                        locals[i + 40] = 1;
                    if(locals[i + 15] != 0)
                        locals[i + 40] = 5;
                }
                locals[55] = GameScreen2.baseLevel;
                locals[56] = 6 - GameScreen2.difficulty2;
                if(locals[56] == 7)
                {
                    locals[55]++;
                    locals[56] = 1;
                }
                locals[120] = 0;
                locals[121] = 1;
                if(GameScreen2.mode == 7)
                {
                    setOffset(273, 11);
                    return;
                }
                setOffset(11, 12);
                return;
            }

            case 19:
            {
                if(timers[1] <= 0)
                {
                    locals[104] = 1;
                    locals[101] = 0;
                } else
                {
                    locals[104] = 0;
                    locals[101] = 1;
                }
                locals[100] = entryOffsets[GameScreen2.fieldType];
                int other = 1 - GameScreen2.side;
                for(int i = 0; i < GameScreen2.hintCount; i++)
                {
                    locals[i] = GameScreen2.cellSprites[other][i];
                    locals[11 + i] = GameScreen2.cellInfo[other][GameScreen2.cellSprites[other][i] * 4 + 0];
                    locals[22 + i] = GameScreen2.cellInfo[other][GameScreen2.cellSprites[other][i] * 4 + 1];
                    locals[33 + i] = GameScreen2.cellInfo[other][GameScreen2.cellSprites[other][i] * 4 + 2];
                    locals[44 + i] = GameScreen2.cellInfo[other][GameScreen2.cellSprites[other][i] * 4 + 3];
                }
                frameCount = GameScreen2.hintCount;
                return;
            }

            case 22:
                locals[0] = entryOffsets[GameScreen2.colOffset];
                locals[1] = GameScreen2.layout[GameScreen2.side][GameScreen2.playerOrder[GameScreen2.activeIndex]];
                locals[2] = GameScreen2.balances[GameScreen2.side][GameScreen2.playerOrder[GameScreen2.lastSide]];
                locals[15] = GameScreen2.enemyX[GameScreen2.side][GameScreen2.playerOrder[GameScreen2.lastSide]];
                break;

            case 23:
                locals[0] = GameScreen2.lastLevel;
                break;

            case 24:
                cycleIndex++;
                if(cycleIndex < 0 || cycleIndex > 18)
                    cycleIndex = 0;
                locals[0] = cycleIndex;
                break;
            }
            break;
        }
    }
private static void resetTrack(int n, int dir)
    {
        switch(n)
        {
        default:
            break;

        case 1:
            switch(dir)
            {
            default:
                break;

            case 12:
                if(gameType == 1)
                    bank = (byte)globals[13];
                else
                if(gameType == 0)
                    if(returnToSetup)
                        awaySide = (byte)globals[13];
                    else
                        bank = (byte)globals[13];
                order = new int[18];
                for(int i7 = 0; i7 < 18; i7++)
                    order[i7] = i7;

                lastKey = -1;
                lastDir = -1;
                break;
            }
            return;

        case 3:
            switch(dir)
            {
            default:
                return;

            case 0:
                setOffset(11, 304);
                return;
            }
        }
    }
	
	// Key Pressed: updates the locals, globals and menu state of the given screen group
	// and returns the (possibly cleared) key flags
	private static int processInput(int group, int event, int otherFlags, int action){
		
		switch( group ) {
			case 1:
				switch( action ) {
					case 45:
						break;
					case 46:
						if(DemoManager.isDemoMode()){
							locals[4] = 0;

							locals[7] = 6;
							if(Game.altDefaults)
								locals[ 9] = 2;
							else
								locals[ 9] = 1;

							locals[12] = 1;
						}else{
							if((otherFlags & 2) != 0){
								if(locals[7] > 5)
									locals[7] = 0;
							}
							if((otherFlags & 1) != 0){
								if(locals[7] < 0)
									locals[7] = 5;
							}
						}
						if(locals[8] < 3){
							globals[6] = 1;
							locals[6] = 1;
						}
						break;
					case 49:
						if(( otherFlags & 0x40 ) != 0 ){
							// Swap the two selected entries
							order[ firstIndex ] ^= order[ pendingState ];
							order[ pendingState ] ^= order[ firstIndex ];
							order[ firstIndex ] ^= order[ pendingState ];

							openScreen( 23 );
						}
						break;
					case 50:
						{
							int index = locals[ 23 ];
							int FX = bank * 18 * 8 + order[ index ] * 8;
							currentIndex = index;

							locals[ 19 ] = ( ( paletteData[ FX + 4 ] + paletteData[ FX + 5 ] + paletteData[ FX + 6 ] ) / 3 );
							locals[ 20 ] = ( ( ( paletteData[ FX + 0 ] & 0x7F ) + paletteData[ FX + 1 ] + paletteData[ FX + 2 ] ) / 3 );
							locals[ 21 ] = ( ( ( paletteData[ FX + 0 ] & 0x7F ) + paletteData[ FX + 1 ] + paletteData[ FX + 5 ] ) / 3 );

							if(( otherFlags & 0x80 ) != 0 ){
								if(!keyHeld){
									firstIndex = ( byte )currentIndex;
									keyHeld = true;
								}else{
									if(firstIndex != ( byte )currentIndex){
										pendingState = ( byte )currentIndex;
										int firstFX = bank * 18 * 8 + order[ firstIndex ] * 8;
										int currentFX = bank * 18 * 8 + order[ pendingState ] * 8;

										if(( paletteData[ firstFX + 7 ] == 4 && pendingState > 10 ) || ( paletteData[ currentFX + 7 ] == 4 && firstIndex > 10 )){
											openScreen( 25 );
										}else{
											openScreen( 24 );
										}
									}else{
										keyHeld = false;
									}
								}
							}
						}
						break;
					case 51:

						if(( otherFlags & 0x40 ) != 0 && lastKey == -1 ){
							lastKey = ( int )System.currentTimeMillis();
							lastDir = ( int )System.currentTimeMillis();
							locals[ 32 ] = 0;

						}

						if(lastKey != -1 ){
							changed = 1;

							if((( int )System.currentTimeMillis() - lastDir ) >= 0 ){
								if( locals[ 32 ] == 1 )
									locals[ 32 ] = 0;
								else
									locals[ 32 ] = 1;

								lastDir = ( int )System.currentTimeMillis();
							}

							if((( int )System.currentTimeMillis() - lastKey ) >= 0 ){
								lastKey = -1;

								if(returnToSetup){
									awaySide = ( byte )globals[ 13 ];

									openScreen( 23 );
								}
							     else{
									returnToSetup = true;

									bank = ( byte )globals[ 13 ];
									openScreen( 12 );
								}
							}
						}else{
							if(( otherFlags & 4 ) != 0 ){
								if(( gameType == 0 ) && ( returnToSetup ) && (( locals[ 13 ]) == bank )){
									locals[ 13 ]--;
								}

								if(locals[ 13 ] < 0 )
									locals[ 13 ] = 15;
							}else if(( otherFlags & 8 ) != 0 ){
								if(( gameType == 0 ) && ( returnToSetup ) && (( locals[ 13 ]) == bank )){
									locals[ 13 ]++;
								}

								if(locals[ 13 ] > 15 )
									locals[ 13 ] = 0;
							}

							int bright = 0,light = 0,backlight = 0;
							for( int i=0;i < 18;i++ ){
								int base = locals[ 13 ] * 18 * 8 + i * 8;
								bright += ( paletteData[ base + 4 ] + paletteData[ base + 5 ] + paletteData[ base + 6 ] ) / 3;
								light += ( ( paletteData[ base + 0 ] & 0x7F ) + paletteData[ base + 1 ] + paletteData[ base + 2 ] ) / 3;
								backlight += ( ( paletteData[ base + 0 ] & 0x7F ) + paletteData[ base + 1 ] + paletteData[ base + 5 ] ) / 3;
							}
							locals[ 19 ] = bright / 11;
							locals[ 20 ] = light / 11;
							locals[ 21 ] = backlight / 11;
						}

						break;
					case 52:
						for( int s=0;s < 4;s++ ){
							sortRow( s );
						}

						if(( cellSize == 3 ) || ( cellSize == 4 ))
							locals[ 150 ] = 0;
						else
							locals[ 150 ] = 1;

						if( timers[ 1 ] <= 0 ){
							locals[ 151 ] = 0;
							locals[ 152 ] = 1;

							changed = 1;
						}
						if( timers[ 1 ] > 0 ){
							locals[ 151 ] = 1;
							locals[ 152 ] = 0;

							changed = 1;
						}

						if(( otherFlags & 4 ) != 0 ){
							locals[ 15 ]--;
							if(locals[ 15 ] < 0 ){
								locals[ 15 ] = cellStep - 1;

							}
						}
						if(( otherFlags & 8 ) != 0 ){
							locals[ 15 ]++;
							if(locals[ 15 ] > ( cellStep - 1 ))
								locals[ 15 ] = 0;

						}

						for( int i=0;i < 4;i++ ){
							locals[ i ] = dataRows[ locals[ 15 ]][ i ];

							if(locals[ i ] > -1 ){
								locals[ 100 + i ] = 1;
								locals[ 10 + i ] = stats[ dataRows[ locals[ 15 ]][ i ]][ 0 ];

								locals[ 20 + i ] = 0;
								locals[ 30 + i ] = 0;
								for( int k=0;k < 16;k++ ){
									locals[ 20 + i ] += ( stats[ dataRows[ locals[ 15 ]][ i ]][ 1 ] >> k ) & 0x01;
									locals[ 30 + i ] += ( stats[ dataRows[ locals[ 15 ]][ i ]][ 2 ] >> k ) & 0x01;
								}

								locals[ 40 + i ] = stats[ dataRows[ locals[ 15 ]][ i ]][ 3 ];
								locals[ 50 + i ] = stats[ dataRows[ locals[ 15 ]][ i ]][ 4 ];

								locals[ 60 + i ] = ( ( stats[ dataRows[ locals[ 15 ]][ i ]][ 5 ] ) >> 16 );

								locals[ 70 + i ] = ( ( ( stats[ dataRows[ locals[ 15 ]][ i ]][ 5 ] < 0 ) ? -stats[ dataRows[ locals[ 15 ]][ i ]][ 5 ] : stats[ dataRows[ locals[ 15 ]][ i ]][ 5 ] ) & 0xFFFF ) * 1000 >> 16;

							}else{
								locals[ 100 + i ] = 0;

							}
						}

						break;
					case 53:
						{
							if( locals[ 25 ] < 3 )
								locals[ 152 ] = 1;
							else
								locals[ 152 ] = 0;

							if( locals[ 25 ] > 0 )
								locals[ 151 ] = 1;
							else
								locals[ 151 ] = 0;

							int a = 0,b = 0;
							if( alignY == 1 ){
								a = 0;
								b = 4;
							}else{
								a = 5;
								b = 9;
							}

							if((( otherFlags & 1 ) != 0 ) || (( otherFlags & 2 ) != 0 )){
								if( locals[ 16 ] > b )
									locals[ 16 ] = a;
								else if( locals[ 16 ] < a )
									locals[ 16 ] = b;
							}
						}
						break;
					case 54:
						if(( cellSize != 3 ) && ( cellSize != 4 )){
							if(( otherFlags & 4 ) != 0 ){
								locals[ 4 ]--;

								if(locals[ 4 ] < 0 ){
									locals[ 4 ] = cellStep - 1;

								}

								int lvl;
								if(( cellSize != 3 ) && ( cellSize != 12 )){
									lvl = ( locals[ 1 ] - 1 ) * 4;
									if( lvl > 8 )
										lvl = 0;
								}else{
									lvl = ( locals[ 1 ] - 1 ) * 2;
									if( lvl > 4 )
										lvl = 0;
								}

								locals[ 10 ] = lines[ locals[ 4 ]][ lvl + 0 ];
								locals[ 20 ] = lines[ locals[ 4 ]][ lvl + 1 ];

								if(( cellSize != 3 ) && ( cellSize != 12 )){
									locals[ 11 ] = lines[ locals[ 4 ]][ lvl + 2 ];
									locals[ 21 ] = lines[ locals[ 4 ]][ lvl + 3 ];
								}
							}
							if(( otherFlags & 8 ) != 0 ){
								locals[ 4 ]++;

								if(locals[ 4 ] > ( cellStep - 1 ))
									locals[ 4 ] = 0;

								int lvl;
								if(( cellSize != 3 ) && ( cellSize != 12 )){
									lvl = ( locals[ 1 ] - 1 ) * 4;
									if( lvl > 8 )
										lvl = 0;
								}else{
									lvl = ( locals[ 1 ] - 1 ) * 2;
									if( lvl > 4 )
										lvl = 0;
								}

								locals[ 10 ] = lines[ locals[ 4 ]][ lvl + 0 ];
								locals[ 20 ] = lines[ locals[ 4 ]][ lvl + 1 ];

								if(( cellSize != 3 ) && ( cellSize != 12 )){
									locals[ 11 ] = lines[ locals[ 4 ]][ lvl + 2 ];
									locals[ 21 ] = lines[ locals[ 4 ]][ lvl + 3 ];
								}
							}
						}

						if(( otherFlags & 1 ) != 0 ){
							locals[ 1 ]--;
							if( locals[ 1 ] < 1 ){
								locals[ 1 ] = roundCount + 1;

								if(!assistEnabled){
									if( locals[ 0 ] == 1 ){
										locals[ 0 ]--;
									}
								}

								openScreen( 21 );

								Game.keyCode = 0;
								Game.clearKeys();
							}else{
								int lvl;
								if(( cellSize != 3 ) && ( cellSize != 12 )){
									lvl = ( locals[ 1 ] - 1 ) * 4;
									if( lvl > 8 )
										lvl = 0;
								}else{
									lvl = ( locals[ 1 ] - 1 ) * 2;
									if( lvl > 4 )
										lvl = 0;
								}

								locals[ 10 ] = lines[ locals[ 4 ]][ lvl + 0 ];
								locals[ 20 ] = lines[ locals[ 4 ]][ lvl + 1 ];

								if(( cellSize != 3 ) && ( cellSize != 12 )){
									locals[ 11 ] = lines[ locals[ 4 ]][ lvl + 2 ];
									locals[ 21 ] = lines[ locals[ 4 ]][ lvl + 3 ];
								}
							}
						}
						if(( otherFlags & 2 ) != 0 ){
							locals[ 1 ]++;
							if( locals[ 1 ] > roundCount ){
								locals[ 1 ] = 1;

								if( assistEnabled ){
									returnScreen = 18;
									openScreen( 19 );

									Game.keyCode = 0;
									Game.clearKeys();
								}else if(( cellSize != 3 ) && ( cellSize != 4 )){
									openScreen( 20 );

									Game.keyCode = 0;
									Game.clearKeys();
								}else{
									openScreen( 21 );

									Game.keyCode = 0;
									Game.clearKeys();
								}
							}else{
								int lvl;
								if(( cellSize != 3 ) && ( cellSize != 12 )){
									lvl = ( locals[ 1 ] - 1 ) * 4;
									if( lvl > 8 )
										lvl = 0;
								}else{
									lvl = ( locals[ 1 ] - 1 ) * 2;
									if( lvl > 4 )
										lvl = 0;
								}

								locals[ 10 ] = lines[ locals[ 4 ]][ lvl + 0 ];
								locals[ 20 ] = lines[ locals[ 4 ]][ lvl + 1 ];

								if(( cellSize != 3 ) && ( cellSize != 12 )){
									locals[ 11 ] = lines[ locals[ 4 ]][ lvl + 2 ];
									locals[ 21 ] = lines[ locals[ 4 ]][ lvl + 3 ];
								}
							}
						}

						break;
					case 57:
						if(( otherFlags & 1 ) != 0 || ( otherFlags & 2 ) != 0 ){
							if( locals[ 17 ] == 1 ){
								Game.soundEnabled = false;
								Game.stopSound( 1 );

							}else{
								Game.soundEnabled = true;

								if( Game.currentMusic != -1 )
									Game.playSound( 3, Game.currentMusic );
								else
									Game.playSound( 3, 0 );
							}
						}
						break;
					case 58:
						if(( otherFlags & 1 ) != 0 || ( otherFlags & 2 ) != 0 ){
							if( locals[ 18 ] == 1 )
								Game.vibrationEnabled = false;
							else{
								Game.vibrationEnabled = true;
								Game.vibrate( 250 );
							}
						}
						break;
					case 59:
						break;
					case 60:
						break;
					case 63:
						if( locals[ 30 ] < 2 )
							locals[ 152 ] = 1;
						else
							locals[ 152 ] = 0;

						if( locals[ 30 ] > 0 )
							locals[ 151 ] = 1;
						else
							locals[ 151 ] = 0;
						break;
					case 64:
						if( locals[ 26 ] < 5 )
							locals[ 152 ] = 1;
						else
							locals[ 152 ] = 0;

						if( locals[ 26 ] > 0 )
							locals[ 151 ] = 1;
						else
							locals[ 151 ] = 0;
						break;
					case 65:
						if( locals[ 28 ] < 2 )
							locals[ 152 ] = 1;
						else
							locals[ 152 ] = 0;

						if( locals[ 28 ] > 0 )
							locals[ 151 ] = 1;
						else
							locals[ 151 ] = 0;
						break;
					case 66:
						if( locals[ 29 ] < 2 )
							locals[ 152 ] = 1;
						else
							locals[ 152 ] = 0;

						if( locals[ 29 ] > 0 )
							locals[ 151 ] = 1;
						else
							locals[ 151 ] = 0;
						break;
					case 69:
						break;
					case 70:
						variant = currentIndex;
						break;
					case 71:
						variant = currentIndex;
						break;
					case 72:
						{
							int page = ( locals[ 210 ] - 1 ) * 8;
							if( mode >= 1 ){
								locals[ 100 ] = 1;
								locals[ 101 ] = 1;
								for( int i=0;i < 8;i++ ){
									locals[ i ] = pairs[ page + i ][ 0 ];
									locals[ i + 24 ] = pairs[ page + i ][ 1 ];
								}
							}else{
								locals[ 100 ] = 0;
								locals[ 101 ] = 1;
							}

							if(( otherFlags & 1 ) != 0 ){
								locals[ 210 ]--;
								if( locals[ 210 ] < 1 ){
									returnScreen = 19;
									flagB = false;
									openScreen( 18 );

									Game.keyCode = 0;
									Game.clearKeys();
								}else{
									int nextPage = ( locals[ 210 ] - 1 ) * 8;
									if( mode >= 1 ){
										locals[ 100 ] = 1;
										locals[ 101 ] = 1;
										for( int i=0;i < 8;i++ ){
											locals[ i ] = pairs[ nextPage + i ][ 0 ];
											locals[ i + 24 ] = pairs[ nextPage + i ][ 1 ];
										}
									}else{
										locals[ 100 ] = 0;
										locals[ 101 ] = 1;
									}
								}
							}
							if(( otherFlags & 2 ) != 0 ){
								locals[ 210 ]++;
								if( locals[ 210 ] > 3 ){
									openScreen( 20 );

									Game.keyCode = 0;
									Game.clearKeys();
								}else{
									int nextPage = ( locals[ 210 ] - 1 ) * 8;
									if( mode >= 1 ){
										locals[ 100 ] = 1;
										locals[ 101 ] = 1;
										for( int i=0;i < 8;i++ ){
											locals[ i ] = pairs[ nextPage + i ][ 0 ];
											locals[ i + 24 ] = pairs[ nextPage + i ][ 1 ];
										}
									}else{
										locals[ 100 ] = 0;
										locals[ 101 ] = 1;
									}
								}
							}
						}
						break;
					case 73:
						if(( otherFlags & 1 ) != 0 ){
							int next;
							if( assistEnabled ){
								returnScreen = 20;
								next = 19;
							}else{
								returnScreen = 20;
								flagB = false;
								next = 18;
							}
							openScreen( next );

							Game.keyCode = 0;
							Game.clearKeys();
						}
						if(( otherFlags & 2 ) != 0 ){
							openScreen( 21 );

							Game.keyCode = 0;
							Game.clearKeys();
						}
						break;
					case 74:
						if(( otherFlags & 1 ) != 0 ){
							int next;
							if(( cellSize != 3 ) && ( cellSize != 4 )){
								next = 20;
							}else{
								returnScreen = 21;
								flagB = false;
								next = 18;
							}
							openScreen( next );

							Game.keyCode = 0;
							Game.clearKeys();
						}
						if(( otherFlags & 2 ) != 0 ){
							returnScreen = 21;
							flagB = true;
							openScreen( 18 );

							Game.keyCode = 0;
							Game.clearKeys();
						}
						break;
				}
				break;
			case 2:
				switch( action ) {
					case 10:
						if(( otherFlags & 4 ) != 0 ){
							if( locals[ 2 ] < 0 )
								locals[ 2 ] = 15;
						}
						if(( otherFlags & 8 ) != 0 ){
							if( locals[ 2 ] > 15 )
								locals[ 2 ] = 0;
						}
						break;
				}
				break;
			case 3:
				byte state = ( byte )( budget / 10 );
				if( state < 0 )
					state = 0;

				byte stop[] = new byte[] { 2,3,5,6,8,10 };
				byte lx[] = new byte[] { 1,1,2,2,2,2 };
				byte lxIdx[] = new byte[] { 1,1,2,3,4,5 };
				byte lxStop[][] = new byte[][] { { 5,9,17,25,33,41 }, { 7,11,19,28,37,46 } };

				switch( action ) {
					case 46:
						if( bonusEnabled
								&& (( GameScreen2.lastInput == 0 && GameScreen2.baseLevel < stop[ state ])
									|| (( GameScreen2.lastInput == 1 || GameScreen2.lastInput == 2 ) && GameScreen2.levelIndex <= lxIdx[ state ]))
								&& GameScreen2.lastInput != 3 ){
							if( locals[ 3 ] > 3 && locals[ 3 ] < 10 ){
								if( locals[ 4 ] == 0 )
									locals[ 3 ] = 10;
								else
									locals[ 3 ] = 3;
							}

							if( locals[ 3 ] > 21 )
								locals[ 3 ] = 15;
							else if( locals[ 3 ] > 15 )
								locals[ 3 ] = 0;
						}

						if( locals[ 3 ] > 9 )
							locals[ 4 ] = 1;
						else
							locals[ 4 ] = 0;

						GameScreen2.angle = ( byte )locals[ 3 ];

						if(( otherFlags & 0x20 ) != 0 )
							otherFlags = 0;
						break;
					case 47:
						if( timers[ 1 ] <= 0 ){
							locals[ 104 ] = 1;
							locals[ 101 ] = 0;

							changed = 1;
						}
						if( timers[ 1 ] > 0 ){
							locals[ 104 ] = 0;
							locals[ 101 ] = 1;

							changed = 1;
						}
						if(GameScreen2.difficulty3 == 0){

							if(( otherFlags & 0x40 ) != 0 ){

								if( GameScreen2.cellSprites[ 0 ][currentIndex] != GameScreen2.currentCell){


									GameScreen2.currentCell = GameScreen2.cellSprites[ 0 ][currentIndex];
									GameScreen2.cellInfo[ 0 ][ GameScreen2.currentCell * 4 + 0 ]++;

									GameScreen2.prepareShape();

									if( GameScreen2.difficulty3 == 0 ){

										GameScreen2.level = 6;

										if( bonusEnabled && ( GameScreen2.baseLevel > ( stop[ state ] - 1 ))){
											switch( GameScreen2.lastInput ) {
												case 0:
													if( GameScreen2.baseLevel == lxStop[ 0 ][ state ]){
														GameScreen2.lastInput = 1;
														GameScreen2.hasInput = true;
														GameScreen2.levelIndex = 0;
														openScreen( 16 );
													}else{
														openScreen( 12 );
													}

													break;
												case 1:
													if( GameScreen2.baseLevel == lxStop[ 1 ][ state ]){
														GameScreen2.lastInput = 2;
														GameScreen2.hasInput = true;
														GameScreen2.levelIndex = 0;
														openScreen( 16 );
													}else if( GameScreen2.levelIndex == lxIdx[ state ]){
														GameScreen2.hasInput = false;
														openScreen( 16 );
													}else{
														if(( lx[ state ] == 2 ) && ( GameScreen2.levelIndex > lxIdx[ state ])){
															openScreen( 12 );
														}else{
															openScreen( fastMode ? 0 : 1 );

															GameScreen2.setScreen( (byte)8 );
															Game.state = 100;
														}
													}
													break;
												case 2:
													if( GameScreen2.levelIndex == lxIdx[ state ]){
														GameScreen2.hasInput = false;
														openScreen( 16 );
													}else{
														openScreen( fastMode ? 0 : 1 );

														GameScreen2.setScreen( (byte)8 );

														Game.state = 100;
													}
													break;
												case 3:
													openScreen( fastMode ? 0 : 1 );

													GameScreen2.setScreen( (byte)8 );
													Game.state = 100;
													break;
												default:
													break;
											}
										}else{
											openScreen( fastMode ? 0 : 1 );

											GameScreen2.setScreen( (byte)8 );

											Game.state = 100;
										}
									}else{
										GameScreen2.setScreen( (byte)14 );
										Game.state = 100;
									}
								}
							}
						}else{

							currentIndex = GameScreen2.indexInList( GameScreen2.currentCell );
						}

						break;
					case 48:
						if( timers[ 5 ] > 0 )
							locals[ 120 ] = 1;
						else
							locals[ 120 ] = 0;

						if( timers[ 5 ] < timers[ 7 ] )
							locals[ 121 ] = 1;
						else
							locals[ 121 ] = 0;

						changed = 1;
						break;
					case 49:
						if( timers[ 1 ] <= 0 ){
							locals[ 104 ] = 1;
							locals[ 101 ] = 0;

							changed = 1;
						}
						if( timers[ 1 ] > 0 ){
							locals[ 104 ] = 0;
							locals[ 101 ] = 1;

							changed = 1;
						}
						break;
					case 50:
						locals[ 120 ] = 1;
						locals[ 121 ] = 1;

						if( timers[ 1 ] <= 0 ){
							locals[ 104 ] = 1;
							locals[ 101 ] = 0;

							changed = 1;
						}
						if( timers[ 1 ] > 0 ){
							locals[ 104 ] = 0;
							locals[ 101 ] = 1;

							changed = 1;
						}
						break;
					case 51:
						if(( otherFlags & 1 ) != 0 || ( otherFlags & 2 ) != 0 ){
							if( locals[ 5 ] == 1 ){
								Game.soundEnabled = false;
								Game.stopSound( 4 );

							}else{
								Game.soundEnabled = true;

								Game.playSound( 5, 1 );
							}
						}
						break;
					case 52:
						if(( otherFlags & 1 ) != 0 || ( otherFlags & 2 ) != 0 ){
							if( locals[ 6 ] == 1 )
								Game.vibrationEnabled = false;
							else{
								Game.vibrationEnabled = true;

								Game.vibrate( 250 );
							}
						}
						break;
					case 54:
						if( scrollOffset > 0 )
							locals[ 0 ] = 1;
						else
							locals[ 0 ] = 0;

						if( scrollOffset + bonusCount < lineCount )
							locals[ 1 ] = 1;
						else
							locals[ 1 ] = 0;

						changed = 1;
						break;
					case 55:
						if( scrollOffset > 0 )
							locals[ 0 ] = 1;
						else
							locals[ 0 ] = 0;

						if( scrollOffset + bonusCount < lineCount )
							locals[ 1 ] = 1;
						else
							locals[ 1 ] = 0;

						changed = 1;
						break;
					case 56:
						if( scrollOffset > 0 )
							locals[ 0 ] = 1;
						else
							locals[ 0 ] = 0;

						if( scrollOffset + bonusCount < lineCount )
							locals[ 1 ] = 1;
						else
							locals[ 1 ] = 0;

						changed = 1;
						break;
				}
				break;
		}

		return otherFlags;
		
	} // processInput

    // screen selects the group of events, action the entry within it
    static void dispatchEvent(int screen, int action) {
        if (screen == 1) {
            switch (action) {
            case 1: {
                Game.quit();
                break;
            }
            case 2: {
                Game.clearKeys();
                openScreen(Game.savedGame > 0 ? 26 : 4);
                paletteData = ResourceLoader.getResource(65591);
                break;
            }
            case 3: {
                enabled2 = true;
                stats = null;
                stats = new int[16][25];
                skillLevel = (byte) globals[4];
                gameType = 1;
                assistEnabled = globals[6] != 1;
                budget = (byte) (globals[7] * 10);
                if (budget == 0) {
                    budget = 6;
                }
                moveCount = 0;
                switch (globals[8]) {
                case 0:
                    cellSize = 3;
                    cellStep = 1;
                    roundCount = 3;
                    break;
                case 1:
                    cellSize = 4;
                    cellStep = 1;
                    roundCount = 3;
                    break;
                case 2:
                    cellSize = 8;
                    cellStep = 2;
                    roundCount = 3;
                    break;
                case 3:
                    cellSize = 12;
                    cellStep = 4;
                    roundCount = 3;
                    break;
                case 4:
                    cellSize = 16;
                    cellStep = 4;
                    roundCount = 3;
                    break;
                default:
                    break;
                }
                limit = (byte) globals[9];
                hintsEnabled = globals[11] != 1;
                bonusEnabled = globals[12] == 0;
                openScreen(12);
                break;
            }
            case 4: {
                alignX = 0;
                refreshStats();
                if (DemoManager.isDemoMode() && currentIndex == 1) {
                    lastPos = activeItem2;
                    openScreen(17);
                    break;
                }
                if (currentIndex == 1) {
                    alignY = 0;
                    guestSide = bank;
                    opponentSide = awaySide;
                } else {
                    alignY = 1;
                    guestSide = awaySide;
                    opponentSide = bank;
                }
                Game.displayMode = 3;
                Game.board = null;
                enabled2 = true;
                Game.engine.start();
                break;
            }
            case 5: {
                if (gameType == 1) {
                    mode = 0;
                    bank = (byte) globals[13];
                    assignSeats();
                    openScreen(13);
                } else if (gameType == 2) {
                    openScreen(38);
                }
                break;
            }
            case 7: {
                if (currentIndex == 0) {
                    alignY = 1;
                    guestSide = bank;
                    opponentSide = bank;
                    openScreen(39);
                } else if (currentIndex == 1) {
                    alignY = 0;
                    guestSide = bank;
                    opponentSide = bank;
                    if (DemoManager.isDemoMode()) {
                        lastPos = activeItem2;
                        openScreen(17);
                    } else {
                        openScreen(40);
                    }
                } else if (currentIndex == 2) {
                    alignY = 0;
                    guestSide = bank;
                    opponentSide = bank;
                    if (DemoManager.isDemoMode()) {
                        lastPos = activeItem2;
                        openScreen(17);
                    } else {
                        openScreen(49);
                    }
                } else if (DemoManager.isDemoMode()) {
                    lastPos = activeItem2;
                    openScreen(17);
                } else {
                    openScreen(50);
                }
                break;
            }
            case 8: {
                variant = globals[16];
                alignX = 0;
                alignY = 0;
                gameType = 2;
                limit = 16;
                assistEnabled = false;
                Game.displayMode = 3;
                budget = variant == 1 ? (byte) 2 : variant == 4 ? (byte) 3 : (byte) 1;
                enabled2 = true;
                Game.engine.start();
                break;
            }
            case 9: {
                if (globals[17] == 1) {
                    Game.soundEnabled = false;
                    Game.stopSound(1);
                } else {
                    Game.soundEnabled = true;
                }
                Game.vibrationEnabled = globals[18] != 1;
                enabled = globals[19] != 1;
                sfxEnabled = globals[20] != 1;
                fastMode = globals[31] != 1;
                dialogOpen = globals[24] != 1;
                if (DemoManager.isDemoMode()) {
                    if (Game.upsellMode > 0) {
                        openScreen(2);
                    } else {
                        openScreen(3);
                    }
                } else if (Game.upsellMode > 0) {
                    openScreen(1);
                } else {
                    openScreen(0);
                }
                break;
            }
            case 10: {
                if (currentIndex == 0) {
                    fullscreen = true;
                    Game.board = null;
                    Game.displayMode = 3;
                    paletteData = ResourceLoader.getResource(65591);
                    order = new int[18];
                    for (int i = 0; i < 18; i++) {
                        order[i] = i;
                    }
                    Game.engine.start();
                } else {
                    openScreen(29);
                }
                break;
            }
            case 11: {
                if (currentIndex == 0) {
                    openScreen(Game.upsellMode > 0 ? 1 : 0);
                } else {
                    fullscreen = false;
                    Game.savedGame = 0;
                    Game.writeSave(0);
                    openScreen(4);
                }
                break;
            }
            case 12: {
                openScreen(Game.savedGame > 0 ? 15 : 16);
                break;
            }
            case 13: {
                if (Game.altDefaults) {
                    bank = 2;
                    awaySide = 2;
                } else {
                    awaySide = 1;
                    bank = 1;
                }
                order = new int[18];
                for (int i = 0; i < 18; i++) {
                    order[i] = i;
                }
                openScreen(38);
                break;
            }
            case 14: {
                fullscreen = false;
                if (DemoManager.isDemoMode()) {
                    lastPos = activeItem2;
                    count = 3;
                    openScreen(31);
                } else {
                    openScreen(10);
                }
                break;
            }
            case 15: {
                if (DemoManager.isDemoMode()) {
                    lastPos = activeItem2;
                    openScreen(17);
                } else {
                    openScreen(9);
                }
                break;
            }
            case 16: {
                skillLevel = (byte) globals[4];
                gameType = (byte) globals[5];
                assistEnabled = false;
                budget = (byte) (globals[7] * 10);
                if (budget == 0) {
                    budget = 6;
                }
                if (DemoManager.isDemoMode()) {
                    budget = 3;
                }
                limit = (byte) globals[9];
                hintsEnabled = globals[11] != 1;
                bonusEnabled = globals[12] == 0;
                returnToSetup = false;
                openScreen(12);
                break;
            }
            case 17: {
                if (gameType == 2) {
                    openScreen(4);
                } else if (gameType == 1) {
                    openScreen(9);
                } else if (gameType == 0) {
                    if (returnToSetup) {
                        returnToSetup = false;
                        openScreen(12);
                    } else {
                        returnToSetup = false;
                        if (DemoManager.isDemoMode()) {
                            openScreen(11);
                        } else {
                            openScreen(10);
                        }
                    }
                }
                break;
            }
            case 18: {
                if (gameType == 1) {
                    locals[23] = 0;
                    globals[23] = 0;
                    openScreen(22);
                } else if (gameType == 0) {
                    locals[23] = 0;
                    globals[23] = 0;
                    openScreen(12);
                }
                break;
            }
            case 19: {
                Game.displayMode = 3;
                budget = 1;
                gameType = 3;
                enabled2 = true;
                Game.engine.start();
                break;
            }
            case 20: {
                alignX = 0;
                Game.displayMode = 3;
                alignY = 1;
                gameType = 4;
                assistEnabled = false;
                hintsEnabled = false;
                bonusEnabled = false;
                cellSize = 1;
                skillLevel = 0;
                budget = 1;
                limit = variant == 3 ? (byte) 2 : (byte) 16;
                enabled2 = true;
                Game.engine.start();
                break;
            }
            case 21: {
                variant = 2;
                alignX = 0;
                budget = 1;
                alignY = 0;
                gameType = 9;
                limit = 16;
                assistEnabled = false;
                Game.displayMode = 3;
                enabled2 = true;
                Game.engine.start();
                break;
            }
            case 22: {
                alignY = 0;
                gameType = 5;
                limit = 16;
                assistEnabled = false;
                variant = 2;
                alignX = 0;
                budget = 1;
                Game.displayMode = 3;
                enabled2 = true;
                Game.engine.start();
                break;
            }
            case 23: {
                variant = 2;
                alignX = 0;
                budget = 1;
                alignY = 0;
                gameType = 7;
                limit = 16;
                assistEnabled = false;
                Game.displayMode = 3;
                enabled2 = true;
                Game.engine.start();
                break;
            }
            case 24: {
                variant = 2;
                alignX = 0;
                budget = 1;
                alignY = 0;
                gameType = 8;
                limit = 16;
                assistEnabled = false;
                Game.displayMode = 3;
                enabled2 = true;
                Game.engine.start();
                break;
            }
            case 25: {
                alignX = 0;
                alignY = 1;
                gameType = 6;
                budget = 1;
                Game.displayMode = 3;
                enabled2 = true;
                Game.engine.start();
                break;
            }
            case 26: {
                order = new int[18];
                for (int i = 0; i < 18; i++) {
                    order[i] = i;
                }
                openScreen(23);
                break;
            }
            case 28: {
                openScreen(lastPos);
                break;
            }
            case 29: {
                if (DemoManager.isDemoMode()) {
                    lastPos = activeItem2;
                    openScreen(17);
                } else {
                    openScreen(46);
                }
                break;
            }
            case 30: {
                Game.savedGame = 0;
                Game.writeSave(0);
                openScreen(Game.upsellMode > 0 ? 1 : 0);
                break;
            }
            case 31: {
                alignX = 0;
                if (DemoManager.isDemoMode()) {
                    lastPos = activeItem2;
                    dirty = true;
                    alignY = 1;
                    guestSide = awaySide;
                    opponentSide = bank;
                    openScreen(37);
                    break;
                }
                if (Game.random(0, 1) == currentIndex) {
                    dirty = true;
                    alignY = 1;
                    guestSide = awaySide;
                    opponentSide = bank;
                    openScreen(37);
                } else {
                    dirty = false;
                    int coin = Game.random(0, 1);
                    if (coin == 0) {
                        alignY = 1;
                        guestSide = awaySide;
                        opponentSide = bank;
                    } else {
                        alignY = 0;
                        guestSide = bank;
                        opponentSide = awaySide;
                    }
                    openScreen(32);
                }
                break;
            }
            case 32: {
                openScreen(4);
                paletteData = ResourceLoader.getResource(65591);
                break;
            }
            case 33: {
                if (Game.upsellMode == 2) {
                    String url = Game.getProperty("ms-upSellUrl");
                    if (url != null) {
                        try {
                            Game.openUrl(0, url);
                        } catch (Exception ignored) {
                        }
                        Game.quit();
                    }
                } else if (Game.upsellMode == 1) {
                    lastPos = activeItem2;
                    count = 1;
                    openScreen(31);
                }
                break;
            }
            case 34: {
                if (DemoManager.demoMode == 2) {
                    String url = Game.getProperty("ms-demoUrl");
                    if (url != null) {
                        try {
                            Game.openUrl(0, url);
                        } catch (Exception ignored) {
                        }
                        Game.quit();
                    }
                } else if (DemoManager.demoMode == 1) {
                    lastPos = activeItem2;
                    count = 2;
                    openScreen(31);
                }
                break;
            }
            case 35: {
                if (DemoManager.isDemoMode()) {
                    if (Game.upsellMode > 0) {
                        openScreen(2);
                    } else {
                        openScreen(3);
                    }
                } else if (Game.upsellMode > 0) {
                    openScreen(1);
                } else {
                    openScreen(0);
                }
                break;
            }
            case 36: {
                switch (count) {
                case 1:
                case 2:
                    break;
                case 3:
                    openScreen(11);
                    break;
                case 4: {
                    String url;
                    if (DemoManager.demoMode == 2 && (url = Game.getProperty("ms-demoUrl")) != null) {
                        try {
                            Game.openUrl(0, url);
                        } catch (Exception ignored) {
                        }
                        Game.quit();
                    }
                    break;
                }
                default:
                    break;
                }
                break;
            }
            case 37: {
                switch (count) {
                case 1:
                case 2:
                    openScreen(lastPos);
                    break;
                case 3:
                    openScreen(4);
                    break;
                case 4:
                    if (DemoManager.isDemoMode()) {
                        openScreen(Game.upsellMode > 0 ? 2 : 3);
                    }
                    break;
                default:
                    break;
                }
                if (lastPos == 4) {
                    openScreen(4);
                } else if (lastPos == 1 || lastPos == 2) {
                    openScreen(lastPos);
                }
                break;
            }
            case 38: {
                fullscreen = false;
                openScreen(22);
                break;
            }
            case 39: {
                refreshStats();
                Game.displayMode = 3;
                Game.board = null;
                enabled2 = true;
                Game.engine.start();
                break;
            }
            default:
                break;
            }
        } else if (screen == 2) {
            switch (action) {
            case 0: {
                levelSetting = (byte) (globals[2] + 1);
                Game.displayMode = 1;
                if (DemoManager.isDemoMode()) {
                    openScreen(Game.upsellMode > 0 ? 2 : 3);
                } else {
                    openScreen(Game.upsellMode > 0 ? 1 : 0);
                }
                Game.writeSave(0);
                background.reset();
                break;
            }
            case 1: {
                if (globals[1] == 1) {
                    Game.soundEnabled = false;
                    Game.stopSound(1);
                } else {
                    Game.soundEnabled = true;
                    Game.playSound(3, 0);
                }
                Game.clearKeys();
                openScreen(2);
                break;
            }
            case 3: {
                pendingAction = currentIndex;
                Game.setLanguage(background.languages[pendingAction]);
                openScreen(1);
                break;
            }
            default:
                break;
            }
        } else if (screen == 3) {
            byte speed = (byte) (budget / 10);
            if (speed < 0) {
                speed = 0;
            }
            byte[] bonusModes = {1, 1, 2, 2, 2, 2};
            byte[] fastModes = {1, 1, 2, 3, 4, 5};
            if (action == 0) {
                Game.pauseCounter = 0;
                Game.resumePlay();
                Game.state = 100;
            } else if (action == 1) {
                if (GameScreen2.iconB == 1) {
                    enabled2 = true;
                    Game.savedGame = 1;
                    Game.saveMatch();
                    Game.writeSave(1);
                }
                Game.writeSave(0);
                Game.displayMode = 1;
                Game.resetMenu();
                if (DemoManager.isDemoMode()) {
                    count = 4;
                    openScreen(31);
                } else {
                    openScreen(Game.upsellMode > 0 ? 1 : 0);
                }
                if (Game.soundEnabled) {
                    if (Game.currentMusic != -1) {
                        Game.playSound(3, Game.currentMusic);
                    } else {
                        Game.playSound(3, 0);
                    }
                }
            } else if (action == 4 || action == 20) {
                Game.pauseCounter = 0;
                Game.resumePlay();
                openScreen(GameScreen2.iconB != 2 && GameScreen2.iconB != 4
                        && GameScreen2.iconB != 5 && GameScreen2.iconB != 6
                        && GameScreen2.iconB != 7 && GameScreen2.iconB != 8
                        && GameScreen2.iconB != 9 ? (fastMode ? 0 : 1) : 3);
                GameScreen2.setScreen(GameScreen2.currentSide);
                Game.state = 100;
            } else if (action == 5) {
                // nothing to do
            } else if (action == 6) {
                if (GameScreen2.mode == 7) {
                    if (GameScreen2.difficulty2 == 6 && !GameScreen2.isOver && !GameScreen2.hasShield) {
                        int sum = 0;
                        if (GameScreen2.currentCell > -1) {
                            for (int i = 0; i < 6; i++) {
                                sum += GameScreen2.ballCount[i];
                            }
                            if (sum + GameScreen2.collisions == 0) {
                                GameScreen2.cellInfo[1 - GameScreen2.side][GameScreen2.currentCell * 4 + 1]++;
                            }
                        }
                        openScreen(19);
                    } else {
                        GameScreen2.setScreen(GameScreen2.currentSide);
                        openScreen(fastMode ? 0 : 1);
                        Game.state = 100;
                    }
                }
            } else if (action == 7) {
                openScreen(fastMode ? 0 : 1);
                Game.state = 100;
                GameScreen2.proceed();
            } else if (action == 8) {
                budget = variant == 1 ? (byte) 2 : variant == 4 ? (byte) 3 : (byte) 1;
                alignX = 0;
                Game.displayMode = 3;
                limit = 16;
                assistEnabled = false;
                Game.board = null;
                enabled2 = true;
                Game.engine.start();
            } else if (action == 9) {
                Game.state = 100;
                GameScreen2.proceed();
            } else if (action == 10) {
                if (bonusEnabled && GameScreen2.levelIndex >= fastModes[speed]) {
                    GameScreen2.setScreen(GameScreen2.currentSide);
                    openScreen(fastMode ? 0 : 1);
                    Game.state = 100;
                } else {
                    GameScreen2.setScreen(GameScreen2.currentSide);
                    openScreen(fastMode ? 0 : 1);
                    Game.state = 100;
                }
            } else if (action == 11) {
                if (currentIndex == 0) {
                    if (activeItem2 == 16 && !GameScreen2.hasInput && bonusModes[speed] == 2 && GameScreen2.lastInput < 2) {
                        openScreen(12);
                    } else {
                        if (activeItem2 == 16 && !GameScreen2.hasInput) {
                            GameScreen2.lastInput = 3;
                        }
                        openScreen(fastMode ? 0 : 1);
                        GameScreen2.setScreen((byte) 8);
                        if (GameScreen2.hasInput) {
                            GameScreen2.levelIndex = 0;
                        }
                        Game.state = 100;
                    }
                }
                if (currentIndex == 1) {
                    GameScreen2.lastInput++;
                    if (GameScreen2.lastInput > 3) {
                        GameScreen2.lastInput = 3;
                    }
                    openScreen(fastMode ? 0 : 1);
                    GameScreen2.setScreen((byte) 8);
                    GameScreen2.levelIndex = 0;
                    Game.state = 100;
                }
            } else if (action == 12) {
                if (bonusEnabled) {
                    openScreen(12);
                } else {
                    openScreen(fastMode ? 0 : 1);
                    GameScreen2.setScreen((byte) 8);
                    Game.state = 100;
                }
            } else if (action == 13) {
                if (GameScreen2.mode == 6) {
                    openScreen(22);
                    Game.pauseCounter = 0;
                    Game.resumePlay();
                    Game.state = 100;
                } else if (GameScreen2.mode == 19) {
                    openScreen(25);
                    Game.pauseCounter = 0;
                    Game.resumePlay();
                    Game.state = 100;
                } else if (GameScreen2.mode == 25 || GameScreen2.mode == 26) {
                    openScreen(GameScreen2.hitAnnounced ? 23 : 21);
                    Game.pauseCounter = 0;
                    Game.resumePlay();
                    Game.state = 100;
                } else {
                    Game.pauseCounter = 0;
                    Game.resumePlay();
                    Game.state = 100;
                }
            } else if (action == 14) {
                GameScreen2.lineCounts[GameScreen2.activeIndex] = 0;
                Game.pauseCounter = 0;
                Game.resumePlay();
                GameScreen2.setScreen(GameScreen2.currentSide);
            } else if (action == 15) {
                Game.writeSave(0);
                Game.displayMode = 1;
                loadMenu(Game.displayMode, 0, -1);
                loadMenu(Game.displayMode, 1, -1);
                openScreen(38);
                Game.state = 10;
                if (Game.soundEnabled) {
                    if (Game.currentMusic != -1) {
                        Game.playSound(3, Game.currentMusic);
                    } else {
                        Game.playSound(3, 0);
                    }
                }
            } else if (action == 16 || action == 17) {
                Game.writeSave(0);
                Game.displayMode = 1;
                loadMenu(Game.displayMode, 0, -1);
                loadMenu(Game.displayMode, 1, -1);
                openScreen(38);
                Game.state = 10;
            } else if (action == 19) {
                Game.displayMode = 1;
                loadMenu(Game.displayMode, 0, 38);
                loadMenu(Game.displayMode, 1, 38);
                if (Game.soundEnabled) {
                    if (Game.currentMusic != -1) {
                        Game.playSound(3, Game.currentMusic);
                    } else {
                        Game.playSound(3, 0);
                    }
                }
            } else if (action == 21) {
                if (GameScreen2.mode != 7) {
                    openScreen(fastMode ? 0 : 1);
                }
            } else if (action == 22) {
                alignX = 0;
                if (DemoManager.isDemoMode() && currentIndex == 1) {
                    lastPos = activeItem2;
                    setOffset(11, 12);
                    openScreen(2);
                    return;
                }
                if (currentIndex == 1) {
                    alignY = 0;
                    guestSide = bank;
                    opponentSide = awaySide;
                } else {
                    alignY = 1;
                    guestSide = awaySide;
                    opponentSide = bank;
                }
                GameScreen2.difficulty3 = alignY;
                GameScreen2.fieldType = guestSide;
                GameScreen2.colOffset = opponentSide;
                if (alignY == 1) {
                    GameScreen2.cellInfo = new int[2][72];
                    GameScreen2.loadTiles();
                    Game.board.reset();
                    for (int row = 0; row < 3; row++) {
                        GameScreen2.loadLevelImages(row);
                    }
                    openScreen(0);
                    Game.state = 100;
                    return;
                }
                GameScreen2.cellInfo = new int[2][72];
                GameScreen2.loadTiles();
                Game.board.reset();
                for (int row = 0; row < 3; row++) {
                    GameScreen2.loadLevelImages(row);
                }
                openScreen(10);
            } else if (action == 23) {
                openScreen(lastPos);
            } else if (action == 24) {
                openScreen(0);
                Game.state = 100;
                GameScreen2.proceed();
            } else if (action == 25 || action == 26) {
                openScreen(fastMode ? 0 : 1);
            }
        }
    }

    private static void refreshStats() {
        switch (mode) {
            case 1:
                if (count2 == 0) {

                    for (int i = 0; i < 16; i++) {
                        int contains = 0;

                        stats[i][7] = 0;
                        stats[i][8] = 0;
                        stats[i][0] = 0;
                        stats[i][3] = 0;
                        stats[i][4] = 0;
                        stats[i][5] = 0;
                        stats[i][6] = 0;
                        int tile2;
                        for (int index = 0; index < 8; index++) {
                            tile2 = itemStates[index];
                            if (tile2 == i) {
                                contains = 1;
                            }
                        }

                        if (contains == 0) {
                            for (int i2 = 0; i2 < 16; i2++) {
                                stats[i2][1] &= ~(1 << i);
                                stats[i2][2] &= ~(1 << i);
                                stats[i2][9 + i] = 0;
                            }
                            stats[i][1] = 0;
                            stats[i][2] = 0;
                            for (int k1 = 0; k1 < 16; k1++) {
                                stats[i][9 + k1] = 0;
                            }
                        } else {
                            stats[i][0] = 1;
                        }
                    }

                    for (int outRow = 0; outRow < 16; outRow++) {
                        for (int outCol = 0; outCol < 16; outCol++) {
                            stats[outRow][7] += stats[outRow][9 + outCol] >> 17;
                            stats[outRow][8] += stats[outRow][9 + outCol] & 0xFFFF;
                        }
                        for (int outCol = 0; outCol < 16; outCol++) {
                            if ((stats[outRow][1] >> outCol & 1) != 0) {
                                stats[outRow][4] += 2;
                            }
                        }
                    }

                    break;
                }
                break;
            case 2:
                if (count2 == 0) {
                    stats = null;
                    stats = new int[16][25];
                }
                break;
            default:
                break;
        }
    }

    private static void assignSeats() {
        boolean valid = false;
        int[] seats = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        int drawnSeat = -2;

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                dataRows[i][j] = -1;
            }
        }

        seats[bank] = Game.random(1, cellStep);

        for (int seat = 0; seat < 16; seat++) {
            if (seat == bank) {
                continue;
            }
            while (!valid) {
                drawnSeat = Game.random(1, 4);
                int drawCount = 0;
                for (int j3 = 0; j3 < 16; j3++) {
                    if (seats[j3] == drawnSeat) {
                        drawCount++;
                    }
                }

                if (drawCount < 4) {
                    valid = true;
                }
            }

            seats[seat] = drawnSeat;
            valid = false;
        }

        for (int seat = 0; seat < 16; seat++) {
            switch (seats[seat]) {
                case 1:
                    for (int j4 = 0; j4 < 4; j4++) {
                        if (dataRows[0][j4] == -1) {
                            dataRows[0][j4] = (byte) seat;
                            break;
                        }
                    }
                    break;
                case 2:
                    for (int j4 = 0; j4 < 4; j4++) {
                        if (dataRows[1][j4] == -1) {
                            dataRows[1][j4] = (byte) seat;
                            break;
                        }
                    }
                    break;
                case 3:
                    for (int j4 = 0; j4 < 4; j4++) {
                        if (dataRows[2][j4] == -1) {
                            dataRows[2][j4] = (byte) seat;
                            break;
                        }
                    }
                    break;
                case 4:
                    for (int j4 = 0; j4 < 4; j4++) {
                        if (dataRows[3][j4] == -1) {
                            dataRows[3][j4] = (byte) seat;
                            break;
                        }
                    }
                    break;
            }
        }

        for (int seat = 0; seat < 16; seat++) {
            dataBytes[seat] = (byte) seats[seat];
        }

        if (cellSize == 3 || cellSize == 12) {
            for (int i = 0; i < 4; i++) {
                if (dataRows[i][3] == bank) {
                    byte temp = dataRows[i][3];
                    dataRows[i][3] = dataRows[i][0];
                    dataRows[i][0] = temp;
                }
                if (dataRows[i][2] == bank) {
                    byte temp = dataRows[i][2];
                    dataRows[i][2] = dataRows[i][0];
                    dataRows[i][0] = temp;
                }
                if (dataRows[i][1] == bank) {
                    byte temp = dataRows[i][1];
                    dataRows[i][1] = dataRows[i][0];
                    dataRows[i][0] = temp;
                }
            }
            dataBytes[dataRows[0][3]] = 100;
            dataBytes[dataRows[1][3]] = 100;
            dataBytes[dataRows[2][3]] = 100;
            dataBytes[dataRows[3][3]] = 100;
            dataRows[0][3] = -1;
            dataRows[1][3] = -1;
            dataRows[2][3] = -1;
            dataRows[3][3] = -1;
        }

        buildLines();
    }

    public static void buildPairs() {
        count2 = 0;
        cursorY = 6;

        for (int i = 0; i < 4; i++) {
            sortRow(i);
        }

        itemStates[0] = dataRows[0][0];
        itemStates[1] = dataRows[0][1];
        itemStates[2] = dataRows[1][0];
        itemStates[3] = dataRows[1][1];
        itemStates[4] = dataRows[2][0];
        itemStates[5] = dataRows[2][1];
        itemStates[6] = dataRows[3][0];
        itemStates[7] = dataRows[3][1];

        pairs = new int[24][2];
        pairs[0][0] = itemStates[7];
        pairs[0][1] = itemStates[0];
        pairs[1][0] = itemStates[1];
        pairs[1][1] = itemStates[2];
        pairs[2][0] = itemStates[7];
        pairs[2][1] = itemStates[4];
        pairs[3][0] = itemStates[6];
        pairs[3][1] = itemStates[5];
        pairs[4][0] = itemStates[0];
        pairs[4][1] = itemStates[3];
        pairs[5][0] = itemStates[7];
        pairs[5][1] = itemStates[2];
        pairs[6][0] = itemStates[3];
        pairs[6][1] = itemStates[4];
        pairs[7][0] = itemStates[6];
        pairs[7][1] = itemStates[1];
        pairs[8][0] = itemStates[5];
        pairs[8][1] = itemStates[2];
        pairs[9][0] = itemStates[3];
        pairs[9][1] = itemStates[1];
        pairs[10][0] = itemStates[0];
        pairs[10][1] = itemStates[5];
        pairs[11][0] = itemStates[6];
        pairs[11][1] = itemStates[4];
        pairs[12][0] = itemStates[7];
        pairs[12][1] = itemStates[1];
        pairs[13][0] = itemStates[5];
        pairs[13][1] = itemStates[3];
        pairs[14][0] = itemStates[2];
        pairs[14][1] = itemStates[4];
        pairs[15][0] = itemStates[0];
        pairs[15][1] = itemStates[6];
        pairs[16][0] = itemStates[1];
        pairs[16][1] = itemStates[4];
        pairs[17][0] = itemStates[3];
        pairs[17][1] = itemStates[6];
        pairs[18][0] = itemStates[0];
        pairs[18][1] = itemStates[2];
        pairs[19][0] = itemStates[1];
        pairs[19][1] = itemStates[5];
        pairs[20][0] = itemStates[6];
        pairs[20][1] = itemStates[2];
        pairs[21][0] = itemStates[7];
        pairs[21][1] = itemStates[3];
        pairs[22][0] = itemStates[0];
        pairs[22][1] = itemStates[4];
        pairs[23][0] = itemStates[7];
        pairs[23][1] = itemStates[5];
    }

    public static void buildQuad() {
        count2 = 0;

        if (assistEnabled) {
            sortRing();
            cursorY = 1;
            columns = 2;
            quad = new int[(columns * 2)];
            hand = new int[4];
            hand[0] = itemStates[0];
            hand[1] = itemStates[1];
            hand[2] = itemStates[2];
            hand[3] = itemStates[3];
        } else {
            for (int i = 0; i < 4; i++) {
                sortRow(i);
            }
            cursorY = 1;
            columns = 2;
            quad = new int[(columns * 2)];
            hand = new int[4];
            if (cellSize == 8) {
                hand[0] = dataRows[0][0];
                hand[1] = dataRows[0][1];
                hand[2] = dataRows[1][0];
                hand[3] = dataRows[1][1];
            } else {
                hand[0] = dataRows[0][0];
                hand[1] = dataRows[1][0];
                hand[2] = dataRows[2][0];
                hand[3] = dataRows[3][0];
            }
        }
        sortHand();
        quad[0] = hand[0];
        quad[1] = hand[3];
        quad[2] = hand[1];
        quad[3] = hand[2];
    }

    public static boolean isTargetPlaced() {
        switch (mode) {
            case 1:
                for (int j = 0; j < 8; j++) {
                    if (itemStates[j] == bank) {
                        return true;
                    }
                }
                break;
            case 2:
                if (hand[0] == bank || hand[1] == bank || hand[2] == bank || hand[3] == bank) {
                    return true;
                }
                break;
            case 3:
                if (bounds[0] == bank || bounds[1] == bank) {
                    return true;
                }
                break;
            default:
                if (mode <= 3) {
                    return true;
                }
                if (bounds[0] == bank || bounds[1] == bank) {
                    return true;
                }
                break;
        }

        return false;
    }

    public static void pickBest() {
        cursorY = 1;

        if (cellSize == 3 || cellSize == 4) {
            for (int j = 0; j < 4; j++) {
                sortRow(j);
            }
            bounds[0] = dataRows[dataBytes[bank] - 1][0];
            bounds[1] = dataRows[dataBytes[bank] - 1][1];
        } else {
            boolean unsorted;
            do {
                unsorted = false;
                for (int k = 0; k < 3; k++) {
                    if (stats[hand[k]][4] < stats[hand[k + 1]][4]) {
                        unsorted = true;
                        int swap = hand[k];
                        hand[k] = hand[k + 1];
                        hand[k + 1] = swap;
                    }
                }
            } while (unsorted);
            bounds[0] = hand[0];
            bounds[1] = hand[1];
        }
    }

    private static void sortRow(int row) {
        int count;

        if (cellSize == 3 || cellSize == 12) {
            count = 2;
        } else {
            count = 3;
        }

        try {
            boolean reorder;
            do {
                reorder = false;
                for (int i = 0; i < count; i++) {
                    int scoreA = stats[dataRows[row][i]][4];
                    int scoreB = stats[dataRows[row][i + 1]][4];
                    if (scoreA < scoreB || scoreA == scoreB && stats[dataRows[row][i]][5] < stats[dataRows[row][i + 1]][5]) {
                        reorder = true;
                        byte tmp = dataRows[row][i];
                        dataRows[row][i] = dataRows[row][i + 1];
                        dataRows[row][i + 1] = tmp;
                    }
                }
            } while (reorder);
        } catch (Exception e) {
            return;
        }
    }

    private static void sortHand() {

        try {
            while (true) {
                boolean reorder = false;
                for (int i = 0; i < 3; i++) {
                    int scoreA = stats[hand[i]][4];
                    int scoreB = stats[hand[i + 1]][4];
                    if (scoreA < scoreB || scoreA == scoreB && stats[hand[i]][5] < stats[hand[i + 1]][5]) {
                        reorder = true;
                        int tmp = hand[i];
                        hand[i] = hand[i + 1];
                        hand[i + 1] = tmp;
                    }
                }
                if (!reorder) {
                    return;
                }
            }
        } catch (Exception ignored) {
        }
    }

    private static void sortRing() {

        try {
            boolean reorder;
            do {
                reorder = false;
                for (int i = 0; i < 7; i++) {
                    int scoreA = stats[itemStates[i]][4];
                    int scoreB = stats[itemStates[i + 1]][4];
                    if (scoreA < scoreB || scoreA == scoreB && stats[itemStates[i]][5] < stats[itemStates[i + 1]][5]) {
                        reorder = true;
                        int tmp = itemStates[i];
                        itemStates[i] = itemStates[i + 1];
                        itemStates[i + 1] = tmp;
                    }
                }
            } while (reorder);
        } catch (Exception ignored) {
        }
    }

    private static void buildLines() {
        int lineWidth = 4;
        int startY2;
        count2 = 0;

        if (cellSize == 3 || cellSize == 12) {
            lineWidth = 3;
            pairCount = 3;
            startY2 = 2;
        } else {
            startY2 = 3;
            pairCount = 6;
        }

        cursorY = startY2;
        lines = new int[4][pairCount * 2];
        pairs = new int[24][2];
        columns = 2;
        quad = new int[(columns * 2)];
        hand = new int[4];
        itemStates = new int[8];

        for (int row = 0; row < 4; row++) {
            if (lineWidth == 3) {
                lines[row][0] = dataRows[row][0];
                lines[row][1] = dataRows[row][1];
                lines[row][2] = dataRows[row][1];
                lines[row][3] = dataRows[row][2];
                lines[row][4] = dataRows[row][0];
                lines[row][5] = dataRows[row][2];
            } else {
                lines[row][0] = dataRows[row][0];
                lines[row][1] = dataRows[row][1];
                lines[row][2] = dataRows[row][2];
                lines[row][3] = dataRows[row][3];
                lines[row][4] = dataRows[row][0];
                lines[row][5] = dataRows[row][2];
                lines[row][6] = dataRows[row][1];
                lines[row][7] = dataRows[row][3];
                lines[row][8] = dataRows[row][0];
                lines[row][9] = dataRows[row][3];
                lines[row][10] = dataRows[row][1];
                lines[row][11] = dataRows[row][2];
            }
        }
    }

    public static void processLines(int bound) {
        for (int row = 0; row < 4; row++) {
            if (cellSize == 3 || cellSize == 12) {
                if (count2 == 0 && bound == 0) {
                    for (int col = 0; col < pairCount * 2; col += 2) {
                        int lineFrom = lines[row][col];
                        int lineTo = lines[row][col + 1];
                        // Skip if either entry == bank
                        if (lineFrom != bank && lineTo != bank) {
                            connect(lineFrom, lineTo);
                        }
                    }
                }
            } else {
                int lineFrom = lines[row][bound * 4];
                int lineTo = lines[row][bound * 4 + 1];
                // Skip if either entry == bank
                if (lineFrom != bank && lineTo != bank) {
                    connect(lineFrom, lineTo);
                }

                lineFrom = lines[row][bound * 4 + 2];
                lineTo = lines[row][bound * 4 + 3];
                if (lineFrom != bank && lineTo != bank) {
                    connect(lineFrom, lineTo);
                }
            }
        }
    }

    public static void applyPairs() {
        if (count2 == 0) {
            for (int row = 0; row < 24; row++) {
                int lineFrom = pairs[row][0];
                int lineTo = pairs[row][1];
                if (lineFrom != bank && lineTo != bank) {
                    connect(lineFrom, lineTo);
                }
            }
        }
    }

    public static void applyQuad() {
        int lineFrom = quad[0];
        int lineTo = quad[1];
        // Skip if either entry == bank
        if (lineFrom != bank && lineTo != bank) {
            connect(lineFrom, lineTo);
        }
        lineFrom = quad[2];
        lineTo = quad[3];
        if (lineFrom != bank && lineTo != bank) {
            connect(lineFrom, lineTo);
        }
    }

    private static void connect(int lineFrom, int lineTo) {
        int nextBit = Game.random(2);
        stats[lineFrom][0]++;
        stats[lineTo][0]++;
        stats[lineFrom][8] += budget << 8;
        stats[lineTo][8] += budget << 8;

        // Result entries pack the runs from bit 17 up and the overs in bits 8-15
        if (nextBit == 0) {
            stats[lineFrom][1] |= (1 << lineTo);
            stats[lineFrom][4] += 2;
            stats[lineTo][2] |= (1 << lineFrom);

            int stored = Game.random(10, 216);
            stats[lineFrom][7] += stored;
            stats[lineFrom][(9 + lineTo)] = ((stored << 17) | ((budget & 0xff) << 8));

            stored = Game.random(5, stored - 1);
            stats[lineTo][7] += stored;
            stats[lineTo][(9 + lineFrom)] = ((stored << 17) | ((budget & 0xff) << 8));
        } else {
            stats[lineTo][1] |= (1 << lineFrom);
            stats[lineTo][4] += 2;
            stats[lineFrom][2] |= (1 << lineTo);

            int stored = Game.random(10, 216);
            stats[lineTo][7] += stored;
            stats[lineTo][(9 + lineFrom)] = ((stored << 17) | ((budget & 0xff) << 8));

            stored = Game.random(5, stored - 1);
            stats[lineFrom][7] += stored;
            stats[lineFrom][(9 + lineTo)] = ((stored << 17) | ((budget & 0xff) << 8));
        }
    }

    private static int adjustIndex(int input, int index) {
        if (Game.displayMode == 3 && activeItem2 == 10) {
            if (GameScreen2.cellSprites[0][input] == GameScreen2.currentCell) {
                if (input > index) {
                    input++;
                } else if (input < index) {
                    input--;
                }
                if (input < 0 && index == 1) {
                    input = (frameCount - 1);
                } else if (input > (frameCount - 1) && index == (frameCount - 2)) {
                    input = 0;
                } else if (input < 0 && index == (frameCount - 1)) {
                    input = 1;
                } else if (input > (frameCount - 1) && index == 0) {
                    input = (frameCount - 2);
                }
            }
        }
        return input;
    }
}

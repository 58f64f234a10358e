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
    public static int rank;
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
    public static int[] itemSizes;
    public static int moveCount = 0;
    public static int levelCounter = 0;
    public static byte alignX;
    public static byte alignY;
    public static byte opponentSide;
    public static byte lastSide;
    public static byte bank;
    public static byte awaySide;
    public static boolean hasPrevious = false;
    public static byte[] paletteData;
    public static byte difficulty;
    public static byte lockState;
    public static boolean autoPlay;
    public static byte roundState;
    public static byte cellSize;
    public static byte cellStep;
    public static byte activeLayer;
    public static boolean allowUndo;
    public static boolean bonusEnabled;
    public static int[] order;
    public static int actionCount;
    public static boolean enabled = true;
    public static boolean sfxEnabled = true;
    public static boolean fastMode = true;
    private static int lastKey = -1;
    public static Game display;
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
    public static int currentIndex;
    public static int frameCount;
    public static int bonusCount;
    public static int[] globals;
    public static int[] locals;
    private static byte[] flags;
    public static int scrollOffset;
    public static int scrollLimit;
    private static boolean inLoop;
    private static int loopStart;
    private static int lastPos;
    public static int currentAnimation;
    private static int[] timers = new int[10];
    private static int[] itemCodes = new int[8];
    private static Image atlasImage;
    private static int progressOffset;
    private static byte[] charMap;
    public static boolean keyHeld;
    public static byte firstIndex;
    private static byte pendingState;
    private static boolean toggled;
    private static int toggleCounter;

    static {
        int[][] is = {{-16384, -1}, {-1, -1}, {-1, -1}};
        charMap = new byte[]{65, 24, 65, 30, 65, 18, 65, 12, 65, 6, 0, 0, 0, 0, -57, 0, 69, 24, 69, 30, 69, 18, 69, 6, 73, 24, 73, 30, 73, 18, 73, 6, 0, 0, -47, 0, 79, 24, 79, 30, 79, 18, 79, 12, 79, 6, 0, 0, 0, 0, 85, 24, 85, 30, 85, 18, 85, 6, 0, 0, 0, 0, -33, 0, 97, 24, 97, 30, 97, 18, 97, 12, 97, 6, 0, 0, 0, 0, -57, 0, 101, 24, 101, 30, 101, 18, 101, 6, 105, 24, 105, 30, 105, 18, 105, 6, 0, 0, -47, 0, 111, 24, 111, 30, 111, 18, 111, 12, 79, 6, 0, 0, 0, 0, 117, 24, 117, 30, 117, 18, 117, 6, 0, 0, 0, 0, -33, 0};
        toggled = false;
        toggleCounter = 0;
    }

    public static void init(Game game) {
        display = game;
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
                    flags = new byte[256];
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
                    int slots = 3;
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
                    int size;
                    decodeBuffer = new byte[size = (glyphInfo[8] & 0xff | (glyphInfo[9] & 0xff) << 8) - (glyphInfo[6] & 0xff | (glyphInfo[7] & 0xff) << 8)];
                    int modeValue = applyMode(animationId, extra);
                    step = 22;
                    if (modeValue <= 0) {
                        modeValue = glyphInfo[16] & 0xff;
                    }
                    step = 23;
                    setAnimation(modeValue);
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
        images = (Image[][]) null;
        glyphMaps = (byte[][]) null;
        frameStrides = null;
        glyphInfo = null;
        stringBuffer = null;
        decodeBuffer = null;
        labelBuffer = null;
        labelOffsets = null;
        locals = null;
        flags = null;
        compressedStrings = (byte[][]) null;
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
        stepAnimation(result);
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
                        Game.drawBackground(g, 0);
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
        int v2 = result;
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
}

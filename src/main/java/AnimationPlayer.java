import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimationPlayer {

    public static boolean autoBowl = false;
    public static boolean newMatch = true;
    public static boolean resumingTournament = false;
    public static int noticeKind;
    private static int tipIndex = -1;
    public static boolean tossWon;
    public static int speed = 4;
    public static int timeoutMs = 4000;
    public static int cursor;
    public static int elapsedTicks;
    public static int offsetX;
    public static int offsetY;
    public static int lastIndex = -1;
    public static int counter;
    private static boolean menuThemeLoaded = false;
    public static int stageMatchesPlayed = 0;
    public static int stageMatchCount = 0;
    public static int groupMatchCount;
    public static int semiFinalCount = 2;
    public static int variant;
    public static byte tournamentStage = 0;
    public static final int[] playerNameIds = {644, 392, 464, 482, 572, 608, 554, 626, 446, 428, 500, 590, 410, 518, 536, 662};
    public static byte[] teamGroup;
    public static byte[][] groupTeams;
    public static int[][] groupFixtures;
    public static int[][] superEightFixtures;
    public static int[] semiFinalFixtures;
    public static int[] semiFinalists;
    public static int[] superEightTeams;
    public static int[] finalists = {0, 0};
    public static int[][] standings;
    public static int[] savedValues;
    public static int moveCount = 0;
    public static int roundCount = 0;
    public static byte backgroundIndex;
    public static byte userBatting;
    public static byte bowlingTeam;
    public static byte battingTeam;
    public static byte userTeam;
    public static byte opponentTeam;
    public static boolean choosingOpponent = false;
    public static byte[] playerData;
    public static byte skillLevel;
    public static byte gameType;
    public static boolean superEightEnabled;
    public static byte oversPerInnings;
    public static byte teamCount;
    public static byte groupCount;
    public static byte limit;
    public static boolean hintsEnabled;
    public static boolean powerplaysEnabled;
    public static int[] battingOrder;
    public static int blinkTime;
    public static boolean enabled = true;
    public static boolean sfxEnabled = true;
    public static boolean fastMode = true;
    private static int confirmTime = -1;
    public static Game gameCanvas;
    private static Random random;
    public static boolean wonWorldCup = false;
    public static int languageIndex = -1;
    public static byte favouriteTeam = 0;
    public static int changed;
    public static int menuSet;
    private static StringBuffer nameBuffer;
    private static StringBuffer valueBuffer;
    private static byte[] menuData;
    private static int readPos;
    private static int dataPos;
    private static int templateTableOffset;
    private static int chunkStart;
    private static int chunkEnd;
    private static int headerOffset;
    private static byte[] decodeBuffer;
    private static int[] softKeyTexts = new int[2];
    public static char[] stringBuffer;
    public static Graphics graphics;
    private static Image[][] images;
    private static byte[][] glyphMaps;
    private static byte[] frameStrides;
    private static Image overlayImage;
    public static char[] labelBuffer;
    private static byte[][] compressedStrings;
    private static int[] lineLengths;
    private static int wrappedTextKey;
    public static int lineCount;
    public static int currentIndex;
    public static int selectableCount;
    public static int linesPerPage;
    public static int[] globals;
    public static int[] locals;
    private static byte[] varFlags;
    public static int scrollOffset;
    public static int scrollLimit;
    private static boolean inSelectedEntry;
    private static int selectedEntryPos;
    private static int previousScreen;
    public static int currentScreen;
    private static int enteredFrom;
    private static int[] scrollers = new int[10];
    private static int[] commandRect = new int[8];
    private static Image atlasImage;
    private static int progressOffset;
	private static int color;
    private static byte[] charMap;
    public static boolean swapPending;
    public static byte swapFirst;
    private static byte swapSecond;
    private static boolean wrappedToFirst;
    private static boolean toggled;
    private static int toggleCounter;

    static {
        int[][] is = {{-16384, -1}, {-1, -1}, {-1, -1}};
        charMap = new byte[]{65, 24, 65, 30, 65, 18, 65, 12, 65, 6, 0, 0, 0, 0, -57, 0, 69, 24, 69, 30, 69, 18, 69, 6, 73, 24, 73, 30, 73, 18, 73, 6, 0, 0, -47, 0, 79, 24, 79, 30, 79, 18, 79, 12, 79, 6, 0, 0, 0, 0, 85, 24, 85, 30, 85, 18, 85, 6, 0, 0, 0, 0, -33, 0, 97, 24, 97, 30, 97, 18, 97, 12, 97, 6, 0, 0, 0, 0, -57, 0, 101, 24, 101, 30, 101, 18, 101, 6, 105, 24, 105, 30, 105, 18, 105, 6, 0, 0, -47, 0, 111, 24, 111, 30, 111, 18, 111, 12, 79, 6, 0, 0, 0, 0, 117, 24, 117, 30, 117, 18, 117, 6, 0, 0, 0, 0, -33, 0};
        toggled = false;
        toggleCounter = 0;
    }

    public static void init(Game game) {
        gameCanvas = game;
        random = new Random();
        nameBuffer = new StringBuffer(32);
        valueBuffer = new StringBuffer(32);
        atlasImage = Image.createImage(240, 20);
        atlasImage.getGraphics();
        globals = new int[256];
        for (int idx = 0; idx < 256; idx++) {
            globals[idx] = 0;
        }
        teamGroup = new byte[16];
        groupTeams = new byte[4][4];
        superEightTeams = new int[8];
        for (int idx = 0; idx < 16; idx++) {
            teamGroup[idx] = -1;
        }
        for (int idx = 0; idx < 4; idx++) {
            for (int col = 0; col < 4; col++) {
                groupTeams[idx][col] = -1;
            }
            superEightTeams[idx] = -1;
            superEightTeams[idx + 4] = -1;
        }
        Game.loadLanguage("/lang.dat");
    }

    public static void loadMenu(int animationType, int stage, int startScreen) {
        int step = 0;
        try {
            switch (stage) {
                case 0: {
                    step = 1;
                    menuSet = animationType;
                    labelBuffer = new char[128];
                    lineLengths = new int[200];
                    locals = new int[256];
                    varFlags = new byte[256];
                    compressedStrings = new byte[1][128];
                    step = 2;
                    int resId;
                    switch (menuSet) {
                        case 1:
                            resId = 65598;
                            menuData = ResourceLoader.getResource(resId);
                            break;
                        case 2:
                            resId = 65599;
                            menuData = ResourceLoader.getResource(resId);
                            break;
                        case 3:
                            resId = 65600;
                            menuData = ResourceLoader.getResource(resId);
                            break;
                        default:
                            break;
                    }
                    step = 4;
                    if (wonWorldCup) {
                        nameBuffer.setLength(0);
                    } else {
                        step = 5;
                    }
                    step = 7;
                    stringBuffer = new char[4500];
                    readPos = menuData[12] & 0xff | (menuData[13] & 0xff) << 8;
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
                    decodeBuffer = new byte[(menuData[8] & 0xff | (menuData[9] & 0xff) << 8) - (menuData[6] & 0xff | (menuData[7] & 0xff) << 8)];
                    int modeValue = loadMenuTheme(menuSet, startScreen);
                    step = 22;
                    if (modeValue <= 0) {
                        modeValue = menuData[16] & 0xff;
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
        menuData = null;
        stringBuffer = null;
        decodeBuffer = null;
        labelBuffer = null;
        lineLengths = null;
        locals = null;
        varFlags = null;
        compressedStrings = null;
        ResourceLoader.runGc();
    }

    public static void handleGameKeys(int flagBits) {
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
        handleMenuKeys(result);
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
                    if (menuSet == 2 || menuSet == 1) {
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
                    if (visible && menuSet != 3 && Game.state != 3) {
                        drawSoftKeys(colorIndex, style, itemIndex, position);
                    }
                    status = "trace 8";
                    if (overlayImage != null && (scrollers[7] > 0 || linesPerPage != 0)) {
                        graphics.setClip(0, 0, 240, 320);
                        graphics.drawImage(overlayImage, 120, 320, 33);
                    }
                }
            }
        } catch (Exception ex) {
            new StringBuffer().append("Ex in XMLMenuSystem.draw: ").append(status).append(" : ").append(ex.toString()).toString();
        }
    }

    public static void drawSoftKeys(int font, int palette, int itemIndex, int position) {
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
            len = expandString(stringBuffer, 0, softKeyTexts[1], 0);
            drawText(position & 0xF, 320 - (position >> 4), font, stringBuffer, 0, len, palette, 36);
            len = expandString(stringBuffer, 0, softKeyTexts[0], 0);
        } else {
            len = expandString(stringBuffer, 0, softKeyTexts[0], 0);
            drawText(position & 0xF, 320 - (position >> 4), font, stringBuffer, 0, len, palette, 36);
            len = expandString(stringBuffer, 0, softKeyTexts[1], 0);
        }
        drawText(240 - (position & 0xF), 320 - (position >> 4), font, stringBuffer, 0, len, palette, 40);
    }

    public static void drawLabel(Graphics g, int x, int y, int font, int palette, int textId, int textIndex, int anchor) {
        graphics = g;
        int len = expandString(stringBuffer, 0, textId, textIndex);
        drawText(x, y, font, stringBuffer, 0, len, palette, anchor);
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
                int frameW = data[i * 4 + 0] & 0xff;
                int frameH = data[i * 4 + 1] & 0xff;
                int srcX = data[i * 4 + 2] & 0xff;
                int srcY = data[i * 4 + 3] & 0xff;
                if (frameW <= 0 || frameH <= 0 || srcX + frameW > maxW || srcY + frameH > maxH) {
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
        int value = menuData[dataPos] & 0xff;
        ++dataPos;
        return value;
    }

    private static int readParamShort() {
        int value = menuData[dataPos] & 0xff;
        value |= (menuData[dataPos + 1] & 0xff) << 8;
        dataPos += 2;
        return value;
    }

    private static int readParamInt() {
        int value = menuData[dataPos] & 0xff;
        value |= (menuData[dataPos + 1] & 0xff) << 8;
        value |= (menuData[dataPos + 2] & 0xff) << 16;
        value |= (menuData[dataPos + 3] & 0xff) << 24;
        dataPos += 4;
        return value;
    }

    private static int readByte() {
        int value = menuData[readPos] & 0xff;
        readPos++;
        return value;
    }

    private static int readShort() {
        int value = menuData[readPos] & 0xff;
        value |= (menuData[readPos + 1] & 0xff) << 8;
        readPos += 2;
        return value;
    }

    private static int readInt() {
        int value = menuData[readPos] & 0xff;
        value |= (menuData[readPos + 1] & 0xff) << 8;
        value |= (menuData[readPos + 2] & 0xff) << 16;
        value |= (menuData[readPos + 3] & 0xff) << 24;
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
        final byte spacing = AnimationPlayer.menuData[AnimationPlayer.chunkEnd + font * 6 + 3];
        final byte[] glyphs = AnimationPlayer.glyphMaps[AnimationPlayer.menuData[AnimationPlayer.chunkEnd + font * 6 + 0] & 0xFF];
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
        final int fontHeight = AnimationPlayer.menuData[AnimationPlayer.chunkEnd + font * 6 + 2] & 0xFF;
        final byte spacing = AnimationPlayer.menuData[AnimationPlayer.chunkEnd + font * 6 + 3];
        final int imageIndex = ((AnimationPlayer.menuData[AnimationPlayer.chunkEnd + font * 6 + 5] & 0xFF) != 255) ? palette : 0;
        final Image image = AnimationPlayer.images[AnimationPlayer.menuData[AnimationPlayer.chunkEnd + font * 6 + 0] & 0xFF][imageIndex];
        final byte[] glyphs;
        if ((glyphs = AnimationPlayer.glyphMaps[AnimationPlayer.menuData[AnimationPlayer.chunkEnd + font * 6 + 0] & 0xFF]) == null) {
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
        AnimationPlayer.linesPerPage = maxHeight / ((AnimationPlayer.menuData[AnimationPlayer.chunkEnd + font * 6 + 1] & 0xFF) + AnimationPlayer.menuData[AnimationPlayer.chunkEnd + font * 6 + 4]);
        AnimationPlayer.linesPerPage -= 2;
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
                AnimationPlayer.lineLengths[lines] = breakAt - lineStart + 1;
                if (c == '\\') {
                    AnimationPlayer.lineLengths[lines] |= 0x10000;
                }
                lineStart = breakAt + 1;
                j = breakAt;
                ++lines;
                breakAt = -1;
                mustBreak = 0;
            }
        }
        if (length - lineStart > 0) {
            AnimationPlayer.lineLengths[lines] = length - lineStart;
            ++lines;
        }
        AnimationPlayer.lineCount = lines;
    }
    
    private static void drawWrappedLines(int firstLine, int x, int y, final int font, final char[] text, int start, final int palette, final int reserved, final int anchor) {
        int i = 0;
        final int lineHeight = (AnimationPlayer.menuData[AnimationPlayer.chunkEnd + font * 6 + 1] & 0xFF) + AnimationPlayer.menuData[AnimationPlayer.chunkEnd + font * 6 + 4];
        while (i < AnimationPlayer.lineCount) {
            int lineLength;
            if (((lineLength = AnimationPlayer.lineLengths[i]) & 0x10000) != 0x0) {
                // lines ended by '\\' do not draw the break character
                lineLength = ((lineLength & 0xFFFF) - 1);
            }
            if (i >= firstLine && i < firstLine + AnimationPlayer.linesPerPage) {
                drawText(x, y, font, text, start, lineLength, palette, anchor);
                y += lineHeight;
            }
            start += (AnimationPlayer.lineLengths[i] & 0xFFFF);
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
                if (AnimationPlayer.wrappedTextKey != cell * 65536 + ((decodeBuffer[cell + 4] & 0xFF) << 8 | decodeBuffer[cell + 5] & 0xFF)) {
                    AnimationPlayer.wrappedTextKey = cell * 65536 + ((decodeBuffer[cell + 4] & 0xFF) << 8 | decodeBuffer[cell + 5] & 0xFF);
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
		System.arraycopy(menuData, chunkStart, decodeBuffer, 0, chunkEnd - chunkStart);
	}

	// Patches bytes of the decode buffer; values come from the stream or from a local variable.
	private static void applyPatches(boolean write) {
		int groups = readByte();

		for (int g = 0; g < groups; g++) {
			int tableIdx = readByte();
			int patchOffset = readByte() + 1;
			int dest = (decodeBuffer[(tableIdx << 1) + 0] & 0xff) | ((decodeBuffer[(tableIdx << 1) + 1] & 0xff) << 8);
			dest += patchOffset;

			int header = readByte();
			int varIndex = 0;
			if ((header & 0x80) != 0) {
				varIndex = readByte();
			}

			for (int bit = 0; bit < (header & 0x07); bit++) {
				int value;
				if ((header & 0x80) != 0) {
					value = (locals[varIndex] >> ((((header & 0x07) - 1 - bit)) * 8)) & 0xFF;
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
		int[] vals = commandRect;
		int imageId;
		int drawMode, childCount, header = readByte();

		for (int j = 0; j < 4; j++) {
			vals[j] = readShort();
		}

		if ((flags & 0x01) != 0) {
			flags = 0;
			vals[0] -= scrollers[(1)];
			vals[1] -= scrollers[(6)];
			if (scrollers[(7)] > 0 && (vals[1] < 0 || vals[1] >= scrollers[(8)])) {
				flags = 0x02;
			}
		}

		vals[0] += offX;
		vals[1] += offY;

		int x = vals[0], y = vals[1];

		int selectedItem;

		if ((header & 0x03) < 0x02) {
			selectedItem = 0xFF;
			imageId = 0xFF;
			childCount = readByte();
			if ((header & 0x80) != 0) {
				imageId = readByte();
			}
			if ((header & 0x40) != 0) {
				selectedItem = readByte();
			}
			if (inSelectedEntry && selectedItem != 0xFF) {
				imageId = selectedItem;
			}
			if ((header & 0x20) != 0) {
				readByte();
				flags = 0x01;
			}
			if ((header & 0x10) != 0) {
				x -= scrollers[(1)];
			}

			System.arraycopy(vals, 0, vals, 4, 4);

			drawMode = 0;
		} else {
			// Type 3 runs a shared frame after patching the decode buffer.
			if ((header & 0x03) == 0x03) {
				int refIdx = readByte();
				copyChunk();
				applyPatches(true);
				boolean doDraw = true;

				if ((header & 0x80) != 0) {
					if (selectableCount == 0 || currentIndex == index) {
						inSelectedEntry = true;
						selectedEntryPos = readPos;
					}
					readPos += 4;
					int skip = readByte();
					readPos += skip;

					if (selectableCount > 0 && index >= selectableCount) {
						doDraw = false;
					}
					index++;
				}

				int savedPos = readPos;
				readPos = (menuData[templateTableOffset + refIdx * 2 + 0] & 0xff) | ((menuData[templateTableOffset + refIdx * 2 + 1] & 0xff) << 8);

				readByte();
				applyPatches(inSelectedEntry);

				if (doDraw) {
					runCommand(index, flags, x, y);
				}

				inSelectedEntry = false;
				copyChunk();
				readPos = savedPos;
				return index;
			}
			imageId = readByte();
			drawMode = readByte();
			childCount = 0;
		}

		if (imageId != 0xFF && (flags & 0x02) == 0) {
			drawItem((decodeBuffer[(imageId << 1) + 0] & 0xff) | ((decodeBuffer[(imageId << 1) + 1] & 0xff) << 8),
					drawMode != 2, vals[0], vals[1], vals[2], vals[3], drawMode & 0x03);
		}
		for (int r = 0; r < childCount; r++) {
			index = runCommand(index, flags, x, y);
		}
		return index;
	}

	// Copies variables between the screen's locals and the globals, or initialises the locals.
	private static void syncLocals(boolean toGlobals) {
		if (headerOffset >= 0) {
			int savedPos = readPos;
			readPos = headerOffset;

			readPos += 7;
			int entries = readByte() / 6;

			for (int entry = 0; entry < entries; entry++) {
				int varIndex = readByte();
				int flags = readByte();
				varFlags[varIndex] = (byte) flags;

				int raw = readInt();

				if ((flags & 0x40) != 0) {
					if (toGlobals) {
						globals[raw] = locals[varIndex];
					} else {
						locals[varIndex] = globals[raw];
					}
				} else if (!toGlobals) {
					locals[varIndex] = raw;
				}
			}

			readPos = savedPos;
		}
	}

	public static void setSoftKeys(int leftTextId, int rightTextId) {
		softKeyTexts[0] = leftTextId;
		softKeyTexts[1] = rightTextId;
	}

	public static void openScreen(int screen) {
		leaveScreen(menuSet, currentScreen);
		scrollOffset = 0;
		linesPerPage = 0;
		currentIndex = 0;
		inSelectedEntry = false;
		selectedEntryPos = -1;
		wrappedTextKey = -1;
		currentScreen = screen;
		changed = 1;
		templateTableOffset = menuData[4] & 0xff | (menuData[5] & 0xff) << 8;
		chunkStart = menuData[6] & 0xff | (menuData[7] & 0xff) << 8;
		chunkEnd = menuData[8] & 0xff | (menuData[9] & 0xff) << 8;
		dataPos = menuData[2] & 0xff | (menuData[3] & 0xff) << 8;
		if (currentScreen < (menuData[dataPos] & 0xff)) {
			dataPos++;
			dataPos = headerOffset = menuData[dataPos + currentScreen * 2 + 0] & 0xff | (menuData[dataPos + currentScreen * 2 + 1] & 0xff) << 8;
			dataPos += 6;
			selectableCount = readParamByte();
			int skip = readParamByte();
			dataPos += skip;
			dataPos += 2;
			setSoftKeys(menuData[headerOffset + 2], menuData[headerOffset + 3]);
			// Two scrollers of five slots each: position, value, maximum, extra, table offset.
			int scroller = 0;
			int base = 0;
			while (scroller < 2) {
				scrollers[base + 0] = 0;
				scrollers[base + 1] = 0;
				scrollers[base + 2] = -1;
				int size;
				if ((size = readParamByte()) > 0) {
					scrollers[base + 2] = readParamByte();
					scrollers[base + 3] = readParamShort();
					scrollers[base + 4] = dataPos;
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
		enterScreen(menuSet, currentScreen);
		syncLocals(false);
	}

	private static int handleMenuKeys(int keys) {
		if (selectedEntryPos > 0) {
			dataPos = selectedEntryPos;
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
						syncLocals(true);
						// falls through
					case 1:
						previousScreen = currentScreen;
						nextScreen = target;
						break;
					case 2:
						syncLocals(true);
						nextScreen = previousScreen;
						break;
					case 3:
						nextScreen = previousScreen;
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
						syncLocals(true);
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
				keys = filterKeys(menuSet, currentScreen, keys, keyFilter);
			}
			keys &= ~handledKeys;
			if (nextScreen >= 0) {
				openScreen(nextScreen);
			}
			if (activate) {
				dispatchEvent(menuSet, activateTarget);
				return keys;
			}
			if (selectableCount != 0) {
				int previous = currentIndex;
				// Signed 6-bit selection steps packed into stepInfo.
				if ((keys & 1) != 0) {
					currentIndex += stepInfo << 14 >> 26;
				}
				if ((keys & 2) != 0) {
					currentIndex += stepInfo << 8 >> 26;
				}
				if ((keys & 4) != 0) {
					currentIndex = currentIndex <= 0 ? selectableCount - 1 : currentIndex + (stepInfo << 26 >> 26);
				}
				if ((keys & 8) != 0) {
					currentIndex = currentIndex >= selectableCount - 1 ? 0 : currentIndex + (stepInfo << 20 >> 26);
				}
				currentIndex = skipLastOverBowler(currentIndex, previous);
				if (scrollers[7] > 0) {
					int itemY = menuData[scrollers[9] + currentIndex * 2 + 0] & 0xff | (menuData[scrollers[9] + currentIndex * 2 + 1] & 0xff) << 8;
					while (itemY < scrollers[6] && scrollers[5] > 0) {
						scrollers[5]--;
						scrollers[6] = menuData[scrollers[9] + scrollers[5] * 2 + 0] & 0xff | (menuData[scrollers[9] + scrollers[5] * 2 + 1] & 0xff) << 8;
					}
					while (itemY > scrollers[6] + scrollers[8] && scrollers[5] < scrollers[7]) {
						scrollers[5]++;
						scrollers[6] = menuData[scrollers[9] + scrollers[5] * 2 + 0] & 0xff | (menuData[scrollers[9] + scrollers[5] * 2 + 1] & 0xff) << 8;
					}
				}
			}
		}
		if (scrollers[7] < 0) {
			if ((keys & 4) != 0) {
				scrollOffset -= linesPerPage;
				if (scrollOffset < 0) {
					scrollOffset = 0;
				}
			}
			if ((keys & 8) != 0 && scrollOffset + linesPerPage < lineCount) {
				scrollOffset += linesPerPage;
			}
		}
		stepScroller(keys, 1, 0);
		if (selectableCount == 0) {
			stepScroller(keys, 4, 5);
		}
		return keys;
	}

	// Moves a scroller down on the key in mask and up on the next key, clamped to its maximum.
	private static void stepScroller(int keys, int mask, int base) {
		if (scrollers[base + 2] > 0) {
			if ((keys & mask) != 0) {
				scrollers[base + 0]--;
				if (scrollers[base + 0] < 0) {
					scrollers[base + 0] = 0;
				}
			}
			if ((keys & (mask + mask)) != 0) {
				scrollers[base + 0]++;
				if (scrollers[base + 0] > scrollers[base + 2]) {
					scrollers[base + 0] = scrollers[base + 2];
				}
			}
			scrollers[base + 1] = menuData[scrollers[base + 4] + scrollers[base + 0] * 2 + 0] & 0xff | (menuData[scrollers[base + 4] + scrollers[base + 0] * 2 + 1] & 0xff) << 8;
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

	private static int loadMenuTheme(int menu, int startScreen) {
		try {
			switch (menu) {
			case 1:
				menuThemeLoaded = false;
				break;
			case 3:
				switch (favouriteTeam - 1) {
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
				images[0][0] = GameScreen2.loadImageFromResources("menu_top.png", "menu_toppal.bin", favouriteTeam);
				ResourceLoader.runGc();
				images[3] = new Image[1];
				images[3][0] = GameScreen2.loadImageFromResources("menu_bar.png", "menu_toppal.bin", favouriteTeam);
				ResourceLoader.runGc();
				images[4] = new Image[1];
				images[4][0] = GameScreen2.loadImageFromResources("select_bar.png", "menu_toppal.bin", favouriteTeam);
				ResourceLoader.runGc();
				images[2] = new Image[1];
				images[2][0] = GameScreen2.loadImageFromResources("menu_mid.png", "menu_toppal.bin", favouriteTeam);
				ResourceLoader.runGc();
				images[1] = new Image[1];
				images[1][0] = GameScreen2.loadImageFromResources("menu_bottom.png", "menu_toppal.bin", favouriteTeam);
				ResourceLoader.runGc();
				images[5] = new Image[1];
				images[5][0] = GameScreen2.loadImageFromResources("menu_small_top.png", "menu_toppal.bin", favouriteTeam);
				ResourceLoader.runGc();
				break;
			default:
				break;
			}
		} catch (Exception exp) {
		} catch (OutOfMemoryError exo) {
		} catch (Error error) {
		}
		return startScreen;
	}

// Menu state: loads the menu images and fills the locals and globals tables for each screen.
static void enterScreen(int menu, int screen)
    {
        switch(menu)
        {
        default:
            break;

        case 1:
            if(!menuThemeLoaded)
            {
                menuThemeLoaded = true;
                switch(favouriteTeam - 1)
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
                images[0][0] = GameScreen2.loadImageFromResources("background.png", "menu_toppal.bin", favouriteTeam);
                ResourceLoader.runGc();
                images[5] = new Image[1];
                images[5][0] = GameScreen2.loadImageFromResources("menu_top.png", "menu_toppal.bin", favouriteTeam);
                ResourceLoader.runGc();
                images[7] = new Image[1];
                images[7][0] = GameScreen2.loadImageFromResources("menu_bar.png", "menu_toppal.bin", favouriteTeam);
                ResourceLoader.runGc();
                images[8] = new Image[1];
                images[8][0] = GameScreen2.loadImageFromResources("select_bar.png", "menu_toppal.bin", favouriteTeam);
                ResourceLoader.runGc();
                images[6] = new Image[1];
                images[6][0] = GameScreen2.loadImageFromResources("menu_mid.png", "menu_toppal.bin", favouriteTeam);
                ResourceLoader.runGc();
                images[3] = new Image[1];
                images[3][0] = GameScreen2.loadImageFromResources("top_bar.png", "menu_toppal.bin", favouriteTeam);
                ResourceLoader.runGc();
                images[10] = new Image[1];
                images[10][0] = GameScreen2.loadImageFromResources("menu_bottom.png", "menu_toppal.bin", favouriteTeam);
                ResourceLoader.runGc();
                images[9] = new Image[1];
                images[9][0] = GameScreen2.loadImageFromResources("menu_small_top.png", "menu_toppal.bin", favouriteTeam);
                images[4] = new Image[1];
                images[4][0] = GameScreen2.loadImageFromResources("stat_bar.png", "menu_toppal.bin", favouriteTeam);
                ResourceLoader.runGc();
            }
            switch(screen)
            {
            default:
                return;

            case 27: // a quick match's result: the pause screen's scores and best players
                enterScreen(3, 20);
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
                locals[100] = playerNameIds[locals[0]];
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
                if(autoBowl)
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
                globals[9] = favouriteTeam - 1;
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
                globals[9] = favouriteTeam - 1;
                globals[12] = 1;
                locals[12] = 1;
                return;

            case 11:
                globals[7] = 6;
                locals[7] = 6;
                locals[4] = 0;
                globals[9] = favouriteTeam - 1;
                locals[12] = 1;
                return;

            case 12:
            {
                locals[32] = 1;
                if(gameType == 1)
                {
                    locals[0] = 0;
                    globals[13] = favouriteTeam - 1;
                } else
                if(gameType == 0)
                {
                    if(choosingOpponent)
                    {
                        locals[0] = 2;
                        // skip the home side's own entry
                        if(globals[13] == userTeam)
                        {
                            globals[13]++;
                            if(globals[13] > 15)
                                globals[13] = 0;
                        }
                    } else
                    {
                        globals[0] = 1;
                        globals[13] = favouriteTeam - 1;
                    }
                }
                int j2 = 0;
                int k2 = 0;
                int l2 = 0;
                for(int player = 0; player < 18; player++)
                {
                    int base = globals[13] * 18 * 8 + player * 8;
                    k2 += (playerData[base + 4] + playerData[base + 5] + playerData[base + 6]) / 3;
                    j2 += ((playerData[base + 0] & 0x7f) + playerData[base + 1] + playerData[base + 2]) / 3;
                    l2 += ((playerData[base + 0] & 0x7f) + playerData[base + 1] + playerData[base + 5]) / 3;
                }

                locals[19] = k2 / 11;
                locals[20] = j2 / 11;
                locals[21] = l2 / 11;
                return;
            }

            case 14:
            {
                for(int group = 0; group < 4; group++)
                    sortGroup(group);

                locals[15] = teamGroup[userTeam] - 1;
                globals[15] = teamGroup[userTeam] - 1;
                if(teamCount != 3 && teamCount != 4)
                    locals[150] = 1;
                else
                    locals[150] = 0;
                if(scrollers[1] <= 0)
                {
                    locals[151] = 0;
                    locals[152] = 1;
                    changed = 1;
                }
                if(scrollers[1] > 0)
                {
                    locals[151] = 1;
                    locals[152] = 0;
                    changed = 1;
                }
                for(int slot = 0; slot < 4; slot++)
                {
                    locals[slot] = groupTeams[teamGroup[userTeam] - 1][slot];
                    if(locals[slot] > -1)
                    {
                        locals[100 + slot] = 1;
                        if((tournamentStage == 1 && stageMatchesPlayed == 0) || tournamentStage == 2 || tournamentStage == 3)
                            locals[200 + slot] = 1;
                        else
                            locals[200 + slot] = 0;
                        locals[10 + slot] = standings[groupTeams[teamGroup[userTeam] - 1][slot]][0];
                        locals[20 + slot] = 0;
                        locals[30 + slot] = 0;
                        // count the set bits of both 16-bit masks
                        for(int j2 = 0; j2 < 16; j2++)
                        {
                            locals[20 + slot] += standings[groupTeams[teamGroup[userTeam] - 1][slot]][1] >> j2 & 1;
                            locals[30 + slot] += standings[groupTeams[teamGroup[userTeam] - 1][slot]][2] >> j2 & 1;
                        }

                        locals[40 + slot] = standings[groupTeams[teamGroup[userTeam] - 1][slot]][3];
                        locals[50 + slot] = standings[groupTeams[teamGroup[userTeam] - 1][slot]][4];
                        locals[60 + slot] = standings[groupTeams[teamGroup[userTeam] - 1][slot]][5] >> 16;
                        int k2 = standings[groupTeams[teamGroup[userTeam] - 1][slot]][5];
                        if(k2 < 0)
                            k2 = -k2;
                        locals[70 + slot] = (1000 * (k2 & 0xffff)) >> 16;
                    } else
                    {
                        locals[100 + slot] = 0;
                        locals[200 + slot] = 0;
                    }
                }
                return;
            }

            case 18:
            {
                if(enteredFrom != 19 && enteredFrom != 20 && (enteredFrom != 21 || wrappedToFirst))
                    locals[1] = 1;
                else
                    locals[1] = 3;
                if(teamCount != 3 && teamCount != 12)
                {
                    int start = (locals[1] - 1) * 4;
                    if(start > 8)
                        start = 0;
                    locals[100] = 1;
                    locals[101] = 1;
                    locals[102] = 0;
                    locals[10] = groupFixtures[0][start + 0];
                    locals[20] = groupFixtures[0][start + 1];
                    locals[11] = groupFixtures[0][start + 2];
                    locals[21] = groupFixtures[0][start + 3];
                } else
                {
                    int start = (locals[1] - 1) * 2;
                    if(start > 4)
                        start = 0;
                    locals[100] = 1;
                    locals[102] = 0;
                    locals[101] = 0;
                    locals[10] = groupFixtures[0][start + 0];
                    locals[20] = groupFixtures[0][start + 1];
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
                if(enteredFrom == 20)
                {
                    locals[210] = 3;
                    first = (locals[210] - 1) * 8;
                }
                if(tournamentStage >= 1)
                {
                    locals[100] = 1;
                    locals[101] = 1;
                    for(int i = 0; i < 8; i++)
                    {
                        locals[i] = superEightFixtures[first + i][0];
                        locals[i + 24] = superEightFixtures[first + i][1];
                    }
                    return;
                }
                locals[100] = 0;
                locals[101] = 1;
                return;
            }

            case 20:
                if(tournamentStage >= 2)
                {
                    locals[100] = 1;
                    locals[101] = 1;
                    locals[1] = semiFinalFixtures[0];
                    locals[2] = semiFinalFixtures[1];
                    locals[3] = semiFinalFixtures[2];
                    locals[4] = semiFinalFixtures[3];
                    return;
                }
                locals[100] = 0;
                locals[101] = 1;
                return;

            case 21:
                if(tournamentStage >= 3)
                {
                    locals[100] = 1;
                    locals[101] = 1;
                } else
                {
                    locals[100] = 0;
                    locals[101] = 0;
                }
                locals[0] = finalists[0];
                locals[1] = finalists[1];
                return;

            case 22:
            {
                // find the opponent of the home side in the current stage
                int opponent = 0;
                int[] rows = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
                switch(tournamentStage)
                {
                case 0:
                {
                    int found = 0;
                    for(int i = 0; i < groupMatchCount * 2; i += 2)
                    {
                        int first = groupFixtures[teamGroup[userTeam] - 1][i];
                        int second = groupFixtures[teamGroup[userTeam] - 1][i + 1];
                        if(first == userTeam || second == userTeam)
                        {
                            rows[found] = i;
                            if(found == stageMatchesPlayed)
                                opponent = first == userTeam ? second : first;
                            found++;
                        }
                    }
                    break;
                }

                case 1:
                    if(teamCount != 3 && teamCount != 4 && teamCount != 8)
                    {
                        int found = 0;
                        for(int i = 0; i < 24; i++)
                        {
                            int first = superEightFixtures[i][0];
                            int second = superEightFixtures[i][1];
                            if(first == userTeam || second == userTeam)
                            {
                                rows[found] = i;
                                if(found == stageMatchesPlayed)
                                    opponent = first == userTeam ? second : first;
                                found++;
                            }
                        }
                    }
                    break;

                case 2:
                {
                    int found = 0;
                    for(int i = 0; i < semiFinalCount * 2; i += 2)
                    {
                        int first = semiFinalFixtures[i];
                        int second = semiFinalFixtures[i + 1];
                        if(first == userTeam || second == userTeam)
                        {
                            rows[found] = i;
                            if(found == stageMatchesPlayed)
                                opponent = first == userTeam ? second : first;
                            found++;
                        }
                    }
                    break;
                }

                case 3:
                    if(finalists[0] == userTeam)
                        opponent = finalists[1];
                    else
                        opponent = finalists[0];
                    break;

                default:
                    break;
                }
                globals[13] = userTeam;
                globals[14] = opponent;
                opponentTeam = (byte)opponent;
                return;
            }

            case 23:
            {
                swapPending = false;
                locals[23] = currentIndex;
                globals[23] = currentIndex;
                locals[0] = userTeam;
                locals[100] = playerNameIds[locals[0]];
                for(int i = 0; i < 18; i++)
                    locals[i + 1] = battingOrder[i];

                int base = userTeam * 18 * 8 + battingOrder[currentIndex] * 8;
                locals[19] = (playerData[base + 4] + playerData[base + 5] + playerData[base + 6]) / 3;
                locals[20] = ((playerData[base + 0] & 0x7f) + playerData[base + 1] + playerData[base + 2]) / 3;
                locals[21] = ((playerData[base + 0] & 0x7f) + playerData[base + 1] + playerData[base + 5]) / 3;
                return;
            }

            case 24:
                locals[3] = playerNameIds[userTeam];
                locals[0] = battingOrder[swapFirst];
                locals[1] = battingOrder[swapSecond];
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
                switch(noticeKind)
                {
                case 1:
                    locals[0] = 3;
                    locals[1] = 3;
                    setSoftKeys(11, 12);
                    break;

                case 2:
                    locals[0] = 1;
                    locals[1] = 1;
                    setSoftKeys(11, 12);
                    break;

                case 3:
                    locals[0] = 2;
                    locals[1] = 0;
                    setSoftKeys(8, 12);
                    break;

                case 4:
                    locals[0] = 4;
                    if(DemoManager.demoMode == 2)
                    {
                        locals[1] = 2;
                        setSoftKeys(176, 258);
                    } else
                    {
                        locals[1] = 1;
                        setSoftKeys(11, 258);
                    }
                    break;

                default:
                    break;
                }
                return;

            case 32:
                globals[0] = opponentTeam;
                locals[0] = opponentTeam;
                if(userBatting == 1)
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
                if(wonWorldCup)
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
            switch(screen)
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
            switch(screen)
            {
            default:
                break;

            case -3:
            case 20:
            {
                savedValues = null;
                savedValues = new int[12];
                if(GameScreen2.winner == 1)
                    locals[100] = GameScreen2.cpuTeam;
                else
                if(GameScreen2.winner == 0)
                    locals[100] = GameScreen2.userTeam;
                int[] teamStats = GameScreen2.findBestPlayers(0);
                locals[0] = userTeam;
                locals[12] = opponentTeam;
                locals[220] = playerNameIds[userTeam];
                locals[120] = playerNameIds[opponentTeam];
                if(Game.altDefaults)
                {
                    locals[1] = GameScreen2.teamRuns[0];
                    locals[13] = GameScreen2.teamRuns[1];
                    locals[2] = GameScreen2.wicketsTaken[1];
                    locals[14] = GameScreen2.wicketsTaken[0];
                    savedValues[1] = locals[1];
                    savedValues[2] = locals[2];
                } else
                {
                    locals[1] = GameScreen2.wicketsTaken[1];
                    locals[13] = GameScreen2.wicketsTaken[0];
                    locals[2] = GameScreen2.teamRuns[0];
                    locals[14] = GameScreen2.teamRuns[1];
                    savedValues[1] = locals[2];
                    savedValues[2] = locals[1];
                }
                locals[3] = GameScreen2.inningsOvers[0];
                locals[24] = GameScreen2.inningsBalls[0] & 7;
                locals[15] = GameScreen2.inningsOvers[1];
                locals[25] = GameScreen2.inningsBalls[1] & 7;
                locals[4] = GameScreen2.lineup[0][teamStats[0]];
                locals[5] = teamStats[1];
                locals[6] = teamStats[4];
                locals[7] = teamStats[5];
                locals[8] = GameScreen2.lineup[0][teamStats[2]];
                locals[9] = teamStats[3];
                locals[10] = teamStats[6];
                locals[11] = teamStats[7];
                int[] otherStats = GameScreen2.findBestPlayers(1);
                locals[16] = GameScreen2.lineup[1][otherStats[0]];
                locals[17] = otherStats[1];
                locals[18] = otherStats[4];
                locals[19] = otherStats[5];
                locals[20] = GameScreen2.lineup[1][otherStats[2]];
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
                GameScreen2.fieldSetting = (byte)locals[3];
                return;

            case 10:
            {
                for(int i = 105; i <= 115; i += 2)
                    locals[i] = 5924648;

                for(int i = 106; i <= 114; i += 2)
                    locals[i] = 8294456;

                if(scrollers[1] <= 0)
                {
                    locals[104] = 1;
                    locals[101] = 0;
                } else
                {
                    locals[104] = 0;
                    locals[101] = 1;
                }
                locals[100] = playerNameIds[userTeam];
                if(GameScreen2.bowlerLists[0][0] == GameScreen2.currentBowler)
                    currentIndex = 1;
                for(int i = 0; i < GameScreen2.bowlerCount; i++)
                {
                    if(GameScreen2.bowlerLists[0][i] == GameScreen2.currentBowler)
                        locals[105 + i] = 0;
                    locals[i] = GameScreen2.bowlerLists[0][i];
                    locals[18 + i] = GameScreen2.bowlerRatings[GameScreen2.bowlerLists[0][i]][4] - 1;
                    if(GameScreen2.bowlerRatings[GameScreen2.bowlerLists[0][i]][0] == 128)
                        locals[36 + i] = 0;
                    else
                        locals[36 + i] = 1;
                    locals[54 + i] = (byte)((GameScreen2.bowlerRatings[GameScreen2.bowlerLists[0][i]][1] + GameScreen2.bowlerRatings[GameScreen2.bowlerLists[0][i]][2]
                            + GameScreen2.bowlerRatings[GameScreen2.bowlerLists[0][i]][3]) / 3);
                }
                selectableCount = GameScreen2.bowlerCount;
                return;
            }

            case 11:
                locals[0] = GameScreen2.cpuTeam;
                locals[1] = GameScreen2.currentBowler;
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
                if(scrollOffset + linesPerPage < lineCount)
                    locals[1] = 1;
                else
                    locals[1] = 0;
                break;

            case 16:
                if(GameScreen2.powerplayOn)
                    locals[3] = 2;
                else
                    locals[3] = 3;
                break;

            case 18:
            {
                locals[0] = GameScreen2.battingTeam;
                if(Game.altDefaults)
                {
                    locals[137] = GameScreen2.teamRuns[GameScreen2.battingSide];
                    locals[138] = GameScreen2.wicketsTaken[1 - GameScreen2.battingSide];
                } else
                {
                    locals[138] = GameScreen2.teamRuns[GameScreen2.battingSide];
                    locals[137] = GameScreen2.wicketsTaken[1 - GameScreen2.battingSide];
                }
                locals[39] = GameScreen2.extras[GameScreen2.battingSide];
                locals[100] = playerNameIds[locals[0]];
                for(int i = 0; i < 11; i++)
                {
                    locals[i + 1] = GameScreen2.lineup[GameScreen2.battingSide][i];
                    locals[i + 15] = GameScreen2.howOut[GameScreen2.battingSide][i];
                    locals[i + 26] = GameScreen2.batsmanRuns[GameScreen2.battingSide][i];
                    locals[i + 40] = 0;
                    if(i == GameScreen2.batsmen[GameScreen2.striker] || i == GameScreen2.batsmen[1 - GameScreen2.striker])
                        locals[i + 40] = 1;
                    if(locals[i + 15] != 0)
                        locals[i + 40] = 5;
                }
                locals[55] = GameScreen2.oversDone;
                locals[56] = 6 - GameScreen2.ballsLeft;
                if(locals[56] == 7)
                {
                    locals[55]++;
                    locals[56] = 1;
                }
                locals[120] = 0;
                locals[121] = 1;
                if(GameScreen2.mode == 7)
                {
                    setSoftKeys(273, 11);
                    return;
                }
                setSoftKeys(11, 12);
                return;
            }

            case 19:
            {
                if(scrollers[1] <= 0)
                {
                    locals[104] = 1;
                    locals[101] = 0;
                } else
                {
                    locals[104] = 0;
                    locals[101] = 1;
                }
                locals[100] = playerNameIds[GameScreen2.bowlingTeam];
                int other = 1 - GameScreen2.battingSide;
                for(int i = 0; i < GameScreen2.bowlerCount; i++)
                {
                    locals[i] = GameScreen2.bowlerLists[other][i];
                    locals[11 + i] = GameScreen2.bowlingFigures[other][GameScreen2.bowlerLists[other][i] * 4 + 0];
                    locals[22 + i] = GameScreen2.bowlingFigures[other][GameScreen2.bowlerLists[other][i] * 4 + 1];
                    locals[33 + i] = GameScreen2.bowlingFigures[other][GameScreen2.bowlerLists[other][i] * 4 + 2];
                    locals[44 + i] = GameScreen2.bowlingFigures[other][GameScreen2.bowlerLists[other][i] * 4 + 3];
                }
                selectableCount = GameScreen2.bowlerCount;
                return;
            }

            case 22:
                locals[0] = playerNameIds[GameScreen2.battingTeam];
                locals[1] = GameScreen2.lineup[GameScreen2.battingSide][GameScreen2.batsmen[GameScreen2.striker]];
                locals[2] = GameScreen2.batsmanRuns[GameScreen2.battingSide][GameScreen2.batsmen[GameScreen2.dismissedIndex]];
                locals[15] = GameScreen2.howOut[GameScreen2.battingSide][GameScreen2.batsmen[GameScreen2.dismissedIndex]];
                break;

            case 23:
                locals[0] = GameScreen2.lbwVerdict;
                break;

            case 24:
                tipIndex++;
                if(tipIndex < 0 || tipIndex > 18)
                    tipIndex = 0;
                locals[0] = tipIndex;
                break;
            }
            break;
        }
    }
private static void leaveScreen(int menu, int screen)
    {
        switch(menu)
        {
        default:
            break;

        case 1:
            switch(screen)
            {
            default:
                break;

            case 12:
                if(gameType == 1)
                    userTeam = (byte)globals[13];
                else
                if(gameType == 0)
                    if(choosingOpponent)
                        opponentTeam = (byte)globals[13];
                    else
                        userTeam = (byte)globals[13];
                battingOrder = new int[18];
                for(int i7 = 0; i7 < 18; i7++)
                    battingOrder[i7] = i7;

                confirmTime = -1;
                blinkTime = -1;
                break;
            }
            return;

        case 3:
            switch(screen)
            {
            default:
                return;

            case 0:
                setSoftKeys(11, 304);
                return;
            }
        }
    }
	
	// The selected entry's key filter filterId for the given menu and screen: updates the locals, globals and
	// screen, and returns the (possibly cleared) key flags
	private static int filterKeys(int menu, int screen, int keys, int filterId){
		
		switch( menu ) {
			case 1:
				switch( filterId ) {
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
							if((keys & 2) != 0){
								if(locals[7] > 5)
									locals[7] = 0;
							}
							if((keys & 1) != 0){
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
						if(( keys & 0x40 ) != 0 ){
							// Swap the two selected entries
							battingOrder[ swapFirst ] ^= battingOrder[ swapSecond ];
							battingOrder[ swapSecond ] ^= battingOrder[ swapFirst ];
							battingOrder[ swapFirst ] ^= battingOrder[ swapSecond ];

							openScreen( 23 );
						}
						break;
					case 50:
						{
							int index = locals[ 23 ];
							int playerBase = userTeam * 18 * 8 + battingOrder[ index ] * 8;
							currentIndex = index;

							locals[ 19 ] = ( ( playerData[ playerBase + 4 ] + playerData[ playerBase + 5 ] + playerData[ playerBase + 6 ] ) / 3 );
							locals[ 20 ] = ( ( ( playerData[ playerBase + 0 ] & 0x7F ) + playerData[ playerBase + 1 ] + playerData[ playerBase + 2 ] ) / 3 );
							locals[ 21 ] = ( ( ( playerData[ playerBase + 0 ] & 0x7F ) + playerData[ playerBase + 1 ] + playerData[ playerBase + 5 ] ) / 3 );

							if(( keys & 0x80 ) != 0 ){
								if(!swapPending){
									swapFirst = ( byte )currentIndex;
									swapPending = true;
								}else{
									if(swapFirst != ( byte )currentIndex){
										swapSecond = ( byte )currentIndex;
										int firstBase = userTeam * 18 * 8 + battingOrder[ swapFirst ] * 8;
										int secondBase = userTeam * 18 * 8 + battingOrder[ swapSecond ] * 8;

										if(( playerData[ firstBase + 7 ] == 4 && swapSecond > 10 ) || ( playerData[ secondBase + 7 ] == 4 && swapFirst > 10 )){
											openScreen( 25 );
										}else{
											openScreen( 24 );
										}
									}else{
										swapPending = false;
									}
								}
							}
						}
						break;
					case 51:

						if(( keys & 0x40 ) != 0 && confirmTime == -1 ){
							confirmTime = ( int )System.currentTimeMillis();
							blinkTime = ( int )System.currentTimeMillis();
							locals[ 32 ] = 0;

						}

						if(confirmTime != -1 ){
							changed = 1;

							if((( int )System.currentTimeMillis() - blinkTime ) >= 0 ){
								if( locals[ 32 ] == 1 )
									locals[ 32 ] = 0;
								else
									locals[ 32 ] = 1;

								blinkTime = ( int )System.currentTimeMillis();
							}

							if((( int )System.currentTimeMillis() - confirmTime ) >= 0 ){
								confirmTime = -1;

								if(choosingOpponent){
									opponentTeam = ( byte )globals[ 13 ];

									openScreen( 23 );
								}
							     else{
									choosingOpponent = true;

									userTeam = ( byte )globals[ 13 ];
									openScreen( 12 );
								}
							}
						}else{
							if(( keys & 4 ) != 0 ){
								if(( gameType == 0 ) && ( choosingOpponent ) && (( locals[ 13 ]) == userTeam )){
									locals[ 13 ]--;
								}

								if(locals[ 13 ] < 0 )
									locals[ 13 ] = 15;
							}else if(( keys & 8 ) != 0 ){
								if(( gameType == 0 ) && ( choosingOpponent ) && (( locals[ 13 ]) == userTeam )){
									locals[ 13 ]++;
								}

								if(locals[ 13 ] > 15 )
									locals[ 13 ] = 0;
							}

							int bowlingSum = 0,battingSum = 0,overallSum = 0;
							for( int i=0;i < 18;i++ ){
								int base = locals[ 13 ] * 18 * 8 + i * 8;
								bowlingSum += ( playerData[ base + 4 ] + playerData[ base + 5 ] + playerData[ base + 6 ] ) / 3;
								battingSum += ( ( playerData[ base + 0 ] & 0x7F ) + playerData[ base + 1 ] + playerData[ base + 2 ] ) / 3;
								overallSum += ( ( playerData[ base + 0 ] & 0x7F ) + playerData[ base + 1 ] + playerData[ base + 5 ] ) / 3;
							}
							locals[ 19 ] = bowlingSum / 11;
							locals[ 20 ] = battingSum / 11;
							locals[ 21 ] = overallSum / 11;
						}

						break;
					case 52:
						for( int s=0;s < 4;s++ ){
							sortGroup( s );
						}

						if(( teamCount == 3 ) || ( teamCount == 4 ))
							locals[ 150 ] = 0;
						else
							locals[ 150 ] = 1;

						if( scrollers[ 1 ] <= 0 ){
							locals[ 151 ] = 0;
							locals[ 152 ] = 1;

							changed = 1;
						}
						if( scrollers[ 1 ] > 0 ){
							locals[ 151 ] = 1;
							locals[ 152 ] = 0;

							changed = 1;
						}

						if(( keys & 4 ) != 0 ){
							locals[ 15 ]--;
							if(locals[ 15 ] < 0 ){
								locals[ 15 ] = groupCount - 1;

							}
						}
						if(( keys & 8 ) != 0 ){
							locals[ 15 ]++;
							if(locals[ 15 ] > ( groupCount - 1 ))
								locals[ 15 ] = 0;

						}

						for( int i=0;i < 4;i++ ){
							locals[ i ] = groupTeams[ locals[ 15 ]][ i ];

							if(locals[ i ] > -1 ){
								locals[ 100 + i ] = 1;
								locals[ 10 + i ] = standings[ groupTeams[ locals[ 15 ]][ i ]][ 0 ];

								locals[ 20 + i ] = 0;
								locals[ 30 + i ] = 0;
								for( int k=0;k < 16;k++ ){
									locals[ 20 + i ] += ( standings[ groupTeams[ locals[ 15 ]][ i ]][ 1 ] >> k ) & 0x01;
									locals[ 30 + i ] += ( standings[ groupTeams[ locals[ 15 ]][ i ]][ 2 ] >> k ) & 0x01;
								}

								locals[ 40 + i ] = standings[ groupTeams[ locals[ 15 ]][ i ]][ 3 ];
								locals[ 50 + i ] = standings[ groupTeams[ locals[ 15 ]][ i ]][ 4 ];

								locals[ 60 + i ] = ( ( standings[ groupTeams[ locals[ 15 ]][ i ]][ 5 ] ) >> 16 );

								locals[ 70 + i ] = ( ( ( standings[ groupTeams[ locals[ 15 ]][ i ]][ 5 ] < 0 ) ? -standings[ groupTeams[ locals[ 15 ]][ i ]][ 5 ] : standings[ groupTeams[ locals[ 15 ]][ i ]][ 5 ] ) & 0xFFFF ) * 1000 >> 16;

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
							if( userBatting == 1 ){
								a = 0;
								b = 4;
							}else{
								a = 5;
								b = 9;
							}

							if((( keys & 1 ) != 0 ) || (( keys & 2 ) != 0 )){
								if( locals[ 16 ] > b )
									locals[ 16 ] = a;
								else if( locals[ 16 ] < a )
									locals[ 16 ] = b;
							}
						}
						break;
					case 54:
						if(( teamCount != 3 ) && ( teamCount != 4 )){
							if(( keys & 4 ) != 0 ){
								locals[ 4 ]--;

								if(locals[ 4 ] < 0 ){
									locals[ 4 ] = groupCount - 1;

								}

								int firstFixture;
								if(( teamCount != 3 ) && ( teamCount != 12 )){
									firstFixture = ( locals[ 1 ] - 1 ) * 4;
									if( firstFixture > 8 )
										firstFixture = 0;
								}else{
									firstFixture = ( locals[ 1 ] - 1 ) * 2;
									if( firstFixture > 4 )
										firstFixture = 0;
								}

								locals[ 10 ] = groupFixtures[ locals[ 4 ]][ firstFixture + 0 ];
								locals[ 20 ] = groupFixtures[ locals[ 4 ]][ firstFixture + 1 ];

								if(( teamCount != 3 ) && ( teamCount != 12 )){
									locals[ 11 ] = groupFixtures[ locals[ 4 ]][ firstFixture + 2 ];
									locals[ 21 ] = groupFixtures[ locals[ 4 ]][ firstFixture + 3 ];
								}
							}
							if(( keys & 8 ) != 0 ){
								locals[ 4 ]++;

								if(locals[ 4 ] > ( groupCount - 1 ))
									locals[ 4 ] = 0;

								int firstFixture;
								if(( teamCount != 3 ) && ( teamCount != 12 )){
									firstFixture = ( locals[ 1 ] - 1 ) * 4;
									if( firstFixture > 8 )
										firstFixture = 0;
								}else{
									firstFixture = ( locals[ 1 ] - 1 ) * 2;
									if( firstFixture > 4 )
										firstFixture = 0;
								}

								locals[ 10 ] = groupFixtures[ locals[ 4 ]][ firstFixture + 0 ];
								locals[ 20 ] = groupFixtures[ locals[ 4 ]][ firstFixture + 1 ];

								if(( teamCount != 3 ) && ( teamCount != 12 )){
									locals[ 11 ] = groupFixtures[ locals[ 4 ]][ firstFixture + 2 ];
									locals[ 21 ] = groupFixtures[ locals[ 4 ]][ firstFixture + 3 ];
								}
							}
						}

						if(( keys & 1 ) != 0 ){
							locals[ 1 ]--;
							if( locals[ 1 ] < 1 ){
								locals[ 1 ] = roundCount + 1;

								if(!superEightEnabled){
									if( locals[ 0 ] == 1 ){
										locals[ 0 ]--;
									}
								}

								openScreen( 21 );

								Game.keyCode = 0;
								Game.clearKeys();
							}else{
								int firstFixture;
								if(( teamCount != 3 ) && ( teamCount != 12 )){
									firstFixture = ( locals[ 1 ] - 1 ) * 4;
									if( firstFixture > 8 )
										firstFixture = 0;
								}else{
									firstFixture = ( locals[ 1 ] - 1 ) * 2;
									if( firstFixture > 4 )
										firstFixture = 0;
								}

								locals[ 10 ] = groupFixtures[ locals[ 4 ]][ firstFixture + 0 ];
								locals[ 20 ] = groupFixtures[ locals[ 4 ]][ firstFixture + 1 ];

								if(( teamCount != 3 ) && ( teamCount != 12 )){
									locals[ 11 ] = groupFixtures[ locals[ 4 ]][ firstFixture + 2 ];
									locals[ 21 ] = groupFixtures[ locals[ 4 ]][ firstFixture + 3 ];
								}
							}
						}
						if(( keys & 2 ) != 0 ){
							locals[ 1 ]++;
							if( locals[ 1 ] > roundCount ){
								locals[ 1 ] = 1;

								if( superEightEnabled ){
									enteredFrom = 18;
									openScreen( 19 );

									Game.keyCode = 0;
									Game.clearKeys();
								}else if(( teamCount != 3 ) && ( teamCount != 4 )){
									openScreen( 20 );

									Game.keyCode = 0;
									Game.clearKeys();
								}else{
									openScreen( 21 );

									Game.keyCode = 0;
									Game.clearKeys();
								}
							}else{
								int firstFixture;
								if(( teamCount != 3 ) && ( teamCount != 12 )){
									firstFixture = ( locals[ 1 ] - 1 ) * 4;
									if( firstFixture > 8 )
										firstFixture = 0;
								}else{
									firstFixture = ( locals[ 1 ] - 1 ) * 2;
									if( firstFixture > 4 )
										firstFixture = 0;
								}

								locals[ 10 ] = groupFixtures[ locals[ 4 ]][ firstFixture + 0 ];
								locals[ 20 ] = groupFixtures[ locals[ 4 ]][ firstFixture + 1 ];

								if(( teamCount != 3 ) && ( teamCount != 12 )){
									locals[ 11 ] = groupFixtures[ locals[ 4 ]][ firstFixture + 2 ];
									locals[ 21 ] = groupFixtures[ locals[ 4 ]][ firstFixture + 3 ];
								}
							}
						}

						break;
					case 57:
						if(( keys & 1 ) != 0 || ( keys & 2 ) != 0 ){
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
						if(( keys & 1 ) != 0 || ( keys & 2 ) != 0 ){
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
							if( tournamentStage >= 1 ){
								locals[ 100 ] = 1;
								locals[ 101 ] = 1;
								for( int i=0;i < 8;i++ ){
									locals[ i ] = superEightFixtures[ page + i ][ 0 ];
									locals[ i + 24 ] = superEightFixtures[ page + i ][ 1 ];
								}
							}else{
								locals[ 100 ] = 0;
								locals[ 101 ] = 1;
							}

							if(( keys & 1 ) != 0 ){
								locals[ 210 ]--;
								if( locals[ 210 ] < 1 ){
									enteredFrom = 19;
									wrappedToFirst = false;
									openScreen( 18 );

									Game.keyCode = 0;
									Game.clearKeys();
								}else{
									int nextPage = ( locals[ 210 ] - 1 ) * 8;
									if( tournamentStage >= 1 ){
										locals[ 100 ] = 1;
										locals[ 101 ] = 1;
										for( int i=0;i < 8;i++ ){
											locals[ i ] = superEightFixtures[ nextPage + i ][ 0 ];
											locals[ i + 24 ] = superEightFixtures[ nextPage + i ][ 1 ];
										}
									}else{
										locals[ 100 ] = 0;
										locals[ 101 ] = 1;
									}
								}
							}
							if(( keys & 2 ) != 0 ){
								locals[ 210 ]++;
								if( locals[ 210 ] > 3 ){
									openScreen( 20 );

									Game.keyCode = 0;
									Game.clearKeys();
								}else{
									int nextPage = ( locals[ 210 ] - 1 ) * 8;
									if( tournamentStage >= 1 ){
										locals[ 100 ] = 1;
										locals[ 101 ] = 1;
										for( int i=0;i < 8;i++ ){
											locals[ i ] = superEightFixtures[ nextPage + i ][ 0 ];
											locals[ i + 24 ] = superEightFixtures[ nextPage + i ][ 1 ];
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
						if(( keys & 1 ) != 0 ){
							int next;
							if( superEightEnabled ){
								enteredFrom = 20;
								next = 19;
							}else{
								enteredFrom = 20;
								wrappedToFirst = false;
								next = 18;
							}
							openScreen( next );

							Game.keyCode = 0;
							Game.clearKeys();
						}
						if(( keys & 2 ) != 0 ){
							openScreen( 21 );

							Game.keyCode = 0;
							Game.clearKeys();
						}
						break;
					case 74:
						if(( keys & 1 ) != 0 ){
							int next;
							if(( teamCount != 3 ) && ( teamCount != 4 )){
								next = 20;
							}else{
								enteredFrom = 21;
								wrappedToFirst = false;
								next = 18;
							}
							openScreen( next );

							Game.keyCode = 0;
							Game.clearKeys();
						}
						if(( keys & 2 ) != 0 ){
							enteredFrom = 21;
							wrappedToFirst = true;
							openScreen( 18 );

							Game.keyCode = 0;
							Game.clearKeys();
						}
						break;
				}
				break;
			case 2:
				switch( filterId ) {
					case 10:
						if(( keys & 4 ) != 0 ){
							if( locals[ 2 ] < 0 )
								locals[ 2 ] = 15;
						}
						if(( keys & 8 ) != 0 ){
							if( locals[ 2 ] > 15 )
								locals[ 2 ] = 0;
						}
						break;
				}
				break;
			case 3:
				byte oversIndex = ( byte )( oversPerInnings / 10 );
				if( oversIndex < 0 )
					oversIndex = 0;

				byte firstPowerplayOvers[] = new byte[] { 2,3,5,6,8,10 };
				byte optionalPowerplays[] = new byte[] { 1,1,2,2,2,2 };
				byte powerplayLength[] = new byte[] { 1,1,2,3,4,5 };
				byte forcedPowerplayOver[][] = new byte[][] { { 5,9,17,25,33,41 }, { 7,11,19,28,37,46 } };

				switch( filterId ) {
					case 46:
						if( powerplaysEnabled
								&& (( GameScreen2.powerplayStage == 0 && GameScreen2.oversDone < firstPowerplayOvers[ oversIndex ])
									|| (( GameScreen2.powerplayStage == 1 || GameScreen2.powerplayStage == 2 ) && GameScreen2.powerplayOvers <= powerplayLength[ oversIndex ]))
								&& GameScreen2.powerplayStage != 3 ){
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

						GameScreen2.fieldSetting = ( byte )locals[ 3 ];

						if(( keys & 0x20 ) != 0 )
							keys = 0;
						break;
					case 47:
						if( scrollers[ 1 ] <= 0 ){
							locals[ 104 ] = 1;
							locals[ 101 ] = 0;

							changed = 1;
						}
						if( scrollers[ 1 ] > 0 ){
							locals[ 104 ] = 0;
							locals[ 101 ] = 1;

							changed = 1;
						}
						if(GameScreen2.userBatting == 0){

							if(( keys & 0x40 ) != 0 ){

								if( GameScreen2.bowlerLists[ 0 ][currentIndex] != GameScreen2.currentBowler){


									GameScreen2.currentBowler = GameScreen2.bowlerLists[ 0 ][currentIndex];
									GameScreen2.bowlingFigures[ 0 ][ GameScreen2.currentBowler * 4 + 0 ]++;

									GameScreen2.prepareBowler();

									if( GameScreen2.userBatting == 0 ){

										GameScreen2.bowlerMeter = 6;

										if( powerplaysEnabled && ( GameScreen2.oversDone > ( firstPowerplayOvers[ oversIndex ] - 1 ))){
											switch( GameScreen2.powerplayStage ) {
												case 0:
													if( GameScreen2.oversDone == forcedPowerplayOver[ 0 ][ oversIndex ]){
														GameScreen2.powerplayStage = 1;
														GameScreen2.powerplayOn = true;
														GameScreen2.powerplayOvers = 0;
														openScreen( 16 );
													}else{
														openScreen( 12 );
													}

													break;
												case 1:
													if( GameScreen2.oversDone == forcedPowerplayOver[ 1 ][ oversIndex ]){
														GameScreen2.powerplayStage = 2;
														GameScreen2.powerplayOn = true;
														GameScreen2.powerplayOvers = 0;
														openScreen( 16 );
													}else if( GameScreen2.powerplayOvers == powerplayLength[ oversIndex ]){
														GameScreen2.powerplayOn = false;
														openScreen( 16 );
													}else{
														if(( optionalPowerplays[ oversIndex ] == 2 ) && ( GameScreen2.powerplayOvers > powerplayLength[ oversIndex ])){
															openScreen( 12 );
														}else{
															openScreen( fastMode ? 0 : 1 );

															GameScreen2.setScreen( (byte)8 );
															Game.state = 100;
														}
													}
													break;
												case 2:
													if( GameScreen2.powerplayOvers == powerplayLength[ oversIndex ]){
														GameScreen2.powerplayOn = false;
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

							currentIndex = GameScreen2.indexInList( GameScreen2.currentBowler );
						}

						break;
					case 48:
						if( scrollers[ 5 ] > 0 )
							locals[ 120 ] = 1;
						else
							locals[ 120 ] = 0;

						if( scrollers[ 5 ] < scrollers[ 7 ] )
							locals[ 121 ] = 1;
						else
							locals[ 121 ] = 0;

						changed = 1;
						break;
					case 49:
						if( scrollers[ 1 ] <= 0 ){
							locals[ 104 ] = 1;
							locals[ 101 ] = 0;

							changed = 1;
						}
						if( scrollers[ 1 ] > 0 ){
							locals[ 104 ] = 0;
							locals[ 101 ] = 1;

							changed = 1;
						}
						break;
					case 50:
						locals[ 120 ] = 1;
						locals[ 121 ] = 1;

						if( scrollers[ 1 ] <= 0 ){
							locals[ 104 ] = 1;
							locals[ 101 ] = 0;

							changed = 1;
						}
						if( scrollers[ 1 ] > 0 ){
							locals[ 104 ] = 0;
							locals[ 101 ] = 1;

							changed = 1;
						}
						break;
					case 51:
						if(( keys & 1 ) != 0 || ( keys & 2 ) != 0 ){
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
						if(( keys & 1 ) != 0 || ( keys & 2 ) != 0 ){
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

						if( scrollOffset + linesPerPage < lineCount )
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

						if( scrollOffset + linesPerPage < lineCount )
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

						if( scrollOffset + linesPerPage < lineCount )
							locals[ 1 ] = 1;
						else
							locals[ 1 ] = 0;

						changed = 1;
						break;
				}
				break;
		}

		return keys;
		
	} // filterKeys

    // menu is the menu set (1 front end, 2 first run, 3 in the match), action the entry within it
    static void dispatchEvent(int menu, int action) {
        if (menu == 1) {
            switch (action) {
            case 1: {
                Game.quit();
                break;
            }
            case 2: {
                Game.clearKeys();
                openScreen(Game.savedGame > 0 ? 26 : 4);
                playerData = ResourceLoader.getResource(65591);
                break;
            }
            case 3: {
                newMatch = true;
                standings = null;
                standings = new int[16][25];
                skillLevel = (byte) globals[4];
                gameType = 1;
                superEightEnabled = globals[6] != 1;
                oversPerInnings = (byte) (globals[7] * 10);
                if (oversPerInnings == 0) {
                    oversPerInnings = 6;
                }
                moveCount = 0;
                switch (globals[8]) {
                case 0:
                    teamCount = 3;
                    groupCount = 1;
                    roundCount = 3;
                    break;
                case 1:
                    teamCount = 4;
                    groupCount = 1;
                    roundCount = 3;
                    break;
                case 2:
                    teamCount = 8;
                    groupCount = 2;
                    roundCount = 3;
                    break;
                case 3:
                    teamCount = 12;
                    groupCount = 4;
                    roundCount = 3;
                    break;
                case 4:
                    teamCount = 16;
                    groupCount = 4;
                    roundCount = 3;
                    break;
                default:
                    break;
                }
                limit = (byte) globals[9];
                hintsEnabled = globals[11] != 1;
                powerplaysEnabled = globals[12] == 0;
                openScreen(12);
                break;
            }
            case 4: {
                backgroundIndex = 0;
                refreshStats();
                if (DemoManager.isDemoMode() && currentIndex == 1) {
                    previousScreen = currentScreen;
                    openScreen(17);
                    break;
                }
                if (currentIndex == 1) {
                    userBatting = 0;
                    bowlingTeam = userTeam;
                    battingTeam = opponentTeam;
                } else {
                    userBatting = 1;
                    bowlingTeam = opponentTeam;
                    battingTeam = userTeam;
                }
                Game.menuSet = 3;
                Game.board = null;
                newMatch = true;
                Game.engine.start();
                break;
            }
            case 5: {
                if (gameType == 1) {
                    tournamentStage = 0;
                    userTeam = (byte) globals[13];
                    drawGroups();
                    openScreen(13);
                } else if (gameType == 2) {
                    openScreen(38);
                }
                break;
            }
            case 7: {
                if (currentIndex == 0) {
                    userBatting = 1;
                    bowlingTeam = userTeam;
                    battingTeam = userTeam;
                    openScreen(39);
                } else if (currentIndex == 1) {
                    userBatting = 0;
                    bowlingTeam = userTeam;
                    battingTeam = userTeam;
                    if (DemoManager.isDemoMode()) {
                        previousScreen = currentScreen;
                        openScreen(17);
                    } else {
                        openScreen(40);
                    }
                } else if (currentIndex == 2) {
                    userBatting = 0;
                    bowlingTeam = userTeam;
                    battingTeam = userTeam;
                    if (DemoManager.isDemoMode()) {
                        previousScreen = currentScreen;
                        openScreen(17);
                    } else {
                        openScreen(49);
                    }
                } else if (DemoManager.isDemoMode()) {
                    previousScreen = currentScreen;
                    openScreen(17);
                } else {
                    openScreen(50);
                }
                break;
            }
            case 8: {
                variant = globals[16];
                backgroundIndex = 0;
                userBatting = 0;
                gameType = 2;
                limit = 16;
                superEightEnabled = false;
                Game.menuSet = 3;
                oversPerInnings = variant == 1 ? (byte) 2 : variant == 4 ? (byte) 3 : (byte) 1;
                newMatch = true;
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
                autoBowl = globals[24] != 1;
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
                    resumingTournament = true;
                    Game.board = null;
                    Game.menuSet = 3;
                    playerData = ResourceLoader.getResource(65591);
                    battingOrder = new int[18];
                    for (int i = 0; i < 18; i++) {
                        battingOrder[i] = i;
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
                    resumingTournament = false;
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
                    userTeam = 2;
                    opponentTeam = 2;
                } else {
                    opponentTeam = 1;
                    userTeam = 1;
                }
                battingOrder = new int[18];
                for (int i = 0; i < 18; i++) {
                    battingOrder[i] = i;
                }
                openScreen(38);
                break;
            }
            case 14: {
                resumingTournament = false;
                if (DemoManager.isDemoMode()) {
                    previousScreen = currentScreen;
                    noticeKind = 3;
                    openScreen(31);
                } else {
                    openScreen(10);
                }
                break;
            }
            case 15: {
                if (DemoManager.isDemoMode()) {
                    previousScreen = currentScreen;
                    openScreen(17);
                } else {
                    openScreen(9);
                }
                break;
            }
            case 16: {
                skillLevel = (byte) globals[4];
                gameType = (byte) globals[5];
                superEightEnabled = false;
                oversPerInnings = (byte) (globals[7] * 10);
                if (oversPerInnings == 0) {
                    oversPerInnings = 6;
                }
                if (DemoManager.isDemoMode()) {
                    oversPerInnings = 3;
                }
                limit = (byte) globals[9];
                hintsEnabled = globals[11] != 1;
                powerplaysEnabled = globals[12] == 0;
                choosingOpponent = false;
                openScreen(12);
                break;
            }
            case 17: {
                if (gameType == 2) {
                    openScreen(4);
                } else if (gameType == 1) {
                    openScreen(9);
                } else if (gameType == 0) {
                    if (choosingOpponent) {
                        choosingOpponent = false;
                        openScreen(12);
                    } else {
                        choosingOpponent = false;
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
                Game.menuSet = 3;
                oversPerInnings = 1;
                gameType = 3;
                newMatch = true;
                Game.engine.start();
                break;
            }
            case 20: {
                backgroundIndex = 0;
                Game.menuSet = 3;
                userBatting = 1;
                gameType = 4;
                superEightEnabled = false;
                hintsEnabled = false;
                powerplaysEnabled = false;
                teamCount = 1;
                skillLevel = 0;
                oversPerInnings = 1;
                limit = variant == 3 ? (byte) 2 : (byte) 16;
                newMatch = true;
                Game.engine.start();
                break;
            }
            case 21: {
                variant = 2;
                backgroundIndex = 0;
                oversPerInnings = 1;
                userBatting = 0;
                gameType = 9;
                limit = 16;
                superEightEnabled = false;
                Game.menuSet = 3;
                newMatch = true;
                Game.engine.start();
                break;
            }
            case 22: {
                userBatting = 0;
                gameType = 5;
                limit = 16;
                superEightEnabled = false;
                variant = 2;
                backgroundIndex = 0;
                oversPerInnings = 1;
                Game.menuSet = 3;
                newMatch = true;
                Game.engine.start();
                break;
            }
            case 23: {
                variant = 2;
                backgroundIndex = 0;
                oversPerInnings = 1;
                userBatting = 0;
                gameType = 7;
                limit = 16;
                superEightEnabled = false;
                Game.menuSet = 3;
                newMatch = true;
                Game.engine.start();
                break;
            }
            case 24: {
                variant = 2;
                backgroundIndex = 0;
                oversPerInnings = 1;
                userBatting = 0;
                gameType = 8;
                limit = 16;
                superEightEnabled = false;
                Game.menuSet = 3;
                newMatch = true;
                Game.engine.start();
                break;
            }
            case 25: {
                backgroundIndex = 0;
                userBatting = 1;
                gameType = 6;
                oversPerInnings = 1;
                Game.menuSet = 3;
                newMatch = true;
                Game.engine.start();
                break;
            }
            case 26: {
                battingOrder = new int[18];
                for (int i = 0; i < 18; i++) {
                    battingOrder[i] = i;
                }
                openScreen(23);
                break;
            }
            case 28: {
                openScreen(previousScreen);
                break;
            }
            case 29: {
                if (DemoManager.isDemoMode()) {
                    previousScreen = currentScreen;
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
                backgroundIndex = 0;
                if (DemoManager.isDemoMode()) {
                    previousScreen = currentScreen;
                    tossWon = true;
                    userBatting = 1;
                    bowlingTeam = opponentTeam;
                    battingTeam = userTeam;
                    openScreen(37);
                    break;
                }
                if (Game.random(0, 1) == currentIndex) {
                    tossWon = true;
                    userBatting = 1;
                    bowlingTeam = opponentTeam;
                    battingTeam = userTeam;
                    openScreen(37);
                } else {
                    tossWon = false;
                    int coin = Game.random(0, 1);
                    if (coin == 0) {
                        userBatting = 1;
                        bowlingTeam = opponentTeam;
                        battingTeam = userTeam;
                    } else {
                        userBatting = 0;
                        bowlingTeam = userTeam;
                        battingTeam = opponentTeam;
                    }
                    openScreen(32);
                }
                break;
            }
            case 32: {
                openScreen(4);
                playerData = ResourceLoader.getResource(65591);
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
                    previousScreen = currentScreen;
                    noticeKind = 1;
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
                    previousScreen = currentScreen;
                    noticeKind = 2;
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
                switch (noticeKind) {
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
                switch (noticeKind) {
                case 1:
                case 2:
                    openScreen(previousScreen);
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
                if (previousScreen == 4) {
                    openScreen(4);
                } else if (previousScreen == 1 || previousScreen == 2) {
                    openScreen(previousScreen);
                }
                break;
            }
            case 38: {
                resumingTournament = false;
                openScreen(22);
                break;
            }
            case 39: {
                refreshStats();
                Game.menuSet = 3;
                Game.board = null;
                newMatch = true;
                Game.engine.start();
                break;
            }
            default:
                break;
            }
        } else if (menu == 2) {
            switch (action) {
            case 0: {
                favouriteTeam = (byte) (globals[2] + 1);
                Game.menuSet = 1;
                if (DemoManager.isDemoMode()) {
                    openScreen(Game.upsellMode > 0 ? 2 : 3);
                } else {
                    openScreen(Game.upsellMode > 0 ? 1 : 0);
                }
                Game.writeSave(0);
                gameCanvas.reset();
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
                languageIndex = currentIndex;
                Game.setLanguage(gameCanvas.languages[languageIndex]);
                openScreen(1);
                break;
            }
            default:
                break;
            }
        } else if (menu == 3) {
            byte oversIndex = (byte) (oversPerInnings / 10);
            if (oversIndex < 0) {
                oversIndex = 0;
            }
            byte[] bonusModes = {1, 1, 2, 2, 2, 2};
            byte[] fastModes = {1, 1, 2, 3, 4, 5};
            if (action == 0) {
                Game.pauseCounter = 0;
                Game.resumePlay();
                Game.state = 100;
            } else if (action == 1) {
                if (GameScreen2.gameType == 1) {
                    newMatch = true;
                    Game.savedGame = 1;
                    Game.saveMatch();
                    Game.writeSave(1);
                }
                Game.writeSave(0);
                Game.menuSet = 1;
                Game.resetMenu();
                if (DemoManager.isDemoMode()) {
                    noticeKind = 4;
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
                openScreen(GameScreen2.gameType != 2 && GameScreen2.gameType != 4
                        && GameScreen2.gameType != 5 && GameScreen2.gameType != 6
                        && GameScreen2.gameType != 7 && GameScreen2.gameType != 8
                        && GameScreen2.gameType != 9 ? (fastMode ? 0 : 1) : 3);
                GameScreen2.setScreen(GameScreen2.resumeScreen);
                Game.state = 100;
            } else if (action == 5) {
                // nothing to do
            } else if (action == 6) {
                if (GameScreen2.mode == 7) {
                    if (GameScreen2.ballsLeft == 6 && !GameScreen2.noBall && !GameScreen2.wideBall) {
                        int sum = 0;
                        if (GameScreen2.currentBowler > -1) {
                            for (int i = 0; i < 6; i++) {
                                sum += GameScreen2.ballRuns[i];
                            }
                            if (sum + GameScreen2.overExtras == 0) {
                                GameScreen2.bowlingFigures[1 - GameScreen2.battingSide][GameScreen2.currentBowler * 4 + 1]++;
                            }
                        }
                        openScreen(19);
                    } else {
                        GameScreen2.setScreen(GameScreen2.resumeScreen);
                        openScreen(fastMode ? 0 : 1);
                        Game.state = 100;
                    }
                }
            } else if (action == 7) {
                openScreen(fastMode ? 0 : 1);
                Game.state = 100;
                GameScreen2.proceed();
            } else if (action == 8) {
                oversPerInnings = variant == 1 ? (byte) 2 : variant == 4 ? (byte) 3 : (byte) 1;
                backgroundIndex = 0;
                Game.menuSet = 3;
                limit = 16;
                superEightEnabled = false;
                Game.board = null;
                newMatch = true;
                Game.engine.start();
            } else if (action == 9) {
                Game.state = 100;
                GameScreen2.proceed();
            } else if (action == 10) {
                if (powerplaysEnabled && GameScreen2.powerplayOvers >= fastModes[oversIndex]) {
                    GameScreen2.setScreen(GameScreen2.resumeScreen);
                    openScreen(fastMode ? 0 : 1);
                    Game.state = 100;
                } else {
                    GameScreen2.setScreen(GameScreen2.resumeScreen);
                    openScreen(fastMode ? 0 : 1);
                    Game.state = 100;
                }
            } else if (action == 11) {
                if (currentIndex == 0) {
                    if (currentScreen == 16 && !GameScreen2.powerplayOn && bonusModes[oversIndex] == 2 && GameScreen2.powerplayStage < 2) {
                        openScreen(12);
                    } else {
                        if (currentScreen == 16 && !GameScreen2.powerplayOn) {
                            GameScreen2.powerplayStage = 3;
                        }
                        openScreen(fastMode ? 0 : 1);
                        GameScreen2.setScreen((byte) 8);
                        if (GameScreen2.powerplayOn) {
                            GameScreen2.powerplayOvers = 0;
                        }
                        Game.state = 100;
                    }
                }
                if (currentIndex == 1) {
                    GameScreen2.powerplayStage++;
                    if (GameScreen2.powerplayStage > 3) {
                        GameScreen2.powerplayStage = 3;
                    }
                    openScreen(fastMode ? 0 : 1);
                    GameScreen2.setScreen((byte) 8);
                    GameScreen2.powerplayOvers = 0;
                    Game.state = 100;
                }
            } else if (action == 12) {
                if (powerplaysEnabled) {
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
                GameScreen2.wagonWheelCounts[GameScreen2.striker] = 0;
                Game.pauseCounter = 0;
                Game.resumePlay();
                GameScreen2.setScreen(GameScreen2.resumeScreen);
            } else if (action == 15) {
                Game.writeSave(0);
                Game.menuSet = 1;
                loadMenu(Game.menuSet, 0, -1);
                loadMenu(Game.menuSet, 1, -1);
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
                Game.menuSet = 1;
                loadMenu(Game.menuSet, 0, -1);
                loadMenu(Game.menuSet, 1, -1);
                openScreen(38);
                Game.state = 10;
            } else if (action == 19) {
                Game.menuSet = 1;
                loadMenu(Game.menuSet, 0, 38);
                loadMenu(Game.menuSet, 1, 38);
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
                backgroundIndex = 0;
                if (DemoManager.isDemoMode() && currentIndex == 1) {
                    previousScreen = currentScreen;
                    setSoftKeys(11, 12);
                    openScreen(2);
                    return;
                }
                if (currentIndex == 1) {
                    userBatting = 0;
                    bowlingTeam = userTeam;
                    battingTeam = opponentTeam;
                } else {
                    userBatting = 1;
                    bowlingTeam = opponentTeam;
                    battingTeam = userTeam;
                }
                GameScreen2.userBatting = userBatting;
                GameScreen2.bowlingTeam = bowlingTeam;
                GameScreen2.battingTeam = battingTeam;
                if (userBatting == 1) {
                    GameScreen2.bowlingFigures = new int[2][72];
                    GameScreen2.loadSquads();
                    Game.board.reset();
                    for (int row = 0; row < 3; row++) {
                        GameScreen2.loadTeamImages(row);
                    }
                    openScreen(0);
                    Game.state = 100;
                    return;
                }
                GameScreen2.bowlingFigures = new int[2][72];
                GameScreen2.loadSquads();
                Game.board.reset();
                for (int row = 0; row < 3; row++) {
                    GameScreen2.loadTeamImages(row);
                }
                openScreen(10);
            } else if (action == 23) {
                openScreen(previousScreen);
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
        switch (tournamentStage) {
            case 1:
                if (stageMatchesPlayed == 0) {

                    for (int i = 0; i < 16; i++) {
                        int inSuperEight = 0;

                        standings[i][7] = 0;
                        standings[i][8] = 0;
                        standings[i][0] = 0;
                        standings[i][3] = 0;
                        standings[i][4] = 0;
                        standings[i][5] = 0;
                        standings[i][6] = 0;
                        int member;
                        for (int index = 0; index < 8; index++) {
                            member = superEightTeams[index];
                            if (member == i) {
                                inSuperEight = 1;
                            }
                        }

                        if (inSuperEight == 0) {
                            for (int other = 0; other < 16; other++) {
                                standings[other][1] &= ~(1 << i);
                                standings[other][2] &= ~(1 << i);
                                standings[other][9 + i] = 0;
                            }
                            standings[i][1] = 0;
                            standings[i][2] = 0;
                            for (int opponent = 0; opponent < 16; opponent++) {
                                standings[i][9 + opponent] = 0;
                            }
                        } else {
                            standings[i][0] = 1;
                        }
                    }

                    for (int team = 0; team < 16; team++) {
                        for (int opponent = 0; opponent < 16; opponent++) {
                            standings[team][7] += standings[team][9 + opponent] >> 17;
                            standings[team][8] += standings[team][9 + opponent] & 0xFFFF;
                        }
                        for (int opponent = 0; opponent < 16; opponent++) {
                            if ((standings[team][1] >> opponent & 1) != 0) {
                                standings[team][4] += 2;
                            }
                        }
                    }

                    break;
                }
                break;
            case 2:
                if (stageMatchesPlayed == 0) {
                    standings = null;
                    standings = new int[16][25];
                }
                break;
            default:
                break;
        }
    }

    private static void drawGroups() {
        boolean groupHasRoom = false;
        int[] groupOfTeam = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        int drawnGroup = -2;

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                groupTeams[i][j] = -1;
            }
        }

        groupOfTeam[userTeam] = Game.random(1, groupCount);

        for (int team = 0; team < 16; team++) {
            if (team == userTeam) {
                continue;
            }
            while (!groupHasRoom) {
                drawnGroup = Game.random(1, 4);
                int groupSize = 0;
                for (int other = 0; other < 16; other++) {
                    if (groupOfTeam[other] == drawnGroup) {
                        groupSize++;
                    }
                }

                if (groupSize < 4) {
                    groupHasRoom = true;
                }
            }

            groupOfTeam[team] = drawnGroup;
            groupHasRoom = false;
        }

        for (int team = 0; team < 16; team++) {
            switch (groupOfTeam[team]) {
                case 1:
                    for (int slot = 0; slot < 4; slot++) {
                        if (groupTeams[0][slot] == -1) {
                            groupTeams[0][slot] = (byte) team;
                            break;
                        }
                    }
                    break;
                case 2:
                    for (int slot = 0; slot < 4; slot++) {
                        if (groupTeams[1][slot] == -1) {
                            groupTeams[1][slot] = (byte) team;
                            break;
                        }
                    }
                    break;
                case 3:
                    for (int slot = 0; slot < 4; slot++) {
                        if (groupTeams[2][slot] == -1) {
                            groupTeams[2][slot] = (byte) team;
                            break;
                        }
                    }
                    break;
                case 4:
                    for (int slot = 0; slot < 4; slot++) {
                        if (groupTeams[3][slot] == -1) {
                            groupTeams[3][slot] = (byte) team;
                            break;
                        }
                    }
                    break;
            }
        }

        for (int team = 0; team < 16; team++) {
            teamGroup[team] = (byte) groupOfTeam[team];
        }

        if (teamCount == 3 || teamCount == 12) {
            for (int i = 0; i < 4; i++) {
                if (groupTeams[i][3] == userTeam) {
                    byte temp = groupTeams[i][3];
                    groupTeams[i][3] = groupTeams[i][0];
                    groupTeams[i][0] = temp;
                }
                if (groupTeams[i][2] == userTeam) {
                    byte temp = groupTeams[i][2];
                    groupTeams[i][2] = groupTeams[i][0];
                    groupTeams[i][0] = temp;
                }
                if (groupTeams[i][1] == userTeam) {
                    byte temp = groupTeams[i][1];
                    groupTeams[i][1] = groupTeams[i][0];
                    groupTeams[i][0] = temp;
                }
            }
            teamGroup[groupTeams[0][3]] = 100;
            teamGroup[groupTeams[1][3]] = 100;
            teamGroup[groupTeams[2][3]] = 100;
            teamGroup[groupTeams[3][3]] = 100;
            groupTeams[0][3] = -1;
            groupTeams[1][3] = -1;
            groupTeams[2][3] = -1;
            groupTeams[3][3] = -1;
        }

        buildGroupFixtures();
    }

    public static void buildSuperEight() {
        stageMatchesPlayed = 0;
        stageMatchCount = 6;

        for (int i = 0; i < 4; i++) {
            sortGroup(i);
        }

        superEightTeams[0] = groupTeams[0][0];
        superEightTeams[1] = groupTeams[0][1];
        superEightTeams[2] = groupTeams[1][0];
        superEightTeams[3] = groupTeams[1][1];
        superEightTeams[4] = groupTeams[2][0];
        superEightTeams[5] = groupTeams[2][1];
        superEightTeams[6] = groupTeams[3][0];
        superEightTeams[7] = groupTeams[3][1];

        superEightFixtures = new int[24][2];
        superEightFixtures[0][0] = superEightTeams[7];
        superEightFixtures[0][1] = superEightTeams[0];
        superEightFixtures[1][0] = superEightTeams[1];
        superEightFixtures[1][1] = superEightTeams[2];
        superEightFixtures[2][0] = superEightTeams[7];
        superEightFixtures[2][1] = superEightTeams[4];
        superEightFixtures[3][0] = superEightTeams[6];
        superEightFixtures[3][1] = superEightTeams[5];
        superEightFixtures[4][0] = superEightTeams[0];
        superEightFixtures[4][1] = superEightTeams[3];
        superEightFixtures[5][0] = superEightTeams[7];
        superEightFixtures[5][1] = superEightTeams[2];
        superEightFixtures[6][0] = superEightTeams[3];
        superEightFixtures[6][1] = superEightTeams[4];
        superEightFixtures[7][0] = superEightTeams[6];
        superEightFixtures[7][1] = superEightTeams[1];
        superEightFixtures[8][0] = superEightTeams[5];
        superEightFixtures[8][1] = superEightTeams[2];
        superEightFixtures[9][0] = superEightTeams[3];
        superEightFixtures[9][1] = superEightTeams[1];
        superEightFixtures[10][0] = superEightTeams[0];
        superEightFixtures[10][1] = superEightTeams[5];
        superEightFixtures[11][0] = superEightTeams[6];
        superEightFixtures[11][1] = superEightTeams[4];
        superEightFixtures[12][0] = superEightTeams[7];
        superEightFixtures[12][1] = superEightTeams[1];
        superEightFixtures[13][0] = superEightTeams[5];
        superEightFixtures[13][1] = superEightTeams[3];
        superEightFixtures[14][0] = superEightTeams[2];
        superEightFixtures[14][1] = superEightTeams[4];
        superEightFixtures[15][0] = superEightTeams[0];
        superEightFixtures[15][1] = superEightTeams[6];
        superEightFixtures[16][0] = superEightTeams[1];
        superEightFixtures[16][1] = superEightTeams[4];
        superEightFixtures[17][0] = superEightTeams[3];
        superEightFixtures[17][1] = superEightTeams[6];
        superEightFixtures[18][0] = superEightTeams[0];
        superEightFixtures[18][1] = superEightTeams[2];
        superEightFixtures[19][0] = superEightTeams[1];
        superEightFixtures[19][1] = superEightTeams[5];
        superEightFixtures[20][0] = superEightTeams[6];
        superEightFixtures[20][1] = superEightTeams[2];
        superEightFixtures[21][0] = superEightTeams[7];
        superEightFixtures[21][1] = superEightTeams[3];
        superEightFixtures[22][0] = superEightTeams[0];
        superEightFixtures[22][1] = superEightTeams[4];
        superEightFixtures[23][0] = superEightTeams[7];
        superEightFixtures[23][1] = superEightTeams[5];
    }

    public static void buildSemiFinals() {
        stageMatchesPlayed = 0;

        if (superEightEnabled) {
            sortSuperEight();
            stageMatchCount = 1;
            semiFinalCount = 2;
            semiFinalFixtures = new int[(semiFinalCount * 2)];
            semiFinalists = new int[4];
            semiFinalists[0] = superEightTeams[0];
            semiFinalists[1] = superEightTeams[1];
            semiFinalists[2] = superEightTeams[2];
            semiFinalists[3] = superEightTeams[3];
        } else {
            for (int i = 0; i < 4; i++) {
                sortGroup(i);
            }
            stageMatchCount = 1;
            semiFinalCount = 2;
            semiFinalFixtures = new int[(semiFinalCount * 2)];
            semiFinalists = new int[4];
            if (teamCount == 8) {
                semiFinalists[0] = groupTeams[0][0];
                semiFinalists[1] = groupTeams[0][1];
                semiFinalists[2] = groupTeams[1][0];
                semiFinalists[3] = groupTeams[1][1];
            } else {
                semiFinalists[0] = groupTeams[0][0];
                semiFinalists[1] = groupTeams[1][0];
                semiFinalists[2] = groupTeams[2][0];
                semiFinalists[3] = groupTeams[3][0];
            }
        }
        sortSemiFinalists();
        semiFinalFixtures[0] = semiFinalists[0];
        semiFinalFixtures[1] = semiFinalists[3];
        semiFinalFixtures[2] = semiFinalists[1];
        semiFinalFixtures[3] = semiFinalists[2];
    }

    public static boolean isUserTeamThrough() {
        switch (tournamentStage) {
            case 1:
                for (int j = 0; j < 8; j++) {
                    if (superEightTeams[j] == userTeam) {
                        return true;
                    }
                }
                break;
            case 2:
                if (semiFinalists[0] == userTeam || semiFinalists[1] == userTeam || semiFinalists[2] == userTeam || semiFinalists[3] == userTeam) {
                    return true;
                }
                break;
            case 3:
                if (finalists[0] == userTeam || finalists[1] == userTeam) {
                    return true;
                }
                break;
            default:
                if (tournamentStage <= 3) {
                    return true;
                }
                if (finalists[0] == userTeam || finalists[1] == userTeam) {
                    return true;
                }
                break;
        }

        return false;
    }

    public static void pickFinalists() {
        stageMatchCount = 1;

        if (teamCount == 3 || teamCount == 4) {
            for (int j = 0; j < 4; j++) {
                sortGroup(j);
            }
            finalists[0] = groupTeams[teamGroup[userTeam] - 1][0];
            finalists[1] = groupTeams[teamGroup[userTeam] - 1][1];
        } else {
            boolean unsorted;
            do {
                unsorted = false;
                for (int k = 0; k < 3; k++) {
                    if (standings[semiFinalists[k]][4] < standings[semiFinalists[k + 1]][4]) {
                        unsorted = true;
                        int swap = semiFinalists[k];
                        semiFinalists[k] = semiFinalists[k + 1];
                        semiFinalists[k + 1] = swap;
                    }
                }
            } while (unsorted);
            finalists[0] = semiFinalists[0];
            finalists[1] = semiFinalists[1];
        }
    }

    private static void sortGroup(int group) {
        int comparisons;

        if (teamCount == 3 || teamCount == 12) {
            comparisons = 2;
        } else {
            comparisons = 3;
        }

        try {
            boolean reorder;
            do {
                reorder = false;
                for (int i = 0; i < comparisons; i++) {
                    int scoreA = standings[groupTeams[group][i]][4];
                    int scoreB = standings[groupTeams[group][i + 1]][4];
                    if (scoreA < scoreB || scoreA == scoreB && standings[groupTeams[group][i]][5] < standings[groupTeams[group][i + 1]][5]) {
                        reorder = true;
                        byte tmp = groupTeams[group][i];
                        groupTeams[group][i] = groupTeams[group][i + 1];
                        groupTeams[group][i + 1] = tmp;
                    }
                }
            } while (reorder);
        } catch (Exception e) {
            return;
        }
    }

    private static void sortSemiFinalists() {

        try {
            while (true) {
                boolean reorder = false;
                for (int i = 0; i < 3; i++) {
                    int scoreA = standings[semiFinalists[i]][4];
                    int scoreB = standings[semiFinalists[i + 1]][4];
                    if (scoreA < scoreB || scoreA == scoreB && standings[semiFinalists[i]][5] < standings[semiFinalists[i + 1]][5]) {
                        reorder = true;
                        int tmp = semiFinalists[i];
                        semiFinalists[i] = semiFinalists[i + 1];
                        semiFinalists[i + 1] = tmp;
                    }
                }
                if (!reorder) {
                    return;
                }
            }
        } catch (Exception ignored) {
        }
    }

    private static void sortSuperEight() {

        try {
            boolean reorder;
            do {
                reorder = false;
                for (int i = 0; i < 7; i++) {
                    int scoreA = standings[superEightTeams[i]][4];
                    int scoreB = standings[superEightTeams[i + 1]][4];
                    if (scoreA < scoreB || scoreA == scoreB && standings[superEightTeams[i]][5] < standings[superEightTeams[i + 1]][5]) {
                        reorder = true;
                        int tmp = superEightTeams[i];
                        superEightTeams[i] = superEightTeams[i + 1];
                        superEightTeams[i + 1] = tmp;
                    }
                }
            } while (reorder);
        } catch (Exception ignored) {
        }
    }

    private static void buildGroupFixtures() {
        int groupSize = 4;
        int matchCount;
        stageMatchesPlayed = 0;

        if (teamCount == 3 || teamCount == 12) {
            groupSize = 3;
            groupMatchCount = 3;
            matchCount = 2;
        } else {
            matchCount = 3;
            groupMatchCount = 6;
        }

        stageMatchCount = matchCount;
        groupFixtures = new int[4][groupMatchCount * 2];
        superEightFixtures = new int[24][2];
        semiFinalCount = 2;
        semiFinalFixtures = new int[(semiFinalCount * 2)];
        semiFinalists = new int[4];
        superEightTeams = new int[8];

        for (int row = 0; row < 4; row++) {
            if (groupSize == 3) {
                groupFixtures[row][0] = groupTeams[row][0];
                groupFixtures[row][1] = groupTeams[row][1];
                groupFixtures[row][2] = groupTeams[row][1];
                groupFixtures[row][3] = groupTeams[row][2];
                groupFixtures[row][4] = groupTeams[row][0];
                groupFixtures[row][5] = groupTeams[row][2];
            } else {
                groupFixtures[row][0] = groupTeams[row][0];
                groupFixtures[row][1] = groupTeams[row][1];
                groupFixtures[row][2] = groupTeams[row][2];
                groupFixtures[row][3] = groupTeams[row][3];
                groupFixtures[row][4] = groupTeams[row][0];
                groupFixtures[row][5] = groupTeams[row][2];
                groupFixtures[row][6] = groupTeams[row][1];
                groupFixtures[row][7] = groupTeams[row][3];
                groupFixtures[row][8] = groupTeams[row][0];
                groupFixtures[row][9] = groupTeams[row][3];
                groupFixtures[row][10] = groupTeams[row][1];
                groupFixtures[row][11] = groupTeams[row][2];
            }
        }
    }

    public static void simulateGroupRound(int round) {
        for (int row = 0; row < 4; row++) {
            if (teamCount == 3 || teamCount == 12) {
                if (stageMatchesPlayed == 0 && round == 0) {
                    for (int col = 0; col < groupMatchCount * 2; col += 2) {
                        int teamA = groupFixtures[row][col];
                        int teamB = groupFixtures[row][col + 1];
                        // Skip if either entry == userTeam
                        if (teamA != userTeam && teamB != userTeam) {
                            simulateMatch(teamA, teamB);
                        }
                    }
                }
            } else {
                int teamA = groupFixtures[row][round * 4];
                int teamB = groupFixtures[row][round * 4 + 1];
                // Skip if either entry == userTeam
                if (teamA != userTeam && teamB != userTeam) {
                    simulateMatch(teamA, teamB);
                }

                teamA = groupFixtures[row][round * 4 + 2];
                teamB = groupFixtures[row][round * 4 + 3];
                if (teamA != userTeam && teamB != userTeam) {
                    simulateMatch(teamA, teamB);
                }
            }
        }
    }

    public static void simulateSuperEight() {
        if (stageMatchesPlayed == 0) {
            for (int row = 0; row < 24; row++) {
                int teamA = superEightFixtures[row][0];
                int teamB = superEightFixtures[row][1];
                if (teamA != userTeam && teamB != userTeam) {
                    simulateMatch(teamA, teamB);
                }
            }
        }
    }

    public static void simulateSemiFinals() {
        int teamA = semiFinalFixtures[0];
        int teamB = semiFinalFixtures[1];
        // Skip if either entry == userTeam
        if (teamA != userTeam && teamB != userTeam) {
            simulateMatch(teamA, teamB);
        }
        teamA = semiFinalFixtures[2];
        teamB = semiFinalFixtures[3];
        if (teamA != userTeam && teamB != userTeam) {
            simulateMatch(teamA, teamB);
        }
    }

    private static void simulateMatch(int teamA, int teamB) {
        int coin = Game.random(2);
        standings[teamA][0]++;
        standings[teamB][0]++;
        standings[teamA][8] += oversPerInnings << 8;
        standings[teamB][8] += oversPerInnings << 8;

        // Result entries pack the runs from bit 17 up and the overs in bits 8-15
        if (coin == 0) {
            standings[teamA][1] |= (1 << teamB);
            standings[teamA][4] += 2;
            standings[teamB][2] |= (1 << teamA);

            int runs = Game.random(10, 216);
            standings[teamA][7] += runs;
            standings[teamA][(9 + teamB)] = ((runs << 17) | ((oversPerInnings & 0xff) << 8));

            runs = Game.random(5, runs - 1);
            standings[teamB][7] += runs;
            standings[teamB][(9 + teamA)] = ((runs << 17) | ((oversPerInnings & 0xff) << 8));
        } else {
            standings[teamB][1] |= (1 << teamA);
            standings[teamB][4] += 2;
            standings[teamA][2] |= (1 << teamB);

            int runs = Game.random(10, 216);
            standings[teamB][7] += runs;
            standings[teamB][(9 + teamA)] = ((runs << 17) | ((oversPerInnings & 0xff) << 8));

            runs = Game.random(5, runs - 1);
            standings[teamA][7] += runs;
            standings[teamA][(9 + teamB)] = ((runs << 17) | ((oversPerInnings & 0xff) << 8));
        }
    }

    private static int skipLastOverBowler(int selection, int previous) {
        if (Game.menuSet == 3 && currentScreen == 10) {
            if (GameScreen2.bowlerLists[0][selection] == GameScreen2.currentBowler) {
                if (selection > previous) {
                    selection++;
                } else if (selection < previous) {
                    selection--;
                }
                if (selection < 0 && previous == 1) {
                    selection = (selectableCount - 1);
                } else if (selection > (selectableCount - 1) && previous == (selectableCount - 2)) {
                    selection = 0;
                } else if (selection < 0 && previous == (selectableCount - 1)) {
                    selection = 1;
                } else if (selection > (selectableCount - 1) && previous == 0) {
                    selection = (selectableCount - 2);
                }
            }
        }
        return selection;
    }
}

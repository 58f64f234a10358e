import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimationPlayer
{
    public static boolean enabled2;
    public static int count;
    public static boolean dirty;
    public static int speed;
    public static int timeoutMs;
    public static int cursor;
    private static byte[] glyphInfo;
    private static int chunkEnd;
    private static byte[] decodeBuffer;
    public static char[] stringBuffer;
    public static Graphics graphics;
    private static Image[][] images;
    private static byte[][] glyphMaps;
    public static char[] labelBuffer;
    private static byte[][] compressedStrings;
    private static int[] labelOffsets;
    private static int labelCount;
    public static int lineCount;
    public static int activeItem;
    public static int bonusCount;
    public static int[] locals;
    private static byte[] charMap;

    static
    {
        AnimationPlayer.enabled2 = true;
        AnimationPlayer.speed = 4;
        AnimationPlayer.timeoutMs = 4000;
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
        if (stringId + index < 0 || stringId + index >= TextStore.texts.length) {
            return -1;
        }
        TextStore.texts[stringId + index].getChars(0, TextStore.texts[stringId + index].length(), out, 0);
        out[TextStore.texts[stringId + index].length()] = '\0';
        return TextStore.texts[stringId + index].length();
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
            width += glyphs[(((glyphs[ch] & 0xFF) != 255) ? (glyphs[ch] & 0xFF) : glyphs[101]) * 6 + 256 + 0] + spacing;
            --count;
            ++index;
        }
        return width;
    }
    
    public static void drawText(int x, int y, final int font, final char[] text, final int start, int count, final int palette, final int anchor) {
        final int fontHeight = AnimationPlayer.glyphInfo[AnimationPlayer.chunkEnd + font * 6 + 2] & 0xFF;
        final byte spacing = AnimationPlayer.glyphInfo[AnimationPlayer.chunkEnd + font * 6 + 3];
        final int imageIndex = (AnimationPlayer.glyphInfo[AnimationPlayer.chunkEnd + font * 6 + 5] != 255) ? palette : 0;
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
                drawWrappedLines(AnimationPlayer.activeItem, x, y, decodeBuffer[cell + 7] & 0xFF, AnimationPlayer.stringBuffer, 0, decodeBuffer[cell + 8] & 0xFF, 255, anchor | 0x10);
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
}

public final class AnimationPlayer {
    public static boolean enabled2 = true;
    public static int count;
    public static boolean dirty;

    public static int ANIMATION_FRAME_MS = 4;
    public static int IDLE_TIMEOUT_MS = 4000;

    public static int cursor;
    public static int position;

    public static int count2 = 0;
    public static int cursorY = 0;
    public static int pairCount;
    public static int columns = 2;
    public static int rank;
    public static byte mode = 0;
    public static byte[] dataBytes;
    public static byte[][] dataRows;
    public static int[][] lines;
    public static int[][] pairs;
    public static int[] quad;
    public static int[] hand;

    public static int[] itemStates;

    public static int[] bounds = { 0, 0 };
    public static int[][] stats;
    public static byte bank;
    public static boolean autoPlay;

    public static byte mark;
    public static byte cellSize;
    public static byte cellStep;
    public static int frameCount;
    public static int activeItem2;

    private static void refreshStats() {
        switch (mode) {
            case 1:
                if (count2 == 0) {
                    int present = 0;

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
        int m1 = 0;
        int m2 = 0;
        int m3 = 0;

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                dataRows[i][j] = -1;
            }
        }

        seats[bank] = Game.randomInt(1, cellStep);

        for (int seat = 0; seat < 16; seat++) {
            if (seat == bank) {
                continue;
            }
            while (!valid) {
                drawnSeat = Game.randomInt(1, 4);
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

        if (autoPlay) {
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
        int swapped2 = 0;
        int x2 = 0;
        int y2 = 0;
        int tmp2 = 0;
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
        int swapped2 = 0;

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
        int swapped2 = 0;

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
        int nextBit = Game.nextBit(2);
        stats[lineFrom][0]++;
        stats[lineTo][0]++;
        stats[lineFrom][8] += mark << 8;
        stats[lineTo][8] += mark << 8;

        // Result entries pack the score from bit 17 up and the mark in bits 8-15
        if (nextBit == 0) {
            stats[lineFrom][1] |= (1 << lineTo);
            stats[lineFrom][4] += 2;
            stats[lineTo][2] |= (1 << lineFrom);

            int stored = Game.randomInt(10, 216);
            stats[lineFrom][7] += stored;
            stats[lineFrom][(9 + lineTo)] = ((stored << 17) | ((mark & 0xff) << 8));

            stored = Game.randomInt(5, stored - 1);
            stats[lineTo][7] += stored;
            stats[lineTo][(9 + lineFrom)] = ((stored << 17) | ((mark & 0xff) << 8));
        } else {
            stats[lineTo][1] |= (1 << lineFrom);
            stats[lineTo][4] += 2;
            stats[lineFrom][2] |= (1 << lineTo);

            int stored = Game.randomInt(10, 216);
            stats[lineTo][7] += stored;
            stats[lineTo][(9 + lineFrom)] = ((stored << 17) | ((mark & 0xff) << 8));

            stored = Game.randomInt(5, stored - 1);
            stats[lineFrom][7] += stored;
            stats[lineFrom][(9 + lineTo)] = ((stored << 17) | ((mark & 0xff) << 8));
        }
    }

    private static int adjustIndex(int input, int index) {
        if (Game.playerCount == 3 && activeItem2 == 10) {
            if (Scene.cellSprites[0][input] == Scene.currentCell) {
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

public final class GameScreen2
        implements Drawable {
    public static byte stage;
    private static int baseOffset = 0;
    private static int[] aimOffset = new int[]{
            0, 0
    };
    public static int[][] buffer;
    public static int count;
    public static byte difficulty3;
    private static short[] fontData;
    private static byte fontStep;
    private static byte actionCode;
    public static int activeIndex = 0;
    public static int[] playerOrder = new int[]{
            0, 1
    };
    private static boolean bonusUsed;
    public static int[][] stats;
    public static int[] bounds;
    public static byte difficulty;
    private static int[] ballState = null;
    private static int[] alarms = null;
    public static int alertLevel = 0;

    private static void chooseMove() {
        int n = 0;
        if (difficulty3 != 1) {
            switch (difficulty) {
                case 0: {
                    n = 150 + stats[playerOrder[activeIndex]][2] / 100 * 70;
                    break;
                }
                case 1: {
                    n = 150 + stats[playerOrder[activeIndex]][2] / 100 * 78;
                    break;
                }
                case 2: {
                    n = 150 + stats[playerOrder[activeIndex]][2];
                    break;
                }
            }
        } else {
            n = 150 + stats[playerOrder[activeIndex]][2];
        }
        int n2 = stats[playerOrder[activeIndex]][1];
        int n3 = 1000000;
        int n4 = -1;
        if (ballState[7] >> 16 < aimOffset[1] - n && ballState[1] >> 16 >= aimOffset[1] - n || bonusUsed) {
            int[] arrn2 = new int[]{
                    0, 0
            };
            int n5 = 0;
            int n6 = 0;
            // find the point pair closest to the aim position
            while (n5 < fontData.length) {
                if (stats[playerOrder[activeIndex]][0] == 0) {
                    arrn2[0] = fontData[n5] + baseOffset;
                } else {
                    arrn2[0] = -fontData[n5] + baseOffset;
                }
                arrn2[1] = fontData[n5 + 1];
                int n7 = sqrDistance(aimOffset[0], aimOffset[1], 0, arrn2[0], arrn2[1], 0);
                if (n7 < n3) {
                    n3 = n7;
                    n4 = n6;
                }
                ++n5;
                n5 = n5 + 1;
                ++n6;
            }
            if (difficulty3 == 0) {
                if (difficulty == 0) {
                    int n8 = Game.random(4);
                    if (n4 == 3 || n4 == 6 || n4 == 7 || n4 == 5) {
                        if (n8 == 0) {
                            n4 = 3;
                        } else if (n8 == 1) {
                            n4 = 6;
                        } else if (n8 == 2) {
                            n4 = 7;
                        } else {
                            n4 = 5;
                        }
                    }
                } else if (difficulty == 1 && (n4 == 3 || n4 == 6 || n4 == 7 || n4 == 5)) {
                    switch (Game.random(4)) {
                        case 0: {
                            n4 = 3;
                            break;
                        }
                        case 1: {
                            n4 = 6;
                            break;
                        }
                    }
                }
            }
            switch (n4) {
                case 0: {
                    actionCode = 20;
                    fontStep = 0;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 1: {
                    actionCode = 4;
                    fontStep = 1;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 2: {
                    actionCode = 15;
                    fontStep = 2;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 3: {
                    actionCode = 35;
                    fontStep = 3;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 4: {
                    actionCode = 35;
                    fontStep = 4;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 5: {
                    actionCode = 0;
                    fontStep = 5;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 6: {
                    actionCode = 10;
                    fontStep = 6;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 7: {
                    actionCode = 25;
                    fontStep = 7;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 8: {
                    actionCode = 30;
                    fontStep = 8;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
                case 10: {
                    actionCode = 4;
                    fontStep = 10;
                    GameScreen2.setScreen((byte) 18);
                    break;
                }
            }
            int n9 = Game.random(100);
            int n10 = Game.random(100);
            if (stage == 18 && difficulty3 == 0) {
                alertLevel = n9 > n2 ? n10 > n ? 1 : 0 : n10 > n ? 2 : 0;
            }
            alarms[0] = ballState[0];
            alarms[1] = ballState[1];
            alarms[2] = ballState[2];
            alarms[3] = fontStep;
            alarms[4] = actionCode;
        }
    }
}

import javax.microedition.lcdui.Image;

// Menu state: loads the menu images and fills the locals and globals tables for each screen.
public final class AnimationPlayer {

    public static boolean extraOption = false;
    public static boolean enabled = true;
    public static int screenType;
    private static int cycleIndex = -1;
    public static boolean menuActive;
    public static int speed = 4;
    private static boolean hasPending = false;
    public static int count2 = 0;
    public static int pairCount;
    public static int finalPairCount = 2;
    public static int rank;
    public static byte mode = 0;
    public static final int[] entryOffsets = {0x284,0x188,0x1D0,0x1E2,0x23C,0x260,0x22A,0x272,0x1BE,0x1AC,0x1F4,0x24E,0x19A,0x206,0x218,0x296};
    public static byte[] dataBytes;
    public static byte[][] dataRows;
    public static int[][] pairs;
    public static int[][] pairs2;
    public static int[] finalPairs;
    public static int[] bounds = {0,0};
    public static int[][] stats;
    public static int[] savedValues;
    public static byte sideFlag;
    public static byte bank;
    public static byte awaySide;
    public static boolean hasPrevious = false;
    public static byte[] paletteData;
    public static byte optionValue;
    public static byte lockState;
    public static byte cellSize;
    public static int[] order;
    public static int actionCount;
    private static int lastKey = -1;
    public static byte levelSetting = 0;
    public static int changed;
    private static Image[][] images;
    public static int listSize;
    public static int scrollOffset;
    public static int visibleRows;
    public static int[] globals;
    public static int[] locals;
    public static int selectedRow;
    public static int rowCount;
    private static int subScreen;
    private static int[] timers = new int[10];
    public static boolean rowChanged;
    public static byte firstIndex;
    private static byte secondIndex;
    private static boolean subScreenDone;
    private static int color;

private static void updateMenu(int n, int dir)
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
                case 0: // '\0'
                    color = 6563346;
                    break;

                case 1: // '\001'
                    color = 2769716;
                    break;

                case 2: // '\002'
                    color = 1589627;
                    break;

                case 3: // '\003'
                    color = 3169918;
                    break;

                case 4: // '\004'
                    color = 610851;
                    break;

                case 5: // '\005'
                    color = 2907923;
                    break;

                case 6: // '\006'
                    color = 2434341;
                    break;

                case 7: // '\007'
                    color = 2378387;
                    break;

                case 8: // '\b'
                    color = 9048320;
                    break;

                case 9: // '\t'
                    color = 1589627;
                    break;

                case 10: // '\n'
                    color = 3695671;
                    break;

                case 11: // '\013'
                    color = 405871;
                    break;

                case 12: // '\f'
                    color = 1858618;
                    break;

                case 13: // '\r'
                    color = 2903339;
                    break;

                case 14: // '\016'
                    color = 7872002;
                    break;

                case 15: // '\017'
                    color = 8921856;
                    break;

                case 16: // '\020'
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
                images[0][0] = GameScreen2.loadPalettedImage("background.png", "menu_toppal.bin", levelSetting);
                ResourceLoader.runGc();
                images[5] = new Image[1];
                images[5][0] = GameScreen2.loadPalettedImage("menu_top.png", "menu_toppal.bin", levelSetting);
                ResourceLoader.runGc();
                images[7] = new Image[1];
                images[7][0] = GameScreen2.loadPalettedImage("menu_bar.png", "menu_toppal.bin", levelSetting);
                ResourceLoader.runGc();
                images[8] = new Image[1];
                images[8][0] = GameScreen2.loadPalettedImage("select_bar.png", "menu_toppal.bin", levelSetting);
                ResourceLoader.runGc();
                images[6] = new Image[1];
                images[6][0] = GameScreen2.loadPalettedImage("menu_mid.png", "menu_toppal.bin", levelSetting);
                ResourceLoader.runGc();
                images[3] = new Image[1];
                images[3][0] = GameScreen2.loadPalettedImage("top_bar.png", "menu_toppal.bin", levelSetting);
                ResourceLoader.runGc();
                images[10] = new Image[1];
                images[10][0] = GameScreen2.loadPalettedImage("menu_bottom.png", "menu_toppal.bin", levelSetting);
                ResourceLoader.runGc();
                images[9] = new Image[1];
                images[9][0] = GameScreen2.loadPalettedImage("menu_small_top.png", "menu_toppal.bin", levelSetting);
                images[4] = new Image[1];
                images[4][0] = GameScreen2.loadPalettedImage("stat_bar.png", "menu_toppal.bin", levelSetting);
                ResourceLoader.runGc();
            }
            switch(dir)
            {
            default:
                return;

            case -7:
            case 15:
                locals[0] = savedValues[0];
                if(Main.playerHome)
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
                if(Main.soundEnabled)
                {
                    globals[17] = 0;
                    locals[17] = 0;
                } else
                {
                    globals[17] = 1;
                    locals[17] = 1;
                }
                if(Main.vibrationEnabled)
                {
                    globals[18] = 0;
                    locals[18] = 0;
                } else
                {
                    globals[18] = 1;
                    locals[18] = 1;
                }
                if(extraOption)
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
                if(CDemo.isDemoMode())
                    locals[7] = 6;
                else
                    locals[7] = 0;
                locals[4] = 1;
                globals[4] = 1;
                globals[9] = levelSetting - 1;
                globals[12] = 1;
                locals[12] = 1;
                return;

            case 11: // '\013'
                globals[7] = 6;
                locals[7] = 6;
                locals[4] = 0;
                globals[9] = levelSetting - 1;
                locals[12] = 1;
                return;

            case 12: // '\f'
            {
                locals[32] = 1;
                if(lockState == 1)
                {
                    locals[0] = 0;
                    globals[13] = levelSetting - 1;
                } else
                if(lockState == 0)
                {
                    if(hasPrevious)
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

            case 18: // '\022'
            {
                if(subScreen != 19 && subScreen != 20 && (subScreen != 21 || subScreenDone))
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
                    locals[10] = pairs[0][start + 0];
                    locals[20] = pairs[0][start + 1];
                    locals[11] = pairs[0][start + 2];
                    locals[21] = pairs[0][start + 3];
                } else
                {
                    int start = (locals[1] - 1) * 2;
                    if(start > 4)
                        start = 0;
                    locals[100] = 1;
                    locals[102] = 0;
                    locals[101] = 0;
                    locals[10] = pairs[0][start + 0];
                    locals[20] = pairs[0][start + 1];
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
                if(subScreen == 20)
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
                        locals[i] = pairs2[first + i][0];
                        locals[i + 24] = pairs2[first + i][1];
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
                    locals[1] = finalPairs[0];
                    locals[2] = finalPairs[1];
                    locals[3] = finalPairs[2];
                    locals[4] = finalPairs[3];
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
                        int first = pairs[dataBytes[bank] - 1][i];
                        int second = pairs[dataBytes[bank] - 1][i + 1];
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
                            int first = pairs2[i][0];
                            int second = pairs2[i][1];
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
                    for(int i = 0; i < finalPairCount * 2; i += 2)
                    {
                        int first = finalPairs[i];
                        int second = finalPairs[i + 1];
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
                rowChanged = false;
                locals[23] = selectedRow;
                globals[23] = selectedRow;
                locals[0] = bank;
                locals[100] = entryOffsets[locals[0]];
                for(int i = 0; i < 18; i++)
                    locals[i + 1] = order[i];

                int base = bank * 18 * 8 + order[selectedRow] * 8;
                locals[19] = (paletteData[base + 4] + paletteData[base + 5] + paletteData[base + 6]) / 3;
                locals[20] = ((paletteData[base + 0] & 0x7f) + paletteData[base + 1] + paletteData[base + 2]) / 3;
                locals[21] = ((paletteData[base + 0] & 0x7f) + paletteData[base + 1] + paletteData[base + 5]) / 3;
                locals[23] = selectedRow;
                return;
            }

            case 24:
                locals[3] = entryOffsets[bank];
                locals[0] = order[firstIndex];
                locals[1] = order[secondIndex];
                return;

            case 30:
            {
                if(Main.playerHome)
                    locals[0] = 2;
                else
                    locals[0] = 3;
                if(CDemo.isDemoMode())
                    locals[1] = 1;
                else
                    locals[1] = 0;
                String version = Main.getProperty("MIDlet-Version");
                if(version != null)
                {
                    for(int i = 0; i < 4; i++)
                    {
                        String text = Main.replace(new String(Main.getText(204 + i)), "{30}",
                                new StringBuffer().append(" ").append(version).toString());
                        Main.texts[204 + i] = text;
                    }
                    // split "major.minor.micro"
                    int dot = version.indexOf('.', 0);
                    locals[30] = (byte)Integer.parseInt(version.substring(0, dot));
                    dot++;
                    int dot2 = version.indexOf('.', dot);
                    locals[31] = (byte)Integer.parseInt(version.substring(dot, dot2));
                    dot2++;
                    locals[32] = (byte)Integer.parseInt(version.substring(dot2, version.length()));
                }
                return;
            }

            case 31:
                switch(screenType)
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
                    if(CDemo.displayType == 2)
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
                if(sideFlag == 1)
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
                if(lockState == 2)
                    setAnimation(38);
                return;

            case 42:
                locals[153] = rank;
                return;

            case 44:
                locals[26] = 0;
                locals[152] = 1;
                locals[151] = 0;
                return;

            case 45:
                locals[153] = rank;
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
                if(GameScreen2.locked)
                {
                    locals[100] = 0;
                    locals[101] = 1;
                } else
                {
                    locals[100] = 1;
                    locals[101] = 0;
                }
                locals[1] = optionValue;
                return;
            }

        case 2:
        {
            int palette;
            if(Main.playerHome)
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
            images[1][0] = GameScreen2.loadPalettedImage("background.png", "menu_toppal.bin", palette);
            images[2] = new Image[1];
            images[2][0] = GameScreen2.loadPalettedImage("top_bar.png", "menu_toppal.bin", palette);
            images[3] = new Image[1];
            images[3][0] = GameScreen2.loadPalettedImage("menu_top.png", "menu_toppal.bin", palette);
            images[5] = new Image[1];
            images[5][0] = GameScreen2.loadPalettedImage("menu_bar.png", "menu_toppal.bin", palette);
            images[4] = new Image[1];
            images[4][0] = GameScreen2.loadPalettedImage("select_bar.png", "menu_toppal.bin", palette);
            images[6] = new Image[1];
            images[6][0] = GameScreen2.loadPalettedImage("menu_bottom.png", "menu_toppal.bin", palette);
            switch(dir)
            {
            case 2:
                if(Main.playerHome)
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
                if(GameScreen2.playerSide == 1)
                    locals[100] = GameScreen2.teamA;
                else
                if(GameScreen2.playerSide == 0)
                    locals[100] = GameScreen2.teamB;
                int[] teamStats = GameScreen2.getTeamStats(0);
                locals[0] = bank;
                locals[12] = awaySide;
                locals[220] = entryOffsets[bank];
                locals[120] = entryOffsets[awaySide];
                if(Main.playerHome)
                {
                    locals[1] = GameScreen2.scoreTable[0];
                    locals[13] = GameScreen2.scoreTable[1];
                    locals[2] = GameScreen2.shotTable[1];
                    locals[14] = GameScreen2.shotTable[0];
                    savedValues[1] = locals[1];
                    savedValues[2] = locals[2];
                } else
                {
                    locals[1] = GameScreen2.shotTable[1];
                    locals[13] = GameScreen2.shotTable[0];
                    locals[2] = GameScreen2.scoreTable[0];
                    locals[14] = GameScreen2.scoreTable[1];
                    savedValues[1] = locals[2];
                    savedValues[2] = locals[1];
                }
                locals[3] = GameScreen2.possession[0];
                locals[24] = GameScreen2.formation[0] & 7;
                locals[15] = GameScreen2.possession[1];
                locals[25] = GameScreen2.formation[1] & 7;
                locals[4] = GameScreen2.lineup[0][teamStats[0]];
                locals[5] = teamStats[1];
                locals[6] = GameScreen2.squad[0][teamStats[4]];
                locals[7] = teamStats[5];
                locals[8] = GameScreen2.lineup[0][teamStats[2]];
                locals[9] = teamStats[3];
                locals[10] = GameScreen2.squad[0][teamStats[6]];
                locals[11] = teamStats[7];
                int[] otherStats = GameScreen2.getTeamStats(1);
                locals[16] = GameScreen2.lineup[1][otherStats[0]];
                locals[17] = otherStats[1];
                locals[18] = GameScreen2.squad[1][otherStats[4]];
                locals[19] = otherStats[5];
                locals[20] = GameScreen2.lineup[1][otherStats[2]];
                locals[21] = otherStats[3];
                locals[22] = GameScreen2.squad[1][otherStats[6]];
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
                for(int i = 0; i < 10; i++) {}
                break;
            }

            case 2:
                locals[2] = color;
                break;

            case 7:
            case 8:
                if(Main.soundEnabled)
                    globals[5] = 0;
                else
                    globals[5] = 1;
                if(Main.vibrationEnabled)
                    globals[6] = 0;
                else
                    globals[6] = 1;
                break;

            case 9:
                GameScreen2.formationIndex = (byte)locals[3];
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
                if(GameScreen2.squad[0][0] == GameScreen2.selectedPlayer)
                    selectedRow = 1;
                for(int i = 0; i < GameScreen2.squadSize; i++)
                {
                    if(GameScreen2.squad[0][i] == GameScreen2.selectedPlayer)
                        locals[105 + i] = 0;
                    locals[i] = GameScreen2.squad[0][i];
                    locals[18 + i] = GameScreen2.playerStats[GameScreen2.squad[0][i]][4] - 1;
                    if(GameScreen2.playerStats[GameScreen2.squad[0][i]][0] == 128)
                        locals[36 + i] = 0;
                    else
                        locals[36 + i] = 1;
                    locals[54 + i] = (byte)((GameScreen2.playerStats[GameScreen2.squad[0][i]][1] + GameScreen2.playerStats[GameScreen2.squad[0][i]][2]
                            + GameScreen2.playerStats[GameScreen2.squad[0][i]][3]) / 3);
                }
                rowCount = GameScreen2.squadSize - 0;
                return;
            }

            case 11:
                locals[0] = GameScreen2.teamA;
                locals[1] = GameScreen2.selectedPlayer;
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
                if(scrollOffset + visibleRows < listSize)
                    locals[1] = 1;
                else
                    locals[1] = 0;
                break;

            case 16:
                if(GameScreen2.halfTime)
                    locals[3] = 2;
                else
                    locals[3] = 3;
                break;

            case 18:
            {
                locals[0] = GameScreen2.currentTeam;
                if(Main.playerHome)
                {
                    locals[137] = GameScreen2.scoreTable[GameScreen2.currentSide];
                    locals[138] = GameScreen2.shotTable[1 - GameScreen2.currentSide];
                } else
                {
                    locals[138] = GameScreen2.scoreTable[GameScreen2.currentSide];
                    locals[137] = GameScreen2.shotTable[1 - GameScreen2.currentSide];
                }
                locals[39] = GameScreen2.morale[GameScreen2.currentSide];
                locals[100] = entryOffsets[locals[0]];
                for(int i = 0; i < 11; i++)
                {
                    locals[i + 1] = GameScreen2.lineup[GameScreen2.currentSide][i];
                    locals[i + 15] = GameScreen2.cards[GameScreen2.currentSide][i];
                    locals[i + 26] = GameScreen2.stamina[GameScreen2.currentSide][i];
                    locals[i + 40] = 0;
                    if(i == GameScreen2.activeSlots[GameScreen2.ballSide] || i == GameScreen2.activeSlots[1 - GameScreen2.ballSide])
                        locals[i + 40] = 1;
                    if(locals[i + 15] != 0)
                        locals[i + 40] = 5;
                }
                locals[55] = GameScreen2.periodIndex;
                locals[56] = 6 - GameScreen2.periodTicks;
                if(locals[56] == 7)
                {
                    locals[55]++;
                    locals[56] = 1;
                }
                locals[120] = 0;
                locals[121] = 1;
                if(GameScreen2.matchState == 7)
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
                locals[100] = entryOffsets[GameScreen2.opponentTeam];
                int other = 1 - GameScreen2.currentSide;
                for(int i = 0; i < GameScreen2.squadSize; i++)
                {
                    locals[i] = GameScreen2.squad[other][i];
                    locals[11 + i] = GameScreen2.playerAttributes[other][GameScreen2.squad[other][i] * 4 + 0];
                    locals[22 + i] = GameScreen2.playerAttributes[other][GameScreen2.squad[other][i] * 4 + 1];
                    locals[33 + i] = GameScreen2.playerAttributes[other][GameScreen2.squad[other][i] * 4 + 2];
                    locals[44 + i] = GameScreen2.playerAttributes[other][GameScreen2.squad[other][i] * 4 + 3];
                }
                rowCount = GameScreen2.squadSize;
                return;
            }

            case 22:
                locals[0] = entryOffsets[GameScreen2.currentTeam];
                locals[1] = GameScreen2.lineup[GameScreen2.currentSide][GameScreen2.activeSlots[GameScreen2.ballSide]];
                locals[2] = GameScreen2.stamina[GameScreen2.currentSide][GameScreen2.activeSlots[GameScreen2.focusSide]];
                locals[15] = GameScreen2.cards[GameScreen2.currentSide][GameScreen2.activeSlots[GameScreen2.focusSide]];
                break;

            case 23:
                locals[0] = GameScreen2.eventId;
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

            case 12: // '\f'
                if(lockState == 1)
                    bank = (byte)globals[13];
                else
                if(lockState == 0)
                    if(hasPrevious)
                        awaySide = (byte)globals[13];
                    else
                        bank = (byte)globals[13];
                order = new int[18];
                for(int i7 = 0; i7 < 18; i7++)
                    order[i7] = i7;

                lastKey = -1;
                actionCount = -1;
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
}

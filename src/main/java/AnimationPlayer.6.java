public final class AnimationPlayer {
    public static boolean dialogOpen = false;
    public static boolean hasPrevious = true;
    public static boolean fullscreen = false;
    public static int count;
    public static boolean dirty;
    public static int stepCount = 4;
    public static int timeLimit = 4000;
    public static int counter = 0;
    public static int cursor;
    public static int variant;
    public static byte selection = 0;
    public static int[][] grid;
    public static int roundIndex = 0;
    public static int roundCount = 0;
    public static byte alignX;
    public static byte alignY;
    public static byte guestSide;
    public static byte opponentSide;
    public static byte bank;
    public static byte awaySide;
    public static boolean returnToSetup = false;
    public static byte[] resourceData;
    public static byte skillLevel;
    public static byte gameType;
    public static boolean assistEnabled;
    public static byte budget;
    public static byte targetCount;
    public static byte targetStep;
    public static byte limit;
    public static boolean hintsEnabled;
    public static boolean bonusEnabled;
    public static int[] order;
    public static boolean enabled = true;
    public static boolean sfxEnabled = true;
    public static boolean fastMode = true;
    public static Game background;
    public static int pendingAction = -1;
    public static byte levelCounter = 0;
    public static int[] index;
    public static int[] indexCopy;
    public static int currentIndex;
    private static int lastPos;
    public static int rank;

    // screen selects the group of events, action the entry within it
    private static void dispatchEvent(int screen, int action) {
        if (screen == 1) {
            switch (action) {
            case 1: {
                Game.quit();
                break;
            }
            case 2: {
                Game.clearKeys(0);
                setAnimation(Game.savedGame > 0 ? 26 : 4);
                resourceData = ResourceLoader.load(65591);
                break;
            }
            case 3: {
                hasPrevious = true;
                grid = null;
                grid = new int[16][25];
                skillLevel = (byte) index[4];
                gameType = 1;
                assistEnabled = index[6] != 1;
                budget = (byte) (index[7] * 10);
                if (budget == 0) {
                    budget = 6;
                }
                roundIndex = 0;
                switch (index[8]) {
                case 0:
                    targetCount = 3;
                    targetStep = 1;
                    roundCount = 3;
                    break;
                case 1:
                    targetCount = 4;
                    targetStep = 1;
                    roundCount = 3;
                    break;
                case 2:
                    targetCount = 8;
                    targetStep = 2;
                    roundCount = 3;
                    break;
                case 3:
                    targetCount = 12;
                    targetStep = 4;
                    roundCount = 3;
                    break;
                case 4:
                    targetCount = 16;
                    targetStep = 4;
                    roundCount = 3;
                    break;
                default:
                    break;
                }
                limit = (byte) index[9];
                hintsEnabled = index[11] != 1;
                bonusEnabled = index[12] == 0;
                setAnimation(12);
                break;
            }
            case 4: {
                alignX = 0;
                prepareMatch();
                if (DemoManager.isDemoMode() && currentIndex == 1) {
                    lastPos = rank;
                    setAnimation(17);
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
                hasPrevious = true;
                Game.engine.start();
                break;
            }
            case 5: {
                if (gameType == 1) {
                    selection = 0;
                    bank = (byte) index[13];
                    prepareSetup();
                    setAnimation(13);
                } else if (gameType == 2) {
                    setAnimation(38);
                }
                break;
            }
            case 7: {
                if (currentIndex == 0) {
                    alignY = 1;
                    guestSide = bank;
                    opponentSide = bank;
                    setAnimation(39);
                } else if (currentIndex == 1) {
                    alignY = 0;
                    guestSide = bank;
                    opponentSide = bank;
                    if (DemoManager.isDemoMode()) {
                        lastPos = rank;
                        setAnimation(17);
                    } else {
                        setAnimation(40);
                    }
                } else if (currentIndex == 2) {
                    alignY = 0;
                    guestSide = bank;
                    opponentSide = bank;
                    if (DemoManager.isDemoMode()) {
                        lastPos = rank;
                        setAnimation(17);
                    } else {
                        setAnimation(49);
                    }
                } else if (DemoManager.isDemoMode()) {
                    lastPos = rank;
                    setAnimation(17);
                } else {
                    setAnimation(50);
                }
                break;
            }
            case 8: {
                variant = index[16];
                alignX = 0;
                alignY = 0;
                gameType = 2;
                limit = 16;
                assistEnabled = false;
                Game.displayMode = 3;
                budget = variant == 1 ? (byte) 2 : variant == 4 ? (byte) 3 : (byte) 1;
                hasPrevious = true;
                Game.engine.start();
                break;
            }
            case 9: {
                if (index[17] == 1) {
                    Game.soundOn = false;
                    Game.stopSound(1);
                } else {
                    Game.soundOn = true;
                }
                Game.vibrationOn = index[18] != 1;
                enabled = index[19] != 1;
                sfxEnabled = index[20] != 1;
                fastMode = index[31] != 1;
                dialogOpen = index[24] != 1;
                if (DemoManager.isDemoMode()) {
                    if (Game.upsellMode > 0) {
                        setAnimation(2);
                    } else {
                        setAnimation(3);
                    }
                } else if (Game.upsellMode > 0) {
                    setAnimation(1);
                } else {
                    setAnimation(0);
                }
                break;
            }
            case 10: {
                if (currentIndex == 0) {
                    fullscreen = true;
                    Game.board = null;
                    Game.displayMode = 3;
                    resourceData = ResourceLoader.load(65591);
                    order = new int[18];
                    for (int i = 0; i < 18; i++) {
                        order[i] = i;
                    }
                    Game.engine.start();
                } else {
                    setAnimation(29);
                }
                break;
            }
            case 11: {
                if (currentIndex == 0) {
                    setAnimation(Game.upsellMode > 0 ? 1 : 0);
                } else {
                    fullscreen = false;
                    Game.savedGame = 0;
                    Game.writeSave(0);
                    setAnimation(4);
                }
                break;
            }
            case 12: {
                setAnimation(Game.savedGame > 0 ? 15 : 16);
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
                setAnimation(38);
                break;
            }
            case 14: {
                fullscreen = false;
                if (DemoManager.isDemoMode()) {
                    lastPos = rank;
                    count = 3;
                    setAnimation(31);
                } else {
                    setAnimation(10);
                }
                break;
            }
            case 15: {
                if (DemoManager.isDemoMode()) {
                    lastPos = rank;
                    setAnimation(17);
                } else {
                    setAnimation(9);
                }
                break;
            }
            case 16: {
                skillLevel = (byte) index[4];
                gameType = (byte) index[5];
                assistEnabled = false;
                budget = (byte) (index[7] * 10);
                if (budget == 0) {
                    budget = 6;
                }
                if (DemoManager.isDemoMode()) {
                    budget = 3;
                }
                limit = (byte) index[9];
                hintsEnabled = index[11] != 1;
                bonusEnabled = index[12] == 0;
                returnToSetup = false;
                setAnimation(12);
                break;
            }
            case 17: {
                if (gameType == 2) {
                    setAnimation(4);
                } else if (gameType == 1) {
                    setAnimation(9);
                } else if (gameType == 0) {
                    if (returnToSetup) {
                        returnToSetup = false;
                        setAnimation(12);
                    } else {
                        returnToSetup = false;
                        if (DemoManager.isDemoMode()) {
                            setAnimation(11);
                        } else {
                            setAnimation(10);
                        }
                    }
                }
                break;
            }
            case 18: {
                if (gameType == 1) {
                    indexCopy[23] = 0;
                    index[23] = 0;
                    setAnimation(22);
                } else if (gameType == 0) {
                    indexCopy[23] = 0;
                    index[23] = 0;
                    setAnimation(12);
                }
                break;
            }
            case 19: {
                Game.displayMode = 3;
                budget = 1;
                gameType = 3;
                hasPrevious = true;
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
                targetCount = 1;
                skillLevel = 0;
                budget = 1;
                limit = variant == 3 ? (byte) 2 : (byte) 16;
                hasPrevious = true;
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
                hasPrevious = true;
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
                hasPrevious = true;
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
                hasPrevious = true;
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
                hasPrevious = true;
                Game.engine.start();
                break;
            }
            case 25: {
                alignX = 0;
                alignY = 1;
                gameType = 6;
                budget = 1;
                Game.displayMode = 3;
                hasPrevious = true;
                Game.engine.start();
                break;
            }
            case 26: {
                order = new int[18];
                for (int i = 0; i < 18; i++) {
                    order[i] = i;
                }
                setAnimation(23);
                break;
            }
            case 28: {
                setAnimation(lastPos);
                break;
            }
            case 29: {
                if (DemoManager.isDemoMode()) {
                    lastPos = rank;
                    setAnimation(17);
                } else {
                    setAnimation(46);
                }
                break;
            }
            case 30: {
                Game.savedGame = 0;
                Game.writeSave(0);
                setAnimation(Game.upsellMode > 0 ? 1 : 0);
                break;
            }
            case 31: {
                alignX = 0;
                if (DemoManager.isDemoMode()) {
                    lastPos = rank;
                    dirty = true;
                    alignY = 1;
                    guestSide = awaySide;
                    opponentSide = bank;
                    setAnimation(37);
                    break;
                }
                if (Game.random(0, 1) == currentIndex) {
                    dirty = true;
                    alignY = 1;
                    guestSide = awaySide;
                    opponentSide = bank;
                    setAnimation(37);
                } else {
                    dirty = false;
                    int coin = Game.random(0, 1);
                    alignY = (byte) coin;
                    if (coin == 0) {
                        alignY = 1;
                        guestSide = awaySide;
                        opponentSide = bank;
                    } else {
                        alignY = 0;
                        guestSide = bank;
                        opponentSide = awaySide;
                    }
                    setAnimation(32);
                }
                break;
            }
            case 32: {
                setAnimation(4);
                resourceData = ResourceLoader.load(65591);
                break;
            }
            case 33: {
                if (Game.upsellMode == 2) {
                    String url = Game.property("ms-upSellUrl");
                    if (url != null) {
                        try {
                            Game.openUrl(0, url);
                        } catch (Exception ignored) {
                        }
                        Game.quit();
                    }
                } else if (Game.upsellMode == 1) {
                    lastPos = rank;
                    count = 1;
                    setAnimation(31);
                }
                break;
            }
            case 34: {
                if (DemoManager.urlMode == 2) {
                    String url = Game.property("ms-demoUrl");
                    if (url != null) {
                        try {
                            Game.openUrl(0, url);
                        } catch (Exception ignored) {
                        }
                        Game.quit();
                    }
                } else if (DemoManager.urlMode == 1) {
                    lastPos = rank;
                    count = 2;
                    setAnimation(31);
                }
                break;
            }
            case 35: {
                if (DemoManager.isDemoMode()) {
                    if (Game.upsellMode > 0) {
                        setAnimation(2);
                    } else {
                        setAnimation(3);
                    }
                } else if (Game.upsellMode > 0) {
                    setAnimation(1);
                } else {
                    setAnimation(0);
                }
                break;
            }
            case 36: {
                switch (count) {
                case 1:
                case 2:
                    break;
                case 3:
                    setAnimation(11);
                    break;
                case 4: {
                    String url;
                    if (DemoManager.urlMode == 2 && (url = Game.property("ms-demoUrl")) != null) {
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
                    setAnimation(lastPos);
                    break;
                case 3:
                    setAnimation(4);
                    break;
                case 4:
                    if (DemoManager.isDemoMode()) {
                        setAnimation(Game.upsellMode > 0 ? 2 : 3);
                    }
                    break;
                default:
                    break;
                }
                if (lastPos == 4) {
                    setAnimation(4);
                } else if (lastPos == 1 || lastPos == 2) {
                    setAnimation(lastPos);
                }
                break;
            }
            case 38: {
                fullscreen = false;
                setAnimation(22);
                break;
            }
            case 39: {
                prepareMatch();
                Game.displayMode = 3;
                Game.board = null;
                hasPrevious = true;
                Game.engine.start();
                break;
            }
            default:
                break;
            }
        } else if (screen == 2) {
            switch (action) {
            case 0: {
                levelCounter = (byte) (index[2] + 1);
                Game.displayMode = 1;
                if (DemoManager.isDemoMode()) {
                    setAnimation(Game.upsellMode > 0 ? 2 : 3);
                } else {
                    setAnimation(Game.upsellMode > 0 ? 1 : 0);
                }
                Game.writeSave(0);
                background.reset();
                break;
            }
            case 1: {
                if (index[1] == 1) {
                    Game.soundOn = false;
                    Game.stopSound(1);
                } else {
                    Game.soundOn = true;
                    Game.playSound(3, 0);
                }
                Game.clearKeys(0);
                setAnimation(2);
                break;
            }
            case 3: {
                pendingAction = currentIndex;
                Game.setLanguage(background.languages[pendingAction]);
                setAnimation(1);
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
            byte[] budgetDivisors = {2, 3, 5, 6, 8, 10};
            byte[] bonusModes = {1, 1, 2, 2, 2, 2};
            byte[] fastModes = {1, 1, 2, 3, 4, 5};
            if (action == 0) {
                Game.pauseCounter = 0;
                Game.resumePlay();
                Game.frameDelay = 100;
            } else if (action == 1) {
                if (Match.endReason == 1) {
                    hasPrevious = true;
                    Game.savedGame = 1;
                    Game.saveMatch();
                    Game.writeSave(1);
                }
                Game.writeSave(0);
                Game.displayMode = 1;
                Game.resetMenu();
                if (DemoManager.isDemoMode()) {
                    count = 4;
                    setAnimation(31);
                } else {
                    setAnimation(Game.upsellMode > 0 ? 1 : 0);
                }
                if (Game.soundOn) {
                    if (Game.currentTrack != -1) {
                        Game.playSound(3, Game.currentTrack);
                    } else {
                        Game.playSound(3, 0);
                    }
                }
            } else if (action == 4 || action == 20) {
                Game.pauseCounter = 0;
                Game.resumePlay();
                setAnimation(Match.endReason != 2 && Match.endReason != 4
                        && Match.endReason != 5 && Match.endReason != 6
                        && Match.endReason != 7 && Match.endReason != 8
                        && Match.endReason != 9 ? (fastMode ? 0 : 1) : 3);
                Match.setPhase(Match.quitPhase);
                Game.frameDelay = 100;
            } else if (action == 5) {
                // nothing to do
            } else if (action == 6) {
                if (Match.state == 7) {
                    if (Match.stage == 6 && !Match.aborted && !Match.finished) {
                        int sum = 0;
                        if (Match.playerSlot > -1) {
                            for (int i = 0; i < 6; i++) {
                                sum += Match.scores[i];
                            }
                            if (sum + Match.bonus == 0) {
                                Match.stats[1 - Match.turn][Match.playerSlot * 4 + 1]++;
                            }
                        }
                        setAnimation(19);
                    } else {
                        Match.setPhase(Match.resultPhase);
                        setAnimation(fastMode ? 0 : 1);
                        Game.frameDelay = 100;
                    }
                }
            } else if (action == 7) {
                setAnimation(fastMode ? 0 : 1);
                Game.frameDelay = 100;
                Match.proceed();
            } else if (action == 8) {
                budget = variant == 1 ? (byte) 2 : variant == 4 ? (byte) 3 : (byte) 1;
                alignX = 0;
                Game.displayMode = 3;
                limit = 16;
                assistEnabled = false;
                Game.board = null;
                hasPrevious = true;
                Game.engine.start();
            } else if (action == 9) {
                Game.frameDelay = 100;
                Match.proceed();
            } else if (action == 10) {
                if (bonusEnabled && Match.points >= fastModes[speed]) {
                    Match.setPhase(Match.resultPhase);
                    setAnimation(fastMode ? 0 : 1);
                    Game.frameDelay = 100;
                } else {
                    Match.setPhase(Match.resultPhase);
                    setAnimation(fastMode ? 0 : 1);
                    Game.frameDelay = 100;
                }
            } else if (action == 11) {
                if (currentIndex == 0) {
                    if (rank == 16 && !Match.practice && bonusModes[speed] == 2 && Match.attempts < 2) {
                        setAnimation(12);
                    } else {
                        if (rank == 16 && !Match.practice) {
                            Match.attempts = 3;
                        }
                        setAnimation(fastMode ? 0 : 1);
                        Match.setPhase((byte) 8);
                        if (Match.practice) {
                            Match.points = 0;
                        }
                        Game.frameDelay = 100;
                    }
                }
                if (currentIndex == 1) {
                    Match.attempts++;
                    if (Match.attempts > 3) {
                        Match.attempts = 3;
                    }
                    setAnimation(fastMode ? 0 : 1);
                    Match.setPhase((byte) 8);
                    Match.points = 0;
                    Game.frameDelay = 100;
                }
            } else if (action == 12) {
                if (bonusEnabled) {
                    setAnimation(12);
                } else {
                    setAnimation(fastMode ? 0 : 1);
                    Match.setPhase((byte) 8);
                    Game.frameDelay = 100;
                }
            } else if (action == 13) {
                if (Match.state == 6) {
                    setAnimation(22);
                    Game.pauseCounter = 0;
                    Game.resumePlay();
                    Game.frameDelay = 100;
                } else if (Match.state == 19) {
                    setAnimation(25);
                    Game.pauseCounter = 0;
                    Game.resumePlay();
                    Game.frameDelay = 100;
                } else if (Match.state == 25 || Match.state == 26) {
                    setAnimation(Match.won ? 23 : 21);
                    Game.pauseCounter = 0;
                    Game.resumePlay();
                    Game.frameDelay = 100;
                } else {
                    Game.pauseCounter = 0;
                    Game.resumePlay();
                    Game.frameDelay = 100;
                }
            } else if (action == 14) {
                Match.marks[Match.current] = 0;
                Game.pauseCounter = 0;
                Game.resumePlay();
                Match.setPhase(Match.resultPhase);
            } else if (action == 15) {
                Game.writeSave(0);
                Game.displayMode = 1;
                loadMenu(Game.displayMode, 0, -1);
                loadMenu(Game.displayMode, 1, -1);
                setAnimation(38);
                Game.frameDelay = 10;
                if (Game.soundOn) {
                    if (Game.currentTrack != -1) {
                        Game.playSound(3, Game.currentTrack);
                    } else {
                        Game.playSound(3, 0);
                    }
                }
            } else if (action == 16 || action == 17) {
                Game.writeSave(0);
                Game.displayMode = 1;
                loadMenu(Game.displayMode, 0, -1);
                loadMenu(Game.displayMode, 1, -1);
                setAnimation(38);
                Game.frameDelay = 10;
            } else if (action == 19) {
                Game.displayMode = 1;
                loadMenu(Game.displayMode, 0, 38);
                loadMenu(Game.displayMode, 1, 38);
                if (Game.soundOn) {
                    if (Game.currentTrack != -1) {
                        Game.playSound(3, Game.currentTrack);
                    } else {
                        Game.playSound(3, 0);
                    }
                }
            } else if (action == 21) {
                if (Match.state != 7) {
                    setAnimation(fastMode ? 0 : 1);
                }
            } else if (action == 22) {
                alignX = 0;
                if (DemoManager.isDemoMode() && currentIndex == 1) {
                    lastPos = rank;
                    setOffset(11, 12);
                    setAnimation(2);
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
                Match.firstPlayer = alignY;
                Match.guestSide = guestSide;
                Match.opponentSide = opponentSide;
                if (alignY == 1) {
                    Match.stats = new int[2][72];
                    Match.resetBoard();
                    Game.board.reset();
                    for (int row = 0; row < 3; row++) {
                        Match.prepareRow(row);
                    }
                    setAnimation(0);
                    Game.frameDelay = 100;
                    return;
                }
                Match.stats = new int[2][72];
                Match.resetBoard();
                Game.board.reset();
                for (int row = 0; row < 3; row++) {
                    Match.prepareRow(row);
                }
                setAnimation(10);
            } else if (action == 23) {
                setAnimation(lastPos);
            } else if (action == 24) {
                setAnimation(0);
                Game.frameDelay = 100;
                Match.proceed();
            } else if (action == 25 || action == 26) {
                setAnimation(fastMode ? 0 : 1);
            }
        }
    }
}

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import org.junit.Test;

/** The rules a match rests on, called directly on the game's static classes (no Phone). */
public class MatchRulesTest {
    static int call(Class<?> c, String name, Object... args) throws Exception {
        for (Method m : c.getDeclaredMethods())
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return ((Number) m.invoke(null, args)).intValue();
            }
        throw new NoSuchMethodException(name);
    }

    static int winner(int runs0, int runs1, int wkts0, int wkts1, int at4Overs0, int at4Overs1) throws Exception {
        GameScreen2.hits = new int[] {runs0, runs1};
        GameScreen2.kills = new byte[] {(byte) wkts0, (byte) wkts1};
        GameScreen2.counters = new int[] {at4Overs0, at4Overs1};
        return call(GameScreen2.class, "chooseWinner");
    }

    @Test
    public void resultOrderRunsThenWicketsThenScoreAtFourOvers() throws Exception {
        assertEquals(0, winner(120, 119, 9, 0, 0, 50));
        assertEquals(1, winner(80, 81, 0, 9, 50, 0));
        assertEquals(0, winner(100, 100, 3, 4, 0, 50));
        assertEquals(1, winner(100, 100, 5, 4, 50, 0));
        assertEquals(0, winner(100, 100, 4, 4, 31, 30));
        assertEquals(1, winner(100, 100, 4, 4, 29, 30));
    }

    @Test
    public void lastOversBowlerIsSkippedInTheBowlerChoice() throws Exception {
        Game.displayMode = 3;
        AnimationPlayer.activeItem2 = 10;
        AnimationPlayer.frameCount = 5;
        GameScreen2.cellSprites = new byte[][] {{7, 8, 9, 10, 11}};
        GameScreen2.currentCell = 9; // bowled the last over: item 2
        assertEquals(3, call(AnimationPlayer.class, "adjustIndex", 2, 1)); // moving down skips him
        assertEquals(1, call(AnimationPlayer.class, "adjustIndex", 2, 3)); // and moving up
        assertEquals(4, call(AnimationPlayer.class, "adjustIndex", 4, 3)); // the others stay selectable
        AnimationPlayer.activeItem2 = 9; // other screens are not affected
        assertEquals(2, call(AnimationPlayer.class, "adjustIndex", 2, 1));
    }
}

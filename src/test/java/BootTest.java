import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;
import javax.microedition.lcdui.game.GameCanvas;
import org.junit.Test;

public class BootTest {
    static int colours(BufferedImage image) {
        Set<Integer> seen = new HashSet<Integer>();
        for (int y = 0; y < image.getHeight(); y += 4)
            for (int x = 0; x < image.getWidth(); x += 4) seen.add(image.getRGB(x, y));
        return seen.size();
    }

    @Test
    public void bootsToAPaintedScreen() throws Exception {
        final Phone phone = new Phone();
        try {
            assertTrue("the screen stays blank", phone.waitFor(15000,
                    () -> phone.screen() != null && colours(phone.screen()) > 1));
            assertTrue(phone.current() instanceof GameCanvas);
        } finally {
            phone.close();
        }
    }
}

/*
 * Wraps an lcdui Image decoded from encoded bytes, caches its size for layout and draws it clipped
 * to its own rectangle.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite implements Drawable {

    private Image image;
    private int offsetX;
    private int offsetY;
    public short width;
    public short height;

    public Sprite(final byte[] data) {
        loadImage(data);
    }

    private void loadImage(final byte[] data) {
        try {
            // A decode failure is swallowed, leaving image null and both sizes 0.
            this.image = Image.createImage(data, 0, data.length);
            this.width = (short)this.image.getWidth();
            this.height = (short)this.image.getHeight();
        }
        catch(Exception ex) {}
    }

    public final void draw(final Graphics graphics, final int x, final int y) {
        // The clip stays set after return, so the caller must reset it before drawing elsewhere.
        graphics.setClip(x, y, this.width, this.height);
        // Anchor 20 is TOP|LEFT, and offsetX and offsetY are never set here, so the image's
        // top-left corner lands at (x, y).
        graphics.drawImage(this.image, x - this.offsetX, y - this.offsetY, 20);
    }
}

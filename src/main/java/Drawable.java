/**
 * Declares no methods; every implementer inherits the shared SHOT_END_FRAMES byte table.
 */
public interface Drawable {

    byte[] SHOT_END_FRAMES = { 24, 9, 19, 40, 40, 3, 4, 29, 34, 56, 9 };
}

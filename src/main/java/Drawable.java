public interface Drawable {

    byte[] SOUND_QUEUE = { 24, 9, 19, 40, 40, 3, 4, 29, 34, 56, 9 };
}

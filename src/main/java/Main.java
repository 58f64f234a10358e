/*
 * MIDlet entry point that builds the Game and maps pause and destroy onto the Game's static flags.
 */
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {

    public static Main instance;
    private Game game;

    public Main() {
        // Set before the Game is built, so code reached from the Game constructor can already use
        // it.
        Main.instance = this;
        this.game = new Game(this);
    }

    public void startApp() {
    }

    public void pauseApp() {
        // Only sets the pause flag; startApp leaves that flag as it is.
        if(this.game != null) {
            Game.paused = true;
        }
    }

    public void destroyApp(final boolean unconditional) {
        Game.changeState(0);
        Game.running = false;
    }
}

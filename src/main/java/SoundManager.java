/*
 * Plays background MIDI and one-shot WAV sounds from players built once from resource ids. Static
 * tables map each sound index to a resource id, a loop flag and a player slot. loadSounds must run
 * before playMidi or playWav, because those index the player arrays it fills. At most one MIDI
 * player and one WAV player are tracked as current, and Game.currentMusic remembers a looping
 * track so that resumeMusic can restart it later.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundManager {

    private static Player[] midiPlayers;
    private static Player[] wavPlayers;
    private static Player midiPlayer;
    private static Player wavPlayer;

    private static int[] midiResIds;
    private static int[] wavResIds;

    private static boolean[] midiLoops;
    private static boolean[] wavLoops;

    private static int[] midiTracks;
    private static int[] wavIndexes;

    static {
        // Ids below 0x10000 have pack number 0, so these load through ResourceLoader.getResource
        // as the loose files 8.res and 0.res to 7.res.
        SoundManager.midiResIds = new int[] { 8 };
        SoundManager.wavResIds = new int[] { 0, 1, 2, 3, 4, 5, 6, 7 };
        SoundManager.midiLoops = new boolean[] { true };
        SoundManager.wavLoops = new boolean[] { false, false, false, false, false, false, false, false };
        SoundManager.midiTracks = new int[] { 0 };
        SoundManager.wavIndexes = new int[] { 0, 1, 2, 3, 4, 5, 6, 7 };
    }

    public static void loadSounds() {
        try {
            // An exception on any sound stops the loading loop and leaves the remaining slots
            // null.
            SoundManager.midiPlayers = new Player[SoundManager.midiResIds.length];
            for(int i = 0; i < SoundManager.midiPlayers.length; ++i) {
                SoundManager.midiPlayers[i] = Manager.createPlayer(new ByteArrayInputStream(ResourceLoader.getResource(SoundManager.midiResIds[i])), "audio/midi");
                SoundManager.midiPlayers[i].realize();
                // Realizing and prefetching here moves resource acquisition out of play time.
                SoundManager.midiPlayers[i].prefetch();
            }
            SoundManager.wavPlayers = new Player[SoundManager.wavResIds.length];
            for(int j = 0; j < SoundManager.wavPlayers.length; ++j) {
                SoundManager.wavPlayers[j] = Manager.createPlayer(new ByteArrayInputStream(ResourceLoader.getResource(SoundManager.wavResIds[j])), "audio/x-wav");
                SoundManager.wavPlayers[j].realize();
                SoundManager.wavPlayers[j].prefetch();
            }
        }
        catch(Exception ex) {}
    }

    public static void playMidi(final int index) {
        final int track = SoundManager.midiTracks[index];
        // Remembered even when sound is off or the canvas is hidden, so resumeMusic can start it
        // later; playMidi(0) gives track 0, which loops, so currentMusic becomes 0.
        Game.currentMusic = (SoundManager.midiLoops[track] ? track : -1);
        if(Game.soundEnabled && !Game.hidden) {
            try {
                stopMidi();
                SoundManager.midiPlayer = SoundManager.midiPlayers[track];
                // A loop count of -1 repeats without end.
                SoundManager.midiPlayer.setLoopCount(SoundManager.midiLoops[track] ? -1 : 1);
                SoundManager.midiPlayer.start();
            }
            catch(Exception ex) {}
        }
    }

    public static void playWav(final int index) {
        final int sound = SoundManager.wavIndexes[index];
        // Every WAV loop flag is false, so this sets currentMusic to -1, and resumeMusic then has
        // nothing to restart.
        Game.currentMusic = (SoundManager.wavLoops[sound] ? sound : -1);
        if(Game.soundEnabled && !Game.hidden) {
            try {
                // Starting a WAV stops the background MIDI.
                stopMidi();
                // A clip already playing on the same player is not restarted.
                if(SoundManager.wavPlayer != SoundManager.wavPlayers[sound] || SoundManager.wavPlayer.getState() != Player.STARTED) {
                    SoundManager.wavPlayer = SoundManager.wavPlayers[sound];
                    SoundManager.wavPlayer.start();
                }
            }
            catch(Exception ex) {}
        }
    }

    public static void stopMidi() {
        try {
            if(SoundManager.midiPlayer != null) {
                SoundManager.midiPlayer.stop();
                // Clearing the reference makes isMidiPlaying report false.
                SoundManager.midiPlayer = null;
            }
        }
        catch(Exception ex) {}
    }

    public static void stopWav() {
        try {
            if(SoundManager.wavPlayer != null) {
                SoundManager.wavPlayer.stop();
                SoundManager.wavPlayer = null;
            }
        }
        catch(Exception ex) {}
    }

    // Restarts the remembered looping music if it has stopped; true when music is playing or none is due.
    public static boolean resumeMusic() {
        final int track = Game.currentMusic;
        boolean playing;
        if(Game.soundEnabled && track != -1) {
            // currentMusic holds a track that is passed back to playMidi as an index; midiTracks
            // maps 0 to 0, so the two agree.
            if(!isMidiPlaying()) {
                playMidi(track);
                // Checked again because playMidi does nothing while hidden and may fail silently.
                playing = isMidiPlaying();
            }
            else {
                playing = true;
            }
        }
        else {
            playing = true;
        }
        return playing;
    }

    private static boolean isMidiPlaying() {
        return SoundManager.midiPlayer != null && SoundManager.midiPlayer.getState() == Player.STARTED;
    }
}

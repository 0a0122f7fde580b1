/*
 * Plays the music clip from its start, opening it on the first call and reusing it afterwards.
 */
package talviza;

import java.io.IOException;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Plays musica.wav once from its start.
 */
public class MusicPlayer {
    private Clip clip;

    void play() {
        try {
            // The field is set only after open succeeds, so a failed open leaves it null and the
            // next play tries again.
            if (clip == null) {
                Clip music = AudioSystem.getClip();
                music.open(AudioSystem.getAudioInputStream(MusicPlayer.class.getResource("musica.wav")));
                clip = music;
            }
            // Rewinding makes every play start over instead of resuming where stop left off.
            clip.setFramePosition(0);
            clip.start();
        } catch (LineUnavailableException | IOException | UnsupportedAudioFileException | RuntimeException e) {
            // Failures only print, and the game goes on without music.
            e.printStackTrace();
        }
    }

    void stop() {
        if (clip != null) {
            clip.stop();
        }
    }
}

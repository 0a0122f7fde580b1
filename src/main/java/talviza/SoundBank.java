/*
 * Reads the whole voice recording into memory together with its format, ready for a player to
 * stream.
 */
package talviza;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * The voice samples: the PCM bytes of voces.wav and their format.
 */
public class SoundBank {
    AudioFormat format;
    byte[] data;

    void load() {
        // The try-with-resources closes the stream once all bytes are read.
        try (AudioInputStream in = AudioSystem.getAudioInputStream(SoundBank.class.getResource("voces.wav"))) {
            format = in.getFormat();
            data = in.readAllBytes();
        } catch (IOException | UnsupportedAudioFileException e) {
            // A failed read leaves data unset, and the game starts anyway.
            e.printStackTrace();
        }
    }
}

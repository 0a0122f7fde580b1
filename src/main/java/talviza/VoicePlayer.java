package talviza;

import talviza.config.Options;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays the voice bytes in the bank's format on a thread of its own, writing them only while
 * voices are on. A new start ends the one before.
 */
public class VoicePlayer {
    private static final int CHUNK = 1024;
    /** The thread that may play; any other one ends at its next chunk. */
    private volatile Thread thread;

    void start(byte[] data, SoundBank bank) {
        Thread player = new Thread(() -> play(data, bank.format), "voices");
        player.setDaemon(true);
        thread = player;
        player.start();
    }

    void stop() {
        thread = null;
    }

    private void play(byte[] data, AudioFormat format) {
        Thread current = Thread.currentThread();
        try (SourceDataLine line = AudioSystem.getSourceDataLine(format)) {
            line.open(format);
            line.start();
            for (int offset = 0; offset < data.length && thread == current; offset += CHUNK) {
                if (Options.voicesEnabled) {
                    line.write(data, offset, Math.min(CHUNK, data.length - offset));
                }
            }
            line.drain();
        } catch (LineUnavailableException | RuntimeException e) {
            e.printStackTrace();
        }
    }
}

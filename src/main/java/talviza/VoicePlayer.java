package talviza;

import talviza.config.Options;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays the voice bytes in the bank's format on a thread of its own, writing them only while
 * voices are on. A new start ends the one before.
 */
public class VoicePlayer implements Runnable {
    private static final int CHUNK = 1024;
    private volatile Thread thread;
    private byte[] data;
    private SoundBank bank;

    void start(byte[] data, SoundBank bank) {
        stop();
        this.data = data;
        this.bank = bank;
        thread = new Thread(this, "voices");
        thread.setDaemon(true);
        thread.start();
    }

    void stop() {
        thread = null;
    }

    @Override
    public void run() {
        Thread current = Thread.currentThread();
        try (SourceDataLine line = AudioSystem.getSourceDataLine(bank.format)) {
            line.open(bank.format);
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

package talviza;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JFrame;

/**
 * The game: makes the 320x208 screen image that the display paints, runs one frame every 40 ms
 * and starts a new game at the start and whenever a restart is requested.
 */
public class Talviza {
    static final int gameMode = 0;
    static final int menuMode = 1;
    /** 0 for Spanish, 1 for English, chosen by the start argument "en". */
    static int language;
    static boolean infiniteEnergy = false;
    static int scale = 1;
    static BufferedImage screen;
    static Graphics graphics;
    static Display display;
    static int energy;
    static Actor[] characters;
    static boolean resumed;
    static boolean menuOpen;
    static boolean restartRequested;
    static boolean loadRequested;
    static boolean classicControl;
    static int currentMode;
    static int pointerX;
    static int pointerY;
    static MusicPlayer musicPlayer;
    static byte[] voiceData;
    SoundBank soundBank = new SoundBank();
    VoicePlayer voicePlayer = new VoicePlayer();

    Talviza() {
        screen = new BufferedImage(320, 208, BufferedImage.TYPE_INT_RGB);
        graphics = screen.getGraphics();
        display = new Display();
        HudRenderer.initResources();
        MenuScreen.initialize(this);
        MenuScreen.backgroundImage = ImageLoader.load("fondo.png");
        soundBank.load();
        voiceData = soundBank.data;
        voicePlayer.start(voiceData, soundBank);
        musicPlayer = new MusicPlayer();
        musicPlayer.play();
        newGame();
    }

    /**
     * Day 1, period 0 and a full energy bar, or the slot that the menu chose when a load is
     * requested, then the whole HUD drawn anew.
     */
    void newGame() {
        restartRequested = false;
        Selection.day = 1;
        Selection.period = 0;
        energy = 45;
        characters = new Actor[4];
        Arrays.setAll(characters, i -> new Actor());
        resumed = false;
        currentMode = gameMode;
        if (loadRequested) {
            loadRequested = false;
            SaveData.load();
        }
        graphics.setClip(0, 0, 320, 208);
        graphics.setColor(Color.BLACK);
        graphics.fillRect(0, 0, 320, 208);
        HudRenderer.drawBottomPanel();
        HudRenderer.drawPanel();
        HudRenderer.updateEnergyBar(0);
    }

    void frame() {
        if (restartRequested) {
            newGame();
        }
        if (KeyState.escapePressed && !menuOpen) {
            KeyState.escapePressed = false;
            menuOpen = true;
        }
        if (menuOpen) {
            MenuScreen.updateMenu();
        } else if (currentMode == menuMode) {
            // the first frame after the menu clears what it drew above the panel
            graphics.setClip(0, 0, 320, 208);
            graphics.setColor(Color.BLACK);
            graphics.fillRect(0, 0, 320, 176);
            currentMode = gameMode;
            HudRenderer.drawPanel();
        }
        HudRenderer.scrollText();
        display.repaint();
    }

    public static void main(String[] args) throws InterruptedException {
        language = args.length > 0 && args[0].equals("en") ? 1 : 0;
        Talviza game = new Talviza();
        JFrame frame = new JFrame("Talviza");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(display);
        frame.addKeyListener(new KeyState());
        frame.pack();
        frame.setVisible(true);
        while (true) {
            game.frame();
            Thread.sleep(40);
        }
    }
}

/*
 * Plays the game headless through the same key flags and frame method that the main loop uses,
 * then checks pixels of the screen image and the static game state. Every test starts a fresh game
 * with the save file deleted. Because all game state is static, tests that change the language, a
 * flag or the menu cursor set it back before they end.
 */
package talviza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import talviza.config.Options;

import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Plays the game headless as a player does: sets the key flags and runs frames.
 */
class TalvizaTest {
    private static final int BAR = 0x900000;
    private static final int USED = 0x500000;
    private static final int STRIP = 0x275947;
    private static final int GLYPH = 0xFFFFFF;
    private static final int MENU_BAR = 12603472;
    private static final int BOX = 0x102040;
    private Talviza game;
    private File saveFile;

    @BeforeEach
    void startGame() throws Exception {
        // The save file lies in the parent of the class directory, and deleting it means no slots
        // survive from earlier runs.
        File classes = new File(Talviza.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        saveFile = new File(classes.getParent(), "savedata.bin");
        saveFile.delete();
        // The constructor draws the starting HUD without opening a window, because main never runs
        // here.
        game = new Talviza();
    }

    private static int pixel(int x, int y) {
        // Masking drops the alpha byte so that results compare with the plain RGB constants.
        return Talviza.screen.getRGB(x, y) & 0xFFFFFF;
    }

    /** Presses a key on the window's key listener, then runs a frame. */
    private void press(int keyCode) {
        // Calling the listener directly, with the display as the source, needs no window focus;
        // the frame after it handles the flag.
        new KeyState().keyPressed(new KeyEvent(Talviza.display, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
        game.frame();
    }

    private void escape() {
        press(KeyEvent.VK_ESCAPE);
    }

    /** Moves the menu cursor down the given number of rows, then presses Enter. */
    private void pick(int rows) {
        for (int i = 0; i < rows; ++i) {
            press(KeyEvent.VK_DOWN);
        }
        press(KeyEvent.VK_ENTER);
    }

    @Test
    void startShowsFullBarDayOneAndScrollsTheFirstPeriodIn() {
        // The energy bar starts full at 45.
        assertEquals(BAR, pixel(309, 195));
        // day I: the leading blank glyph is skipped, the I glyph sits at x=45
        assertEquals(0, pixel(40, 186));
        assertEquals(GLYPH, pixel(46, 186));
        // After 7 frames the old strip text has scrolled out, leaving 7 blank cells.
        for (int i = 0; i < 7; ++i) {
            game.frame();
        }
        for (int cell = 0; cell < 7; ++cell) {
            assertEquals(STRIP, pixel(8 + cell * 8, 201), "blank cell " + cell);
        }
        // 15 frames in all bring the new name fully in.
        for (int i = 0; i < 8; ++i) {
            game.frame();
        }
        for (int cell = 0; cell < 7; ++cell) {
            // Code 32, the space, draws no glyph, so the strip colour shows through.
            int expected = HudRenderer.periodNames[cell] == 32 ? STRIP : GLYPH;
            assertEquals(expected, pixel(8 + cell * 8, 201), "name cell " + cell);
        }
        assertEquals(7, Selection.textPosition);
    }

    @Test
    void englishScrollsItsOwnPeriodNames() {
        // The language is read when the game is built, so it is reset at once to keep later tests
        // in Spanish.
        Talviza.language = 1;
        game = new Talviza();
        Talviza.language = 0;
        Selection.period = 3;
        escape();
        pick(1);
        pick(0);
        pick(1);
        pick(0);
        for (int i = 0; i < 15; ++i) {
            game.frame();
        }
        // period 3's English name leaves its sixth cell blank, where the Spanish one has a letter
        assertEquals(GLYPH, pixel(40, 201));
        assertEquals(STRIP, pixel(48, 201));
    }

    @Test
    void energyBarChargesTwoAsThreeAndRunsOut() {
        Talviza.energy = 33;
        // A charge of 2 costs 3, so 33 falls to 30 and the bar boundary lands between x 294 and
        // 295.
        HudRenderer.updateEnergyBar(2);
        assertEquals(30, Talviza.energy);
        assertEquals(BAR, pixel(294, 195));
        assertEquals(USED, pixel(295, 195));
        // 31 exceeds the 30 that remain, so energy stops at 0 and character 3 changes state.
        HudRenderer.updateEnergyBar(31);
        assertEquals(0, Talviza.energy);
        assertEquals(11, Talviza.characters[3].state);

        Talviza.characters[3].state = 0;
        // With infinite energy, neither energy nor character state changes.
        Talviza.infiniteEnergy = true;
        HudRenderer.updateEnergyBar(5);
        Talviza.infiniteEnergy = false;
        assertEquals(0, Talviza.energy);
        assertEquals(0, Talviza.characters[3].state);
    }

    @Test
    void savesASlotAndLoadsItBack() throws Exception {
        Selection.day = 3;
        Selection.period = 5;
        Talviza.energy = 20;
        escape();
        pick(1);
        pick(4);
        byte[] file = Files.readAllBytes(saveFile.toPath());
        // The file holds the 21 slot bytes followed by 7 more.
        assertEquals(7 * 3 + 7, file.length);
        assertEquals(0x35, file[7 * 3 + 4]);

        pick(1);
        // slotLabels is private and is read by reflection.
        Field labels = MenuScreen.class.getDeclaredField("slotLabels");
        labels.setAccessible(true);
        // Period 5's name is the 7 bytes from 5*7 = 35.
        assertEquals("DIA 3 " + new String(HudRenderer.periodNames, 35, 7), ((String[]) labels.get(null))[4]);

        // These values differ from the saved ones, so the later load shows the slot was restored.
        Selection.day = 7;
        Selection.period = 1;
        Talviza.energy = 2;
        // an empty slot goes back to the main list with the bar on LOAD
        pick(0);
        // the list drawn before the pick: slot 4's 13-cell label centred from x=108, its spaces blank
        assertEquals(GLYPH, pixel(112, 94));
        assertEquals(BOX, pixel(136, 94));
        // The menu is redrawn on the next frame.
        game.frame();
        assertTrue(Talviza.menuOpen);
        assertEquals(MENU_BAR, pixel(76, 57));
        pick(0);
        pick(4);
        game.frame();
        assertFalse(Talviza.menuOpen);
        assertEquals(3, Selection.day);
        assertEquals(5, Selection.period);
        assertEquals(20, Talviza.energy);
    }

    @Test
    void menuWrapsAndContinueEscapeAndRestartCloseIt() {
        escape();
        press(KeyEvent.VK_UP);
        // UP from the first row wraps to row 9; rows are 12 pixels high from y 32, so row 9 sits
        // at 32+108+1 = 141.
        assertEquals(MENU_BAR, pixel(76, 32 + 9 * 12 + 1));
        press(KeyEvent.VK_DOWN);
        // DOWN from row 9 wraps back to row 0.
        assertEquals(MENU_BAR, pixel(76, 33));

        press(KeyEvent.VK_SPACE);
        assertFalse(Talviza.menuOpen);
        assertTrue(Talviza.resumed);
        // The first frame after the menu closes blanks everything above the panel.
        game.frame();
        assertEquals(0, pixel(76, 33));

        escape();
        pick(1);
        escape();
        assertFalse(Talviza.menuOpen);

        Selection.day = 3;
        Talviza.energy = 20;
        escape();
        // Row 8 requests a restart, and the next frame starts the new game.
        pick(8);
        game.frame();
        assertEquals(1, Selection.day);
        assertEquals(45, Talviza.energy);
        // RESTART leaves the cursor on its row: open and escape to put it back on CONTINUE
        escape();
        escape();
    }

    @Test
    void soundMusicControlAndExtrasSwitch() {
        escape();
        // Each pick on this row moves the sound mode 0, 1, 2 and back to 0, turning voices and
        // effects off in that order.
        pick(3);
        assertEquals(1, Options.soundMode);
        assertFalse(Options.voicesEnabled);
        assertTrue(Options.sfxEnabled);
        pick(0);
        assertEquals(2, Options.soundMode);
        assertFalse(Options.voicesEnabled);
        assertFalse(Options.sfxEnabled);
        pick(0);
        assertEquals(0, Options.soundMode);
        assertTrue(Options.voicesEnabled);
        assertTrue(Options.sfxEnabled);

        pick(1);
        assertFalse(Options.musicEnabled);
        pick(0);
        assertTrue(Options.musicEnabled);
        boolean classic = Talviza.classicControl;
        pick(1);
        assertNotEquals(classic, Talviza.classicControl);
        pick(2);
        assertFalse(MenuScreen.extrasEnabled);
        pick(0);
        assertTrue(MenuScreen.extrasEnabled);
        escape();
    }
}

/*
 * Draws the bottom HUD: an energy bar, a day code built from numeral glyphs, and a seven-cell text
 * strip that scrolls in from the right. initResources must run first, because it loads every
 * image, picks the periodNames table by language and creates the 56x8 off-screen strip.
 * scrollText, drawPanel and drawBottomPanel copy that strip to the screen at (4,197). The other
 * methods draw straight onto Talviza.graphics and set their own clip before each draw.
 */
package talviza;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

public final class HudRenderer {

    // three numeral glyph indices per day
    private static byte[] glyphTable = { 0, 2, 0, 0, 2, 2, 2, 2, 2, 0, 2, 1, 0, 1, 0, 0, 1, 2, 1, 2, 2 };
    /**
     * Set by initResources to one of the two tables below, then read seven bytes at a time by
     * scrollText and by the save-slot labels in MenuScreen.
     */
    static byte[] periodNames;
    private static byte[] periodNamesSpanish = {
            32, 78, 79, 67, 72, 69, 32, 32, 80, 82, 73, 77, 65, 32, 84,
            69, 82, 67, 73, 65, 32, 32, 83, 69, 88, 84, 65, 32, 32, 78, 79,
            78, 65, 32, 32, 86, 103, 80, 69, 82, 65, 83, 67, 79, 77, 100,
            101, 102, 103
    };
    private static byte[] periodNamesEnglish = {
            32, 78, 73, 71, 72, 84, 32, 32, 80, 82, 73, 77, 69, 32, 32,
            84, 69, 82, 67, 69, 32, 32, 83, 69, 88, 84, 32, 32, 32, 78, 79,
            78, 69, 32, 32, 86, 69, 83, 80, 69, 82, 83, 67, 79, 77, 98, 99,
            78, 69
    };
    /**
     * Seven 8-pixel cells of text; it keeps its contents between frames so it can be redrawn
     * without rebuilding it.
     */
    private static BufferedImage hudBuffer;
    private static Graphics hudGraphics;
    private static Image markerImage;
    private static Image numeralsImage;
    public static Image activeFont;
    public static Image baseFont;
    public static Image altFont;
    /**
     * Cells still to scroll in; scrollText does nothing once this reaches 0.
     */
    static int scrollIndex;

    public static void initResources() {
        markerImage = ImageLoader.load("marcador.png");
        numeralsImage = ImageLoader.load("numRoman.png");
        baseFont = ImageLoader.load("fuente.png");
        // The scale must be set before the load call so that altFont is built at the game's scale.
        ScaledImageLoader.scale = Talviza.scale;
        altFont = ScaledImageLoader.load("fuente.png");
        activeFont = baseFont;
        periodNames = Talviza.language == 0 ? periodNamesSpanish : periodNamesEnglish;
        // The background is filled once here; after that scrollText only repaints the rightmost
        // cell.
        hudBuffer = new BufferedImage(56, 8, BufferedImage.TYPE_INT_RGB);
        hudGraphics = hudBuffer.getGraphics();
        hudGraphics.setColor(new Color(0x275947));
        hudGraphics.setClip(0, 0, 56, 8);
        hudGraphics.fillRect(0, 0, 56, 8);
    }

    public static void updateEnergyBar(int amount) {
        // A cost of 2 is charged as 3, while every other amount is charged as given.
        if (amount == 2) {
            ++amount;
        }
        Talviza.energy -= amount;
        // Energy never stays negative: it is clamped to 0, and character 3 is put into state 11
        // unless infiniteEnergy is set.
        if (Talviza.energy < 0) {
            if (!Talviza.infiniteEnergy) {
                Talviza.characters[3].state = 11;
            }
            Talviza.energy = 0;
        }
        Talviza.graphics.setColor(new Color(5242880));
        Talviza.graphics.setClip(0, 0, 320, 208);
        // The bar is 45 pixels wide from x=265. The empty part is drawn from 265+energy and the
        // filled part from 265, so energy 30 paints 265..295 filled and 295..310 empty.
        Talviza.graphics.fillRect(265 + Talviza.energy, 193, 45 - Talviza.energy, 6);
        Talviza.graphics.setColor(new Color(9437184));
        Talviza.graphics.fillRect(265, 193, Talviza.energy, 6);
        Talviza.graphics.setClip(0, 0, 320, 208);
    }

    static void drawPanel() {
        // When resuming, only the cached text strip is copied back. Otherwise the day code is
        // drawn and Selection.period is stepped back by one before Selection.updatePeriod runs.
        if (Talviza.resumed) {
            Talviza.graphics.drawImage(hudBuffer, 4, 197, null);
        } else {
            drawCode(Selection.day);
            Selection.period--;
            Selection.updatePeriod();
        }
    }

    static void drawCode(int code) {
        // Each code owns three consecutive table entries, so code 1 reads entries 0..2. The
        // 21-entry table therefore accepts codes 1 to 7 only.
        int index = (code - 1) * 3;
        // When the first glyph is blank and the third is not, the two drawn glyphs move 4 pixels
        // left.
        int offset = (glyphTable[index] == 0 && glyphTable[index + 2] != 0) ? -4 : 0;
        Talviza.graphics.setClip(37, 183, 24, 8);
        Talviza.graphics.setColor(Color.BLACK);
        Talviza.graphics.fillRect(37, 183, 24, 8);
        if (glyphTable[index] != 0) {
            drawGlyph(glyphTable[index], offset + 37, 183, Talviza.graphics);
        }
        drawGlyph(glyphTable[index + 1], offset + 37 + 8, 183, Talviza.graphics);
        drawGlyph(glyphTable[index + 2], offset + 37 + 16, 183, Talviza.graphics);
    }

    private static void drawGlyph(int glyph, int x, int y, Graphics graphics) {
        graphics.setClip(x, 183, 8, 8);
        // numeralsImage is a row of 8-pixel glyphs, and the clip keeps only the one cell. Glyph 2
        // is drawn at x-16, so its third cell lands on x.
        graphics.drawImage(numeralsImage, x - glyph * 8, 183, null);
    }

    /**
     * Advances the strip one cell per call while scrollIndex is above 0. Only the last seven calls
     * read from periodNames, and earlier calls push blank cells.
     */
    static void scrollText() {
        if (scrollIndex != 0) {
            --scrollIndex;
            byte ch = 32;
            if (scrollIndex < 7) {
                ch = periodNames[Selection.textPosition];
                ++Selection.textPosition;
            }
            Talviza.graphics.setClip(0, 0, 255, 255);
            hudGraphics.setClip(0, 0, 56, 8);
            // Drawing the strip onto itself 8 pixels to the left shifts every cell left by one.
            // The freed right cell is then refilled with the background colour.
            hudGraphics.drawImage(hudBuffer, -8, 0, null);
            hudGraphics.setColor(new Color(0x275947));
            hudGraphics.fillRect(48, 0, 8, 8);
            hudGraphics.setClip(48, 0, 8, 8);
            // The font strip starts at character 45, and the shift binds looser than the
            // subtraction. 'A' (65) gives 20<<3=160, so the font is drawn at -112. A space gives
            // 48+104=152, which is outside the clip, so the cell shows only the fill.
            hudGraphics.drawImage(activeFont, 48 - (ch - 45 << 3), 0, null);
            Talviza.graphics.drawImage(hudBuffer, 4, 197, null);
        }
    }

    static void clearBand() {
        Talviza.graphics.setColor(Color.BLACK);
        // Blacks out the band from y=160 to y=192 across the whole width.
        Talviza.graphics.setClip(0, 160, 320, 32);
        Talviza.graphics.fillRect(0, 160, 320, 32);
    }

    static void drawBottomPanel() {
        Talviza.graphics.setClip(0, 176, 320, 32);
        Talviza.graphics.drawImage(markerImage, 0, 176, null);
        // The text strip is drawn after the marker image so it sits on top of it.
        Talviza.graphics.drawImage(hudBuffer, 4, 197, null);
    }
}

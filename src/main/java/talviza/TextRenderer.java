package talviza;

import java.awt.Graphics;

/**
 * Draws text in 8-pixel cells with the active font, whose glyphs start at code 45.
 */
public class TextRenderer {

    /** An x of -1 centres the text in the 320-pixel width. */
    static void drawText(String text, int x, int y, Graphics graphics) {
        if (x == -1) {
            x = 320 - text.length() * 8 >> 1;
        }
        for (int i = 0; i < text.length(); ++i) {
            int cell = x + i * 8;
            graphics.setClip(cell, y, 8, 8);
            graphics.drawImage(HudRenderer.activeFont, cell - (text.charAt(i) - 45 << 3), y, null);
        }
    }
}

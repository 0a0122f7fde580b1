/*
 * Paints the game's screen image stretched over the whole component, and moves its window into or
 * out of full-screen mode.
 */
package talviza;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The window's surface: paints the screen image stretched to its own size.
 */
public class Display extends JComponent {
    boolean fullScreen;

    Display() {
        // 640x416 is twice the 320x208 screen image, so the packed window opens at double size.
        setPreferredSize(new Dimension(640, 416));
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.drawImage(Talviza.screen, 0, 0, getWidth(), getHeight(), null);
    }

    void toggleFullScreen() {
        fullScreen = !fullScreen;
        // The component must already sit in a window, or there is no window here.
        Window window = SwingUtilities.getWindowAncestor(this);
        // Passing null to the device leaves full-screen mode.
        window.getGraphicsConfiguration().getDevice().setFullScreenWindow(fullScreen ? window : null);
    }
}

/*
 * Turns key presses into static flags that the game polls once per frame. A flag stays set until
 * its consumer clears it, so presses in between count as one.
 */
package talviza;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Sets a flag for each key press; the code that handles a key clears its flag.
 */
public class KeyState extends KeyAdapter {
    static boolean upPressed;
    static boolean downPressed;
    static boolean enterPressed;
    static boolean escapePressed;
    static boolean actionPressed;

    @Override
    public void keyPressed(KeyEvent e) {
        // Nothing here reacts to key releases, and other key codes set no flag.
        switch (e.getKeyCode()) {
            case KeyEvent.VK_UP: {
                upPressed = true;
                break;
            }
            case KeyEvent.VK_DOWN: {
                downPressed = true;
                break;
            }
            case KeyEvent.VK_ENTER: {
                enterPressed = true;
                break;
            }
            case KeyEvent.VK_ESCAPE: {
                escapePressed = true;
                break;
            }
            // The space bar sets the flag that the menu tests use to continue the game.
            case KeyEvent.VK_SPACE: {
                actionPressed = true;
            }
        }
    }
}

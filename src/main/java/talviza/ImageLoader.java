/*
 * Loads an image resource found next to this class. A read failure is rethrown unchecked, so
 * callers need no try block.
 */
package talviza;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Reads the image resources of the package.
 */
public class ImageLoader {

    static BufferedImage load(String name) {
        try {
            return ImageIO.read(ImageLoader.class.getResource(name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

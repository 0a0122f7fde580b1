package talviza;

import java.awt.image.BufferedImage;

/**
 * Reads an image resource enlarged scale times, pixel for pixel.
 */
public class ScaledImageLoader {
    static int scale;

    static BufferedImage load(String name) {
        BufferedImage image = ImageLoader.load(name);
        BufferedImage scaled = new BufferedImage(image.getWidth() * scale, image.getHeight() * scale, BufferedImage.TYPE_INT_ARGB);
        scaled.getGraphics().drawImage(image, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
        return scaled;
    }
}

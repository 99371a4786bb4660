/*
 * Part of the stand-in backend (see StubServer): the files that video and image URLs point at.
 * Images are plain solid-colour PNGs made on request (the colour follows the name, so items tell
 * apart); a video is a placeholder file, decoded by no player here.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class Media {

    private Media() {
    }

    static byte[] file(String name) throws IOException {
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        }
        if (name.endsWith(".mp4")) {
            return ("placeholder video " + name).getBytes("UTF-8");
        }
        return null;
    }

    static String contentType(String path) {
        return path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".png") || path.endsWith(".jpg") ? "image/png" : "application/octet-stream";
    }
}

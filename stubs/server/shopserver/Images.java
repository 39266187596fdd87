/*
 * Stand-in for the app's shop API server, which can't be had here: its pictures. Each picture
 * named in the data file's "images" is drawn once at start as a small PNG: a pale ground with
 * one solid shape in the given colour. They are served as GET /images/<name>.png.
 */
package shopserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class Images {

    private final Map<String, byte[]> pngs = new HashMap<>();

    Images(Map<String, ShopData.ImageSpec> specs) throws IOException {
        for (Map.Entry<String, ShopData.ImageSpec> spec : specs.entrySet()) {
            pngs.put(spec.getKey(), draw(spec.getValue()));
        }
    }

    /** The PNG bytes of a picture, or null. */
    byte[] get(String name) {
        return pngs.get(name);
    }

    private static byte[] draw(ShopData.ImageSpec spec) throws IOException {
        int w = spec.w > 0 ? spec.w : 160;
        int h = spec.h > 0 ? spec.h : 160;
        int colour = Integer.parseInt(spec.color.substring(1), 16);
        int ground = mix(colour, 0xffffff, 0.82);
        String shape = spec.shape == null ? "rect" : spec.shape;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        double cx = (w - 1) / 2.0;
        double cy = (h - 1) / 2.0;
        double r = Math.min(w, h) * 0.38;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean inside;
                switch (shape) {
                    case "circle":
                        inside = (x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r;
                        break;
                    case "diamond":
                        inside = Math.abs(x - cx) / (w * 0.4) + Math.abs(y - cy) / (h * 0.4) <= 1;
                        break;
                    case "bar":
                        inside = Math.abs(y - cy) <= h * 0.18;
                        break;
                    case "full":
                        inside = true;
                        break;
                    default:
                        inside = Math.abs(x - cx) <= w * 0.35 && Math.abs(y - cy) <= h * 0.35;
                        break;
                }
                image.setRGB(x, y, inside ? colour : ground);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static int mix(int a, int b, double share) {
        int red = (int) (((a >> 16) & 0xff) * (1 - share) + ((b >> 16) & 0xff) * share);
        int green = (int) (((a >> 8) & 0xff) * (1 - share) + ((b >> 8) & 0xff) * share);
        int blue = (int) ((a & 0xff) * (1 - share) + (b & 0xff) * share);
        return (red << 16) | (green << 8) | blue;
    }
}

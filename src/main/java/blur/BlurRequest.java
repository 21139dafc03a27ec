package blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Blurs a bitmap into an ImageView: with(context).radius(r).scale(s).load(bitmap).into(view)
 * shrinks a copy of the bitmap by the scale, blurs it with a box blur of the radius (two rounds of
 * a horizontal and a vertical pass, close to a gaussian) and sets it as the view's image. The
 * bitmap itself is left as it is.
 */
public class BlurRequest {

    private final Context context;
    private int radius = 10;
    private int scale = 1;
    private Bitmap bitmap;

    private BlurRequest(Context context) {
        this.context = context;
    }

    public static BlurRequest with(Context context) {
        return new BlurRequest(context);
    }

    public BlurRequest radius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * The copy is 1/scale of the bitmap's size on each side.
     */
    public BlurRequest scale(int scale) {
        this.scale = scale;
        return this;
    }

    public BlurRequest load(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public void into(ImageView imageView) {
        imageView.setImageDrawable(new BitmapDrawable(context.getResources(), blur()));
    }

    private Bitmap blur() {
        int width = Math.max(1, bitmap.getWidth() / scale);
        int height = Math.max(1, bitmap.getHeight() / scale);
        Bitmap copy = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        int[] turned = new int[width * height];
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int round = 0; round < 2; round++) {
            blurRows(pixels, turned, width, height);
            blurRows(turned, pixels, height, width);
        }
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }

    /**
     * Averages each row of in over a window of 2 * radius + 1 pixels (edges repeated) and writes
     * the row as a column of out, so a second call with the sizes swapped blurs the columns and
     * turns the image back.
     */
    private void blurRows(int[] in, int[] out, int width, int height) {
        int window = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
                int added = in[row + Math.min(x + radius + 1, width - 1)];
                int removed = in[row + Math.max(x - radius, 0)];
                a += (added >>> 24) - (removed >>> 24);
                r += ((added >> 16) & 0xff) - ((removed >> 16) & 0xff);
                g += ((added >> 8) & 0xff) - ((removed >> 8) & 0xff);
                b += (added & 0xff) - (removed & 0xff);
            }
        }
    }
}

/*
 * Holds one image either as a bitmap or as an RGB float tensor, and converts it to the other form
 * on first request, caching the result. Loading either form drops the other, so a cached
 * conversion always matches the latest load. When nothing was loaded, both getters return null.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.Color;

import tensor.TensorBuffer;

/**
 * An image held either as a bitmap or as a {height, width, 3} RGB tensor, converted on demand.
 */
public class TensorImage {
    private final TensorBuffer.DataType dataType;
    private ColorSpace colorSpace = ColorSpace.RGB;
    private Bitmap bitmap;
    private TensorBuffer buffer;

    public TensorImage(TensorBuffer.DataType dataType) {
        this.dataType = dataType;
    }

    public ColorSpace getColorSpace() {
        return colorSpace;
    }

    public TensorBuffer.DataType getDataType() {
        return dataType;
    }

    public void loadBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.buffer = null;
        this.colorSpace = ColorSpace.RGB;
    }

    public void loadTensorBuffer(TensorBuffer buffer, ColorSpace colorSpace) {
        this.buffer = buffer;
        this.bitmap = null;
        this.colorSpace = colorSpace;
    }

    public Bitmap getBitmap() {
        if (bitmap == null && buffer != null) {
            // The buffer is read as {height, width, 3} with the channels interleaved per pixel in
            // row order. In a 4-wide image, the pixel at row 1, column 2 is i = 6, and its
            // channels sit at 18, 19 and 20.
            int[] shape = buffer.getShape();
            int h = shape[0];
            int w = shape[1];
            float[] v = buffer.getFloatArray();
            int[] pixels = new int[w * h];
            for (int i = 0; i < pixels.length; i++) {
                // Color.rgb makes every pixel fully opaque.
                pixels[i] = Color.rgb(clamp(v[3 * i]), clamp(v[3 * i + 1]), clamp(v[3 * i + 2]));
            }
            bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    public TensorBuffer getTensorBuffer() {
        if (buffer == null && bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            float[] v = new float[w * h * 3];
            for (int i = 0; i < pixels.length; i++) {
                v[3 * i] = Color.red(pixels[i]);
                v[3 * i + 1] = Color.green(pixels[i]);
                v[3 * i + 2] = Color.blue(pixels[i]);
            }
            // Channel values stay in 0..255 as floats, and the bitmap's alpha is dropped.
            buffer = new TensorBuffer(dataType, new int[] {h, w, 3}, v);
        }
        return buffer;
    }

    private static int clamp(float value) {
        // Rounds, then limits to 0..255: 127.6 gives 128, 300.4 gives 255 and -2 gives 0.
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}

package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import image.ColorSpace;
import app.ops.Op;
import image.TensorImage;

import com.google.common.base.Preconditions;

/**
 * Rotates a multiple of 90 degrees.
 *
 * <p>A k * 90 degree counterclockwise rotation could be achieved by stating the number of k.
 */
public class Rot90Op implements Op {
    private final int rotationCount;

    @Override
    public Object apply(Object o) {
        return process((TensorImage) o);
    }

    public TensorImage process(TensorImage image) {
        Preconditions.checkArgument(image.getColorSpace() == ColorSpace.RGB, "Only RGB images are supported in Rot90Op, but not "
                + image.getColorSpace().name());

        Bitmap input = image.getBitmap();

        // No rotation returns the input untouched, without copying the bitmap.
        if (rotationCount == 0) {
            return image;
        }
        int w = input.getWidth();
        int h = input.getHeight();

        Matrix matrix = new Matrix();
        matrix.postTranslate(w * 0.5f, h * 0.5f);
        // Android rotates clockwise for positive degrees, so the angle is negated to turn
        // counterclockwise.
        matrix.postRotate(-90 * rotationCount);
        // Odd counts swap output width and height, so this translation uses the swapped sizes.
        matrix.postTranslate((rotationCount % 2 == 0 ? w : h) * 0.5f,
                (rotationCount % 2 == 0 ? h : w) * 0.5f);

        image.loadBitmap(Bitmap.createBitmap(input, 0, 0, w, h, matrix, false));

        return image;
    }

    /**
     * Creates a Rot90Op which rotates an RGB input image counterclockwise.
     * @param k: apply rotation for k times with each time rotates 90 degrees counterclockwise.
     */
    public Rot90Op(int k) {
        // Java's % keeps the sign: k=5 gives 1, while k=-1 stays -1 and turns clockwise.
        this.rotationCount = k % 4;
    }
}

/*
 * Image op that runs a Transform on an image's tensor buffer and wraps the output in a new
 * TensorImage with the input's color space.
 */
package app.image.transform;

import image.ColorSpace;
import app.ops.Op;
import image.TensorImage;

import app.ops.Transform;
import com.google.common.base.Preconditions;
import tensor.TensorBuffer;

/** Applies a tensor operation to the image's tensor buffer. */
public class TensorOp implements Op {

    public TensorOp(Transform transform) {
        this.transform = transform;
    }

    private final Transform transform;

    @Override
    public Object apply(Object o) {
        return process((TensorImage) o);
    }

    public TensorImage process(TensorImage image) {
        Preconditions.checkNotNull(image, "Op cannot apply on null image.");

        TensorBuffer buffer = transform.transform(image.getTensorBuffer());
        ColorSpace csp = image.getColorSpace();

        // The result takes its data type from the transformed buffer, which may differ from the
        // input's, and a new TensorImage is returned in place of the input.
        TensorImage result = new TensorImage(buffer.getDataType());
        result.loadTensorBuffer(buffer, csp);
        return result;
    }
}

/*
 * An Op that also maps one TensorBuffer to another.
 */
package app.ops;

import tensor.TensorBuffer;

public interface Transform extends Op {
    TensorBuffer transform(TensorBuffer tensorBuffer);
}

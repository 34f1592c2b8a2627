package tensor;

/**
 * A typed block of numbers with a shape, e.g. an image as {height, width, 3} RGB values.
 */
public class TensorBuffer {
    public enum DataType {
        FLOAT32,
        UINT8
    }

    private final DataType dataType;
    private final int[] shape;
    private final float[] data;

    public TensorBuffer(DataType dataType, int[] shape, float[] data) {
        this.dataType = dataType;
        this.shape = shape.clone();
        this.data = data;
    }

    public DataType getDataType() {
        return dataType;
    }

    public int[] getShape() {
        return shape.clone();
    }

    public float[] getFloatArray() {
        return data;
    }
}

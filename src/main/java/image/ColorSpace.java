package image;

/** How the values of a {@link TensorImage} are laid out. */
public enum ColorSpace {
    RGB
}

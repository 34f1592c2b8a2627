package app.ops;

/**
 * One step of an {@link OpChain}: takes the previous step's value and returns the next one.
 */
public interface Op {
    Object apply(Object x);
}

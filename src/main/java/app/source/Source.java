package app.source;

/**
 * Where filtered values come from.
 */
public interface Source {
}

package app.source;

/**
 * Where the values a filter sees come from; declares no members.
 */
public interface Source {

}

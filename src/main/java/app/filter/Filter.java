/*
 * Decides whether a value passes under a given context; FilterContext declares no members.
 */
package app.filter;

public interface Filter {

    boolean accept(Object value, FilterContext context);

    interface FilterContext {

    }
}

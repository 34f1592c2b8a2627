/*
 * Filter whose accept returns false for every value and context, paired with a factory that hands
 * out one shared instance instead of building new filters.
 */
package app.filter;

import app.source.Source;

/**
 * Filter that rejects everything.
 */
public class RejectAllFilter implements Filter {

    static final RejectAllFilter INSTANCE = new RejectAllFilter();
    private static final FilterFactory factory = new RejectAllFactory();

    public static FilterFactory getFactory() {
        return factory;
    }

    @Override
    public boolean accept(Object value, FilterContext context) {
        return false;
    }

    public static class RejectAllFactory implements FilterFactory {

        /**
         * Ignores both the source and the view flag; every call returns the same INSTANCE.
         */
        @Override
        public Filter create(Source source, boolean view) {
            return INSTANCE;
        }
    }
}

package app.filter;

import app.source.Source;

public interface FilterFactory {

    /**
     * Returns the filter for values read from source; view tells whether they are read for a view.
     */
    Filter create(Source source, boolean view);
}

package app.filter;

import app.source.Source;

public interface FilterFactory {
    Filter create(Source source, boolean view);
}

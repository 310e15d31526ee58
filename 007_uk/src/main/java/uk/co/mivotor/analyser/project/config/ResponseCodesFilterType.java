package uk.co.mivotor.analyser.project.config;

import uk.co.mivotor.ui.a.Translations;

/**
 * The response code filter of the URLs and response codes tabs: every URL, the URLs with a
 * response in one status class, or the URLs answered inconsistently.
 */
public enum ResponseCodesFilterType {
    RESPONSECODE_ALL("responsecodes.filter.all"),
    RESPONSECODE_1XX("responsecodes.filter.1xx"),
    RESPONSECODE_2XX("responsecodes.filter.2xx"),
    RESPONSECODE_3XX("responsecodes.filter.3xx"),
    RESPONSECODE_4XX("responsecodes.filter.4xx"),
    RESPONSECODE_5XX("responsecodes.filter.5xx"),
    RESPONSECODE_INCONSISTENT("responsecodes.filter.inconsistent");

    private final String labelKey;

    ResponseCodesFilterType(String labelKey) {
        this.labelKey = labelKey;
    }

    public final String getLabel() {
        // The key is translated on every call; only the key is stored.
        return Translations.translate(labelKey);
    }

    /** Calls the visitor's callback for this filter; the filter of every URL calls none. */
    public final void accept(ResponseCodesFilterVisitor visitor) {
        // The switch has no default branch, so a constant missing here calls no callback, as
        // RESPONSECODE_ALL does.
        switch (this) {
            case RESPONSECODE_1XX -> visitor.visit1xx();
            case RESPONSECODE_2XX -> visitor.visit2xx();
            case RESPONSECODE_3XX -> visitor.visit3xx();
            case RESPONSECODE_4XX -> visitor.visit4xx();
            case RESPONSECODE_5XX -> visitor.visit5xx();
            case RESPONSECODE_INCONSISTENT -> visitor.visitInconsistent();
            case RESPONSECODE_ALL -> { }
        }
    }
}

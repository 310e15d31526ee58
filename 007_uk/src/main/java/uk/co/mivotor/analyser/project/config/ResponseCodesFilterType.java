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
        return Translations.translate(labelKey);
    }
}

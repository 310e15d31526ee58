package uk.co.mivotor.analyser.project.config;

import uk.co.mivotor.ui.a.Translations;

/**
 * Which URLs a tab shows once URL data (a crawl export) is imported: every log file URL, those
 * also in the URL data, those in the URL data only, or those in the log file only.
 */
public enum UrlDataComparisonType {
    /**
     * accept is abstract, so every constant, including any new one, must override it.
     */
    URL_DATA_COMPARISON_LOG_FILE("urldatacomparison.filter.logfile") {
        @Override
        public void accept(UrlDataComparisonVisitor visitor) {
            visitor.logFile();
        }
    },
    URL_DATA_COMPARISON_MATCHED("urldatacomparison.filter.matched") {
        @Override
        public void accept(UrlDataComparisonVisitor visitor) {
            visitor.matched();
        }
    },
    URL_DATA_COMPARISON_NOT_IN_URL_DATA("urldatacomparison.filter.notinurldata") {
        @Override
        public void accept(UrlDataComparisonVisitor visitor) {
            visitor.notInUrlData();
        }
    },
    URL_DATA_COMPARISON_NOT_IN_LOGFILE("urldatacomparison.filter.notinlogfile") {
        @Override
        public void accept(UrlDataComparisonVisitor visitor) {
            visitor.notInLogFile();
        }
    };

    private final String labelKey;

    UrlDataComparisonType(String labelKey) {
        this.labelKey = labelKey;
    }

    public final String getLabel() {
        // The key is translated on every call, so no label text is stored.
        return Translations.translate(labelKey);
    }

    public abstract void accept(UrlDataComparisonVisitor visitor);
}

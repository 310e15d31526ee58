package uk.co.mivotor.ui.visualisations;

/**
 * Data type passed to the chart's visDataType call.
 */
public enum VisDataType {
    /**
     * Constant names are sent verbatim to the chart script, so renaming a constant changes the
     * value the script receives.
     */
    DIRECTORY,
    CRAWL_MAP
}

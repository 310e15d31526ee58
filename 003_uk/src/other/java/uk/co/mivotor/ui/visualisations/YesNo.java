package uk.co.mivotor.ui.visualisations;

/**
 * Type for options.
 */
public enum YesNo {

    /**
     * Declaration order fixes the ordinal values, so NO is 0 and YES is 1.
     */
    NO,
    YES

}

package uk.co.mivotor.ui.visualisations;

/**
 * Defines the type of data provided to visualisation.
 */
public enum VisDataType {

    /**
     * Indicates the provided data is for a sub-directory visualisation.
     */
    DIRECTORY,

    /**
     * Indicates the provided data is for a crawl map visualisation.
     */
    CRAWL_MAP
}

package uk.co.mivotor.utils.config.ui;

/**
 * Lets code open the configuration dialog at a given page by id.
 */
public interface ConfigOpener {
    /** Shows the configuration dialog with the configId pre-selected */
    void show(String configId);
}

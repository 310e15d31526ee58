package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.c;

/**
 * Command to refresh
 */
public interface Refresher {

    /**
     * Triggers a refresh of whatever the implementer displays.
     */
    void refresh();
}

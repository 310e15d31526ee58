package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.c;

import javafx.scene.web.WebEngine;

/**
 * Public interface for preview pane exposure
 *
 */
public interface PreviewPane {

    /**
     * Get rendered WebEngine
     *
     * @return WebEngine
     */
    WebEngine renderedEngine();

    /**
     * Get source WebEngine
     *
     * @return WebEngine
     */
    WebEngine sourceEngine();

    /**
     * Get preview WebEngine
     *
     * @return WebEngine
     */
    WebEngine previewEngine();

    /**
     * @param handler key capture handler
     */
    void setKeyHandler(uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.id406866189 handler);

    /**
     * Clears the content shown in the preview pane.
     */
    void clear();

    /**
     * Reloads the current content of the preview pane.
     */
    void reload();

    /**
     * Stops any loading in progress in the preview pane.
     */
    void stop();

    /**
     * Scroll to selected element
     * @param pane target pane
     * @param x scroll x attribute
     * @param y scroll y attribute
     */
    void scrollTo(id234677204 pane, Double x, Double y);

}

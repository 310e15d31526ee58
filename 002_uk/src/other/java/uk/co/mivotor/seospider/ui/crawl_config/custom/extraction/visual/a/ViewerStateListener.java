package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.a;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.model.ExtractionMode;

/**
 * Main viewer state listener
 */
public interface ViewerStateListener {

    /**
     * Callback on stage change
     *
     * @param s new stage
     */
    void setStage(final ExtractionMode s);

    /**
     * Callback for update on viewers url property
     *
     * @param url new value
     */
    void setUrl(final String url);
}

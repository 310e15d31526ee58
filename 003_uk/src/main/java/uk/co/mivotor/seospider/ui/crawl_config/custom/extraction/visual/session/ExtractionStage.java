package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session;

/**
 * Stage of the extraction lifecycle.
 */
public enum ExtractionStage {
    /** Initial stage. */
    COMPLETE,

    /**
     * Stage in which the rendered HTML is used.
     */
    RENDERED_HTML,

    /**
     * Stage in which the raw source HTML is used.
     */
    SOURCE_HTML
}

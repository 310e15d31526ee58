package seo.spider.spider.pagerenderer.devtools;

/** Whether a page render succeeded or crashed. */
public enum CdpRenderOutcome {
    /**
     * Set when the render completed without the page process crashing.
     */
    SUCCESS,
    CRASHED,
}

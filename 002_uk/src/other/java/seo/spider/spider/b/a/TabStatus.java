package seo.spider.spider.b.a;

/**
 * Status of a tab.
 */
public enum TabStatus {

    /**
     * CRASHED is set when a state handler or Fetch command fails.
     */
    SUCCESS,

    /**
     * The tab has crashed.
     */
    CRASHED;
}

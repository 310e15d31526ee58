package seo.spider.ui;

/**
 * Simple lifecycle API.
 */
public interface Lifecycle {

    /**
     * Begins the component's activity.
     */
    void start();

    /**
     * Ends the component's activity.
     */
    void stop();
}

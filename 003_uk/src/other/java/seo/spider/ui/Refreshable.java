package seo.spider.ui;

/**
 * Interface signifying that an object contains a "refresh" method
 */
public interface Refreshable {
    /**
     * Called to bring the object's state or display up to date.
     */
    void refresh();
}

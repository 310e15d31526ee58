package seo.spider.ui;

/**
 * Interface for items with a label
 */
public interface Labelled {
    /**
     * Text displayed for this item.
     */
    String label();
}

/*
 * Declares a single no-argument refresh callback for implementers.
 */
package seo.spider.ui;

public interface Refreshable2 {
    void refresh();
}

/*
 * Five no-argument menu callbacks: open, close, save, reset, export.
 */
package seo.spider.ui;

public interface MenuActions {
    void open();
    void close();
    void save();
    void reset();
    void export();
}

/*
 * Contract of five argument-less, void view actions for implementers.
 */
package seo.spider.ui;

public interface ViewCallbacks {

    void refresh();

    void clear();

    void save();

    void reset();

    void load();

}

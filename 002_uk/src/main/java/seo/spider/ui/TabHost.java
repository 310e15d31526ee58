/*
 * Contract for a host whose contents can be refreshed or cleared.
 */
package seo.spider.ui;

public interface TabHost {

    void refresh();

    void clear();
}

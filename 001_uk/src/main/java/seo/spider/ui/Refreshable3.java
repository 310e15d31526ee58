/*
 * Adds start, stop, reset, refresh, save and load operations to Refreshable.
 */
package seo.spider.ui;

public interface Refreshable3 extends Refreshable {

    void start();

    void stop();

    void reset();

    void refresh();

    void save();

    void load();
}

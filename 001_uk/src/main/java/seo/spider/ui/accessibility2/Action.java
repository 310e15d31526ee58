/*
 * A single callback that takes no argument and returns nothing.
 */
package seo.spider.ui.accessibility2;

interface Action {

    void run();

}

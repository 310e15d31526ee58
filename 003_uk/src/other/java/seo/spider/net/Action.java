/*
 * Declares a callback that takes no arguments, returns nothing and is run only for its side
 * effects.
 */
package seo.spider.net;

@FunctionalInterface
interface Action {
    void perform();
}

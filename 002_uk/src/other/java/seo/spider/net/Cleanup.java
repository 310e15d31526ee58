/*
 * Callback that the retry logic runs after an extra attempt, whether or not that attempt succeeds.
 */
package seo.spider.net;

@FunctionalInterface
interface Cleanup {

    void perform();
}

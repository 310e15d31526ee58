/*
 * Lifecycle states of OneShotSpider's single crawl.
 */
package uk.co.mivotor.seospider.F;

enum OneShotState {

    IDLE,
    RUNNING,
    STOPPING,
    COMPLETE
}

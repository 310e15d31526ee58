/*
 * A pair of hooks: one for a successful outcome, one for failure.
 */
package uk.co.mivotor.ui.crawls;

public interface CrawlCallbacks {
    void onSuccess();
    void onFailure();
}

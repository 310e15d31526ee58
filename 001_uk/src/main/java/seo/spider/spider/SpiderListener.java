/*
 * Callback for pause changes and recorded pages. onMessage does nothing by default, so
 * implementers may ignore messages.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.api.ApiProvider;

public interface SpiderListener {

    void setPaused(boolean paused);

    void onPageRecorded(ApiProvider page, boolean inserted);

    default void onMessage(final String message) {

    }
}

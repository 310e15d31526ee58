/*
 * Turns status events from one API connection into SpiderListener calls on the listeners held by
 * ApiManager. A start reports the connection as succeeded and completes each spider with success;
 * an error or a message reports it as failed, and a message also forwards its text. After a
 * failure, spiders are completed unsuccessfully only when no API in ApiManager is still connected.
 */
package uk.co.mivotor.seospider.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import seo.spider.spider.SpiderListener;

/**
 * Forwards the status of an API connection to the spider listeners.
 */
public final class ApiCrawlStateUpdater implements StatusListener {

    private final ApiRequest connection;
    private ApiManager services;

    public ApiCrawlStateUpdater(final ApiManager services,
                                final API connection) {
        this.services = services;
        this.connection = connection;
    }

    @Override
    public void onStart() {
        final Collection<SpiderListener> spiders = getListeners();
        spiders.forEach(spider -> spider.onResult(this.connection, true));
        spiders.forEach(spider -> spider.onComplete(true));
    }

    @Override
    public void onError() {
        final Collection<SpiderListener> spiders = getListeners();
        spiders.forEach(spider -> spider.onResult(this.connection, false));
        completeIfIdle(spiders);
    }

    @Override
    public void onMessage(final String message) {
        final Collection<SpiderListener> spiders = getListeners();
        spiders.forEach(spider -> {
            spider.onResult(this.connection, false);
            spider.onMessage(message);
        });
        completeIfIdle(spiders);
    }

    /**
     * Runs after the failure has been reported; if any API is still connected, completion is
     * withheld, so one failed connection alone does not end the run.
     */
    private void completeIfIdle(final Collection<SpiderListener> spiders) {
        final boolean noneConnected = this.services.getApis().stream().noneMatch(ApiConnection::isConnected);
        if (noneConnected) {
            spiders.forEach(spider -> spider.onComplete(false));
        }
    }

    private Collection<SpiderListener> getListeners() {
        // Snapshot of ApiManager's listeners, so listeners added or removed during the callbacks
        // don't disturb the iteration; both loops in onStart use the same snapshot.
        return Collections.unmodifiableList(new ArrayList<>(this.services.listeners));
    }
}

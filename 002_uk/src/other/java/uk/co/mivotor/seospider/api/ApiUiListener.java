/*
 * UI listener whose only handlers with bodies run dispatched callbacks and, on an event carrying a
 * SpiderMode, rebuild the services' map of active clients from its full client list. The other
 * notifications are ignored.
 */
package uk.co.mivotor.seospider.api;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.id1004866687;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1804985146;

public final class ApiUiListener implements id1004866687 {
    private id284993349 services;

    ApiUiListener(final id284993349 services) {
        this.services = services;
    }

    @Override
    public final void id1986286646(final id1804985146 event) {
    }

    @Override
    public final void id945878610() {
    }

    @Override
    public final void id2017611188() {
    }

    @Override
    public final void id1986286646(final uk.co.mivotor.utils.q.id142006137 dispatchable) {
        // Runs the callback at once on the calling thread.
        dispatchable.call();
    }

    @Override
    public final void id995128248() {
    }

    @Override
    public final void id284993349() {
    }

    @Override
    public final void id1986286646(final id1338526059 event) {
        // Cleared first so clients that do not support the new mode are dropped. Clients sharing
        // an API overwrite one another, and the last in the list wins.
        this.services.id_2.clear();

        for (final ApiClient apiClient : this.services.id406866189_2) {
            if (apiClient.supports(event.id1986286646())) {
                this.services.id_2.put(apiClient.getApi(), apiClient);
            }
        }
    }

    @Override
    public final void id1088717679() {
    }

    @Override
    public final void id1986286646(final SegmentInfo segmentInfo) {
    }
}

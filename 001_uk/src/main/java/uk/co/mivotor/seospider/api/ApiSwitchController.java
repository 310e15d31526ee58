/*
 * Switches one API on or off for every spider listener registered with an ApiManager. Each
 * operation first snapshots the manager's listener list, then passes the API and its new state to
 * each listener. Enabling also calls setPaused(true) on every listener. Disabling calls
 * setPaused(false) only when no API of the manager still reports itself connected.
 */
package uk.co.mivotor.seospider.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

import seo.spider.spider.SpiderListener;

public final class ApiSwitchController implements ApiSwitch {
    private final ApiProvider api;
    private ApiManager spiderConfig;

    public ApiSwitchController(ApiManager value, API service) {
        spiderConfig = Objects.requireNonNull(value);
        api = service;
    }

    @Override
    public final void enable() {
        var sp = copySpiders();
        sp.forEach(s -> s.onPageRecorded(api, true));
        sp.forEach(s -> s.setPaused(true));
    }

    @Override
    public final void disable() {
        var sp = copySpiders();
        sp.forEach(s -> s.onPageRecorded(api, false));
        disableIfUnmatched(sp);
    }

    @Override
    public final void disableWithMessage(String message) {
        var sp = copySpiders();
        sp.forEach(s -> {
            s.onPageRecorded(api, false);
            s.onMessage(message);
        });
        disableIfUnmatched(sp);
    }

    private void disableIfUnmatched(Collection<SpiderListener> col) {
        if (spiderConfig.getApis().stream().noneMatch(ApiConnector::isConnected))
            col.forEach(s -> s.setPaused(false));
    }

    /**
     * Copying into a new list keeps the callbacks' iteration apart from any later change to the
     * manager's own list.
     */
    private Collection<SpiderListener> copySpiders() {
        return Collections.unmodifiableList(new ArrayList<>(spiderConfig.spiderListeners));
    }
}

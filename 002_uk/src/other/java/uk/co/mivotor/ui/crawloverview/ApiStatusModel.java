/*
 * Holds the mutable display state of one API connector row: its latest progress, a counter, and
 * cached enabled and ready flags. Callers change it through setData, incrementCount, refresh and
 * reset, and the list must then be refreshed for the change to show.
 */
package uk.co.mivotor.ui.crawloverview;

import uk.co.mivotor.utils.utils.Progress;

public final class ApiStatusModel {

    private final uk.co.mivotor.seospider.api.ApiConnector api;
    private Progress data;
    private int count;
    private boolean enabled;
    private boolean ready;

    ApiStatusModel(uk.co.mivotor.seospider.api.ApiConnector api) {
        this.api = api;
        this.data = new Progress(0.0, "");
        this.count = 0;
        refresh();
    }

    public uk.co.mivotor.seospider.api.ApiConnector getApi() {
        return api;
    }

    public Progress getData() {
        return data;
    }

    public void setData(Progress data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public void incrementCount() {
        this.count++;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The flags are cached copies and go stale until this is called again.
     */
    public void refresh() {
        this.enabled = api.id945878610();
        this.ready = api.id185793919();
    }

    public void reset() {
        this.data = new Progress(0.0, "");
        this.count = 0;
        refresh();
    }
}

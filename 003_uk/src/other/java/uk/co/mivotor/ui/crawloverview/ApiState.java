/*
 * Holds the mutable per-connector figures that an API list row displays: progress, an error tally,
 * and cached connection and credit flags. The flags are snapshots copied from the connector by
 * refreshStatus. They change only when refreshStatus runs, which the constructor and reset also
 * call.
 */
package uk.co.mivotor.ui.crawloverview;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.utils.utils.Progress;

public final class ApiState {
    private final ApiConnector api;
    private Progress progress;
    private int errorCount;
    private boolean connected;
    private boolean creditsAvailable;

    ApiState(ApiConnector api) {
        this.api = api;
        this.progress = new Progress(0.0d, "");
        this.errorCount = 0;
        refreshStatus();
    }

    public final ApiConnector getApi() {
        return this.api;
    }

    public final Progress getProgress() {
        return this.progress;
    }

    public final void setProgress(Progress progress) {
        this.progress = progress;
    }

    public final int getErrorCount() {
        return this.errorCount;
    }

    public final void incrementErrorCount() {
        this.errorCount++;
    }

    public final boolean isConnected() {
        return this.connected;
    }

    public final boolean hasCredits() {
        return this.creditsAvailable;
    }

    /**
     * Copies both flags from the connector; call this whenever the row should reflect the
     * connector's live state.
     */
    public final void refreshStatus() {
        this.connected = this.api.isConnected();
        this.creditsAvailable = this.api.hasCredits();
    }

    public final void reset() {
        this.progress = new Progress(0.0d, "");
        this.errorCount = 0;
        refreshStatus();
    }
}

/*
 * Decorator around an UpdaterStateHandler that logs each incoming event at debug level and then
 * hands it to EventExecutor.INSTANCE to run on the wrapped state. onEnter and getName go straight
 * to the wrapped state without logging or queuing. State entry therefore runs on the caller's
 * thread, while every other event runs wherever EventExecutor runs it.
 */
package uk.co.mivotor.utils.appupdater;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.appupdater2.RestartResult;
import uk.co.mivotor.utils.ui.concurrent.EventExecutor;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.utils.Progress;

class LoggingAppUpdaterState implements UpdaterStateHandler {

    private static final Logger LOG = LogManager.getLogger(LoggingAppUpdaterState.class);

    /**
     * The wrapped state. It is fixed for the life of this wrapper, because changeState builds a
     * new wrapper for each new state.
     */
    private final UpdaterStateHandler state;

    LoggingAppUpdaterState(UpdaterStateHandler delegate) {
        state = delegate;
    }


    @Override
    public final void onEnter() {
        state.onEnter();
    }

    @Override
    public final String getName() {
        return state.getName();
    }


    @Override
    public void onAppStartCheck() {
        logEvent("appStartCheckForUpdate");
        // The method reference binds to this wrapper's delegate when it is created, so the event
        // still goes to this state even if the updater has changed state before the queued task
        // runs.
        EventExecutor.INSTANCE.execute(state::onAppStartCheck);
    }

    @Override
    public void onCheckForUpdate() {
        logEvent("checkForUpdate");
        EventExecutor.INSTANCE.execute(state::onCheckForUpdate);
    }

    @Override
    public final void onNewVersionAvailable(UpdateInfo uinfo) {
        logEvent("newVersionAvailable " + uinfo);
        EventExecutor.INSTANCE.execute(() -> state.onNewVersionAvailable(uinfo));
    }

    @Override
    public void onNoNewVersionAvailable() {
        logEvent("noNoVersionAvailable");
        EventExecutor.INSTANCE.execute(state::onNoNewVersionAvailable);
    }

    @Override
    public final void onUpdateError(String e) {
        logEvent("updateCheckerError " + e);
        EventExecutor.INSTANCE.execute(() -> state.onUpdateError(e));
    }

    @Override
    public void onInstallClicked() {
        logEvent("installUpdateButtonClicked");
        EventExecutor.INSTANCE.execute(state::onInstallClicked);
    }

    @Override
    public void onCancelClicked() {
        logEvent("cancelButtonClicked");
        EventExecutor.INSTANCE.execute(state::onCancelClicked);
    }

    @Override
    public final void onProgress(Progress progress) {
        logEvent("handleProgress " + progress);
        // Progress updates are logged too, so debug logs get one line per update.
        EventExecutor.INSTANCE.execute(() -> this.state.onProgress(progress));
    }

    @Override
    public final void onFinished(RestartResult result) {
        logEvent("finished");
        EventExecutor.INSTANCE.execute(() -> this.state.onFinished(result));
    }

    @Override
    public final void onError(String error) {
        logEvent("error " + error);
        EventExecutor.INSTANCE.execute(() -> this.state.onError(error));
    }

    @Override
    public void onUserCancelled() {
        logEvent("userCancelled");
        EventExecutor.INSTANCE.execute(state::onUserCancelled);
    }

    @Override
    public void onShutDown() {
        logEvent("shutDown");
        EventExecutor.INSTANCE.execute(state::onShutDown);
    }

    private void logEvent(String event) {
        // Names the wrapped state, which is the state the event was received in, not the one it
        // may lead to.
        LOG.debug("{} in state {}", event, state.getName());
    }

}

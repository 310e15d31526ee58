/*
 * Base of the updater state machine. It implements both the download and update-check listener
 * interfaces, and the states receive it as their downloader field. It holds the current state
 * handler and swaps it in changeState. Subclasses supply the config, paths, window, downloader and
 * UI hooks that the states call through the abstract methods.
 */
package uk.co.mivotor.utils.appupdater;

import java.nio.file.Path;

import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.appupdater2.AppDownloader;
import uk.co.mivotor.utils.appupdater2.DownloadListener;
import uk.co.mivotor.utils.env.RuntimeEnvironment;
import uk.co.mivotor.utils.updatechecker.UpdateConfig;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.updatechecker.UpdateListener;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * Holds the current updater state; every state is wrapped in a LoggingAppUpdaterState.
 */
public abstract class AppUpdaterState implements DownloadListener, UpdateListener {

    private static final Logger LOG = LogManager.getLogger(AppUpdaterState.class);

    protected UpdaterStateHandler state;

    /**
     * The starting state is chosen in order: IDE mode first, then Linux gets the legacy idle
     * state, and any other run gets the full idle state. The early returns keep later checks from
     * overwriting the choice.
     */
    protected AppUpdaterState() {
        if (RuntimeEnvironment.isIdeMode()) {
            state = new LoggingAppUpdaterState(new IdeRunningState(this));
            return;
        }

        if (SystemUtils.IS_OS_LINUX) {
            state = new LoggingAppUpdaterState(new AppUpdaterLegacyIdleState(this));
            return;
        }

        state = new LoggingAppUpdaterState(new AppUpdaterIdleState(this));
    }

    protected final void changeState(UpdaterStateHandler newState) {
        LOG.info("App Updater changing state from {} to {}", state.getName(), newState.getName());
        // onEnter runs directly on the calling thread, unlike the wrapper's event methods, which
        // are queued on EventExecutor.
        state = new LoggingAppUpdaterState(newState);
        state.onEnter();
    }


    protected abstract void prepareAppStartCheck();

    protected abstract void applyUpdateInfo(UpdateInfo info);

    protected abstract void resetUpdateInfo();

    protected abstract void setUpdateInfo(UpdateInfo info);

    protected abstract UpdateConfig getUpdateConfig();

    protected abstract void refreshUi();

    protected abstract Window getWindow();

    protected abstract String getDownloadDirectory();

    protected abstract Path getDownloadPath();

    protected abstract String getDownloadFileName();

    protected abstract String getDownloadUrl();

    protected abstract String getAppVersion();

    protected abstract AppDownloader getDownloader();

    protected abstract void shutDownUpdater();

    protected abstract Verdict getVerdict();
}

package uk.co.mivotor.utils.updater.base;

import java.nio.file.Path;

import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.platform.PlatformDetector;
import uk.co.mivotor.utils.updatechecker.AvailableVersions;
import uk.co.mivotor.utils.updatechecker.UpdateConfig;
import uk.co.mivotor.utils.updatechecker.UpdateNotification;
import uk.co.mivotor.utils.updater.UpdateDownloader;
import uk.co.mivotor.utils.updater.UpdateListener;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Owns the current AppUpdaterState and forwards to it. Subclasses supply the UI, paths and
 * downloader that states use through mStateContext. It is the listener of both the update check
 * and the download.
 */
public abstract class StatusReporter implements UpdateListener, uk.co.mivotor.utils.updatechecker.UpdateListener {

    private static final Logger LOGGER = LogManager.getLogger(StatusReporter.class);

    /**
     * Always holds a LoggingAppUpdaterState wrapper. Outside the constructor, replace it only
     * through changeState so the wrapping and stateEntry both happen.
     */
    protected AppUpdaterState view;

    /**
     * The starting state is picked once. An IDE run disables updating, and Linux uses the
     * browser-based legacy flow; all other platforms auto-update.
     */
    protected StatusReporter() {
        // The constructor does not run the initial state's stateEntry, unlike states set through
        // changeState.
        if (PlatformDetector.isIdeMode()) {
            // this is passed before the subclass constructor has run, so the states must not call
            // the abstract methods while they are being created.
            view = new LoggingAppUpdaterState(new AppUpdaterRunningInIDEState(this));
        } else if (SystemUtils.IS_OS_LINUX) {
            view = new LoggingAppUpdaterState(new AppUpdaterLegacyIdleState(this));
        } else {
            view = new LoggingAppUpdaterState(new AppUpdaterIdleState(this));
        }
    }

    /**
     * Every state is wrapped the same way as the initial one. stateEntry runs only after view is
     * replaced, so a state that changes state again on entry is not overwritten.
     */
    protected void changeState(AppUpdaterState newState) {
        LOGGER.info("App Updater changing state from {} to {}", view.getName(), newState.getName());

        view = new LoggingAppUpdaterState(newState);
        view.stateEntry();
    }

    protected abstract void showNewVersionMessage(UpdateNotification update);

    protected abstract void showTooltip();

    protected abstract void showNoNewerVersions(AvailableVersions allUpdates);

    protected abstract void clearIconPane();

    protected abstract void setPendingUpdate(UpdateNotification update);

    protected abstract UpdateConfig getUpdateInfo();

    protected abstract void showUpdateDialog();

    protected abstract Window getOwnerWindow();

    protected abstract String getAppFolder();

    protected abstract Path getInstallDir();

    protected abstract String getDownloadDir();

    protected abstract String getDownloadUrl();

    protected abstract String getVersion();

    protected abstract UpdateDownloader getDownloader();

    protected abstract void doUpdate();

    protected abstract ValidationResult validate();

    protected abstract void cleanup();

}

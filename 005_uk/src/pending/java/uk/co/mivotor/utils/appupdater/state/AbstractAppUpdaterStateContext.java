package uk.co.mivotor.utils.appupdater.state;

import java.nio.file.Path;

import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.appupdater.AppUpdateProgressHandler;
import uk.co.mivotor.utils.appupdater.AsyncAppDownloader;
import uk.co.mivotor.utils.help.SfPlatformUtils;
import uk.co.mivotor.utils.updatechecker.UpdateCheckerConfig;
import uk.co.mivotor.utils.updatechecker.UpdateCheckerResultHandler;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.utils.BooleanWithReason;

/**
 * Owns the current AppUpdaterState and forwards to it. Subclasses supply the UI, paths and
 * downloader that states use through mStateContext.
 */
public abstract class AbstractAppUpdaterStateContext implements AppUpdateProgressHandler, UpdateCheckerResultHandler {

    private static final Logger LOGGER = LogManager.getLogger(AbstractAppUpdaterStateContext.class);

    protected AppUpdaterState mState;

    /**
     * The starting state is picked once. An IDE run disables updating, and Linux uses the
     * browser-based legacy flow; all other platforms auto-update.
     */
    protected AbstractAppUpdaterStateContext() {
        if (SfPlatformUtils.appRunningInIDE()) {
            mState = new AppUpdaterStateWrapper(new AppUpdaterRunningInIDEState(this));
        } else if (SystemUtils.IS_OS_LINUX) {
            mState = new AppUpdaterStateWrapper(new AppUpdaterLegacyIdleState(this));
        } else {
            mState = new AppUpdaterStateWrapper(new AppUpdaterIdleState(this));
        }
    }

    /**
     * Every state is wrapped the same way as the initial one. stateEntry runs only after mState is
     * replaced, so a state that changes state again on entry is not overwritten.
     */
    protected void changeState(AppUpdaterState newState) {
        LOGGER.info("App Updater changing state from {} to {}", mState.getName(), newState.getName());

        mState = new AppUpdaterStateWrapper(newState);
        mState.stateEntry();
    }

    protected abstract void showIcon(UpdateInfo updateInfo);

    protected abstract void hideIcon();

    protected abstract void newVersionAvailable(UpdateInfo updateInfo);

    protected abstract UpdateCheckerConfig getUpdateCheckerConfig();

    protected abstract void showUpdateDialog();

    protected abstract Window getParentWindow();

    protected abstract String getAppUpdaterDirPath();

    protected abstract Path getProductDir();

    protected abstract String getInstallerFilePath();

    protected abstract String getInstallerDownloadUrl();

    protected abstract String getApplicationName();

    protected abstract AsyncAppDownloader getAppDownloader();

    protected abstract void doUpdate();

    protected abstract BooleanWithReason updateSupported();

}

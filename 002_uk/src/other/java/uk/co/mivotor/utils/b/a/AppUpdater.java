/*
 * Context for the update state machine: it holds the current UpdateState and leaves the UI, file
 * locations, checker and downloader to a subclass through abstract methods. The starting state
 * depends on the environment. It is RunningInIdeState when
 * uk.co.mivotor.utils.u.id185793919.id1986286646() returns true, LegacyIdleState on Linux, and
 * IdleState otherwise. The constructor and setState wrap each state in id995128248.
 */
package uk.co.mivotor.utils.b.a;

import java.nio.file.Path;

import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id284993349;

public abstract class AppUpdater implements uk.co.mivotor.utils.b.id185793919, uk.co.mivotor.utils.updatechecker.id234677204 {

    private static final Logger LOGGER = LogManager.getLogger(AppUpdater.class);
    /**
     * The current state, set in every constructor branch and replaced by setState.
     */
    protected UpdateState state;

    protected AppUpdater() {
        if (uk.co.mivotor.utils.u.id185793919.id1986286646()) {
            this.state = new id995128248(new RunningInIdeState(this));
        } else {
            if (SystemUtils.IS_OS_LINUX) {
                this.state = new id995128248(new LegacyIdleState(this));
            } else {
                this.state = new id995128248(new IdleState(this));
            }
        }
    }

    /**
     * Logs the old and new names before the swap, so state.getName() still refers to the outgoing
     * state. It then replaces the state and calls enter on the new one, which may start a check or
     * download or open a dialog.
     */
    protected final void setState(final UpdateState newState) {
        LOGGER.info("App Updater changing state from {} to {}", state.getName(), newState.getName());
        state = new id995128248(newState);
        state.enter();
    }

    protected abstract void showUpdateInfo(final uk.co.mivotor.utils.updatechecker.id247932021 updateInfo);
    protected abstract void resetUpdateInfo();
    protected abstract void storeUpdateInfo(final uk.co.mivotor.utils.updatechecker.id247932021 updateInfo);

    protected abstract uk.co.mivotor.utils.updatechecker.id406866189 getUpdateChecker();
    protected abstract void showUpdateDialog();
    protected abstract Window getWindow();
    protected abstract String getDownloadDirectory();
    protected abstract Path getAppDirectory();
    protected abstract String getInstallerPath();
    protected abstract String getDownloadUrl();
    protected abstract String getAppName();
    protected abstract uk.co.mivotor.utils.b.id499292051 getDownloader();
    protected abstract void showUpdatingDialog();
    protected abstract id284993349 getInstallStatus();
}

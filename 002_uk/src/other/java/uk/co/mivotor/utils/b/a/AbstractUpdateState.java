/*
 * Base for the updater's states. Each state holds the shared AppUpdater and its own name. By
 * default it answers every UpdateState event by logging a warning that names the event and the
 * current state, so a subclass overrides only the events it handles. States move the updater on
 * through setState. buildErrorMessage builds the HTML-style text that several subclasses show in
 * error dialogs.
 */
package uk.co.mivotor.utils.b.a;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id1442529552;

abstract class AbstractUpdateState implements UpdateState {

    private static final Logger LOGGER = LogManager.getLogger(AbstractUpdateState.class);

    private final String name;
    protected final AppUpdater appUpdater;

    protected AbstractUpdateState(final String name, final AppUpdater appUpdater) {
        this.name = name;
        this.appUpdater = appUpdater;
    }

    /**
     * Only delegates: AppUpdater logs the change, stores the new state and calls its enter method.
     * Any code after this call in a handler therefore runs after the new state has already
     * entered.
     */
    final void setState(AbstractUpdateState newState) {
        appUpdater.setState(newState);
    }

    /**
     * Does nothing by default; states that must start work when they become current override it.
     */
    @Override
    public void enter() {}

    @Override
    public String getName() {
        return name;
    }

    // By default every event is logged as unexpected; states override the events they handle

    @Override
    public void onAppStartCheckForUpdate() {
        logUnexpected("appStartCheckForUpdate");
    }

    @Override
    public void onCheckForUpdate() {
        logUnexpected("checkForUpdate");
    }

    @Override
    public void onNewVersionAvailable(final uk.co.mivotor.utils.updatechecker.id247932021 updateInfo) {
        logUnexpected("updateCheckerNewVersionAvailable");
    }

    @Override
    public void onNoNewVersionAvailable() {
        logUnexpected("updateCheckerNoNewVersionAvailable");
    }

    @Override
    public void onUpdateCheckerError(final String e) {
        logUnexpected("updateCheckerError " + e);
    }

    @Override
    public void onInstallUpdateButtonClicked() {
        logUnexpected("installUpdateButtonClicked");
    }

    @Override
    public void onCancelButtonClicked() {
        logUnexpected("cancelButtonClicked");
    }

    @Override
    public void handleProgress(id1442529552 progress) {
        logUnexpected("handleProgress");
    }

    @Override
    public void onFinished() {
        logUnexpected("finished");
    }

    @Override
    public void onWarn(String message) { logUnexpected("warn " + message); }

    @Override
    public void onError(String message) {
        logUnexpected("error " + message);
    }

    @Override
    public void onUserCancelled() {
        logUnexpected("userCancelled");
    }

    @Override
    public void shutDown() {
        logUnexpected("shutDown");
    }

    /**
     * The message is built inside a lambda, so the string is only concatenated when WARN logging
     * is enabled.
     */
    private void logUnexpected(final String event) {
        LOGGER.warn(() -> "UNEXPECTED_MESSAGE " + event + ", state:" + getName());
    }

    /**
     * Starts with the given error text. When the check on the error returns true, it adds a block
     * from the common.solutions.message key. It then always ends with the auto_update_failed text
     * carrying the link. Blocks are separated by <br><br>.
     */
    final String buildErrorMessage(final String error) {
        final uk.co.mivotor.utils.updatechecker.id406866189 updateChecker = appUpdater.getUpdateChecker();
        // The link comes from the update checker's version lookup; when that Optional is empty,
        // the fixed vendor address is used instead.
        final String link = updateChecker.id185793919().
                id185793919().
                map(version -> updateChecker.id1986286646(version.id1986286646())).
                orElse("https://www.app-vendor.example/");
        final StringBuilder message = new StringBuilder(error);

        if (uk.co.mivotor.utils.c.id406866189.id1986286646(error)) {
            message.append("<br><br>");
            message.append(
                    uk.co.mivotor.utils.w.id142006137.id1986286646("common.solutions.message", updateChecker.id1434253325()));
        }

        message.append("<br><br>");
        message.append(
                uk.co.mivotor.utils.w.id142006137.id1986286646("update_progress_error_dialog.auto_update_failed", link));

        return message.toString();
    }
}

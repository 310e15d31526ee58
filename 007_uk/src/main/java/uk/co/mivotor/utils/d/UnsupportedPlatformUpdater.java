/*
 * Updater for platforms that cannot install updates. Installing and cleanup do nothing, and
 * getInstaller always fails with a localized "not supported" message. Update checks and the update
 * icon still work through AppUpdater.
 */
package uk.co.mivotor.utils.d;

import javafx.stage.Window;

import uk.co.mivotor.utils.updatechecker.UpdateCheckerContext;
import uk.co.mivotor.utils.utils.Outcome;
import uk.co.mivotor.utils.x.Messages;

final class UnsupportedPlatformUpdater extends AppUpdater {
    UnsupportedPlatformUpdater(final Window window,
            final UpdateCheckerContext updateChecker) {
        super(window, updateChecker);
    }

    @Override
    protected final void installUpdate() {

    }

    @Override
    protected final void cleanup() {

    }

    @Override
    protected final Outcome getInstaller() {
        return Outcome.failure(Messages.getString("update_not_supported_dialog.platform"));
    }

}

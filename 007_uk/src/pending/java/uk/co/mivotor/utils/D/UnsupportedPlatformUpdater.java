package uk.co.mivotor.utils.d;

import javafx.stage.Window;

import uk.co.mivotor.utils.updatechecker.UpdateCheckerContext;
import uk.co.mivotor.utils.utils.DialogMessage;
import uk.co.mivotor.utils.x.Messages;

/**
 * Updater for platforms without install support; the install hooks do nothing and users get the
 * platform message.
 */
final class UnsupportedPlatformUpdater extends AppUpdater {
    UnsupportedPlatformUpdater(final Window window,
            final UpdateCheckerContext updateChecker) {
        super(window, updateChecker);
    }

    @Override
    protected final void onInstallStart() {

    }

    @Override
    protected final void onInstallEnd() {

    }

    @Override
    protected final DialogMessage getUnsupportedMessage() {
        // Text shown to the user when updating is not possible on this platform.
        return DialogMessage.of(Messages.getString("update_not_supported_dialog.platform"));
    }

}

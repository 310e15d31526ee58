/*
 * Updater for platforms without in-app updates: validate() always returns invalid with the
 * unsupported-platform message, and cleanup() and doUpdate() do nothing, so that message is this
 * updater's only effect.
 */
package uk.co.mivotor.utils.updater;

import javafx.stage.Window;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.updatechecker.UpdateConfig;
import uk.co.mivotor.utils.utils.ValidationResult;

final class UnsupportedPlatformUpdater extends AbstractAppUpdater {

    UnsupportedPlatformUpdater(
        final Window ownerWindow,
        final UpdateConfig updateInfo
    ) {
        super(ownerWindow, updateInfo);
    }

    @Override
    protected final void cleanup() {
    }

    @Override
    protected final ValidationResult validate() {
        return ValidationResult.invalid(UiStrings.translate("update_not_supported_dialog.platform"));
    }

    @Override
    protected final void doUpdate() {
        // cant update anything
    }
}

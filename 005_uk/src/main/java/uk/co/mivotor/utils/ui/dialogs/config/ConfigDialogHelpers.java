package uk.co.mivotor.utils.ui.dialogs.config;

import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.functional.BooleanCallback;
import uk.co.mivotor.utils.bg.buttons.StandardButtons;
import uk.co.mivotor.utils.utils.AppRestarter;
import uk.co.mivotor.utils.utils.JavaArgsMode;

public final class ConfigDialogHelpers {

    private ConfigDialogHelpers() {
    }

    /**
     * An implementation of callback for configuration dialog that restarts if the OK and restart button was clicked, when provided
     * the expected buttons.
     *
     * @param clickedButton clicked button
     * @param onOkClose     what to do when an OK button is clicked. Should return true if a restart should be performed.
     * @param appRestarter  used if a restart is performed
     */
    public static void handleRestartableConfigClosed(final ButtonType clickedButton, final BooleanCallback onOkClose, final AppRestarter appRestarter) {
        // A plain OK still runs the callback but ignores its result, so no restart happens even if
        // the callback returns true.
        if (clickedButton == ButtonType.OK) {
            onOkClose.call();
        } else if (clickedButton == StandardButtons.OK_AND_RESTART) {
            // Restart happens only for OK_RESTART and only when the callback reports true. Any
            // other button does nothing.
            final boolean restart = onOkClose.call();
            if (restart) {
                appRestarter.execute(JavaArgsMode.WITHOUT_JAVA_ARGS);
            }
        }
    }
}

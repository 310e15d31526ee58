/*
 * Waits for the user's answer after a failed import. Entering this state only logs the file list
 * at debug level. The OK button restarts importing, and any other button leaves this state in
 * place.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ImportFailedAwaitingContinueState extends AbstractImportState {
    private static final Logger LOGGER = LogManager.getLogger(ImportFailedAwaitingContinueState.class);

    public ImportFailedAwaitingContinueState(ImporterContext context) {
        super("ImportFailedAwaitingContinue", context);
    }

    @Override
    public void enter() {
        LOGGER.debug(this.context.getFileList());
    }

    @Override
    public final void onDialogButton(DialogButton button) {
        LOGGER.info(() -> {
            return "ImportFailedAwaitingConfirmContinue.userSelectedDialogButton " + button;
        });
        if (button.equals(DialogButton.OK)) {
            this.transitionTo(new ImportingState(this.context));
        }

    }
}

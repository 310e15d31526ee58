/*
 * A startup step that checks the workspace path held in WorkspaceSettings. When a changed path
 * fails validation, it rolls the path back to the saved value; when the path is valid but missing,
 * it creates the directory. Neither problem stops startup: each becomes a warning result whose
 * deferred action shows an error dialog on the splash stage.
 */
package uk.co.mivotor.analyser.workspace;

import java.io.IOException;

import javafx.scene.control.ButtonType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.W.b.SplashPreloader;

/**
 * Verifies the value of the workspace path preference
 * */
public class VerifyWorkspacePath implements uk.co.mivotor.utils.R.SplashStep {
    private static final Logger LOGGER = LogManager.getLogger(VerifyWorkspacePath.class);
    private final WorkspaceSettings state;

    public VerifyWorkspacePath(WorkspaceSettings state) {
        this.state = state;
    }

    @Override
    public final uk.co.mivotor.utils.startup.StepResult check() {
        // Both values are captured before any reset, so the reset dialog shows the validation
        // message for the rejected path.
        final var current = state.getCurrent();
        final var diff = state.diff();
        var result = uk.co.mivotor.utils.startup.StepResult.success();
        // If modified and the new path fails the check, reset to the saved value
        if (state.isModified() && !diff.isValid()) {
            state.reset();
            // The dialog is not shown here; it is wrapped in the warning result to run later.
            result = uk.co.mivotor.utils.startup.StepResult.warn(() -> showResetDialog(diff.getMessage()));
        }
        // If valid, but is not an existing directory, create it proactively
        if (state.needsCreating()) {
            try {
                uk.co.mivotor.utils.z.FileHelper.mkdirs(current);
                LOGGER.info(() -> "Created workspace: " + current);
            } catch (IOException e) {
                // A failure to create the directory replaces any earlier result, including the
                // reset warning.
                result = uk.co.mivotor.utils.startup.StepResult.warn(() -> showError(e.getMessage()));
            }
        }

        return result;
    }

    @Override
    public final String message() {
        return "Verify Workspace Path";
    }

    private static void showResetDialog(String badpath) {
        uk.co.mivotor.utils.W.d.b.ErrorDialogs
            .showAndWait(
                SplashPreloader.getStage(),
                uk.co.mivotor.ui.a.Translations.translate("dialog.workspacedirreset.title"),
                uk.co.mivotor.ui.a.Translations.translate("dialog.workspacedirreset.content", badpath),
                new ButtonType[0]
            );
    }

    private static void showError(String message) {
        uk.co.mivotor.utils.W.d.b.ErrorDialogs
            .showAndWait(
                SplashPreloader.getStage(),
                "Error",
                message,
                new ButtonType[0]
            );
    }
}

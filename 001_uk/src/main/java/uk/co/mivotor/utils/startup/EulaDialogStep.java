/*
 * Interactive EULA step. check() only inspects the StatusSource; when acceptance is missing, it
 * returns a warning whose action builds and shows the licence dialog later, when that action is
 * run. The dialog shows the /eula.txt classpath resource read-only beside an icon. Accepting calls
 * refresh() on the StatusSource, and any other outcome asks the ExitHandler to exit.
 */
package uk.co.mivotor.utils.startup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextArea;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.monitoring.StatusSource;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.O.ExitHandler;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;

public final class EulaDialogStep implements StartupStep {

    private static final Logger logger = LogManager.getLogger(EulaDialogStep.class);

    private final Window owner;
    private final ExitHandler exitHandler;
    private final StatusSource settings;

    public EulaDialogStep(final Window owner, final ExitHandler exitHandler, final StatusSource settings) {
        this.owner = owner;
        this.exitHandler = exitHandler;
        this.settings = settings;
    }

    @Override
    public final StepResult check() {
        StepResult result = StepResult.success();
        if (settings.isEnabled()) {
            logger.info("User has accepted the current version of the EULA");
        } else {
            logger.info("User has not accepted version {} of the EULA yet.", settings.getCount());
            // Deferring the dialog keeps check() free of UI work; the dialog only appears once the
            // caller runs the returned action, as StartupSequence.verifyResults does for warnings.
            result = StepResult.warn(this::showEulaDialog);
        }
        return result;
    }

    @Override
    public String getProgressMessage() {
        return UiStrings.translate("splash.eula");
    }

    private void showEulaDialog() {
        final TextArea eula = new TextArea(loadEulaText());
        eula.setEditable(false);
        eula.setWrapText(true);
        eula.setPrefHeight(400);
        eula.setPrefWidth(600);
        eula.setId("eula_dialog");
        // Unbounded maximum sizes, together with the grow priorities below, let the text area take
        // all extra space when the dialog is resized rather than staying at its 600x400 preferred
        // size.
        eula.setMaxWidth(Double.MAX_VALUE);
        eula.setMaxHeight(Double.MAX_VALUE);
        GridPane.setVgrow(eula, Priority.ALWAYS);
        GridPane.setHgrow(eula, Priority.ALWAYS);

        final ImageView icon = new ImageView("META-INF/icons/frog_256x256.png");
        icon.setFitWidth(128);
        icon.setPreserveRatio(true);
        icon.setSmooth(true);

        final HBox content = new HBox(20, icon, eula);
        // Only the text area grows horizontally; the icon keeps its 128-pixel fit width with its
        // aspect ratio preserved.
        HBox.setHgrow(eula, Priority.ALWAYS);

        final ButtonType accept = new ButtonType(UiStrings.translate("eula.accept"), ButtonData.YES);
        final ButtonType decline = new ButtonType(UiStrings.translate("eula.decline"), ButtonData.NO);
        final ButtonDialog dialog = new ButtonDialog(Alert.AlertType.CONFIRMATION, owner, UiStrings.translate("eula.title"), content)
                .buttonTypes(accept, decline)
                .minimumSize(480, 230);
        final Optional<ButtonType> result = dialog.showAndWait();

        // An empty Optional, such as when the dialog is closed without pressing a button, counts
        // as declining, just as the decline button does.
        if (result.isPresent() && result.get().getButtonData() == ButtonData.YES) {
            logger.info("User accepted the licence agreement.");
            settings.refresh();
        } else {
            logger.info("User did not accept the licence agreement, exiting.");
            exitHandler.exit();
        }
    }


    /**
     * Reads the resource line by line as UTF-8 and rejoins the lines with "\n", so Windows line
     * endings become plain newlines and a newline always follows the last line. An IOException is
     * logged, and whatever was read up to that point is returned, possibly empty.
     */
    private static String loadEulaText() {
        final StringBuilder content = new StringBuilder();
        try (InputStream in = EulaDialogStep.class.getResourceAsStream("/eula.txt");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line).append("\n");
            }
        } catch (IOException e) {
            logger.warn("Failed to load EULA", e);
        }
        return content.toString();
    }
}

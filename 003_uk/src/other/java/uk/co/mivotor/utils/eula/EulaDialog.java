package uk.co.mivotor.utils.eula;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import javafx.scene.control.Alert.AlertType;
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

import uk.co.mivotor.utils.fx.controls.dialogs.AlertBuilder;
import uk.co.mivotor.utils.fx.threading.FxExecutor;
import uk.co.mivotor.utils.i18n.Messages;

/**
 * JavaFX-versions of the dialog displayed to a user when starting SEO Spider to prompt them to accept the current EULA.
 *
 */
public class EulaDialog implements EulaPrompt {

    private static final Logger log = LogManager.getLogger(EulaDialog.class);

    private final Window owner;

    /**
     * Written on the FX thread by showDialog and read on the calling thread after runAndWait
     * returns; it stays false unless the Accept button was chosen.
     */
    private boolean accepted;


    /**
     * Constructor.
     *
     * @param owner The Window that will own the dialog.
     */
    public EulaDialog(Window owner) {
        this.owner = owner;
    }

    /**
     * Displays the dialog and ensures we wait for the display and user decision before returning.
     *
     * @return True if the EULA was accepted.
     */
    @Override
    public final boolean showPrompt() {

        // Dispatch dialog display to FX thread and await result so we know on return whether user accepted EULA
        FxExecutor.INSTANCE.runAndWait(this::showDialog);

        return this.accepted;
    }

    /**
     * Display the dialog.
     */
    private void showDialog() {

        TextArea eulaText = new TextArea(loadEulaText());
        eulaText.setEditable(false);
        eulaText.setWrapText(true);
        eulaText.setPrefHeight(400);
        eulaText.setPrefWidth(600);
        eulaText.setId("eula_dialog");

        // allow the TextArea to expand to fill available space
        eulaText.setMaxWidth(Double.MAX_VALUE);
        eulaText.setMaxHeight(Double.MAX_VALUE);
        GridPane.setVgrow(eulaText, Priority.ALWAYS);
        GridPane.setHgrow(eulaText, Priority.ALWAYS);

        // Create image view to display frog logo alongside EULA text
        ImageView imageView = new ImageView("META-INF/icons/frog_256x256.png");
        imageView.setFitWidth(128);
        imageView.setPreserveRatio(true);
        imageView.setSmooth(true);

        // Layout the image and TextArea
        HBox content = new HBox(20, imageView, eulaText);
        // Only the TextArea grows horizontally, so the logo keeps its fitted 128 pixel width while
        // the dialog is resized.
        HBox.setHgrow(eulaText, Priority.ALWAYS);

        AlertBuilder builder = new AlertBuilder(AlertType.CONFIRMATION, this.owner, Messages.get("eula.title"), content);
        Optional<ButtonType> response = builder.buttons(
                new ButtonType(Messages.get("eula.accept"), ButtonData.YES),
                new ButtonType(Messages.get("eula.decline"), ButtonData.NO))
            .size(480, 230)
            .show();

        // An empty response, such as closing the dialog without a button, leaves accepted
        // unchanged, which counts as declined on first display.
        response.ifPresent((buttonType) -> accepted = buttonType.getButtonData() == ButtonData.YES);
    }

    /**
     * Loads the EULA text from text file embedded within the application resource.
     *
     * @return The EULA text.
     */
    private static String loadEulaText() {
        StringBuilder eula = new StringBuilder();
        // A missing resource gives a null stream to the InputStreamReader, which throws
        // NullPointerException rather than the IOException caught below.
        try (
            InputStream inputStream = EulaDialog.class.getResourceAsStream("/eula.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {

            String line;
            while ((line = reader.readLine()) != null) {
                // Line endings are normalised to "\n" whatever the file used; a failed read
                // returns whatever text was read so far, possibly empty.
                eula.append(line).append("\n");
            }
        }
        catch (IOException ioEx) {
            log.warn("Failed to load EULA " + ioEx, ioEx);
        }
        return eula.toString();
    }

}

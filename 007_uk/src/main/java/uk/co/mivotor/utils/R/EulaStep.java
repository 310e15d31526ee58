/*
 * Startup step that checks whether the current EULA has been accepted and, if not, returns a
 * warning whose deferred action shows the licence in a confirmation dialog. check() itself only
 * inspects state and logs; the dialog appears when the WARN action is run, which
 * SplashLoader.finish does. Accepting refreshes the EULA state, while declining or closing the
 * dialog calls the exit handler.
 */
package uk.co.mivotor.utils.R;

import uk.co.mivotor.utils.startup.StepResult;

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

public final class EulaStep implements SplashStep {
    private static final Logger logger = LogManager.getLogger(EulaStep.class);

    private final Window owner;
    private final uk.co.mivotor.utils.O.ExitHandler exitHandler;
    /**
     * Says whether acceptance is current through isReady, supplies through getCount the version
     * logged as not yet accepted, and is refreshed after acceptance.
     */
    private final uk.co.mivotor.utils.n.StatusSource eulaState;

    public EulaStep(
        final Window owner,
        final uk.co.mivotor.utils.O.ExitHandler exitHandler,
        final uk.co.mivotor.utils.n.StatusSource eulaState
    ) {
        this.owner = owner;
        this.exitHandler = exitHandler;
        this.eulaState = eulaState;
    }

    @Override
    public StepResult check() {
        StepResult result = StepResult.success();
        if (eulaState.isReady()) {
            logger.info("User has accepted the current version of the EULA");
        } else {
            logger.info("User has not accepted version {} of the EULA yet.", eulaState.getCount());
            // The dialog is not shown here; handleLicenceResponse is passed as the action so it
            // runs only when the warning is acted on.
            result = StepResult.warn(this::handleLicenceResponse);
        }
        return result;
    }

    @Override
    public String message() {
        return uk.co.mivotor.utils.x.Messages.getString("splash.eula");
    }

    /**
     * Runs as the warning action: acceptance refreshes eulaState so later checks see it, and any
     * other answer exits through the exit handler.
     */
    private void handleLicenceResponse() {
        if (askAcceptance()) {
            logger.info("User accepted the licence agreement.");
            eulaState.refresh();
        } else {
            logger.info("User did not accept the licence agreement, exiting.");
            exitHandler.exit();
        }
    }

    private boolean askAcceptance() {
        boolean result = false;
        final Optional<ButtonType> licenceAcceptance;
        // Only a button carrying ButtonData.YES counts; an empty Optional, as when the dialog is
        // closed, or the NO button leaves the result false.
        if ((licenceAcceptance = showDialog()).isPresent()
            && licenceAcceptance.get().getButtonData() == ButtonData.YES) {
            result = true;
        }
        return result;
    }

    private Optional<ButtonType> showDialog() {
        // Confirmation dialog showing the licence text next to the logo.
        final TextArea licence = new TextArea(loadLicenceText());
        // Read-only, with wrapping so long licence lines break instead of scrolling sideways.
        licence.setEditable(false);
        licence.setWrapText(true);
        licence.setPrefHeight(400);
        licence.setPrefWidth(600);
        licence.setId("eula_dialog");
        // Unbounded maximum size plus ALWAYS grow let the text area take the spare room; 600 by
        // 400 is only its preferred starting size.
        licence.setMaxWidth(Double.MAX_VALUE);
        licence.setMaxHeight(Double.MAX_VALUE);
        GridPane.setVgrow(licence, Priority.ALWAYS);
        GridPane.setHgrow(licence, Priority.ALWAYS);

        // Loaded from the classpath and scaled to 128 pixels wide with its aspect ratio kept.
        final ImageView icon = new ImageView("META-INF/icons/frog_256x256.png");
        icon.setFitWidth(128);
        icon.setPreserveRatio(true);
        icon.setSmooth(true);

        // 20 is the spacing between the logo and the text.
        final HBox content = new HBox(20, icon, licence);
        HBox.setHgrow(licence, Priority.ALWAYS);

        // Accept carries ButtonData.YES and decline ButtonData.NO; askAcceptance relies on that
        // data, not on the localized labels.
        return new uk.co.mivotor.utils.W.d.b.DialogBuilder(AlertType.CONFIRMATION, owner,
            uk.co.mivotor.utils.x.Messages.getString("eula.title"), content)
            .buttons(new ButtonType[]{
                new ButtonType(
                    uk.co.mivotor.utils.x.Messages.getString("eula.accept"),
                    ButtonData.YES),
                new ButtonType(
                    uk.co.mivotor.utils.x.Messages.getString("eula.decline"),
                    ButtonData.NO
                )
            })
            .size(480, 230)
            .showAndWait();
    }

    /**
     * Reads /eula.txt from the classpath as UTF-8, line by line, appending a newline after every
     * line including the last; on IOException it logs a warning and returns whatever was read so
     * far, possibly an empty string.
     */
    private static String loadLicenceText() {
        final StringBuilder licenceText = new StringBuilder();
        try (
            InputStream in = EulaStep.class.getResourceAsStream("/eula.txt");
            BufferedReader licenceReader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))
        ) {
            String line;
            while ((line = licenceReader.readLine()) != null) {
                licenceText.append(line).append("\n");
            }
        } catch (final IOException e) {
            logger.warn("Failed to load EULA", e);
        }
        return licenceText.toString();
    }
}

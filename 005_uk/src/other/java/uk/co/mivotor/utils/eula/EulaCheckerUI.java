package uk.co.mivotor.utils.eula;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextArea;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.dialogs.alerts.AlertBuilder;
import uk.co.mivotor.utils.ui.javafx.JavaFXExecutor;

/**
 * User interface for the {@link EulaCheckerInterface}.
 * <p>
 * Loads the EULA from <code>eula.txt</code>, displays it in a dialog, for the user to accept or decline.
 * 
 * @see EulaChecker
 */
public class EulaCheckerUI implements EulaCheckerInterface {

	/** Application logger, use {@link Logger} to log output */
	private static final Logger logger = LogManager.getLogger(EulaCheckerUI.class);

	/** parent window */
	private final Window window;

	/** whether user has accepted the current EULA or not */
	private boolean accepted;

	/**
	 * Create an instance of {@link EulaCheckerUI}
	 * 
	 * @param window parent window for the UI
	 */
	public EulaCheckerUI(Window window) {
		this.window = window;
	}

	@Override
	public boolean askAndWait() {

		//show dialog in JavaFX thread and block until it closes
		JavaFXExecutor.INSTANCE.executeNow(this::showDialog);

		//return true if the user accepted the EULA
		return accepted;
	}

	/**
	 * Loads the EULA, sets up dialog and shows it in the JavaFX thread and blocks until it closes
	 */
	private void showDialog() {
		//load EULA
		String eulaContent = loadEula();

		//text area to show EULA
		TextArea eulaTextArea = new TextArea(eulaContent);
		// Read-only with wrapping so long EULA lines fit the 600 wide area without horizontal
		// scrolling.
		eulaTextArea.setEditable(false);
		eulaTextArea.setWrapText(true);
		eulaTextArea.setPrefHeight(400);
		eulaTextArea.setPrefWidth(600);
		// The id lets stylesheets or UI tests find the EULA text area.
		eulaTextArea.setId("eula_dialog");
		eulaTextArea.setMaxWidth(Double.MAX_VALUE);
		eulaTextArea.setMaxHeight(Double.MAX_VALUE);
		GridPane.setVgrow(eulaTextArea, Priority.ALWAYS);
		GridPane.setHgrow(eulaTextArea, Priority.ALWAYS);

		//app icon
		ImageView icon = new ImageView("META-INF/icons/frog_256x256.png");
		icon.setFitWidth(128);
		icon.setPreserveRatio(true);
		icon.setSmooth(true);

		//layout the dialog, icon on the left, eula on the right
		HBox box = new HBox(20, icon, eulaTextArea);
		// Lets the text area take the spare width while the icon stays at 128 wide with its ratio
		// kept.
		HBox.setHgrow(eulaTextArea, Priority.ALWAYS);

		// Accepted changes only when a button is pressed; closing the dialog leaves the previous
		// value, which starts as false.
		new AlertBuilder(Alert.AlertType.CONFIRMATION, window, UiStrings.translate("eula.title"), box)
			.buttonTypes(
					new ButtonType(UiStrings.translate("eula.accept"), ButtonBar.ButtonData.YES),
					new ButtonType(UiStrings.translate("eula.decline"), ButtonBar.ButtonData.NO)
			)
			.minimumSize(480, 230)
			.showAndWait()
			.ifPresent(buttonType -> accepted = buttonType.getButtonData() == ButtonBar.ButtonData.YES);
	}

	/**
	 * Loads the eula from <code>eula.txt</code>
	 * 
	 * @return contents of the EULA
	 */
	private static String loadEula() {
		StringBuilder sb = new StringBuilder();
		// A missing resource gives a null stream, which the reader fails on; IOException is caught
		// below, so an unreadable EULA shows as an empty or partial text.
		try (InputStream eulaInputStream = EulaCheckerUI.class.getResourceAsStream("/eula.txt")) {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(eulaInputStream, StandardCharsets.UTF_8))) {

				String line;
				while ((line = r.readLine()) != null) {
					// Line endings are normalised to "\n" and a trailing newline is always added.
					sb.append(line).append("\n");
				}
			}
		} catch (IOException e) {
			logger.warn("Failed to load EULA " + e, e);
		}

		return sb.toString();
	}
}

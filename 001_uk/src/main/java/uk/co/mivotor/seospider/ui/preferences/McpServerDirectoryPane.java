/*
 * Builds the settings row for picking the MCP server directory: a text field, a validation glyph,
 * and browse and reset buttons, placed under an info text in a VBox. Every change to the text is
 * normalized and checked by StorageConfig.resolveLocation against the product directory. The
 * change can come from typing, from browse or from reset. The glyph then shows either the error
 * message or a valid state. Callers take the container for layout, the current text through
 * getDirectory and validity through the glyph's property, while one disabled property greys out
 * the field, both buttons and the container together.
 */
package uk.co.mivotor.seospider.ui.preferences;

import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.utils.bg.fx.FxThreads.findOwnerWindow;

import java.io.File;
import java.util.Optional;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.McpServerConfig;
import seo.spider.config.storage.PathNormalizer;
import seo.spider.config.storage.StorageConfig;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.DirectoryPreferences;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ValidationGlyph;
import uk.co.mivotor.utils.bg.filedialog.FileDialog;
import uk.co.mivotor.utils.bg.filedialog.FileDialogFactory;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.ValidationResult;

class McpServerDirectoryPane {

	private static final Logger LOG = LogManager.getLogger(McpServerDirectoryPane.class);

	private final AnalyticsTracker uiTracker;
	private TextField directoryField;
	private ValidationGlyph directoryPicker;
	private VBox container;

	/**
	 * The disabled property is bound, not copied, so the controls follow it for the pane's
	 * lifetime; directoryProvider is read once for the product directory used in every check.
	 */
	McpServerDirectoryPane(AnalyticsTracker uiTracker,
						   String directory,
						   AppDirs directoryProvider,
						   BooleanProperty disabled) {
		this.uiTracker = uiTracker;

		final String productPath = directoryProvider.getProductDir().toString();

		this.directoryField = new TextField();
		// The text is set before the listener is attached, so the initial directory is not checked
		// and the glyph keeps its starting state until the first change.
		directoryField.setText(directory);
		directoryField.textProperty().addListener((observableValue, oldValue, newValue) -> {
			final String path = PathNormalizer.normalize(newValue);
			final ValidationResult status = StorageConfig.resolveLocation(path, productPath);
			if (!status.isValid()) {
				// directoryPicker is assigned only below the listener, but the lambda reads the
				// field only when the text changes, by which time it is set.
				directoryPicker.showError(status.getMessage());
			} else {
				directoryPicker.showValid();
			}
		});
		directoryField.disableProperty().bind(disabled);

		directoryPicker = ValidationGlyph.create();

		final Button browseButton = new ButtonBuilder()
				.text(UiStrings.translate("button.browse"))
				.graphic(Icon.FOLDER_OPEN)
				.eventHandler(this::browseDirectory)
				.build();
		browseButton.disableProperty().bind(disabled);

		final Button resetButton = new ButtonBuilder()
				.text(UiStrings.translate("button.reset"))
				.graphic(Icon.UNDO)
				.eventHandler(this::resetDirectory)
				.build();
		resetButton.disableProperty().bind(disabled);

		var dirBox = new HBox(10,
				new Label(translate("configuration.system.mcp_server.directory")),
				directoryField, directoryPicker.getNode(),
				browseButton,
				resetButton);

		HBox.setHgrow(directoryField, Priority.ALWAYS);
		dirBox.setAlignment(Pos.CENTER_LEFT);

		container = new VBox(10, TextFlows.newTextFlow(translate("configuration.system.mcp_server.directory.info")), dirBox);
		container.disableProperty().bind(disabled);
	}

	final Node getContainer() {
		return container;
	}

	final String getDirectory() {
		return directoryField.getText();
	}

	/**
	 * Reflects only the latest text change; with no edit since construction it holds whatever
	 * state the glyph was created with.
	 */
	final ReadOnlyBooleanProperty validProperty() {
		return directoryPicker.validProperty();
	}

	private void browseDirectory() {
		uiTracker.track("Browse directory");

		FileDialog dialog = FileDialogFactory.create();
		DirectoryPreferences.applyInitialDirectory(dialog, directoryField.getText());

		Optional<File> directory = dialog.showSaveDialog(findOwnerWindow(directoryField));
		// Setting the text fires the listener above, so a chosen directory is validated at once; a
		// cancelled dialog leaves the text and glyph unchanged.
		directory.ifPresentOrElse(it -> directoryField.setText(it.toString()),
				() -> LOG.info("directory file chooser cancelled"));
	}

	private void resetDirectory() {
		uiTracker.track("Reset directory");
		// Goes through the same text listener, so the default root is validated just like typed
		// input.
		directoryField.setText(McpServerConfig.getDefaultRoot());
	}
}

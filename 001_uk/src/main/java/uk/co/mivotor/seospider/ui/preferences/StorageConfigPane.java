/*
 * Provides the storage-mode settings page, where the user chooses between in-memory and database
 * storage and, for the database, a directory with browse and reset buttons. The constructor copies
 * mode and directory from StorageConfig into properties. createEditor builds the controls and
 * binds the directory property to the text field and the page's validity to the directory glyph.
 * It then calls refreshView to load and check the directory. Typed edits reach updateStatus
 * through a listener that is detached while code sets the text itself, so each programmatic update
 * is checked explicitly by its caller. validate writes the mode back to StorageConfig, and the
 * directory only if it resolves.
 */
package uk.co.mivotor.seospider.ui.preferences;

import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.seospider.i18n.Messages.translateRaw;
import static uk.co.mivotor.utils.bg.fx.FxThreads.findOwnerWindow;
import static uk.co.mivotor.utils.bg.fx.controls.TextFlows.newTextFlow;

import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.IntegerExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import org.apache.commons.lang3.Strings;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.StorageMode;
import seo.spider.config.storage.PathNormalizer;
import seo.spider.config.storage.StorageConfig;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings.ConfigPanel;
import uk.co.mivotor.utils.ui.DirectoryPreferences;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.bg.controls.RadioButtonGroup;
import uk.co.mivotor.utils.bg.controls.ValidationGlyph;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.controls.RadioItem;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.filedialog.FileDialog;
import uk.co.mivotor.utils.bg.filedialog.FileDialogFactory;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class StorageConfigPane extends ConfigPanel {

	private static final Logger LOG = LogManager.getLogger(StorageConfigPane.class);

	private static final AnalyticsTracker uiTracker = new AnalyticsTracker("Storage Config UI");

	/**
	 * Static and set only while null, so the first instance's default mode is the reference for
	 * change detection in every later instance.
	 */
	private static final SimpleObjectProperty<StorageMode> initialMode = new SimpleObjectProperty<>();

	private final String title2;
	private final    StorageConfig        settings;
	private final    AppDirs              directoryProvider;
	/**
	 * Declared before directoryProperty, but the lambda reads it only when fired; setDirectoryText
	 * attaches and detaches it around programmatic text updates.
	 */
	private final InvalidationListener textChangeListener = observable -> {
		final String path = PathNormalizer.normalize(this.directoryProperty.get());
		updateStatus(path);
	};
	private final StringProperty       directoryProperty  = new SimpleStringProperty();
	private final ObjectProperty<StorageMode> storageModeProperty = new SimpleObjectProperty<>();
	/**
	 * Bound in createEditor to the glyph's validity; until then it holds false.
	 */
	private final BooleanProperty                validProperty      = new SimpleBooleanProperty();

	private TextField        directoryField;
	/**
	 * directoryPicker and cloudWarning stay null until createEditor runs, and updateStatus uses
	 * both, so refreshView must not run before that.
	 */
	private ValidationGlyph  directoryPicker;
	private Node    cloudWarning;

	public StorageConfigPane(String title2,
							 StorageConfig settings,
							 StorageMode defaultMode,
							 AppDirs directoryProvider,
							 List<ConfigEntry> changeListeners) {
		super(changeListeners);
		this.title2 = title2;
		this.settings = settings;
		this.directoryProvider = directoryProvider;

		if (initialMode.isNull().get()) {
			initialMode.set(defaultMode);
		}
		// Seeds the properties from the saved settings; createEditor later copies the directory
		// into the text field.
		directoryProperty.set(settings.getDatabaseDirectory());
		storageModeProperty.set(settings.getStorageMode());
	}

	@Override
	public final Node getIcon() {
		return IconFonts.iconOf(Icon.HDD);
	}

	@Override
	protected final String getTitle() {
		return translate("configuration.storage_mode.intro");
	}

	@Override
	public final Optional<String> getDescription2() {
		return Optional.of(title2);
	}

	@Override
	protected final Node createEditor() {
		cloudWarning = InfoBox.infoBox(AlertType.WARNING, translate("configuration.storage_mode.cloud_storage"));

		final RadioButton memoryMode = new RadioButton(StorageMode.MEMORY.getLocalizedName());
		final RadioButton dbMode = new RadioButton(StorageMode.DB.getLocalizedName());
		final TextFlow memoryDescription = newTextFlow(translate("configuration.storage_mode.memory.info"));

		directoryField = new TextField();
		directoryField.setPrefWidth(400);
		directoryField.setText(directoryProperty.get());
		// After this bind directoryProperty follows the field text, which is why the constructor's
		// value is copied into the field on the previous line first.
		directoryProperty.bind(directoryField.textProperty());
		directoryPicker = ValidationGlyph.create();
		// Ties the page's validity, and through it errorCountProperty, to the directory glyph.
		validProperty.bind(directoryPicker.validProperty());

		// The browse button runs updateMessage, which opens the directory chooser; the reset
		// button clears the saved directory.
		final HBox directoryBox = new HBox(10,
				new Label(translate("configuration.storage_mode.directory")),
				directoryField, directoryPicker.getNode(),
				new ButtonBuilder()
						.text(UiStrings.translate("button.browse"))
						.graphic(Icon.FOLDER_OPEN)
						.eventHandler(this::updateMessage)
						.build(),
				new ButtonBuilder()
						.text(translate("configuration.storage_mode.directory.reset"))
						.graphic(Icon.UNDO)
						.eventHandler(this::resetDirectory)
						.build());

		HBox.setHgrow(directoryField, Priority.ALWAYS);

		directoryBox.setAlignment(Pos.CENTER_LEFT);

		final VBox dbContainer = new VBox(10,
				newTextFlow(translate("configuration.storage_mode.database.info")),
				directoryBox,
				newTextFlow(translate("configuration.storage_mode.crawl_folder_help", "ProjectInstanceData")));

		final List<RadioItem> radioItems = List.of(
				new RadioItem(dbMode, dbContainer),
				new RadioItem(memoryMode, memoryDescription)
		);

		// Pairs each radio button with the content shown for it, database first.
		final RadioButtonGroup storageModesGroup = new RadioButtonGroup(radioItems, Orientation.VERTICAL);

		final StorageMode selectedMode = storageModeProperty.get();
		switch (selectedMode) {
			case DB -> storageModesGroup.select(dbMode);
			case MEMORY -> storageModesGroup.select(memoryMode);
			// Any mode other than DB or MEMORY throws here; a null mode already fails at the
			// switch itself.
			default -> throw new IllegalStateException("Unexpected value: " + selectedMode);
		}

		storageModesGroup.getToggleGroup().selectedToggleProperty().addListener((observable, oldValue, newValue) -> {
			// A null toggle, as when the selection is cleared, leaves the mode unchanged.
			if (newValue != null) {
				if (newValue.equals(memoryMode)) {
					setStorageMode(StorageMode.MEMORY);
				} else if (newValue.equals(dbMode)) {
					setStorageMode(StorageMode.DB);
				}
			}
		});

		final Node content = storageModesGroup.getContent();

		final BorderPane cloudWarningPane = new BorderPane(cloudWarning);
		// Shown only for 'Database' mode
		cloudWarningPane.visibleProperty().bind(storageModeProperty.isEqualTo(StorageMode.DB));
		final VBox notes = new VBox(15, content, cloudWarning);

		// Loads the saved or product directory into the field, attaching the text listener for the
		// first time through setDirectoryText, and runs the first check now that the glyph and
		// warning exist.
		refreshView();

		return notes;
	}

	/**
	 * initialMode is the static default rather than the mode loaded from settings, and the
	 * directory is compared unnormalised with the database path, so a path that differs only in
	 * form still counts as a change.
	 */
	@Override
	protected final BooleanExpression createValidProperty() {
		// Valid if any changes to initial state, actual logic in #validate
		return storageModeProperty.isNotEqualTo(initialMode)
				.or(directoryProperty.isNotEqualTo(directoryProvider.getDatabasePath().toString()));
	}

	@Override
	public final boolean validate() {
		// The mode is saved unconditionally, before the directory is checked.
		settings.setStorageMode(storageModeProperty.get());

		final String path = PathNormalizer.normalize(directoryProperty.get());
		final ValidationResult dir_status = StorageConfig.resolveLocation(path, directoryProvider.getProductDir().toString());
		// An unresolvable path is only logged, so the previously saved directory stays in
		// StorageConfig.
		if (dir_status.isValid()) {
			LOG.info(() -> String.format("Database directory saved as '%s'", path));
			settings.setDatabaseDirectory(path);
		} else {
			LOG.warn(() -> String.format("Database directory setting of '%s' ignored, reason: %s", path, dir_status.getMessage()));
		}

		// Always true, so an invalid directory never blocks saving the rest of the settings.
		return true;
	}

	@Override
	public final BooleanExpression validProperty() {
		return validProperty;
	}

	@Override
	public final IntegerExpression errorCountProperty() {
		// Maps validity to a count: valid gives 0, invalid gives 1, recomputed whenever
		// validProperty changes.
		return Bindings.createIntegerBinding(() -> validProperty().get() ? 0 : 1, validProperty());
	}

	@Override
	public final String getLocalizedName() {
		return translate("configuration.storage_mode.title");
	}

	@Override
	public final String getDevName() {
		return translateRaw("configuration.storage_mode.title");
	}

	/**
	 * Opens the directory chooser at the current directory and writes any chosen folder into the
	 * field.
	 */
	private void updateMessage() {
		uiTracker.track("Browse database directory");

		final FileDialog dialog = FileDialogFactory.create();
		DirectoryPreferences.applyInitialDirectory(dialog, directoryProperty.get());

		final Optional<File> position = dialog.showSaveDialog(findOwnerWindow(directoryField));
		// setDirectoryText suppresses the listener, so the status is refreshed explicitly below;
		// that also runs after a cancel, re-checking the current text.
		position.ifPresentOrElse(it -> setDirectoryText(it.toString()),
				() -> LOG.info("Database directory file chooser cancelled"));

		// Read from the bound property, so it is the new field text; unlike the listener path it
		// is not normalised before the check.
		final String path = directoryProperty.get();
		updateStatus(path);
	}

	private void resetDirectory() {
		uiTracker.track("Reset database directory");
		// Clears the saved directory immediately, not at validate, so loadDirectory then falls
		// back to the product directory.
		settings.clearDatabaseDirectory();
		refreshView();
	}

	private void setStorageMode(StorageMode mode) {
		// Only a real change is tracked and stored, but the view refreshes either way.
		if (storageModeProperty.isNotEqualTo(mode).get()) {
			uiTracker.track("Select storage mode: " + mode);
			storageModeProperty.set(mode);
		}
		// The refresh reloads the field from settings, so any unsaved typed directory is replaced
		// whenever a mode is picked.
		refreshView();
	}

	private void attachDirectoryListener() {
		directoryField.textProperty().addListener(textChangeListener);
	}

	private void detachDirectoryListener() {
		directoryField.textProperty().removeListener(textChangeListener);
	}

	private void refreshView() {
		loadDirectory();
		updateStatus(directoryProperty.get());
	}

	private void loadDirectory() {
		if (settings.isDatabaseDirectorySet()) {
			setDirectoryText(settings.getDatabaseDirectory());
		} else {
			final String dir = directoryProvider.getProductDir().toString();
			setDirectoryText(dir);
		}
	}

	/**
	 * The listener does not fire here, so callers run updateStatus afterwards, as refreshView and
	 * updateMessage do.
	 */
	private void setDirectoryText(final String dir) {
		// Update the field without firing the text change listener
		detachDirectoryListener();
		directoryField.setText(dir);
		attachDirectoryListener();
	}

	private void updateStatus(String path) {
		final ValidationResult status = StorageConfig.resolveLocation(path, directoryProvider.getProductDir().toString());
		if (!status.isValid()) {
			directoryPicker.showError(status.getMessage());
		} else {
			directoryPicker.showValid();
		}

		// Case-insensitive substring match: for example a path containing "onedrive" or any folder
		// name containing "sync" shows the warning, and no match hides it.
		final boolean isCloud = Stream.of("OneDrive", "Dropbox", "Mega", "drive", "cloud", "sync")
				.anyMatch(it -> Strings.CI.contains(path, it));
		// Runs on every status check, so the warning always follows the most recently checked
		// path.
		cloudWarning.setVisible(isCloud);
	}
}

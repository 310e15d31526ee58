/*
 * Settings page for choosing memory or database storage and, for database storage, the directory
 * to use. The constructor copies mode and directory from the storage configuration into
 * properties. createContent builds the radio buttons and the directory row, binds the directory
 * property to the text field, and finishes with refresh, which reloads the directory from
 * configuration and validates it. Typing, browsing and resetting each revalidate the directory and
 * toggle a cloud-folder warning. isValid writes the mode, and the directory only if it passes the
 * storage check, back into the configuration.
 */
package uk.co.mivotor.seospider.ui.settings;

import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanExpression;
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.StorageMode;
import seo.spider.config.storage.DirectoryUtils;
import seo.spider.config.storage.StorageConfig;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.settings2.Lockable;
import uk.co.mivotor.utils.config.section.ValidatedSettingsPage;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.messages.CommonMessages;
import uk.co.mivotor.utils.ui.ChooserUtils;
import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.InfoBox;
import uk.co.mivotor.utils.ui.controls.RadioButtonPane;
import uk.co.mivotor.utils.ui.controls.ValidationIndicator;
import uk.co.mivotor.utils.ui.dialogs.chooser.FolderChooser;
import uk.co.mivotor.utils.ui.dialogs.chooser.FolderChooserFactory;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.ui.nodes.WindowUtils;
import uk.co.mivotor.utils.ui.nodes.text.TextFlowFactory;
import uk.co.mivotor.utils.utils.ProductDirs;
import uk.co.mivotor.utils.utils.Verdict;

public final class StorageModePanel extends ValidatedSettingsPage {
    private static final Logger LOGGER = LogManager.getLogger(StorageModePanel.class);

    /**
     * Static, so one default mode is kept for all panels. Only the first constructor call sets it,
     * and the argument of every later call is ignored.
     */
    private static final SimpleObjectProperty<StorageMode> defaultStorageMode = new SimpleObjectProperty<>();

    private final String tabId;

    private final StorageConfig config;
    private final ProductDirs dirProvider;

    private Node warningNode;

    /**
     * Normalizes the field text before checking it, so typed input is validated in the same form
     * isValid saves. It is attached only through setDirectoryText.
     */
    private final InvalidationListener directoryListener = observable -> {
        String directory = DirectoryUtils.normalizeDirectory(this.directoryProperty.get());
        validateDirectory(directory);
    };

    /**
     * Bound to the directory field's text once createContent has run, so from then on it mirrors
     * what is shown.
     */
    private final StringProperty directoryProperty = new SimpleStringProperty();

    private final ObjectProperty<StorageMode> storageModeProperty = new SimpleObjectProperty<>();

    private final BooleanProperty directoryValid = new SimpleBooleanProperty();

    /**
     * Both are created in createContent; the helper methods that use them need it to have run
     * first.
     */
    private TextField directoryField;
    private ValidationIndicator directoryStatus;

    public StorageModePanel(
            final String tabId,
            final StorageConfig config,
            final StorageMode defaultStorageMode,
            final ProductDirs dirProvider,
            final List<Lockable> setFields
    ) {
        super(setFields);

        this.tabId = tabId;
        this.config = config;
        this.dirProvider = dirProvider;

        if (StorageModePanel.defaultStorageMode.isNull().get()) {
            StorageModePanel.defaultStorageMode.set(defaultStorageMode);
        }

        // These starting values are overwritten when createContent calls refresh, which reloads
        // the directory from configuration into the field.
        directoryProperty.set(config.getDatabaseDirectory());
        storageModeProperty.set(config.getStorageMode());
    }

    @Override
    public Node getIcon() {
        return GlyphFonts.glyph(Icon.HDD);
    }

    @Override
    protected String getTitle() {
        return Messages.get("configuration.storage_mode.intro");
    }

    @Override
    public Optional<String> getSummary() {
        return Optional.of(this.tabId);
    }

    @Override
    protected Node createContent() {
        warningNode = InfoBox.createInfoBox(AlertLevel.WARNING, Messages.get("configuration.storage_mode.cloud_storage"));

        final RadioButton memoryButton = new RadioButton(StorageMode.MEMORY.getLabel());
        final RadioButton dbButton = new RadioButton(StorageMode.DB.getLabel());

        directoryField = new TextField();
        directoryField.setPrefWidth(400);
        // The field is filled before the bind because binding overwrites the property with the
        // field's text. Without this step the constructor's directory would be replaced by the
        // field's empty text.
        directoryField.setText(directoryProperty.get());
        directoryProperty.bind(directoryField.textProperty());

        directoryStatus = ValidationIndicator.createValid();

        directoryValid.bind(directoryStatus.validProperty());

        // The browse button runs updateNotice to open a folder chooser. The reset button runs
        // resetDirectory, which resets the configured directory and reloads the field.
        final HBox directoryRow = new HBox(10, new Label(Messages.get("configuration.storage_mode.directory")), directoryField, directoryStatus.getNode(),
                new ButtonBuilder().withText(CommonMessages.get("button.browse")).withIcon(Icon.FOLDER_OPEN).withAction(this::updateNotice).build(),
                new ButtonBuilder().withText(Messages.get("configuration.storage_mode.directory.reset")).withIcon(Icon.UNDO).withAction(this::resetDirectory).build());

        HBox.setHgrow(directoryField, Priority.ALWAYS);
        directoryRow.setAlignment(Pos.CENTER_LEFT);

        final RadioButtonPane pane = new RadioButtonPane(dbButton, new VBox(10, TextFlowFactory.createTextFlow(Messages.get("configuration.storage_mode.database.info")), directoryRow, TextFlowFactory.createTextFlow(Messages.format("configuration.storage_mode.crawl_folder_help", "ProjectInstanceData"))),
                memoryButton, TextFlowFactory.createTextFlow(Messages.get("configuration.storage_mode.memory.info")), Orientation.VERTICAL);

        final StorageMode selectedStorageMode = storageModeProperty.get();
        // Any mode other than the two offered is rejected here; a null mode fails at the switch
        // itself with a NullPointerException.
        switch (selectedStorageMode) {
            case MEMORY:
                pane.selectButton(memoryButton);
                break;

            case DB:
                pane.selectButton(dbButton);
                break;

            default:
                throw new IllegalStateException("Unexpected value: " + selectedStorageMode);
        }

        // A null toggle, as when the selection is cleared, is ignored, so the stored mode keeps
        // its last value.
        pane.getToggleGroup().selectedToggleProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null) {
                if (newValue.equals(memoryButton)) {
                    selectStorageMode(StorageMode.MEMORY);
                } else if (newValue.equals(dbButton)) {
                    selectStorageMode(StorageMode.DB);
                }
            }
        });

        final BorderPane borderPane = new BorderPane(warningNode);

        borderPane.visibleProperty().bind(storageModeProperty.isEqualTo(StorageMode.DB));

        final VBox content = new VBox(15, pane.getContainer(), warningNode);

        // Runs last because it uses directoryField and warningNode, both created above. It also
        // attaches the directory listener for the first time.
        refresh();

        return content;
    }

    @Override
    public boolean isValid() {
        // The mode is stored unconditionally, but the directory only when it passes the check. A
        // failing directory is logged and the configured value stays as it was. The method returns
        // true either way.
        config.setStorageMode(storageModeProperty.get());

        String directory = DirectoryUtils.normalizeDirectory(directoryProperty.get());
        Verdict directoryVerdict = StorageConfig.checkDirectory(directory);

        if (directoryVerdict.getPassed()) {
            LOGGER.info(() -> String.format("Database directory saved as '%s'", directory));
            config.setDatabaseDirectory(directory);
        } else {
            LOGGER.warn(() -> String.format("Database directory setting of '%s' ignored, reason: %s", directory, directoryVerdict.getDetail()));
        }

        return true;
    }

    @Override
    protected BooleanExpression createValidProperty() {
        // True when the mode differs from the shared default or the directory text differs from
        // the provider's database directory. For example, picking memory when the default is
        // database makes it true even with an unchanged directory.
        return storageModeProperty.isNotEqualTo(defaultStorageMode)
                .or(directoryProperty.isNotEqualTo(dirProvider.getDatabaseDir().toString()));
    }

    @Override
    public String getName() {
        return Messages.get("configuration.storage_mode.title");
    }

    @Override
    public String getDisplayName() {
        return Messages.getTooltip("configuration.storage_mode.title");
    }

    /**
     * Runs from the browse button. The chooser opens at the current directory text. A chosen
     * folder replaces the text and a cancel only logs. In both cases the text is revalidated here,
     * because setDirectoryText bypasses the listener.
     */
    private void updateNotice() {
        Logger2.debug("to update the database directory, displaying directory chooser");
        final FolderChooser directoryChooser = FolderChooserFactory.create();
        ChooserUtils.setInitialDirectory(directoryChooser, directoryProperty.get());
        final Optional<File> result = directoryChooser.showDialog(WindowUtils.ownerWindow(directoryField));
        result.ifPresentOrElse(file -> setDirectoryText(file.toString()),
                () -> LOGGER.info("Database directory file chooser cancelled"));
        validateDirectory(directoryProperty.get());
    }

    private void resetDirectory() {
        config.resetDatabaseDirectory();
        refresh();
    }

    /**
     * The mode changes only on a real change, but refresh runs every time. Any unsaved text in the
     * directory field is therefore replaced by the configured directory whenever a radio button is
     * picked.
     */
    private void selectStorageMode(final StorageMode newMode) {
        if (storageModeProperty.isNotEqualTo(newMode).get()) {
            Logger2.debug("User selected storage mode: " + newMode);
            storageModeProperty.set(newMode);
        }

        refresh();
    }

    private void addDirectoryListener() {
        directoryField.textProperty().addListener(directoryListener);
    }

    private void removeDirectoryListener() {
        directoryField.textProperty().removeListener(directoryListener);
    }

    private void refresh() {
        loadDirectoryFromConfig();
        validateDirectory(directoryProperty.get());
    }

    private void loadDirectoryFromConfig() {
        // Falls back to the product directory from dirProvider when the configuration holds no
        // directory.
        if (config.hasDatabaseDirectory()) {
            setDirectoryText(config.getDatabaseDirectory());
        } else {
            setDirectoryText(dirProvider.getProductDir().toString());
        }
    }

    private void setDirectoryText(final String s) {
        // The listener is detached while the text is set programmatically, so the change does not
        // trigger validation through it; callers validate explicitly afterwards. Removing a
        // listener that was never added has no effect, so the first call works before any listener
        // exists.
        removeDirectoryListener();

        directoryField.setText(s);

        addDirectoryListener();
    }

    private void validateDirectory(String directory) {
        // The status and the warning are computed independently. A failing directory shows an
        // error, and the warning appears for any path containing one of the listed words in any
        // letter case: '/home/me/Sync/crawls' matches 'sync', and any path containing 'drive'
        // matches as well.
        Verdict verdict = StorageConfig.checkDirectory(directory);

        if (!verdict.getPassed()) {
            directoryStatus.showError(verdict.getDetail());
        } else {
            directoryStatus.showValid();
        }
        // Warn when the directory looks like a cloud-synced folder
        warningNode.setVisible(Stream.of("OneDrive", "Dropbox", "Mega", "drive", "cloud", "sync").anyMatch(s -> org.apache.commons.lang3.Strings.CI.contains(directory, s)));
    }
}

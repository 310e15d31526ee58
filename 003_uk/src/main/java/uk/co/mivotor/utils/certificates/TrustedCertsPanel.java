package uk.co.mivotor.utils.certificates;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ListView;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.menu.MenuIdentifier;

import uk.co.mivotor.utils.certs.CertificateChainFetcher;
import uk.co.mivotor.utils.certs.GoogleTrustStore;
import uk.co.mivotor.utils.e.b.b.CertificateListCell;
import uk.co.mivotor.utils.settings.ConfigPanel;
import uk.co.mivotor.utils.io.SFPathUtils;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.filechooser.ExtensionFilterFactory;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.filedialog.FileChooserFactory;
import uk.co.mivotor.utils.bg.filedialog.FileChooserWrapper;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.ui.menu.HasTitle;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.settings2.CertificateDiscoveryDialog;

/**
 * Settings page used to manage trusted certificates.
 * <p>
 * Allows importing certificates from disk or discovering them, and applies
 * additions and removals to the store when the panel is validated.
 */
public class TrustedCertsPanel extends ConfigPanel {

    /** Logger. */
    private static final Logger LOG = LogManager.getLogger(TrustedCertsPanel.class);

    /** Context providing access to product directories. */
    final AppDirs context;


    /** Supplier providing access to the labels shown in the panel. */
    private final HasTitle settings;

    /** Window theme used by dialogs opened from this panel. */
    final ObjectProperty<Theme> windowProvider;

    /** Backing list of certificate files loaded from the store. */
    private final List<File> certificateFiles = new ArrayList<>();

    /** List view displaying the available certificate rows. */
    final ListView<CertificateRow> certificateList;

    /**
     * Create an instance of {@link TrustedCertsPanel}.
     *
     * @param context {@link AppDirs} providing access to the product
     * directories.
     * @param settings {@link MenuIdentifier} containing the labels shown
     * by this panel.
     * @param windowProvider provider used to resolve the window theme.
     */
    public TrustedCertsPanel(AppDirs context, MenuIdentifier settings, ObjectProperty windowProvider) {
        this.context = context;
        this.settings = settings;
        this.windowProvider = windowProvider;
        // Populate the set of files on disk that are part of the trusted certificates store.
        certificateFiles.addAll(GoogleTrustStore.listCertificateFiles(this.context.getProductDir()));

        ListView<CertificateRow> listView = new ListView<>();
        listView.setId("trusted_cert_list_view");
        listView.setFixedCellSize(40);
        listView.setCellFactory(param -> new CertificateListCell());
        // Selection is cleared on the next pulse, so rows never stay selected; clearing inside the
        // listener would re-enter it.
        listView.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) -> Platform
                .runLater(() -> listView.getSelectionModel().clearSelection()));
        listView.setPlaceholder(Placeholders.createTextBox(UiStrings.translate("configuration.trusted_certs.placeholder")
                , TextAlignment.CENTER, "placeholder_text"));
        // Each row validates its file while being built, so startup cost grows with the number of
        // stored certificates.
        listView.getItems().addAll(certificateFiles.stream().map(f -> new CertificateRow(this, f)).toList());
        this.certificateList = listView;
    }

    @Override
    public final Node getIcon() {
        return IconFactory.createIcon(FontAwesome.Glyph.CERTIFICATE);
    }

    @Override
    protected final boolean canApply() {
        return false;
    }

    @Override
    protected final String getTitle() {
        return UiStrings.translate("configuration.trusted_certs.intro");
    }

    @Override
    protected final Node createEditor() {
        // Delete All remove's all the items from the list's ObservableList .
        ObservableList<CertificateRow> items = this.certificateList.getItems();

        String button = UiStrings.translate("button.discover");
        Button discoverButton = new ButtonBuilder().text(button).id(JavaFxIds.fromUserFacingString
                (button)).graphic(FontAwesome.Glyph.EYEDROPPER)
                .eventHandler(this::discoverCertificates).build();

        Button addButton = new ButtonBuilder()
                .text(UiStrings.translate("button.add")).id(JavaFxIds.fromUserFacingString(UiStrings.translate("button.add")))
                .graphic(FontAwesome.Glyph.PLUS)
                .eventHandler(this::updateNotice)
                .tooltip(UiStrings.translate("configuration.trusted_certs.add_button.tooltip"))
                .build();
        Button deleteAll = new ButtonBuilder().text(UiStrings.translate("button.delete_all"))
                .id(JavaFxIds.fromUserFacingString(UiStrings.translate("button.delete_all")))
                .graphic(FontAwesome.Glyph.TRASH)
                .eventHandler(items::clear).isDangerous().build();
        deleteAll.disableProperty().bind(Bindings.isEmpty(items));
        var buttons = new ButtonRowBuilder().addLeft(deleteAll).addRight(discoverButton).addRight(addButton).setPadding
                (new Insets(5.0)).setEmbedded().setBordered().build();
        VBox vBox = new VBox(certificateList, buttons);
        certificateList.getStyleClass().add("thin-border");
        VBox.setVgrow(certificateList, Priority.ALWAYS);
        return vBox;
    }

    @Override
    public final void onButton(ButtonType type) {
        try {
            // Any button closes the page, so the temporary copies are discarded; tempDirectory()
            // creates the folder first, so deleting never targets a missing path.
            FileUtils2.deleteDirectory(tempDirectory().toFile());
        } catch (Exception e) {
            LOG.warn("Could not deleted tmp folder");
        }
    }

    @Override
    protected final boolean validate() {
        /*
         * All certificates are stored in the trusted cert store. Functionality in the certificate store allows
         * for removal of entries. Find all certificates that need to be removed and then copy all required files
         * into the certificate store.
         */
        var certificateRows = certificateList.getItems();
        // Files are compared by absolute path, so two File objects for the same location count as
        // one.
        var visible = certificateRows.stream()
              .map(CertificateRow::getFile)
              .map(File::getAbsolutePath)
              .toList();
        // Make a list of files that need to be deleted.
        var toDelete = certificateFiles.stream().filter(f -> !visible.contains(f.getAbsolutePath())).toList();

        /*
         * Find all files in the visible list that were not loaded from the store.
         */
        var onDisk = certificateFiles.stream()
            .map(File::getAbsolutePath)
            .toList();
        // In the same example only tmp/c.pem is copied, because it was not in the original
        // snapshot.
        var toCopy = certificateList.getItems().stream()
              .map(CertificateRow::getFile)
              .filter(f -> !onDisk.contains(f.getAbsolutePath()))
              .toList();

        // Deletion runs before copying, so a removed file and a new one with the same name can
        // swap places without the copy being deleted afterwards.
        toDelete.forEach(TrustedCertsPanel::deleteCertificateFile);
        toCopy.forEach(this::copyCertificateFile);
        // This always returns true; copy failures are only logged and do not block closing.
        return true;
    }

    @Override
    protected final BooleanExpression createValidProperty() {
        // The page never reports itself valid through this property; saving depends on isValid()
        // instead.
        return new SimpleBooleanProperty(false);
    }

    @Override
    public final Optional<String> getDescription2() {
        return Optional.of(settings.getTitle());
    }

    @Override
    public String getLocalizedName() {
        return UiStrings.translate("configuration.trusted_certs.title");
    }

    @Override
    public String getDevName() {
        return UiStrings.translateEnglish("configuration.trusted_certs.title");
    }

    /**
     * The entry is removed from the store before the file is deleted, so the store never points at
     * a missing file.
     */
    private static void deleteCertificateFile(File f) {
        GoogleTrustStore.removeFromTrustStore(f);
        FileUtils2.deleteFile(f);
    }

    private void copyCertificateFile(File file) {
        // Files are copied under their own name, so one with the same name as an existing
        // certificate overwrites it.
        File toDir = GoogleTrustStore.getTrustedCertsDir(context.getProductDir()).resolve(file.getName()).toFile();
        try {
            FileUtils2.copyFile(file, toDir);
            // The store entry is added only after the copy succeeds; on failure the file is
            // skipped and the rest continue.
            GoogleTrustStore.addToTrustStore(toDir);
        } catch (Exception e) {
            LOG.warn("Unable to copy {}: {}", file.getAbsolutePath(), e);
        }
    }

    /**
     * Show a dialog prompt a user to select a file, copy it to a temp folder and schedule its addition to the
     * certificate store
     */
    private void updateNotice() {

        FileChooserWrapper export = FileChooserFactory.create();
        export.getExtensionFilters().addAll(ExtensionFilterFactory.create(UiStrings.translate("file.extension.all"),
                GoogleTrustStore.getCertificateGlobs()));
        File choice = export.showOpenDialog(FxThreads.findOwnerWindow(certificateList)).orElse(null);
        if (choice != null) {
            String certName = choice.getName();
            // The chosen file is staged in the temp folder rather than the store; it becomes
            // trusted only when the panel is validated.
            Path tempFilePath = tempDirectory().resolve(certName);
            File destination = tempFilePath.toFile();
            try {
                // A file with the same name as one already staged overwrites it, and both rows
                // then point at that copy.
                FileUtils2.copyFile(choice, destination);
                CertificateRow row = new CertificateRow(this, destination);
                certificateList.getItems().add(row);
            } catch (Exception ioException) {
                LOG.warn("Unable to copy {}: {}", choice.getAbsolutePath(), ioException);
            }
        } else {
            LOG.info("Trusted Certificate chooser cancelled");
        }
    }

    /**
     * Return a temporary directory path, creating it if necessary.
     *
     * @return path to the temporary directory.
     */
    private Path tempDirectory() {
        var dir = GoogleTrustStore.getTrustedCertsDir(context.getProductDir());
        Path tmp = dir.resolve("tmp");
        // This creates the folder on every call, so callers never need to check that it exists.
        SFPathUtils.createDirectoriesQuietly(tmp);
        return tmp;
    }

    /**
     * Open the certificate discovery panel and add each certificate it returns to the list.
     */
    private void discoverCertificates() {
        UserEventLogger.logUserAction(UiStrings.translate("button.discover"));
        // Each discovered certificate is written to the temp folder and listed, and is trusted
        // only when the panel is validated.
        new CertificateDiscoveryDialog(context, FxThreads.findOwnerWindow(createContent()), cert -> {
            String commonName = CertificateChainFetcher.getCommonName(cert);
            UserEventLogger.logUserAction("Certificate Add: " + commonName);
            // The file name comes from the certificate, so discovering the same certificate twice
            // overwrites one staged file but adds two rows.
            String certificateFileName = CertificateChainFetcher.getCertificateFileName(cert);
            Path tempFilePath = tempDirectory().resolve(certificateFileName);
            File destination = tempFilePath.toFile();
            GoogleTrustStore.saveCertificate(cert, destination);

            CertificateRow row = new CertificateRow(this, destination);
            certificateList.getItems().add(row);
        }, windowProvider.get()).startDiscovery();
    }
}

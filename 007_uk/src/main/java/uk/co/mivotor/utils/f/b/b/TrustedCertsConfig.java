/*
 * Settings page that edits the set of trusted certificate files under the product directory. The
 * list view holds the pending set as CertificateItems, while storedFiles is the set found on disk
 * at construction. New entries, picked in a file dialog or found by discovery, are first written
 * into a tmp subfolder of the trusted-certs directory. validate() compares the two sets by
 * absolute path, deletes files no longer listed and copies new ones into the trust store. Any
 * dialog button then deletes the tmp folder.
 */
package uk.co.mivotor.utils.f.b.b;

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

import uk.co.mivotor.ui.javafx.ConstantStringSource;
import uk.co.mivotor.utils.utils.AppDirs;

public class TrustedCertsConfig extends uk.co.mivotor.utils.f.b.ConfigurationPage {

	private static final Logger logger = LogManager.getLogger(TrustedCertsConfig.class);
	private static final uk.co.mivotor.utils.F.a.UserInteraction uiLog =
			new uk.co.mivotor.utils.F.a.UserInteraction("Trusted Certs Config UI");

	final AppDirs config;
	final ObjectProperty<uk.co.mivotor.utils.W.i.Theme> selectedProperty;
	final ListView<CertificateItem> listView;

	private final uk.co.mivotor.utils.W.g.Titled uiContext;
	/**
	 * Snapshot taken once in the constructor; validate() compares against it and does not refresh
	 * it.
	 */
	private final List<File> storedFiles = new ArrayList<>();

	public TrustedCertsConfig(final AppDirs config, final ConstantStringSource uiContext,
							  final ObjectProperty<uk.co.mivotor.utils.W.i.Theme> selectedProperty) {
		this.config = config;
		this.uiContext = uiContext;
		this.selectedProperty = selectedProperty;
		this.storedFiles.addAll(uk.co.mivotor.utils.e.CertificateFiles.listCertificateFiles(this.config.getProductDir()));
		// Must follow the storedFiles fill, since createListView builds the initial items from
		// that list.
		this.listView = createListView();
	}

	@Override
	public final Node getHeaderGraphic() {
		return uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(FontAwesome.Glyph.CERTIFICATE,
				uk.co.mivotor.utils.W.e.GlyphSize.SMALL);
	}

	@Override
	protected final boolean validate() {
		// Example: stored files are a and b, and the list holds b and tmp/c. Removed is then [a]
		// and added is [tmp/c], so a is deleted and c is copied to trust-store/c. Both lists are
		// computed before any file changes.
		final List<File> removedFiles = findRemovedFiles();
		final List<File> addedFiles = findAddedFiles();

		removedFiles.forEach(TrustedCertsConfig::deleteFile);
		addedFiles.forEach(this::copyToTrustStore);

		// Copy and delete failures are only logged, so validation always reports success.
		return true;
	}

	@Override
	protected final boolean showMessage() {
		return false;
	}

	@Override
	protected final BooleanExpression restartRequiredProperty() {
		return new SimpleBooleanProperty(false);
	}

	@Override
	public final void onButton(final ButtonType buttonType) {
		// The button type is ignored: the tmp folder, and every pending copy in it, is deleted for
		// any button.
		this.deleteTempFolder();
	}

	@Override
	protected final Node createContent() {
		final ObservableList<CertificateItem> items = listView.getItems();

		final String discoverTitle = uk.co.mivotor.utils.x.Messages.getString("button.discover");
		final Button b1 = new uk.co.mivotor.utils.W.b.ButtonBuilder()
				.text(discoverTitle)
				.elementId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(discoverTitle))
				.graphic(FontAwesome.Glyph.EYEDROPPER)
				.onAction(this::discoverCertificate)
				.build();

		final Button b2 = new uk.co.mivotor.utils.W.b.ButtonBuilder()
				.text(uk.co.mivotor.utils.x.Messages.getString("button.add"))
				.elementId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(uk.co.mivotor.utils.x.Messages.getString("button.add")))
				.graphic(FontAwesome.Glyph.PLUS)
				.onAction(this::addCertificate)
				.tooltip(uk.co.mivotor.utils.x.Messages.getString("configuration.trusted_certs.add_button.tooltip"))
				.build();

		final Button b3 = new uk.co.mivotor.utils.W.b.ButtonBuilder()
				.text(uk.co.mivotor.utils.x.Messages.getString("button.delete_all"))
				.elementId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(uk.co.mivotor.utils.x.Messages.getString("button.delete_all")))
				.graphic(FontAwesome.Glyph.TRASH)
				.onAction(() -> deleteAll(items))
				.danger()
				.build();
		// Bound rather than set once, so Delete all turns on and off as items are added or
		// cleared.
		b3.disableProperty().bind(Bindings.isEmpty(items));

		final Node buttonBar = new uk.co.mivotor.utils.bg.controls.ButtonRowBuilder()
				.addLeft(b3)
				.addRight(b1)
				.addRight(b2)
				.setPadding(new Insets(5))
				.setEmbedded()
				.setBordered()
				.build();

		final VBox answer = new VBox(listView, buttonBar);

		listView.getStyleClass().add("thin-border");
		VBox.setVgrow(listView, Priority.ALWAYS);

		return answer;
	}

	@Override
	protected final String summaryText() {
		return uk.co.mivotor.utils.x.Messages.getString("configuration.trusted_certs.intro");
	}

	@Override
	public final Optional<String> getGuideKey() {
		// The guide key comes from the UI context's title, not from a message key.
		return Optional.of(uiContext.getTitle());
	}

	//----------------------------------------------------------------------------------------------------
	// Public
	//----------------------------------------------------------------------------------------------------

	@Override
	public String getKey() {
		return uk.co.mivotor.utils.x.Messages.getString("configuration.trusted_certs.title");
	}

	@Override
	public String getLabel() {
		// Unlike getKey, which returns the localized title, this returns the English text of the
		// same key.
		return uk.co.mivotor.utils.x.Messages.getEnglishString("configuration.trusted_certs.title");
	}

	//----------------------------------------------------------------------------------------------------
	// Private
	//----------------------------------------------------------------------------------------------------

	private List<File> findRemovedFiles() {
		final List<String> addedPaths = listView.getItems().stream()
				.map(CertificateItem::getFile)
				.map(File::getAbsolutePath)
				.toList();

		// Paths are compared as absolute paths, so a stored file counts as kept only while some
		// item points at that exact path.
		return storedFiles.stream()
				.filter(f -> !addedPaths.contains(f.getAbsolutePath()))
				.toList();
	}

	private List<File> findAddedFiles() {
		final List<String> storedPaths = storedFiles.stream()
				.map(File::getAbsolutePath)
				.toList();

		// Any item whose path is not among the stored paths counts as new, which is how tmp copies
		// from add and discovery get picked up.
		return listView.getItems().stream()
				.map(CertificateItem::getFile)
				.filter(f -> !storedPaths.contains(f.getAbsolutePath()))
				.toList();
	}

	private static void deleteFile(final File file) {
		uk.co.mivotor.utils.z.FileHelper.deleteFile(file);
	}

	private void copyToTrustStore(final File src) {
		final Path trustStore = uk.co.mivotor.utils.e.CertificateFiles.getTrustedCertsDir(config.getProductDir());
		// The destination keeps the source's file name, so the tmp copy c lands at trust-store/c.
		final File dst = trustStore.resolve(src.getName()).toFile();

		try {
			uk.co.mivotor.utils.z.FileHelper.copyFile(src, dst);
		} catch (final IOException ex) {
			// A failed copy is logged and skipped, and the remaining files are still processed.
			logger.warn("Unable to copy {}: {}", src.getAbsolutePath(), ex);
		}
	}

	private ListView<CertificateItem> createListView() {
		final ListView<CertificateItem> answer = new ListView<>();
		answer.setId("trusted_cert_list_view");
		answer.setFixedCellSize(40);
		answer.setCellFactory(param -> new ItemListCell(this));
		// Any selection is cleared right after it happens, so rows never stay selected. The clear
		// is deferred with runLater instead of being done inside the selection-change
		// notification.
		answer.getSelectionModel().selectedIndexProperty()
				.addListener((e, old, now) -> Platform.runLater(() -> answer.getSelectionModel().clearSelection()));
		answer.setPlaceholder(uk.co.mivotor.utils.W.f.b.Placeholders.placeholderBox(
				uk.co.mivotor.utils.x.Messages.getString("configuration.trusted_certs.placeholder"),
				TextAlignment.CENTER,
				"placeholder_text"));
		answer.getItems().addAll(storedFiles.stream().map(file -> new CertificateItem(this, file)).toList());

		return answer;
	}

	private void addCertificate() {
		uiLog.logAction("Add new certificate");

		final uk.co.mivotor.utils.W.d.d.FileDialog chooser = uk.co.mivotor.utils.W.d.d.FileDialogFactory.create();
		chooser.getExtensionFilters().addAll(uk.co.mivotor.utils.p.FileFilters.allFiles());

		final File src = chooser.showOpenDialog(uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(listView));
		if (src != null) {
			final String fileName = src.getName();
			// The chosen file is copied into tmp and the list references that copy, so the trust
			// store changes only when validate() runs.
			final File dst = tempDirectory().resolve(fileName).toFile();

			try {
				uk.co.mivotor.utils.z.FileHelper.copyFile(src, dst);
				listView.getItems().add(new CertificateItem(this, dst));
			} catch (final IOException ex) {
				// On copy failure no item is added.
				logger.warn("Unable to copy {}: {}", src.getAbsolutePath(), ex);
			}
		} else {
			logger.info("Trusted Certificate chooser cancelled");
		}
	}

	private static void deleteAll(final ObservableList<CertificateItem> items) {
		uiLog.logAction("Delete all certificates");
		// Only the list is cleared; the files themselves are deleted by the next validate().
		items.clear();
	}

	private Path tempDirectory() {
		final Path answer = uk.co.mivotor.utils.e.CertificateFiles.getTrustedCertsDir(config.getProductDir()).resolve("tmp");
		// The folder is created on every call, so callers can write into it even after
		// deleteTempFolder has removed it.
		uk.co.mivotor.utils.z.Directories.create(answer);
		return answer;
	}

	private void deleteTempFolder() {
		try {
			// tempDirectory() recreates the folder just before it is deleted.
			uk.co.mivotor.utils.z.FileHelper.deleteDirectory(tempDirectory().toFile());
		} catch (final IOException e) {
			logger.warn("Could not deleted tmp folder");
		}
	}

	private void discoverCertificate() {
		uiLog.logAction("Discover certificate");

		new TrustedCertificateDiscovery(
				config,
				uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(getContent()),
				certificate -> {
					final String title = uk.co.mivotor.utils.e.CertificateFetcher.getCommonName(certificate);
					uiLog.logAction("Add discovered certificate: " + title);
					final String fileName = uk.co.mivotor.utils.e.CertificateFetcher.getFileName(certificate);
					// Discovered certificates are written to tmp under a name from getFileName,
					// then listed like a manually added file.
					final File file = tempDirectory().resolve(fileName).toFile();
					uk.co.mivotor.utils.e.CertificateFiles.writeCertificate(certificate, file);
					listView.getItems().add(new CertificateItem(this, file));
				},
				selectedProperty.get()
		).show();
	}

}

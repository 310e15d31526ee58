/*
 * Shows a certificate chain, fetched by a CertificateRequest from a home page address, as a nested
 * tree with a text details view below it. startDiscovery starts the request, and its callback
 * showDiscoveredDialog passes the results to populate, which rebuilds the shared content box
 * before the dialog opens. Submitting a new address in the bar starts another request whose
 * results go straight to populate, so the open dialog's content is rebuilt in place. The static
 * homePage is shared by every instance and is overwritten by the address bar.
 */
package uk.co.mivotor.utils.certificates;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.Separator;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.ace_editor.AceEditor;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.controls.AddressBar;
import uk.co.mivotor.utils.ui.dialogs.ContentDialog;
import uk.co.mivotor.utils.ui.dialogs.ContentDialogBuilder;
import uk.co.mivotor.utils.ui.theme.Theme;
import uk.co.mivotor.utils.ui.util.text.PlaceholderFactory;
import uk.co.mivotor.utils.ui.util.text.TextFlowFactory;
import uk.co.mivotor.utils.utils.ProductDirs;

public class CertificateDiscoveryPane
{
	private static final Logger logger = LogManager.getLogger(CertificateDiscoveryPane.class);

	/**
	 * Single content box reused for every result set; populate clears and refills it, so the
	 * dialog and later rediscoveries show the same node tree.
	 */
	private final VBox content = new VBox(10.0);
	final Consumer<X509Certificate> onCertificatesFound;

	/** The currently active discovery */
	private CertificateRequest discovery;

	private final TreeTableView<X509Certificate> treeView;
	private final AceEditor editor;
	/**
	 * Holds the most recently discovered chain, in the order the request delivered it; populate
	 * clears and refills it on each result.
	 */
	final List<X509Certificate> certificates = new ArrayList<>();

	/** Parent window for blocking dialogs */
	private final Window window;

	/** Home page for certificate lookup */
	private static String homePage = "https://www.vendor.example/";

	CertificateDiscoveryPane(final ProductDirs productDirs, final Window window,
			final Consumer<X509Certificate> onCertificatesFound, final Theme theme)
	{
		this.window = window;
		this.onCertificatesFound = onCertificatesFound;

		// Certificate details
		this.editor = CertificateEditorFactory.create(productDirs, theme);

		// Build tree view
		this.treeView = new TreeTableView<>();
		this.treeView.setPrefHeight(150);
		this.treeView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
		this.treeView.getSelectionModel().setCellSelectionEnabled(true);
		// Shows the selected certificate's String.valueOf text in the editor; a null selection,
		// such as after the root is cleared, leaves the editor text unchanged.
		this.treeView.getSelectionModel()
				.selectedItemProperty()
				.addListener((observable, oldValue, newValue) ->
				{
					if (newValue != null)
					{
						final X509Certificate value = newValue.getValue();
						this.editor.setText(String.valueOf(value));
					}
				});

		// The lookup runs on width changes because the header row belongs to the table's skin,
		// which exists only after layout; once hidden, the isVisible check skips further work.
		this.treeView.widthProperty().addListener((observable, oldValue, newValue) ->
		{
			// Hide table header
			final var header = (Pane) this.treeView.lookup("TableHeaderRow");
			if (header.isVisible())
			{
				header.setMaxHeight(0);
				header.setMinHeight(0);
				header.setPrefHeight(0);
				header.setVisible(false);
			}
		});

		final var colCertificate = new TreeTableColumn<X509Certificate, X509Certificate>();
		// Each cell's value is the whole certificate of its row, which CertificateTreeCell
		// renders.
		colCertificate.setCellValueFactory(p -> new SimpleObjectProperty<>(p.getValue().getValue()));
		colCertificate.setCellFactory(reports -> new CertificateTreeCell(this));
		colCertificate.setPrefWidth(776);

		this.treeView.getColumns().add(colCertificate);
	}

	final void startDiscovery()
	{
		// Replaces the reference to any earlier request; results arrive through
		// showDiscoveredDialog.
		this.discovery = new CertificateRequest(window, homePage, this::showDiscoveredDialog);
		this.discovery.start();
	}

	/**
	 * Shows a dialog listing the discovered certificates.
	 *
	 * @param certificates the discovered certificates
	 */
	private void showDiscoveredDialog(final List<X509Certificate> certificates)
	{
		populate(certificates);

		final ContentDialog dialog = new ContentDialogBuilder<>(this.window,
				Messages.get("configuration.trusted_certs.discovery.title"), this.content).size(800, 800).build();
		// The OK button is looked up by type and may be absent, hence the null check before giving
		// it an id.
		final var okButton = dialog.getDialog().getDialogPane().lookupButton(ButtonType.OK);
		if (okButton != null)
		{
			okButton.setId("trusted_cert_discovery_ok");
		}

		dialog.show();
	}

	private void populate(final List<X509Certificate> certificates)
	{
		logger.info("Certificates discovered: {}", certificates.size());
		// Clearing the root first drops the old selection, so the listener sees null and leaves
		// the editor alone before it is blanked.
		this.treeView.setRoot(null);
		this.certificates.clear();
		this.editor.setText("");
		// Without this clear, adding the same treeView and editor node again below would make them
		// duplicate children.
		this.content.getChildren().clear();

		if (certificates.isEmpty())
		{
			this.treeView.setPlaceholder(PlaceholderFactory
					.create(Messages.get("configuration.trusted_certs.discovery.no_certificates.placeholder"),
							TextAlignment.CENTER, "placeholder_text"));
		}
		else
		{
			this.certificates.addAll(certificates);
			TreeItem<X509Certificate> lastNode = null;
			// The list is walked backwards, and each node becomes the single child of the previous
			// one. For [A, B, C], C is the root and is selected, B is its child and A its
			// grandchild.
			for (final X509Certificate certificate : this.certificates.reversed())
			{
				final var node = new TreeItem<>(certificate);
				node.setExpanded(true);
				if (lastNode == null)
				{
					this.treeView.setRoot(node);
					this.treeView.getSelectionModel().select(node);
				}
				else
				{
					lastNode.getChildren().add(node);
				}
				lastNode = node;
			}
		}

		// Build dialog content
		final TextFlow intro = TextFlowFactory
				.createTextFlow(Messages.get("configuration.trusted_certs.discovery.intro", homePage));
		final Separator separator = new Separator();
		separator.setPadding(new Insets(0, 0, 10, 0));
		this.content.getChildren()
				.addAll(createHomePage(), intro, separator,
						new Label(Messages.get("configuration.trusted_certs.discovery.hierarchy")), this.treeView,
						new Label(Messages.get("configuration.trusted_certs.discovery.certificate.details")),
						this.editor.getEditorNode());
		// Lets the details editor take all remaining vertical space in the dialog.
		VBox.setVgrow(this.editor.getEditorNode(), Priority.ALWAYS);
	}

	/**
	 * Creates node allowing the discovery home page to be changed
	 *
	 * @return home page node
	 */
	private AddressBar createHomePage()
	{
		// A fresh address bar is built on every populate, showing the current home page without
		// firing its action.
		final AddressBar addressBar = new AddressBar(new SuggestionSource());
		addressBar.setTextSilently(homePage);
		addressBar.setOnAction(event ->
		{
			final String newText = addressBar.getText();
			Logger2.info("TrustedCertifacate home page changed to " + newText);
			homePage = newText;
			// The callback is populate rather than showDiscoveredDialog, so new results refresh
			// the content already shown instead of opening another dialog.
			this.discovery = new CertificateRequest(window, homePage, this::populate);
			this.discovery.start();

		});
		return addressBar;
	}
}

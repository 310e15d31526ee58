/*
 * Shows the certificates found by a CertificateRequest as a single nested chain in a tree table,
 * with the text of the selected certificate in an editor below it, inside a dialog. The
 * constructor builds the tree table and editor once; startDiscovery starts the request with
 * showCertificates as its callback. Each call of showCertificates clears and refills the tree, the
 * certificates list and the shared content box before building and showing a new dialog. Selecting
 * a row is what fills the editor, through the selection listener set up in the constructor.
 */
package uk.co.mivotor.utils.settings2;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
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
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.dialog.DialogWrapper;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.certificates.CertificateRequest;
import uk.co.mivotor.utils.certificates.CertificateTreeCell;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.AppDirs;

public class CertificateDiscoveryDialog {

    private static final Logger LOG = LogManager.getLogger(CertificateDiscoveryDialog.class);
    private static final AnalyticsTracker UI_LOG = new AnalyticsTracker("Trusted Certificate Discovery UI");
    private static String HELP_URL = "https://www.vendor.example/";

    private final Window owner;
    private final VBox content = new VBox(10d);

    public final Consumer<X509Certificate> onCertificateSelected;
    private final TreeTableView<X509Certificate> treeView;
    private final AceEditor detailsEditor;
    /**
     * Holds the certificates of the latest result in the order they were received; it is cleared
     * and refilled on every showCertificates call.
     */
    public final List<X509Certificate> certificates = new ArrayList<>();

    public CertificateDiscoveryDialog(AppDirs appDirs, Window owner, Consumer<X509Certificate> onCertificateSelected,
            Theme theme) {
        this.owner = owner;
        this.onCertificateSelected = onCertificateSelected;

        // Reaching detailsEditor through this local lets the listener lambda compile even though
        // the final field is assigned only at the end of the constructor; the listener runs later,
        // once rows are selected.
        final CertificateDiscoveryDialog certificateDiscoveryDialog = this;

        treeView = new TreeTableView<>();
        treeView.setPrefHeight(150d);
        treeView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        treeView.getSelectionModel().setCellSelectionEnabled(true);
        treeView.getSelectionModel().selectedItemProperty().addListener(
                (observable, oldValue, newValue) -> {
                    if (newValue != null) {
                        UI_LOG.track("Select table cell");
                        X509Certificate cert = newValue.getValue();
                        // String.valueOf gives the certificate's toString text, and the string
                        // "null" for a row with no value.
                        certificateDiscoveryDialog.detailsEditor.setText(String.valueOf(cert));
                    } else {
                        UI_LOG.track("De-select table cell");
                    }
                });

        // Hide the header row, which is otherwise always visible
        treeView.widthProperty().addListener(
                (source, oldWidth, newWidth) -> {
                    Pane header = (Pane)treeView.lookup("TableHeaderRow");
                    // Once the header is hidden this check fails, so later width changes leave it
                    // alone.
                    if (header.isVisible()) {
                        header.setMaxHeight(0);
                        header.setMinHeight(0);
                        header.setPrefHeight(0);
                        header.setVisible(false);
                    }
        });

        final TreeTableColumn<X509Certificate, X509Certificate> certificateColumn = new TreeTableColumn<X509Certificate, X509Certificate>();
        certificateColumn.setCellValueFactory(p -> {
            return new SimpleObjectProperty<>(p.getValue().getValue());
        });
        certificateColumn.setCellFactory(p -> new CertificateTreeCell(certificateDiscoveryDialog));
        certificateColumn.setPrefWidth(800 - 24);

        treeView.getColumns().add(certificateColumn);

        detailsEditor = AceEditorFactory.create(appDirs, theme);
    }

    public final void startDiscovery() {
        // The results come back only through showCertificates, which receives the discovered list.
        final CertificateRequest scanner = new CertificateRequest(owner, HELP_URL, this::showCertificates);
        scanner.start();
    }

    /**
     * Shows the results of certificate discovery process.
     */
    private void showCertificates(List<X509Certificate> certificates) {
        final List<X509Certificate> chain = certificates;

        LOG.info("Certificates discovered: {}", chain.size());

        // Everything from a previous result is reset first, so a second discovery does not add to
        // the old tree, list, details or content children.
        treeView.setRoot(null);
        this.certificates.clear();
        detailsEditor.setText("");
        content.getChildren().clear();

        if (chain.isEmpty()) {
            // With no certificates the tree stays without a root and shows this centered
            // placeholder text instead.
            treeView.setPlaceholder(Placeholders.createTextBox(UiStrings.translate(
                    "configuration.trusted_certs.discovery.no_certificates.placeholder"), TextAlignment.CENTER,
                    "placeholder_text"));
        } else {
            this.certificates.addAll(chain);

            TreeItem<X509Certificate> previous = null;
            // Walking the list backwards makes its last certificate the root and nests each
            // earlier one as the only child of the one before, e.g. [leaf, intermediate, root]
            // becomes root > intermediate > leaf.
            for (X509Certificate next : this.certificates.reversed()) {
                TreeItem<X509Certificate> item = new TreeItem<>(next);
                item.setExpanded(true);
                if (previous == null) {
                    treeView.setRoot(item);
                    // Only the root is selected, which fires the selection listener and fills the
                    // details editor.
                    treeView.getSelectionModel().select(item);
                } else {
                    previous.getChildren().add(item);
                }
                previous = item;
            }
        }

        final TextFlow intro = TextFlows.newTextFlow(UiStrings.translate(
                "configuration.trusted_certs.discovery.intro", HELP_URL));

        Separator sep = new Separator();
        sep.setPadding(new Insets(0, 0, 10d, 0));

        content.getChildren().addAll(
                intro,
                sep,
                new Label(UiStrings.translate("configuration.trusted_certs.discovery.hierarchy")),
                treeView,
                new Label(UiStrings.translate("configuration.trusted_certs.discovery.certificate.details")),
                detailsEditor.getNode());
        // The details editor takes the extra vertical space of the 800 by 800 dialog, while the
        // tree keeps its preferred height of 150.
        VBox.setVgrow(detailsEditor.getNode(), Priority.ALWAYS);

        final DialogWrapper discoveryDialog = new DialogBuilder<>(owner,
                UiStrings.translate("configuration.trusted_certs.discovery.title"),
                content)
                .setMinSize(800, 800)
                .build();

        final Node trustButton = discoveryDialog.getDialog().getDialogPane().lookupButton(ButtonType.OK);
        // The dialog may have no OK button, so the id is set only when the lookup finds one.
        if (trustButton != null) {
            trustButton.setId("trusted_cert_discovery_ok");
        }
        discoveryDialog.show();
    }
}

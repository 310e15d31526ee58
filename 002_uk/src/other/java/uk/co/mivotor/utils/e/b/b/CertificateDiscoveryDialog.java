/*
 * Builds a dialog that shows discovered X509 certificates as a nested tree with a text view of the
 * selected one. The constructor creates the tree, the details editor and a helper that is given
 * the owner window, the site URL and onCertificatesDiscovered as its callback. start() hands
 * control to that helper. When the callback runs, the list is copied into certificates, the tree
 * is filled, and the content box and dialog are built around it. Choosing a node in the tree
 * writes that certificate's string form into the details editor.
 */
package uk.co.mivotor.utils.e.b.b;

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
import uk.co.mivotor.utils.utils.id649765253;

public class CertificateDiscoveryDialog {
    private static final Logger LOGGER = LogManager.getLogger(CertificateDiscoveryDialog.class);

    private static String siteUrl = "https://www.app-vendor.example/";

    private final Window owner;

    final Consumer<X509Certificate> certificateConsumer;

    private final id406866189 helper;
    private final TreeTableView<X509Certificate> certificateTree;
    private final AceEditor detailsEditor;

    final List<X509Certificate> certificates = new ArrayList<>();

    CertificateDiscoveryDialog(id649765253 i18n, Window owner, Consumer<X509Certificate> certificateConsumer, uk.co.mivotor.utils.V.k.id247932021 theme) {
        this.owner = owner;
        this.certificateConsumer = certificateConsumer;

        // The helper's callback is the only shown path that fills the tree and builds the dialog.
        this.helper = new id406866189(this.owner, siteUrl, this::onCertificatesDiscovered);

        certificateTree = createCertTree();
        // createCertTree's selection listener reads this field only when a selection fires, so
        // assigning the editor after the tree is built works as long as nothing is selected before
        // this line.
        detailsEditor = id1491090013.id1986286646(i18n, theme);
    }

    final void start() {
        // Call only after construction; the dialog itself is built later, inside the discovery
        // callback.
        helper.id1986286646();
    }

    private void onCertificatesDiscovered(List<X509Certificate> discoveredCertificates) {
        LOGGER.info("Certificates discovered: {}", discoveredCertificates.size());

        // An empty list leaves the tree without a root and puts a centered placeholder in its
        // place; the dialog is still built below.
        if (discoveredCertificates.isEmpty()) {
            certificateTree.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("configuration.trusted_certs.discovery.no_certificates.placeholder"), TextAlignment.CENTER, "placeholder_text"));
        } else {
            certificates.addAll(discoveredCertificates);
            TreeItem<X509Certificate> previous = null;
            // Walks the list from last to first and nests each certificate under the one before
            // it, so [A, B, C] gives C at the root, B under C and A under B; each node is expanded
            // so the whole chain shows at once.
            for (X509Certificate certificate : certificates.reversed()) {
                TreeItem<X509Certificate> item = new TreeItem<>(certificate);
                item.setExpanded(true);
                if (previous == null) {
                    certificateTree.setRoot(item);
                    // Selecting the root fires the tree's selection listener, which fills the
                    // details editor with this certificate's text.
                    certificateTree.getSelectionModel().select(item);
                } else {
                    previous.getChildren().add(item);
                }
                previous = item;
            }
        }

        TextFlow infoText = uk.co.mivotor.utils.V.g.b.id762949364.id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("configuration.trusted_certs.discovery.intro", siteUrl));
        Separator separator = new Separator();
        separator.setPadding(new Insets(0, 0, 10, 0));

        VBox certificateContent = new VBox(
                10,
                infoText, separator,
                new Label(uk.co.mivotor.utils.w.id142006137.id1986286646("configuration.trusted_certs.discovery.hierarchy")), certificateTree,
                new Label(uk.co.mivotor.utils.w.id142006137.id1986286646("configuration.trusted_certs.discovery.certificate.details")), detailsEditor.getEditorNode()
        );
        // Only the details editor grows vertically, so the tree keeps its preferred 150-pixel
        // height and any extra space goes to the certificate text.
        VBox.setVgrow(detailsEditor.getEditorNode(), Priority.ALWAYS);

        uk.co.mivotor.utils.V.c.id185793919 dialog = new uk.co.mivotor.utils.V.c.id1986286646<>(
                owner,
                uk.co.mivotor.utils.w.id142006137.id1986286646("configuration.trusted_certs.discovery.title"),
                certificateContent
        )
                .id1986286646(800, 600)
                .id142006137();

        // lookupButton returns null when the pane has no OK button, so the id is set only when one
        // exists.
        Node okButton = dialog.id406866189().getDialogPane().lookupButton(ButtonType.OK);
        if (okButton != null) {
            okButton.setId("trusted_cert_discovery_ok");
        }

        dialog.id142006137();
    }

    private TreeTableView<X509Certificate> createCertTree() {
        TreeTableView<X509Certificate> res = new TreeTableView<>();
        res.setPrefHeight(150);

        res.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        res.getSelectionModel().setCellSelectionEnabled(true);

        // selected is null when the selection is cleared, which leaves the previous text in place.
        res.getSelectionModel().selectedItemProperty().addListener((prop, oldVal, selected) -> {
            if (selected != null) {
                X509Certificate cert = selected.getValue();
                detailsEditor.setText(String.valueOf(cert));
            }
        });

        // Resize hack to remove the header
        res.widthProperty().addListener((obs, oldWidth, newWidth) -> {
            // Runs on every width change but acts only while the header is still visible,
            // collapsing it to zero height once; waiting for a width change lets the lookup run
            // after the table skin has created the header node.
            Pane header = (Pane) res.lookup("TableHeaderRow");
            if (header.isVisible()) {
                header.setMaxHeight(0);
                header.setMinHeight(0);
                header.setPrefHeight(0);
                header.setVisible(false);
            }
        });

        TreeTableColumn<X509Certificate, X509Certificate> column1 = new TreeTableColumn<>();
        // Each row's cell value is the certificate held by its tree item.
        column1.setCellValueFactory((data) -> new SimpleObjectProperty<>(data.getValue().getValue()));
        column1.setCellFactory((c) -> new id896187477(this));
        column1.setPrefWidth(776);

        res.getColumns().add(column1);
        return res;
    }

}

package uk.co.mivotor.utils.f.b.b;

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

import uk.co.mivotor.utils.W.f.b.Placeholders;
import uk.co.mivotor.utils.W.f.b.TextFlows;
import uk.co.mivotor.utils.W.i.Theme;
import uk.co.mivotor.utils.ace_editor.AceEditorController;
import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.dialog.DialogWrapper;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.x.Messages;

/**
 * Handles the display of certificates discovered from a target site. The certificate hierarchy is shown to the user
 * via a {@link TreeTableView} and the details of the selected certificate are shown in an editor below it.
 */
public class TrustedCertificateDiscovery {

    private static final Logger LOG = LogManager.getLogger(TrustedCertificateDiscovery.class);
    private static final uk.co.mivotor.utils.F.a.UserInteraction tracker = new uk.co.mivotor.utils.F.a.UserInteraction("Trusted Certificate Discovery UI");

    private static String siteUrl = "https://www.crawl-site.example/";

    private final Window owner;
    private final VBox content = new VBox(10.0);

    /**
     * Callback supplied by the caller that receives a certificate chosen by the user.
     */
    final Consumer<X509Certificate> onSelect;

    private final TreeTableView<X509Certificate> treeView;
    private final AceEditorController detailsEditor;

    /**
     * The list of certificates discovered, in the order they were discovered.
     */
    final List<X509Certificate> discovered = new ArrayList<>();

    TrustedCertificateDiscovery(AppDirs settings, Window owner, Consumer<X509Certificate> onSelect, Theme theme) {
        this.owner = owner;
        this.onSelect = onSelect;
        this.treeView = createTreeView();
        this.detailsEditor = CertificateEditorFactory.create(settings, theme);
    }

    /**
     * Launches the user interface for the certificate discovery.
     */
    final void show() {
        // Prompt with the site URL; the discovered certificates are delivered to the callback
        new CertificateRequester(owner, siteUrl, this::onDiscovered).request();
    }

    /**
     * Runs once the prompt reports the certificates; the table is rebuilt before the dialog is
     * built so the dialog opens with the hierarchy already filled in.
     */
    private void onDiscovered(List<X509Certificate> discovered) {
        // Update the table with the discovered certificates
        update(discovered);

        // Present the user the user interface
        DialogWrapper<Void, ?> dialog = new DialogBuilder<Void>(owner, Messages.getString("configuration.trusted_certs.discovery.title"), content)
                .setMinSize(800, 800)
                .build();

        // lookupButton returns null when the dialog pane has no OK button, so the id is set only
        // when one exists.
        Node button = dialog.getDialog().getDialogPane().lookupButton(ButtonType.OK);
        if (button != null) {
            // The fixed id lets the OK button be found by lookup.
            button.setId("trusted_cert_discovery_ok");
        }

        dialog.show();
    }

    @SuppressWarnings("unchecked")
    private TreeTableView<X509Certificate> createTreeView() {
        var treeView = new TreeTableView<X509Certificate>();
        treeView.setPrefHeight(150);
        treeView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        // With cell selection on, selecting a cell also changes the selected item, and the
        // listener below reacts to that item.
        treeView.getSelectionModel().setCellSelectionEnabled(true);

        treeView.getSelectionModel().selectedItemProperty().addListener((obs, o, n) -> {
            // A null item means the selection was cleared
            if (n != null) {
                tracker.logAction("Select table cell");
                // The details editor always shows the certificate of the currently selected tree
                // item.
                showCertificate(n.getValue());
            } else {
                tracker.logAction("De-select table cell");
            }
        });

        hideHeaderOnResize(treeView);

        var certificateColumn = new TreeTableColumn<X509Certificate, X509Certificate>();
        // Unwraps the TreeItem so each cell receives the X509Certificate itself.
        certificateColumn.setCellValueFactory(c -> new SimpleObjectProperty<>(c.getValue().getValue()));
        certificateColumn.setCellFactory(column -> new CertificateTreeCell(this));
        certificateColumn.setPrefWidth(776);

        treeView.getColumns().add(certificateColumn);

        return treeView;
    }

    /**
     * Hides the single column's header; the header row only exists after layout, so the check runs
     * on width changes, and the visibility test makes later resizes do nothing.
     */
    private static void hideHeaderOnResize(TreeTableView<?> treeView) {
        treeView.widthProperty().addListener((obs, o, n) -> {
            Pane pane = (Pane) treeView.lookup("TableHeaderRow");
            if (pane.isVisible()) {
                pane.setMaxHeight(0);
                pane.setMinHeight(0);
                pane.setPrefHeight(0);
                pane.setVisible(false);
            }
        });
    }

    private void showCertificate(X509Certificate certificate) {
        detailsEditor.setText(String.valueOf(certificate));
    }

    private void buildTree() {
        // Builds a single chain, not a branching tree: each certificate becomes the only child of
        // the one before it. For discovered [A, B, C] the tree is C > B > A.
        TreeItem<X509Certificate> prev = null;
        // Reverse the list of discovered certificates so the last one discovered becomes the tree root
        var certificates = discovered.reversed();
        for (X509Certificate cert : certificates) {
            var curr = new TreeItem<>(cert);
            curr.setExpanded(true);
            if (prev == null) {
                treeView.setRoot(curr);
                // Select the root certificate
                treeView.getSelectionModel().select(curr);
            } else {
                prev.getChildren().add(curr);
            }
            prev = curr;
        }
    }

    /**
     * Updates the view with certificates discovered from the target site.
     *
     * @param discovered certificates discovered
     */
    private void update(List<X509Certificate> discovered) {
        LOG.info("Certificates discovered: {}", discovered.size());

        // The root, the editor text and the content children are cleared first so a repeated
        // update starts from an empty view and adds no duplicate nodes.
        treeView.setRoot(null);
        this.discovered.clear();

        detailsEditor.setText("");

        content.getChildren().clear();

        // An empty list leaves the root null, so the placeholder message is shown in place of a
        // tree.
        if (discovered.isEmpty()) {
            treeView.setPlaceholder(Placeholders.placeholderBox(Messages.getString("configuration.trusted_certs.discovery.no_certificates.placeholder"), TextAlignment.CENTER ,"placeholder_text"));
        } else {
            this.discovered.addAll(discovered);
            buildTree();
        }
        TextFlow tips = TextFlows.createTextFlow(Messages.getString("configuration.trusted_certs.discovery.intro", siteUrl));
        Separator separator = new Separator();
        separator.setPadding(new Insets(0, 0, 10, 0));
        content.getChildren().addAll(
                tips,
                separator,
                new Label(Messages.getString("configuration.trusted_certs.discovery.hierarchy")),
                treeView,
                new Label(Messages.getString("configuration.trusted_certs.discovery.certificate.details")),
                detailsEditor.getNode()
        );

        // The details editor takes all spare vertical height in the VBox; the tree keeps its
        // preferred height of 150.
        VBox.setVgrow(detailsEditor.getNode(), Priority.ALWAYS);
    }

}

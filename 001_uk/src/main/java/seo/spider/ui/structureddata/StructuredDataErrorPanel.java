/*
 * Builds a panel once for a structured-data parse error. It has a heading bar on top and, below
 * it, a note that the data was not validated, the error text, and a button that opens JSON-LD in a
 * dialog. update fills the label from the error node. It shows the button only when the node's
 * title passes RdfUtils.isJsonNotNull, and the dialog is owned by whichever window contains this
 * panel at click time.
 */
package seo.spider.ui.structureddata;

import java.util.Optional;
import java.util.function.Supplier;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;
import uk.co.mivotor.ui.contextmenu.JsonLdDialog;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.fx.FxThreads;

final class StructuredDataErrorPanel {
    private final Supplier<SystemLevelConfig> configSupplier;
    private final Label errorLabel;
    private final Button jsonLdButton;
    private final Node root;

    StructuredDataErrorPanel(Supplier<SystemLevelConfig> configSupplier) {
        this.configSupplier = configSupplier;
        this.errorLabel = new Label();
        this.errorLabel.setId("structured_data_details_parse_error_message");
        this.errorLabel.setWrapText(true);
        Label notValidatedLabel = new Label(Messages.translate("details.structureddata.parse_error.not_validated"));
        notValidatedLabel.setWrapText(true);
        this.jsonLdButton = new ButtonBuilder().text(Messages.translate("details.tab.structureddatadetails.contextmenu.show_jsonld")).graphic(FontAwesome.Glyph.FILE_CODE_ALT).id("structured_data_details_show_jsonld_button").build();
        // Binding managed to visible makes the hidden button take no layout space, so no gap is
        // left below the error text.
        this.jsonLdButton.managedProperty().bind(this.jsonLdButton.visibleProperty());
        HBox h = new HBox(new Node[]{new Label(Messages.translate("details.structureddata.parse_error"))});
        h.setPadding(new Insets(3.0, 5.0, 3.0, 5.0));
        VBox d = new VBox(10.0, new Node[]{notValidatedLabel, this.errorLabel, this.jsonLdButton});
        d.setPadding(new Insets(10.0));
        BorderPane root = new BorderPane((Node)d);
        root.setTop((Node)h);
        this.root = root;
    }

    final Node getNode() {
        return this.root;
    }

    final void update(ParseErrorNode node) {
        this.errorLabel.setText(node.getText());
        Optional<String> jsonLdContent = node.getTitle().filter(RdfUtils::isJsonNotNull);
        this.jsonLdButton.setVisible(jsonLdContent.isPresent());
        // The handler is replaced only when content exists. When there is none, the old handler
        // stays but the button is hidden, so it cannot be clicked.
        jsonLdContent.ifPresent(text -> this.jsonLdButton.setOnAction(event -> JsonLdDialog.show(FxThreads.findOwnerWindow(this.root), this.configSupplier, text)));
    }
}

/*
 * Builds one row of the trusted certificate list for a single file and gives the settings page its
 * file and node. The row has the file name, a validation indicator, a details button and a delete
 * button. Delete removes this item from the owner's list only, and details opens a dialog showing
 * the parsed certificate in an editor. The owner's list view, directories and selected theme are
 * read directly from its fields.
 */
package uk.co.mivotor.utils.f.b.b;

import java.io.File;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.W.b.ValidationIndicator;
import uk.co.mivotor.utils.utils.Outcome;

/**
 * One row in the trusted certificate list: the file name, a details button and a delete button.
 */
public final class CertificateItem {

    //----------------------------------------------------------------------------------------------------
    // Construction
    //----------------------------------------------------------------------------------------------------

    public CertificateItem(final TrustedCertsConfig owner, final File file) {
        // The owner supplies the list the delete button edits and the settings the details editor
        // uses.
        this.owner = owner;
        this.file = file;
        // The row is built once in the constructor. The displayed name does not follow later
        // changes to the file.
        this.pane = buildRow();
    }

    //----------------------------------------------------------------------------------------------------
    // Accessors
    //----------------------------------------------------------------------------------------------------

    public final File getFile() {
        // The settings page compares rows to its stored snapshot by this file's absolute path when
        // deciding what to copy or delete.
        return file;
    }

    public final Node getNode() {
        return pane;
    }

    //----------------------------------------------------------------------------------------------------
    // Implementation
    //----------------------------------------------------------------------------------------------------

    private Pane buildRow() {
        final Label fileName = new Label(file.getName());
        // The indicator is always built with a success outcome and does not inspect the file.
        final ValidationIndicator markdown = ValidationIndicator.create(
                Outcome.success());
        final Button delete = createDeleteButton();
        final Button details = createDetailsButton();
        // The spacer grows without limit, which pushes the indicator and both buttons to the right
        // edge.
        final var answer = new HBox(10, fileName, uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS),
                markdown.getNode(), details, delete);
        answer.setAlignment(Pos.CENTER_LEFT);
        return answer;
    }

    private Button createDeleteButton() {
        // Removing the row leaves the file on disk; it is only deleted when the page is applied
        // and its path is no longer listed.
        final Button answer = new uk.co.mivotor.utils.W.b.ButtonBuilder()
                .graphic(FontAwesome.Glyph.TRASH_ALT)
                .onAction(() -> owner.listView.getItems().remove(this))
                .build();
        // Both icon buttons use the same fixed width, so they line up from row to row.
        answer.setPrefWidth(35);
        return answer;
    }

    private Button createDetailsButton() {
        final Button answer = new uk.co.mivotor.utils.W.b.ButtonBuilder()
                .graphic(FontAwesome.Glyph.INFO_CIRCLE)
                .onAction(this::showDetails)
                .build();
        answer.setPrefWidth(35);
        return answer;
    }

    /**
     * Shows the certificate text in a modal editor window sized 800 by 600.
     */
    private void showDetails() {
        // The theme is read when the button is clicked, not when the row is built, so a later
        // theme change is picked up.
        final uk.co.mivotor.utils.ace_editor.AceEditorController certEditor = CertificateEditorFactory.create(
                owner.config,
                owner.selectedProperty.get());
        // The file is loaded and its text rendered into the editor before the editor is shown.
        certEditor.setText(uk.co.mivotor.utils.e.CertificateFiles.readCertificate(file).toString());

        final var text = new Label(uk.co.mivotor.utils.x.Messages.getString("configuration.trusted_certs.discovery.certificate.details"));
        final var root = new VBox(10, text, certEditor.getNode());

        // Without this, the editor would keep its preferred height instead of filling the dialog.
        VBox.setVgrow(certEditor.getNode(), Priority.ALWAYS);

        new uk.co.mivotor.utils.dialog.DialogBuilder<>(
                uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(owner.getContent()),
                uk.co.mivotor.utils.x.Messages.getString("configuration.trusted_certs.discovery.certificate.details"),
                root)
                .setMinSize(800, 600)
                .build()
                .show();
    }

    //----------------------------------------------------------------------------------------------------
    // Data members
    //----------------------------------------------------------------------------------------------------

    private TrustedCertsConfig owner;
    private final File file;
    private final Pane pane;
}

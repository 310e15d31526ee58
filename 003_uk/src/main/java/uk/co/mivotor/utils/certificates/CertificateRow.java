package uk.co.mivotor.utils.certificates;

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

import uk.co.mivotor.utils.ace_editor.AceEditor;
import uk.co.mivotor.utils.certs.GoogleTrustStore;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ValidationGlyph;
import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.dialog.DialogWrapper;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.settings2.AceEditorFactory;
import uk.co.mivotor.utils.utils.BooleanWithReason;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Represents a single trusted certificate in the list view.
 * <p>
 * Displays the certificate file name, trust status and provides actions for
 * removing the certificate and viewing its details.
 */
public final class CertificateRow {

    /** Graphical representation of this row. */
    private final Pane row;
    /** File representing the stored certificate. */
    private final File file;

    /** Owning panel providing context for dialogs. */
    private TrustedCertsPanel panel;

    /**
     * Create a new certificate row for the provided file.
     *
     * @param panel the panel owning this row.
     * @param file the certificate file represented by this row.
     */
    public CertificateRow(TrustedCertsPanel panel, File file) {
        this.panel = panel;
        this.file = file;

        Label label = new Label(file.getName());

        // If the trust store does not contain this file, add it temporarily to validate it, then remove it again.
        var validation = BooleanWithReason.createTrue();
        // Validation only happens for files outside the store; a file already in it is reported as
        // passing without a check.
        if (!GoogleTrustStore.isInTrustStore(file)) {
            // Adding is the only way shown to get a verdict, so the file is added and removed at
            // once to leave the store as it was.
            validation = GoogleTrustStore.addToTrustStore(file);
            GoogleTrustStore.removeFromTrustStore(file);
            // The row must never change the store; this holds only when assertions are enabled.
            assert !GoogleTrustStore.isInTrustStore(file);
        }
        ValidationGlyph validationIndicator = ValidationGlyph.create(validation.isTrue() ? ValidationResult.valid() : ValidationResult.invalid(validation.getReason()));
        Button removeEntryButton = new ButtonBuilder().graphic(FontAwesome.Glyph.TRASH_ALT)
                .eventHandler(() -> panel.certificateList.getItems().remove(CertificateRow.this)).build();
        removeEntryButton.setPrefWidth(35);
        Button detailsButton = new ButtonBuilder().graphic(FontAwesome.Glyph.INFO_CIRCLE)
                .eventHandler(this::showDetails).build();
        detailsButton.setPrefWidth(35);
        HBox hBox = new HBox(10.0, label, Spacers.hgrowSpacer(Priority.ALWAYS), validationIndicator.getNode()
                , detailsButton, removeEntryButton);
        hBox.setAlignment(Pos.CENTER_LEFT);

        row = hBox;
    }

    /**
     * Retrieve the file represented by this row.
     *
     * @return certificate file.
     */
    public final File getFile() {
        return file;
    }

    /**
     * Retrieve the root node used to display this row.
     *
     * @return row node.
     */
    public final Node getNode() {
        return row;
    }

    /**
     * Display a dialog containing the certificate details.
     */
    private void showDetails() {
        // A new editor is created on each click, so repeated clicks open independent dialogs.
        AceEditor editor = AceEditorFactory.create(panel.context, panel.windowProvider.get());
        // The certificate is reloaded from the file each time, so it shows what is on disk now.
        editor.setText(GoogleTrustStore.loadCertificate(file).toString());
        VBox content = new VBox(10.0, new Label(UiStrings.translate("configuration.trusted_certs.discovery.certificate.details")
        ), editor.getNode());
        VBox.setVgrow(editor.getNode(), Priority.ALWAYS);
        DialogBuilder<Void> dialogBuilder = new DialogBuilder<Void>(
                FxThreads.findOwnerWindow(panel.createContent()), UiStrings.translate("configuration.trusted_certs.discovery.certificate.details")
                , content
        ).setMinSize(800, 600);
        DialogWrapper<Void, ?> dialog = dialogBuilder.build();
        dialog.show();
    }
}

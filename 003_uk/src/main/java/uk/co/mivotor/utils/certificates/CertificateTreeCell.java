/*
 * Shows each discovered certificate in a tree table row as its common name, a spacer and an add
 * button that passes the certificate to the discovery dialog's selection callback. The cell
 * rebuilds its graphic on every updateItem call, so a reused cell never keeps an old button.
 */
package uk.co.mivotor.utils.certificates;

import java.security.cert.X509Certificate;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TreeTableCell;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.certs.CertificateChainFetcher;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.settings2.CertificateDiscoveryDialog;

/** A {@link TreeTableCell} for rendering a discovered certificate. */
public final class CertificateTreeCell extends TreeTableCell<X509Certificate, X509Certificate> {

    /** Discovery panel owning this cell. */
    private CertificateDiscoveryDialog discovery;

    public CertificateTreeCell(CertificateDiscoveryDialog discovery) {
        this.discovery = discovery;
    }

    @Override
    protected final void updateItem(X509Certificate item, boolean empty) {
        super.updateItem(item, empty);
        // Text is cleared because the name is shown by the label inside the graphic instead.
        setText(null);
        if (!isEmpty()) {
            var certificateName = CertificateChainFetcher.getCommonName(item);
            // With three certificates, the first one's button is disabled and the other two are
            // enabled; with one certificate it stays enabled. Any item equal to the first
            // certificate is disabled too.
            var addBtn = new ButtonBuilder()
                    .text(UiStrings.translate("button.add"))
                    .id(JavaFxIds.fromUserFacingString(certificateName))
                    .graphic(FontAwesome.Glyph.PLUS)
                    .eventHandler(() -> discovery.onCertificateSelected.accept(item))
                    .tooltip(UiStrings.translate("configuration.trusted_certs.add_button.tooltip"))

                    // Disabled when nothing was discovered, or for the first certificate of a longer chain.
                    .disabled(discovery.certificates.isEmpty()
                            || (discovery.certificates.size() > 1
                            && discovery.certificates.getFirst().equals(item))).build();
            HBox graphic = new HBox(10.0, new Label(certificateName), Spacers.hgrowSpacer(Priority.ALWAYS), addBtn);
            graphic.setAlignment(Pos.CENTER_LEFT);
            setGraphic(graphic);
        } else {
            // Empty rows drop the graphic, so a recycled cell shows nothing.
            setGraphic(null);
        }
    }
}

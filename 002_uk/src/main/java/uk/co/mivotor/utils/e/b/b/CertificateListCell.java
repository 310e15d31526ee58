/*
 * Renders a non-empty row only as the graphic its CertificateRow's getNode() supplies, with no
 * text. Empty cells get a null graphic, so reused cells show nothing left over.
 */
package uk.co.mivotor.utils.e.b.b;

import uk.co.mivotor.utils.certificates.CertificateRow;
import javafx.scene.control.ListCell;

public final class CertificateListCell extends ListCell<CertificateRow> {

    @Override
    protected final void updateItem(CertificateRow certificate, boolean empty) {
        super.updateItem(certificate, empty);


        this.setText(null);

        if (!this.isEmpty()) {
            this.setGraphic(certificate.getNode());
        } else {
            this.setGraphic(null);
        }

    }
}

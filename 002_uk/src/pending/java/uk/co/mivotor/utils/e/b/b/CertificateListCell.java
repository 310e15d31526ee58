package uk.co.mivotor.utils.e.b.b;

import javafx.scene.control.ListCell;

/**
 * Shows each certificate through the node it supplies instead of plain text.
 */
public final class CertificateListCell extends ListCell<id2017611188> {

    @Override
    protected final void updateItem(id2017611188 certificate, boolean empty) {
        super.updateItem(certificate, empty);


        // Text is always cleared because the row content lives entirely in the graphic.
        this.setText(null);

        // Empty rows are reused, so the old graphic must be dropped or it would stay on screen.
        if (!this.isEmpty()) {
            this.setGraphic(certificate.id142006137());
        } else {
            this.setGraphic(null);
        }

    }
}

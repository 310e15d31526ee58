/*
 * Shows each certificate list row as the node the item supplies, with no text.
 */
package uk.co.mivotor.utils.f.b.b;

import java.util.Objects;

import javafx.scene.control.ListCell;

public final class ItemListCell extends ListCell<CertificateItem> {

  public ItemListCell(TrustedCertsConfig owner) {
    Objects.requireNonNull(owner);
  }

  private void refresh(CertificateItem item, boolean empty) {
    super.updateItem(item, empty);
    setText(null);
    // This is checked after super.updateItem stores the empty flag, so item is only dereferenced
    // on filled rows.
    if (!isEmpty()) {
      setGraphic(item.getNode());
    } else {
      setGraphic(null);
    }
  }

  @Override
  protected final void updateItem(CertificateItem item, boolean empty) {
    refresh(item, empty);
  }
}

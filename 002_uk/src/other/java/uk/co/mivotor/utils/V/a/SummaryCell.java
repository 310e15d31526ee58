/*
 * Button cell that ignores its item and always shows its owner's summary text, such as "Title
 * (3/5)".
 */
package uk.co.mivotor.utils.V.a;

import javafx.scene.control.ListCell;

final class SummaryCell<T> extends ListCell<T>
{
  private MultiSelectComboBox owner;

  SummaryCell(MultiSelectComboBox owner)
  {
    this.owner = owner;
  }

  @Override
  protected final void updateItem(T item, boolean b)
  {
    setText(owner.buttonText());
  }
}

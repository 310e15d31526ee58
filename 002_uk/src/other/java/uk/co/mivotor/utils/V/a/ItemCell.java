/*
 * A list cell that renders an item as two stacked labels, a plain primary line and a small italic
 * secondary line, each filled from a caller-supplied text function. The cell's width follows the
 * list view's width and wrapping is off, so long text is cut off rather than spreading. The
 * graphic is built once on first use and then only its label texts change as the cell is reused
 * for other items.
 */
package uk.co.mivotor.utils.V.a;

import java.util.function.Function;
import java.util.regex.Pattern;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.RegExUtils;

/**
 * A cell showing item on list with two levels of text (2 x label)
 * First line is normal, second line is small italic text
 * Both label have cropped text (..)
 */
public class ItemCell<T> extends ListCell<T>
{
  /**
   * \R matches any line break, so a Windows \r\n is replaced as one unit by a single space.
   */
  private static final Pattern NEWLINE = Pattern.compile("\\R");

  private static final Pattern SPACES = Pattern.compile(" +");

  private final Label nameLabel;

  private final Label detailLabel;

  private final Function<T, String> primaryText;

  private final Function<T, String> secondaryText;

  public ItemCell(Function<T, String> primaryText,
                  Function<T, String> secondaryText,
                  ListView<T> listView)
  {
    nameLabel = new Label();
    detailLabel = new Label();

    setPrefHeight(40);
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;

    nameLabel.setWrapText(false);
    detailLabel.setWrapText(false);
    // Binding to the list's width minus 4 keeps the cell a little narrower than the list, so it
    // does not widen past it and labels crop.
    prefWidthProperty().bind(listView.widthProperty().subtract(4));
    detailLabel.setStyle("-fx-font-style: italic; -fx-font-size: 10px;");
  }

  @Override
  protected final void updateItem(T item, boolean empty)
  {
    super.updateItem(item, empty);

    if (empty || item == null)
    {
      // Reused cells must drop old content, or an empty row would still show the previous item's
      // labels.
      setText(null);
      setGraphic(null);
    } else
    {
      // For example, "a\r\n  b" becomes "a   b" after the newline pass, then "a b" after the
      // spaces pass.
      nameLabel.setText(primaryText.apply(item));
      // collapse line breaks and repeated spaces into single spaces
      detailLabel.setText(RegExUtils.replaceAll(RegExUtils.replaceAll(secondaryText.apply(item), NEWLINE, " "),
        SPACES, " "));

      // The VBox is created only once per cell; later updates just reset the label texts.
      if (getGraphic() == null)
      {
        setGraphic(createContent());
      }
    }
  }

  /**
   * Overridable; the default puts the name label, a node from another factory call, and the detail
   * label in a VBox.
   */
  protected Node createContent()
  {
    VBox box = new VBox();
    box.setFillWidth(true);
    box.getChildren().addAll(nameLabel, uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(), detailLabel);

    return box;
  }
}

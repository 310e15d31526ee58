/*
 * Renders the name column of the crawl tree table. Rows whose CrawlItem reports isFolder() show
 * the key's name with no icon. Other rows show their label with a child count, such as "Site (3)",
 * plus a folder glyph that is open when the row is expanded. Two listeners keep this current: one
 * recolours the glyph when the row's selection changes, and the other refreshes the count when the
 * tree item's children change. Because cells are reused across rows, updateItem detaches the
 * selection listener and reattaches it on each call.
 */
package uk.co.mivotor.ui.crawls;

import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.paint.Color;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.ui.ColourConverter;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;

final class FolderCell extends TreeTableCell<CrawlItem, String> {
  /**
   * Light blue for the glyph on unselected rows; selected rows use white instead.
   */
  private static final Color FOLDER_COLOR = Color.color(0.45, 0.68, 0.85);

  /**
   * Fires on the row's selection changes and does nothing while the cell holds no item.
   */
  private ChangeListener<Boolean> selectionListener =
      (observable, oldValue, newValue) -> {
        if (getItem() != null) {
          updateIconColour();
        }
      };

  /**
   * Reacts to additions and removals in the current tree item's child list by recomputing the
   * count in the label.
   */
  private ListChangeListener<TreeItem<CrawlItem>> childrenListener =
      change -> {
        if (getTableRow().getTreeItem() != null
            && !getTableRow().getTreeItem().getValue().isFolder()) {
          updateText();
        }
      };

  private void updateText() {
    TreeItem<CrawlItem> treeItem = getTableRow().getTreeItem();
    setText(treeItem.getValue().getLabel() + " (" + treeItem.getChildren().size() + ")");
  }

  private void updateIconColour() {
    Glyph graphic = (Glyph) getGraphic();
    if (!getTableRow().isSelected()) {
      ColourConverter.setColour(graphic, FOLDER_COLOR);
    } else {
      ColourConverter.setColour(graphic, Color.WHITE);
    }
  }

  @Override
  protected final void updateItem(String item, boolean empty) {
    super.updateItem(item, empty);

    TreeItem<CrawlItem> treeItem = getTableRow().getTreeItem();

    // Removed first so a reused cell stops reacting to the previous row's selection. It is added
    // back below only for rows that show the glyph.
    getTableRow().selectedProperty().removeListener(selectionListener);

    if (!empty && item != null && treeItem != null) {
      if (treeItem.getValue().isFolder()) {
        setText(treeItem.getValue().getKey().getName());
        setGraphic(null);
      } else {
        updateText();
        final Glyph glyph;
        if (treeItem.isExpanded()) {
          glyph = FontAwesomeGlyphs.glyph(FontAwesome.Glyph.FOLDER_OPEN);
          ColourConverter.setColour(glyph, FOLDER_COLOR);
        } else {
          glyph = FontAwesomeGlyphs.glyph(FontAwesome.Glyph.FOLDER);
          ColourConverter.setColour(glyph, FOLDER_COLOR);
        }
        setGraphic(glyph);
        // Overrides the colour just set when the row is already selected.
        updateIconColour();

        getTableRow().selectedProperty().addListener(selectionListener);
        // Removing before adding keeps one registration when updateItem runs again for the same
        // tree item.
        treeItem.getChildren().removeListener(childrenListener);
        treeItem.getChildren().addListener(childrenListener);
      }
    } else {
      setText(null);
      setGraphic(null);
    }
  }
}

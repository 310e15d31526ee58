/*
 * Draws the name column of the project tree. Crawl rows show the key's id1986286646() text with no
 * icon. Folder rows show "name (child count)" beside a folder or open-folder glyph, tinted
 * ICON_COLOR and switched to white while the row is selected. Each updateItem for a folder row
 * reattaches two listeners: one on the row's selected state to recolor the glyph, and one on the
 * tree item's children to keep the count current.
 */
package uk.co.mivotor.ui.a;

import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.paint.Color;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

final class ProjectNameCell
  extends TreeTableCell<ProjectItem, String>
{
  private static final Color ICON_COLOR = Color.color(0.45D, 0.68D, 0.85D);
  private ChangeListener<Boolean> selectionListener;
  private ListChangeListener<TreeItem<ProjectItem>> childrenListener;
  
  ProjectNameCell() {
	  // Runs whenever the row's selection flips; it is skipped for empty cells, whose graphic
	  // updateItem has cleared.
	  selectionListener = (observable, wasSelected, isSelected) -> {
	        if (getItem() != null) {
	          updateGlyphColor();
	        }
	      };
	      // Only folder rows show a count, so child changes on crawl rows are ignored.
	      childrenListener = lChangesListener -> {
	    	  if ((getTableRow().getTreeItem() != null) && (!((ProjectItem)getTableRow().getTreeItem().getValue()).hasResult())) {
	    	        updateCountText();
	    	      }
	      };
  }
  private void updateCountText() {
	TreeItem<ProjectItem> treeitem = getTableRow().getTreeItem();
	// A folder "Clients" with three children shows "Clients (3)".
	setText(((ProjectItem)treeitem.getValue()).getName() + " (" + treeitem.getChildren().size() + ")");
	}
private void updateGlyphColor() {
	// Expects the graphic to be a Glyph, which holds for folder rows because updateItem sets one
	// before attaching the selection listener.
	Glyph glyph = (Glyph)getGraphic();
	if (!(getTableRow().isSelected())) {
		uk.co.mivotor.utils.V.id142006137.id1986286646(glyph, ICON_COLOR);
		}
	else {
	uk.co.mivotor.utils.V.id142006137.id1986286646(glyph, Color.WHITE);
	}
}
@Override
protected final void updateItem(String item, boolean empty)
  {
    super.updateItem(item, empty);
    TreeItem<ProjectItem> treeitem = getTableRow().getTreeItem();
    // Removed up front so a reused cell does not keep a listener from a previous item. It is
    // re-added below only for folder rows, which also prevents a second registration.
    getTableRow().selectedProperty().removeListener(selectionListener);
    if ((empty) || (item == null) || (treeitem == null))
    {
      setText(null);
      setGraphic(null);
      return;
    }
    // Crawl rows return early, so no listeners are attached for them.
    if (((ProjectItem)treeitem.getValue()).hasResult())
    {
      setText(((ProjectItem)treeitem.getValue()).getResult().id1986286646());
      setGraphic(null);
      return;
    }
    updateCountText();
    Glyph icon;
    // The icon reflects the expanded state at render time and changes only when updateItem runs
    // again.
    if (treeitem.isExpanded())
    {
    	Glyph openfolder;
      icon = openfolder = uk.co.mivotor.utils.V.e.id.id1986286646(FontAwesome.Glyph.FOLDER_OPEN);
      uk.co.mivotor.utils.V.id142006137.id1986286646(openfolder, ICON_COLOR);
    }
    else
    {
    	Glyph folder;
    	icon = folder = uk.co.mivotor.utils.V.e.id.id1986286646(FontAwesome.Glyph.FOLDER);
    	uk.co.mivotor.utils.V.id142006137.id1986286646(folder, ICON_COLOR);
    }
    setGraphic(icon);
    // Applies the selection color at once, because the listener only reacts to later changes.
    updateGlyphColor();
    getTableRow().selectedProperty().addListener(selectionListener);
    // Removing before adding keeps at most one registration of this listener on this item's
    // children list.
    treeitem.getChildren().removeListener(childrenListener);
    treeitem.getChildren().addListener(childrenListener);
  }
}

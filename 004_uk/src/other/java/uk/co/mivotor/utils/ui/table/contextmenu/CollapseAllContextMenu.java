/*
 * Tree-view item with a translated collapse-all label and a minus icon and no sub-items;
 * everything it does comes from the caller-supplied handler.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public class CollapseAllContextMenu extends ContextMenuItem{
    public CollapseAllContextMenu(EventHandler<ActionEvent> handler){
        super(UtilsKeys.contextMenuTreeViewCollapseAll(), handler, null,  FontAwesome.Glyph.MINUS_SQUARE_ALT);
    }
}

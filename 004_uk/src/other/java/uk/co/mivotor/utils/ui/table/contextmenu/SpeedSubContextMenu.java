/*
 * Submenu with the translated speed label and a tachometer icon, holding a single
 * PageSpeedInsights item. Its handler is null; a non-null sub-item list makes TableContextMenu
 * render it as a nested menu.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public class SpeedSubContextMenu extends ContextMenuItem {
  public SpeedSubContextMenu(String url) {
    super(
        UtilsKeys.urlContextMenuSpeed(),
        null,
        List.of(new PageSpeedInsightsContextMenuItem(url)),
        FontAwesome.Glyph.TACHOMETER);
  }
}

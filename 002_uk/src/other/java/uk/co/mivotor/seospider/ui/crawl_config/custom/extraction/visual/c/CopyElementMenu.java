/*
 * A context menu with one translated copy entry that puts the given element string on the
 * clipboard.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.c;

import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.utils.utils.ClipboardUtils.copy;

import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;

public final class CopyElementMenu extends ContextMenu {

  public CopyElementMenu(String element) {
    super();

    MenuItem copyItem = new MenuItem(translate(
        "configuration.custom.extraction.visual.htmlviewer.context.copyelement"
    ));

    // The element string is captured when the menu is built, so this menu always copies the string
    // it was created with.
    copyItem.setOnAction(actionEvent -> copy(element));

    getItems().add(copyItem);
  }
}

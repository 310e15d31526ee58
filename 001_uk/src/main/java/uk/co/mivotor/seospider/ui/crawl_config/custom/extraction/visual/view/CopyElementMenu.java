/*
 * A context menu with one translated item that copies the element path captured at construction to
 * the clipboard when chosen, so each path needs its own menu instance.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view;

import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.ClipboardUtils;

public final class CopyElementMenu extends ContextMenu {

    public CopyElementMenu(final String elementPath) {
        super();

        final var menuItem = new MenuItem(Messages.translate("configuration.custom.extraction.visual.htmlviewer.context.copyelement"));
        menuItem.setOnAction(event -> ClipboardUtils.copyToClipboard(elementPath));

        getItems().add(menuItem);

    }
}

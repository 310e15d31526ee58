/*
 * Supplies the right-click menu for a table of Google accounts. A single row gets delete, rename
 * and connect entries, each forwarding that row's account item to a handler given at construction;
 * delete also passes the table. A menu built for several rows at once is empty.
 */
package uk.co.mivotor.seospider.ui.crawl_config.google;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.control.TableView;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.V.table.CellSelectionHandler;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuFactory;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.Copyable;

public final class GoogleAccountActions implements ContextMenuFactory {

    private final TableView<GoogleAccountItem> table;
    /**
     * Receives the table along with the account being deleted.
     */
    private final BiConsumer<GoogleAccountItem, TableView<GoogleAccountItem>> deleteHandler;
    private final Consumer<GoogleAccountItem> renameHandler;
    private final Consumer<GoogleAccountItem> connectHandler;

    GoogleAccountActions(TableView<GoogleAccountItem> table, BiConsumer<GoogleAccountItem, TableView<GoogleAccountItem>> deleteHandler, Consumer<GoogleAccountItem> renameHandler,
                         Consumer<GoogleAccountItem> connectHandler) {
        this.table = table;
        this.deleteHandler = deleteHandler;
        this.renameHandler = renameHandler;
        this.connectHandler = connectHandler;
    }

    @Override
    public final List buildMenus(List tableRows, Copyable copyable, CellSelectionHandler cellSelectionHandler, Supplier screenPosition, VoidCallback refresh) {
        // Multi-row selections get no entries.
        return Collections.emptyList();
    }

    @Override
    public final List buildMenu(Object tableRow, Copyable copyable, CellSelectionHandler cellSelectionHandler, Supplier screenPosition, VoidCallback refresh) {
        // The row is cast without a check, so this factory fits only tables whose rows are
        // GoogleAccountItem.
        GoogleAccountItem account = (GoogleAccountItem) tableRow;
        List list;
        (list = new ArrayList<>()).add(new ContextMenuItem(uk.co.mivotor.utils.messages.Messages.get("button.delete"), (e) -> this.deleteHandler.accept(account, this.table), null, FontAwesome.Glyph.TRASH));
        list.add(new ContextMenuItem(Messages.get("google.useraccount.button.rename"), (e) -> this.renameHandler.accept(account), null, FontAwesome.Glyph.PENCIL));
        list.add(new ContextMenuItem(Messages.get("google.useraccount.button.connect"), (e) -> this.connectHandler.accept(account), null, FontAwesome.Glyph.PLUG));
        return list;
    }
}

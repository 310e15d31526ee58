package uk.co.mivotor.seospider.ui.crawl_config.google;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.control.TableView;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.Copyable;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.GoogleAccountItem;

/**
 * Right-click menu for the accounts table, with delete, rename and connect acting on the clicked
 * row.
 */
public final class GoogleAccountActions implements ContextMenuItemsFactory {

    private final TableView<GoogleAccountItem> table;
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

    /**
     * Multi-row selection gets no menu, so these actions only work on a single row.
     */
    @Override
    public final List createItems(List tableRows, Copyable copyable, TableSelection cellSelectionHandler, Supplier screenPosition, VoidCallback refresh) {
        return Collections.emptyList();
    }

    @Override
    public final List createItems(Object tableRow, Copyable copyable, TableSelection cellSelectionHandler, Supplier screenPosition, VoidCallback refresh) {
        // The row is cast without a check, so this factory must only be attached to a table of
        // GoogleAccountItem rows.
        GoogleAccountItem account = (GoogleAccountItem) tableRow;
        List list;
        (list = new ArrayList<>()).add(new ContextMenuItem(uk.co.mivotor.utils.messages.Messages.translate("button.delete"), (e) -> this.deleteHandler.accept(account, this.table), null, FontAwesome.Glyph.TRASH));
        list.add(new ContextMenuItem(Messages.translate("google.useraccount.button.rename"), (e) -> this.renameHandler.accept(account), null, FontAwesome.Glyph.PENCIL));
        list.add(new ContextMenuItem(Messages.translate("google.useraccount.button.connect"), (e) -> this.connectHandler.accept(account), null, FontAwesome.Glyph.PLUG));
        return list;
    }
}

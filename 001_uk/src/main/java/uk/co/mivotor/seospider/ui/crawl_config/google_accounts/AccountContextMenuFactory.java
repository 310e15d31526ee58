/*
 * Builds the right-click menu for one Google account row. The menu has three entries, delete,
 * rename and connect. Each entry logs an analytics event under its own label and then hands the
 * clicked account to a callback supplied by the owner of the table. The factory keeps no state
 * beyond the table and the three callbacks, so one instance can serve every row.
 */
package uk.co.mivotor.seospider.ui.crawl_config.google_accounts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.control.TableView;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;

/**
 * Context menu factory which shows account specific actions.
 */
public final class AccountContextMenuFactory implements ContextMenuItemsFactory {

    /**
     * One tracker is shared by all instances; the event names sent to it are "Delete", "Rename"
     * and "Connect".
     */
    private static final AnalyticsTracker LOG = new AnalyticsTracker("Google Existing Accounts Context Menu");

    private final TableView<GoogleAccountItem> accountsTable;

    /**
     * Delete is the only callback that also receives the table.
     */
    private final BiConsumer<GoogleAccountItem, TableView<GoogleAccountItem>> onDelete;

    private final Consumer<GoogleAccountItem> onRename;

    private final Consumer<GoogleAccountItem> onConnect;

    AccountContextMenuFactory(TableView<GoogleAccountItem> accountsTable,
                              BiConsumer<GoogleAccountItem, TableView<GoogleAccountItem>> onDelete,
                              Consumer<GoogleAccountItem> onRename,
                              Consumer<GoogleAccountItem> onConnect) {
        this.accountsTable = accountsTable;
        this.onDelete = onDelete;
        this.onRename = onRename;
        this.onConnect = onConnect;
    }


    /**
     * The list overload offers no entries, so actions exist only through the single-object
     * overload.
     */
    @Override
    public final List createItems(List list, CopyAction copyAction, TableSelection mSelection,
                                     Supplier supplier, Action action) {
        return Collections.emptyList();
    }

    @Override
    public final List createItems(Object o, CopyAction mCopyAction, TableSelection mSelection, Supplier supplier,
                                  Action action) {
        // The object must be a GoogleAccountItem; anything else fails here with a
        // ClassCastException before any entry is built.
        var item = (GoogleAccountItem) o;
        var result = new ArrayList<>();
        // Each handler closes over this item, so the callback gets the account that was clicked
        // when the menu was built, not a later selection.
        result.add(new ContextMenuItem(UiStrings.translate("button.delete"), evt -> {
            LOG.track("Delete");
            onDelete.accept(item, accountsTable);
        }, null, FontAwesome.Glyph.TRASH));
        result.add(new ContextMenuItem(Messages.translate("google.useraccount.button.rename"), evt -> {
            LOG.track("Rename");
            onRename.accept(item);
        }, null, FontAwesome.Glyph.PENCIL));
        result.add(new ContextMenuItem(Messages.translate("google.useraccount.button.connect"), evt -> {
            LOG.track("Connect");
            onConnect.accept(item);
        }, null, FontAwesome.Glyph.PLUG));
        return result;
    }
}

/*
 * Builds context menu entries for the crawls tree table, choosing them from the current selection
 * and routing each chosen action to the CrawlListController. Every item handler defers its work
 * with Platform.runLater, so the action runs on a later pass of the JavaFX application thread
 * rather than inside the menu event. Both createItems overloads first test the selection's rows
 * with isFolder and offer a different item set depending on the result. Lock, unlock, delete and
 * remove-from-project items then appear according to the controller's allTopLevel, allRemovable
 * and hasChildCrawls answers. Project names for the move submenu are read from the
 * ProjectPathStore each time a menu is built.
 */
package uk.co.mivotor.ui.crawls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import javafx.application.Platform;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.DbProjectPath;
import uk.co.mivotor.seospider.project.ProjectPathStore;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.selection.TreeTableSelectionModel;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.ui.table.contextmenu.ContextMenuSeparator;
import uk.co.mivotor.utils.ui.contextmenu.Copyable;
import uk.co.mivotor.utils.utils.ClipboardUtils;

public final class CrawlsContextMenu implements ContextMenuItemsFactory {
    /**
     * Queried on every createItems call, so each menu reflects the selection at the moment it is
     * built.
     */
    private TreeTableSelectionModel<CrawlTableNodeData> crawls;
    /**
     * Only used as the source of project names for the move-to-project submenu.
     */
    private final ProjectPathStore crawlManager;
    private final CrawlListController actions;
    /**
     * Supplies the title, icon and action of the first item in the single-value menu when the
     * selection includes a folder row.
     */
    private final CrawlAction menuFactory;

    CrawlsContextMenu(TreeTableSelectionModel<CrawlTableNodeData> crawls, CrawlAction menuFactory, CrawlListController actions, ProjectPathStore crawlManager) {
        this.crawls = crawls;
        this.actions = actions;
        this.crawlManager = crawlManager;
        this.menuFactory = menuFactory;
    }

    @Override
    public final List createItems(final List list, final Copyable copyable, final TableSelection cellHandler, final Supplier supplier, final VoidCallback callback) {
        List list1 = new ArrayList<>();
        // An empty selection makes allMatch true, so it takes this branch.
        final boolean allFolders = this.crawls.getSelectedItems2().stream().allMatch(CrawlTableNodeData::isFolder);
        if (allFolders) {
            list1 = new ArrayList<>(Arrays.asList(new ContextMenuItem[] { this.createMoveToProjectItem(), this.createMoveToNewProjectItem(), new ContextMenuSeparator(), this.createLockItem(), this.createUnlockItem() }));
            if (this.actions.allRemovable()) {
                list1.add(new ContextMenuSeparator());
                // Delete here goes through delete(), which logs the user action before calling
                // deleteSelected.
                list1.add(this.createDeleteItem());
            }
            if (this.actions.hasChildCrawls()) {
                list1.add(this.createRemoveFromProjectItem());
            }
            // The compare entry is added only when CrawlSelections.canCompare accepts the list
            // argument, and it follows its own separator.
            if (CrawlSelections.canCompare(list)) {
                list1.add(new ContextMenuSeparator());
                list1.add(new ContextMenuItem(Messages.translate("crawldiff.crawl_open_ui.button.compare"), event -> Platform.runLater(this::compare)));
            }
        }
        else {
            if (this.actions.allRemovable()) {
                // This delete item calls deleteSelected directly, without the user-event log that
                // createDeleteItem adds.
                list1.add(this.createDeleteProjectItem());
            }
            if (this.actions.allTopLevel()) {
                // The separator is added only after a delete item, so the menu never starts with a
                // separator.
                if (!list1.isEmpty()) {
                    list1.add(new ContextMenuSeparator());
                }
                list1.add(this.createLockItem());
                list1.add(this.createUnlockItem());
            }
        }
        return list1;
    }

    private ContextMenuItem createDeleteItem() {
        // Same label and icon as createDeleteProjectItem; the difference is that this one routes
        // through delete() and logs the action.
        return new ContextMenuItem(Messages.translate("dialog.crawls.contextmenu.delete"), event -> Platform.runLater(this::delete), null, Glyph.TRASH);
    }

    private ContextMenuItem createDeleteProjectItem() {
        return new ContextMenuItem(Messages.translate("dialog.crawls.contextmenu.delete"), event -> Platform.runLater(this.actions::deleteSelected), null, Glyph.TRASH);
    }

    private ContextMenuItem createLockItem() {
        return new ContextMenuItem(Messages.translate("dialog.crawls.contextmenu.lock"), event -> Platform.runLater(this.actions::lockSelected), null, Glyph.LOCK);
    }

    private ContextMenuItem createUnlockItem() {
        return new ContextMenuItem(Messages.translate("dialog.crawls.contextmenu.unlock"), event -> Platform.runLater(this.actions::unlockSelected), null, Glyph.UNLOCK);
    }

    private ContextMenuItem createMoveToProjectItem() {
        // The submenu entries are built together with the parent item; with no registered projects
        // the submenu is empty.
        return new ContextMenuItem(Messages.translate("dialog.crawls.contextmenu.movetoproject"), this.createExistingProjectItems());
    }

    private ContextMenuItem createMoveToNewProjectItem() {
        return new ContextMenuItem(Messages.translate("dialog.crawls.contextmenu.movetonewproject"), event -> Platform.runLater(this::moveToNewProject));
    }

    private ContextMenuItem createRemoveFromProjectItem() {
        return new ContextMenuItem(Messages.translate("dialog.crawls.contextmenu.removefromproject"), event -> Platform.runLater(this::removeFromProject));
    }

    // One submenu entry per existing project
    private List<ContextMenuItem> createExistingProjectItems() {
        // toList takes a snapshot of the store's names, and each entry captures its own name for
        // the handler.
        return crawlManager.getProjectPaths().stream().map(DbProjectPath::getName).map(props -> new ContextMenuItem(props, event -> Platform.runLater(() -> {
            UserEventLogger.logUserAction("Move to Project > existing project '%s'".formatted(props));
            this.actions.moveSelectedTo(props);
        }))).toList();
    }

    private void moveToNewProject() {
        // When the prompt returns no name, nothing is logged and nothing is moved.
        final Optional<String> promptNewProject = this.actions.promptNewProject();
        promptNewProject.ifPresent(props -> {
            UserEventLogger.logUserAction("Move to New Project > new project '%s'".formatted(props));
            this.actions.moveSelectedTo(props);
        });
    }

    private void rename() {
        UserEventLogger.logUserAction("Rename in Crawls dialog context menu");
        this.actions.renameSelected();
    }

    private void duplicate() {
        UserEventLogger.logUserAction("Duplicate in Crawls dialog context menu");
        this.actions.duplicateSelected();
    }

    private void delete() {
        UserEventLogger.logUserAction("Delete in Crawls dialog context menu");
        this.actions.deleteSelected();
    }

    private void export() {
        UserEventLogger.logUserAction("Export in Crawls dialog context menu");
        this.actions.exportSelected();
    }

    private void removeFromProject() {
        UserEventLogger.logUserAction("Remove from Project in Crawls dialog context menu");
        // Removal is expressed as a move to an empty project name through moveSelectedTo.
        this.actions.moveSelectedTo("");
    }

    private void compare() {
        // Unlike the other handlers, this one writes no user-event log.
        this.actions.compareSelected();
    }

    @Override
    public final List createItems(final Object value, final Copyable copyable, final TableSelection cellHandler, final Supplier supplier, final VoidCallback callback) {
        final CrawlTableNodeData crawlItem = (CrawlTableNodeData)value;
        // True when no project folder is part of the selection
        final boolean b = this.crawls.getSelectedItems2().stream().allMatch(crawlItem2 -> {
            if (crawlItem2.isFolder()) {
                return false;
            }
            else {
                return true;
            }
        });
        List list;
        if (b) {
            list = new ArrayList();
            // Rename in this branch calls renameCrawl on the controller directly rather than the
            // logging rename().
            list.add(new ContextMenuItem(Messages.translate("dialog.crawls.rename"), event -> Platform.runLater(this.actions::renameCrawl), null, Glyph.EDIT));
            if (this.actions.allRemovable()) {
                list.add(this.createDeleteProjectItem());
            }
            list.add(new ContextMenuSeparator());
            list.add(this.createLockItem());
            list.add(this.createUnlockItem());
        }
        else {
            final List list2 = list = new ArrayList();
            // The menuFactory item always comes first in this branch.
            list2.add(new ContextMenuItem(this.menuFactory.title(), event -> Platform.runLater(this.menuFactory::run), null, this.menuFactory.icon()));
            list.add(new ContextMenuItem(Messages.translate("dialog.crawls.rename"), event -> Platform.runLater(this::rename), null, Glyph.EDIT));
            list.add(new ContextMenuItem(Messages.translate("dialog.crawls.duplicate"), event -> Platform.runLater(this::duplicate), null, Glyph.COPY));
            // Rows whose key is in CRAWL_DIFF mode get no export item.
            final boolean b2 = crawlItem.getKey().getSpiderMode() == SpiderMode.CRAWL_DIFF;
            if (!b2) {
                list.add(new ContextMenuItem(Messages.translate("dialog.crawls.contextmenu.export"), event -> Platform.runLater(this::export), null, Glyph.SHARE_SQUARE));
            }
            // The directory name is captured while the menu is built, so the clipboard receives
            // the right-clicked row's value even if the selection changes before the click.
            final String instanceDirName = crawlItem.getKey().getInstanceDirName();
            list.add(new ContextMenuItem(Messages.translate("dialog.crawls.contextmenu.database_id_to_clipboard"), event -> Platform.runLater(() -> ClipboardUtils.copyToClipboard(instanceDirName)), null, Glyph.CLIPBOARD));
            list.add(new ContextMenuSeparator());
            list.add(this.createMoveToProjectItem());
            list.add(this.createMoveToNewProjectItem());
            // Lock and unlock are offered only when the controller reports that every selected
            // entry is top level.
            if (this.actions.allTopLevel()) {
                list.add(new ContextMenuSeparator());
                list.add(this.createLockItem());
                list.add(this.createUnlockItem());
            }
            if (this.actions.allRemovable()) {
                list.add(new ContextMenuSeparator());
                list.add(this.createDeleteItem());
            }
            // Remove-from-project sits directly after delete when both appear, with no separator
            // between them.
            if (this.actions.hasChildCrawls()) {
                list.add(this.createRemoveFromProjectItem());
            }
        }
        return list;
    }
}

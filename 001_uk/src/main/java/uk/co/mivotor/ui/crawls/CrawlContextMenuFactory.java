/*
 * Builds the right-click menu entries for a crawl tree table, choosing them from what is selected:
 * rows with a key are crawls, and rows without one are projects. Both createItems overloads read
 * the shared selection model, ask CrawlListController which operations currently apply, and return
 * fresh ContextMenuItem lists. Each clickable item records an analytics event and defers its work
 * with Platform.runLater, so the menu handler returns before the controller runs. Moves to a
 * project are offered as a submenu built from the names in ProjectPathStore at the time the menu
 * is created.
 */
package uk.co.mivotor.ui.crawls;

import static org.controlsfx.glyphfont.FontAwesome.Glyph.CLIPBOARD;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.COPY;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.EDIT;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.LOCK;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.PAUSE;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.PLAY;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.SHARE_SQUARE;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.TRASH;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.UNLOCK;
import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.utils.utils.ClipboardUtils.copyToClipboard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javafx.application.Platform;

import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.project.DbProjectPath;
import uk.co.mivotor.seospider.project.ProjectPathStore;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.selection.TreeTableSelectionModel;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuSeparator;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;

/**
 * Holds no state beyond the collaborators given at construction, so every call rebuilds its lists
 * from the current selection and the controller's answers.
 */
public final class CrawlContextMenuFactory implements ContextMenuItemsFactory {

    /**
     * One tracker serves all menu events; messages are passed as suppliers, or as fixed strings
     * for pause and resume.
     */
    private static final AnalyticsTracker $log = new AnalyticsTracker("Crawl Table Context Menu");

    /**
     * Source of the current selection, which both createItems calls and selectedNames read afresh
     * each time.
     */
    private TreeTableSelectionModel<CrawlTableNodeData> crawls;
    private final ProjectPathStore projects;
    private final CrawlListController actions;
    /**
     * Supplies the title, icon and run action of the first entry in the single-crawl menu.
     */
    private final CrawlAction owner;

    /**
     * The selection model is kept by reference, so later selection changes show up in the next
     * menu that is built.
     */
    CrawlContextMenuFactory(
            TreeTableSelectionModel<CrawlTableNodeData> crawls, CrawlAction owner,
            CrawlListController actions, ProjectPathStore projects
    ) {
        this.crawls = crawls;
        this.actions = actions;
        this.projects = projects;
        this.owner = owner;
    }

    @Override
    public List<ContextMenuItem> createItems(
            List fixedItems, CopyAction copyAction,
            TableSelection selection, Supplier allItems, Action hideAction
    ) {
        List<ContextMenuItem> additionalItems = new ArrayList<>();

        // allMatch is true on an empty selection, so no selection takes this crawl branch, while a
        // single project row among crawls sends the whole selection to the else branch.
        if (crawls.getSelectedItems2().stream().allMatch(CrawlTableNodeData::hasKey)) {
            // The items are copied into a new ArrayList because Arrays.asList is fixed-size and
            // the steps below append to it.
            additionalItems = new ArrayList<>(Arrays.asList(
                    moveToProject(), moveToNewProject(), new ContextMenuSeparator(),
                    lockItem(), unlockItem()
            ));

            // The separator is added together with the delete item, so no trailing divider appears
            // when deletion is not allowed.
            if (actions.allRemovable()) {
                additionalItems.add(new ContextMenuSeparator());
                additionalItems.add(deleteItem());
            }

            // Remove-from-project has no separator of its own, so it follows delete directly, or
            // the unlock item when delete is absent.
            if (actions.hasChildCrawls()) {
                additionalItems.add(removeFromProject());
            }

            // A compare item is added only when CrawlSelections accepts the fixed items.
            if (CrawlSelections.canCompare(fixedItems)) {
                additionalItems.add(new ContextMenuSeparator());
                additionalItems.add(new ContextMenuItem(translate("crawldiff.crawl_open_ui.button.compare"), (ae) -> {
                    $log.track(() -> "Select to compare: " + selectedNames());
                    Platform.runLater(this::doCompare);
                }));
            }
        } else {
            // For a mixed or project-only selection the list starts empty, so when neither check
            // passes the menu gets no extra items.
            if (actions.allRemovable()) {
                additionalItems.add(deleteProject());
            }

            if (actions.allTopLevel()) {
                // The separator is needed only when delete was added above; without this check the
                // menu would open with a divider.
                if (!additionalItems.isEmpty()) {
                    additionalItems.add(new ContextMenuSeparator());
                }

                additionalItems.add(lockItem());
                additionalItems.add(unlockItem());
            }
        }

        return additionalItems;
    }

    /**
     * Builds the single-row menu for the clicked item, but the branch is still chosen from the
     * whole selection rather than from this row alone.
     */
    @Override
    public List<ContextMenuItem> createItems(
            Object item, CopyAction copyAction,
            TableSelection selection, Supplier allItems, Action hideAction
    ) {
        // The cast expects the table to pass its own node objects; any other type throws
        // ClassCastException.
        CrawlTableNodeData node = (CrawlTableNodeData) item;
        List<ContextMenuItem> additionalItems;

        // noneMatch is true on an empty selection, so that case gets the project menu, and one
        // selected crawl is enough to get the crawl menu.
        if (crawls.getSelectedItems2().stream().noneMatch(CrawlTableNodeData::hasKey)) {
            additionalItems = new ArrayList<>();
            additionalItems.add(new ContextMenuItem(
                    translate("dialog.crawls.rename"),
                    (ae) -> {
                        $log.track(() -> "Rename selected project: " + selectedNames());
                        Platform.runLater(actions::renameCrawl);
                    },
                    null,
                    EDIT
            ));

            if (actions.allRemovable()) {
                additionalItems.add(deleteProject());
            }

            // Lock and unlock are offered unconditionally for projects, whereas the crawl menu
            // requires a top-level selection for them.
            additionalItems.add(new ContextMenuSeparator());
            additionalItems.add(lockItem());
            additionalItems.add(unlockItem());
        } else {
            additionalItems = new ArrayList<>();
            // The first entry takes its label, icon and action from the CrawlAction owner, and the
            // new-window entry below reuses the same icon.
            additionalItems.add(new ContextMenuItem(
                    owner.title(),
                    (ae) -> {
                        $log.track(() -> "Select/open selected crawl: " + node.getNodeName());
                        Platform.runLater(owner::run);
                    },
                    null,
                    owner.icon()
            ));
            additionalItems.add(new ContextMenuItem(
                    translate("dialog.crawls.contextmenu.open_new"),
                    (ae) -> {
                        $log.track(() -> "Open selected crawl in new window: " + node.getNodeName());
                        Platform.runLater(actions::openInNewWindow);
                    },
                    null,
                    owner.icon()
            ));
            additionalItems.add(new ContextMenuItem(
                    translate("dialog.crawls.rename"),
                    (ae) -> {
                        $log.track(() -> "Rename selected crawl: " + node.getNodeName());
                        Platform.runLater(actions::closeCrawl);
                    },
                    null,
                    EDIT
            ));
            additionalItems.add(new ContextMenuItem(
                    translate("dialog.crawls.duplicate"),
                    (ae) -> {
                        $log.track(() -> "Duplicate selected crawl: " + node.getNodeName());
                        Platform.runLater(actions::duplicateCrawl);
                    },
                    null,
                    COPY
            ));

            // Export is left out for crawl-diff sessions; this is checked on the clicked node's
            // key, not on the whole selection.
            if (node.getKey().getSpiderMode() != SpiderMode.CRAWL_DIFF) {
                additionalItems.add(new ContextMenuItem(
                        translate("dialog.crawls.contextmenu.export"),
                        (ae) -> {
                            $log.track(() -> "Export selected crawl: " + node.getNodeName());
                            Platform.runLater(actions::exportCrawl);
                        },
                        null,
                        SHARE_SQUARE
                ));
            }

            // The directory name is read once while the menu is built, so the copied text belongs
            // to the clicked node even if the selection changes before the click.
            var name = node.getKey().getInstanceDirName();
            additionalItems.add(new ContextMenuItem(
                    translate("dialog.crawls.contextmenu.database_id_to_clipboard"),
                    (ae) -> {
                        $log.track(() -> "Copy selected crawl DB ID to clipboard: " + node.getNodeName() + " (" + name + ")");
                        Platform.runLater(() -> copyToClipboard(name));
                    },
                    null,
                    CLIPBOARD
            ));

            // Pause takes precedence: a crawl reported as running never also gets resume, and a
            // crawl that is neither gets no separator and no state item.
            if (actions.isSelectedRunning()) {
                additionalItems.add(new ContextMenuSeparator());
                additionalItems.add(new ContextMenuItem(
                        translate("dialog.crawls.contextmenu.pause"),
                        (ae) -> {
                            $log.track("Pause selected crawl");
                            Platform.runLater(actions::pauseCrawl);
                        },
                        null,
                        PAUSE
                ));
            } else if (actions.isSelectedResumable()) {
                additionalItems.add(new ContextMenuSeparator());
                additionalItems.add(new ContextMenuItem(
                        translate("dialog.crawls.contextmenu.resume"),
                        (ae) -> {
                            $log.track("Resume selected crawl");
                            Platform.runLater(actions::resumeCrawl);
                        },
                        null,
                        PLAY
                ));
            }

            // Move entries appear in every crawl menu, and the target submenu lists the project
            // names stored at this moment.
            additionalItems.add(new ContextMenuSeparator());
            additionalItems.add(moveToProject());
            additionalItems.add(moveToNewProject());

            // From here the order is lock/unlock, then delete, then remove-from-project, and each
            // block is gated by its own controller check.
            if (actions.allTopLevel()) {
                additionalItems.add(new ContextMenuSeparator());
                additionalItems.add(lockItem());
                additionalItems.add(unlockItem());
            }

            if (actions.allRemovable()) {
                additionalItems.add(new ContextMenuSeparator());
                additionalItems.add(deleteItem());
            }

            if (actions.hasChildCrawls()) {
                additionalItems.add(removeFromProject());
            }
        }

        return additionalItems;
    }

    /**
     * Uses the same label and icon as deleteProject, and both call deleteSelected; only the
     * tracked message differs.
     */
    private ContextMenuItem deleteItem() {
        return new ContextMenuItem(
                translate("dialog.crawls.contextmenu.delete"),
                (ae) -> {
                    $log.track(() -> "Delete selected crawl(s): " + selectedNames());
                    Platform.runLater(actions::deleteSelected);
                },
                null,
                TRASH
        );
    }

    private ContextMenuItem deleteProject() {
        return new ContextMenuItem(
                translate("dialog.crawls.contextmenu.delete"),
                (ae) -> {
                    $log.track(() -> "Delete selected project(s): " + selectedNames());
                    Platform.runLater(actions::deleteSelected);
                },
                null,
                TRASH
        );
    }

    /**
     * Tracks the names of all selected rows before scheduling the controller call.
     */
    private ContextMenuItem lockItem() {
        return new ContextMenuItem(
                translate("dialog.crawls.contextmenu.lock"),
                (ae) -> {
                    $log.track(() -> "Lock selected item(s): " + selectedNames());
                    Platform.runLater(actions::selectAll);
                },
                null,
                LOCK
        );
    }

    private ContextMenuItem unlockItem() {
        return new ContextMenuItem(
                translate("dialog.crawls.contextmenu.unlock"),
                (ae) -> {
                    $log.track(() -> "Unlock selected item(s): " + selectedNames());
                    Platform.runLater(actions::deselectAll);
                },
                null,
                UNLOCK
        );
    }

    /**
     * This is a submenu, not a command: its children come from projectMenuItems, so the project
     * list is read each time this item is built.
     */
    private ContextMenuItem moveToProject() {
        return new ContextMenuItem(translate("dialog.crawls.contextmenu.movetoproject"), projectMenuItems());
    }

    private ContextMenuItem moveToNewProject() {
        return new ContextMenuItem(
                translate("dialog.crawls.contextmenu.movetonewproject"),
                (ae) -> {
                    $log.track(() -> "Move selected crawl(s) to new project: " + selectedNames());
                    Platform.runLater(this::doMoveToNewProject);
                }
        );
    }

    private ContextMenuItem removeFromProject() {
        return new ContextMenuItem(
                translate("dialog.crawls.contextmenu.removefromproject"),
                (ae) -> {
                    $log.track(() -> "Remove selected crawl(s) from project: " + selectedNames());
                    Platform.runLater(this::doRemoveFromProject);
                }
        );
    }

    /**
     * Maps each stored project path to its name and makes one item per name; Stream.toList()
     * returns an unmodifiable list, and with no stored projects the submenu is empty.
     */
    private List<ContextMenuItem> projectMenuItems() {
        return projects.getProjectPaths().stream()
                .map(DbProjectPath::getName)
                .map(
                        path -> new ContextMenuItem(path, (ae) -> Platform.runLater(() -> {
                            // Tracking runs inside the deferred task here, so selectedNames
                            // reflects the selection when the task runs, not at click time.
                            $log.track(() -> "Move selected item(s) [" + selectedNames() + "] to project: " + path);
                            actions.moveSelectedTo(path);
                        }))
                ).toList();
    }

    /**
     * Joins node names in selection order with a comma and a space, so nodes named A and B give
     * "A, B".
     */
    private String selectedNames() {
        return crawls.getSelectedItems2().stream()
                .map(CrawlTableNodeData::getNodeName)
                .collect(Collectors.joining(", "));
    }

    /**
     * An empty Optional from the prompt leaves the selection where it is; a present name goes to
     * moveSelectedTo, the same call the project submenu uses.
     */
    private void doMoveToNewProject() {
        actions.promptNewProject().ifPresent(actions::moveSelectedTo);
    }

    // an empty project name takes the crawls out of their project
    private void doRemoveFromProject() {
        actions.moveSelectedTo("");
    }

    /**
     * Reached through Platform.runLater from the compare item, after the selected names have been
     * tracked.
     */
    private void doCompare() {
        actions.compareSelected();
    }
}

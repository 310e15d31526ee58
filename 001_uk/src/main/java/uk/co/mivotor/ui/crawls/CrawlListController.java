package uk.co.mivotor.ui.crawls;

import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TreeItem;

import lombok.Lombok;
import lombok.SneakyThrows;

import org.apache.commons.cli.Option;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.MainWindowController;
import uk.co.mivotor.seospider.SpiderApplicationRestarter;
import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ControlChannel;
import uk.co.mivotor.seospider.project.CrawlStatus;
import uk.co.mivotor.seospider.project.InstanceKeyException;
import uk.co.mivotor.seospider.project.Outcome;
import uk.co.mivotor.seospider.project.Phase;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.project.StartupArguments;
import uk.co.mivotor.seospider.scheduler.HeadlessLauncher;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.dialog.input.InputDialogBuilder;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.ui.customisabletabs.StageShowingWaiter;

/**
 * Controller for the crawl list: creating, renaming, moving and deleting projects, comparing crawls,
 * and pausing or resuming them.
 */
public class CrawlListController extends CrawlProjectActions {
    /**
     * Log4J2 logger
     */
    private static final Logger logger = LogManager.getLogger(CrawlListController.class);

    /**
     * How often to re-read a crawl's status while waiting for a control request to be acted on.
     */
    private static final Duration POLL_INTERVAL = Duration.ofMillis(250);

    /**
     * How long to wait for a live instance to act on a pause or resume request.
     */
    private static final Duration SHORT_WAIT = Duration.ofSeconds(5);

    /**
     * How long to wait for a newly launched run to change the crawl's status.
     */
    private static final Duration LONG_WAIT = Duration.ofSeconds(30);

    /**
     * Action triggered on a state change.
     */
    private final Action onStateChange;


    /**
     * Action triggered on a tree change.
     */
    private final Action onTreeChange;


    /**
     * Tree model containing the crawl hierarchy.
     */
    private final CrawlTable treeModel;

    private final MainWindowController spiderApp;

    /**
     * Cumulative size of all crawls.
     */
    private long totalSize;

    /**
     * Action triggered on a refresh.
     */
    private final Action onRefresh;

    /**
     * Constructor of Crawl Manager controller.
     * @param spiderApp Main window controller
     * @param results Crawl Session Results.
     * @param onStateChange Action triggered on a state change.
     * @param onTreeChange Action triggered on a tree change.
     * @param onRefresh Action triggered on a refresh.
     */
    public CrawlListController(
            MainWindowController spiderApp,
            CrawlSessionResults results,
            Action onStateChange,
            Action onTreeChange,
            Action onRefresh) {
        // The base class is constructed first so that getCrawl(), store, crawlPath and window are
        // available to the steps below.
        super(spiderApp, results);
        this.onStateChange = onStateChange;
        this.onTreeChange = onTreeChange;

        // Passes this controller into the table, so the table can call back before the remaining
        // fields below are assigned.
        treeModel = new CrawlTable(this, getCrawl());
        this.spiderApp = spiderApp;
        this.onRefresh = onRefresh;

        // The owner window only exists once the table is attached to a showing tab, so window
        // lookup and close handling are deferred until the content runs.
        StageShowingWaiter.runAfterStageIsShowing(treeModel.getTreeTable(), () -> {
            this.window = FxThreads.findOwnerWindow(treeModel.getTreeTable());
            spiderApp.setWindow(this.window);
            this.window.showingProperty().addListener(new WindowCloseListener(this, spiderApp));
        });
    }

    final long getTotalSize() {
        return totalSize;
    }

    final void setTotalSize(long newTotalSize) {
        totalSize = newTotalSize;
    }

    /**
     * Loads a selected crawl.
     */
    public final void loadSelected() {
        // Assumes a selection exists; with nothing selected the chain fails before any crawl is
        // opened.
        ProjectKey selectedKey = CrawlSelections.selectedItem(treeModel).getValue().getKey();
        openCrawlWithCallback(selectedKey, onStateChange::call);
    }

    /**
     * Opens a crawl in a new window from the currently selected crawl.
     */
    public void openInNewWindow() {
        CrawlTableNodeData item = CrawlSelections.selectedItem(treeModel).getValue();
        if (item.hasKey()) {
            // The directory name, not the display name, is what the new instance is given after
            // "--load-crawl".
            String dirPath = item.getKey().getInstanceDirName();
            logger.info("Opening crawl in new window: {}", dirPath);
            // A folder row has no key, so opening a folder in a new window does nothing.
            new SpiderApplicationRestarter().execute(List.of(
                    "--load-crawl", dirPath));
        }
    }

    /**
     * Display dialog to rename the selected crawl, which must be a crawl row.
     */
    public void closeCrawl() {
        TreeItem<CrawlTableNodeData> selectedItem = CrawlSelections.selectedItem(treeModel);
        ProjectKey projectKey = selectedItem.getValue().getKey();
        // The selected row's key is handed to the rename path of the base class; nothing is
        // removed from the tree here.
        renameCrawl(projectKey);
    }



    /**
     * Exports the selected crawl.
     */
    public void exportCrawl() {
        TreeItem<CrawlTableNodeData> selectedItem = CrawlSelections.selectedItem(treeModel);
        ProjectKey projectKey = selectedItem.getValue().getKey();
        // The selected crawl's key is passed to the base class export together with the main
        // window.
        exportCrawl(projectKey, spiderApp);
    }

    /**
     * Makes a duplicate copy of the selected crawl.
     */
    public void duplicateCrawl() {
        TreeItem<CrawlTableNodeData> selectedItem = CrawlSelections.selectedItem(treeModel);
        CrawlTableNodeData value = selectedItem.getValue();
        ProjectKey projectKey = value.getKey();
        duplicateCrawl(projectKey, k -> {
            // The copy reuses the source row's size, expansion flag and tree context, and takes
            // its status from the new key, adjusted as not live.
            CrawlTableNodeData itemData = new CrawlTableNodeData(
                    crawlPath,
                    k,
                    value.getProjectSize(),
                    k.getStatus().adjustForLiveness(false),
                    value.isExpandNodes(),
                    value.getTreeContext(),
                    this);
            treeModel.addItem(new TreeItem<>(itemData));
            // The running total grows by the copied crawl's size, so a 40 MB source adds 40 MB.
            totalSize += itemData.getProjectSize();
            onTreeChange.call();
        });
    }

    /**
     * Prompts the user to enter a name for a new project
     * @return the entered project name, if any
     */
    public final Optional<String> promptNewProject() {
        Optional<String> projectName = InputDialogBuilder.createTextInput(
                window,
                Messages.translate("dialog.new.title"),
                Messages.translate("dialog.new.message"),
                "").showAndWait();
        Optional<String> projectPath = Optional.empty();
        // A cancelled dialog and an empty name both leave the result empty and create nothing.
        if (projectName.isPresent() && !projectName.get().isEmpty()) {
            String name = projectName.get();
            // The name is returned at once, before the background creation has finished or could
            // fail.
            projectPath = Optional.of(name);

            runTask(() ->
                    {
                        store.createProject(name);
                        // Tree changes must happen on the FX thread, while the store call runs on
                        // the task thread.
                        Platform.runLater(() -> {
                            treeModel.findItem(name);
                            // refresh to display the new node
                            treeModel.getTreeTable().refresh();
                            onTreeChange.call();
                        });
                    },
                    "dialog.crawls.creatingproject"
            );
        }
        return projectPath;
    }

    /**
     * Display dialog to rename the selected crawl.
     */
    public void renameCrawl() {
        CrawlTableNodeData rootNodeData;
        TreeItem<CrawlTableNodeData> selectedItem = CrawlSelections.selectedItem(treeModel);
        rootNodeData = selectedItem.getValue();
        String nodeName = rootNodeData.getNodeName();
        Optional<String> newNodeName = InputDialogBuilder.createTextInput(
                window,
                Messages.translate("dialog.rename.title"),
                Messages.translate("dialog.rename.message"),
                nodeName // Current name used as default value
        ).showAndWait();

        // Unlike project creation, an empty name is not rejected here and is passed on to the
        // store.
        if (newNodeName.isPresent()) {
            // The current path is read before the task starts, so the store is given the old name
            // even though the row changes later.
            String accessToken = selectedItem.getValue().getProjectPath();
            String newName = newNodeName.get();
            runTask(() ->
                    {
                // Descendant crawls are collected on the task thread from the live tree and
                // renamed along with the folder.
                store.renameProject(accessToken, newName, collectChildProjects(selectedItem));
                // Apply the new name on the FX thread
                Platform.runLater(() -> selectedItem.getValue().setProjectPath(newName));
            }, "dialog.crawls.renamingproject");
        }
    }


    /**
     * Triggers the refresh action.
     */
    public final void notifyChanged() {
        onRefresh.call();
    }

    /**
     * Finds or creates the child of the root with the given name, triggers a refresh, and updates
     * the lock state of its children.
     * @param key the name of the child node
     * @param fromImport whether the children should be locked
     */
    public final void selectAndReveal(String key, boolean fromImport) {
        // The child is created if missing, and the refresh runs before the children's lock flags
        // are set.
        TreeItem<CrawlTableNodeData> sourceNode = treeModel.getOrCreateChild(treeModel.getTreeTable().getRoot(), key);
        onRefresh.call();
        if (fromImport) {
            enableChildren(sourceNode);
        } else {
            disableChildren(sourceNode);
        }
    }

    /**
     * Marks the selected items as locked, updating the children of selected folders.
     */
    public void selectAll() {
        CrawlSelections.selectedItems(treeModel).forEach(item -> {
                // Folders also pass their lock to their direct children; crawl rows only change
                // themselves.
                item.getValue().lockedProperty().set(true);
                if (!item.getValue().hasKey()) {
                    enableChildren(item);
                }
            }
        );

    }

    /**
     * Marks the selected items as unlocked, updating the children of selected folders.
     */
    public void deselectAll() {
        CrawlSelections.selectedItems(treeModel).forEach(item -> {
                    // Unlocking a folder re-enables the lock control on its direct children but
                    // does not unlock them.
                    item.getValue().lockedProperty().set(false);
                    if (!item.getValue().hasKey()) {
                        disableChildren(item);
                    }
                }
        );
    }

    /**
     * Deletes all the selected items
     */
    public void deleteSelected() {
        // The selection is captured once and used for both the confirmation and the deletion.
        final List<TreeItem<CrawlTableNodeData>> selectedItems = CrawlSelections.selectedItems(treeModel);

        try {
            // This throws before any dialog is shown when another instance holds one of the
            // selected crawls or one of the crawls inside a selected folder.
            ProjectLocks.throwIfOtherInstancesOpen(crawlPath,
                    selectedItems.stream()
                            .flatMap(item -> item.getValue().hasKey()
                                    ? Stream.of(item.getValue().getKey())
                                    : collectChildProjects(item).stream())
                            .collect(Collectors.toList()));

            // Only the count picks the message, so one folder alone uses the single-item wording.
            String message = selectedItems.size() == 1
                    ? Messages.translate("dialog.crawls.delete.confirm.message.single")
                    : Messages.translate("dialog.crawls.delete.confirm.message.multiple");
            Optional<ButtonType> btnType = ConfirmDialog.show(window,
                    Messages.translate("dialog.crawls.delete.confirm.title"),
                    message,
                    ButtonType.YES, ButtonType.NO);
            if (btnType.filter(ButtonType.YES::equals).isPresent()) {
                // The selection is cleared before the task runs, so the captured list stays the
                // only record of what to delete.
                treeModel.clearSelection2();

                runTask(() -> {
                    // Delete the selected crawls in one call
                    List<TreeItem<CrawlTableNodeData>> selectedKeyItems = selectedItems.stream()
                            .filter(item -> item.getValue().hasKey())
                            .collect(Collectors.toList());

                    // Crawls are deleted in a single store call, and folders are handled one by
                    // one below.
                    if (!selectedKeyItems.isEmpty()) {
                        List<ProjectKey> projectKeys = selectedKeyItems.stream()
                                .map(TreeItem::getValue)
                                .map(CrawlTableNodeData::getKey)
                                .collect(Collectors.toList());
                        store.deleteCrawls(projectKeys);
                        Platform.runLater(() -> {
                            CrawlTable.removeItems(selectedKeyItems);
                            // refresh to display the changes
                            treeModel.getTreeTable().refresh();
                            // Total size is maintained across all crawls, so update it here
                            totalSize -= sumSizes(selectedKeyItems);
                            onTreeChange.call();
                        });
                    }

                    // Delete all selected folders along with their descendant crawls
                    for (TreeItem<CrawlTableNodeData> item : selectedItems) {
                        // A folder's descendants are deleted through the store with it, and the
                        // sizes of all its descendant crawls are subtracted below.
                        if (!item.getValue().hasKey()) {
                            String treeContext = item.getValue().getProjectPath();
                            store.deleteProjectCrawls(treeContext, collectChildProjects(item));
                            // Total size is maintained across all crawls, so update it here
                            totalSize -= sumChildSizes(item);

                            // refresh to display the changes
                            Platform.runLater(() -> {
                                // Removing the folder node also removes every descendant row from
                                // the tree.
                                CrawlTable.removeItem(item);
                                treeModel.getTreeTable().refresh();
                                onTreeChange.call();
                            });
                        }
                    }
                }, "dialog.crawls.delete.progress");
            }
        } catch (Exception e) {
            // Only the instance check above is caught here; failures inside the background task
            // are left to runTask.
            logger.warn(() -> "Delete crawl failed " + e, e);
            AlertDialogs2.showAndWait(window,
                    Messages.translate("dialog.crawls.delete.failed.title"),
                    e.getLocalizedMessage());
        }
    }

    /**
     * Move the selected crawls to the target folder.
     * @param newPath path of the target folder
     */
    public void moveSelectedTo(String newPath) {
        // Create crawl keys from the selected tree items
        final List<TreeItem<CrawlTableNodeData>> selectedCrawls = CrawlSelections.selectedItems(treeModel);
        // A selected folder gives a null key, which is passed to the store as part of the list.
        final List<ProjectKey> selectedCrawlKeys = selectedCrawls.stream()
                .map(item -> item.getValue().getKey())
                .collect(Collectors.toList());
        runTask(() -> {
                    // Move selected crawls to the newPath
                    store.moveCrawls(newPath, selectedCrawlKeys);
                    // Reparent the selected nodes on the FX thread
                    Platform.runLater(() -> {
                        // Selection is cleared before reparenting and then restored below, so the
                        // moved crawls stay selected in their new place.
                        treeModel.clearSelection2();

                        // Remove all selected crawls from their original location
                        CrawlTable.removeItems(selectedCrawls);

                        // Add all selected crawls to their new location
                        treeModel.addItems(selectedCrawls);

                        // The moved rows keep their old TreeItem objects, so the selection can be
                        // restored with the same references.
                        selectedCrawls.forEach(treeModel.getTreeTable().getSelectionModel()::select);

                        treeModel.getTreeTable().refresh();

                        // Sort the tree node
                        treeModel.getTreeTable().sort();
                    });
                },
                "dialog.crawls.movingcrawls"
        );
    }

    /**
     * Returns the crawl key at the index of selected items.
     * @param i index of selected items
     * @return the crawl key at the index of selected items
     */
    private ProjectKey crawlAt(int i) {
        final List<TreeItem<CrawlTableNodeData>> items = CrawlSelections.selectedItems(treeModel);
        TreeItem<CrawlTableNodeData> iItem = items.get(i);
        ProjectKey crawlKey = null;
        // Opening is a side effect of fetching the key; a crawl that fails to open gives null.
        if (openCrawl(iItem.getValue().getKey())) {
            crawlKey = iItem.getValue().getKey();
        }
        return crawlKey;
    }

    /**
     * @return the selected project key
     */
    public final ProjectKey getSelectedProject() {
        TreeItem<CrawlTableNodeData> selectedCrawl = CrawlSelections.selectedItem(treeModel);
        ProjectKey crawlKey = null;
        // onStateChange fires only when the crawl actually opened.
        if (openCrawl(selectedCrawl.getValue().getKey())) {
            crawlKey = selectedCrawl.getValue().getKey();
            onStateChange.call();
        }
        return crawlKey;
    }

    /**
     * @return the underlying table model
     */
    public final CrawlTable getTreeModel() {
        return treeModel;
    }

    /**
     * Compares the selected crawls.
     */
    public final void compareSelected() {
        // Needs at least two selected items, otherwise get(1) throws; both crawls are opened while
        // their keys are resolved.
        ProjectKey baseKey = crawlAt(0);
        ProjectKey compKey = crawlAt(1);
        if (null == baseKey || null == compKey) {
            return;
        }
        // must be crawl instances;
        if (!ProjectLocks.isCrawlInstance(baseKey) || !ProjectLocks.isCrawlInstance(compKey)) {
            return;
        }
        // the crawl with more URLs is passed first
        final ProjectKey newKey;
        final ProjectKey oldKey;
        // Equal URL counts make the second selected crawl the newer one.
        if (baseKey.getUrlsCrawled() > compKey.getUrlsCrawled()) {
            newKey = baseKey;
            oldKey = compKey;
        } else {
            newKey = compKey;
            oldKey = baseKey;
        }
        openCrawlDiff(newKey, oldKey, onStateChange::call);
    }

    /**
     * Locks each child of a node and clears its lock-enable flag.
     * @param item tree node
     */
    private static void enableChildren(TreeItem<CrawlTableNodeData> item) {
        item.getChildren().forEach(child -> {
            // Children are locked and the lock control is disabled, so a user cannot unlock them
            // one by one.
            child.getValue().lockedProperty().set(true);
            child.getValue().lockEnableProperty().set(false);
        });
    }

    /**
     * Sets the lock-enable flag on each child of a node.
     * @param item tree node
     */
    private static void disableChildren(TreeItem<CrawlTableNodeData> item) {
        item.getChildren().forEach(child -> child.getValue().lockEnableProperty().set(true));
    }

    /**
     * Walks a node's descendant subtree collecting the project key of every descendant crawl.
     * @param node the node whose descendants are collected
     * @return the project keys
     */
    private static List<ProjectKey> collectChildProjects(TreeItem<CrawlTableNodeData> node) {
        List<ProjectKey> projects = new ArrayList<>();
        for (TreeItem<CrawlTableNodeData> child : node.getChildren()) {
            // Folders add no key, but the walk still descends into them, so nested crawls at any
            // depth are collected.
            if (child.getValue().getKey() != null) {
                projects.add(child.getValue().getKey());
            }
            projects.addAll(collectChildProjects(child));
        }
        return projects;
    }

    /**
     * Sums the sizes of every descendant crawl, at any depth, as collectChildProjects walks them.
     */
    private static long sumChildSizes(TreeItem<CrawlTableNodeData> node) {
        long size = sumSizes(node.getChildren());
        for (TreeItem<CrawlTableNodeData> child : node.getChildren()) {
            size += sumChildSizes(child);
        }
        return size;
    }

    /**
     * Only crawl rows count, and an empty list sums to 0.
     */
    private static Long sumSizes(List<TreeItem<CrawlTableNodeData>> selectedItems) {
        return selectedItems.stream()
                .map(TreeItem::getValue)
                .filter(CrawlTableNodeData::hasKey)
                .map(CrawlTableNodeData::getProjectSize)
                .collect(Collectors.summingLong(Long::longValue));
    }

    /**
     * Pause the crawl of the running project.
     */
    public void pauseCrawl() {
        CrawlTableNodeData node = getSelectedItem();
        if (node == null) {
            return;
        }

        String instancePath = node.getInstancePath();
        boolean savePostCrawlActions = false;
        // The question appears only when the instance was started with a post-crawl action flag;
        // otherwise those actions are not kept.
        if (StartupArguments.hasAnyArg(instancePath,
                CliOptions.saveOptions().stream().map(Option::getLongOpt).toList())) {
            savePostCrawlActions = ConfirmDialog.show(window,
                    Messages.translate("dialog.crawls.pause.postcrawlactions.title"),
                    Messages.translate("dialog.crawls.pause.postcrawlactions.message"),
                    ButtonType.YES,
                    ButtonType.NO
            ).map(ButtonType.YES::equals).orElse(false);
        }

        // A lambda can only capture effectively final locals, so the result is copied here.
        final boolean saveActions = savePostCrawlActions;
        runTask(() -> runCrawlAction(
                instancePath,
                Phase.PAUSE,
                saveActions,
                node,
                Messages.translate("dialog.crawls.pause.failed"),
                Messages.translate("dialog.crawls.pause.failed_no_answer")
        ), "dialog.crawls.pause.progress");
    }

    /**
     * Resume the crawl of the paused or interrupted project.
     */
    public void resumeCrawl() {
        CrawlTableNodeData node = getSelectedItem();
        if (node == null) {
            return;
        }

        String instancePath = node.getInstancePath();
        runTask(() -> {
            try {
                // A held lock means an instance is running that can be asked to resume; without
                // one a new headless run is started instead.
                if (ProjectLocks.hasLock(instancePath)) {
                    // Live instance: ask it to resume.
                    runCrawlAction(
                            instancePath,
                            Phase.RESUME,
                            false,
                            node,
                            Messages.translate("dialog.crawls.resume.failed"),
                            Messages.translate("dialog.crawls.resume.failed_no_answer")
                    );
                    return;
                }

                // No live instance: launch a new run to continue the crawl.
                try {
                    // The run reuses the crawl's earlier arguments and, when it was recorded, the
                    // working directory it was started in; null is passed when none was recorded.
                    HeadlessLauncher.launch(
                            List.of("--" + CliOptions.resumeCrawlOption.getLongOpt(),
                                    node.getKey().getInstanceDirName(),
                                    "--" + CliOptions.usePreviousArgsOption.getLongOpt()),
                            StartupArguments.readWorkingDirectory(node.getInstancePath()).orElse(null)
                    );
                } catch (NoSuchFileException e) {
                    logger.warn(() -> "Not resuming the crawl, as the directory it was started in has gone " + e);
                    // A vanished start directory is reported with its path instead of a general
                    // failure.
                    throw new InstanceKeyException(Messages.translate("dialog.crawls.resume.failed_no_directory", e.getFile()));
                } catch (IOException e) {
                    logger.warn(() -> "Could not start a run to resume the crawl " + e, e);
                    throw new InstanceKeyException(Messages.translate("dialog.crawls.resume.failed"));
                }
                // A fresh run needs longer to start than a live instance needs to answer, hence
                // the longer wait.
                waitForStatus(node, node.getInstancePath(), LONG_WAIT);
            } catch (Throwable t) {
                // Checked exceptions are rethrown unchecked because the task body cannot declare
                // them.
                throw Lombok.sneakyThrow(t);
            }
        }, "dialog.crawls.resume.progress");
    }

    final boolean isSelectedRunning() {
        CrawlTableNodeData item = getSelectedItem();
        return isValidCrawl(item) && item.getStatus() == CrawlStatus.RUNNING;
    }

    final boolean isSelectedResumable() {
        CrawlTableNodeData item = getSelectedItem();
        // Interrupted crawls can be resumed as well as paused ones.
        return isValidCrawl(item) && EnumSet.of(CrawlStatus.PAUSED, CrawlStatus.INTERRUPTED).contains(item.getStatus());
    }

    private boolean isValidCrawl(CrawlTableNodeData nodeData) {
        // The crawl that is currently loaded is never offered for pause or resume.
        return nodeData != null && nodeData.isExpandNodes() && !isLocked(nodeData);
    }

    /**
     * Sends a lifecycle request to the running instance and waits for it to take effect; a
     * request that gets no answer or is refused is reported as an exception.
     * @param instancePath instance directory of the crawl to act on
     * @param action the request to send
     * @param saveActions whether to keep the crawl's post-crawl actions
     * @param node tree row whose cached status should be updated
     * @param failedMessage shown when the instance reports the request could not be applied
     * @param noAnswerMessage shown when the instance does not answer at all
     */
    @SneakyThrows
    private void runCrawlAction(String instancePath, Phase action, boolean saveActions,
                                CrawlTableNodeData node, String failedMessage, String noAnswerMessage) {
        // An empty outcome means no answer within the timeout, which is reported differently from
        // a refusal.
        final Optional<Outcome> outcome = ControlChannel.requestAndWait(instancePath, action, saveActions,
                ControlChannel.DEFAULT_TIMEOUT);
        if (outcome.isEmpty()) {
            throw new InstanceKeyException(noAnswerMessage);
        }
        if (!outcome.get().isOk()) {
            logger.warn(() -> action + " refused for " + instancePath + ": " + outcome.get().message());
            throw new InstanceKeyException(failedMessage);
        }

        // Wait for the status to change before reporting the outcome.
        waitForStatus(node, instancePath, SHORT_WAIT);
    }

    /**
     * Waits until the crawl's status has changed from its current value, then shows the result in
     * the tree. A status that outlasts the timeout is only logged.
     * @param node tree row whose cached status should be updated
     * @param instancePath instance directory to read the status from
     * @param timeout how long to wait
     */
    private void waitForStatus(CrawlTableNodeData node, String instancePath, Duration timeout) {
        CrawlStatus before = node.getStatus();
        // The status is read fresh from disk on every poll and marked live only when the crawl can
        // be opened.
        CrawlStatus after = CrawlPolling.waitUntilChanged(before, () -> {
            ProjectKey key = ProjectKey.load(crawlPath, instancePath);
            return key.getStatus().adjustForLiveness(canOpen(key, instancePath));
        }, timeout, POLL_INTERVAL);
        // When the status has not changed in time, it is logged and the same status is still
        // written back to the row.
        if (after == before) {
            logger.warn(() -> "Crawl " + instancePath + " still reads as " + before + " after waiting "
                    + timeout.toSeconds() + "s for it to change");
        }
        Platform.runLater(() -> {
            node.setStatus(after);
            treeModel.getTreeTable().refresh();
        });
    }

    /**
     * Whether the command line passes the {@link CliOptions#headlessOption} flag.
     * @param commandLine command line to inspect
     * @return whether the flag is present
     */
    static boolean hasLoadArgument(String commandLine) {
        return StartupArguments.hasAnyArg(commandLine, List.of(CliOptions.headlessOption.getLongOpt()));
    }

    /**
     * Whether the crawl is the instance directory of the current crawl, or its instance is locked.
     * @param key the crawl to consider
     * @param instancePath instance directory of the crawl
     * @return whether either holds
     */
    final boolean canOpen(ProjectKey key, String instancePath) {
        // The currently loaded crawl counts as live even when it holds no instance lock.
        return ProjectLocks.isInstanceDir(getCrawlName(), key) || ProjectLocks.hasLock(instancePath);
    }

    /**
     * @return whether the given crawl is the one currently loaded
     */
    private boolean isLocked(CrawlTableNodeData itemData) {
        return ProjectLocks.isInstanceDir(getCrawlName(), itemData.getKey());
    }

    /**
     * The selected crawl node, or {@code null} when nothing or a folder is selected.
     */
    private CrawlTableNodeData getSelectedItem() {
        TreeItem<CrawlTableNodeData> item = CrawlSelections.selectedItem(treeModel);
        // A folder row counts as no selection, so pause and resume ignore folders.
        return item != null && item.getValue().hasKey() ? item.getValue() : null;
    }

    /**
     * @return whether any crawls are selected inside of a child folder
     */
    final boolean hasChildCrawls() {
        return CrawlSelections.selectedItems(treeModel).stream()
                .filter(item -> item.getValue().hasKey())
                .anyMatch(item -> item.getParent().getParent() != null);
    }

    /**
     * @return whether no selected crawl has a locked parent
     */
    final boolean allTopLevel() {
        return CrawlSelections.selectedItems(treeModel).stream()
                .allMatch(item -> !item.getValue().hasKey()
                        || item.getParent() == null
                        || !item.getParent().getValue().isLocked());
    }

    /**
     * @return whether all selected removable
     */
    final boolean allRemovable() {
        return CrawlSelections.selectedItems(treeModel).stream()
                .allMatch(CrawlListController::isEmptyLeaf);
    }

    private static boolean isEmptyLeaf(TreeItem<CrawlTableNodeData> item) {
        // Only the row's direct children are checked; locked rows further down do not block
        // removal.
        return !item.getValue().isLocked()
                && item.getChildren().stream().noneMatch(child -> child.getValue().isLocked());
    }
}

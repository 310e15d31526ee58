package uk.co.mivotor.ui.crawls;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView.TreeTableViewSelectionModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.ResultsManager;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.project.ProjectException;
import uk.co.mivotor.seospider.project.ProjectHelpers;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.dialogs.alerts.ConfirmDialog;
import uk.co.mivotor.utils.ui.dialogs.alerts.QuestionDialog;
import uk.co.mivotor.utils.V.c.inputdialog.InputDialogBuilder;
import uk.co.mivotor.utils.tabs.RunWhenShowing;
import uk.co.mivotor.utils.ui.util.WindowUtils;

/**
 * Main manager class for the crawl view. 
 *
 */
public class CrawlsManager extends CrawlController {
	
	
	private static final Logger logger = LogManager.getLogger(CrawlsManager.class);
	
	private final VoidCallback onSelectionChange;
	private final VoidCallback onCrawlsChanged;

	private final CrawlTable crawlTree;
	private final CrawlOpenTarget owner;
	
	/**
	 * The total size of crawls listed in the dialogue.
	 */
	private long totalSize;
	private final VoidCallback onStateChange;

	/**
	 * Constructor.
	 *
	 * @param owner {@link MainWindowController} - Needed for setting the constructed table to the dialogue
	 * @param results the {@link ResultsManager} - results
	 * @param onSelectionChange the on selection change handler callback
	 * @param onCrawlsChanged the on crawls changed handler callback
	 * @param onStateChange the on state change handler callback
	 */
	public CrawlsManager(
			MainWindowController owner,
			ResultsManager results,
			VoidCallback onSelectionChange,
			VoidCallback onCrawlsChanged,
			VoidCallback onStateChange
	) {
		super(owner, results);
		
		this.onSelectionChange = onSelectionChange;
		this.onCrawlsChanged = onCrawlsChanged;
		// The table is built before the owner is stored, so it receives this manager while the
		// owner field is still unset.
		this.crawlTree = new CrawlTable(this, getCrawl());
		this.owner = owner;
		this.onStateChange = onStateChange;
		
		// The window exists only once the table is shown, so the window field is filled here and
		// stays unset until then.
		RunWhenShowing.runWhenShown(crawlTree.getTreeTable(), () -> {
			window = WindowUtils.windowOf(crawlTree.getTreeTable());
			owner.showWindow(window);
			DialogShowingListener listener = new DialogShowingListener(this, owner);
			window.showingProperty().addListener(listener);
		});
	}

	final long getTotalSize() {
		return totalSize;
	}

	final void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * Attempt to 'open' crawl project.
	 *
	 */
	public void openSelectedCrawl() {
		TreeItem<CrawlItem> selected = CrawlSelections.getSelectedItem(crawlTree);
		// A null selection throws here, so callers must guarantee one selected item.
		openCrawlAndThen(selected.getValue().getProject(), onSelectionChange::call);
	}

	/**
	 * Attempt to rename crawl project.
	 *
	 */
	public final void toggleSelected() {
		renameCrawl(CrawlSelections.getSelectedItem(crawlTree).getValue().getProject());
	}

	/**
	 * Attempt to 'load' crawl project.
	 *
	 */
	public final void loadSelectedCrawl() {
		TreeItem<CrawlItem> item = CrawlSelections.getSelectedItem(crawlTree);
		openCrawlInto(item.getValue().getProject(), owner);
	}

	/**
	 * Attempt to create child crawl project (using 'duplicate'). 
	 *
	 */
	public final void addChildCrawl() {
		TreeItem<CrawlItem> selected = CrawlSelections.getSelectedItem(crawlTree);
		CrawlItem selectedValue = selected.getValue();
		duplicateCrawl(selectedValue.getProject(), project -> {
			// The duplicate reuses the source's size, and the running total grows by the same
			// amount.
			CrawlItem item = new CrawlItem(this.crawlPath, project, selectedValue.getSize(), this);
			crawlTree.moveItem(new TreeItem<>(item));
			totalSize += item.getSize();
			onCrawlsChanged.call();
		});
	}

	/**
	 * Prompt for new project name.
	 *
	 * @return name of the new project.
	 */
	public final Optional<String> promptNewProject() {
		Optional<String> projectName = InputDialogBuilder.textInput(
				this.window,
				Messages.get("dialog.new.title"),
				Messages.get("dialog.new.message"), "")
				.showAndWait();
		Optional<String> newName = Optional.empty();
		
		// A cancelled dialog and an empty name both return empty, and nothing is created for
		// either.
		if(projectName.isPresent() && !projectName.get().isEmpty()) {
			newName = Optional.of(projectName.get());
			String name = newName.get();
			// The store call runs as a background task, while tree updates go back to the FX
			// thread through runLater.
			runTask(() -> {
				store.create(name);
				Platform.runLater(() -> {
					crawlTree.findItemForPath(name);
					crawlTree.getTreeTable().refresh();
					onCrawlsChanged.call();
					
				});
			}, "dialog.crawls.creatingproject");
		}
		return newName;
	}
	
	/**
	 * 
	 * Rename the selected crawl.
	 *
	 */
	public void renameSelectedProject() {
		TreeItem<CrawlItem> selected = CrawlSelections.getSelectedItem(crawlTree);
		String name = selected.getValue().getName();
		Optional<String> projectName = InputDialogBuilder.textInput(
				this.window,
				Messages.get("dialog.rename.title"),
				Messages.get("dialog.rename.message"),
				name
		)
				.showAndWait();
		
		// An unchanged name is still sent to the store as a rename.
		if(projectName.isPresent()) {
			String newName = projectName.get();
			String oldPath = selected.getValue().getPath();
			runTask(() -> {
				// Folders pass every nested crawl key so the store can move the whole subtree.
				store.rename(oldPath, newName, collectCrawls(selected));
				Platform.runLater(() -> {
					selected.getValue().setName(newName);
				});
			}, "dialog.crawls.renamingproject");
		}
		
	}

	/**
	 * Refresh the view.
	 *
	 */
	public final void refreshCrawls() {
		onStateChange.call();
	}

	/**
	 * Either expand or collapse a specific crawl with the given path.
	 *
	 * @param path path name
	 * @param expand true: expand - false: collapse
	 */
	public final void selectCrawl(String path, boolean expand) {
		// The item is found or created before the state callback runs, and is expanded or
		// collapsed afterwards.
		TreeItem<CrawlItem> item = crawlTree.findOrCreateChild(crawlTree.getTreeTable().getRoot(), path);
		onStateChange.call();
		if(expand)
			expandChildren(item);
		else
			collapseChildren(item);
	}

	/**
	 * Expand the selected items and their children. 
	 *
	 */
	public void expandAll() {
		List<TreeItem<CrawlItem>> selected = CrawlSelections.getSelectedItems(crawlTree);
		selected.forEach(treeItem -> {
			CrawlItem value = treeItem.getValue();
			value.expandedProperty().set(true);
			if(!value.isLeaf())
				expandChildren(treeItem);
		});
	}
	
	/**
	 * Collapse the selected items and their children.
	 *
	 */
	public void collapseAll() {
		List<TreeItem<CrawlItem>> selected = CrawlSelections.getSelectedItems(crawlTree);
		selected.forEach(treeItem -> {
			CrawlItem value = treeItem.getValue();
			value.expandedProperty().set(false);
			if(!value.isLeaf())
				collapseChildren(treeItem);
		});
	}
	
	/**
	 * Delete the {@link CrawlItem}s, which are currently selected in the table.
	 *
	 */
	public void deleteSelected() {
		List<TreeItem<CrawlItem>> selected = CrawlSelections.getSelectedItems(crawlTree);
		try {
			// Only leaves carry projects, so folders are checked later through their nested
			// crawls.
			ProjectHelpers.ensureNoOtherInstances(crawlPath, selected.stream()
					.map(TreeItem::getValue)
					.filter(CrawlItem::isLeaf)
					.map(CrawlItem::getProject)
					.collect(Collectors.toList()));
			
			String msg = selected.size() == 1
					? Messages.get("dialog.crawls.delete.confirm.message.single")
					: Messages.get("dialog.crawls.delete.confirm.message.multiple");
			
			Optional<ButtonType> button = QuestionDialog.ask(
					window,
					Messages.get("dialog.crawls.delete.confirm.title"),
					msg,
					ButtonType.YES, 
					ButtonType.NO);
			
			if(button.filter(ButtonType.YES::equals).isPresent()) {
				// The selection is cleared before deleting, so selection listeners never see rows
				// that are being removed.
				crawlTree.clearSelection();
				runTask(() -> {
					List<TreeItem<CrawlItem>> children = selected.stream().filter(i -> i.getValue().isLeaf())
							.collect(Collectors.toList());
					
					// Leaves are deleted in one batch, then each selected folder is deleted with
					// all of its nested crawls.
					if(!children.isEmpty()) {
						List<ProjectKey> keys = children.stream().map(TreeItem::getValue).map(CrawlItem::getProject).collect(Collectors.toList());
						store.deleteAll(keys);
						Platform.runLater(() -> {
							crawlTree.removeItems(children);
							crawlTree.getTreeTable().refresh();
							totalSize -= sumSizes(children);
							onCrawlsChanged.call();
						});
					}
					for(TreeItem<CrawlItem> item : selected) {
						if(!item.getValue().isLeaf()) {
							String path = item.getValue().getPath();
							store.delete(path, collectCrawls(item));
							// This subtracts on the background thread and counts only direct leaf
							// children of the folder.
							totalSize -= sumSizes(item.getChildren());
							
							Platform.runLater(() -> {
								crawlTree.removeItem(item);
								crawlTree.getTreeTable().refresh();
								onCrawlsChanged.call();
							});
						}
					}
				}, "dialog.crawls.delete.progress");
			}
		} catch (ProjectException e) {
			logger.warn(() -> "Delete crawl failed " + e, e);
			ConfirmDialog.showError(
					this.window, 
					Messages.get("dialog.crawls.delete.failed.title"),
					e.getLocalizedMessage());
		}
	}
	
	/**
	 * Move Crawls.
	 *
	 * @param destinationPath the given destination path
	 */
	public final void moveCrawls(String destinationPath) {
		List<TreeItem<CrawlItem>> sources = CrawlSelections.getSelectedItems(crawlTree);
		List<ProjectKey> keys = sources.stream()
				.flatMap(i -> i.getValue().getProject() != null ? Stream.of(i.getValue().getProject()) : collectCrawls(i).stream())
				.collect(Collectors.toList());
		runTask(() -> {
			store.move(destinationPath, keys);
			Platform.runLater(() -> {
				crawlTree.clearSelection();
				// Sources are removed and then re-added under the new parent, then selected again.
				// For example, moving two crawls leaves both selected after the move.
				crawlTree.removeItems(sources);
				crawlTree.moveItems(sources);
				TreeTableViewSelectionModel<CrawlItem> selectionModel = crawlTree.getTreeTable().getSelectionModel();
				sources.forEach(selectionModel::select);
				crawlTree.getTreeTable().refresh();
				crawlTree.getTreeTable().sort();
			});
		}, "dialog.crawls.movingcrawls");
	}

	/**
	 * Opens the i-th selected crawl and returns its key, or null when opening fails. It throws
	 * when fewer than i+1 rows are selected.
	 */
	private ProjectKey getCrawlAt(final int i) {
		ProjectKey key = null;
		
		final TreeItem<CrawlItem> selected = CrawlSelections.getSelectedItems(crawlTree).get(i);
		
		if(openCrawl(selected.getValue().getProject()))
			key = selected.getValue().getProject();
			
		return key;
	}

	/**
	 * Attempt to open a currently selected project in the {@link CrawlTable}.
	 *
	 * @return the {@link ProjectKey}
	 */
	public final ProjectKey getSelectedCrawl() {
		final TreeItem<CrawlItem> selected = CrawlSelections.getSelectedItem(crawlTree);
		ProjectKey key = null;
		if(openCrawl(selected.getValue().getProject())) {
			key = selected.getValue().getProject();
			onSelectionChange.call();
		}
		
		return key;
	}

	/**
	 * Get {@link CrawlTable}.
	 *
	 * @return {@link CrawlTable}
	 */
	public final CrawlTable getCrawlTree() {
		return crawlTree;
	}

	/**
	 * Compare two selected crawls.
	 *
	 */
	public final void compareSelectedCrawls(){
		final ProjectKey project1 = getCrawlAt(0);
		final ProjectKey project2 = getCrawlAt(1);
		
		if( project1 != null && project2 != null) {				
			if(isDiffable(project1) && isDiffable(project2)) {
				
				// The crawl with the later status time is passed as the newer one. On equal times
				// the second selection counts as newer.
				final boolean project1Newer = project1.getLastStatusTime() > project2.getLastStatusTime();
				final ProjectKey newer = project1Newer ? project1 : project2;
				final ProjectKey older = project1Newer ? project2 : project1;
				
				openCrawlDiff(newer, older, onSelectionChange::call);
			}
		}
		
	}
	
	/**
	 * Expand the children of the given parent {@link TreeItem}<{@link CrawlItem}>.
	 *
	 * @param parent the parent {@link TreeItem}<{@link CrawlItem}>.
	 */
	private static void expandChildren(TreeItem<CrawlItem> parent) {
		parent.getChildren().forEach(treeItem -> {
			treeItem.getValue().expandedProperty().set(true);
			// Both flags are set so that a child which was collapsed before shows as expanded.
			treeItem.getValue().collapsedProperty().set(false);
		});
	}
	
	/**
	 * Collapse the children of the given parent {@link TreeItem}<{@link CrawlItem}>.
	 *
	 * @param parent the parent {@link TreeItem}<{@link CrawlItem}>.
	 */
	private static void collapseChildren(TreeItem<CrawlItem> parent) {
		parent.getChildren().forEach(treeItem -> {
			treeItem.getValue().collapsedProperty().set(true);
		});
	}

	private static boolean isDiffable(ProjectKey key) {
		// A null key and a crawl-diff project both count as not comparable.
		return key == null || key.getSpiderMode() == SpiderMode.CRAWL_DIFF ? false : true;
	}
	
	private static List<ProjectKey> collectCrawls(TreeItem<CrawlItem> item) {
		List<ProjectKey> keys = new ArrayList<>();
		// recurse over children
		for(TreeItem<CrawlItem> child : item.getChildren()) {
			if(child.getValue().getProject() != null)
				keys.add(child.getValue().getProject());
			keys.addAll(collectCrawls(child));
		}
		return keys;
	}
	
	/**
	 * Only direct leaf children count, so sizes in nested folders are not included.
	 */
	private static Long sumSizes(List<TreeItem<CrawlItem>> children) {
		return children.stream()
				.map(TreeItem::getValue)
				.filter(CrawlItem::isLeaf)
				.map(CrawlItem::getSize)
				.collect(Collectors.summingLong(Long::longValue));
	}
	
	/**
	 * True if selection has nested selections.
	 *
	 * @return boolean
	 */
	final boolean hasNestedSelection() {
		List<TreeItem<CrawlItem>> selection = CrawlSelections.getSelectedItems(crawlTree);
		return selection.stream()
			.filter(item -> item.getValue().isLeaf())
			.anyMatch(item -> item.getParent().getParent() != null ? true : false);
	}
	
	/**
	 * True if no selected leaf lies inside a diff folder; such leaves cannot be moved.
	 *
	 * @return {@link Boolean} 
	 */
	final boolean allMovable() {
		List<TreeItem<CrawlItem>> selection = CrawlSelections.getSelectedItems(crawlTree);
		return selection.stream()
				.allMatch(item -> !(item.getValue().isLeaf() && item.getParent() != null && item.getParent().getValue().isDiffFolder()));
	}
	
	/**
	 * No selected item is a diff-folder or has a diff-folder as a child.
	 *
	 * @return boolean
	 */
	final boolean allLeafSelected() {
		List<TreeItem<CrawlItem>> selection = CrawlSelections.getSelectedItems(crawlTree);
		return selection.stream()
				.allMatch(CrawlsManager::isPlainLeaf);
	}

	/**
	 * Only the item and its direct children are checked for diff folders, not anything deeper.
	 */
	private static boolean isPlainLeaf(TreeItem<CrawlItem> y) {
		return !y.getValue().isDiffFolder() && y.getChildren().stream()
			.noneMatch(g -> g.getValue().isDiffFolder());
	}

}

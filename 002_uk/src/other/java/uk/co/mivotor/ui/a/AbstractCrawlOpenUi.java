/*
 * Builds the crawls dialog and opens it under a lock file. The constructor wires the crawls model,
 * its tree, the mode filter and the search field, and fills the footer labels. applyFilter must
 * run before open, because it stores the filter and assembles the content that open reads. open
 * shows the dialog only after creating the lock file and registering it with the shared
 * LOCK_HANDLER; closing the dialog hands the file back. refreshAll, which recounts the footer
 * labels and re-sorts the tree, is passed as the completion callback for searches, filter changes
 * and the initial load.
 */
package uk.co.mivotor.ui.a;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.collections.SetChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.results.id1801461608;
import seo.spider.ui.id1826366424;

import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.F.id234677204;
import uk.co.mivotor.utils.V.a.id1491090013;
import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.V.a.id42875753;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.V.c.b.id247932021;
import uk.co.mivotor.utils.V.g.b.id185793919;
import uk.co.mivotor.utils.utils.id1575041401;
import uk.co.mivotor.utils.y.id499292051;

/**
 * <p>Base for the crawls dialog: lays out the {@link id284993349} crawl tree with its search, filter and
 * footer controls and opens it in a dialog guarded by a lock file.
 */
abstract class AbstractCrawlOpenUi {
	private static final Logger LOG = LogManager.getLogger(AbstractCrawlOpenUi.class);
	/**
	 * Static, so a single handler serves every instance; open registers each lock file with it and
	 * the dialog's close callback passes the same file back.
	 */
	private static final id1575041401 LOCK_HANDLER = new id1575041401("AbstractCrawlOpenUi");

	// region INJECTED
	/**
	 * The {@link Window} to which to tie the dialog we are opening
	 */
	private final Window window;
	/**
	 * The spider ui.
	 */
	private final id1826366424 spiderUi;
    // endregion

    final id284993349 crawls;
	/**
	 * The same tree the crawls model owns, so searches and selection here act on that model's
	 * data.
	 */
	final id1702790497 crawlTree;
	private Pane content;
	private TextField searchField;
	private id1575318163<id1500234459> modeFilter;

	// region Footer Labels
	private final Label crawlsCountLabel = new Label();
	private final Label projectsCountLabel = new Label();
	private final Label usedSpaceLabel = new Label();
	private final Label freeSpaceLabel = new Label();
	// endregion

	private final File lockFile;
	private final Path crawlDirectory;

	/**
	 * Set only by applyFilter and dereferenced unguarded in open, so calling open before
	 * applyFilter fails.
	 */
	private id142006137 currentFilter;

	/**
	 * Null until open builds the dialog; the supplier handed to the crawls model reads this field
	 * lazily, so that supplier works only after open has run.
	 */
	private uk.co.mivotor.utils.V.c.b.id234677204 dialog;

	protected AbstractCrawlOpenUi(final Window window, final id1826366424 spiderUi,
			final id1801461608 crawl) {

		this.window = window;
		this.spiderUi = spiderUi;
		this.crawlDirectory = crawl.id().id406866189();
		// The lock file's location is derived from the crawl's id string plus the fixed name
		// "crawl_open_ui_lock", so two dialogs for the same crawl id resolve to the same file.
		this.lockFile = new File(
				id499292051.id1986286646(
						crawl.id().id142006137().toString(), "crawl_open_ui_lock"));

		// A lambda is passed rather than the dialog itself because the dialog does not exist yet
		// at construction time.
		this.crawls = new id284993349(
				this.spiderUi, crawl, () -> dialog.id185793919(), this::refreshAll);
		this.crawlTree = crawls.id1702790497();

		this.modeFilter = new id1575318163<>(
				Arrays.asList(id1500234459.values()), id1500234459::id142006137);
		this.modeFilter.id1986286646(Set.of(0));
		this.modeFilter.id185793919();
		// The filterByMode listener is attached only after the two setup calls above have been
		// made on the filter.
		this.modeFilter.id1986286646(this::filterByMode);

		// create a search field
		this.searchField = new id42875753().id1986286646();
		this.searchField.setPrefWidth(250);
		this.searchField.setPromptText(uk.co.mivotor.utils.w.id142006137.id1986286646("search.placeholder"));
		this.searchField.setTooltip(id762949364
				.id1986286646(id1986286646.id1986286646("dialog.crawls.search.tooltip"), 400));
		// Pressing Enter reruns the tree search with the current text and the single selected
		// mode; once it finishes, the labels are refreshed and focus returns to the search field.
		this.searchField.setOnAction(event -> {
			id234677204.id142006137("search for " + this.searchField.getText());
			crawlTree.id1986286646(
					this.searchField.getText(), Set.of(this.modeFilter.id406866189()),
					() -> {
						refreshAll();
						focusSearch();
					});
		});
		this.searchField.textProperty().addListener((observable, oldValue, newValue) -> {
			// Only an emptied field triggers a search, here with an empty string, so clearing the
			// text restores the unfiltered tree without pressing Enter, while typing other text
			// waits for Enter.
			if (newValue.isEmpty()) {
				id234677204.id142006137("search cleared");
				crawlTree.id1986286646(
						"", Set.of(this.modeFilter.id406866189()),
						() -> {
							refreshAll();
							focusSearch();
						});
			}
		});

        crawlsCountLabel.setId("crawls_total_label_id");
        projectsCountLabel.setId("projects_total_label_id");
        updateCrawlsLabel();
        updateUsedSpaceLabel();
		// Free space is measured once here, and refreshAll does not update it, so this label keeps
		// its construction-time value.
		final long freeSpace = new File(seo.spider.util.id1575318163.id1986286646(crawlDirectory)).getUsableSpace();
		freeSpaceLabel
				.setText(String.format("%s %s", id1986286646.id1986286646("dialog.crawls.labels.free"),
						uk.co.mivotor.utils.utils.id1500234459.id1986286646(freeSpace)));
		updateProjectsLabel();
		// Keeps the projects label in step with every add or remove in that set, not just with
		// explicit refreshes.
		crawls.id1986286646().id1986286646()
						.addListener((SetChangeListener<Object>) change -> updateProjectsLabel());
	}

	final void applyFilter(final id142006137 crawlFilter) {
		this.currentFilter = crawlFilter;
		this.crawlTree.id1986286646(crawlFilter);
		// The mode filter box is added to the top bar only when this part of the filter is empty.
		final boolean currentProject = crawlFilter.id234677204().isEmpty();

		// create the topbar
		HBox topBar = new HBox(5);
		topBar.setPadding(new Insets(0, 0, 7, 0));
		topBar.setAlignment(Pos.CENTER_LEFT);

		Button collapse = id762949364
				.id1986286646(
						FontAwesome.Glyph.MINUS_SQUARE_ALT,
						uk.co.mivotor.utils.w.id142006137.id1986286646("contextmenu.treeview.collapseall"),
						event -> {
							id234677204.id142006137("collapse all");
							expandTo(
									crawlTree.id1986286646().getRoot(), id896187477.EXPAND_NODES_FALSE);
						});
		collapse.getStyleClass().add("left-pill");
		collapse.setPrefHeight(26);
		Button expand = id762949364
				.id1986286646(
						FontAwesome.Glyph.PLUS_SQUARE_ALT,
						uk.co.mivotor.utils.w.id142006137.id1986286646("contextmenu.treeview.expandall"),
						event -> {
							id234677204.id142006137("expand all");
							expandTo(crawlTree.id1986286646().getRoot(), id896187477.EXPAND_NODES_TRUE);
						});
		expand.getStyleClass().add("right-pill");
		expand.setPrefHeight(26);
		expand.setId("expand_all_button_id");

		HBox buttons = new HBox(collapse, expand);
		buttons.setAlignment(Pos.CENTER);
		topBar.getChildren().addAll(buttons, searchField, id185793919.id142006137());
		if (currentProject) {
			HBox modeFilterBox = new HBox(5,
					new Label(id1986286646.id1986286646("dialog.crawls.modefilter.label")),
					modeFilter.id1986286646());
			modeFilterBox.setAlignment(Pos.BASELINE_CENTER);
			topBar.getChildren().add(modeFilterBox);
		}

		// actual assembly
		final VBox content = new VBox();
		content.getStylesheets().add(AbstractCrawlOpenUi.class.getResource("/css/open_project.css").toExternalForm());
		content.setPrefSize(976, 500);

		Button open = crawlFilter.id1491090013();
		open.setId("crawl_open_dialog_open_button_id");

		final TreeTableView.TreeTableViewSelectionModel<id995128248> crawlSelection =
				crawlTree.id1986286646().getSelectionModel();
		Button rename = new id1491090013()
				.id1986286646(id1986286646.id1986286646("dialog.crawls.rename"))
				.id1986286646(FontAwesome.Glyph.PENCIL)
				.id1986286646((uk.co.mivotor.utils.q.id142006137) () -> renameSelected())
				.id();
		// The rename button's state is computed once now and then recomputed on every
		// selected-index change.
		rename.setDisable(!id1434253325
				.id406866189(crawlTree));
		crawlSelection
				.selectedIndexProperty()
				.addListener(
						observable -> rename.setDisable(
								!id1434253325.id406866189(crawlTree)));

		Button delete = id1491090013.id142006137(this::deleteSelected);
		delete.setId("crawls_dialog_delete_button");
		// Delete is re-enabled from the selected-item property instead, so it also reacts when the
		// item at the same index changes.
		delete.setDisable(isSelectionEmpty());
		crawlTree
				.id1986286646()
				.getSelectionModel()
				.selectedItemProperty()
				.addListener(observable -> delete.setDisable(isSelectionEmpty()));

		final uk.co.mivotor.utils.V.a.id1702790497 bottomBar = new uk.co.mivotor.utils.V.a.id1702790497()
				.id1986286646(delete, rename, open)
				.id1986286646(new Insets(5))
				.id1986286646();

		final List<Button> leftButtons = new ArrayList<>();
		// Each optional left-side button is added only when the filter supplies it; if neither is
		// present, an empty array is passed.
		crawlFilter.id1434253325().ifPresent(leftButtons::add);
		crawlFilter.id247932021().ifPresent(leftButtons::add);
		bottomBar.id142006137(leftButtons.toArray(new Button[0]));

    final HBox footer = bottomBar.id185793919();
		footer.getChildren().addAll(
				crawlFilter.id499292051(),
				crawlsCountLabel, id185793919.id142006137(),
				projectsCountLabel, id185793919.id142006137(),
				usedSpaceLabel, id185793919.id142006137(),
				freeSpaceLabel);

    final BorderPane table = new BorderPane();
    table.getStyleClass().add("crawl-open-table-pane");
    table.setCenter(crawlTree.id1986286646());
		table.setBottom(footer);

		content.getChildren().addAll(topBar, table);
		VBox.setVgrow(table, Priority.ALWAYS);

		// A matching key combination anywhere in the content moves focus to the search field and
		// is consumed so it goes no further.
		content.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
			if (uk.co.mivotor.utils.V.id234677204.id247932021().match(event)) {
				focusSearch();
				event.consume();
			}
		});

		// Only stored here; open places it in the dialog, so building the layout does not show
		// anything by itself.
		this.content = content;
	}

	protected final void open() {
		// check for crawl lock
		if (id1575041401.id185793919(lockFile)) {
			id247932021
					.id142006137(
							window,
							id1986286646
									.id1986286646(
											"dialog.crawls.unabletoopen.title"),
							id1986286646
									.id1986286646(
											"dialog.crawls.unabletoopen.message"));
		} else {
			// try to establish lock file
			try {
				// If creating or registering the lock file throws IOException, the failure is only
				// logged and no dialog appears.
				id499292051.id1986286646(lockFile);

				LOCK_HANDLER.id1986286646(lockFile);

				dialog =
						new uk.co.mivotor.utils.V.c.b.id1986286646(
								window,
								id1986286646.id1986286646("menu.file.crawls"),
								content)
								.id1986286646(1000, 240)
								.id1986286646(ButtonType.CLOSE)
								.id1986286646(type -> LOCK_HANDLER.id142006137(lockFile))
								.id1986286646();

				// show dialog
				dialog.id142006137();

				// The tree is loaded after the dialog is shown, using the stored filter; its
				// callback refreshes the labels and then focuses the tree.
				crawlTree.id1986286646(
						currentFilter.id234677204(),
						() -> {
							refreshAll();

							crawlTree.id1986286646().requestFocus();
						});
			} catch (final IOException e) {
				LOG.warn("Failed to create lock file at {}: {}", lockFile, e, e);
			}
		}
	}

	private void refreshAll() {
		updateCrawlsLabel();
		updateProjectsLabel();
		updateUsedSpaceLabel();

		// Sorting last lets any rows added or changed by the preceding load or search take their
		// sorted place.
		crawlTree.id1986286646().sort();
	}

	private void updateCrawlsLabel() {
    final int crawlCount = countCrawls(crawlTree.id1986286646().getRoot());
    crawlsCountLabel
				.setText(
						String.format(
								"%s %s",
								id1986286646.id1986286646("dialog.crawls.labels.crawls"),
								crawlCount));
	}

	private void updateProjectsLabel() {
    // The count is read now, but the text is posted with Platform.runLater so it is set on the
    // JavaFX application thread, whichever thread the set listener fires on.
    final int projects = crawls.id1986286646().id1986286646().size();
		Platform.runLater(
				() -> projectsCountLabel
								.setText(
										String.format(
												"%s %s",
												id1986286646.id1986286646("dialog.crawls.labels.projects"),
												projects)));
	}

	private void updateUsedSpaceLabel() {
		usedSpaceLabel
				.setText(
						String.format(
								"%s %s",
								id1986286646.id1986286646("dialog.crawls.labels.used"),
								uk.co.mivotor.utils.utils.id1500234459.id1986286646(crawls.id142006137())));
	}

	/**
	 * Counts recursively: each node adds its children's totals and then itself if its value's id()
	 * is true, the case renameSelected logs as a crawl. For example, a root with two project nodes
	 * of three crawls each gives 3 + 3 = 6, assuming the root and the projects answer false.
	 */
	private static int countCrawls(final TreeItem<id995128248> treeItem) {
		int count = 0;

		// add children
		for (final TreeItem<id995128248> child : treeItem.getChildren()) {
			count += countCrawls(child);
		}

		// add this node, if it represents a crawl
		if (treeItem.getValue().id()) {
			count++;
		}

		// return count
		return count;
	}

	/**
	 * <p>Expands or collapses the tree starting at the given node {@code leaf}.</p>
	 *
	 * @param leaf        The node to start from
	 * @param expandNodes Whether to expand or collapse the nodes
	 */
	private void expandTo(TreeItem<id995128248> leaf, id896187477 expandNodes) {
		crawlTree.id1986286646(leaf, expandNodes);
	}

	private boolean isSelectionEmpty() {
		return id1434253325.id1986286646(crawlTree).isEmpty();
	}

	private void filterByMode(final id1500234459 modeFilter) {
		id234677204.id142006137("ModeFilter" + modeFilter);

		// Keeps the current search text, so changing the mode narrows the existing search instead
		// of resetting it.
		this.crawlTree.id1986286646(
				this.searchField.getText(), Set.of(modeFilter), this::refreshAll);
	}

    private void deleteSelected() {
		id234677204.id142006137("Delete in Crawls dialog");
		crawls.id499292051();
    }

    private void renameSelected() {
		// The selected item's value is cast and read without a null check; the rename button is
		// disabled unless the check at its setup passes, and that check is recomputed whenever the
		// selected index changes.
		final id995128248 item =
				(id995128248) id1434253325.id142006137(crawlTree)
						.getValue();
		if (item.id()) {
			id234677204.id142006137("Rename (Crawl) in Crawls dialog");

			crawls.id406866189();
		} else {
			id234677204.id142006137("Rename (Project) in Crawls dialog");

			crawls.id247932021();
		}
	}

	private void focusSearch() {
		// Deferred with runLater so focus is requested after the current event and any tree update
		// triggered by it have been handled.
		Platform.runLater(() -> searchField.requestFocus());
	}
}

package seo.spider.ui.accessibility;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.SplitPane;
import javafx.scene.control.ToolBar;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import seo.spider.config.CrawlerMode;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.DiffSide;
import seo.spider.ui.DiffTabPane;
import seo.spider.ui.ResultsState;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.TabSpec;
import seo.spider.ui.accessibility2.TabContext;

import uk.co.mivotor.seospider.axe.AxeCoreResult;
import uk.co.mivotor.seospider.accessibility.AxeNode;
import uk.co.mivotor.seospider.accessibility.Outcome;
import uk.co.mivotor.seospider.accessibility.AccessibilityResultStore;
import uk.co.mivotor.seospider.axe.AxeCoreIssue;
import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.table2.DetailsColumn;
import uk.co.mivotor.seospider.ui.table2.DetailsTable;
import uk.co.mivotor.seospider.ui.table.LinkFilterCell;
import uk.co.mivotor.seospider.ui.table.ToolbarTableView;
import uk.co.mivotor.utils.ui.cells.CellFactoryBuilder;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.bg.selection.SelectionEventBinder;
import uk.co.mivotor.utils.bg.selection.TreeTableSelectionModel;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.bg.contextmenu.CopyContextMenuProvider;
import uk.co.mivotor.utils.bg.contextmenu.TreeTableCopyHandler;
import uk.co.mivotor.utils.progress.Action;

/**
 * Details panel tab displaying accessibility audit results, organized by issue type.
 *
 * <p>The tab is split into two panels:
 * <ul>
 *   <li><b>Left tree</b> - exposes accessibility groupings to the user:
 *     <pre>
 *       Fail → rule (guideline, impact)
 *       Inc.  → rule (guideline, impact)
 *       N/A   → rule (guideline, impact)
 *       Pass  → rule (guideline, impact)
 *     </pre>
 *   </li>
 *   <li><b>Right detail panel</b> - clicking a rule shows its header text and a table of
 *       every location where that issue was found.</li>
 * </ul>
 *
 * <p><b>Diff mode:</b> in crawl comparison mode a compare selector toolbar is shown above the content.</p>
 */
public final class AccessibilityTab extends DiffTabPane {

	/** Resource key used to look up this tab's name. */
	private static final String TAB_TITLE = "details.tab.accessibility";

	/** Placeholder message when rendering is not enabled. */
	private static final String PLACEHOLDER_NOT_CONFIGURED = Messages.translate("details.accessibility.placeholder.not_configured");

	/** Placeholder message when no accessibility data is available. */
	private static final String PLACEHOLDER_NO_DATA = Messages.translate("details.accessibility.placeholder.no_data");

	/** Placeholder message when no URL is selected. */
	private static final String PLACEHOLDER_NONE_SELECTED = Messages.translate("details.accessibility.placeholder.none_selected");

	/** Left-hand tree showing accessibility issues grouped hierarchically. */
	private final TreeTableView<AccessibilityGroup> ruleTree;

	/** Right-hand detail table showing locations for a selected issue type. */
	private final DetailsTable<AccessibilityLocation> locationTable;

	/** Text showing the selected group's header. */
	private final TextFlow descriptionFlow = new TextFlow();

	/** Opener for opening location in a browser. */
	private final TabContext locationOpener;

	/**
	 * Builds the opener before the location table because the table's context menu factory
	 * captures it; the supplier reads the display settings lazily, so the HTML view follows the
	 * theme in use when a menu action runs.
	 */
	public AccessibilityTab(CrawlSessionResults results, ResultsState context) {
		super(TAB_TITLE, results, context);
		locationOpener = new TabContext(this.results.getSpiderConfig(), results.getSettings(),
				() -> results.getSpiderConfig()
						.getExcludeConfig()
						.getDisplayConfig());
		// The rule tree must exist before updatePlaceholders runs, and the location table must
		// follow the opener, so this order matters.
		ruleTree = createRuleTree();
		locationTable = createLocationTable();

		// Selecting a status node shows its header and an empty location list, since only rule
		// nodes carry locations; a null selection (after clearSelection) leaves the right panel as
		// it was.
		ruleTree.getSelectionModel().selectedItemProperty().<TreeItem<AccessibilityGroup>>addListener(
				(observable, oldSelection, newSelection) -> {
					if (newSelection != null) {
						AccessibilityGroup selectedGroup = newSelection.getValue();
						TextFlows.setText(descriptionFlow, selectedGroup.getHeader());
						locationTable.getItems().setAll(selectedGroup.getLocations());
					}
				}
		);
		updatePlaceholders();
	}

	@Override
	protected final void applyDiffMode(DiffSide side) {
		// Switching compare side rebuilds from scratch, so previous selection and locations are
		// discarded.
		rebuildTree();
	}

	@Override
	protected final void updateView() {
		rebuildTree();
	}

	@Override
	protected final void applyFilter(Action action) {
		// Runs the action synchronously on the calling thread.
		action.call();
	}

	@Override
	protected final void clearView() {
		locationOpener.clear();
		// Clears children rather than replacing the root, because the tree is built with a fixed
		// hidden root that rebuildTree also reuses.
		ruleTree.getRoot().getChildren().clear();
		locationTable.getItems().clear();
		TextFlows.clear(descriptionFlow);
		updatePlaceholders();
	}

	/**
	 * Crawl events are ignored here; refreshes arrive through updateView, as isRelevant only
	 * accepts refresh events.
	 */
	@Override
	public final void applyConfig(CrawlEvent event) {
	}

	@Override
	public final Node getView() {
		// Building the table node installs the link filter cells and the export toolbar; exporting
		// uses whatever rows the table currently shows.
		Node locationTableNode = locationTable.getTableState()
				.decorate(LinkFilterCell::new)
				.decorate(rt -> ToolbarTableView.builder(rt)
						.setOnChange(this::exportAccessibilityData)
						.build())
				.getNode();

		HBox descriptionBox = new HBox(5);
		descriptionBox.setPadding(new Insets(3, 5, 3, 5));
		descriptionBox.getChildren().add(descriptionFlow);

		BorderPane tableContainer = new BorderPane(locationTableNode);
		tableContainer.setTop(descriptionBox);

		SplitPane splitPane = new SplitPane();
		splitPane.getItems().addAll(ruleTree, tableContainer);

		BorderPane contentPane = new BorderPane();
		contentPane.setCenter(splitPane);

		// The compare selector is only shown while in crawl comparison mode
		Node selectorNode = createCompareSelector().getNode();
		ToolBar compareToolBar = new ToolBar(selectorNode);
		if (context.event().getMode() == SpiderMode.CRAWL_DIFF) {
			contentPane.setTop(compareToolBar);
		}
		// Assumes every new event is non-null; the top slot is cleared for any mode other than
		// comparison.
		context.eventProperty().addListener((observable, oldEvent, newEvent) -> {
			if (newEvent.getMode() == SpiderMode.CRAWL_DIFF) {
				contentPane.setTop(compareToolBar);
				return;
			}
			contentPane.setTop(null);
		});

		return contentPane;
	}

	@Override
	public final Optional<TabSpec> getSelectedTab() {
		return Optional.empty();
	}

	@Override
	public final boolean isVisibleFor(CrawlEvent event) {
		return event.isShowAccessibilityTab();
	}

	@Override
	public final boolean isEmpty() {
		return getConfigState()
			.getCrawlConfig().getInspectAccessibility();
	}

	/**
	 * Clears the selection after clearing items so the listener does not push a stale group into
	 * the table; data is only loaded when no placeholder condition applies.
	 */
	private void rebuildTree() {
		ruleTree.getRoot().getChildren().clear();
		locationTable.getItems().clear();
		ruleTree.getSelectionModel().clearSelection();

		// updatePlaceholders returns true when it has already explained why the tree stays empty.
		if (!updatePlaceholders()) {
			List<AbstractLink> items = getDataItems();
			ruleTree.getRoot().getChildren().setAll(buildTreeItems(items));
		}
	}

	private void exportAccessibilityData() {
		SerpExportState serpExportState = new SerpExportState(() -> FxThreads.findOwnerWindow(locationTable.getTableView()), results);
		serpExportState.exportNamedView(
				source.getDiffSide(),
				getLocalizedName(),
				getLocalizedName(),
				getLocalizedName(),
				locationTable.createInfoPanel());
	}

	private static TreeTableColumn<AccessibilityGroup, String> createColumn(
			String headerText,
			TreeTableSelectionModel<AccessibilityGroup> selectionModel,
			Function<AccessibilityGroup, String> extractor) {
		TreeTableColumn<AccessibilityGroup, String> column = new TreeTableColumn<>(headerText);
		// The cell value comes from the group in the row's tree item, so every column reads the
		// same AccessibilityGroup.
		column.setCellValueFactory(cellData -> new SimpleStringProperty(extractor.apply(cellData.getValue().getValue())));
		column.setCellFactory(new CellFactoryBuilder<AccessibilityGroup, String>(
				() -> List.of(new SelectionEventBinder<>()),
				selectionModel)
				.build());
		return column;
	}

	/**
	 * Builds the top-level tree items from the list of result items that contain accessibility data.
	 *
	 * @param result list of {@link AbstractLink} to compute accessibility data from
	 * @return list of tree items organized as: status hierarchy → rule details
	 */
	private static List<TreeItem<AccessibilityGroup>> buildTreeItems(List<AbstractLink> result) {
		List<TreeItem<AccessibilityGroup>> statusItems = new ArrayList<>();
		Map<AbstractLink, AxeCoreResult> resultByLink = AccessibilityResultStore.collectResults(result);
		// With no indexed results the list stays empty and the tree shows its placeholder.
		if (!resultByLink.isEmpty()) {

			// Failures cover violations across every WCAG guideline, not a subset; Fail and
			// Incomplete start expanded while N/A and Pass start collapsed.
			TreeItem<AccessibilityGroup> failItem = createStatusItem(
					Outcome.FAIL, resultByLink, r -> r.getViolationsFor(EnumSet.allOf(WcagCategory.class)));
			failItem.setExpanded(true);

			TreeItem<AccessibilityGroup> incompleteItem = createStatusItem(
					Outcome.INCOMPLETE, resultByLink, AxeCoreResult::getIncomplete);
			incompleteItem.setExpanded(true);

			// Order here fixes the on-screen order: Fail, Incomplete, N/A, Pass.
			statusItems.addAll(List.of(
					failItem,
					incompleteItem,
					createStatusItem(Outcome.NOT_APPLICABLE, resultByLink, AxeCoreResult::getInapplicable),
					createStatusItem(Outcome.PASS, resultByLink, AxeCoreResult::getPasses)));
		}
		return statusItems;
	}

	/**
	 * Creates a status-level tree item containing rule groups and their locations from the given result.
	 *
	 * @param status     the accessibility status this item represents
	 * @param resultByLink the map of links to their results
	 * @param itemExtractor extracts the rules of interest from a result
	 * @return a tree item with status as value and rule groups as children
	 */
	private static TreeItem<AccessibilityGroup> createStatusItem(
			Outcome status,
			Map<AbstractLink, AxeCoreResult> resultByLink,
			Function<AxeCoreResult, List<AxeCoreIssue>> itemExtractor) {

		TreeItem<AccessibilityGroup> statusItem = new TreeItem<>(AccessibilityGroup.forStatus(status));
		// Keyed by rule ID so a rule found on several pages becomes one group holding the
		// locations from all of them; the first occurrence's guidelines, impact and help win.
		Map<String, AccessibilityGroup> groupById = new HashMap<>();

		resultByLink.forEach((item, axeCoreResult) -> {
			List<AxeCoreIssue> rules = itemExtractor.apply(axeCoreResult);
			String url = item.getUrl();
			for (AxeCoreIssue rule : rules) {
				AccessibilityGroup groupItem = groupById.computeIfAbsent(rule.getRuleId(),
						key -> AccessibilityGroup.forRule(
								key, rule.getWcagCategories(), rule.getImpact(), rule.getDescription()));
				// One location per target of each node, so a node with two targets yields two rows
				// for the same URL; duplicates are not removed.
				for (AxeNode axeNode : rule.getNodes()) {
					for (String t : axeNode.getTargetSelectors()) {
						groupItem.addLocation(new AccessibilityLocation(url, t));
					}
				}
			}
		});

		// HashMap order is arbitrary, so sorting gives a stable severity order, e.g. critical
		// before minor, then by first guideline.
		groupById.values().stream().sorted(AccessibilityGroup.bySeverity()).forEach(g ->
				statusItem.getChildren().add(new TreeItem<>(g))
		);

		return statusItem;
	}

	private boolean updatePlaceholders() {
		boolean placeholdersSet = false;
		// Defaults are set first so each branch below only overrides what differs.
		setTreePlaceholder(PLACEHOLDER_NO_DATA);
		setTableEmptyMessage(PLACEHOLDER_NONE_SELECTED);

		if (!isRenderCrawl()) {
			placeholdersSet = true;
			setTreePlaceholder(PLACEHOLDER_NOT_CONFIGURED);
			setTableEmptyMessage(PLACEHOLDER_NOT_CONFIGURED);
		} else if (getSelectedCount() == 0) {
			placeholdersSet = true;
			setTreePlaceholder(Messages.translate("details.placeholder.noneselected"));
		} else if (getSelectedCount() == 1 && getDataItems().isEmpty()) {
			placeholdersSet = true;
			setTreePlaceholder(Messages.translate("details.placeholder.url_not_in_crawl"));
		}
		return placeholdersSet;
	}

	private boolean isRenderCrawl() {
		// Rendering must be enabled and the crawler must be in render mode; rendering enabled
		// alone still shows the not-configured message.
		if (getConfigState().getCrawlConfig().getInspectAccessibility()
				&& getConfigState().getCrawlConfig().getCrawlerMode() == CrawlerMode.RENDER) {
			return true;
		}
		return false;
	}

	private TreeTableView<AccessibilityGroup> createRuleTree() {
		TreeTableView<AccessibilityGroup> newTree = new TreeTableView<>(new TreeItem<>());
		newTree.setId("accessibility_details_tree");
		newTree.setShowRoot(false);
		newTree.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
		// Single selection keeps the right panel tied to exactly one group.
		newTree.getSelectionModel().setCellSelectionEnabled(true);


		TreeTableSelectionModel<AccessibilityGroup> selectionModel = new TreeTableSelectionModel<>(newTree);

		ContextMenuBuilder<AccessibilityGroup>
				contextMenuBuilder = new ContextMenuBuilder<>(
						selectionModel,
						() -> "accessability",
						new TreeTableCopyHandler<>(newTree),
						new CopyContextMenuProvider<>());
		contextMenuBuilder.install();

		TreeTableColumn<AccessibilityGroup, String> titleColumn = createColumn(Messages.translate("details.accessibility.issue"), selectionModel, AccessibilityGroup::getTitle);
		TreeTableColumn<AccessibilityGroup, String> guidelinesColumn = createColumn(Messages.translate("details.accessibility.guidelines"), selectionModel, AccessibilityGroup::getGuidelinesText);
		TreeTableColumn<AccessibilityGroup, String> impactColumn = createColumn(Messages.translate("details.accessibility.impact"), selectionModel, AccessibilityGroup::getImpactName);

		titleColumn.setPrefWidth(300);
		guidelinesColumn.setPrefWidth(150);

		newTree.getColumns().add(titleColumn);
		newTree.getColumns().add(guidelinesColumn);
		newTree.getColumns().add(impactColumn);

		// The impact column, added last, absorbs remaining width.
		newTree.setColumnResizePolicy(TreeTableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);

		return newTree;
	}

	private DetailsTable<AccessibilityLocation> createLocationTable() {
		DetailsTable<AccessibilityLocation> newTable = new DetailsTable<>(new LocationsMenuFactory(locationOpener), TAB_TITLE);
		newTable.getTableView().setId("accessibility_details_table");

		newTable.setColumns(List.of(
				DetailsColumn.newColumn(Messages.translate("table.column.address"), 200, AccessibilityLocation::getAddress).build(),
				DetailsColumn.newColumn(Messages.translate("details.accessibility.location"), 400, AccessibilityLocation::getLocation).build()));
		return newTable;
	}

	private void setTreePlaceholder(String message) {
		ruleTree.setPlaceholder(Placeholders.createTextBox(message, TextAlignment.CENTER, "placeholder_text"));
	}

	private void setTableEmptyMessage(String message) {
		locationTable.showMessage(message, TextAlignment.CENTER);
	}
}

/*
 * Shows per-segment issue counts in a tree table, filling a SegmentTree from the issue lists of
 * the active result slot. Each active segment becomes a count column keyed by its index, and
 * rebuildTree feeds every issue of each segment into the tree, restripes, then sorts. Listeners on
 * the analysis flags and the segments configuration revision rebuild the columns and rows, and
 * toolbar toggles change the tree's view mode or grouping before reloading. The updating flag, set
 * by runSilently, stops selection changes made during a reload or a filter jump from being passed
 * back to the element panel.
 */
package uk.co.mivotor.ui.crawloverview.segments.table;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyIntegerWrapper;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.ResultsState;
import seo.spider.ui.RowNumberedTreeModel;
import seo.spider.ui.SeoElementPanel;

import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.seospider.segments.SegmentBadges;
import uk.co.mivotor.seospider.segments.SegmentUtils;
import uk.co.mivotor.seospider.ui.treetable.TreeExpander;
import uk.co.mivotor.ui.crawloverview.segments.SiteStructureView;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;

/**
 * Segment tree table with its level and view-mode toolbar and one count column per active segment.
 */
public final class SiteStructurePanel implements SiteStructureView {
	
    private final TreeTableView<SegmentTreeItem> view;
	private final CrawlSessionResults results;
	private final LimitsManager limitsManager;
	private final SegmentTree tree;
	private final SeoElementPanel panel;
	private final BooleanSupplier enabledSupplier;
	private final TreeExpander<SegmentTreeItem> expander;
	
	/**
	 * Set only inside runSilently; while true, the selection listener ignores every change.
	 */
	private boolean updating;
    
    public SiteStructurePanel(
    		CrawlSessionResults results, 
    		LimitsManager limitsManager, 
    		ResultsState resultsState, 
    		SeoElementPanel panel, 
    		BooleanSupplier enabledSupplier
    ) {
    	view = new TreeTableView<>();
    	view.setShowRoot(false);
    	
        this.updating = false;
        this.results = results;
        this.limitsManager = limitsManager;
        // The tree's change callback refreshes the view, so cells re-read counts that addIssue has
        // changed in place on existing rows.
        tree = new SegmentTree(view::refresh);
    	// A user sort reorders rows and breaks the alternation, so stripes are reapplied; runLater
    	// queues this so it runs after the sort has reordered the children.
    	view.setOnSort(afterSort -> Platform.runLater(tree::applyStripes));
        view.setRoot(tree.getRoot());
        
        this.panel = panel;
        this.enabledSupplier = enabledSupplier;
        
        // The owner window is looked up each time the expander needs it, not now, and expansion
        // starts at the tree's default level.
        expander = new TreeExpander<>(() -> FxThreads.findOwnerWindow(view), tree.getLevel());
        
        setupColumns();
        updatePlaceholder();
        
        resultsState.analysisFlags().enabledProperty().addListener(
            (observable, oldValue, newValue) -> {
            	// Only a change to disabled clears and reloads the rows; a change to enabled does
            	// nothing here.
            	if (Boolean.FALSE.equals(newValue)) {
            		tree.clearChildren();
            		rebuildTree();
            	}
            }
        );
        
        // The rows are not cleared here, so rows that already exist get their counts replaced in
        // place, while columns are rebuilt from the current segments.
        resultsState.analysisFlags().expandedProperty().addListener(
        	(observable, oldValue, newValue) -> {
        		updatePlaceholder();
        		setupColumns();
        		rebuildTree();
        	}
        );
        
        // A new configuration revision can change the set of segments, so the placeholder, columns
        // and rows are all rebuilt; runLater queues the work on the JavaFX application thread.
        results.getSpiderConfig().getSegmentsConfig().revisionProperty().addListener(
        	(observable, oldValue, newValue) -> Platform.runLater(
        		() -> {
        			updatePlaceholder();
        			setupColumns();
        			tree.clearChildren();
        			rebuildTree();
        		}
        	)
        );
        
        view.getSelectionModel().selectedItemProperty().addListener((obs, oldItem, newItem) -> {
        	// Only a row with a filter key moves the element panel, and runSilently makes this
        	// listener ignore any selection change that the call causes.
        	if (!updating && enabledSupplier.getAsBoolean() && newItem != null && newItem.getValue() != null) {
        		Optional<SeoElementFilterKey> key = newItem.getValue().getFilterKey();
        		if (key.isPresent()) {
        			runSilently(() -> panel.selectFilter(key.get()));
        		}
        	}
        });
    }
    
    /** The tree table view. */
    public final Node getView() {
        return view;
    }
    
    /** Reloads all segment counts from the current analysis results. */
    public final void rebuildTree() {
    	// With no segments configured the list is empty, so no issues load and only sortTree runs.
    	final List<Integer> segments = getSegments().stream().map(SegmentInfo::getIdx).toList();
    	runSilently(() -> {
    		// Sorting runs once, after every segment is loaded, so the comparator sees complete
    		// counts.
    		segments.forEach(this::loadIssues);
    		tree.sortTree();
    	});
    }
    
    /** Clears the tree and all accumulated counts without reloading issues. */
    public final void resetTree() {
        tree.clearChildren();
    }
    
	public final RowNumberedTreeModel createTableWrapper() {
		return new RowNumberedTreeModel(view);
	}
	
	/** Builds the level/view-mode toolbar into the given box, replacing any prior contents. */
	public final void buildToolbar(HBox buttons) {
	    buttons.getChildren().clear();
	    // The tree's level is changed along with the expander, so rows that addIssue creates later
	    // expand to the same depth; the gate stops at level 0.
	    final var decreaseButton = ControlFactory.iconButton(FontAwesome.Glyph.MINUS_SQUARE_ALT, Messages.translate("overviewpanel.site_structure.decrease_level"), event -> {
	        if (expander.getLevel() > 0) {
	        	tree.decreaseLevel();
	            expander.expandToLevel(tree.getRoot(), expander.getLevel() - 1, () -> {
	            });
	        }
	    });
	    decreaseButton.getStyleClass().add("left-pill");
	    buttons.getChildren().add(decreaseButton);
	    final var increaseButton = ControlFactory.iconButton(FontAwesome.Glyph.PLUS_SQUARE_ALT, Messages.translate("overviewpanel.site_structure.increase_level"), event -> {
	        // Levels are capped at 3; at level 3 the button does nothing.
	        if (expander.getLevel() < 3) {
	        	tree.increaseLevel();
	            expander.expandToLevel(tree.getRoot(), expander.getLevel() + 1, () -> {
	            });
	        }
	    });
	    increaseButton.getStyleClass().add("right-pill");
	    buttons.getChildren().add(increaseButton);
	
	    final var issuesBox = new HBox();
	    issuesBox.setPadding(new Insets(0, 8, 0, 8));
	    final var issuesGroup = new ToggleGroup();
	    final var issuesToggle = ControlFactory.toggleButton(Messages.translate("overviewpanel.issues.title"));
	    issuesToggle.setToggleGroup(issuesGroup);
	    issuesToggle.setOnAction(event -> {
	    	tree.setViewMode(OverviewMode.ISSUES);
	        rebuildTree();
	    });
	
	    final var URLToggle = ControlFactory.toggleButton(Messages.translate("overviewpanel.overview.urls"));
	    URLToggle.setToggleGroup(issuesGroup);
	    URLToggle.setOnAction(event -> {
	    	tree.setViewMode(OverviewMode.URLS);
	        rebuildTree();
	    });
	    // The selected toggle starts out matching the tree's current mode, so rebuilding the
	    // toolbar keeps the choice.
	    issuesGroup.selectToggle(tree.getViewMode() == OverviewMode.URLS ? URLToggle : issuesToggle);
	    issuesBox.getChildren().addAll(issuesToggle, URLToggle);
	    buttons.getChildren().add(issuesBox);
	
	    final var idxBox = new HBox();
	    idxBox.setPadding(new Insets(0, 8, 0, 8));
	    final var idxGroup = new ToggleGroup();
	    final var issueTypeToggle = ControlFactory.toggleButton(Messages.translate("overviewpanel.segments.issue_type"));
	    issueTypeToggle.setToggleGroup(idxGroup);
	    issueTypeToggle.setOnAction(event -> {
	    	tree.setGrouping(SegmentGrouping.ISSUE_TYPE);
	    	// A new grouping changes the row titles, so the old branches would never match; they
	    	// are cleared before reloading, and the current level is then applied to the new rows.
	    	tree.clearChildren();
	        rebuildTree();
	        expander.expandToLevel(tree.getRoot(), tree.getLevel(), () -> {
	        });
	    });
	    final var issuePriorityToggle = ControlFactory.toggleButton(Messages.translate("overviewpanel.segments.issue_priority"));
	    issuePriorityToggle.setToggleGroup(idxGroup);
	    issuePriorityToggle.setOnAction(event -> {
	    	tree.setGrouping(SegmentGrouping.ISSUE_PRIORITY);
	    	tree.clearChildren();
	        rebuildTree();
	        expander.expandToLevel(tree.getRoot(), tree.getLevel(), () -> {
	        });
	    });
	    idxGroup.selectToggle(tree.getGrouping() == SegmentGrouping.ISSUE_TYPE ? issueTypeToggle : issuePriorityToggle);
	    idxBox.getChildren().addAll(issuePriorityToggle, issueTypeToggle);
	    buttons.getChildren().add(idxBox);
	}

	@Override
	public final String getKey() {
	    // Joins the grouping title and the localized mode name with an underscore, so each
	    // grouping and mode pair gives its own key.
	    return tree.getGrouping().getTitle() + "_" + tree.getViewMode().getLocalizedName();
	}

	private void setupColumns() {
	    // The title column always comes first, followed by one column per segment in getSegments
	    // order.
	    view.getColumns().clear();
	    view.getColumns().add(createIssueTabColumn());
	    view.getColumns().addAll(createSegmentColumns());
	}
	
	private List<TreeTableColumn<SegmentTreeItem, Number>> createSegmentColumns() {
		return getSegments().stream().map(i -> {
			final var col = new TreeTableColumn<SegmentTreeItem, Number>(i.getName());
	        // Only segments with an index of 3 or more get a badge graphic; the others show their
	        // name alone.
	        if (i.getIdx() >= 3) {
	            col.setGraphic(SegmentBadges.badgeFor(i));
	        }
	        // Each cell reads the row's count for this segment's index when the cell is built, so
	        // new values appear after view.refresh.
	        col.setCellValueFactory(cdf -> new ReadOnlyIntegerWrapper(cdf.getValue().getValue().getCounts().getCount(i.getIdx())));
	        col.setCellFactory(column -> new NumberCell());
			return col;
		}).toList();
	}
	
	private void loadIssues(int idx) {
		// The issues come from the limits that limitsManager keeps for the active slot, and each
		// one is added under this segment's index.
		final DiffType diff = results.getActiveSlot();
		List<? extends Issue> issues = limitsManager.limitsFor(diff).getItems(idx);
		issues.forEach(issue -> tree.addIssue(idx, issue));
		// Re-apply row stripes after the counts changed
    	tree.applyStripes();
	}
    
    private static TreeTableColumn<SegmentTreeItem, String> createIssueTabColumn() {
        final var column = new TreeTableColumn<SegmentTreeItem, String>("Issue Tab");
        column.setPrefWidth(300);
        column.setCellValueFactory(cdf -> new ReadOnlyStringWrapper(cdf.getValue().getValue().getName()));
        column.setCellFactory(col -> new SegmentTitleCell());
        // Only the count columns can be sorted, and each sort triggers restriping through onSort.
        column.setSortable(false);
        return column;
    }
	
	private void updatePlaceholder() {
		// With segments configured, an empty table shows the no-data text; without them it shows
		// the segments placeholder text.
		final String key = results.getSpiderConfig().getSegmentsConfig().hasSegments()
				? "tableview.placeholder.nodata" : "overviewpanel.segments.placeholder";
		view.setPlaceholder(Placeholders.createTextBox(Messages.translate(key), TextAlignment.CENTER, "placeholder_text"));
	}

	/**
	 * Wraps programmatic updates so that the selection listener does not react to them.
	 */
	private void runSilently(Runnable runnable) {
		updating = true;
		runnable.run();
		updating = false;
	}
	
	private List<SegmentInfo> getSegments() {
		// Without segments the list stays empty, which leaves only the title column and loads no
		// issues.
		List<SegmentInfo> segments = Collections.emptyList();
		if (results.getSpiderConfig().getSegmentsConfig().hasSegments())
			segments = SegmentUtils.allSegments(results.getSpiderConfig().getSegmentsConfig());
		return segments;
	}
    
}

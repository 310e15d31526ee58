/*
 * Builds the issues tab of the crawl overview: a vertical split with a searchable problem table on
 * top and a lower pane showing either the selected problem's description and how-to-fix text or a
 * graph. Building takes two steps: the private constructor creates the components and listeners,
 * then create adds the tab to the container, builds the toolbars and split pane and wraps them in
 * a CustomisableTab. ProblemListView is handed showProblem as its selection callback, and the
 * view-mode drop-down re-runs it for the current row. setFilterController must run before
 * getSelectionSync returns anything but null and before graph clicks reach the filter. saveState
 * and restoreState carry the divider position, view mode and selected problem type.
 */
package uk.co.mivotor.ui.crawloverview.issues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.control.SplitPane;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import org.controlsfx.glyphfont.FontAwesome;
import org.nibor.autolink.LinkExtractor;
import org.nibor.autolink.LinkSpan;
import org.nibor.autolink.LinkType;
import org.nibor.autolink.Span;

import seo.spider.results.DiffType;
import seo.spider.results.SpiderSession;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.FilterController;
import seo.spider.ui.ProblemsExportDialog;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.TabContainer;
import seo.spider.ui.UIStateCoordinator;
import seo.spider.ui.f.StatefulTab;
import seo.spider.ui.f.UiState;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.spiderproblems.ProblemStore;
import uk.co.mivotor.seospider.spiderproblems.SpiderProblem;
import uk.co.mivotor.seospider.spiderstats.problemstats.ProblemType;
import uk.co.mivotor.seospider.ui.UiDefaults;
import uk.co.mivotor.ui.UiIds;
import uk.co.mivotor.ui.crawloverview.CrawlOverviewTab;
import uk.co.mivotor.ui.crawloverview.a.ProblemGraphPane;
import uk.co.mivotor.ui.crawloverview.a.ProblemGraphSelection;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.ui.customisabletabs.CustomisableTab;
import uk.co.mivotor.utils.ui.javafx.JavaFXHelpers;
import uk.co.mivotor.utils.ui.javafx.util.Padding;
import uk.co.mivotor.utils.ui.javafx.util.PlaceholderUtils;
import uk.co.mivotor.utils.ui.javafx.util.TextFlowUtils;
import uk.co.mivotor.utils.utils.BrowserOpener;
import uk.co.mivotor.utils.utils.ClipboardHelpers;

public final class IssuesTab extends CrawlOverviewTab implements StatefulTab {

	/**
	 * Keys under which saveState writes and restoreState reads this tab's UI state.
	 */
	private static final String LOWER_PANE_HEIGHT_KEY = "ui.issues_lower_pane.height";
	private static final String VIEW_MODE_KEY = "ui.issues_lower_pane.view_mode";
	private static final String SELECTED_PROBLEM_TYPE_KEY = "ui.issues.selected_problem_type";

	private final SplitPane splitPane;
	private final ProblemListView problemList;
	private final DropDown<ViewMode> viewModeDropDown;
	private final BorderPane lowerPane;
	private final TextFlow detailsFlow;
	private final ProblemGraphPane graphPane;
	/**
	 * A single placeholder instance, put back in the lower pane whenever showProblem gets a null
	 * problem.
	 */
	private final Node noSelectionPlaceholder = PlaceholderUtils.createTextPlaceholder(Messages.translate("overviewpanel.issues.no_selection"), TextAlignment.CENTER);
	private final Label titleLabel;
	/**
	 * Stays null until setFilterController is called, because the sync needs the filter.
	 */
	private ProblemSelectionSync selectionSync;

	private IssuesTab(final SpiderSession spider, final UIStateCoordinator coordinator, final ProblemStore problemStore) {
		super(spider);

		// First level: list and bottom pane
		this.splitPane = new SplitPane();
		splitPane.setOrientation(Orientation.VERTICAL);

		// Issues list:
		this.problemList = new ProblemListView(spider, problemStore, this::showProblem);
		// Fills the problem list before any other component exists, so the table has rows when
		// create lays it out.
		problemList.reload();

		// Problem details:
		this.viewModeDropDown = new DropDown<>(Arrays.asList(ViewMode.values()), ViewMode::getLocalizedName);
		// Switching view mode rebuilds the lower pane for the current table selection; with no
		// selection this shows the placeholder.
		viewModeDropDown.setOnAction(e -> showProblem(problemList.getProblemTable().getSelectionModel().getSelectedItem()));

		this.lowerPane = new BorderPane();
		lowerPane.setId("issues-lower-pane");
		lowerPane.setCenter(noSelectionPlaceholder);

		this.detailsFlow = new TextFlow();
		// The 800-pixel cap limits the width of the prose, and a minimum height of 0 lets the
		// split pane shrink the text flow freely.
		detailsFlow.setMaxWidth(800);
		detailsFlow.setLineSpacing(5.0);
		detailsFlow.setMinHeight(0);

		this.graphPane = new ProblemGraphPane(spider);
		// The graph pane is initialised once here and then reused, with showGraph only swapping
		// its selection.
		graphPane.init();
		this.titleLabel = new Label();
		titleLabel.setStyle("-fx-font-size: 16px;");

		// Listeners:
		problemStore.getProblems(DiffType.CRAWL).getItems().addListener((ListChangeListener) c -> {
			if (autoUpdate.isSelected()) {
				refreshContent();
			}
		});

		// A change of filter selection reloads the list whatever the autoUpdate state.
		coordinator.getFilterState().getSelectedProperty().addListener((v, o, n) -> {
			problemList.reload();
		});
	}

	/**
	 * The only way to obtain a tab; the constructor leaves the split pane empty, and this method
	 * fills it and registers the tab.
	 */
	public static IssuesTab create(final SpiderSession spider,
								   final UIStateCoordinator coordinator,
								   final TabContainer tabContainer,
								   final ProblemStore problemStore) {

		IssuesTab tab = new IssuesTab(spider, coordinator, problemStore);
		tabContainer.addTab(tab);

		final String name = Messages.translate("overviewpanel.issues.title");
		// The translated title is shown to the user, while the raw key is also handed to
		// CustomisableTab.
		final String key = Messages.translateRaw("overviewpanel.issues.title");

		// Middle pane:
		Button exportProblemButton = new ButtonBuilder().graphic(FontAwesome.Glyph.UPLOAD)
				.text(Messages.translate("overviewpanel.issues.export"))
				.eventHandler(() -> tab.exportProblems())
				.disabled()
				.build();
		// The export button starts disabled and is re-enabled on each item change that leaves the
		// table non-empty.
		tab.problemList.getProblemTable().getItems().addListener((ListChangeListener) c -> exportProblemButton.setDisable(tab.problemList.getProblemTable().getItems().isEmpty()));
		ToolBar leftToolbar = new ToolBar(
				exportProblemButton,
				Padding.createHorizontalGlue(),
				tab.problemList.getSearchField()
		);
		// A minimum height of 33 matches the 33 preferred height of the lower toolbar, so both
		// toolbars line up.
		leftToolbar.setMinHeight(33);

		VBox middleContainer = new VBox();
		// The table takes all the vertical space the toolbar leaves in the container.
		VBox.setVgrow(tab.problemList.getProblemTable(), Priority.ALWAYS);
		middleContainer.getChildren().addAll(leftToolbar, tab.problemList.getProblemTable());

		// Lower pane:
		Button exportIssueButton = new ButtonBuilder()
				.graphic(FontAwesome.Glyph.COPY)
				.text(Messages.translate("overviewpanel.issues.copy"))
				.eventHandler(e -> {
					// Copies the plain text of the current details flow, including the text of any
					// hyperlinks.
					ClipboardHelpers.writeToClipboard(TextFlowUtils.getText(tab.detailsFlow));
				})
				.build();
		// The copy button is disabled without a selected row and shown only in INFO mode; binding
		// managed to visible makes the hidden button give up its toolbar space.
		exportIssueButton.disableProperty().bind(tab.problemList.getProblemTable().getSelectionModel().selectedItemProperty().isNull());
		exportIssueButton.visibleProperty().bind(tab.viewModeDropDown.valueProperty().isEqualTo(ViewMode.INFO));
		exportIssueButton.managedProperty().bind(exportIssueButton.visibleProperty());

		ToolBar topToolbar = new ToolBar(exportIssueButton,
				Padding.createHorizontalGlue(),
				tab.titleLabel,
				Padding.createHorizontalGlue(),
				new Label(Messages.translate("overviewpanel.issues.view_mode")),
				tab.viewModeDropDown.getNode()
		);
		topToolbar.setPrefHeight(33);
		BorderPane.setAlignment(tab.detailsFlow, Pos.CENTER_LEFT);
		tab.lowerPane.setTop(topToolbar);

		// Picks INFO, the first ViewMode constant, as the starting view.
		tab.viewModeDropDown.selectFirst();

		tab.detailsFlow.setPadding(new Insets(10, 20, 5, 20));

		tab.splitPane.getItems().addAll(middleContainer, tab.lowerPane);

		CustomisableTab customisableTab = new CustomisableTab(name, key, tab.splitPane);
		tab.setCustomisableTab(customisableTab);
		// The node id is built from the user-facing tab name.
		tab.getCustomisableTab().setId(UiIds.tabId(tab.getCustomisableTab().getUserFacingName()));
		return tab;
	}

	public final void setFilterController(final FilterController filter) {
		problemList.setFilter(filter);
		this.selectionSync = new ProblemSelectionSync(problemList.getProblemTable(), filter, autoUpdate);

		// A graph click sets the SEO element filter from the selection's filter name and the
		// element's dev name, then sets the filter key.
		graphPane.setOnSelect(selection -> {
			SeoElement element = selection.getItem().getSeoElement();
			SeoElementFilterKey filterKey = selection.getItem().getFilterKey();
			filter.setSeoElementFilter(selection.getFilterName(), element.getDevName());
			filter.setFilterKey(filterKey);
		});
	}

	public final ProblemSelectionSync getSelectionSync() {
		return selectionSync;
	}

	@Override
	public final void saveState(final UiState uiState) {
		// The divider position is stored as a lower-pane height, the form restoreState passes back
		// to setDividerPosition.
		uiState.put(LOWER_PANE_HEIGHT_KEY, uiState.dividerPosition(splitPane));
		uiState.put(VIEW_MODE_KEY, viewModeDropDown.getSelectedItem());
		uiState.put(SELECTED_PROBLEM_TYPE_KEY, problemList.getSelectedProblemType());
	}

	@Override
	public final void restoreState(final UiState uiState) {
		// Missing entries fall back to the default pane height, INFO mode and a null problem type.
		int lowerPaneHeight = uiState.get(LOWER_PANE_HEIGHT_KEY, UiDefaults.DEFAULT_LOWER_PANE_HEIGHT);
		uiState.setDividerPosition(splitPane, lowerPaneHeight);

		ViewMode viewMode = uiState.get(VIEW_MODE_KEY, ViewMode.INFO, ViewMode.class);
		viewModeDropDown.setSelectedItem(viewMode);

		ProblemType selectedProblemType = uiState.get(SELECTED_PROBLEM_TYPE_KEY, null, ProblemType.class);
		problemList.selectProblemType(selectedProblemType);
	}

	@Override
	public final void onActivated() {
		super.onActivated();

		// Activation always refreshes the items and the graph, picking up changes skipped while
		// autoUpdate was off.
		refreshContent();
	}

	@Override
	public final void onSpiderChanged(final CrawlEvent event) {
		super.onSpiderChanged(event);

		// The crawl source is set before reloading so the reload reads the new crawl.
		problemList.setCrawlSource(event.getSource());
		problemList.reload();
	}

	@Override
	public final boolean isSupported() {
		return true;
	}

	@Override
	protected final void refreshContent() {
		// reloadItems is the lighter refresh used here; only the graph is redrawn for the current
		// row, not the details text.
		problemList.reloadItems();

		showGraph(problemList.getProblemTable().getSelectionModel().getSelectedItem());
	}

	@Override
	protected final void reload() {
		// Reloads the whole list, then refreshes the items and the graph.
		this.problemList.reload();

		refreshContent();
	}

	private void showProblem(final SpiderProblem problem) {
		// A null problem returns early, replacing the centre with the placeholder but leaving the
		// old details text and graph selection as they were.
		if (problem == null) {
			lowerPane.setCenter(noSelectionPlaceholder);
			return;
		} else if (viewModeDropDown.getSelectedItem() == ViewMode.INFO && problemList.getProblemTable().getSelectionModel().getSelectedItem() != null) {
			// Each INFO display wraps the shared detailsFlow in a new scroll pane with no
			// horizontal bar, so long text wraps and scrolls vertically.
			ScrollPane scrollPane = new ScrollPane(detailsFlow);
			scrollPane.setHbarPolicy(ScrollBarPolicy.NEVER);
			scrollPane.setFitToWidth(true);
			lowerPane.setCenter(scrollPane);
			// The title is unbound first because JavaFX refuses setText on a property still bound
			// to the graph title from GRAPH mode.
			titleLabel.textProperty().unbind();
			titleLabel.setText(Messages.translate("overviewpanel.issues.issue_details"));
		} else if (viewModeDropDown.getSelectedItem() == ViewMode.GRAPH && problemList.getProblemTable().getSelectionModel().getSelectedItem() != null) {
			lowerPane.setCenter(graphPane.getNode());
			// In GRAPH mode the title follows the graph pane's own title.
			titleLabel.textProperty().bind(graphPane.titleProperty());
		}

		SpiderProblem problem1 = problem;
		// Old nodes are removed before the new problem's text is added, so texts never pile up
		// across selections.
		detailsFlow.getChildren().clear();

		if (problem1 != null){

			Text descriptionText = new Text(Messages.translate("overviewpanel.issues.description.title") + "\n");
			// Two newlines after the description leave a blank line before the how-to-fix heading.
			List<Node> descParagraphs = linkify(problem1.getDescription() + "\n\n");

			Text fixText = new Text(Messages.translate("overviewpanel.issues.howtofix.title") + "\n");
			List<Node> fixParagraphs = linkify(problem1.getHowToFix());

			descriptionText.getStyleClass().add("issues-area-title");
			fixText.getStyleClass().add("issues-area-title");
			descParagraphs.forEach(n -> n.getStyleClass().add("issues-area-prose"));
			fixParagraphs.forEach(n -> n.getStyleClass().add("issues-area-prose"));

			detailsFlow.getChildren().add(descriptionText);
			detailsFlow.getChildren().addAll(descParagraphs);
			detailsFlow.getChildren().add(fixText);
			detailsFlow.getChildren().addAll(fixParagraphs);

		} else {
			detailsFlow.getChildren().clear();
		}

		// The graph selection is updated in both modes, so switching to GRAPH later already shows
		// this problem.
		showGraph(problem);
	}

	private void showGraph(final SpiderProblem problem) {
		if (problem != null) {
			SeoElementFilterKey key = problem.getFilterKey();
			// The element is looked up by the dev name held in the problem's filter key.
			SeoElement element = spider.getSeoElement(key.getDevName());
			ProblemGraphSelection selection = new ProblemGraphSelection(key, element);
			graphPane.setSelection(selection);
		} else {
			graphPane.clear();
		}
	}

	/**
	 * Returns a list of alternating {@code Text} and {@code Hyperlink} objects,
	 * where the hyperlink text is taken from the URLs in the input text.
	 *
	 * @param inputText String.
	 * @return The list.
	 */
	private static List<Node> linkify(final String inputText) {
		// Only URL spans count as links. extractSpans returns spans that together cover the whole
		// input in order, so plain text between links is kept; an input with one URL mid-sentence
		// yields Text, Hyperlink, Text.
		final LinkExtractor linkExtractor = LinkExtractor.builder()
				.linkTypes(EnumSet.of(LinkType.URL))
				.build();
		final Iterable<Span> links = linkExtractor.extractSpans(inputText);
		final List<Node> result = new ArrayList<>();

		for (final Span s : links) {
			final String subString = inputText.substring(s.getBeginIndex(), s.getEndIndex());
			if (s instanceof LinkSpan) {
				final Hyperlink link = new Hyperlink(subString);
				link.getStyleClass().add("sf-text-flow");
				// Each link opens exactly the substring it displays.
				link.setOnAction(e -> BrowserOpener.open(subString));
				result.add(link);
			} else {
				result.add(new Text(subString));
			}
		}

		return result;
	}

	private void exportProblems() {
		UserEventLogger.logUserClick("IssuesTab -> Export");
		// The dialog gets a supplier that looks up the table's window when it is called, along
		// with the session.
		final ProblemsExportDialog exporter = new ProblemsExportDialog(() -> JavaFXHelpers.getWindow(problemList.getProblemTable()), spider);
		// In crawl-diff mode only the problem type is passed; in any other mode the export is tied
		// to the CRAWL diff type.
		if (spider.getConfig().getMode() == SpiderMode.CRAWL_DIFF) {
			exporter.export(problemList.getSelectedProblemType());
		} else {
			exporter.export(DiffType.CRAWL, problemList.getSelectedProblemType());
		}
	}

}

/*
 * Builds an overview tab split vertically into an issue table, with an export button and type
 * buttons above it, and a lower pane that shows either prose details (description, how to fix,
 * optional further reading, with URLs turned into hyperlinks) or a chart for the selected row. The
 * table receives showIssueDetails as a callback, and changing the view mode re-runs it with the
 * table's current selection. Instances come only from create, which registers the panel and
 * assembles the toolbars and tab. setFilter must run before getIssueDetails is non-null and before
 * chart clicks can drive the main tabs. The divider height, view mode and selected issue type are
 * saved in onChange and restored in onReset.
 */
package uk.co.mivotor.ui.crawloverview.cells;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.collections.ListChangeListener;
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

import org.controlsfx.glyphfont.FontAwesome.Glyph;
import org.nibor.autolink.LinkExtractor;
import org.nibor.autolink.LinkSpan;
import org.nibor.autolink.LinkType;
import org.nibor.autolink.Span;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.MainTabsPanel;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.ExportLocationChooser;
import seo.spider.ui.settings.SettingsObserver;
import seo.spider.ui.settings.UiSettings;
import uk.co.mivotor.seospider.issue.IssueType;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.stats.IssueRow;
import uk.co.mivotor.seospider.stats.StatsManager;
import uk.co.mivotor.seospider.ui.SeoSpiderUi;
import uk.co.mivotor.ui.ComponentIds;
import uk.co.mivotor.ui.crawloverview.OverviewTab;
import uk.co.mivotor.ui.crawloverview.charts.ChartDataSet;
import uk.co.mivotor.ui.crawloverview.charts.OverviewPanel;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.fx.WindowUtils;
import uk.co.mivotor.utils.ui.fx.nodes.PlaceholderFactory;
import uk.co.mivotor.utils.ui.fx.nodes.Spacers;
import uk.co.mivotor.utils.ui.fx.nodes.TextFlowFactory;
import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.utils.Clipboard;

/**
 * Overview tab listing crawl issues, with details or a chart for the selected one
 */
public final class IssuesPanel extends OverviewTab implements SettingsObserver
{
	/**
	 * Settings keys written in onChange and read back in onReset, holding the divider pixels, the
	 * IssueViewMode and the selected IssueType.
	 */
	private static final String PANE_HEIGHT_KEY = "ui.issues_lower_pane.height";
	private static final String VIEW_MODE_KEY = "ui.issues_lower_pane.view_mode";
	private static final String PROBLEM_TYPE_KEY = "ui.issues.selected_problem_type";
	
	// table
	private final IssuesPanel2 issueTable;

	// lower pane
	private final Node placeholder;
	/**
	 * The upper item is the toolbar and table column built in create, and the lower item is
	 * lowerPane; its divider position is what PANE_HEIGHT_KEY stores.
	 */
	private final SplitPane splitPane;
	/**
	 * Chooses INFO (prose in a scroll pane) or GRAPH (chartPane) for the lower pane, and also
	 * controls whether the copy button is visible.
	 */
	private final DropdownSelector<IssueViewMode> viewModeSelector;
	/**
	 * The top is the toolbar set in create, and the centre is swapped between placeholder, a
	 * scroll pane around descriptionFlow, and the chart view.
	 */
	private final BorderPane lowerPane;
	/**
	 * One flow reused for every selection: showIssueDetails clears and refills it, and the copy
	 * button reads it back as plain text.
	 */
	private final TextFlow descriptionFlow;
	private final OverviewPanel chartPane;
	/**
	 * Shows fixed text in INFO mode and is bound to the chart's title in GRAPH mode.
	 */
	private final Label titleLabel;
	/**
	 * Null until setFilter runs.
	 */
	private IssueSelectionScroller issueDetails;

	/**
	 * Private so that callers go through create, which finishes the layout this constructor leaves
	 * undone.
	 */
	private IssuesPanel(final ResultsManager results, final TabStateHolder tabStateHolder, final StatsManager stats)
	{
		super(results);

		placeholder = PlaceholderFactory.createPlaceholder(Messages.get("overviewpanel.issues.no_selection"), TextAlignment.CENTER, "placeholder_text");
		splitPane = new SplitPane();
		splitPane.setOrientation(Orientation.VERTICAL);

		// updateDelegate runs straight after construction so the table is populated before the
		// first refresh.
		issueTable = new IssuesPanel2(this.results, stats, this::showIssueDetails);
		issueTable.updateDelegate();

		viewModeSelector = new DropdownSelector<>(Arrays.asList(IssueViewMode.values()), IssueViewMode::getDisplayName);
		// Re-shows the current table selection so that a mode switch swaps the lower pane without
		// a new click; a null selection brings back the placeholder.
		viewModeSelector.setOnSelectionChanged(v -> showIssueDetails(issueTable.getTable().getSelectionModel().getSelectedItem()));
		lowerPane = new BorderPane();
		lowerPane.setId("issues-lower-pane");
		lowerPane.setCenter(placeholder);

		descriptionFlow = new TextFlow();
		descriptionFlow.setMaxWidth(800);
		descriptionFlow.setLineSpacing(5);
		descriptionFlow.setMinHeight(0);
		chartPane = new OverviewPanel(this.results);
		// The lower pane supplies its own toolbar with the title and mode selector, so the chart's
		// toolbar is dropped.
		chartPane.removeToolBar();

		titleLabel = new Label();
		titleLabel.setStyle("-fx-font-size: 16px;");

		// Any change to the CRAWL issue list refreshes the table and chart, but only while
		// context.isEnabled() holds.
		stats.getStatsFor(CrawlStorageType.CRAWL).getItems().addListener((ListChangeListener<IssueRow>)change ->
		{
			if (context.isEnabled())
			{
				refreshDetails();
			}
		});
		// Every change of the running flag, whether starting or stopping, re-runs updateDelegate.
		tabStateHolder.getController().runningProperty().addListener((value, oldValue, newValue) -> issueTable.updateDelegate());
	}

	/**
	 * Call order is: construct, register with the controller, wire both toolbars, select the first
	 * view mode, then wrap the split pane in a CustomisableTab whose id is derived from its title.
	 */
	public static IssuesPanel create(final ResultsManager results, final TabStateHolder tabStateHolder,
		final MainWindowController controller, final StatsManager stats)
	{
		final IssuesPanel panel = new IssuesPanel(results, tabStateHolder, stats);
		controller.registerPanel(panel);
		final String title = Messages.get("overviewpanel.issues.title");
		final String tooltip = Messages.getTooltip("overviewpanel.issues.title");

		// Upper pane: toolbar and issue table
		final ToolBar leftToolbar = new ToolBar();
		final Button exportButton = new ButtonBuilder()
			.withGlyph(Glyph.UPLOAD)
			.withText(Messages.get("overviewpanel.issues.export"))
			.withAction(panel::exportIssues)
			.disable()
			.build();
		// The builder's disable() only sets the initial state; from then on the binding disables
		// export whenever the table has no items or the panel is busy.
		exportButton.disableProperty().bind(Bindings.isEmpty(panel.issueTable.getTable().getItems()).or(panel.busyProperty()));
		leftToolbar.getItems().addAll(
			exportButton,
			Spacers.grow(Priority.ALWAYS),
			panel.issueTable.getTypeButtonsNode()
			);
		leftToolbar.setMinHeight(33);
		// Lets the table take all vertical space in leftPane that the toolbar does not use.
		VBox.setVgrow(panel.issueTable.getTable(), Priority.ALWAYS);
		final VBox leftPane = new VBox();
		leftPane.getChildren().addAll(leftToolbar, panel.issueTable.getTable());

		// Lower pane toolbar
		final Button copyButton = new ButtonBuilder()
			.withGlyph(Glyph.COPY)
			.withText(Messages.get("overviewpanel.issues.copy"))
			.withActionHandler(event -> Clipboard.copy(TextFlowFactory.toPlainText(panel.descriptionFlow)))
			.build();
		// Copy needs a selected row and is shown only in INFO mode; managed follows visible so the
		// hidden button leaves no gap in the toolbar.
		copyButton.disableProperty().bind(panel.issueTable.getTable().getSelectionModel().selectedItemProperty().isNull());
		copyButton.visibleProperty().bind(panel.viewModeSelector.selectedProperty().isEqualTo(IssueViewMode.INFO));
		copyButton.managedProperty().bind(copyButton.visibleProperty());

		final ToolBar rightToolbar = new ToolBar(
				copyButton,
				Spacers.grow(Priority.ALWAYS),
				panel.titleLabel,
				Spacers.grow(Priority.ALWAYS),
				new Label(Messages.get("overviewpanel.issues.view_mode")),
				panel.viewModeSelector.getNode()
		);
		// 33 matches the left toolbar's minimum height.
		rightToolbar.setPrefHeight(33);	
		BorderPane.setAlignment(panel.descriptionFlow, Pos.CENTER_LEFT);
		panel.lowerPane.setTop(rightToolbar);		
		// Picks the first IssueViewMode value; onReset may later choose a saved mode through
		// enableItem.
		panel.viewModeSelector.selectFirst();

		panel.descriptionFlow.setPadding(new Insets(10, 20, 5, 20));
		panel.splitPane.getItems().addAll(leftPane, panel.lowerPane);

		// Wrap the split pane in a tab
		panel.setTab(new CustomisableTab(title, tooltip, panel.splitPane));
		panel.getTab().setTabId(ComponentIds.overviewTab(panel.getTab().getTitle()));
		return panel;
	}

	/**
	 * Points the table at the main tabs and creates issueDetails. A chart click logs the element
	 * and filter, sets the main tab titles, then selects that filter there.
	 */
	public final void setFilter(final MainTabsPanel mainTabsPanel)
	{
		issueTable.setMode(mainTabsPanel);

		// Set the table to filter the information
		issueDetails = new IssueSelectionScroller(issueTable.getTable(), mainTabsPanel, context);
		chartPane.setSelectionListener(data ->
		{
			final SeoElement elem = data.getData().getElement();
			final SeoElementFilterKey filter = data.getData().getKey();
			Logger2.info("Issues OverviewChart " + elem.getDescription() + ", " + filter.getDescription());
			mainTabsPanel.setTitles(data.getDescription(), elem.getDescription());
			mainTabsPanel.selectFilter(filter);
		});
	}

	/**
	 * Returns null if setFilter has not been called yet.
	 */
	public final IssueSelectionScroller getIssueDetails()
	{
		return issueDetails;
	}

	@Override
	public final void onChange(final UiSettings settings)
	{
		settings.putInt(PANE_HEIGHT_KEY, settings.getDividerPixels(splitPane));
		settings.putEnum(VIEW_MODE_KEY, viewModeSelector.getSelectedValue());
		settings.putEnum(PROBLEM_TYPE_KEY, issueTable.getSelectedType());
	}

	/**
	 * With nothing saved, this falls back to SeoSpiderUi.DEFAULT_PANE_HEIGHT, INFO mode and a null
	 * issue type.
	 */
	@Override
	public final void onReset(final UiSettings settings)
	{
		final int paneHeight = settings.getInt(PANE_HEIGHT_KEY, SeoSpiderUi.DEFAULT_PANE_HEIGHT);
		settings.setDividerPixels(splitPane, paneHeight);
		final IssueViewMode mode = settings.getEnum(VIEW_MODE_KEY, IssueViewMode.INFO, IssueViewMode.class);
		viewModeSelector.enableItem(mode);
		final IssueType selected = settings.getEnum(PROBLEM_TYPE_KEY, null, IssueType.class);
		issueTable.setSelectedType(selected);
	}

	@Override
	public final void onActivate()
	{
		super.onActivate();
		refreshDetails();
	}

	/**
	 * The spider mode is set before updateDelegate so the delegate is rebuilt for the new mode.
	 */
	@Override
	public final void onCrawlChanged(final UiModeConfig uiModeConfig)
	{
		super.onCrawlChanged(uiModeConfig);
		issueTable.setSpiderMode(uiModeConfig.getMode());
		issueTable.updateDelegate();
	}

	@Override
	public final boolean isFilterable()
	{
		return true;
	}

	/**
	 * Refreshes the table, then redraws the chart from whatever row is selected afterwards, or
	 * shows the select prompt if none is. The description text is not rebuilt here.
	 */
	@Override
	protected final void refreshDetails()
	{
		issueTable.refreshTable();
		updateChart(issueTable.getTable().getSelectionModel().getSelectedItem());
	}

	/**
	 * Same as refreshDetails, but runs updateDelegate on the table first.
	 */
	@Override
	protected final void refreshContent()
	{
		issueTable.updateDelegate();
		refreshDetails();
	}
	
	/**
	 * A null row restores the placeholder and returns before updateChart, so the chart keeps its
	 * previous data.
	 */
	private void showIssueDetails(final IssueRow row)
	{
		if (row == null)
		{
			// Show the placeholder in the bottom pane
			lowerPane.setCenter(placeholder);
			return;
		}
		else
		{
			/// Get bottom pane into right view
			final IssueViewMode selectedViewMode = viewModeSelector.getSelectedValue();
			// Both branches test the table's live selection rather than row; when nothing is
			// selected there, the centre is left as it was.
			if (selectedViewMode == IssueViewMode.INFO)
			{
				if (issueTable.getTable().getSelectionModel().getSelectedItem() != null)
				{
					// A new ScrollPane wraps the same descriptionFlow on each call, and fitting it
					// to width lets the flow wrap instead of scrolling sideways.
					final ScrollPane scroll = new ScrollPane(descriptionFlow);
					scroll.setHbarPolicy(ScrollBarPolicy.NEVER);//no horizontal scrollbar
					scroll.setFitToWidth(true);
					lowerPane.setCenter(scroll);
					// The label may still be bound from GRAPH mode, and JavaFX throws if setText
					// is called on a bound property, so it is unbound first.
					titleLabel.textProperty().unbind();	
					titleLabel.setText(Messages.get("overviewpanel.issues.issue_details"));
				}
			}
			else if (selectedViewMode == IssueViewMode.GRAPH)
			{
				if (issueTable.getTable().getSelectionModel().getSelectedItem() != null)
				{
					lowerPane.setCenter(chartPane.getView());
					titleLabel.textProperty().bind(chartPane.titleProperty());
				}
			}

			// The prose is rebuilt in both modes, so switching to INFO or pressing copy always
			// sees the current row.
			descriptionFlow.getChildren().clear();

			if (row != null)
			{
				final Text title0 = new Text(Messages.get("overviewpanel.issues.description.title") + "\n");
				// Two trailing newlines leave a blank line before the next heading, and linkify
				// turns any URLs in the text into clickable links.
				final List<Node> desc = linkify(row.getDescription() + "\n\n");
				final Text title1 = new Text(Messages.get("overviewpanel.issues.howtofix.title") + "\n");
				final List<Node> fix = linkify(row.getHowToFix() + "\n\n");

				title0.getStyleClass().add("issues-area-title");
				title1.getStyleClass().add("issues-area-title");
				desc.forEach(t -> t.getStyleClass().add("issues-area-prose"));
				fix.forEach(t -> t.getStyleClass().add("issues-area-prose"));

				descriptionFlow.getChildren().add(title0);
				descriptionFlow.getChildren().addAll(desc);
				descriptionFlow.getChildren().add(title1);
				descriptionFlow.getChildren().addAll(fix);
				// The further reading heading and link appear only when the row has a URL. The
				// link's label carries the spacing newlines, but its action opens the bare URL.
				if (row.getFurtherReadingUrl() != null)
				{
					final Text title2 = new Text(Messages.get("overviewpanel.issues.further_reading.title") + "\n");
					title2.getStyleClass().add("issues-area-title");
					descriptionFlow.getChildren().add(title2);

					// add hyperlink url to panel
					final Hyperlink furtherReadingLink = new Hyperlink(row.getFurtherReadingUrl() + "\n\n");
					furtherReadingLink.getStyleClass().addAll("sf-text-flow", "issues-area-prose");
					furtherReadingLink.setOnAction(e -> BrowserLauncher.open(row.getFurtherReadingUrl()));
					descriptionFlow.getChildren().add(furtherReadingLink);
				}
			}
			else
			{
				descriptionFlow.getChildren().clear();
			}
		}

		// Runs for every non-null row in either mode, so the chart is ready when the user switches
		// to GRAPH.
		updateChart(row);
	}
	
	/**
	 * Builds the chart from the row's filter key plus the results element for that key's source
	 * type; with no row, the chart asks the user to make a selection.
	 */
	private void updateChart(final IssueRow row)
	{
		if (row != null)
		{
			final SeoElementFilterKey filter = row.getKey();
			final SeoElement element = results.getElement(filter.getSourceType());
			chartPane.setChartData(new ChartDataSet(filter, element));
		}
		else
		{
			chartPane.showSelectPrompt();
		}
	}
	
	/**
	 * Splits text into spans that cover the whole input. URL spans become hyperlinks that open
	 * that URL, and the rest become plain Text, so a string with one URL in the middle yields
	 * three nodes: text, hyperlink, text. The extractor is rebuilt on each call.
	 */
	private static List<Node> linkify(final String text)
	{
		final LinkExtractor linkExtractor = LinkExtractor.builder()
				.linkTypes(EnumSet.of(LinkType.URL)) // limit to URLs
				.build();
		final Iterable<Span> spans = linkExtractor.extractSpans(text);

		final List<Node> nodes = new ArrayList<>();
		for (final Span span : spans)
		{
			String substring = text.substring(span.getBeginIndex(), span.getEndIndex());
			if (span instanceof LinkSpan)
			{
				// url becomes a hyperlink
				final Hyperlink furtherReadingLink = new Hyperlink(substring);
				furtherReadingLink.getStyleClass().add("sf-text-flow");
				furtherReadingLink.setOnAction(e -> BrowserLauncher.open(substring));
				nodes.add(furtherReadingLink);
			}
			else
			{
				// other text, just add as plain text
				nodes.add(new Text(substring));
			}
		}
		return nodes;
	}
	
	/**
	 * In CRAWL_DIFF mode this exports the selected issue type through exportSelected; in every
	 * other mode it exports CRAWL storage for that type. The file chooser is owned by the table's
	 * window.
	 */
	private void exportIssues()
	{
		Logger2.info("IssuesTab -> Export");
		final ExportLocationChooser hander = new ExportLocationChooser(() -> WindowUtils.windowOf(issueTable.getTable()), results);
		if (results.getConfig().getMode() == SpiderMode.CRAWL_DIFF)
		{
			hander.exportSelected(issueTable.getSelectedType());
		}
		else
		{
			hander.export(CrawlStorageType.CRAWL, issueTable.getSelectedType());
		}
	}
}

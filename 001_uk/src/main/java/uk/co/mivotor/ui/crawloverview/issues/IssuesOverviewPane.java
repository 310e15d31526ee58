/*
 * Builds the Issues overview tab, a vertical split with the issue table and its toolbars above and
 * a lower pane below that shows one selected issue as formatted details or as a chart. The table
 * reports each selection change to updateSelection, which shows a placeholder for zero or several
 * rows and otherwise fills the details flow and the chart. The private constructor builds only the
 * parts; create adds the toolbars, split items and tab, and bindPanel must run afterwards before
 * selection sync with the element panel works. onShow writes the divider offset, view mode and
 * type filter into a ModeScopedConfig, and onHide reads them back.
 */
package uk.co.mivotor.ui.crawloverview.issues;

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
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome.Glyph;
import org.nibor.autolink.LinkExtractor;
import org.nibor.autolink.LinkSpan;
import org.nibor.autolink.LinkType;
import org.nibor.autolink.Span;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.AbstractBulkExporter;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.ResultsState;
import seo.spider.ui.SeoElementPanel;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.viewstate.ModeScopedConfig;
import seo.spider.ui.viewstate.StateListener;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.dispatch.FilterSummary;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.seospider.ui.SeoSpiderUi;
import uk.co.mivotor.ui.crawloverview.AbstractOverviewPane;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.ui.crawloverview.charts.ChartData;
import uk.co.mivotor.ui.crawloverview.charts.OverviewPanel;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.utils.ClipboardUtils;

public final class IssuesOverviewPane extends AbstractOverviewPane implements StateListener {

   private static final Logger LOG = LogManager.getLogger(IssuesOverviewPane.class);

   private static final AnalyticsTracker TRACKER = new AnalyticsTracker("Issues Overview Tab");

   /**
    * Keys into the mode-scoped config for the split divider offset, the lower pane's view mode and
    * the issue table's type filter.
    */
   private static final String LOWER_PANE_HEIGHT_KEY = "ui.issues_lower_pane.height";
   private static final String VIEW_MODE_KEY = "ui.issues_lower_pane.view_mode";
   private static final String SELECTED_PROBLEM_KEY = "ui.issues.selected_problem_type";

   /**
    * Supplies the rows, the toolbar controls and the selection, and calls updateSelection whenever
    * its selection changes.
    */
   private final IssueTablePanel issueTable;
   private final SplitPane splitPane;
   /**
    * Chooses whether the lower pane shows details text or the chart, and picking a mode re-renders
    * the current selection.
    */
   private final DropDown<IssueViewMode> viewModeDropdown;
   /**
    * Its top holds the details toolbar, and its center is swapped between the two placeholders,
    * detailsScroll and the chart node.
    */
   private final BorderPane lowerPane;
   private final TextFlow detailsFlow;
   private final ScrollPane detailsScroll;
   private final OverviewPanel chartPanel;
   private final Node noSelectionPlaceholder;
   private final Node multiSelectionPlaceholder;
   private final Label titleLabel;

   /**
    * Stays null until bindPanel runs.
    */
   private TableSelectionSync selectionSync;

   private IssuesOverviewPane(CrawlSessionResults results, ResultsState state, LimitsManager limits) {
      super(results);
      noSelectionPlaceholder = Placeholders.createTextBox(Messages.translate("overviewpanel.issues.no_selection"), TextAlignment.CENTER, "placeholder_text");
      multiSelectionPlaceholder = Placeholders.createTextBox(Messages.translate("overviewpanel.issues.multiple_selected"), TextAlignment.CENTER, "issues_multi_selection_placeholder");
      splitPane = new SplitPane();
      splitPane.setOrientation(Orientation.VERTICAL);
      // The table reports its selection as a list, so updateSelection can tell no selection, one
      // row and several rows apart.
      issueTable = new IssueTablePanel(results, limits, this::updateSelection);
      issueTable.refreshOverview();

      viewModeDropdown = new DropDown<>(Arrays.asList(IssueViewMode.values()), IssueViewMode::getLocalizedName);
      // The current selection is passed again as a snapshot so the lower pane switches view
      // without the user selecting anything new.
      viewModeDropdown.setOnAction(mode -> {
         TRACKER.track("Select View: " + mode.getDevName());
         updateSelection(List.copyOf(issueTable.getTable().getSelectionModel().getSelectedItems()));
      });
      lowerPane = new BorderPane();
      lowerPane.setId("issues-lower-pane");
      lowerPane.setCenter(noSelectionPlaceholder);

      detailsFlow = new TextFlow();
      // The 800 px cap keeps prose lines short, and a zero minimum height lets the split divider
      // squeeze the details area.
      detailsFlow.setMaxWidth(800);
      detailsFlow.setLineSpacing(5);
      detailsFlow.setMinHeight(0);

      detailsScroll = new ScrollPane(detailsFlow);
      detailsScroll.setId("issues_details");
      // With no horizontal bar and fit-to-width, the text flow wraps to the viewport width instead
      // of scrolling sideways.
      detailsScroll.setHbarPolicy(ScrollBarPolicy.NEVER);
      detailsScroll.setFitToWidth(true);

      chartPanel = new OverviewPanel(results);
      // The chart's own toolbar is hidden; in GRAPH mode its title is shown through titleLabel
      // instead.
      chartPanel.hideToolbar();

      titleLabel = new Label();
      titleLabel.setStyle("-fx-font-size: 16px;");

      // Any change to the crawl limit items reloads the content, but only while the tab is active;
      // an inactive tab ignores the change.
      limits.limitsFor(DiffType.CRAWL).getAllItems().addListener((ListChangeListener<Object>) c -> {
         if (tab.isActive()) {
            loadContent();
         }
      });

      // Toggling the expanded analysis flags rebuilds the table rows only and leaves the lower
      // pane unchanged.
      state.analysisFlags().expandedProperty().addListener((observable, oldValue, newValue) -> {
         issueTable.refreshOverview();
      });
   }

   /**
    * Builds the pane, registers it with the controller and assembles the layout: the top VBox
    * holds the toolbar, the severity bar and the table, the lower pane holds the details toolbar
    * and the content, and both go into the split pane wrapped in a CustomisableTab.
    */
   public static IssuesOverviewPane create(
         CrawlSessionResults results,
         ResultsState state,
         MainWindowController controller,
         LimitsManager limits
   ) {
      IssuesOverviewPane pane = new IssuesOverviewPane(results, state, limits);
      controller.addOverview(pane);

      // The same message key is read both through translate and translateRaw, and both results are
      // handed to the tab.
      String devTitle = Messages.translate("overviewpanel.issues.title");
      String title = Messages.translateRaw("overviewpanel.issues.title");

      ToolBar topBar = new ToolBar();
      topBar.setId("issues_toolbar_top_id");
      Button exportButton = new ButtonBuilder()
            .graphic(Glyph.UPLOAD)
            .text(Messages.translate("overviewpanel.issues.export"))
            .eventHandler(pane::exportIssues)
            .compact()
            .build();
      exportButton.setId("issues_export_button");
      // The export button is disabled when the table has no items or while a crawl is running.
      exportButton.disableProperty().bind(pane.issueTable.hasItemsProperty().not().or(pane.activeProperty()));
      topBar.getItems().addAll(
            exportButton,
            pane.issueTable.getSearchField(),
            pane.issueTable.getScopeToggle(),
            Spacers.hgrowSpacer(Priority.SOMETIMES),
            pane.issueTable.getResetButton()
      );

      // The scope toggle may take up spare toolbar width, competing with the spacer that only
      // grows SOMETIMES.
      HBox.setHgrow(pane.issueTable.getScopeToggle(), Priority.ALWAYS);
      topBar.setMinHeight(33);
      ToolBar errorWarningsBar = new ToolBar();
      errorWarningsBar.setId("issues_toolbar_id");
      errorWarningsBar.getItems().addAll(
            Spacers.hgrowSpacer(Priority.ALWAYS),
            pane.issueTable.getSeverityNode()
      );
      errorWarningsBar.setMinHeight(33);
      // The table takes all spare vertical space in the top VBox, so the toolbars keep their own
      // heights.
      VBox.setVgrow(pane.issueTable.getTable(), Priority.ALWAYS);

      VBox top = new VBox();
      top.getChildren().addAll(topBar, errorWarningsBar, pane.issueTable.getTable());

      Button copyButton = new ButtonBuilder()
            .graphic(Glyph.COPY)
            .text(Messages.translate("overviewpanel.issues.copy"))
            .eventHandler(event -> {
               TRACKER.track("Copy issue details");
               // Copies the plain text of every node in the details flow, including the headings
               // and link texts.
               ClipboardUtils.copyToClipboard(TextFlows.getText(pane.detailsFlow));
            })
            .build();
      // Copy is enabled only for exactly one selected row; with two rows the size is 2, the button
      // is disabled and the multi-selection placeholder is showing.
      copyButton.disableProperty().bind(Bindings.size(pane.issueTable.getTable().getSelectionModel().getSelectedItems()).isNotEqualTo(1));
      // Shown only in DETAILS mode, and tying managed to visible means a hidden button takes no
      // room in the toolbar.
      copyButton.visibleProperty().bind(pane.viewModeDropdown.valueProperty().isEqualTo(IssueViewMode.DETAILS));
      copyButton.managedProperty().bind(copyButton.visibleProperty());
      // The title label sits between two always-growing spacers, which centres it between the copy
      // button and the view-mode control.
      ToolBar detailsBar = new ToolBar(
            copyButton,
            Spacers.hgrowSpacer(Priority.ALWAYS),
            pane.titleLabel,
            Spacers.hgrowSpacer(Priority.ALWAYS),
            new Label(Messages.translate("overviewpanel.issues.view_mode")),
            pane.viewModeDropdown.getControl()
      );
      detailsBar.setPrefHeight(33);

      BorderPane.setAlignment(pane.detailsFlow, Pos.CENTER_LEFT);
      pane.lowerPane.setTop(detailsBar);
      // The first view mode is selected once the dropdown has been placed in the toolbar.
      pane.viewModeDropdown.selectFirst();

      pane.detailsFlow.setPadding(new Insets(10, 20, 5, 20));
      // The table block goes above and the lower pane below; onHide later restores the divider
      // offset between them.
      pane.splitPane.getItems().addAll(top, pane.lowerPane);

      pane.setTab(new CustomisableTab(devTitle, title, pane.splitPane));
      // The tab id is built from the tab's title, so it changes if the title changes.
      pane.getTab().setTabId(ElementIds.overviewTab(pane.getTab().getTitle()));

      return pane;
   }

   /**
    * Hands the panel to the table, creates the selection sync and registers it with the table as
    * its batch listener, and routes chart clicks to the panel.
    */
   public final void bindPanel(SeoElementPanel panel) {
      issueTable.setPanel(panel);
      selectionSync = new TableSelectionSync(issueTable.getTable(), panel, tab);
      issueTable.setBatch(selectionSync);
      chartPanel.setSelectionListener(data -> {
         AbstractSeoElement element = data.element().getSource();
         SeoElementFilterKey key = data.element().getFilterKey();
         LOG.info("Selected Issues OverviewChart {}, {}", element.getDevName(), key.getDevName());
         // The chart entry's mode and element dev name choose the panel tab, and the filter key
         // then chooses the filter within it.
         panel.applyFilterToTab(data.mode(), element.getDevName());
         panel.selectFilter(key);
      });
   }

   /**
    * Returns null until bindPanel has been called.
    */
   public final TableSelectionSync getSelectionSync() {
      return selectionSync;
   }

   /**
    * The divider offset is stored only when one can be read from the split pane; the view mode and
    * type filter are always written.
    */
   @Override
   public final void onShow(ModeScopedConfig config) {
      ModeScopedConfig.getDividerOffset(splitPane)
            .ifPresent(position -> config.setInt(LOWER_PANE_HEIGHT_KEY, position));

      config.setEnum(VIEW_MODE_KEY, viewModeDropdown.getSelectedItem());
      config.setEnum(SELECTED_PROBLEM_KEY, issueTable.getTypeFilter());
   }

   @Override
   public final void onHide(ModeScopedConfig config) {
      // With nothing stored, the defaults are the shared master-detail height, DETAILS mode and a
      // null issue type, which is passed to selectSeverity as it is.
      int height = config.getInt(LOWER_PANE_HEIGHT_KEY, SeoSpiderUi.DEFAULT_MASTER_DETAIL_HEIGHT);
      ModeScopedConfig.setDividerOffset(splitPane, height);
      IssueViewMode viewMode = config.getEnum(VIEW_MODE_KEY, IssueViewMode.DETAILS, IssueViewMode.class);
      viewModeDropdown.setSelectedItem(viewMode);
      IssueType issueType = config.getEnum(SELECTED_PROBLEM_KEY, null, IssueType.class);
      issueTable.selectSeverity(issueType);
   }

   @Override
   public final void clear() {
      // Reloading after the base clear makes the table rows and the chart reflect the emptied
      // results.
      super.clear();
      this.loadContent();
   }

   @Override
   public final void setFilter(CrawlEvent event) {
      // The event's mode is passed to the table before its rows are rebuilt, so the rebuilt rows
      // use the new mode.
      super.setFilter(event);
      issueTable.setMode(event.getMode());
      issueTable.refreshOverview();
   }

   @Override
   public final boolean isReady() {
      // The pane reports itself ready unconditionally, whatever the state of the results.
      return true;
   }

   @Override
   protected final void loadContent() {
      // Rebuilds the table rows first, then redraws the chart from the selection that remains; 0
      // or 3 selected rows give a null summary and a cleared chart, and the details text is not
      // touched.
      issueTable.onRowsChanged();
      List<FilterSummary> selection = issueTable.getTable().getSelectionModel().getSelectedItems();
      FilterSummary summary = selection.size() == 1 ? selection.get(0) : null;
      showIssue(summary);
   }

   @Override
   protected final void onSegmentChange() {
      // Rows are rebuilt for the new segment before loadContent redraws the chart for the
      // selection.
      issueTable.refreshOverview();
      loadContent();
   }

   /**
    * Several rows show the multi-selection placeholder with a blank title, and no rows show the
    * no-selection placeholder with the title left as it was; either way the method returns early
    * and leaves the details and chart untouched. One row picks the view, rebuilds the details and
    * shows the chart.
    */
   private void updateSelection(List<FilterSummary> items) {
      FilterSummary issue;
      if (items.size() > 1) {
         lowerPane.setCenter(multiSelectionPlaceholder);
         // The title may be bound to the chart title from GRAPH mode, and setting the text of a
         // bound property throws, so it is unbound first.
         titleLabel.textProperty().unbind();
         titleLabel.setText("");
         return;
      }
      if (items.isEmpty()) {
         lowerPane.setCenter(noSelectionPlaceholder);
         return;
      } else {
         issue = items.get(0);
      }
      IssueViewMode viewMode = viewModeDropdown.getSelectedItem();
      if (viewMode == IssueViewMode.DETAILS) {
         lowerPane.setCenter(detailsScroll);
         titleLabel.textProperty().unbind();
         titleLabel.setText(Messages.translate("overviewpanel.issues.issue_details"));
      } else if (viewMode == IssueViewMode.GRAPH) {
         lowerPane.setCenter(chartPanel.getNode());
         titleLabel.textProperty().bind(chartPanel.titleProperty());
      }
      // The details are rebuilt in both view modes, so the copy button and a later switch to
      // DETAILS find text that matches the selection.
      detailsFlow.getChildren().clear();
      if (issue != null) {
         Text descriptionTitle = new Text(Messages.translate("overviewpanel.issues.description.title") + "\n");
         // The summary's path goes under the description heading and its description under the
         // how-to-fix heading, each followed by a blank line that separates the sections.
         List<Node> description = linkify(issue.getPath() + "\n\n");

         Text fixTitle = new Text(Messages.translate("overviewpanel.issues.howtofix.title") + "\n");
         List<Node> fixDescription = linkify(issue.getDescription() + "\n\n");

         descriptionTitle.getStyleClass().add("issues-area-title");
         fixTitle.getStyleClass().add("issues-area-title");

         description.forEach(node -> node.getStyleClass().add("issues-area-prose"));
         fixDescription.forEach(node -> node.getStyleClass().add("issues-area-prose"));

         detailsFlow.getChildren().add(descriptionTitle);
         detailsFlow.getChildren().addAll(description);
         detailsFlow.getChildren().add(fixTitle);
         detailsFlow.getChildren().addAll(fixDescription);

         // A further-reading section appears only when the summary has a tooltip, which is shown
         // as a link and opened in the browser without the appended newlines.
         String tooltip = issue.getTooltip();
         if (tooltip != null) {
            Text furtherReadingTitle = new Text(Messages.translate("overviewpanel.issues.further_reading.title") + "\n");
            furtherReadingTitle.getStyleClass().add("issues-area-title");
            detailsFlow.getChildren().add(furtherReadingTitle);
            Hyperlink hyperlink = new Hyperlink(issue.getTooltip() + "\n\n");
            hyperlink.getStyleClass().addAll("sf-text-flow", "issues-area-prose");
            hyperlink.setOnAction(event -> BrowserLauncher.openUrl(issue.getTooltip()));
            detailsFlow.getChildren().add(hyperlink);
         }
      } else {
         detailsFlow.getChildren().clear();
      }
      // The chart is fed even in DETAILS mode, so switching to GRAPH shows the current issue.
      showIssue(issue);
   }

   /**
    * Null clears the chart; otherwise the element is looked up by the filter key's tab.
    */
   private void showIssue(FilterSummary issue) {
      if (issue != null) {
         SeoElementFilterKey key = issue.getKey();
         AbstractSeoElement element = results.getTab(key.getTab());
         chartPanel.show(new ChartData(key, element));
      } else {
         chartPanel.clear();
      }
   }

   /**
    * Splits the text into consecutive spans covering all of it; URL spans become hyperlinks that
    * open their own text, and the rest become plain Text nodes. For text with one URL in the
    * middle this gives a Text, a Hyperlink and a Text, in order.
    */
   private static List<Node> linkify(String text) {
      LinkExtractor extractor = LinkExtractor.builder()
            .linkTypes(EnumSet.of(LinkType.URL))
            .build();
      final Iterable<Span> spans = extractor.extractSpans(text);
      List<Node> nodes = new ArrayList<>();
      for (Span span : spans) {
         String part = text.substring(span.getBeginIndex(), span.getEndIndex());
         if (span instanceof LinkSpan) {
            Hyperlink link = new Hyperlink(part);
            link.getStyleClass().add("sf-text-flow");
            link.setOnAction(event -> BrowserLauncher.openUrl(part));
            nodes.add(link);
         } else {
            nodes.add(new Text(part));
         }
      }
      return nodes;
   }

   /**
    * The owner window is looked up from the table only when the exporter needs it, and a
    * crawl-diff session uses the diff export while others export the crawl issues, both with the
    * table's type filter and scope.
    */
   private void exportIssues() {
      TRACKER.track("Export");
      AbstractBulkExporter exporter = new SerpExportState(
            () -> FxThreads.findOwnerWindow(issueTable.getTable()),
            results);
      if (results.getSpiderConfig().getMode() == SpiderMode.CRAWL_DIFF) {
         exporter.exportIssuesDiff(issueTable.getTypeFilter(), issueTable.isScopeAll(), false, "");
      } else {
         exporter.exportIssues(DiffType.CRAWL, issueTable.getTypeFilter(), issueTable.isScopeAll(), false, "");
      }
   }
}

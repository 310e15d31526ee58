/*
 * Shows page speed data for one selected crawled URL in a split view: a tree of categories,
 * metrics and audit sections on the left, and a table on the right whose columns and rows are
 * rebuilt for the selected tree item. refreshDetails clears both views and asks
 * showPlaceholderIfNeeded whether a single connected selection exists. Only then does it store the
 * selected record and its parsed result in selectedData and pageSpeedResult. The tree's value
 * column, the selection listener, buildTree and loadRows all read those two fields, so they must
 * be set before the tree is built. Column widths the user drags in the detail table are remembered
 * by column title in savedSizes.
 */
package seo.spider.ui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import javafx.beans.property.SimpleStringProperty;
import javafx.scene.Node;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.SplitPane;
import javafx.scene.control.ToolBar;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.PageSpeedMetricsItem;

public class LighthouseDetailsTab extends id234677204
{
    private static final Logger LOG = LogManager.getLogger(LighthouseDetailsTab.class);

    private static final String TAB_TITLE = "details.tab.lighthousedetails";
    private static final String NO_SELECTION_PLACEHOLDER = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.pagespeed.placeholder.noneselected");
    private static final String NOT_CONNECTED_PLACEHOLDER = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.pagespeed.placeholder.notconnected");

    private final TreeTableView<id1706224008> treeView;
    private final uk.co.mivotor.seospider.ui.d.id185793919<id1828583771> detailView;

    /**
     * Widths keyed by column title for the life of the tab, so any later detail table with a
     * column of the same title reopens at the dragged width; absent titles fall back to 200.
     */
    private final Map<String, Integer> savedSizes = new HashMap<>();
    private final uk.co.mivotor.seospider.api.id995128248 pageSpeedApi;
    /**
     * Set only by refreshDetails; stays null until one URL is selected and found, and is not reset
     * by the clear hook.
     */
    private uk.co.mivotor.seospider.data.id995128248 selectedData;
    /**
     * Null when the selected record has no parsed result; the value column and the selection
     * listener both check or read it at render time.
     */
    private uk.co.mivotor.seospider.api.pagespeed.json.id142006137 pageSpeedResult;

    public LighthouseDetailsTab(seo.spider.results.id1801461608 appContext, id1277451959 fxTabContext, uk.co.mivotor.seospider.api.pagespeed.id appPageSpeedApi)
    {
        super(TAB_TITLE, appContext, fxTabContext);
        // The root is an empty hidden item; buildTree and both clear paths only replace its
        // children, so the root itself is never swapped.
        final TreeTableView<id1706224008> treeTableView = new TreeTableView<>(new TreeItem<>());
        treeTableView.setShowRoot(false);
        treeTableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        // Multiple selection with cell selection lets single cells, not just whole rows, be picked
        // for copying.
        treeTableView.getSelectionModel().setCellSelectionEnabled(true);

        final uk.co.mivotor.utils.V.j.id1879221382<id1706224008> dataModel = new uk.co.mivotor.utils.V.j.id1879221382<>(treeTableView);
        new uk.co.mivotor.utils.V.j.b.id990626564<>(dataModel, () -> "psi-tree-view", new uk.co.mivotor.utils.V.j.b.id572566409<>(treeTableView), new uk.co.mivotor.utils.V.j.b.id2017611188<>()).id1986286646();

        final TreeTableColumn<id1706224008, String> nameColumn = createColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.url.column.name"), dataModel, id1706224008::id1986286646);
        // The lambda reads the pageSpeedResult field each time a cell value is computed, not the
        // value at construction, so cells follow whichever result refreshDetails loaded last.
        final TreeTableColumn<id1706224008, String> valueColumn = createColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.url.column.value"), dataModel, it -> it.id142006137(pageSpeedResult));
        nameColumn.setPrefWidth(300);
        valueColumn.setPrefWidth(200);
        treeTableView.getColumns().add(nameColumn);
        treeTableView.getColumns().add(valueColumn);
        // The last column, value, takes up any spare width while name keeps its preferred 300.
        treeTableView.setColumnResizePolicy(TreeTableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);

        // Rebuilds the detail table on every selection change; rows are cleared first so rows from
        // the previous item never remain under new columns.
        treeTableView.getSelectionModel().selectedItemProperty().addListener((selected, oldValue, newItem) -> {
            final id1706224008 item = newItem == null ? null : newItem.getValue();
            LighthouseDetailsTab.this.detailView.id499292051().clear();
            // A null item also arrives when buildTree clears the selection, so each rebuild of the
            // tree resets the right pane to the no-selection text.
            if (item == null || selectedData == null || pageSpeedResult == null) {
                setDetailText(NO_SELECTION_PLACEHOLDER);
                return;
            }
            // Items whose id142006137() is null have no table behind them and get the per-item
            // no-data text instead of columns.
            if (item.id142006137() != null) {
                LOG.info(() -> String.format("Requesting details for PSI metric: %s", item.id1986286646()));
                final seo.spider.ui.h.id945878610 tableWriter = item.id142006137().id1986286646();
                final List columns = new ArrayList<>();
                // One detail column per column writer; i is copied into the final index so each
                // column's lambda reads its own position in the row's value list, cast to that
                // writer's type.
                for (int i = 0; i < tableWriter.id142006137().size(); i++) {
                    final seo.spider.ui.h.id995128248 colWriter = (seo.spider.ui.h.id995128248) tableWriter.id142006137().get(i);
                    final int index = i;
                    final String title = colWriter.id1986286646();
                    columns.add(uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(
                        title,
                            savedSizes.getOrDefault(title, 200),
                        (id1828583771 it) -> colWriter.id142006137().cast(it.id1986286646.get(index))
                        ).id1986286646((Consumer<Number>) number -> savedSizes.put(title, number.intValue()))
                         .id1986286646()
                    );
                }
                // Columns are installed before the rows are added, so the rows render against the
                // new column set.
                LighthouseDetailsTab.this.detailView.id1986286646(columns);
                LighthouseDetailsTab.this.detailView.id499292051().addAll(loadRows(tableWriter));
            } else {
                setDetailText(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.pagespeed.placeholder.nodataforitem"));
            }
        });
        // The listener above refers to detailView, which is assigned only below; this holds
        // because the tree is still empty here, so no selection change can fire first.
        treeView = treeTableView;

        detailView = new uk.co.mivotor.seospider.ui.d.id185793919<>(new uk.co.mivotor.utils.V.j.b.id2017611188<>(), TAB_TITLE);

        this.pageSpeedApi = appPageSpeedApi;

        // Applies the starting placeholders, for example the not-connected text when there is no
        // connection yet.
        showPlaceholderIfNeeded();
    }

    @Override
    public Node j_()
    {
        // Tree on the left, detail table on the right; the second wrapper attaches exportTree as
        // the table's export action.
        final SplitPane splitPane = new SplitPane();
        splitPane.getItems().addAll(
                treeView,
                detailView.id1434253325()
                        .id1986286646((UnaryOperator<uk.co.mivotor.seospider.ui.b.id142006137<id1828583771>>) uk.co.mivotor.seospider.ui.b.id2017611188::new)
                        .id1986286646((UnaryOperator<uk.co.mivotor.seospider.ui.b.id142006137<id1828583771>>) wrapped ->
                                uk.co.mivotor.seospider.ui.b.id995128248.id1986286646(detailView.id1434253325())
                                        .id1986286646((uk.co.mivotor.utils.q.id142006137) this::exportTree)
                                        .id1986286646()
                        )
                        .id1986286646()
        );
        final BorderPane border = new BorderPane();
        border.setCenter(splitPane);
        final ToolBar toolBar = new ToolBar(id1491090013().id1986286646());

        // The toolbar is shown only in CRAWL_DIFF mode; the listener below keeps it in step when
        // the mode changes later.
        if (id142006137_2.id234677204().id1986286646() == SpiderMode.CRAWL_DIFF) {
            border.setTop(toolBar);
        }

        id142006137_2.id1434253325().addListener((obs, old, newValue) ->
                {
                    if (newValue.id1986286646() == SpiderMode.CRAWL_DIFF) {
                        border.setTop(toolBar);
                    } else {
                        border.setTop(null);
                    }
                });
        return border;
    }

    @Override
    public Optional<id695894389> k_()
    {
        return Optional.empty();
    }

    @Override
    public boolean id142006137(id1338526059 crawlMode)
    {
        return crawlMode.id1879221382();
    }

    @Override
    public boolean l_()
    {
        // True when either the connection flag used by showPlaceholderIfNeeded or the page speed
        // API flag is set.
        return id1702790497().id1801461608().id406866189() || pageSpeedApi.id945878610();
    }

    @Override
    protected void id142006137(uk.co.mivotor.utils.q.id142006137 operation)
    {
        // Runs the operation at once on the calling thread.
        operation.call();
    }

    @Override
    public void id1986286646(id1338526059 crawlMode)
    {
    }

    @Override
    protected void id499292051()
    {
        // Empties both views and resets the placeholders, but leaves selectedData and
        // pageSpeedResult as they were.
        treeView.getRoot().getChildren().clear();
        detailView.id499292051().clear();
        showPlaceholderIfNeeded();
    }

    @Override
    protected void id1986286646(id414690076 event)
    {
        refreshDetails();
    }

    @Override
    protected void id247932021()
    {
        refreshDetails();
    }

    /**
     * Exports the tree view together with the detail rows.
     */
    private void exportTree()
    {
        // The exporter receives a supplier, so it takes the tree's contents at export time rather
        // than now.
        final id42875753 exporter = new id42875753(
                () -> uk.co.mivotor.utils.V.g.id142006137.id1986286646(treeView),
                id1986286646_2);

        exporter.id1986286646(
                id185793919_2.id234677204(),
                id1986286646(),
                id1986286646(),
                id1986286646(),
                detailView.id247932021());
    }

    /**
     * Both event hooks land here; the fields are only reloaded when showPlaceholderIfNeeded
     * returns false.
     */
    private void refreshDetails()
    {
        treeView.getRoot().getChildren().clear();
        detailView.id499292051().clear();
        if (!showPlaceholderIfNeeded()) {
            // get(0) cannot fail here, because false comes back for a count of one only when this
            // list is non-empty.
            selectedData = (uk.co.mivotor.seospider.data.id995128248) id762949364().get(0);
            // With no result, the tree stays empty and keeps the no-data placeholder set at the
            // start of showPlaceholderIfNeeded.
            pageSpeedResult = (uk.co.mivotor.seospider.api.pagespeed.json.id142006137) uk.co.mivotor.seospider.api.pagespeed.id247932021.id1986286646(selectedData).orElse(null);
            if (pageSpeedResult != null) {
                buildTree();
            }
        }
    }

    /**
     * Returns true when a placeholder should stand in for content; both placeholders are reset to
     * defaults first so an earlier message never lingers.
     */
    private boolean showPlaceholderIfNeeded()
    {
        setPlaceholder(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.pagespeed.placeholder.nodata"));
        setDetailText(NO_SELECTION_PLACEHOLDER);
        boolean isShowing = false;
        // The connection check comes first, so while disconnected the selection count is never
        // consulted.
        if (!id1702790497().id1801461608().id406866189()) {
            isShowing = true;
            setDetailText(NOT_CONNECTED_PLACEHOLDER);
            setPlaceholder(NOT_CONNECTED_PLACEHOLDER);
        } else if (id1434253325() == 0) {
            isShowing = true;
            final String text = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.placeholder.noneselected");
            setPlaceholder(text);
        } else if (id1434253325() == 1) {
            // A single selected URL that the lookup cannot find counts as not in the crawl.
            if (id762949364().isEmpty()) {
                isShowing = true;
                final String text = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.placeholder.url_not_in_crawl");
                setPlaceholder(text);
            }
        } else if (id1434253325() > 1) {
            isShowing = true;
            final String text = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.placeholder.multipleselected");
            setPlaceholder(text);
        }
        return isShowing;
    }

    private void setPlaceholder(String text)
    {
        treeView.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(text, TextAlignment.CENTER, "placeholder_text"));
    }

    private void setDetailText(String text)
    {
        detailView.id1986286646(text, TextAlignment.CENTER);
    }

    private static TreeItem<id1706224008> createItem(uk.co.mivotor.seospider.api.pagespeed.id1986286646 section)
    {
        return new TreeItem<>(new id1706224008(section));
    }

    private void buildTree()
    {
        // Clearing the selection first fires the listener with null, so the detail pane drops any
        // table for the old tree.
        treeView.getSelectionModel().clearSelection();
        final TreeItem<id1706224008> overviewItem = createItem(uk.co.mivotor.seospider.api.pagespeed.id1986286646.OVERVIEW);
        final TreeItem<id1706224008> cruxMetricsItem = createItem(uk.co.mivotor.seospider.api.pagespeed.id1986286646.CRUX_METRICS);
        final TreeItem<id1706224008> performanceItem = createItem(uk.co.mivotor.seospider.api.pagespeed.id1986286646.LIGHTHOUSE_METRICS);
        final TreeItem<id1706224008> opportunitiesItem = createItem(uk.co.mivotor.seospider.api.pagespeed.id1986286646.OPPORTUNITIES);
        final TreeItem<id1706224008> diagnosticsItem = createItem(uk.co.mivotor.seospider.api.pagespeed.id1986286646.DIAGNOSTICS);
        final TreeItem<id1706224008> mobileFriendlyItem = createItem(uk.co.mivotor.seospider.api.pagespeed.id1986286646.MOBILE_FRIENDLY);
        // The six category roots always appear in this order, even when some stay childless.
        treeView.getRoot().getChildren().setAll(Arrays.asList(overviewItem, cruxMetricsItem, performanceItem, opportunitiesItem, diagnosticsItem, mobileFriendlyItem));
        opportunitiesItem.setExpanded(true);
        diagnosticsItem.setExpanded(true);
        // Only visible sections are placed, and only under opportunities, diagnostics or mobile
        // friendly; any other category maps to null and is skipped.
        for (final seo.spider.ui.h.id2017611188 section: Stream.of(seo.spider.ui.h.id2017611188.values()).filter(this::isSectionVisible).toList()) {
            final TreeItem<id1706224008> sectionItem = switch (section.id142006137()) {
                case OPPORTUNITIES -> opportunitiesItem;
                case DIAGNOSTICS -> diagnosticsItem;
                case MOBILE_FRIENDLY -> mobileFriendlyItem;
                default -> null;
            };
            if (sectionItem != null) {
                sectionItem.getChildren().add(new TreeItem<>(new id1706224008(section)));
            }
        }
        // Mobile friendly is expanded only when at least one section landed under it.
        mobileFriendlyItem.setExpanded(!mobileFriendlyItem.getChildren().isEmpty());
        // Sorted by each section's numeric value for the current result, highest first; values
        // 0.8, 2.5 and 1.2 end up in the order 2.5, 1.2, 0.8.
        opportunitiesItem.getChildren().sort(
                Comparator.comparingDouble((final TreeItem<id1706224008> it) -> it.getValue().id1986286646(pageSpeedResult)).reversed()
        );
        // metrics under their category roots
        for (final PageSpeedMetricsItem item: PageSpeedMetricsItem.id1702790497().stream().filter(this::isMetricVisible).toList()) {
            // Metrics in any category other than these three are not added to the tree.
            if (item.id1986286646() == uk.co.mivotor.seospider.api.pagespeed.id1986286646.OVERVIEW) {
                overviewItem.getChildren().add(new TreeItem<>(new id1706224008(item)));
            } else if (item.id1986286646() == uk.co.mivotor.seospider.api.pagespeed.id1986286646.LIGHTHOUSE_METRICS) {
                performanceItem.getChildren().add(new TreeItem<>(new id1706224008(item)));
            } else if (item.id1986286646() == uk.co.mivotor.seospider.api.pagespeed.id1986286646.CRUX_METRICS) {
                cruxMetricsItem.getChildren().add(new TreeItem<>(new id1706224008(item)));
            }
        }
    }

    private boolean isSectionVisible(seo.spider.ui.h.id2017611188 section) {
        // A section is visible when the set its filter builds from the two inherited fields
        // contains the selected record.
        return section.id1986286646().id1986286646(id1986286646_2, id185793919_2).contains(selectedData);
    }

    private boolean isMetricVisible(PageSpeedMetricsItem metric) {
        // A metric is shown only if it is in the list read from the application context.
        return id1702790497().id1801461608().id1986286646().contains(metric);
    }

    private List<id1828583771> loadRows(seo.spider.ui.h.id945878610 tableWriter)
    {
        // Empty list is the result when no page speed result is loaded or the writer throws.
        List<id1828583771> rows = Collections.emptyList();
        if (pageSpeedResult != null) {
            final id413753783 dataOutput = new id413753783();
            try {
                // The writer fills the in-memory collector, whose rows are then read out as the
                // table rows.
                tableWriter.id().writeLine(pageSpeedResult, dataOutput, selectedData);
                rows = dataOutput.id406866189();
            } catch (IOException e) {
            }
        }
        return rows;
    }

    private static TreeTableColumn<id1706224008, String> createColumn(String text,
            uk.co.mivotor.utils.V.j.id1879221382<id1706224008> model,
            Function<id1706224008, String> mapper)
    {
        final TreeTableColumn<id1706224008, String> column = new TreeTableColumn<>(text);
        // The cell value is computed through the mapper each time the cell asks for it.
        column.setCellValueFactory(it -> new SimpleStringProperty(mapper.apply(it.getValue().getValue())));
        column.setCellFactory(new uk.co.mivotor.utils.V.j.id945878610<>(Collections.singletonList(new uk.co.mivotor.utils.V.j.id2070281971<>()), model).id1986286646());
        return column;
    }
}

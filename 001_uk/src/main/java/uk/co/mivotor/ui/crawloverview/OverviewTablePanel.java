/*
 * Builds and maintains a JavaFX tree table summarising a crawl. It shows an optional Summary
 * section of overall metrics, followed by a Crawl Data section with one expanded row per SEO
 * element tab. As a listener on the tab pane, it keeps the Crawl Data children in step with the
 * tabs, inserting, removing and reordering rows as tabs are shown, hidden or moved. The columns
 * are rebuilt for each crawl event: current, previous, change and diff-type columns in crawl diff
 * mode, and a count and percentage pair otherwise. Tab events and diff-cell callbacks go through a
 * shared TreeSelectionSynchroniser, which bindSelectionHandler must create before any of them
 * arrive.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.SeoElementPanel;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.ui.crawls.NumberFormatCell;
import uk.co.mivotor.ui.crawls.PercentCell;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.tabs.CustomisableTabPane;
import uk.co.mivotor.utils.tabs.TabManagerListener;

public final class OverviewTablePanel implements TabManagerListener {
    private final CrawlSessionResults crawlResults;
    private final CustomisableTabPane broadcaster;
    private final TreeTableView<OverviewRow> table;
    /**
     * The same TreeItem instance is reused across rebuildRows calls, so the instance handed to the
     * synchroniser in bindSelectionHandler stays the one shown in the table.
     */
    private final TreeItem<OverviewRow> crawlDataItem;
    private final Node container;
    private final OverviewSearchBar summaryPanel;
    /**
     * Null until bindSelectionHandler first runs; the tab events, refreshSelection and
     * applyDiffFilter all dereference it without a check.
     */
    private TreeSelectionSynchroniser selectionHandler;

    OverviewTablePanel(CrawlSessionResults crawlResults, CustomisableTabPane broadcaster) {
        broadcaster.addTabPaneListener(this);
        this.broadcaster = broadcaster;
        this.crawlResults = crawlResults;
        table = new TreeTableView<>();
        // An invisible root lets Summary and Crawl Data appear as top-level sections of the tree.
        table.setRoot(new TreeItem<>());
        table.getRoot().setExpanded(true);
        table.setShowRoot(false);
        table.setId("overview_summary_stats_table");
        crawlDataItem = new TreeItem<>(
            new SectionHeaderItem(
                Messages.translate("overviewpanel.overview.crawl_data"),
                "Crawl Data"
            )
        );
        crawlDataItem.setExpanded(true);
        summaryPanel = new OverviewSearchBar(table);
        // The search bar sits in a toolbar above the table, and the table takes all spare vertical
        // space in the VBox.
        container = new VBox(new ToolBar(summaryPanel.getContainer()), table);
        VBox.setVgrow(table, Priority.ALWAYS);
    }

    @Override
    public final void onTabShown(CustomisableTab tab) {
        // The change to the Crawl Data children is bracketed by reset here and clear at the end,
        // the same pairing used in onTabHidden.
        selectionHandler.reset();
        final AbstractSeoElement seoElement = (AbstractSeoElement) tab.getProperty("seoElement");
        // Tabs without an seoElement property get no row.
        if (seoElement != null) {
            final TreeItem<OverviewRow> item = createItem(seoElement);
            final List<CustomisableTab> tabs = broadcaster.getAllTabs();
            // position among the tabs that hold an seo element
            final int index = (int) tabs.stream()
                .limit(Math.max(0, tabs.indexOf(tab)))
                .filter(t -> t.getProperty("seoElement") != null)
                .count();
            crawlDataItem.getChildren().add(index, item);
        }
        selectionHandler.clear();
    }

    @Override
    public final void onTabHidden(CustomisableTab tab) {
        selectionHandler.reset();
        // Removes every Crawl Data row whose dev name equals the tab's, so all rows sharing that
        // name go.
        crawlDataItem.getChildren().removeIf(item -> item.getValue().getDevName().equals(tab.getDevName()));
        selectionHandler.clear();
    }

    @Override
    public final void onTabDetached(CustomisableTab tab) {
        // Don't care
    }

    @Override
    public final void onTabsPermutated() {
        // The selection is captured before setAll replaces the child list, then restored and
        // scrolled into view.
        final TreeItem<OverviewRow> selected = table.getSelectionModel().getSelectedItem();
        final List<String> tabOrdering = broadcaster.getAllTabs().stream()
            .filter(tab -> tab.getProperty("seoElement") != null)
            .map(CustomisableTab::getDevName).toList();
        // Rows are ordered by where their dev name falls among the seoElement tabs. A row with no
        // matching tab gets index -1 and moves to the front, and the sort on this ordered stream
        // is stable, so ties keep their previous order.
        final List<TreeItem<OverviewRow>> ordered = crawlDataItem.getChildren().stream()
            .sorted(Comparator.comparingInt(item -> tabOrdering.indexOf(item.getValue().getDevName())))
            .toList();
        crawlDataItem.getChildren().setAll(ordered);
        table.getSelectionModel().select(selected);
        table.scrollTo(table.getSelectionModel().getSelectedIndex());
    }

    @Override
    public final void onTabSelected(CustomisableTab tab) {
    }

    /**
     * Parity elements get a ParityFilterRow and every other element a FilterElementRow; the row is
     * returned, not added to the table.
     */
    public static AbstractMetric createRow(AbstractSeoElement seoElement, SeoElementFilterKey filterKey) {
        final AbstractMetric row;
        if (seoElement.getDefinition() == SeoElementTab.PARITY) {
            row = new ParityFilterRow(seoElement, filterKey);
        } else {
            row = new FilterElementRow(seoElement, filterKey);
        }
        return row;
    }

    final ReadOnlyObjectProperty<TreeItem<OverviewRow>> selectedItemProperty() {
        return table.getSelectionModel().selectedItemProperty();
    }

    /**
     * Clears the search and both sections, then adds Summary first when the crawl event asks for
     * it. Crawl Data is always appended after it, with one row per element in list order.
     */
    final void rebuildRows(CrawlEvent crawlType, List<AbstractSeoElement> elements) {
        summaryPanel.clearSearch();
        table.getRoot().getChildren().clear();
        // Emptied separately because clearing the root only detaches crawlDataItem, leaving its
        // old children attached to it.
        crawlDataItem.getChildren().clear();
        if (crawlType.isShowCrawlOverview()) {
            final TreeItem<OverviewRow> summaryItem = new TreeItem<>(
                new SectionHeaderItem(
                    Messages.translate("overviewpanel.overview.summary"),
                    "Summary"
                )
            );
            summaryItem.setExpanded(true);
            table.getRoot().getChildren().add(summaryItem);
            // Summary metrics are computed afresh from the crawl results on every rebuild.
            final OverviewMetrics metrics = new OverviewMetrics(crawlResults);
            metrics.getMetrics().forEach(metric -> summaryItem.getChildren().add(new TreeItem<>(metric)));
        }
        table.getRoot().getChildren().add(crawlDataItem);
        for (final AbstractSeoElement element : elements) {
            crawlDataItem.getChildren().add(createItem(element));
        }
    }

    /**
     * Each element becomes an expanded ResponseCodeTab row, which its element's strategy then
     * configures.
     */
    static
    private TreeItem<OverviewRow> createItem(AbstractSeoElement seoElement) {
        final TreeItem<OverviewRow> item = new TreeItem<>(new ResponseCodeTab(seoElement));
        item.setExpanded(true);
        initialiseItem(item);
        return item;
    }

    /**
     * Only the first call creates and binds the synchroniser; later calls with another panel or
     * tab change nothing.
     */
    final void bindSelectionHandler(SeoElementPanel seoElementPanel, CustomisableTab seoTab) {
        if (selectionHandler == null) {
            selectionHandler = new TreeSelectionSynchroniser(seoElementPanel, seoTab);
            selectionHandler.bind(crawlDataItem, table);
        }
    }

    final TreeSelectionSynchroniser getSelectionHandler() {
        return selectionHandler;
    }

    final Node getContainer() {
        return container;
    }

    /**
     * A selected childless row yields its parent, a selected row with children yields itself, and
     * no selection yields null.
     */
    final TreeItem<OverviewRow> getSelectedParentItem() {
        TreeItem<OverviewRow> selectedItem = table.getSelectionModel().getSelectedItem();
        if (selectedItem != null && selectedItem.getChildren().isEmpty()) {
            selectedItem = selectedItem.getParent();
        }
        return selectedItem;
    }

    /**
     * Delegates to the synchroniser, so bindSelectionHandler must already have run.
     */
    final void refreshSelection() {
        selectionHandler.selectFirstChild();
    }

    /**
     * Re-applies each element's strategy to its row, then redraws the table so the cells show the
     * current values.
     */
    final void refreshRows() {
        crawlDataItem.getChildren().forEach(OverviewTablePanel::initialiseItem);
        table.refresh();
    }

    final void clearSelection() {
        table.getSelectionModel().clearSelection();
    }

    /**
     * Columns are rebuilt from scratch on each call. Crawl diff mode gives nine columns (info,
     * current, previous, change, percent change, added, new, removed, missing); any other mode
     * gives info, URL count and percentage of total.
     */
    final void buildColumns(CrawlEvent crawlEvent) {
        summaryPanel.clearSearch();
        table.getColumns().clear();
        if (crawlEvent.getMode() == SpiderMode.CRAWL_DIFF) {
            final TreeTableColumn<OverviewRow, String> info = createInfoColumn(crawlResults);
            info.setPrefWidth(270);
            // The current and previous cells use EmptyOverviewCell, and added, new, removed and
            // missing use OverviewTableCell. Each is given its CrawlDiffType and applyDiffFilter
            // as its callback.
            final TreeTableColumn<OverviewRow, Number> currentValue = createColumn(
                Messages.translate("crawldiff.tablecolumn.current_urls"),
                Messages.translate("crawldiff.crawldifftype.current.description"),
                m -> toIntProperty(m.getCurrent()),
                () -> new EmptyOverviewCell(CrawlDiffType.CURRENT, this::applyDiffFilter),
                "-fx-alignment: CENTER-RIGHT"
            );
            currentValue.setPrefWidth(70);
            final TreeTableColumn<OverviewRow, Number> previousValue = createColumn(
                Messages.translate("crawldiff.tablecolumn.previous_urls"),
                Messages.translate("crawldiff.crawldifftype.previous.description"),
                m -> toIntProperty(m.getPrevious()),
                () -> new EmptyOverviewCell(CrawlDiffType.PREVIOUS, this::applyDiffFilter),
                "-fx-alignment: CENTER-RIGHT"
            );
            previousValue.setPrefWidth(70);
            final TreeTableColumn<OverviewRow, Number> difference = createColumn(
                Messages.translate("crawldiff.tablecolumn.change"),
                Messages.translate("crawldiff.tablecolumn.change.description"),
                m -> toIntProperty(m.getDiff()),
                DeltaTableCell::new,
                "-fx-alignment: CENTER-RIGHT"
            );
            difference.setPrefWidth(86);
            final TreeTableColumn<OverviewRow, Number> percentChange = createColumn(
                Messages.translate("crawldiff.tablecolumn.change_percent"),
                Messages.translate("crawldiff.tablecolumn.change_percent.description"),
                m -> toDoubleProperty(m.getPercentChange()),
                PercentageChangeCell::new,
                "-fx-alignment: CENTER-RIGHT"
            );
            percentChange.setPrefWidth(86);
            final TreeTableColumn<OverviewRow, Number> added = createColumn(
                Messages.translate("crawldiff.crawldifftype.added"),
                Messages.translate("crawldiff.crawldifftype.added.description"),
                m -> toIntProperty(m.getAdded()),
                () -> new OverviewTableCell(CrawlDiffType.ADDED, this::applyDiffFilter),
                "-fx-alignment: CENTER-RIGHT"
            );
            added.setPrefWidth(70);
            final TreeTableColumn<OverviewRow, Number> newValue = createColumn(
                Messages.translate("crawldiff.crawldifftype.new"),
                Messages.translate("crawldiff.crawldifftype.new.description"),
                m -> toIntProperty(m.getNew()),
                () -> new OverviewTableCell(CrawlDiffType.NEW, this::applyDiffFilter),
                "-fx-alignment: CENTER-RIGHT"
            );
            newValue.setPrefWidth(70);
            final TreeTableColumn<OverviewRow, Number> removed = createColumn(
                Messages.translate("crawldiff.crawldifftype.removed"),
                Messages.translate("crawldiff.crawldifftype.removed.description"),
                m -> toIntProperty(m.getRemoved()),
                () -> new OverviewTableCell(CrawlDiffType.REMOVED, this::applyDiffFilter),
                "-fx-alignment: CENTER-RIGHT"
            );
            removed.setPrefWidth(70);
            final TreeTableColumn<OverviewRow, Number> missing = createColumn(
                Messages.translate("crawldiff.crawldifftype.missing"),
                Messages.translate("crawldiff.crawldifftype.missing.description"),
                m -> toIntProperty(m.getMissing()),
                () -> new OverviewTableCell(CrawlDiffType.MISSING, this::applyDiffFilter),
                "-fx-alignment: CENTER-RIGHT"
            );
            missing.setPrefWidth(70);
            table.getColumns().addAll(
                List.of(
                    info, currentValue, previousValue, difference, percentChange, added, newValue, removed, missing
                )
            );
        } else {
            final TreeTableColumn<OverviewRow, String> info = createInfoColumn(crawlResults);
            info.setPrefWidth(350);
            // With no description, this header is plain text without a tooltip.
            final TreeTableColumn<OverviewRow, Number> absoluteValue = createColumn(
                Messages.translate("overviewpanel.overview.urls"),
                null,
                m -> toIntProperty(m.getCount()),
                NumberFormatCell::new,
                "-fx-alignment: CENTER-RIGHT"
            );
            absoluteValue.setPrefWidth(75);
            // PercentCell is given filterIdFor so it can derive an id from each row.
            final TreeTableColumn<OverviewRow, Number> percentValue = createColumn(
                Messages.translate("overviewpanel.overview.percentage_of_total"),
                null,
                m -> toDoubleProperty(m.getRatio()),
                () -> new PercentCell<>(OverviewTablePanel::filterIdFor),
                "-fx-alignment: CENTER-RIGHT"
            );
            percentValue.setPrefWidth(75);
            table.getColumns().addAll(List.of(info, absoluteValue, percentValue));
        }
        // The last column absorbs any extra or missing width when the table is resized.
        table.setColumnResizePolicy(TreeTableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
    }

    static
    private TreeTableColumn<OverviewRow, String> createInfoColumn(CrawlSessionResults crawlResults) {
        // The info column has an empty header and no style; it shows each row's toString in an
        // InfoIconTreeCell.
        return createColumn(
            "",
            null,
            m -> new SimpleStringProperty(m.toString()),
            () -> new InfoIconTreeCell(crawlResults),
            null
        );
    }

    /**
     * A null value yields a null property rather than one holding 0, so a row without that figure
     * has no cell value.
     */
    static
    private SimpleIntegerProperty toIntProperty(Integer value) {
        SimpleIntegerProperty property = null;
        if (value != null) {
            property = new SimpleIntegerProperty(value);
        }
        return property;
    }

    static
    private SimpleDoubleProperty toDoubleProperty(Double value) {
        SimpleDoubleProperty property = null;
        if (value != null) {
            property = new SimpleDoubleProperty(value);
        }
        return property;
    }

    /**
     * Callback for the diff cells; it forwards the row and the chosen diff type to the
     * synchroniser.
     */
    private void applyDiffFilter(CrawlDiffType type, OverviewRow row) {
        selectionHandler.applyFilter(row, type);
    }

    static private
    <T> TreeTableColumn<OverviewRow, T> createColumn(String title, String description, Function<OverviewRow, ObservableValue<T>> valueFactory, Supplier<TreeTableCell<OverviewRow, T>> cellFactory, String style) {
        final TreeTableColumn<OverviewRow, T> column = new TreeTableColumn<>();
        column.setMinWidth(30);
        // Values are computed from the OverviewRow held in each TreeItem, not from the TreeItem
        // itself.
        column.setCellValueFactory(
            data -> valueFactory.apply(data.getValue().getValue())
        );
        column.setCellFactory(col -> cellFactory.get());
        // Sorting is off, so rows keep the tab-driven order set by onTabShown and
        // onTabsPermutated.
        column.setSortable(false);
        column.setStyle(style);
        // With a description, the title is drawn as a left-aligned label graphic so a tooltip can
        // sit on the header; without one, it is plain header text.
        if (description != null) {
            final Label title1 = new Label(title);
            final StackPane mContainer = new StackPane(title1);
            StackPane.setAlignment(title1, Pos.CENTER_LEFT);
            final Tooltip tt = ControlFactory.tooltip(description);
            Tooltip.install(mContainer, tt);
            column.setGraphic(mContainer);
        } else {
            column.setText(title);
        }
        return column;
    }

    static
    private String filterIdFor(OverviewRow row) {
        // Rows with no element get a null id; otherwise the id combines the element's and the
        // row's localised names.
        String id = null;
        if (row.getElement() != null) {
            id = ElementIds.seoElementFilterPercent(row.getElement().getLocalizedName(), row.getLocalizedName());
        }
        return id;
    }

    static
    private void initialiseItem(TreeItem<OverviewRow> item) {
        // OverviewStrategyFactory chooses a strategy from the row's element, and the strategy then
        // configures the item.
        OverviewStrategyFactory.create(item.getValue().getElement()).applyConfig(item);
    }
}

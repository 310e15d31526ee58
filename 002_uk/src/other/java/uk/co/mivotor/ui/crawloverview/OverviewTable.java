/*
 * Builds the crawl overview as a JavaFX tree table whose hidden root holds an optional Summary
 * group and one long-lived Crawl Data group of per-element rows. populate rebuilds both groups,
 * setColumns picks the column set from the spider mode, and the tab callbacks insert, remove and
 * reorder children of the Crawl Data group by index. A single binding object, created once in
 * initBinding, is shared by those callbacks, updateBinding and the diff cells through bindCell, so
 * initBinding has to run before any of them. Element rows are set up through configureItem, both
 * when they are created and again in refreshRows.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.StackPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.SeoElementPanel;

/**
 * Tree table for the crawl overview: an optional Summary group, then a Crawl Data group with one
 * child per SEO element.
 */
public class OverviewTable implements uk.co.mivotor.utils.V.b.id406866189 {
    /**
     * Used only to record the out-of-range removal just before it throws.
     */
    private static final Logger LOGGER = LogManager.getLogger(OverviewTable.class);

    /**
     * Passed to the summary statistics and to every name cell, so all rows read from the same
     * crawl results.
     */
    private final seo.spider.results.CrawlSessionResults results;
    private final TreeTableView<OverviewRow> treeTable;
    /**
     * Created once and never replaced, so every idx given to the insert and remove callbacks is a
     * position among this item's children.
     */
    private final TreeItem<OverviewRow> crawlDataItem;
    /**
     * Null until initBinding runs, which is why the field is not final.
     */
    private id346525037 binding;

    /**
     * Registers itself with the topics before the fields are set, so a callback that arrives
     * during registration would see them unset.
     */
    OverviewTable(seo.spider.results.CrawlSessionResults results, uk.co.mivotor.utils.fx.tabs.CustomisableTabPane topics) {
        topics.id1986286646(this);
        this.results = results;
        treeTable = new TreeTableView<>();
        // An empty root item whose only job is to hold the groups; showRoot is turned off below so
        // the groups appear at the top level.
        treeTable.setRoot(new TreeItem<>());
        // The root has to be expanded, even though it is hidden, or its groups would not be
        // displayed.
        treeTable.getRoot().setExpanded(true);
        treeTable.setShowRoot(false);
        treeTable.setId("overview_summary_stats_table");

        // A header row with a translated label and a fixed English name, and no SEO element behind
        // it.
        crawlDataItem = new TreeItem<>(new id414690076(
                uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.overview.crawl_data"),
                "Crawl Data"));
        crawlDataItem.setExpanded(true);
    }

    /**
     * Inserts an element at idx. The binding's two calls wrap the change, and initBinding must
     * have run first or binding is null.
     */
    @Override
    public final void id1986286646(final uk.co.mivotor.utils.tabs.CustomisableTab updateable, final int idx) {
        binding.id1986286646();
        final TreeItem<OverviewRow> newElementItem =
                elementItem((uk.co.mivotor.seospider.elements.AbstractSeoElement) updateable.id142006137("seoElement"));
        // idx equal to the current size appends at the end; a larger idx makes the list throw.
        crawlDataItem.getChildren().add(idx, newElementItem);
        binding.id142006137();
    }

    /**
     * Removes the child at idx. An index past the end is logged with every current child and then
     * rejected.
     */
    @Override
    public final void id142006137(final uk.co.mivotor.utils.tabs.CustomisableTab updateable, final int idx) {
        // The test uses >= because removal, unlike insertion, has no valid position at idx ==
        // size. For example, with 3 children an idx of 3 is rejected here.
        if (idx >= crawlDataItem.getChildren().size()) {
            final ObservableList<TreeItem<OverviewRow>> kids = crawlDataItem.getChildren();

            // Each entry takes the form "position: label", so the log shows the whole list the
            // caller's index was checked against.
            final List<String> kidsLog = IntStream.range(0, kids.size())
                    .boxed()
                    .map(e -> e + ": " + kids.get(e).getValue().id142006137())
                    .toList();
            // Index out of range: log the current children before failing
            final String errorMessage = "idx of "
                    + idx
                    + " exceeds size of "
                    + kids.size()
                    + " for tab "
                    + updateable.getDevName()
                    + ". SeoElements: "
                    + kidsLog;
            // Logged at fatal level so the child list is kept in the log even when a caller
            // catches the exception.
            LOGGER.fatal(errorMessage);
            throw new IllegalArgumentException(errorMessage);
        }
        // The same bracketing of binding calls used for insertion.
        binding.id1986286646();
        crawlDataItem.getChildren().remove(idx);
        binding.id142006137();
    }

    /**
     * Empty: this callback leaves the table unchanged.
     */
    @Override
    public final void id142006137(final uk.co.mivotor.utils.tabs.CustomisableTab updateable) {

    }

    /**
     * The selection is saved before the move and restored after it, so the same item stays
     * selected and in view.
     */
    @Override
    public final void id1986286646(final int originalPosition, final int newPosition) {
        // The selection is held as a TreeItem reference, not an index, because the move shifts the
        // positions of the children.
        final var selectedItem = treeTable.getSelectionModel().getSelectedItem();
        uk.co.mivotor.utils.utils.ListDiffs.id1986286646(crawlDataItem.getChildren(), originalPosition, newPosition);
        treeTable.getSelectionModel().select(selectedItem);
        treeTable.scrollTo(treeTable.getSelectionModel().getSelectedIndex());
    }

    /**
     * Empty: this callback also leaves the table unchanged.
     */
    @Override
    public final void id185793919(final uk.co.mivotor.utils.tabs.CustomisableTab updateable) {

    }

    /**
     * Parity elements get a ParityRow, and every other element gets the general row type.
     */
    public static AbstractMetric createRow(final uk.co.mivotor.seospider.elements.AbstractSeoElement seoElement, final SeoElementFilterKey seoElementFilter) {
        // The element's tab alone decides the row class; for example, an element in the PARITY tab
        // gets a ParityRow whatever filter key it is given.
        if (seoElement.id2017611188() == SeoElementTab.PARITY) {
            return new ParityRow(seoElement, seoElementFilter);
        } else {
            return new id42875753(seoElement, seoElementFilter);
        }
    }

    /**
     * Exposed read-only, so callers can watch the selection without changing it.
     */
    final ReadOnlyObjectProperty<TreeItem<OverviewRow>> selectedItemProperty() {
        return treeTable.getSelectionModel().selectedItemProperty();
    }

    /**
     * Rebuilds both groups from scratch. The Summary group is added only when the session check
     * passes, and its eight rows keep this fixed order.
     */
    final void populate(final CrawlEvent crawlSession, final List<uk.co.mivotor.seospider.elements.AbstractSeoElement> elements) {
        // Clearing the root removes the old Summary group, and clearing crawlDataItem removes the
        // old element rows before they are added again below.
        treeTable.getRoot().getChildren().clear();
        crawlDataItem.getChildren().clear();
        if (crawlSession.id406866189()) {
            final TreeItem<OverviewRow> summary = new TreeItem<>(new id414690076(
                    uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.overview.summary"),
                    "Summary"));
            summary.setExpanded(true);
            treeTable.getRoot().getChildren().add(summary);
            // A single stats object built from results provides all eight Summary rows.
            final id376108964 summaryStats = new id376108964(results);
            summary.getChildren().add(new TreeItem<>(summaryStats.id1986286646()));
            summary.getChildren().add(new TreeItem<>(summaryStats.id142006137()));
            summary.getChildren().add(new TreeItem<>(summaryStats.id185793919()));
            summary.getChildren().add(new TreeItem<>(summaryStats.id406866189()));
            summary.getChildren().add(new TreeItem<>(summaryStats.id()));
            summary.getChildren().add(new TreeItem<>(summaryStats.id234677204()));
            summary.getChildren().add(new TreeItem<>(summaryStats.id1434253325()));
            summary.getChildren().add(new TreeItem<>(summaryStats.id247932021()));
        }
        // crawlDataItem is reused rather than recreated, so the binding attached to it in
        // initBinding stays valid.
        treeTable.getRoot().getChildren().add(crawlDataItem);
        // Rows are appended in list order, which sets the positions that later insert, remove and
        // move callbacks refer to.
        for (uk.co.mivotor.seospider.elements.AbstractSeoElement seoElement : elements) {
            TreeItem<OverviewRow> item = elementItem(seoElement);
            crawlDataItem.getChildren().add(item);
        }
    }

    private static TreeItem<OverviewRow> elementItem(uk.co.mivotor.seospider.elements.AbstractSeoElement seoElement) {
        // The row wraps the element and is expanded, so any child rows it gets are shown straight
        // away.
        final TreeItem<OverviewRow> newElementItem = new TreeItem<>(new id408850257(seoElement));
        newElementItem.setExpanded(true);
        // Configuring here means rows from populate and rows from the insert callback are set up
        // the same way.
        configureItem(newElementItem);
        return newElementItem;
    }

    /**
     * Creates the binding only once, and later calls keep the first ui and updateable.
     */
    final void initBinding(final SeoElementPanel ui, final uk.co.mivotor.utils.tabs.CustomisableTab updateable) {
        if (binding == null) {
            binding = new id346525037(ui, updateable);
            // The binding is attached to this specific crawlDataItem, which is why populate reuses
            // the item rather than creating a new one.
            binding.id1986286646(crawlDataItem, treeTable);
        }
    }

    /**
     * Returns null if initBinding has not run yet.
     */
    final id346525037 getBinding() {
        return binding;
    }

    final Node getView() {
        return treeTable;
    }

    /**
     * When the selected item is a leaf, its parent group is returned instead. The result is null
     * when nothing is selected.
     */
    final TreeItem<OverviewRow> getSelectedGroup() {
        var item = (TreeItem<OverviewRow>) treeTable.getSelectionModel().getSelectedItem();
        // A group with no children also counts as a leaf. For example, an empty Crawl Data group
        // that is selected returns the hidden root.
        if (item != null && item.getChildren().isEmpty()) {
            // A Summary row returns the Summary group, and an element row with no children returns
            // Crawl Data.
            item = item.getParent();
        }
        return item;
    }

    /**
     * Throws if initBinding has not run yet.
     */
    final void updateBinding() {
        binding.id185793919();
    }

    final void refreshRows() {
        // Only element rows are set up again; Summary rows are left as they are.
        crawlDataItem.getChildren().forEach(
                OverviewTable::configureItem
        );
        // Forces visible cells to redraw, because the row objects are unchanged and nothing else
        // would trigger an update.
        treeTable.refresh();
    }

    final void clearSelection() {
        treeTable.getSelectionModel().clearSelection();
    }

    /**
     * Crawl-diff mode shows nine columns: current, previous, change, change %, and the four diff
     * types. Any other mode shows only name, URLs and percentage.
     */
    final void setColumns(final CrawlEvent crawlSession) {
        // Cleared first so that repeated calls replace the columns instead of adding more.
        treeTable.getColumns().clear();
        if (crawlSession.id1986286646() == SpiderMode.CRAWL_DIFF) {
            final TreeTableColumn<OverviewRow, String> labelColumn = nameColumn(results);
            // Preferred widths in this branch add up to 270 + 70 + 70 + 86 + 86 + 4 × 70 = 862,
            // compared with 350 + 75 + 75 = 500 in the other branch.
            labelColumn.setPrefWidth(270.0);
            final TreeTableColumn<OverviewRow, Number> currentColumn = createColumn(
                    uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.tablecolumn.current_urls"),
                    uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.crawldifftype.current.description"),
                    item -> toIntegerProperty(item.id()),
                    () -> new id1248119542(seo.spider.seoelements.CrawlDiffType.CURRENT, this::bindCell),
                    "-fx-alignment: CENTER-RIGHT"
            );
            currentColumn.setPrefWidth(70.0);
            final TreeTableColumn<OverviewRow, Number> previousColumn = createColumn(
                    uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.tablecolumn.previous_urls"),
                    uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.crawldifftype.previous.description"),
                    item -> toIntegerProperty(item.id234677204()),
                    () -> new id1248119542(seo.spider.seoelements.CrawlDiffType.PREVIOUS, this::bindCell),
                    "-fx-alignment: CENTER-RIGHT"
            );
            previousColumn.setPrefWidth(70.0);
            final TreeTableColumn<OverviewRow, Number> changeColumn = createColumn(
                    uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.tablecolumn.change"),
                    uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.tablecolumn.change.description"),
                    item -> toIntegerProperty(item.id1702790497()),
                    id1193039905::new,
                    "-fx-alignment: CENTER-RIGHT"
            );
            changeColumn.setPrefWidth(86.0);
            final TreeTableColumn<OverviewRow, Number> changePercentColumn = createColumn(
                    uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.tablecolumn.change_percent"),
                    uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.tablecolumn.change_percent.description"),
                    item -> toDoubleProperty(item.id896187477()),
                    id117210739::new,
                    "-fx-alignment: CENTER-RIGHT"
            );
            changePercentColumn.setPrefWidth(86.0);
            final TreeTableColumn<OverviewRow, Number> addedColumn = createColumn(
                    uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.crawldifftype.added"),
                    uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.crawldifftype.added.description"),
                    item -> toIntegerProperty(item.id1434253325()),
                    () -> new OverviewTableCell(seo.spider.seoelements.CrawlDiffType.ADDED, this::bindCell),
                    "-fx-alignment: CENTER-RIGHT"
            );
            addedColumn.setPrefWidth(70.0);
            final TreeTableColumn<OverviewRow, Number> newColumn = createColumn(
                    uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.crawldifftype.new"),
                    uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.crawldifftype.new.description"),
                    item -> toIntegerProperty(item.id247932021()),
                    () -> new OverviewTableCell(seo.spider.seoelements.CrawlDiffType.NEW, this::bindCell),
                    "-fx-alignment: CENTER-RIGHT"
            );
            newColumn.setPrefWidth(70.0);
            final TreeTableColumn<OverviewRow, Number> removedColumn = createColumn(
                    uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.crawldifftype.removed"),
                    uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.crawldifftype.removed.description"),
                    item -> toIntegerProperty(item.id499292051()),
                    () -> new OverviewTableCell(seo.spider.seoelements.CrawlDiffType.REMOVED, this::bindCell),
                    "-fx-alignment: CENTER-RIGHT"
            );
            removedColumn.setPrefWidth(70.0);
            final TreeTableColumn<OverviewRow, Number> missingColumn = createColumn(
                    uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.crawldifftype.missing"),
                    uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.crawldifftype.missing.description"),
                    item -> toIntegerProperty(item.id1491090013()),
                    () -> new OverviewTableCell(seo.spider.seoelements.CrawlDiffType.MISSING, this::bindCell),
                    "-fx-alignment: CENTER-RIGHT"
            );
            missingColumn.setPrefWidth(70.0);
            treeTable.getColumns().addAll(List.of(
                    labelColumn,
                    currentColumn,
                    previousColumn,
                    changeColumn,
                    changePercentColumn,
                    addedColumn,
                    newColumn,
                    removedColumn,
                    missingColumn
            ));
        } else {
            final TreeTableColumn<OverviewRow, String> labelColumn = nameColumn(results);
            labelColumn.setPrefWidth(350.0);
            final TreeTableColumn<OverviewRow, Number> urlsColumn = createColumn(
                    uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.overview.urls"),
                    null,
                    item -> toIntegerProperty(item.id185793919()),
                    uk.co.mivotor.ui.a.id1432038781::new,
                    "-fx-alignment: CENTER-RIGHT"
            );
            urlsColumn.setPrefWidth(75.0);
            final TreeTableColumn<OverviewRow, Number> percentageColumn = createColumn(
                    uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.overview.percentage_of_total"),
                    null,
                    item -> toDoubleProperty(item.id406866189()),
                    () -> new uk.co.mivotor.ui.a.id1193039905<>(OverviewTable::textOf),
                    "-fx-alignment: CENTER-RIGHT"
            );
            percentageColumn.setPrefWidth(75.0);
            treeTable.getColumns().addAll(List.of(
                    labelColumn,
                    urlsColumn,
                    percentageColumn
            ));
        }
        // The last column takes any width left over.
        treeTable.setColumnResizePolicy(TreeTableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
    }

    /**
     * The name column has an empty header and no tooltip, and shows each item's toString.
     */
    private static TreeTableColumn<OverviewRow, String> nameColumn(seo.spider.results.CrawlSessionResults results) {
        // An empty header with a null style, so the name column has no inline alignment.
        return createColumn(
                "",
                null,
                item -> new SimpleStringProperty(item.toString()),
                () -> new id1575041401(results),
                null
        );
    }

    /**
     * With a description, the header becomes a left-aligned label with a 400-wide tooltip. Without
     * one, it is plain text.
     */
    private static <T> TreeTableColumn<OverviewRow, T> createColumn(
            final String text,
            final String description,
            final Function<OverviewRow, ObservableValue<T>> valueFactory,
            final Supplier<TreeTableCell<OverviewRow, T>> cellFactory,
            final String style
    ) {
        final var column = new TreeTableColumn<OverviewRow, T>();
        // A 30-pixel minimum stops the flex resize policy from squeezing a column to nothing.
        column.setMinWidth(30);
        column.setCellValueFactory(
                features -> valueFactory.apply(features.getValue().getValue())
        );
        // The supplier is called for every cell the table asks for, so each cell is a separate
        // instance.
        column.setCellFactory(ignore -> cellFactory.get());
        // Sorting is off, so row order comes only from insertion and move calls.
        column.setSortable(false);
        column.setStyle(style);
        if (description != null) {
            final var textLabel = new Label(text);
            final var labelWithToolTip = new StackPane(textLabel);
            // Keeps the header text on the left inside the StackPane that carries the tooltip.
            StackPane.setAlignment(textLabel, Pos.CENTER_LEFT);

            Tooltip.install(labelWithToolTip, uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(description, 400.0));
            column.setGraphic(labelWithToolTip);
        } else {
            column.setText(text);
        }
        return column;
    }

    /**
     * A null value gives a null property, which leaves the cell empty instead of showing 0.
     */
    private static SimpleIntegerProperty toIntegerProperty(Integer value) {
        // A null property gives the cell no value, so it can tell a missing count apart from 0.
        SimpleIntegerProperty integerProp = null;
        if (value != null) {
            integerProp = new SimpleIntegerProperty(value);
        }
        return integerProp;
    }

    /**
     * Same null passthrough for doubles.
     */
    private static SimpleDoubleProperty toDoubleProperty(Double value) {
        SimpleDoubleProperty doubleProp = null;
        if (value != null) {
            doubleProp = new SimpleDoubleProperty(value);
        }
        return doubleProp;
    }

    /**
     * Depends on initBinding having run; a cell calling this while binding is still null fails.
     */
    private void bindCell(seo.spider.seoelements.CrawlDiffType diffType, OverviewRow item) {
        binding.id1986286646(item, diffType);
    }

    /**
     * Looks up the configurator for the item's element and applies it to the tree item.
     */
    private static void configureItem(final TreeItem<OverviewRow> treeItem) {
        // Called only for Crawl Data rows, which always have an element, unlike the header rows.
        final var seoElement = treeItem.getValue().id2017611188();
        final var table = id284993349.id1986286646(seoElement);
        table.id1986286646(treeItem);
    }

    /**
     * Returns null when the item has no element, as with group header rows.
     */
    private static String textOf(final OverviewRow item) {
        String text = null;
        if (item.id2017611188() != null) {
            // The text is built from the element's identifier together with the row's own
            // identifier.
            text = uk.co.mivotor.ui.ElementIds.id142006137(item.id2017611188().id1986286646(), item.id1986286646());
        }
        return text;
    }
}

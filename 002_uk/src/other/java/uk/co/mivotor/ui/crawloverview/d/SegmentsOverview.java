/*
 * Shows one row per segment in a table whose columns change with the selected mode: a label
 * column, then URL count columns, then metric columns. The constructor builds the label column,
 * fills the items and registers listeners on two app properties and on the results, and each
 * listener refreshes the placeholder or the items. updateDetail either lets the summary fill a
 * detail box (overview mode) or rebuilds all columns through updateColumns. The updating flag is
 * raised around every programmatic change to items or selection, so that the selection listener
 * forwards only the user's choices to onSelectItem.
 */
package uk.co.mivotor.ui.crawloverview.d;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.id695894389;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id558649308;
import seo.spider.ui.id867129116;

/**
 * Table with one row per segment, showing its URL counts
 * followed by the columns of the selected metric.
 */
final class SegmentsOverview extends uk.co.mivotor.ui.crawloverview.id<SegmentInfo>
        implements id1434253325 {

    private final seo.spider.results.id1801461608 results;
    private final uk.co.mivotor.seospider.N.id247932021 kind;
    private final id1193039905 summary;
    /**
     * Set only inside refreshItems and selectSegment; while it is true, the selection listener
     * ignores new selections.
     */
    private boolean updating;

    /**
     * @param onSelectItem receives the segment selected in the
     *                     table.
     */
    SegmentsOverview(seo.spider.results.id1801461608 results,
                     uk.co.mivotor.seospider.N.id247932021 kind,
                     id1277451959 app,
                     Consumer<SegmentInfo> onSelectItem) {
        id1986286646_2.setId("segments_overview_table");
        this.results = results;
        this.kind = kind;
        // The summary is given updateDetail as its callback, which connects it to the
        // fill-or-rebuild logic below.
        this.summary = new id1193039905(results, kind, this::updateDetail);

        // Segment label column.
        TableColumn<SegmentInfo, String> segmentColumn =
                new TableColumn<>(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.segment"));
        segmentColumn.setPrefWidth(200);
        segmentColumn.setSortable(false);
        // The label cell shows the segment's id142006137 string; the same column setup is repeated
        // in updateColumns, because that method clears every column.
        segmentColumn.setCellValueFactory(
                cdf -> new SimpleStringProperty(cdf.getValue().id142006137()));
        segmentColumn.setCellFactory(t -> new id234677204());
        id1986286646_2.getColumns().add(segmentColumn);

        // Initial placeholder and items.
        updatePlaceholder();
        // The placeholder is set before the items, so a table that stays empty already shows the
        // right text.
        refreshItems();

        // Any change to this property redoes both the placeholder and the item list; the old and
        // new values are not used.
        app.id().id185793919().addListener((obs, old, current) -> {
            updatePlaceholder();
            refreshItems();
        });
        app.id().id1986286646().addListener((obs, old, newValue) -> {
            // Items are refreshed only when the value turns FALSE; TRUE or null leaves the table
            // as it is.
            if (Boolean.FALSE.equals(newValue)) {
                refreshItems();
            }
        });

        id1986286646_2.getSelectionModel().selectedItemProperty().addListener((obs, oldItem, newItem) -> {
            // A null item appears when the selection is cleared, for example by refreshItems
            // clearing the items, and it is skipped just like changes made while updating is set.
            if (newItem != null && !updating) {
                id867129116.id1986286646(newItem, id1986286646_2,
                        () -> onSelectItem.accept(newItem));
            }
        });

        // Rebuild on the FX thread when the results change.
        results.id406866189().id1986286646()
                .addListener((obs, old, has) -> Platform.runLater(() -> {
                    // The listener's old and new values are ignored; every change queues one full
                    // placeholder and item refresh.
                    updatePlaceholder();
                    refreshItems();
                }));
    }

    @Override
    public String id1986286646() {
        return summary.id1986286646().id1986286646();
    }

    @Override
    public Node id406866189() {
        return id1986286646_2;
    }

    /**
     * Refreshes the table cells.
     */
    @Override
    public void id1986286646(int row) {
        // The row argument is not used; the whole table is refreshed.
        id1986286646_2.refresh();
    }

    @Override
    public id558649308 id() {
        // A new id558649308 is built around the table on every call.
        return new id558649308(id1986286646_2);
    }

    /**
     * Fills the {@code anchor} box for the overview mode, or
     * rebuilds the table columns for any other mode.
     *
     * @param anchor the box to fill.
     * @param mode   target mode.
     */
    public void updateDetail(HBox anchor, id117210739 mode) {
        // Clearing first means that overview mode fills an empty box and every other mode leaves
        // the box empty.
        anchor.getChildren().clear();
        if (mode == id117210739.OVERVIEW) {
            summary.id1986286646(anchor);
            return;
        }
        // The mode supplies the metric columns for these results and this kind, and updateColumns
        // then replaces every column of the table.
        updateColumns(mode.id1986286646(results, kind));
    }

    /**
     * Selects the segment at {@code index}. The
     * {@link #updating} guard keeps the selection listener
     * from reacting to it.
     */
    void selectSegment(int index) {
        updating = true;
        // The target is looked up by index in the results' segment configuration before it is
        // selected.
        SegmentInfo target = results.id406866189().id1102471842()
                .id142006137(index);
        id1986286646_2.getSelectionModel().select(target);
        updating = false;
    }

    /**
     * Rebuilds the columns: segment label, URL count columns,
     * then the given metric columns.
     */
    private void updateColumns(List<TableColumn<SegmentInfo, Number>> metricCols) {
        // Clearing also removes the label column made by the constructor, so it is rebuilt next to
        // keep it first.
        id1986286646_2.getColumns().clear();

        // Segment column first.
        TableColumn<SegmentInfo, String> segmentColumn =
                new TableColumn<>(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.segment"));
        segmentColumn.setPrefWidth(200);
        segmentColumn.setSortable(false);
        segmentColumn.setCellValueFactory(
                cdf -> new SimpleStringProperty(cdf.getValue().id142006137()));
        segmentColumn.setCellFactory(t -> new id234677204());
        id1986286646_2.getColumns().add(segmentColumn);

        // Crawl comparison shows current, previous and the change
        // between them.
        if (results.id406866189().id234677204() == SpiderMode.CRAWL_DIFF) {
            id1986286646_2.getColumns().add(new TableColumn<SegmentInfo, Number>(
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.tablecolumn.current_urls")) {{
                setCellValueFactory(cdf -> new SimpleIntegerProperty(
                        results.id1986286646(cdf.getValue().id1986286646(),
                                id695894389.CURRENT)));
            }});
            id1986286646_2.getColumns().add(new TableColumn<SegmentInfo, Number>(
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.tablecolumn.previous_urls")) {{
                setCellValueFactory(cdf -> new SimpleIntegerProperty(
                        results.id1986286646(cdf.getValue().id1986286646(),
                                id695894389.PREVIOUS)));
            }});
            id1986286646_2.getColumns().add(new TableColumn<SegmentInfo, Number>(
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.tablecolumn.change")) {{
                setCellValueFactory(cdf -> {
                    SegmentInfo seg = cdf.getValue();
                    int current = results.id1986286646(
                            seg.id1986286646(), id695894389.CURRENT);
                    int prev = results.id1986286646(
                            seg.id1986286646(), id695894389.PREVIOUS);
                    // The change is current minus previous; for example, 120 current and 100
                    // previous give 20, and 80 current gives -20.
                    return new SimpleIntegerProperty(current - prev);
                });
                setCellFactory(t -> new uk.co.mivotor.ui.crawloverview.a.id1434253325<>(
                        uk.co.mivotor.ui.crawloverview.a.id247932021.POSITIVE_GREEN));
            }});
            id1986286646_2.getColumns().add(new TableColumn<SegmentInfo, Number>(
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.tablecolumn.change_percent")) {{
                setCellValueFactory(cdf -> {
                    SegmentInfo seg = cdf.getValue();
                    int current = results.id1986286646(
                            seg.id1986286646(), id695894389.CURRENT);
                    int prev = results.id1986286646(
                            seg.id1986286646(), id695894389.PREVIOUS);
                    // With 100 previous and 120 current, delta is 20 and the percent is 20 * 100 /
                    // 100 = 20.0.
                    int delta = current - prev;
                    Double pct = 0.0;
                    // The product delta * 100 is computed as an int and only then divided as a
                    // double.
                    if (prev != 0) {
                        pct = ((double) (delta * 100)) / prev;
                    } else if (delta != 0) {
                        pct = 100.0;
                    }
                    return new SimpleDoubleProperty(pct);
                });
                setCellFactory(t -> new uk.co.mivotor.ui.crawloverview.a.id499292051<>(
                        uk.co.mivotor.ui.crawloverview.a.id247932021.POSITIVE_GREEN));
            }});
        } else {
            // Other modes show a single URL count column.
            id1986286646_2.getColumns().add(new TableColumn<SegmentInfo, Number>(
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("column.urls")) {{
                // Outside comparison mode, only the current count is read.
                setCellValueFactory(cdf -> new SimpleIntegerProperty(
                        results.id1986286646(cdf.getValue().id1986286646(),
                                id695894389.CURRENT)));
            }});
        }

        // The metric columns always come last, after the label and count columns.
        id1986286646_2.getColumns().addAll(metricCols);
    }

    private void refreshItems() {
        // The guard stops the selection listener from forwarding the cleared and restored
        // selection below.
        updating = true;
        this.id1986286646_2.getItems().clear();
        // This is the same check that updatePlaceholder uses; when it is false, the table stays
        // empty and shows the segments placeholder.
        if (results.id406866189().id1102471842().id1986286646()) {
            // Two fixed entries first, then the configured
            // segments.
            List<SegmentInfo> items = new ArrayList<>();
            // The two fixed SegmentInfo entries always come before the configured segments.
            items.add(SegmentInfo.id1986286646_2);
            items.add(SegmentInfo.id142006137_2);
            items.addAll(results.id406866189().id1102471842().id185793919());
            this.id1986286646_2.getItems().addAll(items);
            // Restore the selection of the active segment.
            this.id1986286646_2.getSelectionModel().select(
                    uk.co.mivotor.seospider.M.id234677204
                            .id142006137(results.id406866189()
                                    .id1102471842()));
        }
        updating = false;
    }

    /**
     * Sets the placeholder text shown while the table is empty:
     * "no data" when segments exist, otherwise the segments
     * placeholder.
     */
    private void updatePlaceholder() {
        // Reads the same flag as refreshItems, so the placeholder text matches whether the items
        // could be filled.
        boolean hasSegments = results.id406866189().id1102471842().id1986286646();
        String key = hasSegments
                ? "tableview.placeholder.nodata"
                : "overviewpanel.segments.placeholder";
        id1986286646_2.setPlaceholder(
                uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646(key),
                        TextAlignment.CENTER,
                        "placeholder_text"));
    }
}

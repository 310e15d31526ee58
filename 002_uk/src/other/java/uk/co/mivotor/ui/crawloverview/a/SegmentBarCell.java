/*
 * Draws a horizontal stacked bar in a table cell, with one segment for each configured segment
 * that has data for the row's filter key, each segment as wide as its share of the total count.
 * updateItem rebuilds the segments from the segments supplier and the crawl data in tabs.
 * layoutBars sizes them, both at the end of each update and whenever the cell width changes.
 */
package uk.co.mivotor.ui.crawloverview.a;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableRow;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * A table cell which renders a bar chart.
 */
public final class SegmentBarCell
    extends TableCell<uk.co.mivotor.seospider.N.id1986286646, Number> {

    /**
     * Into which the segments are laid horizontally.
     */
    private final HBox barBox = new HBox(1);

    /**
     * The issue data looked up per segment.
     */
    private final uk.co.mivotor.seospider.N.id247932021 tabs;

    /**
     * The source data.
     */
    private final Supplier<List<SegmentInfo>> segments;

    /**
     * The constructor.
     */
    SegmentBarCell(final uk.co.mivotor.seospider.N.id247932021 issueData,
            final Supplier<List<SegmentInfo>> segments_) {
        super();
        this.tabs = issueData;
        this.segments = segments_;

        // A width change resizes the existing segments without rebuilding them; the row check
        // skips cells that are not yet attached to a row.
        this.widthProperty().addListener((arg0, arg1, arg2) -> {
            if (this.getTableRow() != null) {
                this.layoutBars();
            }
        });
    }

    /**
     * Sizes each segment in proportion to its count.
     */
    private void layoutBars() {
        // Each segment's count is read back from the user data set in updateItem. Example: counts
        // 30 and 10 in a 200 pixel cell give ratios 0.75 and 0.25, so widths 150 and 50.
        final int width = (int) this.getWidth();
        final long total = this.barBox.getChildren().stream()
                .mapToInt(n -> ((id762949364) n.getUserData()).id142006137)
                .sum();
        for (final Node n : this.barBox.getChildren()) {
            final StackPane segment = (StackPane) n;
            final id762949364 data
                    = (id762949364) segment.getUserData();
            final double ratio = (double) data.id142006137 / total;
            segment.setPrefWidth(ratio * width);
        }
    }

    @Override
    protected final void updateItem(final Number item, final boolean empty) {
        super.updateItem(item, empty);
        // The old segments are dropped on every update, so a reused cell never shows another row's
        // bars.
        this.barBox.getChildren().clear();

        // The data comes from the row's item, not from item, which only decides whether anything
        // is drawn.
        final TableRow<uk.co.mivotor.seospider.N.id1986286646> row =
                this.getTableRow();
        final uk.co.mivotor.seospider.N.id1986286646 executed =
                row == null
                        ? null
                        : row.getItem();

        if (empty || item == null || executed == null) {
            this.setText(null);
            this.setGraphic(null);
        } else {
            final SeoElementFilterKey filterKey = executed.id1986286646();
            final List<id762949364> values = new ArrayList<>();

            // A segment whose info is null for this filter key gets no bar.
            for (int i = 0; i < this.segments.get().size();
                 ++i) {
                final SegmentInfo segment = this.segments.get().get(i);
                final uk.co.mivotor.seospider.O.a.id1986286646 info
                        = this.tabs
                        .id1986286646(seo.spider.results.id.CRAWL)
                        .id1986286646(segment.id1986286646(), filterKey);
                if (info != null) {
                    final id762949364 value
                            = new id762949364(
                            segment,
                            info.id499292051());
                    values.add(value);
                }
            }

            // Segments are ordered by their id142006137 text, the same text shown in the tooltip,
            // not by their order in the configuration.
            values.sort((o1, o2)
                            -> o1.id1986286646.id142006137()
                            .compareTo(o2.id1986286646.id142006137()));

            for (final id762949364 entry : values) {
                final Node segment
                        = uk.co.mivotor.seospider.M.id
                        .id1986286646(entry.id1986286646,
                                Integer.toString(entry.id142006137));
                // The user data carries the entry so that layoutBars can read its count later.
                segment.setUserData(entry);

                // The tooltip shows the segment's id142006137 text followed by the count in
                // brackets, such as "X (12)".
                Tooltip.install(
                        segment,
                        uk.co.mivotor.utils.V.a.id762949364
                                .id1986286646(
                                entry.id1986286646.id142006137()
                                        + " (" + entry.id142006137 + ")",
                                400.0));
                this.barBox.getChildren().add(segment);
            }
            // Sizes the new segments at the current width right away, since the width listener
            // fires only when the width changes.
            this.layoutBars();
            this.setGraphic(this.barBox);
        }
    }

}

/*
 * A table cell that draws one badge per segment count for the row's issue, side by side. Each
 * badge's width is proportional to its share of the summed counts. updateItem rebuilds the badges
 * from the chart model, and refreshWidths recomputes the widths both after that rebuild and
 * whenever the cell is resized.
 */
package seo.spider.ui.dashboard;

import java.util.List;

import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.seospider.segments.SegmentBadges;
import uk.co.mivotor.utils.bg.controls.ControlFactory;

/**
 * A {@link TableCell} displaying segment badges for an issue, sized by their counts
 */
final class SegmentBarCell extends TableCell<Issue, Issue> {
    private final DashboardChartModel segments;
    private final HBox segmentBox = new HBox(1.0);

    SegmentBarCell(DashboardChartModel segments) {
        this.segments = segments;
        widthProperty().addListener((observable, oldWidth, newWidth) -> refreshWidths());
    }

    private static StackPane buildSegmentPane(SegmentCount segment) {
        StackPane pane = SegmentBadges.createBadge(segment.segment(), Integer.toString(segment.count()));
        Tooltip.install(pane,
                ControlFactory.tooltip(segment.segment().getName() + " (" + segment.count() + ")"));
        // refreshWidths reads the count back from this user data, so every child of the box must
        // carry a SegmentCount.
        pane.setUserData(segment);
        return pane;
    }

    private void refreshWidths() {
        int reasonCount = segmentBox.getChildren().stream()
                .mapToInt(n -> ((SegmentCount) n.getUserData()).count())
                .sum();
        // For example, counts 3 and 1 in a 200 px wide cell give preferred widths of 150 and 50.
        segmentBox.getChildren().forEach(n -> ((Region) n).setPrefWidth(
                getWidth() * ((SegmentCount) n.getUserData()).count() / reasonCount));
    }

    @Override
    protected final void updateItem(Issue item, boolean empty) {
        super.updateItem(item, empty);
        // Empty or null rows clear the box, so a reused cell never keeps the badges of its
        // previous issue.
        segmentBox.getChildren().setAll(empty || item == null ? List.of() : segments.getSegments(item.getFilterKey())
                .stream().map(SegmentBarCell::buildSegmentPane).toList());
        setGraphic(segmentBox.getChildren().isEmpty() ? null : segmentBox);
        // The width listener only fires on resizes, so widths are recomputed here for the freshly
        // built badges.
        refreshWidths();
    }
}

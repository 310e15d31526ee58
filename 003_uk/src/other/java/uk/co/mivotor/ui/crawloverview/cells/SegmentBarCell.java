/*
 * For each issue row, draws one badge per segment that has a count for the row's filter key,
 * sorted by segment name and sized in proportion to its count. updateItem rebuilds the badges and
 * stores each SegmentBar as the badge's user data. layoutBars reads those values back to split the
 * cell width, and it runs again whenever the width changes.
 */
package uk.co.mivotor.ui.crawloverview.cells;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import seo.spider.config.SegmentInfo;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.segments.SegmentBadges;
import uk.co.mivotor.seospider.stats.IssueStats;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.utils.bg.controls.ControlFactory;

/** Cell that shows segment bars for an issue row. */
public final class SegmentBarCell extends TableCell<IssueStats, Number> {
  private final HBox barBox = new HBox(1.0);
  private final LimitsManager elementType;
  private final Supplier<List<SegmentInfo>> segmentsSupplier;

  SegmentBarCell(LimitsManager elementType, Supplier<List<SegmentInfo>> segmentsSupplier) {
    this.elementType = elementType;
    this.segmentsSupplier = segmentsSupplier;
    widthProperty()
        .addListener(
            (observable, oldWidth, newWidth) -> {
              // Width changes that arrive before the cell has a table row skip the layout.
              if (getTableRow() == null) return;

              layoutBars();
            });
  }

  /* Updates layout of the bars in this cell. */
  private void layoutBars() {
    int availableWidth = (int) getWidth();
    // For example, counts of 30 and 10 in a 200-pixel cell give shares of 0.75 and 0.25, so the
    // widths become 150 and 50.
    long segmentElements = barBox.getChildren().stream().mapToInt(it -> getBar(it).count).sum();
    for (var node : barBox.getChildren()) {
      var bar = (StackPane) node;
      double share = (double) getBar(node).count / segmentElements;
      bar.setPrefWidth(share * availableWidth);
    }
  }

  @Override
  protected final void updateItem(Number item, boolean empty) {
    super.updateItem(item, empty);

    // Old badges are removed on every update, so a reused cell never shows another row's segments.
    barBox.getChildren().clear();
    var row = getTableRow();
    var issue = row == null ? null : row.<IssueStats>getItem();

    if (empty || item == null || issue == null) {
      setText(null);
      setGraphic(null);
      return;
    }

    SeoElementFilterKey stats = issue.getFilterKey();
    List<SegmentBar> sorted = new ArrayList<>();
    for (int i = 0; i < segmentsSupplier.get().size(); i++) {
      var segment = segmentsSupplier.get().get(i);
      var count = elementType.limitsFor(DiffType.CRAWL).getIssue(segment.getId(), stats);
      // Segments with no count entry for this filter key get no badge.
      if (count != null) sorted.add(new SegmentBar(segment, count.getCount()));
    }
    // Sort the bars by segment name.
    sorted.sort(Comparator.comparing(a -> a.segment.getName()));

    for (var entry : sorted) {
      var labeled = SegmentBadges.createBadge(entry.segment, Integer.toString(entry.count));

      Tooltip.install(
          labeled,
          ControlFactory.tooltip(entry.segment.getName() + " (" + entry.count + ")", 400.0));
      // The SegmentBar stored here is what getBar reads back during layout.
      labeled.setUserData(entry);
      barBox.getChildren().add(labeled);
    }

    layoutBars();
    setGraphic(barBox);
  }

  /**
   * Works only on nodes added by updateItem, whose user data is a SegmentBar.
   */
  private static SegmentBar getBar(Node node) {
    return (SegmentBar) node.getUserData();
  }
}

/*
 * Stacks an aggregate tab's table above its details accordion, shown only while the drop-down
 * selects that tab. While the accordion's pane is collapsed its max height is 0, so the table
 * fills the split; on expanding, the height limit is lifted and the divider goes back to the
 * remembered position.
 */
package uk.co.mivotor.seospider.ui.aggregate;

import javafx.geometry.Orientation;
import javafx.scene.control.Accordion;
import javafx.scene.control.SplitPane;

/** {@link SplitPane} with an aggregate table above and its details accordion below. */
final class AggregateSplitPane extends SplitPane {

  private AggregatePane<?> pane;

  private final Accordion accordion;

  private double dividerPosition = 0.5;

  AggregateSplitPane(AggregatePane<?> parent, AggregateTab<?, ?> aggregateTab) {
    super(aggregateTab.getTableView(), aggregateTab.getDetailsAccordion());
    pane = parent;
    accordion = aggregateTab.getDetailsAccordion();
    this.setOrientation(Orientation.VERTICAL);
    // only show on correct aggregate tab
    this.visibleProperty().bind(pane.detailsTable.getSelectedProperty().isEqualTo(aggregateTab));
    accordion.setMaxHeight(0);
    getDividers()
        .getFirst()
        .positionProperty()
        .addListener(
            (observable, oldValue, newValue) -> {
              // Drags to 0.8 or beyond are not remembered: moving to 0.9 keeps the earlier 0.5.
              if (newValue.doubleValue() < 0.8) {
                dividerPosition = newValue.doubleValue();
              }
            });
    accordion
        .getPanes()
        .getFirst()
        .expandedProperty()
        .addListener(
            (observable, oldValue, newValue) -> {
              if (Boolean.TRUE.equals(newValue)) {
                accordion.setMaxHeight(Double.MAX_VALUE);
                this.setDividerPositions(dividerPosition);
              } else {
                // On collapse the current position is saved without the 0.8 limit.
                dividerPosition = getDividers().getFirst().getPosition();
                accordion.setMaxHeight(0);
              }
            });
  }
}

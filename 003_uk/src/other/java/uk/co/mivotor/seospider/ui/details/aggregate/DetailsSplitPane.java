/*
 * Places an ItemTable above its details accordion in a vertical split that is visible only while
 * that table is the group's selected source. While the accordion is collapsed it is held at zero
 * height. Expanding it restores the remembered divider position, which starts at 0.5.
 */
package uk.co.mivotor.seospider.ui.details.aggregate;

import javafx.geometry.Orientation;
import javafx.scene.control.Accordion;
import javafx.scene.control.SplitPane;

final class DetailsSplitPane extends SplitPane {

    private final Accordion accordion;
    private AggregatedLinksPane<?> owner;
    private double dividerPosition = 0.5;

    DetailsSplitPane(final AggregatedLinksPane<?> owner, final ItemTable<?, ?> group) {
        // updatePredicate returns the table's accordion field, so both calls yield the same
        // object.
        super(group.getTable(), group.updatePredicate());
        this.owner = owner;
        this.accordion = group.updatePredicate();

        setOrientation(Orientation.VERTICAL);
        visibleProperty().bind(owner.group.selectedProperty().isEqualTo(group));

        accordion.setMaxHeight(0);
        getDividers().getFirst().positionProperty().addListener((o, oldv, newv) -> {
            // Positions of 0.80 or more are not stored; for example, a divider pushed to 0.9 keeps
            // the earlier value, such as the initial 0.5.
            if (newv.doubleValue() < 0.80) {
                dividerPosition = newv.doubleValue();
            }
        });

        accordion.getPanes().getFirst().expandedProperty().addListener((o, oldv, newv) -> {
            //NB. Uses equals() to deal with null safety
            if (Boolean.TRUE.equals(newv)) {
                accordion.setMaxHeight(Double.MAX_VALUE);
                setDividerPositions(dividerPosition);
            } else {
                // Saved before the accordion shrinks; as the else branch, this also runs when the
                // new value is null.
                dividerPosition = getDividers().getFirst().getPosition();
                accordion.setMaxHeight(0);
            }
        });
    }
}

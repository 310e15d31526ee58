/*
 * Stacks a child table above its aggregate accordion in a vertical split, shown only while that
 * child is the section's selected table. The accordion is held at zero height while collapsed. The
 * divider position is remembered from drags and restored when the accordion's pane expands.
 */
package uk.co.mivotor.seospider.ui.d.a;

import javafx.geometry.Orientation;
import javafx.scene.control.Accordion;
import javafx.scene.control.SplitPane;

final class SplitTable extends SplitPane {

    /**
     * Starts at the middle, and only drags below 0.8 replace it, so dragging to 0.9 keeps the
     * earlier value.
     */
    private double dividerPosition = 0.5;
    private final Accordion accordion;
    private TableSectionLayout layout;

    SplitTable(TableSectionLayout layout, ChildTable ct) {
        super(ct.id234677204(), ct.getAccordion());
        this.layout = layout;
        this.accordion = ct.getAccordion();

        setOrientation(Orientation.VERTICAL);
        // Only visible if selected...
        visibleProperty().bind(this.layout.section.parentProperty().isEqualTo(ct));
        // A zero maximum height stops the collapsed accordion from taking space.
        accordion.setMaxHeight(0);

        var divNode = getDividers().getFirst();

        // remember the divider position, ignoring positions near the bottom.
        divNode.positionProperty().addListener((v, r, b) -> {
            // Positions near the bottom are skipped so that a divider pushed down by a collapse
            // does not become the position to restore.
            if (b.doubleValue() < 0.8) {
                dividerPosition = b.doubleValue();
            }
        });

        // set the divider so that it resets at correct position when opening / closing.
        accordion.getPanes().getFirst().expandedProperty().addListener((f, s, t) -> {
            if (Boolean.TRUE.equals(t)) {
                accordion.setMaxHeight(Double.MAX_VALUE);
                setDividerPositions(dividerPosition);
            } else {
                // Saved before the height is forced to zero, so the position is taken before the
                // divider moves.
                dividerPosition = getDividers().getFirst().getPosition();
                accordion.setMaxHeight(0.);
            }
        });
    }

}

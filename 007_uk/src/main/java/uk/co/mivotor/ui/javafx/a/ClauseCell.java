/*
 * A list cell that shows each AdvancedSearchRule item through that rule's own node as the cell
 * graphic, with no text; empty cells get no graphic.
 */
package uk.co.mivotor.ui.javafx.a;

import java.util.Objects;

import javafx.scene.control.ListCell;

final class ClauseCell extends ListCell
{
    ClauseCell(final ClauseGroupPanel parent)
    {
        Objects.requireNonNull(parent);
    }

    private void updateClause(final AdvancedSearchRule clause, final boolean empty)
    {
        super.updateItem(clause, empty);

        setText(null);

        // Show the clause's node unless the cell is empty
        if (!isEmpty())
        {
            setGraphic(clause.getNode());
        }
        else
        {
            setGraphic(null);
        }
    }

    @Override
    protected final void updateItem(final Object clause, final boolean empty)
    {
        // The raw Object item is cast to AdvancedSearchRule, so the list must hold only such
        // rules.
        updateClause((AdvancedSearchRule) clause, empty);

    }
}

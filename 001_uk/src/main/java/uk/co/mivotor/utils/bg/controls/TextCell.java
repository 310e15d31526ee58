/*
 * List cell that ignores its item and always shows the owning CheckComboBox's combined title.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.Objects;

import javafx.scene.control.ListCell;

final class TextCell extends ListCell
{
    private CheckComboBox source;

    TextCell(final CheckComboBox source)
    {
        super();
        // A null source fails here rather than when the cell is first drawn.
        this.source = Objects.requireNonNull(source);
    }

    @Override
    protected final void updateItem(final Object item, final boolean empty)
    {
        setText(source.buildTitle());
    }
}

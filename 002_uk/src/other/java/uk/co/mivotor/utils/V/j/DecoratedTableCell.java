package uk.co.mivotor.utils.V.j;

import java.util.List;
import java.util.regex.Pattern;

import javafx.scene.control.TableCell;

/**
 * A decorated table cell, which calls all its decorators.
 *
 * @param <S> type of the TableView generic type (i.e., S == TableView&lt;S&gt;)
 * @param <T> type of the TableColumn generic type (i.e., T == TableColumn&lt;S,T&gt;)
 */
public final class DecoratedTableCell<S, T> extends TableCell<S, T> {

    /**
     * \R matches any line break, including \r\n as one break.
     */
    private static final Pattern LINE_BREAK = Pattern.compile("\\R");
    private final List<CellDecorator<S, T>> decorators;

    private DecoratedTableCell(
            final List<CellDecorator<S, T>> pDecorators,
            final SelectionHandler<S> pSelectionHandler
    ) {
        this.decorators = pDecorators;
        // Decorators install once per cell at construction; the column is supplied lazily since it
        // is not yet set here.
        this.decorators.forEach(d -> d.install(
                this,
                pSelectionHandler,
                () -> this.getTableColumn()
        ));
    }

    public static <S, T> DecoratedTableCell<S, T> create(
            final List<CellDecorator<S, T>> pDecorators,
            final SelectionHandler<S> pSelectionHandler
    ) {
        return new DecoratedTableCell<>(pDecorators, pSelectionHandler);
    }

    @Override
    protected final void updateItem(
            final T pItem,
            final boolean pEmpty
    ) {
        super.updateItem(pItem, pEmpty);

        // Empty or null cells are cleared and decorators are not called for them.
        if (pItem == null || pEmpty) {
            this.setText(null);
            this.setGraphic(null);
        } else {
            this.setText(pItem.toString());
            // Decorators run after the default text is set and may replace it.
            this.decorators.forEach(decorator -> decorator.decorate(this));

            // Line breaks in the text are shown as spaces.
            if (this.getText() != null) {
                // Applied after decorators, so their text is also flattened to one line.
                this.setText(LINE_BREAK.matcher(this.getText()).replaceAll(" "));
            }
        }
    }
}

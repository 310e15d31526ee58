/*
 * Renders an issue table cell as text plus a glyph, both derived from the cell's item by the two
 * supplied functions.
 */
package seo.spider.ui.dashboard;

import java.util.function.Function;

import javafx.scene.control.TableCell;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.issues.Issue;

final class TextAndGlyphCell<T> extends TableCell<Issue, T> {

    private final Function<T, String> textFunction;
    private final Function<T, Glyph> glyphFunction;

    TextAndGlyphCell(Function<T, String> textFunction, Function<T, Glyph> glyphFunction) {
        this.textFunction = textFunction;
        this.glyphFunction = glyphFunction;
    }

    @Override
    protected final void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        // Empty cells and null items clear both text and graphic, so a reused cell drops the
        // previous row's content, and the functions only ever see non-null items.
        var data = !empty && item != null;
        setText(data ? textFunction.apply(item) : null);
        setGraphic(data ? glyphFunction.apply(item) : null);
    }
}

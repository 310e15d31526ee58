/*
 * A view that only shows a bar chart icon with a message and has nothing to refresh.
 */
package uk.co.mivotor.ui.crawloverview.b;

import javafx.scene.Node;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

public final class PlaceholderView implements ChartView {
    private String text;

    PlaceholderView(final String text) {
        this.text = text;
    }

    @Override
    public final Node getNode() {
        // Each call builds the node again through the factory rather than returning a stored one.
        final var node = uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(FontAwesome.Glyph.BAR_CHART, text).id1986286646();
        VBox.setVgrow(node, Priority.ALWAYS);
        return node;
    }

    @Override
    public final void update(final ChartGroup group) {
        // this is a placeholder, nothing to update
    }

}

package uk.co.mivotor.utils.view;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.gui.window.text.PlaceholderFactory;

/**
 * A trivial implementation of the BrowserView that only shows a placeholder text.
 */
public final class PlaceholderView implements BrowserView {

    /**
     * Only the placeholder pane is ever shown. Content loads and scripts are ignored.
     */
    private final StackPane pane;

    /**
     * PlaceholderView constructor accepting a Placeholder Text.
     *
     * @param defaultPlaceholderText The placeholder text to display
     */
    public PlaceholderView(final String defaultPlaceholderText) {
        pane =
            new StackPane(
                PlaceholderFactory.create(
                    defaultPlaceholderText,
                    TextAlignment.CENTER,
                    "placeholder_text"
                )
            );
        pane.setStyle("-fx-background-color:white");
    }

    @Override
    public final void loadContent2(final String content, final VoidCallback callback) {
    }

    @Override
    public final Object executeScript2(final String script) {
        // This is always null, the same result a real view gives for a failed script.
        return null;
    }

    @Override
    public final Node getNode() {
        return pane;
    }

}

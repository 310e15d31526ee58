package uk.co.mivotor.utils.view;

import javafx.scene.Node;

import uk.co.mivotor.utils.functions.VoidCallback;

/**
 * A view that can host HTML content and run scripts, so callers work the same with a real browser
 * or a placeholder.
 */
public interface BrowserView {

    /**
     * Loads the content of the text string into the view, with a callback.
     * @param content The text content to load, typically HTML.
     * @param callback A callback to execute once the content has loaded in the view
     */
    void loadContent2(final String content, final VoidCallback callback);

    /**
     * Execute the supplied Javascript.
     * @param script The Javascript to execute
     * @return Returns the result of the script if there is one
     */
    Object executeScript2(final String script);

    /**
     * Get the Node of the view for positioning on the page.
     * @return The Node for positioning on the page.
     */
    Node getNode();

}

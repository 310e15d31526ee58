package uk.co.mivotor.utils.aa;

import javafx.scene.Node;

/**
 * A host for a web page whose JavaScript can be run from Java.
 *
 */
public interface ScriptHost {

    /**
     * Load the page given by {@code url} and run {@code onLoad} once the
     * page has loaded.
     *
     * @param url to load
     * @param onLoad the callback to run once the page is fully loaded
     */
    void loadPage(String url, uk.co.mivotor.utils.r.VoidCall onLoad);

    /**
     * Executes a JavaScript {@code script} in the loaded page.
     *
     * @param script to execute
     * @return the result of the script
     */
    Object evaluate(String script);

    /**
     * Return this {@link ScriptHost}'s view.
     *
     * @return the view node
     */
    Node getView();
}

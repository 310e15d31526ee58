/*
 * Adds per-URL node calls to the script bridge: key lookup, node focus and node copy.
 */
package uk.co.mivotor.ui.visualisations;

public interface UrlVisJavaBridge extends JavaBridge {
    String jsToJavaGetKey(String url);
    void jsToJavaNodeFocus(String url);
    void jsToJavaNodeCopy(String url);
}

/*
 * Declares the calls that page script makes into Java, such as saving SVG, link lookups,
 * translation and logging.
 */
package uk.co.mivotor.ui.visualisations;

public interface JavaBridge {
    void jsToJavaSaveSvg(String svg);

    void jsToJavaOpenInBrowser(String url);

    String[] jsToJavaGetInlinksForURL(String url);

    String[] jsToJavaGetOutlinksForURL(String url);

    /**
     * Takes three pairs of message key and argument that describe the load status.
     */
    void jsToJavaVisLoaded(
            String messageKey1,
            String messageArgument1,
            String messageKey2,
            String messageArgument2,
            String messageKey3,
            String messageArgument3);

    String jsToJavaTranslate(String key);

    void jsToJavaLog(String message);
}

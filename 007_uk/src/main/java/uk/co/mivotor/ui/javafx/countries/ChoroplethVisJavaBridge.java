package uk.co.mivotor.ui.javafx.countries;

/**
 * This interface is referred to by Javascript, changing it will break the Java<->JS bridge
 */
@SuppressWarnings("UnusedDeclaration")
public interface ChoroplethVisJavaBridge {

    /**
     * Receives the code of the country clicked on the map.
     */
    void mapMouseClicked(String id);

    void saveHtml();
}

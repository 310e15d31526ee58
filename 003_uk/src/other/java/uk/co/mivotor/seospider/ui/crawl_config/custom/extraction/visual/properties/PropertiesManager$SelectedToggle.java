/*
 * Enumerates three toggle values: complete, rendered HTML and source HTML.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.properties;

public enum PropertiesManager$SelectedToggle {

    COMPLETE, RENDERED_HTML, SOURCE_HTML

}

package uk.co.mivotor.ui.crawloverview.segments;

/**
 * Gives a key for the view as currently shown.
 */
public interface SiteStructureView {

    String getKey();
}

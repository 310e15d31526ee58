package uk.co.mivotor.seospider.ui.crawl_config.custom.c;

/**
 * This class is used by the custom link positions panel, in the test pane. This is populated when a search string
 * matches the input test string and is displayed below the test input.
 */
final class LinkPositionMatch {

    /**
     * Copies taken at match time; later edits to the row do not change them.
     */
    final String name;
    final String searchTerm;


    /**
     * Constructor for LinkPositionMatch.
     *
     * @param name The custom link position rule name
     * @param searchTerm The search string used for the match to occur
     */
    LinkPositionMatch(final String name, final String searchTerm) {

        this.name = name;
        this.searchTerm = searchTerm;

    }


}

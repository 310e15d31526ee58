package seo.spider.ui.markdown;

/**
 * Common interface for things that can be searched. Implemented for the Ace editor and for the Markdown preview.
 */
interface SearchableSource {
    /**
     * Jump to the next occurrence of the search term.
     * @param term The term to search for.
     * @return A label indicating the result to display to the user.
     */
    String find(final String term);

    /**
     * Move to the next occurrence of the current search term.
     * @return A label indicating the result to display to the user.
     */
    String next();

    /**
     * Move to the previous occurrence of the current search term.
     * @return A label indicating the result to display to the user.
     */
    String previous();
}

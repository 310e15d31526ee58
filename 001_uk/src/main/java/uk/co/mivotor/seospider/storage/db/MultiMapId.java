package uk.co.mivotor.seospider.storage.db;

/**
 * Each constant names one key-to-values map that the database storage keeps, in a table of its own,
 * for the checks that link pages to the pages that confirm or refer to them.
 */
public enum MultiMapId {

    /**
     * getTableName builds the table name from the constant name, so renaming a constant changes
     * which table it refers to.
     */
    AMP_HTML_MISSING_NON_AMP_CANONICAL,
    AMP_HTML_NON_CONFIRMATION_CANONICAL,
    AMP_HTML_NON_INDEXABLE_CANONICAL,
    CANONICALS_PENDING_LINK,
    HREF_LANG_CANONICAL_CONFIRMATION,
    HREF_LANG_INCONSISTENT_LANGUAGE_CONFIRMATION,
    HREF_LANG_MISSING_CONFIRMATION,
    HREF_LANG_NON_200_LINK,
    HREF_LANG_NO_INDEX_CONFIRMATION,
    JAVASCRIPT_PAGES_WITH_BLOCKED_RESOURCES,
    PAGINATION_PENDING_LINK,
    PAGINATION_SEQUENCE_ERROR;

    public final String getTableName() {
        // Derived from the constant name, as the duplicate tables are, e.g. CANONICALS_PENDING_LINK
        // gives "multimap_CANONICALS_PENDING_LINK".
        return "multimap_" + name();
    }
}

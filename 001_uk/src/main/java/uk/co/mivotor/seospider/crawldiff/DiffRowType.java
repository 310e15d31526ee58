package uk.co.mivotor.seospider.crawldiff;

/**
 * Per-key change types that DiffRow2.diffTypeOf works out. ADDED and NEW differ only in whether
 * the row had any previous keys at all.
 */
enum DiffRowType {

    /**
     * Filter key was added to the URL by the second (Current) crawl, rel to the first (Previous)
     */
    ADDED,

    /**
     * Filter Key was not previously present for this row (second crawl) but is present in latest
     * crawl.
     * <p>
     * NEW filter keys are not reported as ADDED
     */
    NEW,

    /**
     * Filter Key removed by the latest crawl (i.e. was present, but isn't)
     */
    REMOVED,

    /**
     * Filter Key was previously present but was absent in the most recent crawl for that URL e.g.
     * the URL no longer appears in the current crawl, but did appear in the previous one.
     */
    MISSING,

    /**
     * Undefined. Placeholder value used in DiffRow to explicitly indicate that nothing in this
     * filter key has changed.
     */
    UNDEF;
}

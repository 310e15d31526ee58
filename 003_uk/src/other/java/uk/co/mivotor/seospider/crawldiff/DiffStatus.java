/*
 * Outcome for one filter key when comparing two crawls, returned by DiffRow2.diffStatus.
 */
package uk.co.mivotor.seospider.crawldiff;

enum DiffStatus {

    ADDED,
    NEW,
    REMOVED,
    MISSING,
    UNDEF
}

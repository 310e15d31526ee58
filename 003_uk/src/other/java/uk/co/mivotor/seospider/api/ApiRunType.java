package uk.co.mivotor.seospider.api;

/**
 * Type of API run.
 */
public enum ApiRunType {
    /** Normal run. */
    NORMAL,
    /** Backfill run. */
    BACKFILL
}

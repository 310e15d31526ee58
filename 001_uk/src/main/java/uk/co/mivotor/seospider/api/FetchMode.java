package uk.co.mivotor.seospider.api;

/// Fetch mode.
public enum FetchMode {

    /// Fetch normally.
    NORMAL,

    /// Backfill.
    BACKFILL;
}

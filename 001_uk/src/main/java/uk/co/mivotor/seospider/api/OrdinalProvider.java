package uk.co.mivotor.seospider.api;

/// Provides an ordinal.
public interface OrdinalProvider {

    /// @return int ordinal
    int ordinal();
}

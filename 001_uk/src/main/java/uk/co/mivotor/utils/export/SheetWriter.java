package uk.co.mivotor.utils.export;

/**
 * An abstraction over Google Sheets writers and POI file exports
 */
public interface SheetWriter extends ReportWriter {

    /**
     * @param newSheetBaseName This sets this base name
     */
    void restart(String newSheetBaseName);

    /**
     * Marks the writer as being used for a consolidation.
     */
    default void markConsolidated(final boolean t) {}

    /**
     * A default impl for closables that don't need to do anything here
     */
    default void flush() {}
}

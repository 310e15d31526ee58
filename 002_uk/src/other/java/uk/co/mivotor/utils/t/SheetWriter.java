package uk.co.mivotor.utils.t;

/**
 * Refined interface for ReportWriter subclasses that support multiple sheets.
 */
public interface SheetWriter extends ReportWriter {

	/**
	 * Cause writer to start a new sheet, even if actual number of rows for current
	 * sheet is lower than the threshold.
	 *
	 * @param baseName new base name of sheet
	 */
	void startSheet(String baseName);

	/**
	 * Sets the flag that defines if the writer is used to aggregate data for a
	 * Snapshot Consolidation
	 * @param consolidated
	 */
	default void setConsolidated(boolean consolidated) {
	}

	/**
	 * When consolidation is finish, the writer may need to tidy up
	 */
	default void finish() {}
}

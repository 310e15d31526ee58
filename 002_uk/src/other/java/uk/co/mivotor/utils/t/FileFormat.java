package uk.co.mivotor.utils.t;

/**
 * The resulting file format of a report
 */
public enum FileFormat {
	/**
	 * GSHEET exists for completeness; the Excel switches reject it.
	 */
	XLS, XLSX, GSHEET
}

/*
 * These are the spreadsheet targets; GSHEET is rejected where Excel writers are built.
 */
package uk.co.mivotor.utils.report;

public enum OutputFormat {
    XLS,
    XLSX,
    GSHEET,
}

/*
 * Integer codes for report output formats; values hands out a copy so the shared array stays
 * unchanged.
 */
package uk.co.mivotor.utils.u;

public final class ReportFormat {
    public static final int XLS = 1;
    public static final int XLSX = 2;
    public static final int GSHEET = 3;

    private static final int[] VALUES = {XLS, XLSX, GSHEET};

    public static int[] values() {
        return VALUES.clone();
    }
}

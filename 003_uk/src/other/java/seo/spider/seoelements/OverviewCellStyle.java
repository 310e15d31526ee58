/*
 * Pairs two CSS class names for overview table cells: ISSUE uses the red class as primary and
 * green as secondary, and STAT uses the reverse, so one primary/secondary lookup colours issues
 * and statistics oppositely.
 */
package seo.spider.seoelements;

public enum OverviewCellStyle {

    ISSUE("overview-table-cell-red", "overview-table-cell-green"),
    STAT("overview-table-cell-green", "overview-table-cell-red");

    private final String primaryCssClass;
    private final String secondaryCssClass;

    OverviewCellStyle(String primaryCssClass, String secondaryCssClass) {
        this.primaryCssClass = primaryCssClass;
        this.secondaryCssClass = secondaryCssClass;
    }

    public final String getPrimaryCssClass() {
        return primaryCssClass;
    }

    public final String getSecondaryCssClass() {
        return secondaryCssClass;
    }
}

/*
 * Pairs a positive and a negative style name for each kind of cell. ISSUE maps positive to the red
 * style and negative to green, and STAT swaps the two.
 */
package seo.spider.seoelements;

public enum OverviewCellStyle {
    ISSUE("overview-table-cell-red", "overview-table-cell-green"),
    STAT("overview-table-cell-green", "overview-table-cell-red");

    private final String positiveStyle;
    private final String negativeStyle;

    OverviewCellStyle(final String positiveStyle, final String negativeStyle)
    {
        this.positiveStyle = positiveStyle;
        this.negativeStyle = negativeStyle;
    }

    public final String getPositiveStyle()
    {
        return positiveStyle;
    }

    public final String getNegativeStyle()
    {
        return negativeStyle;
    }
}

package uk.co.mivotor.ui.crawloverview;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.StatusCellStyle;
import seo.spider.ui.SeoElementPanel;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Base class for rows added to the Overview Panel.
 */
public abstract class OverviewRow implements SizeUnit {

    private static final String EMPTY = "";

    protected String label;
    private String devName;

    protected OverviewRow(String label, String devName) {
        this.label = label;
        this.devName = devName;
    }

    @Override
    public String getLocalizedName() {
        return label;
    }

    @Override
    public String getDevName() {
        return devName;
    }

    public Integer getCount() {
        return null;
    }

    public Double getRatio() {
        return null;
    }

    public Integer getCurrent() { return null; }

    public Integer getPrevious() { return null; }

    public Integer getAdded() { return null; }

    public Integer getNew() { return null; }

    public Integer getRemoved() { return null; }

    public Integer getMissing() { return null; }

    /**
     * Null when either side is null, for example on rows that are not diffed. Example: current 12,
     * previous 9 gives 3.
     */
    public Integer getDiff() {
        Integer diff = null;
        Integer current = getCurrent();
        Integer previous = getPrevious();
        // Calls getPrevious a second time, so overrides must return the same value on each call.
        if (current != null && getPrevious() != null) {
            diff = current - previous;
        }
        return diff;
    }

    /**
     * Get the {@link Double} value by which the current value differs from the previous value.
     *
     * If either the current or previous value are {@code null} then this will be too.
     *
     * If the previous value is zero, 100% is returned for a non-zero difference. If both values are zero, 0% is returned.
     *
     * Example:
     * previous = 100;
     * current = 200;
     * difference = 200 - 100 = 100
     * difference (%) = 100 * 100 / previous.
     * return difference (%)
     *
     * @return {@code Double} value, positive for increase, negative for decrease, otherwise not different.
     */
    public Double getPercentChange() {
        Double diffPercentage = null;
        Integer previous = getPrevious();
        Integer difference = getDiff();
        if (previous != null && difference != null) {
            if (previous != 0) {
                // The multiplication is done in int before widening, so a difference above about
                // 21 million overflows. Example: difference 50, previous 200 gives 25.0.
                diffPercentage = (double) (difference * 100) / previous;
            } else if (difference != 0) {
                // A rise from zero is shown as 100% whatever its size.
                diffPercentage = (double) 100;
            } else {
                diffPercentage = 0d;
            }
        }
        return diffPercentage;
    }

    public SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.UNKNOWN;
    }

    public AbstractSeoElement getElement() {
        return null;
    }

    public String getUnitSuffix() {
        return EMPTY;
    }

    @Override
    public String toString() {
        return label;
    }

    //Display
    StatusCellStyle getStatType() {
        return StatusCellStyle.STAT;
    }

    boolean hasDetails() {
        return false;
    }

    boolean isDiffable() {
        return false;
    }

    String getValueText() {
        return null;
    }

    String getNoValueText() {
        return "-";
    }

    /**
     * Only rows that report hasDetails or isDiffable override these two methods; calling them on
     * any other row throws.
     */
    void applyFilter(SeoElementPanel panel) { throw new UnsupportedOperationException(); }

    void applyFilterFor(CrawlDiffType diffType, SeoElementPanel panel) { throw new UnsupportedOperationException(); }
}

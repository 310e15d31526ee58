package uk.co.mivotor.ui.crawloverview;

import seo.spider.seoelements.StatusCellStyle;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.SeoElementPanel;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Base class for overview panel bean objects, acting as a value source for table cells.
 * <p>
 * The following data values are optionally defined:
 * <ul>
 * <li> current value (i.e. results from the current crawl)</li>
 * <li> previous value (i.e. results from the previous crawl, if any)</li>
 * <li> absolute difference (i.e. {@code current - previous})</li>
 * <li> percentage difference (i.e. {@code (current - previous) * 100 / previous})</li>
 * </ul>
 */
public abstract class OverviewItem implements SizeUnit {

    private static final String EMPTY = "";
    protected String label;
    private String name;

    protected OverviewItem(String label, String name) {
        this.label = label;
        this.name = name;
    }

    @Override
    public String getLocalizedName() {
        return label;
    }


    @Override
    public String getName() {
        return name;
    }

    /**
     * @return The total number of URLs for this row, or {@code null} if no value is defined for the data type.
     */
    public Integer getTotal() {
        return null;
    }

    /*
     * @return The "total" result count as a percentage, or {@code null} if no value is defined for the data type.
     */
    public Double getPercent() {
        return null;
    };

    /**
     * @return The URL count from the current crawl used for diffing, or {@code null} if no value is defined for the data type.
     */
    public Integer getCurrent() {
        return null;
    }
    
    /**
     * @return The URL count from the previous crawl used for diffing, or {@code null} if no value is defined for the data type.
     */
    public Integer getPrevious() {
        return null;
    }

    public Integer getSecondary() {
        return null;
    }
    

    public Integer getCount() {
        return null;
    }

    public Integer getBlockedCount() {
        return null;
    }

    public Integer getDisplayCount() {
        return null;
    }

    
    /**
     * Null unless both counts are defined; for example current 120 and previous 100 give 20.
     */
    public Integer getDiff() {
        Integer diff = null;

        final Integer current = getCurrent();
        final Integer previous = getPrevious();
        
        // getPrevious is called a second time here; if an override returned different values, the
        // null check and the subtraction could disagree.
        if (current != null && getPrevious() != null) {
            diff = current - previous;
        }
        
        return diff;
        
    }
    
    /**
     * Null when either count is missing; for example previous 100 and diff 20 give 20.0.
     */
    public Double getDiffPercent() {
        Double diffPercent = null;

        final Integer previous = getPrevious();
        final Integer diff = getDiff();

        if (previous != null && diff != null) {
            // A previous of 0 with no change reports 0% rather than dividing by zero.
            diffPercent = 0d;

            if (previous != 0) {
                // The multiply is done in int, so diff * 100 can overflow for diffs above about 21
                // million.
                diffPercent = (double) (diff * 100) / previous;
            } else if (diff != 0) {
                // Growth from zero has no finite ratio, so it is capped at 100%; for example 0 to
                // 5 reports 100.
                diffPercent = 100d;
            }
        }

        return diffPercent;
    }

    public SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.UNKNOWN;
    }

    /**
     * @return The element type of this row, or {@code null} if it is not determined.
     */
    public SeoElement getSourceType() {
        return null;
    }
    

    public String getDevName() {
        return EMPTY;
    }

    @Override
    public String toString() {
        return label;
    }

    boolean hasInfoIcon() {
        return false;
    }

    boolean isLinkable() {
        return false;
    }

    /**
     * @return The style category for this row's cells.
     */
    StatusCellStyle getCategory() {
        return StatusCellStyle.STAT;
    }

    /**
     * @return The custom CSS ID for this row, or {@code null} if no special styling is required.
     */
    String getStyleId() {
        return null;
    }

    /**
     * Applies this row to the {@code tabs} instance; unsupported unless overridden.
     */
    void applyFilter(SeoElementPanel tabs) {
        // Rows that can be clicked must override this; the base class rejects the call.
        throw new UnsupportedOperationException();
    }

    void applyFilterTo(CrawlDiffType element, SeoElementPanel tabs) {
        throw new UnsupportedOperationException();
    }

    String getEmptyText() {
        return "-";
    }
}

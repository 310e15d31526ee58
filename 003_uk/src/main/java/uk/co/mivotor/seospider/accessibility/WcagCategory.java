package uk.co.mivotor.seospider.accessibility;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * WcagCategory indicates a test category that an {@link AxeIssue} can belong to, identified by
 * its axe-core tag.
 */
public enum WcagCategory implements SizeUnit {
    /**
     * OVERVIEW is excluded from getSelectableCategories(). The category order here sets the order
     * used by comparator().
     */
    OVERVIEW("sf-overview", "overview", "accessibility.overview"),
    BEST_PRACTICE("best-practice", "num_best_practice", "accessibility.best_practice"),
    WCAG2A("wcag2a", "num_wcag2a", "accessibility.wcag_2a"),
    WCAG2AA("wcag2aa", "num_wcag2aa", "accessibility.wcag_2aa"),
    WCAG2AAA("wcag2aaa", "num_wcag2aaa", "accessibility.wcag_2aaa"),
    WCAG21A("wcag21a", "num_wcag21a", "accessibility.wcag_21a"),
    WCAG21AA("wcag21aa", "num_wcag21aa", "accessibility.wcag_21aa"),
    WCAG22AA("wcag22aa", "num_wcag22aa", "accessibility.wcag_22aa");
    
    /**
     * The tag used by axe-core for everything that falls into the category. Any {@link AxeIssue}
     * that contains this tag in its {@code tags} JSON array belongs to that category.
     */
    private final String tagName;
    /**
     * Key of the per-category issue count.
     */
    private final String countKey;
    private final String labelKey;
    
    private WcagCategory(final String tagName, final String countKey, final String labelKey) {
        this.tagName = tagName;
        this.countKey = countKey;
        this.labelKey = labelKey;
    }
    
    /**
     * @return all categories except {@link #OVERVIEW}.
     */
    public static List<WcagCategory> getSelectableCategories() {
        return Arrays.stream(WcagCategory.values())
                     .filter(category -> category != OVERVIEW)
                     .toList();
    }
    
    /**
     * Get the category that a {@link AxeIssue#tags} JSON key indicates. Will be empty if the
     * tagName isn't for one of our enumerated variants.
     *
     * @param tagName the axe-core tag to look up
     */
    public static Optional<WcagCategory> fromTagName(String tagName) {
        for (final WcagCategory category : WcagCategory.values()) {
            // Matching is exact and case-sensitive. A null tag matches nothing, because no
            // category has a null tag.
            if (Objects.equals(tagName, category.tagName)) {
                return Optional.of(category);
            }
        }
        
        return Optional.empty();
    }
    
    public static Comparator<WcagCategory> comparator() {
        // Uses declaration order, not label order.
        return Comparator.naturalOrder();
    }
    
    @Override
    public String getLocalizedName() {
        return Messages.translate(labelKey);
    }
    
    @Override
    public String getDevName() {
        return Messages.translateRaw(labelKey);
    }
    
    public String getCountKey() {
        return countKey;
    }
}

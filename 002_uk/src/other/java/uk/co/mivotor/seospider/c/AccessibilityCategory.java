/*
 * Defines the seven accessibility categories, each holding a slug matched against incoming tag
 * strings, a count key exposed through countKey, and a message key handed to external lookups.
 * fromSlug turns a tag into a category, nonOverviewValues gives the six rule-bearing categories,
 * and comparator orders them by declaration order.
 */
package uk.co.mivotor.seospider.c;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import uk.co.mivotor.utils.utils.id558649308;

public enum AccessibilityCategory implements id558649308 {
    OVERVIEW("sf-overview", "overview", "accessibility.overview"),
    BEST_PRACTICE("best-practice", "num_best_practice", "accessibility.best_practice"),
    WCAG2A("wcag2a", "num_wcag2a", "accessibility.wcag_2a"),
    WCAG2AA("wcag2aa", "num_wcag2aa", "accessibility.wcag_2aa"),
    WCAG2AAA("wcag2aaa", "num_wcag2aaa", "accessibility.wcag_2aaa"),
    WCAG21AA("wcag21aa", "num_wcag21aa", "accessibility.wcag_21aa"),
    WCAG22AA("wcag22aa", "num_wcag22aa", "accessibility.wcag_22aa");

    private final String countKey;

    private final String slug;

    private final String messageKey;

    AccessibilityCategory(String slug, String countKey, String messageKey) {
        this.slug = slug;
        this.countKey = countKey;
        this.messageKey = messageKey;
    }

    /**
     * Keeps the declaration order and drops only OVERVIEW, giving six entries; Stream.toList
     * returns an unmodifiable list.
     */
    public static List<AccessibilityCategory> nonOverviewValues() {
        return Arrays.stream(values())
                .filter(c -> c != OVERVIEW)
                .toList();
    }

    /**
     * Linear scan using Objects.equals, so a null or unknown slug (for example "cat.color") yields
     * an empty Optional rather than throwing.
     */
    public static Optional<AccessibilityCategory> fromSlug(final String slug) {
        return Optional.ofNullable(
                Arrays.stream(values())
                        .filter(c -> Objects.equals(slug, c.slug))
                        .findFirst()
                        .orElse(null)
        );
    }

    /**
     * Enum natural order is declaration order: OVERVIEW first, then BEST_PRACTICE, then the WCAG
     * levels as listed.
     */
    public static Comparator<AccessibilityCategory> comparator() {
        return Comparator.naturalOrder();
    }

    @Override
    public String id1986286646() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(messageKey);
    }

    @Override
    public String id142006137() {
        return uk.co.mivotor.seospider.w.id1986286646.id142006137(messageKey);
    }

    public String countKey() {
        return countKey;
    }
}

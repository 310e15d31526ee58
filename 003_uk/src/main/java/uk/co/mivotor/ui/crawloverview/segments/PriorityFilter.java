package uk.co.mivotor.ui.crawloverview.segments;

import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Used by {@link SegmentChart}.
 */
enum PriorityFilter implements SizeUnit { 
    /**
     * A null priority marks "no priority filter"; callers must compare against ALL before calling
     * getPriority, or they pass null on.
     */
    ALL("filter.all", null), 
    HIGH("issue.priority.high", IssuePriority.HIGH), 
    MEDIUM("issue.priority.medium", IssuePriority.MEDIUM), 
    LOW("issue.priority.low", IssuePriority.LOW);

    private final String displayKey;
    private final IssuePriority priority;

    /**
     * Declaration order is the order of values(), with ALL first.
     */
    PriorityFilter(String displayKey, IssuePriority priority) {
        this.displayKey = displayKey;
        this.priority = priority;
    }

    /**
     * Name and tooltip are resolved from the same message key, each time they are asked for.
     */
    @Override public final String getLocalizedName() { return Messages.translate(displayKey); }
    /**
     * Uses translateRaw on the same key as the localized name.
     */
    @Override public final String getDevName() { return Messages.translateRaw(displayKey); }

    /**
     * Returns null only for ALL. The other constants map one to one onto IssuePriority.
     */
    final IssuePriority toIssuePriority() { return priority; }
}

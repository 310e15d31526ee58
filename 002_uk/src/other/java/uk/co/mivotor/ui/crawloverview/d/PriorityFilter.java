/*
 * Lists the priority choices a filter can offer, each pairing a message key for its label and
 * description with the priority it selects. ALL carries no priority, so getPriority returns null
 * for it, and callers must handle a null result.
 */
package uk.co.mivotor.ui.crawloverview.d;

import uk.co.mivotor.seospider.O.a.Priority;
import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.utils.LabelledOption;

/** Priority filter options. */
enum PriorityFilter implements LabelledOption {
    ALL("filter.all", null),
    HIGH("issue.priority.high", Priority.HIGH),
    MEDIUM("issue.priority.medium", Priority.MEDIUM),
    LOW("issue.priority.low", Priority.LOW);

    private final String key;
    private final Priority priority;

    PriorityFilter(final String key, final Priority priority) {
        this.key = key;
        this.priority = priority;
    }

    @Override
    public final String getLabel() {
        // The label and the description are both looked up from the one key.
        return Messages.get(key);
    }

    @Override
    public final String getDescription() {
        return Messages.getDescription(key);
    }

    final Priority getPriority() {
        return priority;
    }
}

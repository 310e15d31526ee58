package uk.co.mivotor.ui.crawls;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Launch trigger filter for crawl display/list operations
 *
 */
enum TriggerFilter {
    /**
     * ALL has no trigger and matches every launch trigger, including null.
     */
    ALL(null, "dialog.crawls.modefilter.all"),
    SCHEDULED(LaunchTrigger.SCHEDULED, "dialog.crawls.triggerfilter.scheduled"),
    MANUAL(LaunchTrigger.MANUAL, "dialog.crawls.triggerfilter.manual");

    private final LaunchTrigger trigger;

    private final String labelKey;

    TriggerFilter(LaunchTrigger trigger, String labelKey) {
        this.trigger = trigger;
        this.labelKey = labelKey;
    }

    /**
     * Determine whether this filter matches the specified launch trigger.
     *
     * @param launchTrigger the launch trigger to match with this filter
     * @return true if this filter matches the specified launch trigger; false if not.
     */
    final boolean matches(LaunchTrigger launchTrigger) {
        if (this == ALL) {
            return true;
        }
        return this.trigger == launchTrigger;
    }

    /**
     * Get the localized (i18n) label for this filter.
     *
     * @return the internationalized label
     */
    final String localizedLabel() {
        return Messages.translate(labelKey);
    }
}

/*
 * Holds the three independent filter choices (status, run mode, trigger) that a crawl must satisfy
 * together. ALL is the unfiltered starting point. Each with method returns a copy with one choice
 * replaced and the other two kept, so a dropdown change never resets the others.
 */
package uk.co.mivotor.ui.crawls;

import uk.co.mivotor.seospider.project.CrawlStatus;

record CrawlFilter(CrawlModeFilter status, CrawlRunModeFilter runAs, TriggerFilter trigger) {

    static final CrawlFilter ALL = new CrawlFilter(CrawlModeFilter.ALL, CrawlRunModeFilter.ALL, TriggerFilter.ALL);

    /**
     * A crawl passes only if all three choices accept it; the run mode and trigger come from the
     * launch info.
     */
    final boolean matches(CrawlStatus crawlStatus, CrawlLaunchInfo crawlLaunchInfo) {
        return status.matches(crawlStatus)
               && runAs.matches(crawlLaunchInfo.mode())
               && trigger.matches(crawlLaunchInfo.trigger());
    }

    final boolean isAll() {
        return status == CrawlModeFilter.ALL
               && runAs == CrawlRunModeFilter.ALL
               && trigger == TriggerFilter.ALL;
    }

    final CrawlFilter withStatus(CrawlModeFilter status) {
        return new CrawlFilter(status, this.runAs, this.trigger);
    }

    final CrawlFilter withRunAs(CrawlRunModeFilter runAs) {
        return new CrawlFilter(this.status, runAs, this.trigger);
    }

    final CrawlFilter withTrigger(TriggerFilter trigger) {
        return new CrawlFilter(this.status, this.runAs, trigger);
    }
}

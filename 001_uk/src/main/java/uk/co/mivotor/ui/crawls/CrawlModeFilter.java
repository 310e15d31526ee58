/*
 * Status filter choices for the crawl list; every constant except ALL is tied to one CrawlStatus.
 * ALL matches any status, including null, and takes its label from the translated messages, while
 * the others use their status's display name.
 */
package uk.co.mivotor.ui.crawls;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.CrawlStatus;

enum CrawlModeFilter {

    ALL(null),
    RUNNING(CrawlStatus.RUNNING),
    PAUSED(CrawlStatus.PAUSED),
    INTERRUPTED(CrawlStatus.INTERRUPTED),
    FINISHED(CrawlStatus.FINISHED),
    UNKNOWN(CrawlStatus.UNKNOWN);

    private final CrawlStatus status;

    CrawlModeFilter(CrawlStatus status) {
        this.status = status;
    }

    final boolean matches(CrawlStatus status) {
        return this == ALL || this.status == status;
    }

    final String getLabel() {
        return this == ALL ? Messages.translate("dialog.crawls.modefilter.all") : status.getDisplayName();
    }
}

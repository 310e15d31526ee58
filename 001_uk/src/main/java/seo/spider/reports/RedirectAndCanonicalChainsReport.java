package seo.spider.reports;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 *  This extends {@link RedirectChainsReport2}
 */
public final class RedirectAndCanonicalChainsReport extends RedirectChainsReport2 {

    /**
     * The maxHops argument is unused: the filter is always built with 2 hops.
     */
    public RedirectAndCanonicalChainsReport(SpiderReportContext context, int maxHops) {
        super(Messages.translate("report.redirect_and_canonical_chains.title",
                        getSpiderModeName(spiderModeOf(context))),
                context, new RedirectAndCanonicalChainsFilter(2));
    }
}

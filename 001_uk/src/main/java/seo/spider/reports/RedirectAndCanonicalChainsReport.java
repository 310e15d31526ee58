package seo.spider.reports;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 *  This extends {@link RedirectChainsReport2}
 */
public final class RedirectAndCanonicalChainsReport extends RedirectChainsReport2 {

    /**
     * The filter is built with maxHops as its hop limit.
     */
    public RedirectAndCanonicalChainsReport(SpiderReportContext context, int maxHops) {
        super(Messages.translate("report.redirect_and_canonical_chains.title",
                        getSpiderModeName(spiderModeOf(context))),
                context, new RedirectAndCanonicalChainsFilter(maxHops));
    }
}

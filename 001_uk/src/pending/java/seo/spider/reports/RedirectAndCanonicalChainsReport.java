package seo.spider.reports;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 *  This extends {@link AbstractRedirectChainsReport}
 */
public final class RedirectAndCanonicalChainsReport extends AbstractRedirectChainsReport {

    /**
     * The maxHops argument is unused: the filter is always built with 2 hops.
     */
    public RedirectAndCanonicalChainsReport(SpiderReportContext context, int maxHops) {
        super(Messages.translate("report.redirect_and_canonical_chains.title",
                        titleArgument(titleArgument(context))),
                context, new RedirectAndCanonicalChainsFilter(2));
    }
}

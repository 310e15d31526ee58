package seo.spider.reports;

import uk.co.mivotor.seospider.i18n.Messages;

public final class CanonicalChainsReport2 extends RedirectChainsReport2 {

    /**
     * @param context the report context
     */
    public CanonicalChainsReport2(SpiderReportContext context) {
        // The title is formed from the spider mode of the context.
        // The base class is given a separate CanonicalChainsReport as well.
        super(Messages.translate("report.canonical_chains.title", getSpiderModeName(spiderModeOf(context))), context, new CanonicalChainsReport());
    }
}

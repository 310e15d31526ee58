package seo.spider.reports;

import uk.co.mivotor.seospider.i18n.Messages;

public final class CanonicalChainsReport2 extends CanonicalChainsBase {

    /**
     * @param context the report context
     */
    public CanonicalChainsReport2(SpiderReportContext context) {
        // The title is formed from the nested canonical target of the context's canonical source.
        // The base class is given a separate CanonicalChainsReport as well.
        super(Messages.translate("report.canonical_chains.title", getNestedCanonicalTarget(getCanonicalSource(context))), context, new CanonicalChainsReport());
    }
}

package seo.spider.g;

public final class RedirectCanonicalChainsReport extends id142006137 {

    /**
     * The int argument is the filter's hop limit; the title is built from the source.
     */
    public RedirectCanonicalChainsReport(final ReportSource source, final int maxHops) {
        super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.redirect_and_canonical_chains.title",
                        id1986286646(id1986286646(source))),
                source, new id1844037168(maxHops));
    }

}

/*
 * Canonical chains export: the shared chains writer with a title naming the crawl mode and its own
 * chain settings.
 */
package seo.spider.g;

public final class CanonicalChainsReport extends AbstractChainsReport {

    public CanonicalChainsReport(final id990626564 analysis) {
        super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.canonical_chains.title", modeTitle(modeOf(analysis))),
              analysis,
              new id1193039905());
    }

}

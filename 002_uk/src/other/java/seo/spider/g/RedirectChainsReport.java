/*
 * Redirect chain report whose title is a localized key filled in from the context, and whose limit
 * is wrapped in id491427388.
 */
package seo.spider.g;

public final class RedirectChainsReport extends id142006137 {

    public RedirectChainsReport(id990626564 context, int limit) {
        super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.redirect_chains.title", id1986286646(id1986286646(context))), context, new id491427388(limit));
    }
}

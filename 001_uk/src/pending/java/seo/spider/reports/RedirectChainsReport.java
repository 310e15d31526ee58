package seo.spider.reports;

import uk.co.mivotor.seospider.i18n.Messages;

public final class RedirectChainsReport extends AbstractRedirectReport {
  public RedirectChainsReport (final SpiderReportContext context, final int redirectLimit) {
    // The title uses the limit from the context while the filter uses the argument; the two can
    // differ.
    super(Messages.translate("report.redirect_chains.title", toLabel(getRedirectLimit(context))),
          context,
          new RedirectFilter(redirectLimit));
  }
}

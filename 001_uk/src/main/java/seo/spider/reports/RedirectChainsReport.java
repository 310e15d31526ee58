package seo.spider.reports;

import uk.co.mivotor.seospider.i18n.Messages;

public final class RedirectChainsReport extends RedirectChainsReport2 {
  public RedirectChainsReport (final SpiderReportContext context, final int redirectLimit) {
    // The title names the spider mode; only the filter uses the limit argument.
    super(Messages.translate("report.redirect_chains.title", getSpiderModeName(spiderModeOf(context))),
          context,
          new RedirectFilter(redirectLimit));
  }
}

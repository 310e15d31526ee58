package seo.spider.reports;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

public final class RedirectErrorReport extends RedirectChainsReport2
{
    public RedirectErrorReport(SpiderReportContext context, int numInLinks)
    {
        // The numInLinks argument is not used here.
        super(translate("report.redirect_to_error.report", getSpiderModeName(spiderModeOf(context))), context,
                new RedirectFilter(1,
                        // keep links without a status or with a 4xx/5xx status, unless blocked by robots.txt
                        link -> (link.getFinalStatusCode() == 0 || link.getFinalStatusCode() / 100 == 5 || link.getFinalStatusCode() / 100 == 4)
                                && !"Blocked by robots.txt".equals(link.getFinalStatusMessage())));
    }
}

/*
 * Reports redirect chains whose status code is 0, any 4xx or any 5xx, unless the status text is
 * exactly "Blocked by robots.txt".
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.messages.Messages;

public final class RedirectToErrorReport extends AbstractRedirectChainsReport
{
	public RedirectToErrorReport(ReportContext context, int spiderMode)
	{
		// Integer division groups codes by class: 404 / 100 == 4 and 503 / 100 == 5.
		super(Messages.format("report.redirect_to_error.report", spiderModeLabel(modeOf(context))),
			context, new RedirectChainsReport(1, chain ->
				(chain.getStatusCode() == 0
					|| chain.getStatusCode() / 100 == 5
					|| chain.getStatusCode() / 100 == 4)
					&& !"Blocked by robots.txt".equals(chain.getStatusText())));
	}
}

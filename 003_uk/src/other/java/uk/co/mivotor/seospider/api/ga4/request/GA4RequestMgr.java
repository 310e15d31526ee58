/*
 * Declares the commands a GA4 request manager accepts, from wiring up a listener and clients,
 * through starting and requesting reports, to handling disconnection, retry and cancellation.
 * Every method returns void.
 */
package uk.co.mivotor.seospider.api.ga4.request;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ApiRequestCallbacks;
import uk.co.mivotor.seospider.api.ApiRunType;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.admin.AccountSummaryClient;
import uk.co.mivotor.seospider.api.ga4.data.ReportClient;
import uk.co.mivotor.seospider.api.ga4.quota.QuotaByAccount;

public interface GA4RequestMgr
{
	void setListener(final ApiRequestCallbacks listener);

	void connect(final AccountSummaryClient accountRequest, final ReportClient reportRequest);

	void fetchData();

	/**
	 * Unlike requestReport, startReport also takes an ApiRunType.
	 */
	void startReport(final GA4AccountConfig accountConfig,
					 final ApiRunType runType,
					 final QuotaByAccount quotaConfig,
					 final SpiderGA4Config spiderConfig,
					 final String sessionUUID);

	void onDisconnected();

	void requestReport(final GA4AccountConfig accountConfig,
					   final QuotaByAccount quotaByAccount,
					   final SpiderGA4Config spiderConfig,
					   final String sessionUUID);

	void onRetry();

	void cancel();

	/**
	 * Declared void here, so no busy flag reaches callers through this interface, unlike the
	 * state's isBusy, which returns boolean.
	 */
	void isBusy();
}

package uk.co.mivotor.seospider.api.ga4.e;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ApiRunType;
import uk.co.mivotor.seospider.api.id617849390;

/**
 * Public operations of the GA4 request manager. Implementations may run them asynchronously, so a
 * return does not mean the work is done.
 */
public interface GA4RequestMgr {

    void handleError(id617849390 errorHandler);

    void handleRow(uk.co.mivotor.seospider.api.ga4.admin.AdminClient currentQuery, uk.co.mivotor.seospider.api.ga4.client.data.DataApiClient row);

    void start();

    /**
     * Overload that also sets the mode, which decides, for example, whether backfill usage is
     * recorded when a request ends.
     */
    void startRequestingGaData(GA4AccountConfig account, ApiRunType mode, uk.co.mivotor.seospider.api.ga4.f.id142006137 requestParams, SpiderGA4Config ga4Config, String propertyId);

    void deAuthorize();

    void startRequestingGaData(GA4AccountConfig account, uk.co.mivotor.seospider.api.ga4.f.id142006137 requestParams, SpiderGA4Config ga4Config, String propertyId);

    void pauseGetData();

    void clearGaData();

    void logState();

}

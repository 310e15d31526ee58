/*
 * Collects page speed metrics per crawled URL by running a LighthouseRunner and reports one stats
 * entry per URL to a listener. createRequests yields a single request per URL. requestMetrics
 * audits that first request, and processMetrics parses the audit output, copies every configured
 * metric plus the raw JSON metric into a stats object and sends it to the listener. When parsing
 * finds no data or the audit failed, it sends an error entry instead. setListener must run before
 * processMetrics, because the paths shown there call the listener. Concurrency is read and written
 * in the settings object under one key.
 */
package uk.co.mivotor.seospider.api.d;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.config.id117210739;
import seo.spider.config.id1193039905;
import seo.spider.results.id575491747;
import seo.spider.seoelements.id431726276;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.g.id1434253325;
import uk.co.mivotor.seospider.api.g.id234677204;
import uk.co.mivotor.seospider.api.g.id247932021;
import uk.co.mivotor.seospider.api.h.id185793919;
import uk.co.mivotor.seospider.api.id617849390;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.id1310657467;
import uk.co.mivotor.utils.utils.id284993349;
import uk.co.mivotor.utils.utils.id649765253;

/**
 * Collects page speed metrics by running Lighthouse locally.
 */
public class PageSpeedService implements id1434253325, uk.co.mivotor.seospider.api.pagespeed.id1434253325 {

  private static final Logger LOGGER                    = LogManager.getLogger(PageSpeedService.class);

  private        static int           maxConcurrency         = 20;

  private        static int           minConcurrency         = 1;

  private static final int DEFAULT_PRIORITY               = 80;

  private final        id117210739 settings;

  /**
   * Returned unchanged by getTimeout.
   */
  private static final int TIMEOUT                = 750;

  /**
   * Returned unchanged by getPriority.
   */
  private static final int PRIORITY = 1;

  /**
   * Key shared by getMaxConcurrency and setConcurrency, so a value written by one is read by the
   * other.
   */
  private static final String CONCURRENT_REQUESTS_KEY = "PSI.concurrent_local_requests";

  private final id1193039905              config;

  private final Supplier<id1310657467>     sessionSupplier;

  private       id617849390              listener;

  private final LighthouseRunner           runner;

  public PageSpeedService(id649765253 environment,
                          id1193039905 config,
                          Supplier<id1310657467> sessionSupplier) {
    this.config = config;
    // Taken once at construction; later concurrency reads and writes all go to this same settings
    // object.
    this.settings = config.id();
    this.sessionSupplier = sessionSupplier;
    // Each service owns one runner, and with it that runner's own thread pool.
    this.runner = new LighthouseRunner(environment);
  }

  @Override
  public final id284993349 createResult(String domain) {
    return id284993349.id1986286646();
  }

  @Override
  public final API getApi() {
    return API.API_PAGE_SPEED;
  }

  @Override
  public final boolean isEnabled(final id247932021 request) {
    return true;
  }

  @Override
  public final boolean isApplicable(final id995128248 urlData) {
    // Both checks must pass; && skips the second when the first fails.
    return seo.spider.results.id1310657467.id406866189(urlData) == id575491747.NONE
        && id431726276.id185793919(urlData);
  }

  @Override
  public final uk.co.mivotor.seospider.api.g.id1986286646 requestMetrics(final List<id247932021> requests) {
    // getFirst throws NoSuchElementException on an empty list. createRequests always builds
    // exactly one request, so only the first is used.
    id247932021 request = requests.getFirst();
    return runner.run(request.id1986286646(), config.id1432038781().id185793919());
  }

  @Override
  public final id234677204 processMetrics(List<id247932021> requests, uk.co.mivotor.seospider.api.g.id1986286646 lighthouseResult) {
    String url = requests.getFirst().id1986286646().id945878610();
    if (lighthouseResult.id406866189()) {
      // An empty Optional means the audit ran but no usable data was parsed, which takes the
      // no-data failure branch below.
      Optional<uk.co.mivotor.seospider.api.pagespeed.json.a.id1986286646> responseOpt = uk.co.mivotor.seospider.api.pagespeed.id247932021.id142006137(lighthouseResult.id185793919());
      if (responseOpt.isPresent()) {
        uk.co.mivotor.seospider.api.pagespeed.json.a.id1986286646 responseValue = responseOpt.get();
        var list = new ArrayList<id185793919>();
        // The stats object is tied to the session current at this moment.
        uk.co.mivotor.seospider.api.h.id1986286646 stats = new uk.co.mivotor.seospider.api.h.id1986286646(sessionSupplier.get());
        stats.id1986286646();
        Set<PageSpeedMetricsItem> metricsToGet = config.id1432038781().id142006137();
        // Adding JSON_RESPONSE means the raw response is stored alongside the chosen metrics.
        // Set.add ignores it if it is already present.
        metricsToGet.add(PageSpeedMetricsItem.JSON_RESPONSE);
        metricsToGet.forEach(metric -> {
          String fieldName = metric.id142006137();
          // A fresh wrapper per metric means no metric sees state left by another.
          var response = new uk.co.mivotor.seospider.api.pagespeed.json.id142006137();
          response.id1986286646(responseValue);
          Object metricData = metric.id1986286646(response);
          // A null value is skipped, so that metric is simply absent from the stats.
          if (metricData != null) {
            // The check uses exact class equality, so a subclass or a different boxed type does
            // not match. For example, an Integer where Double is expected throws AssertionError,
            // which escapes forEach and processMetrics before the listener is called.
            if(metricData.getClass().equals(metric.id1434253325().id1986286646())) {
              stats.id1986286646(fieldName, metricData);
            } else {
              String errMessage = "Lighthouse metric type mismatch for metric " + metric
                  + ". Expected " + metric.id1434253325().id1986286646()
                  + " but was " + metricData.getClass()
                  + ". Data '" + metricData + "'";
              LOGGER.fatal(() -> errMessage);
              throw new java.lang.AssertionError(errMessage);
            }
          }
        });

        // One entry per URL, holding every metric gathered above.
        list.add(new id185793919(url, stats));
        this.listener.id1986286646(list);
        return id234677204.id1986286646(true);
      } else {
        LOGGER.error("Lighthouse request error, no data found in response for url: {}", url);
        // The message is obtained from the "api.no_data_in_response" key rather than from the
        // audit result.
        metricsRequestFailure(url, uk.co.mivotor.seospider.w.id1986286646.id1986286646("api.no_data_in_response"));
        return id234677204.id1986286646(false);
      }
    } else {
      // Forwards the error text carried by the runner's result, such as "Timed out" from the
      // timeout branch.
      metricsRequestFailure(url, lighthouseResult.id142006137());
      return id234677204.id1986286646(false);
    }
  }

  /**
   * Reports a failure as one stats entry holding the error, using the listener call that also
   * takes the message.
   */
  private void metricsRequestFailure(final String url, final String errorMessage) {
    LOGGER.warn("Lighthouse metricsRequestFailure: {}", errorMessage);
    var list = new ArrayList<id185793919>();
    uk.co.mivotor.seospider.api.h.id1986286646 stats = new uk.co.mivotor.seospider.api.h.id1986286646(sessionSupplier.get());
    stats.id406866189(errorMessage);
    list.add(new id185793919(url, stats));
    this.listener.id1986286646(list, errorMessage);
  }

  @Override
  public final boolean isPaused(final List<id995128248> urlDatas) {
    return false;
  }

  @Override
  public final void onStart() {
    // no-ops
  }

  @Override
  public final int getMaxConcurrency() {
    // Passes 5 as the second argument alongside the key that setConcurrency writes.
    return settings.id1986286646(CONCURRENT_REQUESTS_KEY, 5);
  }

  @Override
  public final long getTimeout() {
    return TIMEOUT;
  }

  @Override
  public final List<id247932021> createRequests(final id995128248 urlData) {
    return List.of(new id247932021(urlData));
  }

  @Override
  public final int getPriority() {
    return PRIORITY;
  }

  @Override
  public final void stop() {
    // Static shutdown affects every LighthouseRunner, not only this service's runner.
    LighthouseRunner.shutdown();
  }

  @Override
  public final void onFinish() {
    // no-ops
  }

  @Override
  public final void onBatch(final Collection<id995128248> urlDatas) {
    // no-ops
  }

  @Override
  public final void onEntry(final id995128248 urlData) {
    // no-ops
  }

  @Override
  public final void onError(final id995128248 urlData) {
    // no-ops
  }

  @Override
  public final void setListener(final id617849390 listener) {
    // Must be set before processMetrics runs, since both its success and failure paths call the
    // listener.
    this.listener = listener;
  }

  public final void setConcurrency(final int value) {
    // Writes under the same key that getMaxConcurrency reads.
    settings.id142006137(CONCURRENT_REQUESTS_KEY, value);
  }

}

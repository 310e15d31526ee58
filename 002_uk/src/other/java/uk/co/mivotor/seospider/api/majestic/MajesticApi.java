/*
 * Builds query parameters for the Majestic JSON API and sends them over an HTTP connection with
 * 120-second timeouts. Each request carries the access token, the private key and a cmd, and
 * subscription info is read with Gson. getSubscriptionInfo stores the token that the other
 * commands then reuse. The second class is the crawl-side source. For each URL it builds jobs from
 * the configured requester types and URL scopes, skips domain and subdomain values already
 * requested, and hands single jobs to their ApiRequester. Its configuration state is refreshed on
 * prepare and onUrls, and the skip set is cleared whenever that state changes.
 */
package uk.co.mivotor.seospider.api.majestic;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.id117210739;
import uk.co.mivotor.seospider.api.id1494061527;
import uk.co.mivotor.seospider.api.id1879221382;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import seo.spider.config.SpiderMajesticConfig;
import seo.spider.config.ConfigHolder;
import seo.spider.results.ResultFlag;
import seo.spider.results.ResultHelper;
import seo.spider.seoelements.SeoElementUtils;
import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiSubscriber;
import uk.co.mivotor.seospider.api.job.ApiJob;
import uk.co.mivotor.seospider.api.job.ApiOutcome;
import uk.co.mivotor.seospider.api.job.ApiResponse;
import uk.co.mivotor.seospider.api.job.ApiSource;
import uk.co.mivotor.seospider.data.SpiderUrl;
import uk.co.mivotor.seospider.storage.DataStorage;

public class MajesticApi {

  /**
   * The Logger.
   */
  private static final Logger LOGGER = LogManager.getLogger(MajesticApi.class);

  /**
   * Parameter names sent to the API. items carries the count, while item0, item1 and so on carry
   * the URLs.
   */
  private static String dataSourceKey = "datasource";
  private static String itemKey = "item";
  private static String itemsKey = "items";
  private static String desiredTopicsKey = "DesiredTopics";
  /**
   * Number of topics asked for, sent as DesiredTopics by getIndexItemInfo and as Count by
   * getTopics.
   */
  private static final int TOPIC_COUNT = 5;
  private static final String CMD_KEY = "cmd";

  /**
   * Private key sent with every request.
   */
  private static final String PRIVATE_KEY =
      "YOUR_MAJESTIC_PRIVATE_KEY";

  /**
   * Default Majestic base URL.
   */
  private static final uk.co.mivotor.seospider.api.id2017611188 ENDPOINT =
      new uk.co.mivotor.seospider.api.id2017611188(
          "https://api.majestic.com/api/json");

  /**
   * Timeout for any request in seconds.
   */
  private static final int TIMEOUT_SECONDS = 120;

  /**
   * The deserializer.
   */
  private final Gson gson =
      new GsonBuilder().registerTypeAdapter(Long.class, new EmptyStringToNullIntegerDeserialiser())
          .create();

  /**
   * Access token
   */
  private String accessToken;

  /**
   * Used to log request time in debug mode
   */
  private final id1879221382 requestLogger = new id1879221382(
      LogManager.getLogger(MajesticApi.class),
      Arrays.asList(() -> PRIVATE_KEY, () -> accessToken)
  );

  /**
   * Changes the shared static ENDPOINT in place, so every MajesticApi instance uses the new base
   * URL from then on.
   */
  static void setEndpointUrl(String newEndpointUrl) {
    ENDPOINT.id1986286646(newEndpointUrl);
  }

  /**
   * Checks a token without storing it in the accessToken field, unlike getSubscriptionInfo. The
   * same supplier is handed to requestLogger before the lookup and again through id142006137 after
   * it, so the two calls bracket this one request.
   */
  public uk.co.mivotor.utils.utils.id284993349 verifyAccessToken(
      String accessToken) {

    final Supplier<String> tokenSupplier = () -> accessToken;
    requestLogger.id1986286646(tokenSupplier);

    final uk.co.mivotor.seospider.api.majestic.a.id1986286646 result = fetchSubscriptionInfo(accessToken);

    // When the result's id1986286646 check holds, the no-argument id284993349 factory is used.
    // Otherwise the result's id142006137 value is passed to the other factory.
    var ret =
        result.id1986286646()
            ? uk.co.mivotor.utils.utils.id284993349.id1986286646()
            : uk.co.mivotor.utils.utils.id284993349.id142006137(result.id142006137());

    requestLogger.id142006137(tokenSupplier);

    return ret;
  }

  /**
   * Storing the token here is what the other commands rely on. getIndexItemInfo, getAnchorText,
   * getTopPages and getTopics all read the accessToken field, which stays null until this method
   * has run.
   */
  public uk.co.mivotor.seospider.api.majestic.a.id995128248 getSubscriptionInfo(
      String accessToken) {
    this.accessToken = accessToken;
    return fetchSubscriptionInfo(accessToken);
  }

  public uk.co.mivotor.seospider.api.g.id1986286646 getIndexItemInfo(
      List<String> urls, String dataSource) {

    final Map<String, String> params = baseParams(accessToken);
    params.put(CMD_KEY, uk.co.mivotor.seospider.api.majestic.id406866189.GET_INDEX_ITEM_INFO.id1986286646());
    // Example: two URLs give items=2, item0 and item1, plus DesiredTopics=5, on top of the token,
    // the private key and cmd.
    params.put(itemsKey, Integer.toString(urls.size()));

    for (int i = 0; i < urls.size(); i++) {
      params.put(itemKey + i, urls.get(i));
    }

    // Data source either "historic" or "fresh"
    params.put(dataSourceKey, dataSource);
    params.put(desiredTopicsKey, Integer.toString(TOPIC_COUNT));
    return executeRequest(params);
  }

  public uk.co.mivotor.seospider.api.g.id1986286646 getAnchorText(String url, String dataSource) {

    final Map<String, String> params = baseParams(accessToken);
    params.put(CMD_KEY, uk.co.mivotor.seospider.api.majestic.id406866189.GET_ANCHOR_TEXT.id1986286646());
    // Sends one URL as item, with no Count parameter.
    params.put(itemKey, url);

    // Data source either "historic" or "fresh"
    params.put(dataSourceKey, dataSource);
    return executeRequest(params);
  }

  public uk.co.mivotor.seospider.api.g.id1986286646 getTopPages(
      String query, String dataSource) {

    final Map<String, String> params = baseParams(accessToken);
    params.put(CMD_KEY, uk.co.mivotor.seospider.api.majestic.id406866189.GET_TOP_PAGES.id1986286646());
    // Query carries the search value and Count is fixed at 1, so only one top page is asked for.
    params.put("Query", query);
    params.put("Count", "1");

    // Data source either "historic" or "fresh"
    params.put(dataSourceKey, dataSource);
    return executeRequest(params);
  }

  public uk.co.mivotor.seospider.api.g.id1986286646 getTopics(String url, String dataSource) {

    final Map<String, String> params = baseParams(accessToken);
    params.put(CMD_KEY, uk.co.mivotor.seospider.api.majestic.id406866189.GET_TOPICS.id1986286646());
    params.put(itemKey, url);
    // Count asks for TOPIC_COUNT topics, the same 5 that getIndexItemInfo sends.
    params.put("Count", Integer.toString(TOPIC_COUNT));

    // Data source either "historic" or "fresh"
    params.put(dataSourceKey, dataSource);
    return executeRequest(params);
  }

  /**
   * Returns a result in every branch. A blank token gives one built from a localized message
   * without any network call. A failed request gives one from the response's id142006137 text, and
   * an unreadable body gives one with a fixed decode message. A null token throws on isBlank.
   */
  private uk.co.mivotor.seospider.api.majestic.a.id995128248 fetchSubscriptionInfo(
      String accessToken) {
    uk.co.mivotor.seospider.api.majestic.a.id995128248 result = null;

    if (accessToken.isBlank()) {
      result =
          uk.co.mivotor.seospider.api.majestic.a.id995128248.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
              "configuration.majestic.access_token_missing", "majestic.authkey"));
    } else {
      final Map<String, String> params = baseParams(accessToken);
      params.put(CMD_KEY, uk.co.mivotor.seospider.api.majestic.id406866189.GET_SUBSCRIPTION_INFO.id1986286646());

      final uk.co.mivotor.seospider.api.g.id1986286646 httpResponse = executeRequest(params);

      if (httpResponse.id406866189()) {

        try {
          // Any exception from Gson is logged with the body and swallowed, leaving result null so
          // the fallback below applies. A body that is JSON null, or empty, also leaves it null.
          result = gson.fromJson(httpResponse.id185793919(),
              uk.co.mivotor.seospider.api.majestic.a.id995128248.class);
        } catch (Exception e) {
          LOGGER.error("Failed to getSubscriptionInfo from JSON {}, {}",
              httpResponse.id185793919(), e.getMessage());
        }
        if (result == null) {
          result = uk.co.mivotor.seospider.api.majestic.a.id995128248.id1986286646("Failed to decode subscriptionInfo");
        }
      } else {
        result = uk.co.mivotor.seospider.api.majestic.a.id995128248.id1986286646(httpResponse.id142006137());
      }
    }
    return result;
  }

  /**
   * Execute request to Majestic API with the provided params.
   *
   * @param params The URL params to use for the request.
   * @return The Majestic Http Response.
   */
  private uk.co.mivotor.seospider.api.g.id1986286646 executeRequest(Map<String, String> params) {
    // Every failure, from building the URL to reading the connection, is caught and turned into a
    // response built from the exception message. Callers therefore always get a response object
    // and never an exception.
    uk.co.mivotor.seospider.api.g.id1986286646 httpResponse;

    try {
      // The parameters are encoded by id1494061527 onto the ENDPOINT base. Because they come from
      // a HashMap, their order in the URL is not fixed.
      final String url = ENDPOINT.id185793919(id1494061527.id1986286646(params));
      requestLogger.id185793919(() -> "MajesticAPI url " + url);

      // Both integer settings get TIMEOUT_SECONDS * 1000 = 120000, the 120-second timeout in
      // milliseconds.
      final HttpURLConnection con = new id117210739(url)
          .id1986286646(TIMEOUT_SECONDS * 1000)
          .id142006137(TIMEOUT_SECONDS * 1000)
          .id1986286646();

      httpResponse = id1494061527.id1986286646(con, requestLogger, "Majestic API");
    } catch (Exception e) {
      requestLogger.id142006137(() -> "AhrefsApi.executeRequest error " + e, e);
      httpResponse = uk.co.mivotor.seospider.api.g.id1986286646.id1986286646(e.getLocalizedMessage());
    }

    return httpResponse;
  }

  /**
   * Builds a fresh mutable map on each call, so each command can add its own keys without
   * affecting other requests. The token and private key go into every request.
   */
  private static Map<String, String> baseParams(String accessToken) {

    final Map<String, String> params = new HashMap<>();
    params.put("accesstoken", accessToken);
    params.put("privatekey", PRIVATE_KEY);

    return params;
  }
}

/**
 * Crawl-side source that turns each crawled URL into Majestic jobs and passes one job at a time to
 * that job's requester.
 */
class MajesticApi implements ApiSource {

    private static final Logger LOG = LogManager.getLogger(MajesticApi.class);

    private static final long DELAY_MILLIS = 50;
    private static final int BATCH_SIZE = 20;

    /**
     * Domain and subdomain values already requested. A value here stops later URLs from asking for
     * the same domain or subdomain again until it is released.
     */
    private final Set<String> processedKeys = new HashSet<>();
    private final Supplier<DataStorage> dataStorageSupplier;
    private final MajesticClient client;
    private final ConfigHolder configHolder;

    /**
     * Current requester types and scopes. refreshConfig replaces it when the configuration
     * produces a different state.
     */
    private MajesticConfigState mConfigState = MajesticConfigState.INIT;
    private ApiSubscriber subscriber;

    MajesticApi(MajesticClient client, ConfigHolder configHolder, Supplier<DataStorage> dataStorageSupplier) {
        this.client = client;
        this.configHolder = configHolder;
        this.dataStorageSupplier = dataStorageSupplier;
    }

    /**
     * Replaces any earlier subscriber. Until this runs, send passes a null subscriber to
     * handleResponse.
     */
    public final void subscribe(ApiSubscriber subscriber) {
        LOG.debug("Ahrefs subscribe");
        this.subscriber = subscriber;
    }

    @Override
    public final API getApi() {
        return API.API_MAJESTIC;
    }

    @Override
    public final ApiResponse createRequest(List<ApiJob> jobs) {
        // Exactly one job is accepted per call; any other count, including none, throws
        // IllegalArgumentException.
        if (jobs.size() != 1) {
            throw new IllegalArgumentException();
        }
        final ApiRequester requester = (ApiRequester) jobs.getFirst().getRequester();
        return requester.createRequest(client);
    }

    @Override
    public final ApiOutcome send(List<ApiJob> jobs, ApiResponse apiResponse) {
        if (jobs.size() != 1) {
            throw new IllegalArgumentException();
        }
        ApiJob job = jobs.getFirst();
        ApiRequester requester = (ApiRequester) job.getRequester();
        // A null parse result counts as failure with no follow-ups. Otherwise the outcome succeeds
        // and carries the requester's follow-up jobs.
        final ParseResult parseResult = requester.handleResponse(apiResponse, subscriber);
        return parseResult != null
                ? new ApiOutcome(true, parseResult.getFollowUpJobs())
                : ApiOutcome.of(false);
    }

    @Override
    public final boolean isRunnable(ApiJob apiJob) { return true;}

    @Override
    public final boolean isUrlEligible(SpiderUrl url) {
        // A URL qualifies only when it has no result flag and SeoElementUtils also accepts it.
        return ResultHelper.getFlag(url) == ResultFlag.NONE
            && SeoElementUtils.isEligible(url);
    }

    /**
     * Batches are never accepted, which fits createRequest and send taking one job at a time.
     */
    @Override
    public final boolean acceptsBatch(List<SpiderUrl> dataUrls) { return false;}

    @Override
    public final void start() {
    }

    @Override
    public final int getBatchSize() {
        return BATCH_SIZE;
    }

    @Override
    public final long getDelayMillis() {
        return DELAY_MILLIS;
    }

    @Override
    public final List<ApiJob> createJobs(SpiderUrl url) {
        final SpiderMajesticConfig majesticConfig = this.configHolder.getConfig().getMajesticConfig();
        // Scopes whose value is already in processedKeys are dropped. Each remaining scope becomes
        // a key and value pair for this URL, and pairs with a blank key are left out.
        final List<RequestPair> pairs = this.mConfigState.scopes.stream()
                .filter(scope -> !this.processedKeys.contains(scope.getValue(url.getUrl())))
                .map(scope -> new RequestPair(scope.getKey(url.getUrl()), scope.getValue(url.getUrl())))
                .filter(pair -> !pair.getKey().isBlank())
                .toList();

        // Marking happens after pairs is built, so the first URL of a domain still gets the domain
        // request and later URLs on it do not. For example, with two pages on one domain, the
        // first adds the domain value and the second then finds it and gets no domain pair. Scopes
        // other than DOMAIN and SUBDOMAIN are never marked, so they are requested for every URL.
        this.mConfigState.scopes.stream()
                .filter(scope -> scope == UrlScope.DOMAIN || scope == UrlScope.SUBDOMAIN)// only consider subdomain or domain scopes
                .map(scope -> scope.getValue(url.getUrl()))
                .forEach(this.processedKeys::add);

        // Each configured requester type may return several requesters from the same pairs. All of
        // them are flattened and each is wrapped in its own job for this URL.
        final List<ApiJob> jobs = this.mConfigState.types.stream()
                .map(requesterType -> requesterType.create(majesticConfig.getDataSource(), url, pairs, this.dataStorageSupplier))
                .flatMap(Collection::stream)
                .map(requester -> new ApiJob(url, requester))
                .toList();

        LOG.debug(() -> "requestUrls: " + jobs);
        return jobs;
    }

    @Override
    public final int jobCount() {
        // Counts configured scopes, not the jobs that createJobs returns for a URL.
        return mConfigState.scopes.size();
    }

    @Override
    public final void prepare() {
        // Refreshes the configuration state; processedKeys is cleared only if that state changed.
        refreshConfig();
    }

    @Override
    public final void onUrls(Collection<SpiderUrl> urls) {
        // Refreshing first means the release below uses the current scopes. Each URL's domain and
        // subdomain values then leave processedKeys, so they can be requested again.
        refreshConfig();
        urls.forEach(this::releaseKeys);
    }

    @Override
    public final void onUrl(SpiderUrl url) {}

    @Override
    public final void onUrlChanged(SpiderUrl url) {
        // A changed URL frees its domain and subdomain values, so the next createJobs that meets
        // them asks again.
        releaseKeys(url);
    }

    @Override
    public final void reset() {
        // Returns to the initial state and forgets every requested value, so the next createJobs
        // starts with no skips.
        this.mConfigState = MajesticConfigState.INIT;
        this.processedKeys.clear();
    }

    /**
     * Mirrors the marking in createJobs: only DOMAIN and SUBDOMAIN values are removed, and
     * removing a value that is absent does nothing.
     */
    private void releaseKeys(SpiderUrl url) {
        this.mConfigState.scopes.stream()
                .filter(scope -> scope == UrlScope.DOMAIN || scope == UrlScope.SUBDOMAIN) // only consider subdomain or domain scopes
                .map(scope -> scope.getValue(url.getUrl()))
                .forEach(this.processedKeys::remove);
    }

    private void refreshConfig() {
        final SpiderMajesticConfig config = this.configHolder.getConfig().getMajesticConfig();
        final Collection<UrlScope> currentScopes = UrlScope.fromConfig(config);
        final Collection<MajesticType> currentRequesterTypes = MajesticType.fromConfig(config);

        final MajesticConfigState currentState = new MajesticConfigState(currentRequesterTypes, currentScopes);

        // When the state differs, keys recorded under the old scopes are dropped, since the new
        // scopes may map URLs to different values. An equal state keeps them.
        if (!currentState.equals(mConfigState)) {
            LOG.info("Majestic config changed. Prev:{}, Curr:{}", mConfigState, currentState);
            this.mConfigState = currentState;
            this.processedKeys.clear();
        }
    }
}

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

public class MajesticApi {

  /**
   * The Logger.
   */
  private static final Logger LOGGER = LogManager.getLogger(MajesticApi.class);

  /**
   * Query parameter names; "item" gets an index suffix in batch requests, e.g. item0, item1.
   */
  private static String dataSourceKey = "datasource";
  private static String itemKey = "item";
  private static String itemsKey = "items";
  private static String desiredTopicsKey = "DesiredTopics";
  /**
   * Shared by getIndexItemInfo and getTopics so both ask for the same number of topics.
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

  static void setEndpointUrl(String newEndpointUrl) {
    // Mutates the shared static endpoint, affecting every instance; intended for redirecting
    // requests.
    ENDPOINT.id1986286646(newEndpointUrl);
  }

  public uk.co.mivotor.utils.utils.id284993349 verifyAccessToken(
      String accessToken) {

    final Supplier<String> tokenSupplier = () -> accessToken;
    // The token under test is registered with the logger before the request and removed after, so
    // it is masked only while verifying.
    requestLogger.id1986286646(tokenSupplier);

    final uk.co.mivotor.seospider.api.majestic.a.id1986286646 result = fetchSubscriptionInfo(accessToken);

    var ret =
        result.id1986286646()
            ? uk.co.mivotor.utils.utils.id284993349.id1986286646()
            : uk.co.mivotor.utils.utils.id284993349.id142006137(result.id142006137());

    requestLogger.id142006137(tokenSupplier);

    return ret;
  }

  public uk.co.mivotor.seospider.api.majestic.a.id995128248 getSubscriptionInfo(
      String accessToken) {
    // Stores the token for all later data requests, which read this field rather than taking a
    // token argument.
    this.accessToken = accessToken;
    return fetchSubscriptionInfo(accessToken);
  }

  public uk.co.mivotor.seospider.api.g.id1986286646 getIndexItemInfo(
      List<String> urls, String dataSource) {

    final Map<String, String> params = baseParams(accessToken);
    params.put(CMD_KEY, uk.co.mivotor.seospider.api.majestic.id406866189.GET_INDEX_ITEM_INFO.id1986286646());
    // The API reads this count to know how many itemN parameters follow, so it must equal
    // urls.size().
    params.put(itemsKey, Integer.toString(urls.size()));

    for (int i = 0; i < urls.size(); i++) {
      params.put(itemKey + i, urls.get(i));
    }

    // Data source either "historic" or "fresh"
    params.put(dataSourceKey, dataSource);
    // Topics are requested inline with index item info, using the same count as getTopics.
    params.put(desiredTopicsKey, Integer.toString(TOPIC_COUNT));
    return executeRequest(params);
  }

  public uk.co.mivotor.seospider.api.g.id1986286646 getAnchorText(String url, String dataSource) {

    final Map<String, String> params = baseParams(accessToken);
    params.put(CMD_KEY, uk.co.mivotor.seospider.api.majestic.id406866189.GET_ANCHOR_TEXT.id1986286646());
    params.put(itemKey, url);

    // Data source either "historic" or "fresh"
    params.put(dataSourceKey, dataSource);
    return executeRequest(params);
  }

  public uk.co.mivotor.seospider.api.g.id1986286646 getTopPages(
      String query, String dataSource) {

    final Map<String, String> params = baseParams(accessToken);
    params.put(CMD_KEY, uk.co.mivotor.seospider.api.majestic.id406866189.GET_TOP_PAGES.id1986286646());
    params.put("Query", query);
    // Only the single top page is requested.
    params.put("Count", "1");

    // Data source either "historic" or "fresh"
    params.put(dataSourceKey, dataSource);
    return executeRequest(params);
  }

  public uk.co.mivotor.seospider.api.g.id1986286646 getTopics(String url, String dataSource) {

    final Map<String, String> params = baseParams(accessToken);
    params.put(CMD_KEY, uk.co.mivotor.seospider.api.majestic.id406866189.GET_TOPICS.id1986286646());
    params.put(itemKey, url);
    params.put("Count", Integer.toString(TOPIC_COUNT));

    // Data source either "historic" or "fresh"
    params.put(dataSourceKey, dataSource);
    return executeRequest(params);
  }

  private uk.co.mivotor.seospider.api.majestic.a.id995128248 fetchSubscriptionInfo(
      String accessToken) {
    uk.co.mivotor.seospider.api.majestic.a.id995128248 result = null;

    // A blank token never hits the network; it returns a localised missing-token failure instead.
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
          result = gson.fromJson(httpResponse.id185793919(),
              uk.co.mivotor.seospider.api.majestic.a.id995128248.class);
        } catch (Exception e) {
          LOGGER.error("Failed to getSubscriptionInfo from JSON {}, {}",
              httpResponse.id185793919(), e.getMessage());
        }
        // Covers both a parse exception and Gson returning null for an empty body.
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
    uk.co.mivotor.seospider.api.g.id1986286646 httpResponse;

    try {
      // Parameters, including both keys, are encoded into the query string of a GET URL.
      final String url = ENDPOINT.id185793919(id1494061527.id1986286646(params));
      requestLogger.id185793919(() -> "MajesticAPI url " + url);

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
   * A new mutable map each call, so per-request parameters never leak between requests.
   */
  private static Map<String, String> baseParams(String accessToken) {

    final Map<String, String> params = new HashMap<>();
    params.put("accesstoken", accessToken);
    params.put("privatekey", PRIVATE_KEY);

    return params;
  }
}

package uk.co.mivotor.seospider.api.e.a;

import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;

import uk.co.mivotor.seospider.api.e.b.b.QuotaLookupRequest;
import uk.co.mivotor.seospider.api.e.b.b.Request;
import uk.co.mivotor.seospider.api.e.b.b.RowLimit;
import uk.co.mivotor.seospider.api.id117210739;
import uk.co.mivotor.seospider.api.id1494061527;
import uk.co.mivotor.seospider.api.id1879221382;
import uk.co.mivotor.seospider.api.id2017611188;
import uk.co.mivotor.utils.utils.id284993349;

/** client for making requests to the moz api. */
public class MozClient {

  // http timeout in seconds.
  private static final int TIMEOUT_SECONDS = 2 * 60;
  // the moz api url.
  private static final id2017611188 MOZ_API_URL =
      new id2017611188("https://api.moz.com/jsonrpc");
  // moz authorization header name.
  private static final String TOKEN_HEADER = "x-moz-token";
  // json mime type.
  private static final String JSON_CONTENT_TYPE = "application/json";
  // the moz api access token.
  private String accessToken;
  /**
   * The logger is given the current token through a supplier, presumably so it can keep the token
   * out of log output; reading the field lazily follows later setAccessToken calls.
   */
  private final id1879221382 log =
      new id1879221382(
          LogManager.getLogger(MozClient.class),
          List.of(
              () ->
                  accessToken));

  /**
   * Only changes the field; no request is made here, so call checkAccessToken to learn whether the
   * new token works.
   */
  public final void setAccessToken(final String accessToken) {
    this.accessToken = accessToken;
  }

  /**
   * attempts to check the given access token by issuing a http request to the api.
   *
   * @param accessToken the token.
   * @return if the token was valid, otherwise, a relevant error message.
   */
  public final id284993349 validateAccessToken(String accessToken) {
    // the same supplier instance is registered and later removed from the logger
    Supplier<String> tokenSupplier = () -> accessToken;
    // Registers this token with the logger for the duration of the check, before any request can
    // log it.
    log.id1986286646(tokenSupplier);
    Authenticator defaultAuthenticator = Authenticator.getDefault();
    // Clears the process-wide default authenticator so a stored proxy or site login cannot answer
    // the challenge in place of the token; this affects every thread until restored.
    Authenticator.setDefault(null);
    id284993349 result = checkAccessToken(accessToken);
    // Restored only on a normal return, since checkAccessToken catches request errors through
    // fetch.
    Authenticator.setDefault(defaultAuthenticator);
    log.id142006137(tokenSupplier);
    return result;
  }

  /**
   * Changes the shared URL for every client, since it is static.
   */
  public static void setMozApiUrl(final String mozApiUrl) {
    MOZ_API_URL.id1986286646(mozApiUrl);
  }

  /**
   * checks this moz client's token.
   *
   * @return validity.
   */
  public final id284993349 checkAccessToken() {
    // Throws if no token has ever been set, because the field starts as null and the overload
    // calls isBlank on it.
    return checkAccessToken(accessToken);
  }

  /**
   * performs a request to the moz api.
   *
   * @param request the request to send.
   * @return the response from moz api.
   */
  public final uk.co.mivotor.seospider.api.g.id1986286646 fetch(
      Request<?> request) {
    uk.co.mivotor.seospider.api.g.id1986286646 response;
    try {
      // Read per request so a later setMozApiUrl applies to calls already in use.
      String url = MOZ_API_URL.id142006137();
      log.id185793919(() -> "Moz url " + url);
      // The same two-minute limit, 120000 milliseconds, is passed to both timeout settings.
      HttpURLConnection connection =
          new id117210739(url)
              .id1986286646(TIMEOUT_SECONDS * 1000)
              .id142006137(TIMEOUT_SECONDS * 1000)
              .id1986286646(TOKEN_HEADER, accessToken)
              .id1986286646("Content-Type", JSON_CONTENT_TYPE)
              .id1986286646();
      String requestBody = request.toJson();
      log.id185793919(() -> "requestBody=" + requestBody);
      // Uses the platform default charset, so non-ASCII characters in the JSON depend on the host
      // setting.
      connection.getOutputStream().write(requestBody.getBytes());
      response =
          id1494061527.id1986286646(
              connection, log, "MOZ API");
    } catch (Exception e) {
      // Any failure, including connection and write errors, becomes an error response instead of
      // an exception, so callers only inspect the result.
      log.id1986286646(() -> "Moz Api response error: {}", e);
      response =
          uk.co.mivotor.seospider.api.g.id1986286646.id1986286646(e.getLocalizedMessage());
    }
    return response;
  }

  /**
   * checks the given token for validity.
   *
   * @param accessToken the token to be validated.
   * @return reason if invalid.
   */
  private id284993349 checkAccessToken(String accessToken) {
    // Starts as the valid result and is replaced only on a blank token, a 401 or another failure.
    id284993349 result = id284993349.id1986286646();
    if (accessToken.isBlank()) {
      result =
          id284993349.id142006137(
              uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                  "configuration.moz.access_token_missing",
                  "moz.accesstoken"));
    } else {
      // A quota lookup serves as a cheap authenticated call to test the token.
      uk.co.mivotor.seospider.api.g.id1986286646 response = fetch(new QuotaLookupRequest(RowLimit.DATA_ROWS));
      // Accepted either on the response's success flag or a plain 200 status.
      if (response.id406866189() || response.id1986286646() == HttpURLConnection.HTTP_OK) {
        // its fine.
      } else if (response.id1986286646() == HttpURLConnection.HTTP_UNAUTHORIZED) {
        result =
            id284993349.id142006137(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("mozscape.error.invalid_credentials"));
      } else {
        // Any other failure reports the response's own message, not a fixed key.
        result = id284993349.id142006137(response.id142006137());
      }
    }
    return result;
  }
}

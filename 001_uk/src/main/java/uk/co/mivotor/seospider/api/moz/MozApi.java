/*
 * Sends JSON-RPC payloads to one endpoint shared by all instances, with the access token in a
 * request header, and turns the reply or any exception into an ApiResponse. Token checks use the
 * same send path with a quota lookup request and map the reply to a ValidationResult. Every debug
 * and warning line goes through a logger that masks the stored token. checkToken also masks the
 * candidate token for the length of the check.
 */
package uk.co.mivotor.seospider.api.moz;

import java.net.Authenticator;
import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;

import uk.co.mivotor.seospider.api.ApiHttpUtils;
import uk.co.mivotor.seospider.api.HttpRequestBuilder;
import uk.co.mivotor.seospider.api.SecretMaskingLogger;
import uk.co.mivotor.seospider.api.UrlBuilder;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.api.rpc.request.QuotaLookupRequest;
import uk.co.mivotor.seospider.api.rpc.request.RowLimit;
import uk.co.mivotor.seospider.api.rpc.request.RpcPayload;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Handler for connections, and data requests to the Moz API
 */
public class MozApi {

  /**
   * Used for both the connect and read timeouts, scaled to milliseconds: 120 * 1000 = 120000 ms
   * each.
   */
  private static final int TIMEOUT_SECONDS = 120;

  /**
   * Static, so setApiUrl changes the endpoint for every MozApi instance at once.
   */
  private static final UrlBuilder apiUrl = new UrlBuilder("https://api.moz.com/jsonrpc");

  private static final String TOKEN_HEADER = "x-moz-token";

  private static final String JSON_CONTENT_TYPE = "application/json";

  private String accessToken;
  /**
   * The supplier reads the field on each log call, so a token set later through setAccessToken is
   * masked too.
   */
  private final SecretMaskingLogger requestLog =
      new SecretMaskingLogger(LogManager.getLogger(MozApi.class), List.of((Supplier<String>) () -> accessToken));

  /** Sets the access token used for requests */
  public final void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  /**
   * Validates a candidate token, not the stored one. The candidate is registered as a log secret
   * before any request is sent and removed afterwards, so it is masked in the request logs.
   */
  public final ValidationResult checkToken(final String accessToken) {
    Supplier<String> secret = () -> accessToken;
    requestLog.addSecret(secret);

    // Saved so it can be put back after validation; setDefault is process-wide, so any other
    // connection opened in the meantime also runs without it.
    var auth = Authenticator.getDefault();
    Authenticator.setDefault(null);  // no default authenticator while the token is checked

    var result = validateToken(accessToken);

    Authenticator.setDefault(auth);
    requestLog.removeSecret(secret);

    return result;
  }

  public static void setApiUrl(String overrideUrl) {
    apiUrl.setBase(overrideUrl);
  }

  public final ValidationResult checkAccessToken() {
    return validateToken(accessToken);
  }

  /**
   * Send the given request to the API
   */
  public final ApiResponse sendRequest(RpcPayload<?> payload) {
    return sendRequest(payload, accessToken);
  }

  /**
   * Any exception from building the URL, opening the connection, writing the body or reading the
   * reply is logged and returned as an error ApiResponse with its localized message, so this
   * method never throws to its callers.
   */
  private ApiResponse sendRequest(RpcPayload<?> payload, String token) {
    try {
      final var url = apiUrl.build();

      requestLog.debugMasked(() -> "Moz url " + url);

      var con = new HttpRequestBuilder(url)
          .setConnectTimeout(TIMEOUT_SECONDS * 1000)
          .setReadTimeout(TIMEOUT_SECONDS * 1000)
          .addHeader(TOKEN_HEADER, token)
          .addHeader("Content-Type", JSON_CONTENT_TYPE)
          .openConnection2();

      final String requestBody = payload.toJson();
      requestLog.debugMasked(() -> "requestBody=" + requestBody);
      // getBytes() with no argument encodes the body in the platform default charset.
      con.getOutputStream().write(requestBody.getBytes());

      return ApiHttpUtils.readResponse(con, requestLog, "MOZ API");

    } catch (Exception e) {
      requestLog.warnMaskedWithError(() -> "Moz Api response error: {}", e);
      return ApiResponse.error(e.getLocalizedMessage());
    }
  }

  /**
   * The token must be non-null, because isBlank is called on it directly. A blank token fails
   * without any network call. Otherwise a quota lookup is sent: the token counts as valid when the
   * reply is retryable or has code 200, a 401 gives the invalid-credentials message, and any other
   * code gives the response's status message.
   */
  private ValidationResult validateToken(String token) {
    ValidationResult result = ValidationResult.valid();
    if (token.isBlank()) {
      result = ValidationResult.invalid(Messages.translate("configuration.moz.access_token_missing", "moz.accesstoken"));
    } else {
      var response = sendRequest(new QuotaLookupRequest(RowLimit.DATA_ROWS), token);
      if (!response.isRetryable() && response.responseCode() != 200) {
        if (response.responseCode() == 401) {
          result = ValidationResult.invalid(Messages.translate("mozscape.error.invalid_credentials"));
        } else {
          result = ValidationResult.invalid(response.getStatusMessage());
        }
      }
    }

    return result;
  }

}

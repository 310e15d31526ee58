/*
 * Sends JSON-RPC requests to a configurable endpoint with the token in a header, and turns each
 * reply or exception into an AiRequest. Token checks go through doValidate, which sends a quota
 * lookup. validateToken checks a candidate token while the JVM-wide default Authenticator is
 * cleared, and validateStoredToken checks the token last given to setAccessToken.
 */
package uk.co.mivotor.seospider.api.moz;

import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;

import uk.co.mivotor.seospider.api.ApiHttpClient;
import uk.co.mivotor.seospider.api.HttpRequestBuilder;
import uk.co.mivotor.seospider.api.RedactingLogger;
import uk.co.mivotor.seospider.api.UrlBuilder;
import uk.co.mivotor.seospider.api.moz.rpc.QuotaLookupRequest;
import uk.co.mivotor.seospider.api.moz.rpc.RowLimit;
import uk.co.mivotor.seospider.api.moz.rpc.RpcRequest;
import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * Interface to the Moz API
 */
public class MozApi {

  /**
   * Used for both the connect and read timeouts, as 120 * 1000 = 120000 ms.
   */
  private static final int TIMEOUT_SECONDS = 120;

  /**
   * Static, so every MozApi instance shares it, and setEndpoint changes the base URL for all of
   * them.
   */
  private static final UrlBuilder endpoint = new UrlBuilder("https://api.moz.com/jsonrpc");

  private static final String TOKEN_HEADER = "x-moz-token";
  private static final String CONTENT_TYPE_JSON = "application/json";

  private String accessToken;

  /**
   * The supplier reads the accessToken field when it is called, not when the logger is built, so a
   * token set later by setAccessToken is still registered as a secret.
   */
  private final RedactingLogger requestLogger = new RedactingLogger(LogManager.getLogger(MozApi.class),
      List.of(() -> accessToken));

  public final void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  /**
   * Validates a candidate token without storing it; the check sends the given token, not the
   * stored accessToken.
   */
  public final Verdict validateToken(String token) {
    Supplier<String> tokenSupplier = () -> token;
    requestLogger.addSecret(tokenSupplier);

    // clear the default authenticator while the token is validated.
    Authenticator oldAuthenticator = Authenticator.getDefault();
    Authenticator.setDefault(null);

    // A blank candidate fails inside doValidate without any network call.
    Verdict verdict = doValidate(token);

    // restore the old authenticator.
    Authenticator.setDefault(oldAuthenticator);
    requestLogger.removeSecret(tokenSupplier);

    return verdict;
  }

  public static void setEndpoint(String url) {
    endpoint.setBaseUrl(url);
  }

  public final Verdict validateStoredToken() {
    return doValidate(accessToken);
  }

  /**
   * Sends with whatever token setAccessToken last stored.
   */
  public final AiRequest call(RpcRequest<?> rpcRequest) {
    return call(rpcRequest, accessToken);
  }

  private AiRequest call(RpcRequest<?> rpcRequest, String token) {
    try {
      String url = endpoint.getUrl();
      requestLogger.logDebug(() -> "Moz url " + url);

      HttpURLConnection con = new HttpRequestBuilder(url).setConnectTimeout2(TIMEOUT_SECONDS * 1000)
          .setReadTimeout(TIMEOUT_SECONDS * 1000)
          .addHeader(TOKEN_HEADER, token)
          .addHeader("Content-Type", CONTENT_TYPE_JSON)
          .open();

      // Gson serializes the request object's own fields, so the body carries jsonrpc, id, method
      // and params.
      String requestBody = rpcRequest.toJson2();
      requestLogger.logDebug(() -> "requestBody=" + requestBody);

      con.getOutputStream().write(requestBody.getBytes());
      return ApiHttpClient.readResponse(con, requestLogger, "MOZ API");
    } catch (Exception e) {
      requestLogger.logWarnWithCause(() -> "Moz Api response error: {}", e);
      return AiRequest.error(e.getLocalizedMessage());
    }
  }

  private Verdict doValidate(String token) {
    Verdict verdict = Verdict.pass();
    // An empty or whitespace-only token fails with the localized missing-token message and sends
    // no request.
    if (token.isBlank()) {
      verdict = Verdict.fail(Messages.format("configuration.moz.access_token_missing", "moz.accesstoken"));
    } else {
      // A quota lookup is used to check the token.
      AiRequest response = call(new QuotaLookupRequest(RowLimit.DATA_ROWS), token);
      // The check fails only when the reply is unsuccessful and its status is not 200. A 401 maps
      // to the invalid-credentials message, and any other status, such as 500, uses the response's
      // own error text.
      if (!response.isSuccess() && response.getStatusCode() != HttpURLConnection.HTTP_OK) {
        if (response.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
          verdict = Verdict.fail(Messages.get("mozscape.error.invalid_credentials"));
        } else {
          verdict = Verdict.fail(response.getError());
        }
      }
    }

    return verdict;
  }

}

/*
 * Runs the OAuth 2.0 authorization code flow with PKCE against the configured endpoints.
 * buildAuthorizationUrl puts this instance's state and code challenge into the sign-in URL, and
 * requestTokens later sends the matching code verifier, so both calls must use the same instance.
 * The token exchange is a chain of asynchronous stages on one shared thread: build the grant,
 * encode it as a form POST, send it over TLS, reject replies other than 200, parse the body and
 * pull out the tokens. Any failure is wrapped in a CompletionException, so the returned future
 * completes exceptionally.
 */
package uk.co.mivotor.utils.oauth;

import com.nimbusds.oauth2.sdk.AccessTokenResponse;
import com.nimbusds.oauth2.sdk.AuthorizationCode;
import com.nimbusds.oauth2.sdk.AuthorizationCodeGrant;
import com.nimbusds.oauth2.sdk.AuthorizationRequest;
import com.nimbusds.oauth2.sdk.ParseException;
import com.nimbusds.oauth2.sdk.ResponseType;
import com.nimbusds.oauth2.sdk.Scope;
import com.nimbusds.oauth2.sdk.TokenErrorResponse;
import com.nimbusds.oauth2.sdk.TokenRequest;
import com.nimbusds.oauth2.sdk.TokenResponse;
import com.nimbusds.oauth2.sdk.http.HTTPResponse;
import com.nimbusds.oauth2.sdk.id.ClientID;
import com.nimbusds.oauth2.sdk.token.Tokens;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import uk.co.mivotor.seospider.ui.crawl_config.ahrefs.AhrefsSignInPanel;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.certs.SslContextFactory;
import uk.co.mivotor.utils.utils.AppDirs;

public final class OAuthClient {

  /**
   * One static single-thread executor is shared by every instance and also serves the HttpClient,
   * so stage work from all clients queues on the same thread.
   */
  private static final Executor executor =
      Executors.newSingleThreadExecutor(new NamedThreadFactory("OAuth Client"));

  private final OAuthConfig config;
  private final PkceParams pkce;

  private final AppDirs tlsConfig;

  public OAuthClient(AhrefsSignInPanel supplier, AppDirs appDirs) {
    // The configuration is read once here, so later changes in the sign-in panel do not reach this
    // instance.
    this.config = supplier.toggleConnection().supply();
    // A new verifier and state are generated for each client and kept for its whole lifetime.
    this.pkce = new PkcePair();
    this.tlsConfig = appDirs;
  }

  /**
   * Constructs the OAuth 2.0 authorization URL that the user should be redirected to begin the
   * authorization (and authentication) process.
   */
  public String buildAuthorizationUrl() {
    AuthorizationRequest.Builder request =
        new AuthorizationRequest.Builder(
            ResponseType.CODE, new ClientID(config.clientId()))
            .endpointURI(URI.create(config.authorizationEndpoint()))
            .redirectionURI(URI.create(config.redirectUri()))
            .state(pkce.state())
            .codeChallenge(pkce.codeVerifier(), pkce.challengeMethod());
    // Scope is optional; when it is null the URL carries no scope parameter.
    if (config.scope() != null) {
      request.scope(Scope.parse(config.scope()));
    }
    AuthorizationRequest finalRequest = request.build();
    return finalRequest.toURI().toString();
  }

  /**
   * Exchanges the authorization code for an access token.
   *
   * @param authorizationCode the authorization code received from the authorization server
   */
  public CompletableFuture<Tokens> requestTokens(final AuthorizationCode authorizationCode) {
    return CompletableFuture.supplyAsync(
        () -> {
          // The redirect URI must equal the one sent in the authorization URL, and the server
          // checks that this verifier hashes to the earlier S256 challenge.
          AuthorizationCodeGrant codeGrant =
              new AuthorizationCodeGrant(
                  authorizationCode, URI.create(config.redirectUri()), pkce.codeVerifier());

          // The client is identified by its id alone, with no secret, as a public PKCE client.
          return new TokenRequest.Builder(
              URI.create(config.tokenEndpoint()), new ClientID(config.clientId()), codeGrant)
              .build();
        },
        executor)
        .thenCompose(this::sendTokenRequest)
        .toCompletableFuture();
  }

  private CompletionStage<Tokens> sendTokenRequest(TokenRequest request) {
    return CompletableFuture.supplyAsync(
        () -> {
          // Nimbus is used only to serialize the form body, while java.net.http sends the request
          // so that the custom TLS context and the timeouts apply.
          String formBody = request.toHTTPRequest().getBody();
          return HttpRequest.newBuilder()
              .uri(request.getEndpointURI())
              .timeout(Duration.ofSeconds(30))
              .header("Content-Type", "application/x-www-form-urlencoded")
              .POST(HttpRequest.BodyPublishers.ofString(formBody, StandardCharsets.UTF_8))
              .build();
        },
        executor)
        .thenCompose(this::sendHttpRequest)
        .thenCompose(OAuthClient::parseHttpResponse)
        .thenCompose(OAuthClient::extractTokens);
  }

  private CompletionStage<HttpResponse<String>> sendHttpRequest(HttpRequest request) {
    try {
      // A new SSL context and HttpClient are built for each request from the product directory;
      // any failure here is thrown as a CompletionException, which fails the chained future.
      SSLContext sslContext =
          SslContextFactory.createSslContext(this.tlsConfig.getProductDir());
      var client =
          HttpClient.newBuilder()
              .sslContext(sslContext)
              .connectTimeout(Duration.ofSeconds(10))
              .followRedirects(HttpClient.Redirect.NORMAL)
              .executor(executor)
              .build();
      return client.sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
    } catch (Exception e) {
      throw new CompletionException(e);
    }
  }

  private static CompletionStage<TokenResponse> parseHttpResponse(HttpResponse<String> response) {
    return CompletableFuture.supplyAsync(
        () -> {
          try {
            // Any status other than 200 fails here with the status and body in the message, so
            // such replies never reach TokenResponse.parse.
            if (response.statusCode() != 200) {
              throw new OAuthException(
                  "Token request failed: " + response.statusCode() + " - " + response.body());
            }
            HTTPResponse nimbusResponse = new HTTPResponse(response.statusCode());
            response
                .headers()
                .map()
                .forEach((name, values) -> nimbusResponse.setHeader(name, values.getFirst()));
            nimbusResponse.setBody(response.body());
            return TokenResponse.parse(nimbusResponse);
          } catch (ParseException | OAuthException e) {
            throw new CompletionException(e);
          }
        },
        executor);
  }

  private static CompletionStage<Tokens> extractTokens(TokenResponse tokenResponse) {
    return CompletableFuture.supplyAsync(
        () -> {
          try {
            // A parsed error response becomes an OAuthException carrying the server's error code
            // and description.
            if (!tokenResponse.indicatesSuccess()) {
              TokenErrorResponse errorResponse = tokenResponse.toErrorResponse();
              throw new OAuthException(
                  "Token error: "
                      + errorResponse.getErrorObject().getCode()
                      + " - "
                      + errorResponse.getErrorObject().getDescription());
            }
            AccessTokenResponse successResponse = tokenResponse.toSuccessResponse();
            return successResponse.getTokens();
          } catch (OAuthException e) {
            throw new CompletionException(e);
          }
        },
        executor);
  }

}

/*
 * Runs an OAuth authorization-code flow with PKCE against the endpoints of the config built from
 * the account pane. buildAuthorizationUrl yields the URL for the browser. Once the code comes
 * back, exchangeCode builds a token request, posts it, checks the status, parses the reply with
 * Nimbus and returns the tokens, each step chained on a future. Every async step and the HTTP
 * client share one static single-thread executor. Failures surface as a CompletionException
 * wrapping the cause.
 */
package uk.co.mivotor.seospider.oauth;

import com.nimbusds.oauth2.sdk.AuthorizationCode;
import com.nimbusds.oauth2.sdk.AuthorizationCodeGrant;
import com.nimbusds.oauth2.sdk.AuthorizationRequest;
import com.nimbusds.oauth2.sdk.ParseException;
import com.nimbusds.oauth2.sdk.ResponseType;
import com.nimbusds.oauth2.sdk.Scope;
import com.nimbusds.oauth2.sdk.TokenRequest;
import com.nimbusds.oauth2.sdk.TokenResponse;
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

import uk.co.mivotor.seospider.ui.crawl_config.api.ahrefs.AhrefsAccountPane;
import uk.co.mivotor.utils.concurrent.NamedThreadFactory;
import uk.co.mivotor.utils.certs.SslContextFactory;
import uk.co.mivotor.utils.utils.ProductDirs;

/*
* Uses PKCE for the authorization code exchange.
*/
public final class OAuthClient
{
    /**
     * Shared by all instances. Being single-threaded, it runs at most one task at a time across
     * every client.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("OAuth Client"));

    private final OAuthConfig config;
    /**
     * Created once per client. The verifier sent in exchangeCode matches the challenge in the URL
     * only when both calls use the same instance.
     */
    private final PkceParams pkce;
    private final ProductDirs sslConfig;

    public OAuthClient(AhrefsAccountPane ahrefsAccountPane, ProductDirs sslConfig)
    {
        this.config = ahrefsAccountPane.createOAuthSettings().build();
        this.pkce = new DefaultPkceParams();
        this.sslConfig = sslConfig;
    }

    public String buildAuthorizationUrl()
    {
        // The challenge is derived from the verifier with the PKCE method, which is S256 unless
        // overridden. The state goes into the URL as well.
        var builder = new AuthorizationRequest.Builder(ResponseType.CODE, new ClientID(config.getClientId()))
                .endpointURI(URI.create(config.getAuthEndpoint()))
                .redirectionURI(URI.create(config.getRedirectUri()))
                .state(pkce.getState())
                .codeChallenge(pkce.getCodeVerifier(), pkce.getChallengeMethod());
        // Scope.parse reads a space-separated string, so "read write" becomes two scope values.
        // With no scope, the parameter is left out of the URL.
        if (config.getScope() != null)
            builder.scope(Scope.parse(config.getScope()));
        return builder
                .build()
                .toURI()
                .toString();
    }

    public CompletableFuture<Tokens> exchangeCode(AuthorizationCode code)
    {
        return CompletableFuture
                .supplyAsync(() -> {
                    // Build the token request
                    var grant = new AuthorizationCodeGrant(code, URI.create(config.getRedirectUri()), pkce.getCodeVerifier());
                    // The grant carries the same redirect URI as the authorization URL plus the
                    // plain verifier, which the server checks against the earlier challenge.
                    return new TokenRequest.Builder(URI.create(config.getTokenEndpoint()), new ClientID(config.getClientId()), grant)
                            .build();

                }, executor)
                .thenCompose(this::sendTokenRequest)
                .toCompletableFuture();
    }

    /**
     * Turns the Nimbus request into a java.net.http POST, then runs send, parse and extract in
     * that order. Each step returns a stage, so thenCompose chains them without blocking.
     */
    private CompletionStage<Tokens> sendTokenRequest(TokenRequest tokenRequest)
    {
        return CompletableFuture
                .supplyAsync(() -> {
                    // Build http request
                    var body = tokenRequest.toHTTPRequest().getBody();

                    // Only the form body is taken from the Nimbus request, and the content type is
                    // set by hand. The request fails if no response arrives within 30 seconds.
                    // Connecting has its own 10-second limit in sendHttp.
                    return HttpRequest
                            .newBuilder()
                            .uri(tokenRequest.getEndpointURI())
                            .timeout(Duration.ofSeconds(30))
                            .header("Content-Type", "application/x-www-form-urlencoded")
                            .POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8))
                            .build();

                }, executor)

                .thenCompose(this::sendHttp)
                .thenCompose(OAuthClient::parseTokenResponse)
                .thenCompose(OAuthClient::extractTokens);
    }

    /**
     * Builds a new HttpClient for every call, with an SSL context loaded from the product
     * directory. Redirects are followed except from HTTPS to HTTP.
     */
    private CompletionStage<HttpResponse<String>> sendHttp(HttpRequest request)
    {
        try
        {
            SSLContext sslContext = SslContextFactory.createSslContext(sslConfig.getProductDir());
            return HttpClient
                    .newBuilder()
                    .sslContext(sslContext)
                    .connectTimeout(Duration.ofSeconds(10))
                    .followRedirects(HttpClient.Redirect.NORMAL)
                    .executor(executor)
                    .build()
                    .sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        }
        catch (GeneralSecurityException | IOException e)
        {
            // Thrown inside the thenCompose function, so the returned future completes
            // exceptionally with the wrapped cause.
            throw new CompletionException(e);
        }
    }

    private static CompletionStage<TokenResponse> parseTokenResponse(HttpResponse<String> httpResponse)
    {
        return CompletableFuture
                .supplyAsync(() -> {
                    // Any status other than 200 fails before Nimbus sees the response. A 401 gives
                    // "Token request failed: 401 - " followed by the raw body.
                    try
                    {
                        // Parse token response
                        if (httpResponse.statusCode() != 200)
                            throw new OAuthException("Token request failed: " + httpResponse.statusCode() + " - " + httpResponse.body());

                        // Adapt Java HTTP response for Nimbus parser
                        var nimbusResponse = new com.nimbusds.oauth2.sdk.http.HTTPResponse(httpResponse.statusCode());

                        // Convert Java Headers to Nimbus headers
                        httpResponse.headers().map().forEach((key, values) ->
                                nimbusResponse.setHeader(key, values.getFirst())
                        );

                        // Only the first value of each header was copied above.
                        nimbusResponse.setBody(httpResponse.body());

                        // Throws ParseException if the body is not a valid token response. It is
                        // wrapped like the OAuthException.
                        return TokenResponse.parse(nimbusResponse);
                    }
                    catch (ParseException | OAuthException e)
                    {
                        throw new CompletionException(e);
                    }
                }, executor);
    }

    private static CompletionStage<Tokens> extractTokens(TokenResponse response)
    {
        return CompletableFuture
                .supplyAsync(() -> {
                    // Validate response
                    try
                    {
                        // An error response becomes an OAuthException with its error code and
                        // description, such as "Token error: invalid_grant - " followed by the
                        // description.
                        if (!response.indicatesSuccess())
                        {
                            // Token error
                            var error = response.toErrorResponse();
                            throw new OAuthException("Token error: " + error.getErrorObject().getCode() + " - " + error.getErrorObject().getDescription());
                        }
                        else
                        {
                            // Token endpoint success response
                            var successResponse = response.toSuccessResponse();
                            // Get the tokens - extract them
                            return successResponse.getTokens();
                        }
                    }
                    catch (OAuthException e)
                    {
                        throw new CompletionException(e);
                    }

                }, executor);
    }

}

/*
 * Calls the Ahrefs v3 REST API over HttpURLConnection using a bearer token. authenticate stores
 * the token and probes the limits-and-usage endpoint, and batchAnalysis posts a JSON body. Both
 * calls go through executeRequest, which builds the URL from the shared static base, sends the
 * request, and reads the response and the units-cost header. Every request reads the token field
 * for its Authorization header; if the field is unset, the call comes back as a failed response
 * rather than throwing. A logger redacts the current token from log output.
 */
package uk.co.mivotor.seospider.api.ahrefs;

import com.nimbusds.oauth2.sdk.token.BearerAccessToken;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;

import uk.co.mivotor.seospider.api.ApiHttpClient;
import uk.co.mivotor.seospider.api.HttpMethod;
import uk.co.mivotor.seospider.api.HttpRequestBuilder;
import uk.co.mivotor.seospider.api.RedactingLogger;
import uk.co.mivotor.seospider.api.UrlBuilder;
import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.api.ahrefs.models.AhrefsOutput;
import uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis.AhrefsBatchAnalysisRequest;
import uk.co.mivotor.seospider.api.ahrefs.models.limitsandusage.AhrefsLimitsAndUsage;
import uk.co.mivotor.seospider.api.ahrefs.models.limitsandusage.AhrefsLimitsAndUsageRequest;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.functions.ThrowingConsumer;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * Client for the Ahrefs API v3. Requires a valid access token.
 * <p>
 * Supports the batch analysis and limits and usage endpoints.
 */
public class AhrefsApi {

    /**
     * Static and shared by every instance, so setBaseUrl changes the base URL for all AhrefsApi
     * objects at once.
     */
    private static final UrlBuilder client = new UrlBuilder("https://api.ahrefs.com/v3");
    private static final String BATCH_ANALYSIS_PATH = "/batch-analysis/batch-analysis";
    private static final String LIMITS_AND_USAGE_PATH = "/subscription-info/limits-and-usage";
    /**
     * Used for both the connect and read timeouts, converted to milliseconds: 120 × 1000 = 120000.
     */
    private static final int TIMEOUT_SECONDS = 120;

    private BearerAccessToken accessToken;
    /**
     * The supplier reads the field at log time, so whatever token is current is redacted,
     * including one set later through setAccessToken. It returns null while no token is set.
     */
    private final RedactingLogger logger = new RedactingLogger(LogManager.getLogger(AhrefsApi.class), Collections.singletonList(() -> {
        if (accessToken != null) {
            return accessToken.getValue();
        }
        return null;
    }));

    /**
     * Stores the bearer access token, redacts it from logs, then calls the limits and usage endpoint to validate
     * access. A failed call maps to a failed {@link Verdict}.
     *
     * @param token bearer access token
     * @return {@link Verdict#pass()} on success, {@link Verdict#fail(String)} with a localized message otherwise.
     */
    public final Verdict authenticate(BearerAccessToken token) {
        // A single supplier instance is kept so that the same reference can be passed to
        // removeSecret after the probe.
        final Supplier<String> redactedAccessToken = token::getValue;

        this.accessToken = token;
        this.logger.addSecret(redactedAccessToken);
        var result = getSubscriptionInfo();
        // Removing this extra secret leaves the stored field set, so the field-based supplier
        // keeps redacting the token afterwards.
        this.logger.removeSecret(redactedAccessToken);

        // Exhaustive switch over the sealed result type: success maps to pass, and an error
        // carries its localized message into fail.
        return switch (result) {
            case AhrefsSubscriptionSuccess s -> Verdict.pass();
            case AhrefsSubscriptionError e -> Verdict.fail(e.getMessage());
        };
    }

    /**
     * Replaces the stored access token used by subsequent calls.
     */
    public final void setAccessToken(BearerAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    static void setBaseUrl(String url) {
        client.setBaseUrl(url);
    }

    /**
     * Posts a batch-analysis request.
     *
     * @param request the assembled request body
     * @return the result of the call.
     */
    public final ExecutionOutcome batchAnalysis(AhrefsBatchAnalysisRequest request) {
        // The body is streamed as pretty-printed JSON straight into the connection's output
        // stream, with an empty query string.
        final var writer = AhrefsJsonMapper.mapper.writerWithDefaultPrettyPrinter();

        return executeRequest(
                new AhrefsRequest(BATCH_ANALYSIS_PATH, "", HttpMethod.POST),
                outputStream -> writer.writeValue(outputStream, request)
        );
    }

    /**
     * Retrieves subscription limits used and allowed limits.
     *
     * @return retrieved subscription details.
     */
    @Nonnull
    public final AhrefsResult getSubscriptionInfo() {
        // Asks for JSON output; the request object becomes the query string of a GET that sends no
        // body, hence the null consumer.
        final AhrefsLimitsAndUsageRequest request = AhrefsLimitsAndUsageRequest.builder()
                .output(AhrefsOutput.JSON)
                .build();

        final var outcome = executeRequest(
                new AhrefsRequest(LIMITS_AND_USAGE_PATH, request.toUrlQueryString(), HttpMethod.GET),
                null
        );

        // The units consumed are ignored here; only the response is inspected.
        final AiRequest response = outcome.getResponse();
        AhrefsResult result;
        // A non-success response and an unparseable body both fall back to the same localized
        // failed-to-connect error.
        if (response.isSuccess()) {
            try {
                final var reader = AhrefsJsonMapper.mapper.reader();
                final AhrefsLimitsAndUsage subscriptionInfo = reader.readValue(
                        response.getBody(),
                        AhrefsLimitsAndUsage.class
                );
                result = new AhrefsSubscriptionSuccess(subscriptionInfo.limitsAndUsage());
            } catch (IOException e) {
                logger.logWarnWithCause(() -> "Failed to retrieve subscription info", e);
                result = new AhrefsSubscriptionError(Messages.get("configuration.ahrefs.failed_to_connect"));
            }
        } else {
            logger.logWarn(() -> "Failed to retrieve subscription info, error: " + response.getError());
            result = new AhrefsSubscriptionError(Messages.get("configuration.ahrefs.failed_to_connect"));
        }
        return result;
    }

    private ExecutionOutcome executeRequest(AhrefsRequest request, @Nullable ThrowingConsumer<OutputStream, IOException> outputStreamConsumer) {
        // Stays 0 if any step throws, so a failed call reports no units consumed.
        int unitsConsumed = 0;
        AiRequest response;
        try {
            // The path and query are appended directly to the base URL, with no separator added.
            final String url = client.getUrl() + request.getPath() + request.getQuery();
            logger.logDebug(() -> "Ahrefs url " + url);

            final HttpURLConnection connection = new HttpRequestBuilder(url)
                    .addHeader("Authorization", accessToken.toAuthorizationHeader())
                    .setMethod(request.getMethod())
                    .setConnectTimeout(TIMEOUT_SECONDS * 1000)
                    .setContentType("application/json")
                    .setReadTimeout(TIMEOUT_SECONDS * 1000)
                    .open();

            // Only batch analysis supplies a body. It must be written before readResponse, because
            // HttpURLConnection sends the request once the response is read.
            if (outputStreamConsumer != null) {
                outputStreamConsumer.accept(connection.getOutputStream());
            }

            response = ApiHttpClient.readResponse(connection, logger, "Ahrefs API");

            // The cost header is read from the same connection after the response has been read.
            unitsConsumed = getCostFromResponse(connection);
        } catch (Exception e) {
            // Any exception, such as a missing token, a timeout or a write failure, becomes a
            // failed AiRequest carrying the exception's localized message.
            logger.logError(() -> "AhrefsApi.executeRequest error " + e, e);
            response = AiRequest.failed(e.getLocalizedMessage());
        }

        return new ExecutionOutcome(response, unitsConsumed);
    }

    private int getCostFromResponse(HttpURLConnection response) {
        try {
            // Returns 0 when the header is absent or is not a valid integer.
            return response.getHeaderFieldInt("x-api-units-cost-total-actual", 0);
        } catch (NumberFormatException e) {
            logger.logWarnWithCause(() -> "Ahrefs getCostFromResponse() error " + e, e);
            return 0;
        }
    }
}

/*
 * Sends authenticated requests to the Ahrefs v3 REST API over HttpURLConnection and turns the
 * replies into result objects. Both requests go through executeRequest. It builds the URL from the
 * shared static UrlBuilder plus a path and query, attaches the bearer token and optionally streams
 * a JSON body. It then wraps the ApiResponse together with the unit cost read from a response
 * header. validateToken stores the token, probes the limits-and-usage endpoint and maps that
 * outcome to a ValidationResult. The token field must be set, through validateToken or
 * setAccessToken, before batchAnalysis; otherwise the call ends as an error response.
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

import uk.co.mivotor.seospider.api.ApiHttpUtils;
import uk.co.mivotor.seospider.api.HttpMethod;
import uk.co.mivotor.seospider.api.HttpRequestBuilder;
import uk.co.mivotor.seospider.api.SecretMaskingLogger;
import uk.co.mivotor.seospider.api.UrlBuilder;
import uk.co.mivotor.seospider.api.ahrefs.models.AhrefsOutput;
import uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis.AhrefsBatchAnalysisRequest;
import uk.co.mivotor.seospider.api.ahrefs.models.limitsandusage.AhrefsLimitsAndUsage;
import uk.co.mivotor.seospider.api.ahrefs.models.limitsandusage.AhrefsLimitsAndUsageRequest;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.progress.ThrowingConsumer;
import uk.co.mivotor.utils.utils.ValidationResult;

public class AhrefsApi {

    /**
     * The supplier reads the field on every call, so whatever token is current at logging time is
     * masked, and a null token yields null instead of throwing.
     */
    private final SecretMaskingLogger logger = new SecretMaskingLogger(LogManager.getLogger(AhrefsApi.class),
            Collections.singletonList(() -> this.accessToken == null ? null : this.accessToken.getValue()));

    /**
     * Static, so the base URL and any setUserAgent change are shared by every instance.
     */
    private static final UrlBuilder httpClient = new UrlBuilder("https://api.ahrefs.com/v3");
    private static final String BATCH_ANALYSIS_PATH = "/batch-analysis/batch-analysis";
    private static final String LIMITS_AND_USAGE_PATH = "/subscription-info/limits-and-usage";
    /**
     * Used for both the connect and read timeouts after conversion to milliseconds, so 120 becomes
     * 120000 ms.
     */
    private static final int TIMEOUT_SECONDS = 120;

    private BearerAccessToken accessToken;

    /**
     * Keeps the token as the instance's token even when validation fails, so later requests use
     * it.
     */
    public final ValidationResult validateToken(final BearerAccessToken token) {
        final Supplier<String> secret = token == null
                ? () -> null
                : token::getValue;

        this.accessToken = token;

        // The token value is registered as an extra masked secret only around the probe call and
        // removed right after it.
        logger.addSecret(secret);
        AhrefsTarget result = getLimitsAndUsage();
        logger.removeSecret(secret);

        // An AhrefsUrl result carries the translated failure message, which becomes the invalid
        // reason; any usage result counts as valid.
        return switch (result) {
            case AhrefsUrl res -> ValidationResult.invalid(res.url());
            case AhrefsUsageResult __ -> ValidationResult.valid();
        };
    }

    public final void setAccessToken(final BearerAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    static void setUserAgent(final String userAgent) {
        httpClient.setBase(userAgent);
    }

    /**
     * The request is serialized by the pretty-printing writer straight into the connection's
     * output stream, and the result carries both the ApiResponse and the reported unit cost.
     */
    public final AhrefsBatchResponse batchAnalysis(final AhrefsBatchAnalysisRequest request) {
        final var writer = AhrefsObjectMapper.mapper.writerWithDefaultPrettyPrinter();

        return executeRequest(new AhrefsSetting(BATCH_ANALYSIS_PATH, "", HttpMethod.POST),
                os -> writer.writeValue(os, request));
    }

    @Nonnull
    final AhrefsTarget getLimitsAndUsage() {
        final var request = AhrefsLimitsAndUsageRequest.builder()
                .output(AhrefsOutput.JSON)
                .build();

        // GET with no body, so the consumer is null and nothing is written; the query string comes
        // from the request model with JSON output selected.
        final AhrefsBatchResponse response = executeRequest(new AhrefsSetting(
                        LIMITS_AND_USAGE_PATH,
                        request.toUrlQueryString(),
                        HttpMethod.GET),
                null);

        return parseLimitsResponse(response.report());
    }

    @Nonnull
    private AhrefsTarget parseLimitsResponse(final ApiResponse response) {
        // Every failure path in this method returns the same translated message through
        // failedResult and differs only in what is logged.
        if (!response.isRetryable()) {
            logger.warnMasked(() -> "Failed to retrieve subscription info, error: "
                    + response.getStatusMessage());

            return failedResult();
        }

        try {
            // Jackson parse failures are IOExceptions, so malformed content lands in the handler
            // below.
            final AhrefsLimitsAndUsage limits = AhrefsObjectMapper.mapper.reader()
                    .readValue(response.getErrorMessage(), AhrefsLimitsAndUsage.class);

            // A parsed object without its limitsAndUsage part is treated as a failure, not as an
            // empty result.
            if (limits != null && limits.limitsAndUsage() != null) {
                return new AhrefsUsageResult(limits.limitsAndUsage());
            }

            logger.warnMasked(() -> "Failed to retrieve subscription info, no limits_and_usage in response");

            return failedResult();

        } catch (IOException e) {
            logger.warnMaskedWithError(() -> "Failed to retrieve subscription info", e);

            return failedResult();
        }
    }

    private static AhrefsUrl failedResult() {
        return new AhrefsUrl(Messages.translate("configuration.ahrefs.failed_to_connect"));
    }

    private AhrefsBatchResponse executeRequest(final AhrefsSetting ahrefsSetting,
                                              @Nullable final ThrowingConsumer<OutputStream, IOException> consumer) {

        ApiResponse apiResponse;
        // Stays 0 when the request throws, so error responses report no cost.
        int costFromResponse = 0;
        try {
            // Parts are joined with no separators: base, then path, then query, so any delimiter
            // must already be inside them; the batch call passes an empty query.
            final String url = httpClient.build() + ahrefsSetting.name() + ahrefsSetting.value();

            logger.debugMasked(() -> "Ahrefs url " + url);

            final HttpURLConnection connection = new HttpRequestBuilder(url)
                    .addHeader("Authorization", accessToken.toAuthorizationHeader())
                    .setMethod(ahrefsSetting.kind())
                    .setConnectTimeout(TIMEOUT_SECONDS * 1000)
                    .setContentType("application/json")
                    .setReadTimeout(TIMEOUT_SECONDS * 1000)
                    .openConnection2();

            // The body must be written before the response is read, because reading is what
            // completes the exchange.
            if (consumer != null) {
                consumer.accept(connection.getOutputStream());
            }

            apiResponse = ApiHttpUtils.readResponse(connection, logger, "Ahrefs API");
            costFromResponse = getCostFromResponse(connection);
        } catch (Exception e) {
            logger.errorMaskedWithError(() -> "AhrefsApi.executeRequest error " + e, e);
            apiResponse = ApiResponse.error(e.getLocalizedMessage());
        }

        return new AhrefsBatchResponse(apiResponse, costFromResponse);
    }

    private int getCostFromResponse(final HttpURLConnection connection) {
        int costFromResponse = 0;

        try {
            // A missing header yields the default of 0.
            costFromResponse = connection.getHeaderFieldInt("x-api-units-cost-total-actual", 0);
        } catch (NumberFormatException e1) {
            logger.warnMaskedWithError(() -> "Ahrefs getCostFromResponse() error " + e1, e1);
        }

        return costFromResponse;
    }

}

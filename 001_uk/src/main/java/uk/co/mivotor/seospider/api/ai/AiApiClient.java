/*
 * Sends prompts and model-list requests to an AI provider's HTTP API and wraps each reply as an
 * ApiResponse carrying prompt-result JSON. A prompt chooses a URL, opens a connection with the
 * provider's headers and timeout, writes a UTF-8 payload and reads the reply. When isRetryable()
 * is true the handler extracts the content and the metrics handler gets the usage; otherwise the
 * status text is combined with the handler's toModelName text. buildResult then makes success or
 * error JSON from the status code, and any exception becomes an error with code 0. API key,
 * endpoint override, cached models and metrics handler are mutable state, and the logger masks
 * whatever key is current.
 */
package uk.co.mivotor.seospider.api.ai;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiPromptBuilder;
import seo.spider.spider.headers.HttpHeaders;

import uk.co.mivotor.seospider.api.ApiHttpUtils;
import uk.co.mivotor.seospider.api.HttpMethod;
import uk.co.mivotor.seospider.api.HttpRequestBuilder;
import uk.co.mivotor.seospider.api.SecretMaskingLogger;
import uk.co.mivotor.seospider.api.UrlBuilder;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Handles a prompt for a provider.
 */

public final class AiApiClient<I extends AiInfo<I>> {

    private final AiProvider<I> provider;
    /**
     * Starts with no override; once setEndpoint gives one, both prompts and model listing use it
     * instead of the provider's URLs.
     */
    private final UrlBuilder customEndpoint = new UrlBuilder("");
    /**
     * Read through the logger's mask supplier on each call, so a key set later is masked too.
     */
    private String apiKey = "";
    private final SecretMaskingLogger log;
    /**
     * No-op default so extractResponse can report usage before any handler is set.
     */
    private MetricsHandler metricsHandler = usage -> {
        // Do nothing by default
    };
    /**
     * Stays empty until fetchModels succeeds and is emptied again by setEndpoint.
     */
    private List<String> models = Collections.emptyList();

    public AiApiClient(AiProvider<I> provider) {
        this.provider = provider;
        // The supplier reads the field on each use rather than capturing the key's current value.
        this.log = new SecretMaskingLogger(
                LogManager.getLogger(AiApiClient.class.getPackage().getName()),
                Collections.singletonList((Supplier<String>) () -> apiKey));
    }

    public void setEndpoint(String endpoint) {
        customEndpoint.setOverride(endpoint);
        // Models listed from the previous endpoint no longer apply, so the list is cleared.
        models = Collections.emptyList();
    }

    public void setApiKey(String key) {
        this.apiKey = key;
    }

    public void setMetricsHandler(MetricsHandler handler) {
        this.metricsHandler = handler;
    }

    public List<String> getModels() {
        return models;
    }

    public ValidationResult fetchModels(SpiderConfig config, String key) {
        ApiResponse response = requestModelList(config, key);

        // When isRetryable() is true the body text from getErrorMessage is parsed into the model
        // list; on failure the previous list is kept.
        if (response.isRetryable()) {
            models = provider.listModels(response.getErrorMessage());
            return ValidationResult.valid();
        }

        log.warnMasked(() -> provider.getApi() + " failed to connect with error:"
                + response.getStatusMessage());
        return ValidationResult.invalid(response.getStatusMessage());
    }

    public ApiResponse runTestPrompt(AbstractLink link, I info) {
        // Test prompts always use index 0 and TESTING mode, with the caller's info instead of one
        // from config.
        return executePrompt(AiCallMode.TESTING, link, 0, info);
    }

    public ApiResponse sendPrompt(SystemLevelConfig config, SpiderConfigPersistableState state,
            int promptIdx, String prompt) {
        // Info is looked up by index in the given state, not in the link owner's config as
        // runPrompt does.
        I info = provider.getInfoAt(promptIdx, state);
        AiProvider2<I> infoProvider = provider.getHandler(info);

        try {
            String url = buildPromptText(config, info, infoProvider);
            log.debugMasked(() -> provider.getName() + "URL " + url);
            HttpURLConnection connection = openConnection(config, url, apiKey);
            try (OutputStream outputStream = connection.getOutputStream()) {
                // The merged parameters are written onto the info's inner object before it is
                // formatted, so that object keeps them afterwards.
                AbstractAiInfo innerInfo = info.getSelf();
                innerInfo.setParameters(AiModelParameterJson.mergeParameters(info.getParameters(),
                        info.getExtraParameters()));

                String payload = infoProvider.formatTarget((I) innerInfo, AiPromptBuilder.applyPromptType(info, prompt));
                byte[] input = payload.getBytes(StandardCharsets.UTF_8);
                outputStream.write(input, 0, input.length);
            }

            ApiResponse responseBody = ApiHttpUtils.readResponse(connection, log, "AI API");

            if (responseBody.isRetryable()) {
                HttpHeaders headers = new HttpHeaders();
                headers.readHeaders(connection);
                // No link is available here, so extraction gets null and NORMAL mode.
                String contents = extractResponse(
                        info,
                        AiCallMode.NORMAL,
                        infoProvider,
                        headers,
                        responseBody.getErrorMessage(),
                        promptIdx, null);

                return buildResult(
                        provider,
                        headers,
                        responseBody.responseCode(),
                        responseBody.url(),
                        contents, promptIdx);
            } else {
                // The text passed first is the reply's URL; the handler's toModelName result is
                // appended to it.
                String contents = appendUsage(infoProvider,
                        responseBody.url(), responseBody.getStatusMessage());
                return buildResult(
                        provider,
                        null,
                        responseBody.responseCode(),
                        responseBody.url(),
                        contents, promptIdx);
            }
        } catch (Exception e) {
            log.warnMaskedWithError(() -> provider.getName() + " Api response error: ", e);
            // Code 0 is not 2xx, so buildResult makes error JSON; this path uses the message only,
            // while executePrompt uses the whole exception text.
            return buildResult(provider, null, 0, "", "Error " + e.getMessage(), promptIdx);
        }
    }

    /** Execute the configured prompt for {@code link} via the provider. */
    ApiResponse runPrompt(AbstractLink link, int promptIdx) {
        SpiderConfigPersistableState config = link.getOwner().getConfig();
        return executePrompt(AiCallMode.NORMAL, link, promptIdx,
                provider.getInfoAt(promptIdx, config));
    }

    private String buildPromptText(SystemLevelConfig config, I info,
            AiProvider2<I> infoProvider) {
        String url;
        // An override wins over the handler's URL; the provider still decorates it with the info.
        if (customEndpoint.hasOverride()) {
            url = provider.decorate(customEndpoint.build(), info);
        } else {
            url = infoProvider.buildPromptText(config, info);
        }
        return url;
    }

    private HttpURLConnection openConnection(SystemLevelConfig config, String url, String key)
            throws IOException, URISyntaxException {
        // The value from getMaxTokens is taken as seconds for both the connect and read timeouts,
        // so 30 gives 30000 ms each.
        int timeoutSec = provider.getMaxTokens(config);
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder(url)
                .setConnectTimeout(timeoutSec * 1000)
                .setReadTimeout(timeoutSec * 1000)
                .setMethod(HttpMethod.GET)
                .setContentType("application/json");
        // Provider headers get the key passed in, which for prompts is the current apiKey field.
        provider.getHeaders(config, key)
                .forEach(header -> requestBuilder.addHeader(header.getName(), header.getValue()));
        return requestBuilder.openConnection2();
    }

    private ApiResponse executePrompt(AiCallMode mode, AbstractLink link, int promptIdx, I info) {
        AiProvider2<I> infoProvider = provider.getHandler(info);
        try {
            SystemLevelConfig config = link.getOwner().getCrawlConfig();
            String url = buildPromptText(config, info, infoProvider);
            log.debugMasked(() -> provider.getName() + "URL " + url);
            HttpURLConnection connection = openConnection(config, url, apiKey);

            try (OutputStream outputStream = connection.getOutputStream()) {
                // Here the handler builds the payload from the link itself, unlike sendPrompt,
                // which formats given prompt text.
                String payload = infoProvider.formatValue(link, info);
                byte[] input = payload.getBytes(StandardCharsets.UTF_8);
                outputStream.write(input, 0, input.length);
            }

            ApiResponse responseBody = ApiHttpUtils.readResponse(connection, log, "AI API");

            if (responseBody.isRetryable()) {
                HttpHeaders headers = new HttpHeaders();
                headers.readHeaders(connection);
                // The mode is passed on so the handler can treat test and crawl replies
                // differently.
                String contents = extractResponse(info, mode, infoProvider, headers,
                        responseBody.getErrorMessage(), promptIdx, link);
                return buildResult(
                        provider,
                        headers,
                        responseBody.responseCode(),
                        responseBody.url(),
                        contents, promptIdx);
            } else {
                String contents = appendUsage(infoProvider,
                        responseBody.url(), responseBody.getStatusMessage());
                return buildResult(
                        provider,
                        null,
                        responseBody.responseCode(),
                        responseBody.url(),
                        contents, promptIdx);
            }
        } catch (Exception e) {
            log.warnMaskedWithError(() -> provider.getName() + " Api response error: ", e);
            // Concatenating the exception uses its toString, so the class name appears in the
            // error text.
            return buildResult(provider, null, 0, "", "Error " + e, promptIdx);
        }
    }

    private String extractResponse(I info, AiCallMode mode, AiProvider2<I> infoProvider,
            HttpHeaders headers, String response, int promptIdx, AbstractLink link)
            throws AiException {
        try {
            String result = infoProvider.extractResponse(info, mode, headers, response,
                    promptIdx, link);
            // Null or blank content throws, and the callers' catch turns it into an error result
            // with code 0.
            if (result == null || result.isBlank()) {
                throw new AiException("No content for response: '%s'".formatted(response));
            }
            String trimmedResult = result;
            // Usage is reported only after content is found; a reply that throws above records no
            // usage.
            metricsHandler.handleMetrics(infoProvider.recordTarget(response));
            return trimmedResult;
        } catch (JsonParseException e) {
            // Handler parse failures are wrapped with the raw reply text for the error result.
            throw new AiException("Failed to parse JSON for response: '%s'".formatted(response), e);
        }
    }

    /**
     * Appends the handler's text after a comma, e.g. "a" plus "b" gives "a, b", or just "b" when
     * the first text is blank; failures return the first text unchanged.
     */
    private static String appendUsage(AiProvider2<?> infoProvider, String text, String json) {
        String trimmedText = text;
        try {
            String result = infoProvider.toModelName(json);
            if (result != null && !result.isBlank()) {
                if (!trimmedText.isBlank()) {
                    trimmedText += ", ";
                }
                trimmedText += result;
            }
        } catch (Exception ignored) {
            // Ignored
        }
        return trimmedText;
    }

    private ApiResponse requestModelList(SpiderConfig config, String key) {
        try {
            String url;
            SystemLevelConfig excludeConfig = config.getExcludeConfig();
            // Model listing uses the raw override, without the provider decoration that prompts
            // get.
            if (customEndpoint.hasOverride()) {
                url = customEndpoint.build();
            } else {
                url = provider.buildUrl(excludeConfig);
            }

            HttpURLConnection connection = openConnection(excludeConfig, url, key);
            log.debugMasked(() -> "List models URL: " + connection.getURL());
            // Only HTTP 200 reads the body; any other code becomes an error like "401:
            // Unauthorized".
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return ApiHttpUtils.readResponse(connection, log, "AI API");
            } else {
                return ApiResponse.error(responseCode + ": " + connection.getResponseMessage());
            }
        } catch (Exception e) {
            log.warnMaskedWithError(() -> "Ai list models error: {}", e);
            // Errors here, including connection failures, become an error response with the
            // localized message and no model list update.
            return ApiResponse.error(e.getLocalizedMessage());
        }
    }

    private static ApiResponse buildResult(AiProvider<?> provider,
            HttpHeaders headers, int responseCode,
            String url, String contents, int promptIdx) {
        PromptResult result = provider.newPromptResult();
        String json;
        // Any 2xx code gives success JSON with the headers; other codes, including 0 from caught
        // exceptions, give error JSON.
        if (DataChecks.isStatus2xx(responseCode)) {
            json = result.toJson(headers, contents, promptIdx);
        } else {
            json = result.toErrorJson(contents, promptIdx);
        }
        return ApiResponse.ok(responseCode, url, json);
    }
}

/*
 * Builds, sends and parses HTTP calls to one AI provider, with the provider object supplying
 * endpoints, headers, request builders and the result JSON format. testConnection issues a GET and
 * reduces the status code to a Verdict. sendPrompt and the per-item executeRequest both POST a
 * UTF-8 body, read the response, then format it through buildResult into an AiRequest. Every
 * failure, including an empty or unparsable reply, is caught and still returned as an AiRequest.
 * setPrompt and setApiKey change state that later calls read.
 */
package uk.co.mivotor.seospider.api.ai;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AiInfo;
import seo.spider.net.HttpHeader;
import seo.spider.spider.http.CrawlContext;

import uk.co.mivotor.seospider.api.ApiHttpClient;
import uk.co.mivotor.seospider.api.HttpMethod;
import uk.co.mivotor.seospider.api.HttpRequestBuilder;
import uk.co.mivotor.seospider.api.RedactingLogger;
import uk.co.mivotor.seospider.api.UrlBuilder;
import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.utils.utils.Verdict;

// Sends prompts to an AI provider's HTTP API and turns the responses into results.
public final class AiApiClient<I extends AiInfo<I>> {

    private final AiProvider<I> provider;
    /**
     * The prompt template starts with an empty base URL; only after setPrompt supplies an override
     * URL do requests use it instead of the provider's defaults.
     */
    private final UrlBuilder promptTemplate = new UrlBuilder("");

    private String apiKey = "";
    private RedactingLogger aiLogger;

    public AiApiClient(AiProvider<I> provider) {
        this.provider = provider;
        // The supplier reads the apiKey field on each call, so the logger always gets the key most
        // recently set through setApiKey rather than the empty initial value.
        aiLogger = new RedactingLogger(LogManager.getLogger(provider.getName()),
                Collections.singletonList((Supplier<String>) () -> apiKey));
    }

    public final void setPrompt(String prompt) {
        promptTemplate.setBaseUrl(prompt);
    }

    public final void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    // test connection to remote AI api
    public final Verdict testConnection(SpiderConfig config, String apiKey) {
        Verdict verdict = Verdict.fail();
        try {
            SystemLevelConfig systemConfig = config.getSystemConfig();
            SystemLevelConfig providerConfig = config.getSystemConfig();
            // An override URL from setPrompt takes precedence over the provider endpoint. The key
            // used is the parameter, not the field set by setApiKey.
            String url = promptTemplate.hasOverrideUrl() ? promptTemplate.getUrl() :
                    provider.getEndpoint(providerConfig);
            HttpURLConnection connection = openConnection(systemConfig, url, apiKey, HttpMethod.GET);
            int statusCode = connection.getResponseCode();
            // Only exactly 200 passes; any other code, including other 2xx values, fails with
            // "code: message", e.g. "401: Unauthorized".
            if (statusCode == 200) {
                verdict = Verdict.pass();
            } else {
                verdict = Verdict.fail(statusCode + ": " + connection.getResponseMessage());
            }
        } catch (Exception e) {
            aiLogger.logWarnWithCause(() -> "Ai testConnection error: {}", e);
            verdict = Verdict.fail(e.getLocalizedMessage());
        }
        return verdict;
    }

    // test request for a single item sent to remote Ai api
    public final AiRequest runTest(AbstractCacheableData data, I info) {
        // Testing mode always uses prompt index 0 with the caller's info instead of looking one up
        // from config.
        return executeRequest(AiRunMode.TESTING, data, 0, info);
    }

    public final AiRequest sendPrompt(SystemLevelConfig config, SpiderConfigPersistableState spiderConfig,
                                      int promptIdx, String prompt) {
        // A fresh info object is created for this prompt index from the persistable config, rather
        // than read from the provider's stored config as in sendNormal.
        I info = (I) provider.newInfo(promptIdx, spiderConfig);
        AiRequestBuilder<I> requestBuilder = provider.getRequestBuilder(info);
        AiRequest response;
        try {
            // The string returned by buildPrompt is used as the URL to open, not as the request
            // body.
            String url = buildPrompt(config, info, requestBuilder);
            aiLogger.logDebug(() -> provider.getName() + "URL " + url);
            HttpURLConnection connection = openConnection(config, url, apiKey, HttpMethod.POST);
            try (OutputStream os = connection.getOutputStream()) {
                // The body is built from the free-text prompt, whereas executeRequest builds it
                // from a crawled item.
                String prep = requestBuilder.buildMessage(info, prompt);
                byte[] input = prep.getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
            }
            response = ApiHttpClient.readResponse(connection, aiLogger, "AI API");
            if (response.isSuccess()) {
                CrawlContext crawlContext = new CrawlContext();
                // The crawl context is filled from the connection after the response has been
                // read, then handed to the builder and the result JSON.
                crawlContext.read(connection);
                // No item is available here, so parseContent receives null for the data.
                String content = parseContent(info, AiRunMode.NORMAL, requestBuilder, crawlContext,
                        response.getBody(), promptIdx, null);
                response = buildResult(provider, crawlContext, response.getStatusCode(), response.getResponseText(),
                        content, promptIdx);
            } else {
                // On a non-success response the content is the response text, followed by any
                // sanitised error text.
                String content = appendContent(requestBuilder, response.getResponseText(), response.getErrorText());
                response = buildResult(provider, null, response.getStatusCode(),
                        response.getResponseText(), content, promptIdx);
            }
        } catch (Exception e) {
            aiLogger.logWarnWithCause(() -> provider.getName() + " Api response error: ", e);
            String responseText = "";
            String content = "Error " + e.getMessage();
            // Status 0 and empty response text mark a local failure; the content here uses only
            // the exception message.
            response = buildResult(provider, null, 0, responseText, content, promptIdx);
        }
        return response;
    }

    final AiRequest sendNormal(AbstractCacheableData data, int promptIdx) {
        SpiderConfigPersistableState spiderConfig = data.getContext().getPersistableState();
        // Info comes from the provider config for the item's own persistable state, at the given
        // prompt index.
        return executeRequest(AiRunMode.NORMAL, data, promptIdx,
                provider.getConfig(spiderConfig).getInfo(promptIdx));
    }

    private String buildPrompt(SystemLevelConfig config, I info, AiRequestBuilder<I> baseRequestBuilder) {
        // With an override URL the template is formatted with the info; otherwise the request
        // builder derives it from system config and info.
        return promptTemplate.hasOverrideUrl() ? provider.formatPrompt(promptTemplate.getUrl(), info) :
                baseRequestBuilder.buildBody(config, info);
    }

    private HttpURLConnection openConnection(SystemLevelConfig config, String promptUrl, String apiKey, HttpMethod method)
            throws IOException, URISyntaxException {
        // Both connect and read timeouts are set to 120000, and every request declares a JSON
        // content type whatever the method.
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder(promptUrl)
            .setConnectTimeout2(120000)
            .setReadTimeout(120000)
            .setMethod(method)
            .setContentType("application/json");
        // Provider headers are built with the key passed in, so testConnection can try a key
        // without storing it.
        Collection<HttpHeader> headers = provider.buildHeaders(config, apiKey);
        headers.forEach(h -> requestBuilder.addHeader(h.getName(), h.getValue()));
        return requestBuilder.open();
    }

    // individual item sent for processing
    private AiRequest executeRequest(AiRunMode mode, AbstractCacheableData cacheableData,
                                         int promptIdx, I info) {
        AiRequestBuilder<I> requestBuilder = provider.getRequestBuilder(info);
        AiRequest response;
        try {
            SystemLevelConfig systemConfig = cacheableData.getContext().getSystemConfig();
            String url = buildPrompt(systemConfig, info, requestBuilder);
            aiLogger.logDebug(() -> provider.getName() + "URL " + url);
            HttpURLConnection connection = openConnection(systemConfig, url, apiKey, HttpMethod.POST);
            try (OutputStream os = connection.getOutputStream()) {
                String body = requestBuilder.buildPrompt(cacheableData, info);
                byte[] input = body.getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
            }
            response = ApiHttpClient.readResponse(connection, aiLogger, "AI API");
            if (response.isSuccess()) {
                CrawlContext crawlContext = new CrawlContext();
                crawlContext.read(connection);
                // Unlike sendPrompt, the item is passed so the builder can use it when extracting
                // the result.
                String result = parseContent(info, mode, requestBuilder, crawlContext, response.getBody(), promptIdx,
                        cacheableData);
                response = buildResult(provider, crawlContext, response.getStatusCode(), response.getResponseText(),
                        result, promptIdx);
            } else {
                String content = appendContent(requestBuilder, response.getResponseText(), response.getErrorText());
                response = buildResult(provider, null, response.getStatusCode(),
                        response.getResponseText(), content, promptIdx);
            }
        } catch (Exception e) {
            aiLogger.logWarnWithCause(() -> provider.getName() + " Api response error: ", e);
            String responseText = "";
            // The whole exception's toString is used here, so the text includes its class name,
            // not just its message.
            String text = "Error " + e;
            response = buildResult(provider, null, 0, responseText, text, promptIdx);
        }
        return response;
    }

    private static AiRequest buildResult(AiProvider<?> provider, CrawlContext context, int statusCode,
                                             String responseText, String aiPrediction, int promptIdx) {
        String content;
        PromptResult promptResult = provider.getPromptResult();
        // Status codes accepted by the 2xx check get the success JSON with the crawl context; all
        // others get the error JSON built from the prediction text alone.
        if (StatusCodes.isStatus2xx(statusCode)) {
            content = promptResult.toJson(context, aiPrediction, promptIdx);
        } else {
            content = promptResult.toErrorJson(aiPrediction, promptIdx);
        }
        return AiRequest.of(statusCode, responseText, content);
    }

    private static String parseContent(AiInfo info, AiRunMode mode, AiRequestBuilder requestBuilder,
                                       CrawlContext response, String responseText, int promptIndex,
                                       AbstractCacheableData data) throws AiException {
        try {
            String text = requestBuilder.buildRequest(info, mode, response, responseText, promptIndex, data);
            // A null or blank extraction is turned into an AiException quoting the raw response.
            // The caller's catch then converts it into an error result.
            if (text == null || text.isBlank()) {
                throw new AiException("No content for response: '%s'".formatted(responseText));
            }
            return text;
        } catch (JsonParseException e) {
            throw new AiException("Failed to parse JSON for response: '%s'".formatted(responseText), e);
        }
    }

    private static String appendContent(AiRequestBuilder requestBuilder, String existing, String content) {
        String result = existing;
        try {
            String error = requestBuilder.sanitize(content);
            if (error != null && !error.isBlank()) {
                // The separator is added only when existing text is present. For example, "Bad
                // Request" plus a sanitised "invalid key" gives "Bad Request, invalid key", while
                // an empty existing text gives just "invalid key".
                result = (result.isBlank()) ? result : result + ", ";
                result = result + error;
            }
        } catch (Exception e) {
            // ignored
        }
        return result;
    }
}

/*
 * Turns each crawled link into one request per configured prompt, checks each request, sends it
 * through the provider's client and passes the parsed result to a callback. buildRequests stores
 * the prompt index as the request data, and getIndex reads it back. shouldQueuePage and
 * shouldQueueRequest filter links and requests by exclusion reason, segment and content type.
 * buildRequest runs the full validation and then either sends the prompt or builds an error reply.
 * dispatch parses the reply with the subclass's createResult and delivers it keyed by prompt
 * index, so setCallback must be called before any reply arrives. The batch and mark hooks do
 * nothing.
 */
package uk.co.mivotor.seospider.api.ai;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ToggleableValue;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelCategory;
import seo.spider.config.ai.AiPromptTarget;
import seo.spider.config.ai.AiPromptTargetContentType;
import seo.spider.results.ResultsManager;
import seo.spider.results.UnprocessableReason;

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.api.outcome.RequestManager;
import uk.co.mivotor.seospider.api.outcome.RequestStatus;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * AI request manager that can be extended to cover each provider.
 * Holds all the common functionality and methods.
 */
public abstract class AbstractAiProvider<I extends AiInfo<I>> implements RequestManager {

    /**
     * Provider that supplies the client, the test endpoint, the API tracker, request handlers and
     * the per-state prompt config.
     */
    private final AiProvider<I> provider;
    private final Supplier<Normaliser> storage;
    protected final SpiderConfig config;
    /**
     * Taken from the provider at construction; key, endpoint and metrics handler set through this
     * class all go to this client.
     */
    private final AiApiClient<I> client;
    /**
     * Null until setCallback is called; dispatch dereferences it whenever a result's prompt index
     * is still in range.
     */
    private ApiCallback callback;

    protected AbstractAiProvider(AiProvider<I> provider,
            Supplier<Normaliser> storage,
            SpiderConfig config) {
        this.provider = provider;
        this.storage = storage;
        this.config = config;
        this.client = provider.getAiHolder();
    }

    /**
     * On success the client also keeps the fetched model names, which its getModels returns.
     */
    public final ValidationResult listModels(String key) {
        return client.fetchModels(config, key);
    }

    /**
     * Setting the endpoint also clears the client's cached model list, so models must be fetched
     * again afterwards.
     */
    public final void resetModels() {
        String defaultEndpoint = provider.getTestEndpoint();
        client.setEndpoint(defaultEndpoint);
    }

    @Override
    public final ApiProvider getTracker() {
        return provider.getApi();
    }

    @Override
    public final boolean shouldQueueRequest(ApiRequestUrl ar) {
        // Info comes from the persisted config of the link's owner, for the prompt index stored on
        // the request.
        I info = createInfo(
                ar.url().getOwner().getConfig(), getIndex(ar));

        // Only segment and content type are checked here; the handler and model checks run later
        // in buildRequest.
        return validateConfig(ar.url(), info, provider).isValid();
    }

    @Override
    public final boolean shouldQueueAll(List<AbstractLink> links) {
        // Links are never queued as a whole group; each page goes through shouldQueuePage instead.
        return false;
    }

    @Override
    public final boolean shouldQueuePage(AbstractLink link) {
        // A page is queued only when it has no exclusion reason and the subclass accepts it.
        return ResultsManager.getExclusionReason(link) == UnprocessableReason.NONE &&
                acceptsResult(link);
    }

    @Override
    public final ApiResponse buildRequest(List<ApiRequestUrl> tasks) {
        // Only the first task is used; its link and prompt index decide the whole request.
        ApiRequestUrl task = tasks.getFirst();
        SpiderConfigPersistableState config = task.url()
                .getOwner()
                .getConfig();
        int promptIdx = getIndex(task);

        // Prompts can be removed after requests were built; with 2 prompts left, a stored index of
        // 2 fails this check and gets an error reply.
        if (promptIdx < getConfig().getPromptCount()) {
            I info = createInfo(config, promptIdx);
            ValidationResult result = validateRequest(task.url(), info, provider);

            // A failed validation still yields a response whose body is error JSON, so dispatch
            // handles it like any other result.
            return result.isValid()
                    ? client.runPrompt(task.url(), promptIdx)
                    : errorResult(result.getMessage(), promptIdx);
        } else {
            return errorResult("Non existent AiInfo", promptIdx);
        }
    }

    protected abstract PromptResult createResult(String json);

    protected abstract boolean isSupported();

    final void setCallback(ApiCallback callback) {
        this.callback = callback;
    }

    final void setMetricsHandler(AbstractAiConnection c) {
        client.setMetricsHandler(c);
    }

    protected abstract I createInfo(SpiderConfigPersistableState config, int idx);

    protected abstract AbstractAiConfig getConfig();

    public final void setApiKey(String key) {
        client.setApiKey(key);
    }

    protected abstract boolean acceptsResult(AbstractLink link);

    @Override
    public final void beginBatch() {
    }

    @Override
    public final RequestStatus dispatch(List<ApiRequestUrl> requests, ApiResponse response) {
        // The first request's link gives the URL that the results are filed under.
        AbstractLink link = requests.getFirst().url();
        // The body text for createResult is read through getErrorMessage, as buildResult and
        // errorResult place their JSON there.
        String json = response.getErrorMessage();
        String url = link.getUrl();
        PromptResult result = createResult(json);
        // Results are keyed by the prompt index as text, so index 1 is stored under "1".
        String prompt = Integer.toString(result.getPromptIdx());

        // A result for a prompt that no longer exists is dropped, but the request still counts as
        // done.
        if (result.getPromptIdx() < getConfig().getPromptCount()) {
            ApiMetrics metrics = new ApiMetrics(storage.get());
            metrics.put(prompt, result);
            List<ApiResults> apiResults = new ArrayList<>();
            apiResults.add(new ApiResults(url, metrics));
            callback.deliverList(apiResults);
        }

        // Status is true on every path, including dropped results.
        return RequestStatus.of(true);
    }

    @Override
    public final List<ApiRequestUrl> buildRequests(AbstractLink link) {
        List<ApiRequestUrl> requests = new ArrayList<>();
        // One request per prompt, with i as its request data; with zero prompts the link gets no
        // requests.
        for (int i = 0; i < getConfig().getPromptCount(); i++) {
            requests.add(new ApiRequestUrl(link, i));
        }

        return requests;
    }

    @Override
    public final int getBatchSize() {
        // Batch size is read from the current persisted state through the provider, not from the
        // subclass's getConfig.
        SpiderConfigPersistableState config = this.config.getPersistableState();
        return provider.getAiConfig(config).getPromptCount();
    }

    @Override
    public final void endBatch() {
    }

    @Override
    public final void markAll(Collection<AbstractLink> links) {
    }

    @Override
    public final void markCancelled(AbstractLink link) {
    }

    @Override
    public final void markQueued(AbstractLink link) {
    }

    @Override
    public final void reset() {
    }

    /**
     * Status 200 makes this error reply flow through dispatch like a normal result; the message
     * and index go into the error JSON.
     */
    private static ApiResponse errorResult(String message, int promptIdx) {
        PromptResult result = new PromptResult();
        return ApiResponse.ok(200, result.toErrorJson(message, promptIdx));
    }

    /**
     * Checks that the link matches the prompt's segment and content type.
     */
    public static ValidationResult validateConfig(
            AbstractLink link,
            AiInfo<?> info,
            AiProvider<?> provider) {
        // Both checks always run, but a segment failure takes priority: if both fail, only the
        // segment message is returned.
        ValidationResult result = ValidationResult.valid();
        ValidationResult segmentResult = validateSegment(link, info);
        ValidationResult contentResult = validateContentType(link, provider, info);

        if (segmentResult.isInvalid()) {
            result = segmentResult;
        } else if (contentResult.isInvalid()) {
            result = contentResult;
        }

        return result;
    }

    public static <I extends AiInfo<I>> ValidationResult validateRequest(
            AbstractLink link,
            I info,
            AiProvider<I> provider) {
        // The handler chosen for this info does the first check; the target check runs only if
        // this passes.
        AiProvider2<I> infoProvider = provider.getHandler(info);
        ValidationResult result = infoProvider.validate(info);

        // When the info is supported but no model is configured, a failure is returned only if
        // some prompt target is blank. The failure then carries the target check's message.
        if (result.isValid() && !isModelConfigured(link, info, provider)) {
            // Reached only when no model is configured; the request then fails only if some
            // non-image prompt target is blank.
            ValidationResult targetResult = validatePromptTargets(info, link);

            if (targetResult.isInvalid()) {
                result = ValidationResult.invalid(targetResult.getMessage());
            }
        }

        return result;
    }

    private static boolean isModelConfigured(AbstractLink link, AiInfo<?> info,
            AiProvider<?> provider) {
        // The model toggle and value come from the crawl config of the link's owner; a disabled
        // toggle means not configured.
        ToggleableValue model = provider.getRequestSettings(link.getOwner().getCrawlConfig());
        if (!model.isEnabled()) {
            return false;
        }

        // With the toggle on, a category whose prompt usage is an instruction counts as configured
        // even with a blank model value.
        AiModelCategory options = info.getOptions();
        // Either a category whose prompt is an instruction (it can be sent on its own) or a
        // non-blank model value count as configured, but only when the model toggle is enabled.
        return options.getPromptUsage().isInstruction() || !model.getValue().isBlank();
    }

    private static <T extends AiInfo<T>> ValidationResult validatePromptTargets(T info,
            AbstractLink link) {
        // Image targets are skipped; tokens of blank targets are joined with newlines, so "" means
        // none are blank.
        var targets = AiPromptValidator.getTargets(info);
        String blankTargets = targets.stream()
                .filter(target -> target.getContentType() != AiPromptTargetContentType.IMAGE)
                .filter(target -> target.getContent(info, link).isBlank())
                .map(AiPromptTarget::getToken)
                .collect(Collectors.joining("\n"));

        ValidationResult result = ValidationResult.valid();
        if (!blankTargets.isBlank()) {
            // A newline means two or more blank targets, e.g. "A\nB", which selects the plural
            // message key.
            String key = blankTargets.contains("\n")
                    ? "configuration.ai.config.validation.blank_prompt_targets"
                    : "configuration.ai.config.validation.blank_prompt_target";
            result = ValidationResult.invalid(Messages.translate(key, blankTargets));
        }

        return result;
    }

    private static ValidationResult validateSegment(AbstractLink link, AiInfo<?> info) {
        ValidationResult result = ValidationResult.valid();
        // The value from getMaxTokens is matched against the link's related ids and used as the
        // segment index.
        if (!link.getRelatedIds().contains(info.getMaxTokens())) {
            String msg = link.getOwner()
                    .getConfig()
                    .getSegmentsConfig()
                    .findSegmentByIdx(info.getMaxTokens())
                    .map(x -> Messages.translate("configuration.ai.validation.segment_mismatch",
                            x.getName()))
                    .orElseGet(() -> "No matching configured segment at segment idx "
                            + info.getMaxTokens());
            result = ValidationResult.invalid(msg);
        }

        return result;
    }

    private static ValidationResult validateContentType(AbstractLink link,
            AiProvider<?> provider,
            AiInfo<?> info) {
        ValidationResult result = ValidationResult.valid();
        // The info's content type decides, with the provider, whether this link's URL matches.
        if (!info.getContentType().matchesSpiderUrl(provider, link)) {
            String msg = Messages.translate("configuration.ai.validation.content_type_mismatch",
                    info.getContentType().getLocalizedName());
            result = ValidationResult.invalid(msg);
        }

        return result;
    }

    private static int getIndex(ApiRequestUrl ar) {
        // Request data must be the Integer set by buildRequests; any other object makes this cast
        // throw.
        return (Integer) ar.requestData();
    }
}

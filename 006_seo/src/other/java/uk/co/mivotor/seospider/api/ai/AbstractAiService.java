/*
 * Shared template that turns page data into AI prompt requests, checks each against the provider's
 * configuration and passes parsed results to a sink. The provider supplies the API, config,
 * validator and a helper cached at construction, while subclasses supply the prompt info, result
 * parsing, input test and the AI config whose count bounds every prompt index. A page expands into
 * one request per prompt index, and each request passes checkInfo before the helper builds the
 * real response; otherwise an error PromptResult takes its place. Returned content is parsed,
 * stored under its prompt index and sent to the sink, so setResultSink must run before any result
 * is handled.
 */
package uk.co.mivotor.seospider.api.ai;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiPromptTarget;
import seo.spider.config.ai.AiPromptTargetContentType;
import seo.spider.config.id1205668862;
import seo.spider.results.id1335290765;
import seo.spider.results.id907310836;

import uk.co.mivotor.seospider.api.id1328539780;
import uk.co.mivotor.seospider.api.id915946114;
import uk.co.mivotor.seospider.data.id509949228;
import uk.co.mivotor.seospider.storage.id1770740362;
import uk.co.mivotor.utils.utils.id225161826;

/**
 * Template implementation of common AI API handling between providers
 */
public abstract class AbstractAiService<I extends AiInfo<I>>
    implements uk.co.mivotor.seospider.api.f.id34641993 {

    /** AI provider for this service */
    private final AiProvider<I> provider;

    /** Supplier of the storage */
    private final Supplier<id1770740362> storageSupplier;

    /** The spider configuration */
    protected final id1205668862 spiderConfig;

    /** Helper handling common parts of implementation */
    private final id787433180<I> helper;

    /** Sink receiving the results of the service */
    private id915946114 resultSink;

    protected AbstractAiService(AiProvider<I> provider,
            Supplier<id1770740362> storageSupplier, 
            id1205668862 spiderConfig) {
        this.provider = provider;
        this.storageSupplier = storageSupplier;
        this.spiderConfig = spiderConfig;
        this.helper = provider.getHelper();
    }

    /**
     * Tests if the service is enabled in the current configuration
     * 
     * @return true if service enabled
     */
    protected abstract boolean isEnabled();
    
    /**
     * Creates a PromptResult from the content of a response.
     * 
     * @return an instance of PromptResult
     */
    protected abstract PromptResult createResult(String content);

    public final id225161826 validate(String propertyId) {
        return helper.id(spiderConfig, propertyId);
    }

    public final void loadState() {
        helper.id(provider.getStateJson());
    }

    /**
     * The sink is used without a null check when a result is stored, so it must be set before
     * results arrive.
     */
    final void setResultSink(id915946114 resultSink) {
        this.resultSink = resultSink;
    }

    public final void restore(String toolCallId) {
        helper.id67062759(toolCallId);
    }

    @Override
    public final boolean id(List<id509949228> batch) {
        return false;
    }

    @Override
    public final void id787433180() {
    }

    @Override
    public final id1328539780 id67062759() {
        return provider.getApi();
    }

    /**
     * This is a lighter check than the one used for responses: it runs only validateInfo (segment
     * and content type), not the provider's validator or the prompt target check.
     */
    @Override
    public final boolean id(uk.co.mivotor.seospider.api.f.id965088723 request) {
        var state = request.id().id().id1335290765();
        var info = createInfo(state, getIndex(request));
        var totalResult = validateInfo(request.id(), info, provider);
        return totalResult.id787433180();
    }

    @Override
    public final boolean id(id509949228 input) {
        // Because of short-circuit order, the subclass accepts() hook is consulted only for input
        // where id907310836.id228487395 gives NONE.
        if (id907310836.id228487395(input) == id1335290765.NONE && accepts(input)) {
            return true;
        }
        return false;
    }

    @Override
    public final uk.co.mivotor.seospider.api.f.id id67062759(
            List<uk.co.mivotor.seospider.api.f.id965088723> requests) {

        // Only the first request is used, and an empty list makes getFirst throw
        // NoSuchElementException.
        var request = requests.getFirst();
        var config = request.id().id().id1335290765();
        int idx = getIndex(request);
        uk.co.mivotor.seospider.api.f.id response;
        // An index at or beyond the configured count gets an error instead; with a count of 3,
        // index 3 yields the Non existent AiInfo response.
        if (idx < aiConfig().id67062759()) {
            var info = createInfo(config, idx);
            var totalResult = checkInfo(request.id(), info, provider);

            if (totalResult.id787433180()) {
                response = helper.id(request.id(), idx);
            } else {
                // A failed check still produces a normal status 200 response whose PromptResult
                // JSON has isError set and the failure message as content.
                response = errorResponse(totalResult.id2146425655(), idx);
            }
        } else {
            response = errorResponse("Non existent AiInfo", idx);
        }

        return response;
    }

    @Override
    public final uk.co.mivotor.seospider.api.f.id99721133 id(
            List<uk.co.mivotor.seospider.api.f.id965088723> requests, 
            uk.co.mivotor.seospider.api.f.id result) {

        id509949228 data = requests.getFirst().id();
        String resultContent = result.id228487395();
        String key = data.id1386140121();
        AbstractAiService<I> service = this;

        // The subclass parses the raw body, and the parsed prompt index, not the request's index,
        // decides where the result is stored.
        PromptResult promptResult = createResult(resultContent);
        var promptIdx = Integer.toString(promptResult.getPromptIdx());

        // A result whose prompt index is not below the configured count is dropped; index 2 with a
        // count of 2 stores nothing, yet true is still returned at the end.
        if (promptResult.getPromptIdx() < service.aiConfig().id67062759()) {
            // Create storage
            var storage = new uk.co.mivotor.seospider.api.g.id(
                service.storageSupplier.get());

            // Each result gets a fresh storage wrapper from a new supplier call, holding this one
            // entry keyed by the prompt index as a string, such as "0".
            storage.id(promptIdx, promptResult);

            var responseContainers = new ArrayList<uk.co.mivotor.seospider.api.g.id787433180>();
            // One container pairs the data's id1386140121 key with that storage, and the sink
            // receives a list holding only that container.
            responseContainers.add(new uk.co.mivotor.seospider.api.g.id787433180(key, storage));

            // Send results to the sink
            service.resultSink.id(responseContainers);
        }

        return uk.co.mivotor.seospider.api.f.id99721133.id(true);
    }

    @Override
    public final List<uk.co.mivotor.seospider.api.f.id965088723> id67062759(id509949228 data) {

        var requests = new ArrayList<uk.co.mivotor.seospider.api.f.id965088723>();
        // There is one request per prompt index, in order: a count of 3 gives indexes 0, 1 and 2
        // on the same data, and a count of 0 gives an empty list.
        for (int idx = 0; idx < aiConfig().id67062759(); idx++) {
            requests.add(new uk.co.mivotor.seospider.api.f.id965088723(data, idx));
        }
        return requests;
    }

    @Override
    public final int id34641993() {

        // The count is read from the provider's config for the current spider state, not from the
        // subclass's aiConfig().
        var config = spiderConfig.id67062759();
        var ai = provider.getConfig(config);
        return ai.id67062759();
    }

    /**
     * This override and those below it do nothing, and because they are final, subclasses cannot
     * give them behaviour.
     */
    @Override
    public final void id965088723() {
    }

    @Override
    public final void id(Collection<id509949228> data) { 
    }

    @Override
    public final void id787433180(id509949228 data) {
    }

    @Override
    public final void id228487395(id509949228 data) {
    }

    @Override
    public final void id() {
    }

    // The remaining code handles common operations

    /**
     * Validate an AiInfo instance against page data.
     * 
     * @param data      The page data to check against.
     * @param info      The AiInfo to validate.
     * @param provider  The provider of the AiInfo.
     * @return Result instance.
     */
    public static id225161826 validateInfo(
            id509949228 data, AiInfo<?> info,
            AiProvider<?> provider) {

        // Both checks run eagerly, and the default result is replaced only by a result whose
        // id228487395 flag is set.
        var totalResult = id225161826.id();
        var segmentResult = validateSegment(data, info);
        var contentTypeResult = validateContentType(data, provider, info);

        // The segment result takes precedence, so when both checks flag, the content type message
        // is lost.
        if (segmentResult.id228487395()) {
            totalResult = segmentResult;
        } else if (contentTypeResult.id228487395()) {
            totalResult = contentTypeResult;
        }

        return totalResult;
    }


    /**
     * Carry out a validation operation on an AiInfo instance. The info is first
     * validated by the provider's validator, then its prompt targets are checked
     * for content in the page data.
     * 
     * @param <I>       An AiInfo subclass.
     * @param data      Data for the current page for which you want to create a
     *                  request.
     * @param info      An AiInfo subclass representing a feature.
     * @param provider  The provider supplying the validator.
     * 
     * @return A Result for the checks; a failing check returns its message.
     */
    public static <I extends AiInfo<I>> id225161826 checkInfo(
            id509949228 data,
            I info,
            AiProvider<I> provider) {

        var config = data.id().id1335290765();
        // The provider's validator runs first, and the page's prompt targets are inspected only
        // when it passes.
        var validator = provider.getValidator(info);

        id225161826 result = id225161826.id();
        var local = validator.id(config, info);

        // First check local consistency
        if (local.id787433180()) {

            // Then check the prompt targets against the page data
            id225161826 fromConfig = 
                validatePromptTargets(info, data);
            if (!fromConfig.id787433180()) {
                // A new result is built from the target check's message instead of returning that
                // result itself.
                result = id225161826.id67062759(fromConfig.id2146425655());
            }
        } else {
            result = local;
        }

        return result;
    }

    /**
     * Wraps an error PromptResult as a status 200 response; ("Non existent AiInfo", 3) gives JSON
     * with promptIdx 3, that content and isError true.
     */
    private static uk.co.mivotor.seospider.api.f.id errorResponse(String message,
            int promptIdx) {
        PromptResult promptResult;
        var json = (promptResult = new PromptResult())
            .errorToJson(message, promptIdx);
        return uk.co.mivotor.seospider.api.f.id.id(200, json);
    }
    
    private static <T extends AiInfo<T>> uk.co.mivotor.utils.utils.id225161826
            validatePromptTargets(T info, uk.co.mivotor.seospider.data.id509949228 data) {
        var targets = id2124249656.id(info);
        // IMAGE targets are never checked for text; each other target whose resolved text for this
        // info and page is blank adds its id787433180 name, joined by newlines.
        var failedNames = targets.stream()
            .filter(t -> t.id() != AiPromptTargetContentType.IMAGE)
            .filter(target -> target.id(info, data).isBlank())
            .map(AiPromptTarget::id787433180)
            .collect(Collectors.joining("\n"));

        var result = uk.co.mivotor.utils.utils.id225161826.id67062759();
        if (!failedNames.isBlank()) {
            String message;
            // Blank targets A and B join with a newline and select the plural key, while A alone
            // selects the singular key.
            if (failedNames.contains("\n")) {
                message = uk.co.mivotor.seospider.w.id
                    .id("configuration.ai.config.validation.blank_prompt_targets", failedNames);
            } else {
                message = uk.co.mivotor.seospider.w.id
                    .id("configuration.ai.config.validation.blank_prompt_target", failedNames);
            }

            result = uk.co.mivotor.utils.utils.id225161826.id(message);
        }

        return result;
    }

    private static id225161826 validateSegment(
            id509949228 data,
            AiInfo<?> info) {

        var result = id225161826.id();
        // This check fails only when the data's id67062759 collection lacks the info's segment
        // index.
        if (!data.id67062759()
            .contains(info.id99721133())) {

            // Configured segments
            var state = data.id().id1335290765();
            var soc = state.id1562930181();
            var segments = soc.id787433180();

            // Configured segment indexes are offset by 3
            String message;
            // For example, segment index 5 maps to list position 2; if only two segments are
            // configured, the fallback message naming index 5 is used.
            var idx = info.id99721133() - 3;
            if (idx < segments.size()) {
                String name = ((SegmentInfo) segments.get(idx))
                    .id67062759();
                    message = uk.co.mivotor.seospider.w.id
                    .id("configuration.ai.validation.segment_mismatch", name);
            } else {
                message = "No matching configured segment at segment idx " + 
                    info.id99721133();
            }
            result = uk.co.mivotor.utils.utils.id225161826.id67062759(message);
        }
        return result;
    }

    private static id225161826 validateContentType(
            id509949228 data,
            AiProvider<?> provider,
            AiInfo<?> info) {

        var result = id225161826.id();
        // This check fails when the content type test against the provider and page returns false,
        // and the message names that content type's id().
        if (!info.id67062759()
                .id(provider, data)) {
            var msg = uk.co.mivotor.seospider.w.id
                .id("configuration.ai.validation.content_type_mismatch",
                    info.id67062759().id());
            result = uk.co.mivotor.utils.utils.id225161826.id67062759(msg);
        }
        return result;
    }

    /**
     * createInfo receives the spider state and prompt index; accepts is consulted only in the
     * input test; and aiConfig supplies the count that bounds prompt indexes.
     */
    protected abstract I createInfo(SpiderConfigPersistableState config, int idx);

    protected abstract boolean accepts(id509949228 data);

    protected abstract AbstractAiConfig aiConfig();

    /**
     * The prompt index is carried as an object, so unboxing throws ClassCastException for a
     * non-Integer value and NullPointerException for null.
     */
    private static int getIndex(uk.co.mivotor.seospider.api.f.id965088723 request) {
        return (Integer) request.id67062759();
    }
}

/*
 * Runs AI prompts for crawled items as a queue handler. createRequests makes one request per
 * configured prompt index. executeRequests validates the prompt info for the first request of a
 * batch, then either sends it through the provider's client or returns an error payload.
 * storeResponse turns the reply into a PromptResult and hands it to the result writer. Subclasses
 * supply the config, the info built for each prompt index, which items are relevant, and how a
 * reply body becomes a PromptResult. The API key passes from the provider to its client through
 * loadConfig, or is set directly by saveConfig.
 */
package uk.co.mivotor.seospider.api.ai;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiPromptTarget;
import seo.spider.config.ai.AiPromptTargetContentType;
import seo.spider.results.ResultsManager2;
import seo.spider.results.UnprocessableReason;

import uk.co.mivotor.seospider.api.ApiRequestCallbacks;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics.ApiResults;
import uk.co.mivotor.seospider.api.queue.AiActionResult;
import uk.co.mivotor.seospider.api.queue.AiHandler;
import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.api.queue.AiRequest2;
import uk.co.mivotor.seospider.api.ApiRequest;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.storage.StringPool;
import uk.co.mivotor.utils.utils.Verdict;
import uk.co.mivotor.seospider.messages.Messages;

public abstract class AbstractAiProvider<I extends AiInfo<I>> implements AiHandler {

	/**
	 * Supplies the client, key, type, config and request builders this handler delegates to.
	 */
	private final AiProvider<I> provider;

	/**
	 * Called once for each stored response, so each ApiMetrics gets a StringPool from the
	 * supplier.
	 */
	private final Supplier<StringPool> storageSupplier;

	protected final SpiderConfig config;

	/**
	 * Client taken from the provider once, at construction; the key set by loadConfig or
	 * saveConfig is held here.
	 */
	private final AiApiClient<I> configStore;

	/**
	 * Receives stored results; the constructor does not set it, so setResultWriter must be called
	 * before storeResponse stores an in-range result.
	 */
	private ApiRequestCallbacks resultWriter;

	protected AbstractAiProvider(AiProvider<I> provider,
								 Supplier<StringPool> storageSupplier,
								 SpiderConfig config) {
		this.provider = provider;
		this.storageSupplier = storageSupplier;
		this.config = config;
		this.configStore = provider.getConfigStore();
	}

	// ====================================================================================================
	// shared config lifecycle
	// ====================================================================================================

	public final Verdict validate(String apiKey) {
		// Delegates the connection test to the client with the crawl config and the candidate key,
		// without storing the key.
		return configStore.testConnection(config, apiKey);
	}

	public final void loadConfig() {
		// Copies the provider's key into the client so later sends use it.
		String key = provider.getApiKey();
		configStore.setApiKey(key);
	}

	final void setResultWriter(ApiRequestCallbacks callbacks) {
		this.resultWriter = callbacks;
	}

	public final void saveConfig(String apiKey) {
		configStore.setApiKey(apiKey);
	}

	// ====================================================================================================
	// shared request handling
	// ====================================================================================================

	@Override
	public final ApiRequest getProviderType() {
		return provider.getType();
	}

	@Override
	public final boolean processRequest(AiRequest2 request) {
		// Rebuilds the prompt info from the item's crawl state and the request's prompt index,
		// then reports only whether the segment and content-type checks pass; builder and
		// prompt-target checks happen later, in executeRequests.
		SpiderConfigPersistableState crawlState = request.getData()
				.getContext()
				.getPersistableState();
		int promptIdx = getIndex(request);
		I info = createInfo(crawlState, promptIdx);
		return validateItem(request.getData(), info, provider)
				.isPassed();
	}

	@Override
	public final boolean supportsBatch(List<AbstractCacheableData> data) {
		// Declines batching for any list; executeRequests and storeResponse read only the first
		// request of a batch.
		return false;
	}

	/**
	 * The queue lifecycle callbacks here do nothing, and because they are final, subclasses cannot
	 * add behaviour to them.
	 */
	@Override
	public final void onClose() {
	}

	@Override
	public final void onItemsAdded(Collection<AbstractCacheableData> data) {
	}

	@Override
	public final void onItemStarted(AbstractCacheableData data) {
	}

	@Override
	public final void onItemFinished(AbstractCacheableData data) {
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void reset() {
	}

	// ====================================================================================================
	// helpers
	// ====================================================================================================

	protected abstract AbstractAiConfig getConfig();

	/**
	 * Runs both checks, then returns the segment failure if there is one, otherwise the
	 * content-type failure, otherwise a pass; an item outside the prompt's segment with a wrong
	 * content type reports only the segment message.
	 */
	public static Verdict validateItem(AbstractCacheableData data,
									   AiInfo<?> info,
									   AiProvider<?> provider) {
		Verdict result = Verdict.pass();
		Verdict segmentResult = validateSegment(data, info);
		Verdict contentResult = validateContentType(data, provider, info);
		if (segmentResult.isFailed()) {
			result = segmentResult;
		} else if (contentResult.isFailed()) {
			result = contentResult;
		}
		return result;
	}

	/**
	 * Fails with the builder's verdict when validateInfo rejects the info; otherwise fails with
	 * the blank-target message when any non-image prompt target resolves to blank text for this
	 * item, and passes when none do.
	 */
	public static <I extends AiInfo<I>> Verdict checkAiInfo(AbstractCacheableData data,
															I info,
															AiProvider<I> provider) {
		SpiderConfigPersistableState crawlState = data.getContext()
				.getPersistableState();
		AiRequestBuilder<I> builder = provider.getRequestBuilder(info);
		Verdict result = Verdict.pass();

		Verdict aiResult = builder.validateInfo(crawlState, info);
		if (!aiResult.isPassed()) {
			result = aiResult;
		} else {
			Verdict promptResult = validatePromptTargets(info, data);
			// validatePromptTargets passes only when it found blank targets, so a pass here
			// becomes a failure carrying its message.
			if (promptResult.isPassed()) {
				result = Verdict.fail(promptResult.getDetail());
			}
		}

		return result;
	}

	private static int getIndex(AiRequest2 item) {
		// The request index must be an Integer; otherwise the cast throws ClassCastException.
		return (Integer) item.getIndex();
	}

	private static AiRequest errorResponse(String error, int promptIdx) {
		// Builds an error reply: a fresh PromptResult serialised with isError true, the given text
		// as content and the prompt index, wrapped by AiRequest.create with 200.
		PromptResult cont = new PromptResult();
		return AiRequest.create(200, cont.toErrorJson(error, promptIdx));
	}

	private static <T extends AiInfo<T>> Verdict validatePromptTargets(T info, AbstractCacheableData data) {
		// Collects the text of each non-image target whose resolved text for this item is blank,
		// joined by newlines; for example, two blank targets give a two-line string.
		String emptyTargets = AiConfigValidator.getPromptTargets(info)
				.stream()
				.filter(target -> target.getContentType() != AiPromptTargetContentType.IMAGE)
				.filter(target -> target.resolveText(info, data).isBlank())
				.map(AiPromptTarget::getText)
				.collect(Collectors.joining("\n"));

		// the returned verdict passes, with a message, only when blank prompt targets were found
		Verdict result = Verdict.fail();
		if (!emptyTargets.isBlank()) {
			// A newline means more than one blank target, so the plural message key is chosen.
			String key = emptyTargets.contains("\n")
											? "configuration.ai.config.validation.blank_prompt_targets"
											: "configuration.ai.config.validation.blank_prompt_target";
			String detail = Messages.format(key, emptyTargets);
			result = Verdict.pass(detail);
		}

		return result;
	}

	private static Verdict validateSegment(AbstractCacheableData data,
										   AiInfo<?> info) {
		Verdict result = Verdict.pass();
		// The item fails when its index set does not contain the prompt's segment index.
		if (!data.getIndexes().contains(info.getSegmentIndex())) {
			List<SegmentInfo> segments = data.getContext()
					.getPersistableState()
					.getSegmentsConfig()
					.getSegments();
			// Segment indexes are offset by 3 from positions in the configured segment list; for
			// example, segment index 5 names segments.get(2).
			int idx = info.getSegmentIndex() - 3;

			String name;
			if (idx < segments.size()) {
				name = segments.get(idx).getName();
				name = Messages.format("configuration.ai.validation.segment_mismatch", name);
			} else {
				// Past the end of the list there is no name to show, so the raw segment index is
				// reported instead.
				name = "No matching configured segment at segment idx " + info.getSegmentIndex();
			}
			result = Verdict.fail(name);
		}
		return result;
	}

	private static Verdict validateContentType(AbstractCacheableData data,
											   AiProvider<?> provider,
											   AiInfo<?> info) {
		Verdict result = Verdict.pass();
		// The prompt's content type decides, for this provider and item, whether the item can be
		// sent.
		boolean accepts = info.getContentType().accepts(provider, data);
		if (!accepts) {
			String type = info.getContentType().getLabel();
			String message = Messages.format("configuration.ai.validation.content_type_mismatch", type);
			result = Verdict.fail(message);
		}
		return result;
	}

	/**
	 * Builds the prompt info for one prompt index from the crawl's persistable state.
	 */
	protected abstract I createInfo(SpiderConfigPersistableState config, int promptIdx);

	protected abstract boolean isRelevant(AbstractCacheableData data);

	protected abstract boolean supportsImages();

	/**
	 * Turns a reply body into a PromptResult; storeResponse uses the prompt index inside it to
	 * decide whether to store it.
	 */
	protected abstract PromptResult sendPrompt(String prompt);

	// ====================================================================================================
	// lifecycle - normal
	// ====================================================================================================

	@Override
	public final boolean canProcess(AbstractCacheableData data) {
		// The item must have no unprocessable reason in the results index; isRelevant is consulted
		// only once that holds.
		return ((ResultsManager2.getIndexState(data) == UnprocessableReason.NONE) && isRelevant(data));
	}

	@Override
	public final AiRequest executeRequests(List<AiRequest2> batch) {
		AiRequest result;
		// Only the first request of the batch is used; an empty batch makes getFirst throw
		// NoSuchElementException.
		AiRequest2 firstRequest = batch.getFirst();
		SpiderConfigPersistableState crawlState = firstRequest
				.getData()
				.getContext()
				.getPersistableState();
		int promptIdx = getIndex(firstRequest);
		// Indexes at or beyond the configured limit have no info; for example, index 3 with limit
		// 3 gets the error reply without validation or send.
		if (promptIdx < getConfig().getLimit()) {
			I info = createInfo(crawlState, promptIdx);
			Verdict verdict = checkAiInfo(firstRequest.getData(), info, provider);
			if (!verdict.isPassed()) {
				result = errorResponse(verdict.getDetail(), promptIdx);
			} else {
				// Validation passed, so the client sends the item for this prompt index.
				result = configStore.sendNormal(firstRequest.getData(), promptIdx);
			}
		} else {
			result = errorResponse("Non existent AiInfo", promptIdx);
		}
		return result;
	}


	@Override
	public final AiActionResult storeResponse(List<AiRequest2> batch, AiRequest response) {
		AbstractCacheableData data = batch.getFirst().getData();
		// The subclass parses the reply's prompt text, and the index stored is the one inside the
		// parsed result, not the request's.
		String body = response.getPrompt();
		String url = data.getEncodedUrl();
		PromptResult promptResult = sendPrompt(body);
		String promptIdx = Integer.toString(promptResult.getPromptIdx());
		// Results whose index is at or past the limit are not written, yet the method still
		// reports true.
		if (promptResult.getPromptIdx() < getConfig().getLimit()) {
			// Each stored result gets its own ApiMetrics, keyed by the prompt index as a string
			// such as "0", and is wrapped with the item's encoded URL.
			ApiMetrics promptResults = new ApiMetrics(storageSupplier.get());
			promptResults.put(promptIdx, promptResult);
			List<ApiResults> results = new ArrayList<>();
			results.add(new ApiResults(url, promptResults));
			resultWriter.write(results);
		}
		return AiActionResult.of(true);
	}

	@Override
	public final List<AiRequest2> createRequests(AbstractCacheableData data) {
		List<AiRequest2> result = new ArrayList<>();

		// One request per prompt index from 0 to limit minus one; a limit of 0 yields an empty
		// list.
		for (int idx = 0; idx < getConfig().getLimit(); idx++) {
			result.add(new AiRequest2(data, idx));
		}

		return result;
	}

	@Override
	public final int getPromptCount() {
		// Reads the limit from the provider's config for this handler's crawl state, not from
		// getConfig.
		SpiderConfigPersistableState crawlConfig = config.getPersistableState();
		return provider.getConfig(crawlConfig).getLimit();
	}
}

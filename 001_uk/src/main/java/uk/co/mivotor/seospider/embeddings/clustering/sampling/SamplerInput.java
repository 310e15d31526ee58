package uk.co.mivotor.seospider.embeddings.clustering.sampling;

import seo.spider.results.CrawlSession;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

/**
 * What a {@link ClusterSampler} samples from: the URL limit, whether every URL or only the
 * indexable ones are taken, the crawl, the prompt the embeddings are compared with and where
 * progress goes.
 */
public final class SamplerInput {

	//~ Instance data ================================================================================

	private final int maxUrls;
	/**
	 * Forwarded unchanged by ClusterSampler to the embedding scan.
	 */
	private final boolean includeAll;
	private final CrawlSession results;
	private final EmbeddingPrompt prompt;
	private final RateLimitedMessageForwarder<Progress> progress;

	//~ Constructor ==================================================================================

	public SamplerInput(int maxUrls, boolean includeAll, CrawlSession results, EmbeddingPrompt prompt,
			RateLimitedMessageForwarder<Progress> progress) {
		// Values are stored as given, with no checks on maxUrls or for null.
		this.maxUrls = maxUrls;
		this.includeAll = includeAll;
		this.results = results;
		this.prompt = prompt;
		this.progress = progress;
	}

	//~ Instance methods =============================================================================

	public int getMaxUrls() {
		return maxUrls;
	}

	public boolean isIncludeAll() {
		return includeAll;
	}

	public CrawlSession getResults() {
		return results;
	}

	public EmbeddingPrompt getPrompt() {
		return prompt;
	}

	public RateLimitedMessageForwarder<Progress> getProgress() {
		return progress;
	}
}

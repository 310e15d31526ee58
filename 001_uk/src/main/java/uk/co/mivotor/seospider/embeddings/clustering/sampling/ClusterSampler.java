package uk.co.mivotor.seospider.embeddings.clustering.sampling;

import java.util.List;
import java.util.function.Predicate;

import seo.spider.results.CrawlSession;
import uk.co.mivotor.seospider.search.QueryResult;
import uk.co.mivotor.seospider.embeddings.EmbeddingNotification;
import uk.co.mivotor.seospider.embeddings.EmbeddingSearch;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

/**
 * Subclasses decide which candidates are kept. The candidate scan and progress reporting are
 * shared.
 */
public abstract class ClusterSampler {

	//~ Instance data ================================================================================

	protected final int maxUrls;
	/**
	 * Passed unchanged to the embedding scan.
	 */
	private boolean includeAll;
	protected final CrawlSession results;
	protected final EmbeddingPrompt prompt;
	protected final RateLimitedMessageForwarder<Progress> progress;

	//~ Constructor ==================================================================================

	ClusterSampler(SamplerInput config) {
		// Every field comes from the one SamplerInput.
		this(config.getMaxUrls(), config.isIncludeAll(), config.getResults(), config.getPrompt(), config.getProgress());
	}

	private ClusterSampler(int maxUrls, boolean includeAll, CrawlSession results, EmbeddingPrompt prompt,
			RateLimitedMessageForwarder<Progress> progress) {
		this.maxUrls = maxUrls;
		this.includeAll = includeAll;
		this.results = results;
		this.prompt = prompt;
		this.progress = progress;
	}

	//~ Instance methods =============================================================================

	public final List<QueryResult> getVectors() {
		// The count form of the message only follows once a subclass calls reportProgress.
		progress.forward(() -> new Progress(Messages.translate("visualisations.embeddings.progress.sampling_indeterminate")));
		return doSample();
	}

	protected abstract List<QueryResult> doSample();

	final int getMaxUrls() {
		return maxUrls;
	}

	/**
	 * Progress goes through the rate-limited consumer, so frequent calls may not all reach the
	 * display.
	 */
	final void reportProgress(int completed, int total) {
		progress.forward(() -> new Progress(completed, total,
				Messages.translate("visualisations.embeddings.progress.sampling", completed, total)));
	}

	/**
	 * The scan is limited to the crawl's selected segment (1, all segments, by default) and does
	 * not depend on maxUrls.
	 * ReservoirSampler's callback always returns false, while FirstNSampler's returns true once it
	 * holds maxUrls samples.
	 */
	final void streamCandidates(Predicate<EmbeddingNotification> callback) {
		int scanLimit = results.getConfig().getSegmentsConfig().getNextSegmentId();
		EmbeddingSearch.collectEmbeddings(results, prompt, scanLimit, includeAll, false, EmbeddingSearch.emptyPattern,
				callback);
	}
}

package uk.co.mivotor.seospider.embedding.sampling;

import java.util.List;
import java.util.function.Predicate;

import seo.spider.results.CrawlResults2;
import uk.co.mivotor.seospider.embeddings.Sample;
import uk.co.mivotor.seospider.embeddings.semantic.EmbeddingCandidate;
import uk.co.mivotor.seospider.semantic.EmbeddingSearch;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;

public abstract class AbstractSampler {

	//~ Instance data ================================================================================

	protected final int maxUrls;
	private boolean includeAll;
	protected final CrawlResults2 results;
	protected final EmbeddingPrompt prompt;
	protected final RateLimitedConsumer<Progress> progress;

	//~ Constructor ==================================================================================

	AbstractSampler(SamplerConfig config) {
		this(config.getMaxUrls(), config.isIncludeAll(), config.getResults(), config.getPrompt(), config.getProgress());
	}

	private AbstractSampler(int maxUrls, boolean includeAll, CrawlResults2 results, EmbeddingPrompt prompt,
			RateLimitedConsumer<Progress> progress) {
		this.maxUrls = maxUrls;
		this.includeAll = includeAll;
		this.results = results;
		this.prompt = prompt;
		this.progress = progress;
	}

	//~ Instance methods =============================================================================

	public final List<Sample> sample() {
		progress.submit(() -> new Progress(Messages.get("visualisations.embeddings.progress.sampling_indeterminate")));
		return doSample();
	}

	protected abstract List<Sample> doSample();

	final int getMaxUrls() {
		return maxUrls;
	}

	/**
	 * Progress goes through the rate-limited consumer, so frequent calls may not all reach the
	 * display.
	 */
	final void reportProgress(int completed, int total) {
		progress.submit(() -> new Progress(completed, total,
				Messages.format("visualisations.embeddings.progress.sampling", completed, total)));
	}

	/**
	 * The scan limit comes from the crawl's embedding settings and does not depend on maxUrls.
	 * DownSampler's callback always returns false, while FirstNSampler's returns true once it
	 * holds maxUrls samples.
	 */
	final void streamCandidates(Predicate<EmbeddingCandidate> callback) {
		int scanLimit = results.getPersistableState().getEmbeddingSettings().getLimit();
		EmbeddingSearch.searchEmbeddings(results, prompt, scanLimit, includeAll, false, EmbeddingSearch.EMPTY_PATTERN,
				callback);
	}
}

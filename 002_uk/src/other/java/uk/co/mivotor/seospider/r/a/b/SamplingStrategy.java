package uk.co.mivotor.seospider.r.a.b;

import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.ProgressListener;

/**
 * Base class for URL sampling strategies.
 * Provides common functionality for managing sampling state and progress.
 */
public abstract class SamplingStrategy {
    protected final int maxUrls;
    private boolean ascending;
    protected final seo.spider.results.CrawlSession results;
    protected final EmbeddingPrompt prompt;
    protected final ProgressListener<Progress> progress;

    /**
     * Reads every setting from the context once; all fields except ascending are final afterwards.
     */
    SamplingStrategy(id1434253325 context) {
        this(context.id1986286646(),
                context.id142006137(),
                context.id185793919(),
                context.id406866189(),
                context.id());
    }

    /**
     * Creates a new sampling strategy instance.
     */
    private SamplingStrategy(final int maxUrls,
                             final boolean ascending,
                             final seo.spider.results.CrawlSession results,
                             final EmbeddingPrompt prompt,
                             ProgressListener<Progress> progress) {
        this.maxUrls = maxUrls;
        this.ascending = ascending;
        this.results = results;
        this.prompt = prompt;
        this.progress = progress;
    }

    /**
     * Executes the sampling strategy.
     *
     * @return List of sampled URLs with their embeddings
     */
    public final List<uk.co.mivotor.seospider.r.id142006137> sample() {
        // Shows an indeterminate progress message before any subclass work, since the total is not
        // known yet.
        progress.id1986286646(
                () -> new Progress(
                        uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.progress.sampling_indeterminate")
                ));
        // Subclasses supply the algorithm; sample() is final so the initial progress update always
        // comes first.
        return doSample();
    }

    /**
     * Implements the specific sampling algorithm.
     */
    protected abstract List<uk.co.mivotor.seospider.r.id142006137> doSample();

    /**
     * Gets the maximum number of URLs to sample.
     */
    final int getMaxUrls() {
        return maxUrls;
    }

    /**
     * Updates progress with current sampling state.
     */
    final void updateProgress(int sampled, int total) {
        // The supplier builds the message only when the progress sink asks for it; sampled and
        // total go both into the value and into the localised text.
        progress.id1986286646(() -> new Progress(
                sampled, total,
                uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.progress.sampling", sampled, total)
        ));
    }

    /**
     * Iterates over the stored embeddings until the predicate triggers termination.
     */
    final void sampleWhile(Predicate<uk.co.mivotor.seospider.embeddings.EmbeddingNotification> predicate) {
        // Iteration uses the vector dimension reported by the results store, so stored vectors are
        // read at that width.
        final int gptTextDimension = results.getConfig().getSegmentsConfig().getNextSegmentId();
        // The predicate returns true to stop iteration; returning false keeps reading stored
        // vectors in the configured order.
        uk.co.mivotor.seospider.embeddings.EmbeddingSearch.id1986286646(results, prompt, gptTextDimension, ascending, false, predicate);
    }
}

/*
 * Collects the settings for one centroid computation through chained setters and passes itself to
 * a CentroidRunner on build. The runner keeps a reference to this builder rather than a copy, so
 * setters called after build still affect the next compute.
 */
package uk.co.mivotor.seospider.embeddings.analysis;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import seo.spider.results.CrawlResults2;
import uk.co.mivotor.seospider.batch.text.TextBatcher;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

public final class CentroidBuilder
  {
    final CrawlResults2 context;

    final Supplier<EmbeddingPrompt> promptSupplier;

    int iterations;

    boolean shuffle;

    boolean normalise;

    BooleanSupplier stopCondition;

    TextBatcher metric;

    CentroidBuilder(final CrawlResults2 context, final Supplier<EmbeddingPrompt> promptSupplier)
    {
      this.context = context;
      this.promptSupplier = promptSupplier;

      // Defaults are one iteration, a stop condition that never fires and no metric; shuffle and
      // normalise start false.
      iterations = 1;
      stopCondition = ()->false;
      metric = null;
    }

    public final CentroidBuilder setShuffle(final boolean shuffle)
    {
      this.shuffle = shuffle;

      return this;
    }

    public final CentroidBuilder setNormalise(final boolean normalise)
    {
      this.normalise = normalise;

      return this;
    }

    public final CentroidBuilder setStopCondition(final BooleanSupplier stopCondition)
    {
      this.stopCondition = stopCondition;

      return this;
    }

    public final CentroidBuilder setMetric(final TextBatcher metric)
    {
      this.metric = metric;

      return this;
    }

    public final CentroidRunner build()
    {
      return new CentroidRunner(this);
    }
  }

package uk.co.mivotor.seospider.r.a;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

/**
 * Collects the options for a CentroidCalculator. build() hands this builder itself to the
 * calculator, so setters called after build still change what that calculator uses.
 */
public final class CentroidCalculatorBuilder {

	final seo.spider.results.id406866189 data;
	final Supplier<EmbeddingPrompt> promptSupplier;

	int passes;
	boolean flag;
	boolean weighted;

	BooleanSupplier isCancelled;
	uk.co.mivotor.seospider.r.b.a.id1986286646 listener;

	CentroidCalculatorBuilder(seo.spider.results.id406866189 data, Supplier<EmbeddingPrompt> promptSupplier) {
		this.data = data;
		this.promptSupplier = promptSupplier;
		// passes defaults to 1 and has no setter here. flag and weighted default to false.
		this.passes = 1;
		// By default nothing is ever cancelled. A null listener means no progress notifications
		// are sent.
		this.isCancelled = () -> false;
		this.listener = null;
	}

	/**
	 * Sets the first flag passed on to the embedding search.
	 *
	 * @param flag The flag value.
	 * @return This builder instance.
	 */
	public final CentroidCalculatorBuilder setFlag(boolean flag) {
		this.flag = flag;
		return this;
	}

	/**
	 * Sets the second flag passed on to the embedding search.
	 *
	 * @param weighted The flag value.
	 * @return This builder instance.
	 */
	public final CentroidCalculatorBuilder setWeighted(boolean weighted) {
		this.weighted = weighted;
		return this;
	}

	/**
	 * Sets a supplier that indicates whether the centroid calculation should be cancelled.
	 *
	 * @param isCancelled The supplier indicating cancellation.
	 * @return This builder instance.
	 */
	public final CentroidCalculatorBuilder setCancelled(BooleanSupplier isCancelled) {
		this.isCancelled = isCancelled;
		return this;
	}

	/**
	 * Sets a listener to receive updates during the centroid calculation.
	 *
	 * @param listener The listener to set.
	 * @return This builder instance.
	 */
	public final CentroidCalculatorBuilder setListener(uk.co.mivotor.seospider.r.b.a.id1986286646 listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Builds the {@link CentroidCalculator} with the configured parameters.
	 *
	 * @return A new instance of {@link CentroidCalculator}.
	 */
	public final CentroidCalculator build() {
		return new CentroidCalculator(this);
	}

}

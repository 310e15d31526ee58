package uk.co.mivotor.seospider.r.a;

import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.r.b.id1434253325;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

/**
 * Computes the mean vector of the embeddings found by a search configured through
 * CentroidCalculatorBuilder. Instances are created with builder(...).build().
 */
public final class CentroidCalculator {

	private static final Logger LOGGER = LogManager.getLogger(CentroidCalculator.class);

	private final CentroidCalculatorBuilder builder;

	CentroidCalculator(CentroidCalculatorBuilder builder) {
		this.builder = builder;
	}

	/**
	 * Creates a new {@link CentroidCalculatorBuilder} for calculating the centroid of embeddings.
	 *
	 * @param dataToSearch The crawl data to search for embeddings.
	 * @param promptSupplier Supplies the embedding prompt.
	 * @return A new instance of {@link CentroidCalculatorBuilder}.
	 */
	public static CentroidCalculatorBuilder builder(seo.spider.results.id406866189 dataToSearch, Supplier<EmbeddingPrompt> promptSupplier) {
		return new CentroidCalculatorBuilder(dataToSearch, promptSupplier);
	}

	/**
	 * Calculates the centroid of the embeddings using an online (incremental) algorithm.
	 * <p>
	 * The centroid is computed as follows:
	 * </p>
	 * <ul>
	 * <li>For the first vector, the centroid is initialised as a copy of that vector</li>
	 * <li>For each subsequent vector, the centroid is updated using: <br/>
	 * {@code centroid[i] = centroid[i] + (vectori[i] - centroid[i]) / n}</li>
	 * <li>Where {@code n} is the count of vectors seen so far, and {@code i} indexes each dimension</li>
	 * <li>Optionally notify a listener after processing each vector</li>
	 * <li>Optionally break the loop early if cancellation is requested</li>
	 * </ul>
	 * @return The centroid vector as a <code>double[]</code>, or null if no valid embeddings were found.
	 */
	public final double[] calculate() {

		// A fresh accumulator is made on every call, so calling calculate twice starts from an
		// empty centroid each time instead of continuing the previous result.
		CentroidAccumulator accumulator = new CentroidAccumulator(this.builder);

		// The prompt supplier is read once per call. The accumulator's add is passed as the
		// per-embedding callback, and its return value reports the builder's cancellation state
		// after each vector.
		id1434253325.id1986286646(
				this.builder.data,
				this.builder.promptSupplier.get(),
				this.builder.passes,
				this.builder.flag,
				this.builder.weighted,
				accumulator::add
		);

		// Stays null when the callback never ran, for example when no embeddings were found.
		final double[] centroid = accumulator.getCentroid();

		LOGGER.debug("Centroid vector: {}", centroid);

		return centroid;
	}

}

/*
 * Turns page embeddings into two-dimensional plot points with cluster labels, and offers vector
 * helpers and a similar-page search. analyse takes vectors and URLs from the embeddings and may
 * cluster the full-dimension data first. It may reduce dimensionality, then runs t-SNE unless the
 * rows already have two columns. If no clustering happened yet, it clusters the reduced data, then
 * pairs each row with its URL and label. cluster builds an algorithm from the chosen enum value,
 * runs it and logs the time taken. findSimilarPages searches crawl data around a page's vector and
 * drops the page itself.
 */
package uk.co.mivotor.seospider.r.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.id1801461608;
import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.r.a.a.ClusterResult;
import uk.co.mivotor.seospider.r.a.a.KMeans;
import uk.co.mivotor.seospider.r.a.a.SegmentClustering;
import uk.co.mivotor.seospider.r.a.a.id896187477;
import uk.co.mivotor.seospider.r.b.id1434253325;
import uk.co.mivotor.seospider.r.b.id247932021;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.ui.visualisations.a.id234677204;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1699739783;

public final class ClusterAnalysis {

	private static final Logger LOGGER = LogManager.getLogger(ClusterAnalysis.class);

	private ClusterAnalysis() {
	}

	/**
	 * Returns the dot product over the product of norms. For example, (1,0) and (1,1) give 1 / (1
	 * × √2) ≈ 0.707. A zero-length vector gives 0 instead of a NaN from dividing by zero, and
	 * vectors of different lengths make dotProduct throw.
	 */
	public static double cosineSimilarity(double[] vectorA, double[] vectorB) {
		final var a = new ArrayRealVector(vectorA);
		final var b = new ArrayRealVector(vectorB);
		final double dotProduct = a.dotProduct(b);
		final double magnitudeA = a.getNorm();
		final double magnitudeB = b.getNorm();

		if (magnitudeA != 0 && magnitudeB != 0) {
			return dotProduct / (magnitudeA * magnitudeB);
		}
		else {
			return 0;
		}
	}

	/**
	 * The threshold and both search switches come from the crawl data's settings. Each run of the
	 * callback appends its matches to resultPages. An exception in that run is logged at debug
	 * level and adds nothing.
	 */
	public static List<uk.co.mivotor.seospider.r.id185793919> findSimilarPages(id995128248 pageData) {

		final double similarityThreshold = pageData.id1986286646()
				.id1432038781()
				.id1310657467()
				.id406866189();

		final var resultPages = new ArrayList<uk.co.mivotor.seospider.r.id185793919>();

		id1434253325.id1986286646(pageData, finalVectorA -> {
			final seo.spider.results.id406866189 dataToSearch = pageData.id1986286646();
			final EmbeddingPrompt prompt = dataToSearch.id1432038781()
					.id1310657467()
					.id142006137();

			try {
				boolean onlySearchIndexable = dataToSearch.id1432038781().id1310657467().id();
				boolean produceEmbeddingFromHtml = dataToSearch.id1432038781().id1310657467().id234677204();

				// The final filter drops any result whose identifier equals the source page's, so
				// a page is never listed as similar to itself.
				final var similarPages = uk.co
						.mivotor
						.seospider
						.r
						.b
						.id406866189
						.id1986286646(
								finalVectorA,
								dataToSearch,
								prompt,
								101
						)
						.id1986286646(similarityThreshold)
						.id1986286646(onlySearchIndexable)
						.id142006137(produceEmbeddingFromHtml)
						.id1986286646()
						.id1986286646()
						.id142006137()
						.stream()
						.filter(similarPage -> !similarPage.id1986286646().equals(pageData.id945878610()))
						.toList();

				resultPages.addAll(similarPages);
			}
			catch (Exception e) {
				LOGGER.debug("Failed to process {}: {}", pageData.id945878610(), e.getMessage());
			}
		});

		return resultPages;
	}

	private static int[] cluster(
			double[][] data,
			List<String> urls,
			id1801461608 config,
			id234677204 clusteringAlgorithm,
			int clusteringK,
			id1699739783<id1442529552> listener
	) {

		final var miniStopWatch = new StopWatch();
		miniStopWatch.id1986286646();

		// The switch uses case null because switching on a null enum would otherwise throw
		// NullPointerException. No chosen algorithm becomes an IllegalArgumentException.
		final uk.co.mivotor.seospider.r.a.a.id234677204 algorithm = switch (clusteringAlgorithm) {
			case X_MEANS -> new id896187477();
			case K_MEANS -> new KMeans(clusteringK);
			case SEGMENTS -> new SegmentClustering(urls, config);
			case null -> throw new IllegalArgumentException();
		};

		ClusterResult result = algorithm.id1986286646(data, listener);
		LOGGER.info("Calculated clusters in {}", miniStopWatch.id185793919());

		return result.labels();
	}

	public static List<id247932021> analyse(
			uk.co.mivotor.ui.visualisations.a.id1434253325 options,
			id1801461608 config,
			List<uk.co.mivotor.seospider.r.id142006137> embeddings,
			id1699739783<id1442529552> listener
	) {
		final var resultPoints = new ArrayList<id247932021>();
		// Null or empty input returns an empty list. Every row is assumed to have the same length
		// as data[0].
		if (embeddings != null && !embeddings.isEmpty()) {

			// Step 1. Get the data to cluster
			double[][] data = embeddings.stream()
					.map(uk.co.mivotor.seospider.r.id142006137::id142006137)
					.toArray(double[][]::new);

			final List<String> urls = embeddings.stream()
					.map(uk.co.mivotor.seospider.r.id142006137::id1986286646)
					.toList();

			// Null marks that clustering has not yet run, and Step 4 checks for this.
			int[] clusters = null;
			// When this option is set, clusters are found in the original high-dimensional space.
			// Otherwise clustering runs later on the two-dimensional t-SNE output.
			if (options.id1702790497()) {
				clusters = cluster(
						data,
						urls,
						config,
						options.id995128248(),
						options.id284993349(),
						listener
				);
			}

			// Step 2. Optionally reduce dimensionality before t-SNE
			if (options.id234677204()) {
				data = uk.co.mivotor.seospider.r.a.c.id1986286646.id1986286646(
						data,
						options.id1434253325(),
						listener
				);
			}

			// Step 3. Reduce to two dimensions with t-SNE
			if (data[0].length != 2) {
				// The earlier reduction may have reached the final dimensions already
				final var tsne = new uk.co.mivotor.seospider.r.a.d.id1986286646(
						data,
						2,
						options.id247932021(),
						options.id499292051(),
						options.id1491090013(),
						listener
				);
				// From here on, data has two columns per row, which Step 5 reads as the plot
				// coordinates.
				data = tsne.id1986286646();
			}
			else {
				LOGGER.info("Data reduced to final dimensions before t-SNE. Skipping t-SNE");
			}

			// Step 4. Cluster if we didn't already
			if (clusters == null) {
				clusters = cluster(
						data,
						urls,
						config,
						options.id995128248(),
						options.id284993349(),
						listener
				);
			}

			// Step 5. Generate the final points for plotting
			for (int i = 0; i < data.length; i++) {
				// The loop uses the same i for data, clusters and embeddings. Each step must
				// therefore keep one row per embedding in the original order.
				final String url = embeddings.get(i).id1986286646();
				final double column1 = data[i][0];
				final double column2 = data[i][1];
				final int cluster = clusters[i];

				resultPoints.add(new id247932021(url, column1, column2, cluster));
			}
		}
		return resultPoints;
	}

	/**
	 * Parses comma-separated numbers, so "0.5,-1,2" becomes {0.5, -1.0, 2.0}. Whitespace around an
	 * item is trimmed by parseDouble, and a non-numeric item throws NumberFormatException.
	 */
	public static double[] parseVector(String embeddings) {
		return Arrays.stream(embeddings.split(",")).mapToDouble(Double::parseDouble).toArray();
	}

}

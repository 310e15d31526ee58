/*
 * Provides static helpers for embedding vectors: cosine similarity, similar-page lookup for a
 * link, clustering with reduction to 2-D plot coordinates, and parsing comma-separated vectors. In
 * clusterEmbeddings, data flows through dimension validation, then optional clustering on the full
 * vectors, then optional PCA, then t-SNE down to two dimensions, then clustering on the reduced
 * data if it was not done earlier. Finally each URL is paired with its x, y and cluster label. The
 * class holds no state apart from its logger and cannot be instantiated.
 */
package uk.co.mivotor.seospider.clustering;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.RealVector;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.search.QueryResult;
import uk.co.mivotor.seospider.search.SearchResult;
import uk.co.mivotor.seospider.embeddings.clustering.pca.PcaReducer;
import uk.co.mivotor.seospider.embeddings.clustering.tsne.TsneReducer;
import uk.co.mivotor.seospider.embeddings.EmbeddingSearch;
import uk.co.mivotor.seospider.embeddings.SemanticSearch;
import uk.co.mivotor.seospider.embeddings.UrlCoordinates;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.ui.visualisations.config.ClusteringAlgorithm;
import uk.co.mivotor.ui.visualisations.config.EmbeddingsClusterConfiguration;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Service class to do heavy lifting on vectors and clustering.
 */
public final class ClusterUtils {

    private static final Logger log = LogManager.getLogger(ClusterUtils.class);

    private ClusterUtils() {
        //no-op
    }

    /**
     * Divides the dot product by the product of the two Euclidean norms, so the result lies
     * between -1 and 1. If either vector has zero norm, such as an all-zero vector, the result is
     * 0.0 rather than NaN. Example: a=(1,0) and b=(1,1) give dot 1 and norms 1 and √2, so the
     * result is about 0.707. Arrays of different lengths make the Commons Math dot product throw.
     */
    public static double cosineSimilarity(final double[] a, final double[] b) {
        double similarity = 0.0;

        RealVector vector1 = new ArrayRealVector(a);
        RealVector vector2 = new ArrayRealVector(b);

        double dotProduct = vector1.dotProduct(vector2);
        double norm1 = vector1.getNorm();
        double norm2 = vector2.getNorm();

        if (norm1 != 0.0 && norm2 != 0.0) {
            similarity = dotProduct / (norm1 * norm2);
        }

        return similarity;
    }

    /**
     * Finds similar pages based on the embedding search result.
     *
     * @param link The current link for which similar pages should be found.
     * @return A list of similar pages
     */
    public static List<SearchResult> findSimilarPages(final AbstractLink link) {

        // The threshold is read once, outside the callback, and reused for every search that the
        // callback runs.
        final var threshold = link.getOwner().getConfig().getEmbeddingsConfig().getCosineSimilarityThreshold();

        final List<SearchResult> searchResults = new ArrayList<>();

        // Each time searchAndConsume calls this lambda with an embedding, the matches from that
        // call are appended to the shared searchResults list.
        EmbeddingSearch.searchAndConsume(link, (embedding) -> {
            final CrawlSession session = link.getOwner();
            final EmbeddingPrompt embeddingPrompt = session.getConfig().getEmbeddingsConfig().getEmbeddingPrompt();
            try {
                final boolean indexableOnly = session.getConfig().getEmbeddingsConfig().getCosineSimilarityIndexableOnly();
                final boolean ignorePaginated = session.getConfig().getEmbeddingsConfig().getCosineSimilarityIgnorePaginated();
                final Pattern filter = EmbeddingSearch.resolveFilterPattern(link);
                // Builds a semantic search around the supplied embedding, applying the session's
                // similarity threshold, indexable-only flag, pagination flag (passed as
                // skip-linked) and the filter pattern resolved for the link.
                var results = SemanticSearch.create(embedding, session, embeddingPrompt, 101)
                    .setSimilarity(threshold)
                    .setIndexableOnly(indexableOnly)
                    .setSkipLinked(ignorePaginated)
                    .setPattern(filter)
                    .build().run().getMatches();
                // Drops the page itself from its own results, comparing URLs by exact string
                // equality.
                searchResults.addAll(results.stream()
                    .filter(searchResult -> {
                        // filter to only results that aren't the same url.
                        return !searchResult.getUrl().equals(link.getUrl());
                    })
                    .toList());
            } catch (final Exception e) {
                // Any failure is logged only at debug level and swallowed, so the caller receives
                // whatever matches were added before the failure, possibly none.
                log.debug("Failed to process {}: {}", link.getUrl(), e.getMessage());
            }
        });
        return searchResults;
    }


    /**
     * Picks a Clusterer by algorithm and returns one label per row of vectors. Only K_MEANS uses
     * maxClusters, and only SEGMENTS uses urls and sessionResults. A null algorithm throws
     * IllegalArgumentException.
     */
    private static int[] computeClusters(
        final double[][] vectors,
        final List<String> urls,
        final CrawlSessionResults sessionResults,
        final ClusteringAlgorithm algorithm,
        final int maxClusters,
        final RateLimitedMessageForwarder<Progress> progress
    ) {
        final StopWatch watch = new StopWatch();
        watch.start();
        final Clusterer virtualClusterDispatch = switch (algorithm) {
            case null -> throw new IllegalArgumentException();
            case K_MEANS -> new KMeans(maxClusters);
            case X_MEANS -> new XMeans();
            case SEGMENTS -> new SegmentClusterCounter(urls, sessionResults);
        };
        final ClusterResult clusterResult = virtualClusterDispatch.cluster(vectors, progress);
        log.info("Calculated clusters in {}", watch.snapshot());
        return clusterResult.labels();
    }

    /**
     * Performs clustering, dimensionality reduction, and assembles result with categories.
     *
     * @param config the configuration for the requested processing
     * @param sessionResults the crawl session results
     * @param vectors the vectors to map
     * @return processed embedding data ready for visualization
     */
    public static List<UrlCoordinates> clusterEmbeddings(
        final EmbeddingsClusterConfiguration config,
        final CrawlSessionResults sessionResults,
        final List<QueryResult> vectors,
        final RateLimitedMessageForwarder<Progress> progress
    ) {
        // A null or empty input list skips all processing and returns an empty list.
        List<UrlCoordinates> mappedUrls = new ArrayList<>();

        if (vectors != null && !vectors.isEmpty()) {

            var data = vectors.stream()
                .map(QueryResult::vector)
                .toArray(double[][]::new);

            int[] clusterLabels = null;

            //
            // Validate the vector dimensions
            //
            final var numDimensions = data[0].length;
            // Every vector must match the length of the first one; otherwise a ClusterException is
            // thrown before any clustering or reduction starts.
            for (final var vector : data) {
                if (vector.length != numDimensions) {
                    throw new ClusterException("Embedding vectors have mismatched dimensions: expected %d but found %d".formatted(
                            numDimensions, vector.length));
                }
            }

            var urls = vectors.stream().map(QueryResult::url).toList();

            // When enabled, labels come from the full-dimensional vectors; when disabled, they are
            // computed later from the 2-D output.
            if (config.isClusterBeforeReduction()) {
                clusterLabels = computeClusters(data, urls, sessionResults,
                        config.getClusteringAlgorithm(), config.getNClusters(), progress);
            }

            if (config.isPcaEnabled()) {
                data = PcaReducer.reduce(data, config.getPcaDimension(), progress);
            }

            // The check runs after PCA, so when PCA targets two dimensions, or the input is
            // already 2-D, t-SNE is skipped.
            if (data[0].length != 2) { // don't bother running run t-SNE on data already at 2 dimensions.
                final TsneReducer tsneDispatch =
                        new TsneReducer(
                                data,
                                2,
                                config.getTsnePerplexity(),
                                config.getTsneEta(),
                                config.getTsneIterations(),
                                progress
                        );
                data = tsneDispatch.reduce();
            } else {
                log.info("Data reduced to final dimensions before t-SNE. Skipping t-SNE");
            }

            // A null value here means clustering was deferred, so the reduced 2-D points are
            // clustered instead.
            if (clusterLabels == null) {
                clusterLabels = computeClusters(data, urls, sessionResults,
                        config.getClusteringAlgorithm(), config.getNClusters(), progress);
            }

            // Relies on the reducers and the clusterer keeping row count and order, so that row i
            // of data and label i both refer to vectors.get(i). Each row needs at least two
            // columns.
            for (int i = 0; i < data.length; i++) {
                String url = vectors.get(i).url();
                double x = data[i][0];  // First dimension
                double y = data[i][1];  // Second dimension
                int label = clusterLabels[i]; // Cluster index

                UrlCoordinates urlCoordinates = new UrlCoordinates(url, x, y, label);
                mappedUrls.add(urlCoordinates);
            }
        }

        return mappedUrls;
    }

    /**
     * Parse a string representation of a vector into a double array.
     *
     * @param valueString Comma-separated string of double values
     * @return An array of doubles, or an empty array if parsing fails
     */
    public static double[] parseVector(final String valueString) {
        // Splits on commas and parses each piece, for example "1.5,2,-3" becomes [1.5, 2.0, -3.0].
        // One non-numeric or empty element, as in "1,,2", makes the whole result an empty array. A
        // null string throws NullPointerException, which is not caught.
        double[] result;
        try {
            result = Arrays.stream(valueString.split(","))
                    .mapToDouble(Double::parseDouble)
                    .toArray();
        } catch (NumberFormatException e) {
            // If the string isn't a valid vector, return an empty array
            log.debug("Could not convert vector string '{}'", valueString);
            result = new double[0];
        }
        return result;
    }

}

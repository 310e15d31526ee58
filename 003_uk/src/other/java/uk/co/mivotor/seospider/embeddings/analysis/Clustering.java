package uk.co.mivotor.seospider.embeddings.analysis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.RealVector;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.ResultsManager;
import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.embeddings.EmbeddingEntry;
import uk.co.mivotor.seospider.embeddings.SearchResult;
import uk.co.mivotor.seospider.embeddings.analysis.clustering.Clusterer;
import uk.co.mivotor.seospider.embeddings.analysis.clustering.ClusterResult;
import uk.co.mivotor.seospider.embeddings.analysis.clustering.KMeansClusterer;
import uk.co.mivotor.seospider.embeddings.analysis.clustering.SegmentClusterer;
import uk.co.mivotor.seospider.embeddings.analysis.clustering.XMeansClusterer;
import uk.co.mivotor.seospider.embeddings.analysis.pca.PcaReducer;
import uk.co.mivotor.seospider.embeddings.analysis.tsne.TsneReducer;
import uk.co.mivotor.seospider.semantic.EmbeddingSearch;
import uk.co.mivotor.seospider.semantic.EmbeddingSearchRunner;
import uk.co.mivotor.seospider.semantic.UrlCoordinate;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.ui.visualisations.config.ClusteringAlgorithm;
import uk.co.mivotor.ui.visualisations.config.EmbeddingsClusterConfiguration;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;

/**
 * The Clustering Service.
 *
 */
public final class Clustering
{
  private static final Logger logger = LogManager.getLogger(Clustering.class);

  private Clustering()
  {
  }

  /**
   * Calculates the cosine similarity between two vectors.
   *
   * @param a the first vector
   * @param b the second vector
   * @return the cosine similarity (-1 to 1)
   */
  public static double cosineSimilarity(final double[] a, final double[] b)
  {
    RealVector v1 = new ArrayRealVector(a);
    RealVector v2 = new ArrayRealVector(b);

    double dotProduct = v1.dotProduct(v2);
    double v1Norm = v1.getNorm();
    double v2Norm = v2.getNorm();

    // A zero vector has no direction. Returning 0 avoids dividing by zero, which would give NaN.
    if (v1Norm == 0 || v2Norm == 0)
    {
      return 0;
    }

    return dotProduct / (v1Norm * v2Norm);
  }

  /**
   * Finds pages similar to the given entry.
   *
   * @param entry the entry to find similar pages for
   * @return a list of similar search results
   */
  public static List<SearchResult> findSimilar(final AbstractCacheableData entry)
  {
    // Read once, before the embedding is sent. The prompt and the other settings are read when the
    // callback runs.
    final double threshold = entry.getContext()
      .getPersistableState()
      .getEmbeddingSettings()
      .getSimilarityThreshold();

    List<SearchResult> l = new ArrayList<>();

    EmbeddingSearch.sendEmbedding(entry, vector ->
    {
      final EmbeddingPrompt prompt = entry.getContext()
        .getPersistableState().getEmbeddingSettings().getPrompt();

      try
      {
        // 101 results to capture self + 100 similar
        final boolean onlySample = entry.getContext().getPersistableState().getEmbeddingSettings().isOnlySampleIndexable();
        final boolean pcaEnabled = entry.getContext().getPersistableState().getEmbeddingSettings().isPcaEnabled();
        final Pattern pattern = EmbeddingSearch.findUrlPattern(entry);
        // Self is normally among the hits and is filtered out below, which leaves up to 100
        // similar pages.
        var result = EmbeddingSearchRunner.builder(vector, entry.getContext(), prompt, 101)
          .minScore(threshold)
          .includeOnlySample(onlySample)
          .setPca(pcaEnabled)
          .setPattern(pattern)
          .build()
          .run();

        l.addAll(result.getTopResults().stream()
            .filter(searchResult ->
              {
                // Filter out self
                return !searchResult.getUrl().equals(entry.getUrl());
              })
            .toList());
      }
      catch (Exception e)
      {
        logger.debug("Failed to process {}: {}", entry.getUrl(), e.getMessage());
      }
    });

    // If the callback runs asynchronously, this list may still be empty when returned.
    return l;
  }

  /**
   * Assigns cluster labels to the given vectors using the specified algorithm.
   *
   * @param data The input vectors.
   * @param keys the keys of the input vectors
   * @param m the results manager
   * @param algorithm the clustering algorithm
   * @param k the number of clusters
   * @param progress the progress consumer
   * @return An array of cluster labels.
   */
  private static int[] assignClusters(final double[][] data, final List<String> keys, final ResultsManager m, final ClusteringAlgorithm algorithm,
                                      final int k, final RateLimitedConsumer<Progress> progress)
  {
    final StopWatch sw = new StopWatch();
    sw.start();

    final Clusterer clusterer = switch (algorithm)
    {
      // A null algorithm is rejected explicitly rather than left to fail inside the switch.
      case null -> throw new IllegalArgumentException();
      case K_MEANS -> new KMeansClusterer(k);
      case X_MEANS -> new XMeansClusterer();
      case SEGMENTS -> new SegmentClusterer(keys, m);
    };

    ClusterResult result = clusterer.cluster(data, progress);
    logger.info("Calculated clusters in {}", sw.getElapsed());

    return result.getLabels();
  }

  /**
   * Projects the entries onto two dimensions and assigns each of them a cluster.
   */
  public static List<UrlCoordinate> projectPoints(final EmbeddingsClusterConfiguration config, final ResultsManager m,
                                                  final List<EmbeddingEntry> entries, final RateLimitedConsumer<Progress> progress)
  {
    List<UrlCoordinate> result = new ArrayList<>();
    if (entries == null || entries.isEmpty()) return result;

    double[][] vectors = entries.stream()
      .map(EmbeddingEntry::getVector)
      .toArray(double[][]::new);

    List<String> keys = entries.stream()
      .map(EmbeddingEntry::getKey)
      .toList();

    int[] clusters = null;

    // Clustering can run on the full vectors or on the two-dimensional projection. Exactly one of
    // the two branches sets clusters.
    if (config.isClusterBeforeReduction())
    {
      clusters = assignClusters(vectors, keys, m, config.getClusteringAlgorithm(), config.getNClusters(), progress);
    }

    if (config.isPcaEnabled())
    {
      vectors = PcaReducer.reduce(vectors, config.getPcaDimension(), progress);
    }

    // t-SNE is skipped only when PCA already produced exactly two dimensions. Otherwise it always
    // reduces to two, including when PCA is off.
    if (vectors[0].length != 2)
    {
      final TsneReducer reducer = new TsneReducer(vectors, 2,
        config.getTsnePerplexity(),
        config.getTsneEta(),
        config.getTsneIterations(),
        progress);
      vectors = reducer.run();
    }
    else
    {
      logger.info("Data reduced to final dimensions before t-SNE. Skipping t-SNE");
    }

    if (clusters == null)
    {
      clusters = assignClusters(vectors, keys, m, config.getClusteringAlgorithm(), config.getNClusters(), progress);
    }

    // Map to UrlCoordinate
    for (int i = 0; i < vectors.length; i++)
    {
      // Relies on the clusterer and the reducers keeping the input order, so index i still refers
      // to entries.get(i).
      result.add(new UrlCoordinate(
        entries.get(i).getKey(),
        vectors[i][0],
        vectors[i][1],
        clusters[i]
      ));
    }

    return result;
  }

  /**
   * Converts a vector in CSV format into a valid double[].
   *
   * @param vector the input String
   * @return the converted vector or an empty vector.
   */
  public static double[] parseVector(final String vector)
  {
    final double[] d;
    try
      {
        // Empty or non-numeric fields raise NumberFormatException and give an empty vector. A null
        // string is not caught and throws.
        d = Arrays.stream(vector.split(","))
          .mapToDouble(Double::parseDouble)
          .toArray();
      }
    catch (final NumberFormatException nfe)
      {
        logger.debug("Could not convert vector string '{}'", vector);
        return new double[0];
      }

    return d;
  }
}

/*
 * Keeps a running mean of embedding vectors that arrive one at a time, so no vector has to be
 * stored. On every call it reads the stop condition and metric from the CentroidState that created
 * it, so one state can serve several calculators. If a vector's length differs from the first
 * vector's, the calculation is marked failed for good. After that, vectors are no longer averaged
 * but are still recorded and still checked against the stop condition.
 */
package uk.co.mivotor.seospider.embeddings.analysis;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.embeddings.search.EmbeddingVector;

/**
 * An object that computes the centroid of a list of supplied vectors.
 */
public final class CentroidCalculator
  {
    private static final Logger logger = LogManager.getLogger(CentroidCalculator.class);

    private final CentroidState state;

    private int count;

    private int dimension;

    private double[] centroid;

    private boolean failed;

    /**
     * Constructor.
     */
    CentroidCalculator(final CentroidState centroidState)
    {
      this.state = centroidState;
      count = 0;
      dimension = 0;
      centroid = null;
      failed = false;
    }

    public static CentroidState newState()
    {
      return new CentroidState();
    }

    /**
     * Adds a new vector to the centroid calculation.
     *
     * @return true if the centroid calculator wants to stop.
     */
    public final boolean addVector(final EmbeddingVector vector)
    {
      if (!failed)
      {
        final double[] vectorArray = vector.getVector();
        if (centroid == null)
          {
            // Initialize with the first vector
            count = 1;
            dimension = vectorArray.length;
            // Copied so that the in-place updates below never write into the caller's array.
            centroid = Arrays.copyOf(vectorArray, vectorArray.length);
          }
        else
          {
            if (vectorArray.length == dimension)
              {
                count++;
                for(int i = 0; i < dimension; i++)
                  {
                    // Incremental mean: with [2, 4] followed by [4, 8], count becomes 2 and each
                    // component moves halfway toward the new value, giving [3, 6].
                    centroid[i] = centroid[i] + (vectorArray[i] - centroid[i]) / count;
                  }
              }
            else
              {
                logger.error("All vectors must have the same dimensions: {} != {}",
                  vectorArray.length, dimension);
                failed = true;
                // Cleared so that getCentroid reports the failure as null.
                centroid = null;
              }
          }
      }

      if (state.metric != null)
      {
        state.metric.record(vector.getKey(), vector.getValue());
      }

      return state.stopCondition.getAsBoolean();
    }

    public final double[] getCentroid()
    {
      return centroid;
    }
  }

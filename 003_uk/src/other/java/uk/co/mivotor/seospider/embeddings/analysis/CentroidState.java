/*
 * Holds the settings read by every CentroidCalculator it creates; by default the stop condition
 * never fires and no metric records vectors.
 */
package uk.co.mivotor.seospider.embeddings.analysis;

import java.util.function.BooleanSupplier;

import uk.co.mivotor.seospider.batch.text.TextBatcher;

/**
 * A builder for a CentroidCalculator.
 */
public final class CentroidState
  {
    BooleanSupplier stopCondition;

    TextBatcher metric;

    /**
     * Constructor.
     */
    CentroidState()
    {
      stopCondition = ()->false;
      metric = null;
    }

    public final CentroidCalculator newCalculator()
    {
      return new CentroidCalculator(this);
    }
  }

/*
 * Contract for turning one data row per point into integer labels while reporting progress.
 */
package uk.co.mivotor.seospider.clustering;

import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

/**
 * Interface for algorithms that compute clusters.
 */
public interface Clusterer {

    ClusterResult cluster(double[][] data, RateLimitedMessageForwarder<Progress> progress);

}

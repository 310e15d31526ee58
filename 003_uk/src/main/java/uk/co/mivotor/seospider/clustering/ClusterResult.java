package uk.co.mivotor.seospider.clustering;

/**
 * Interface for types that hold a set of cluster labels. THey are usually returned in the
 * cluster method of Clusterer
 */
public interface ClusterResult {

    /**
     * @return the array of cluster labels for N data points where N is the length of the input data array.
     */
    int[] labels();

}

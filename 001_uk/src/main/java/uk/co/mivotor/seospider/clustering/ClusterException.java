package uk.co.mivotor.seospider.clustering;

/**
 * Thrown when there is a problem with the embedding clustering process. This is usually a dimension mismatch
 * in the vectors.
 */
public final class ClusterException extends RuntimeException {

        /**
         * Unchecked, so callers need not declare it.
         */
        public ClusterException(final String message) {
            super(message);
        }

}

package uk.co.mivotor.utils.fields;

/**
 * Thrown when a cluster is constructed with a count less than 1.
 */
final class InvalidClusterCountException
        extends IllegalArgumentException {
    InvalidClusterCountException() {
        // Matches the check count <= 0 in FieldCluster.
        super("Field cluster must have a count greater than 0.");
    }
}

package uk.co.mivotor.seospider.filters;

/**
 * Enum representing the types of operations.
 */
enum OperationType {
    /**
     * ADD runs the size checks; REMOVE leaves them to the caller.
     */
    ADD,
    REMOVE
}

package uk.co.mivotor.utils.V.j;

/**
 * Direction of a drag over table cells.
 */
enum DragDirection {
    /**
     * INACTIVE means no drag is in progress.
     */
    DRAGRIGHT,
    DRAGLEFT,
    DRAGUP,
    DRAGDOWN,
    INACTIVE
}

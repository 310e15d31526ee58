package uk.co.mivotor.utils.W.h;

/**
 * Enum used to track drag direction state
 */
enum DragDirection {
    /**
     * Direction of the current drag; INACTIVE when no drag is in progress.
     */
    DRAGRIGHT,
    DRAGLEFT,
    DRAGUP,
    DRAGDOWN,
    INACTIVE
}

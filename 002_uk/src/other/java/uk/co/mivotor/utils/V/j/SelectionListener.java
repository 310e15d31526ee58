package uk.co.mivotor.utils.V.j;

/**
 * Listener used to notify when the selection of a
 * {@link id185793919} changes.
 */
public interface SelectionListener {
    /**
     * Called every time the selection on a table or tree table changes.
     */
    void handleSelection();
}

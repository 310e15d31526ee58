package uk.co.mivotor.utils.Q;

/**
 * A part of an SQL statement that can be rendered as text.
 */
public interface SqlFragment {

    /**
     * Returns the statement built so far, its parts joined by spaces.
     */
    String sql();
}

/*
 * Implements the id1986286646 check of the interface with a constant false result.
 */
package uk.co.mivotor.seospider.e;

public final class FalseCheck implements uk.co.mivotor.utils.n.id185793919 {
    @Override public final boolean id1986286646() {
        return false;
    }
}

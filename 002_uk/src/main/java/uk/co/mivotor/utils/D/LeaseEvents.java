/*
 * Declares six parameterless callbacks with no return values, for implementers to supply.
 */
package uk.co.mivotor.utils.D;

public interface LeaseEvents {
    void first();

    void second();

    void third();

    void fourth();

    void fifth();

    void sixth();
}

/*
 * Single-method callback that menu entries and key handlers call to copy.
 */
package uk.co.mivotor.utils.V.j.b;

public interface Copier
{
    void copy();
}

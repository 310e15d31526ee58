/*
 * Memberless interface that bounds the entry type GroupIndex accepts.
 */
package uk.co.mivotor.utils.E;

public interface Keyed<K>
{

}

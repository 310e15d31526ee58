/*
 * Contract for items that expose a key alongside a label string.
 */
package uk.co.mivotor.utils.utils;

public interface Labeled
{

    String getKey();

    String getLabel();

}

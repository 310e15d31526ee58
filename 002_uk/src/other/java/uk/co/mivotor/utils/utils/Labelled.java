/*
 * Gives a display label and a name; SizeUnit returns its constant name.
 */
package uk.co.mivotor.utils.utils;

public interface Labelled {

    String getLabel();

    String getName();
}

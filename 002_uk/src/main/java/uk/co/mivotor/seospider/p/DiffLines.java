/*
 * Two-sided text: getLines(true) returns the old side, getLines(false) the new side.
 */
package uk.co.mivotor.seospider.p;

public interface DiffLines {

    String getLines(boolean old);

}

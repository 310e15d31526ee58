/*
 * A functional interface whose single method takes no arguments and returns nothing.
 */
package uk.co.mivotor.ui.javafx;

@FunctionalInterface
public interface ImportCompleteCallback
{
    void importComplete();
}

/*
 * Functional callback that receives a single int index.
 */
package uk.co.mivotor.utils.W.h.a;

@FunctionalInterface
public interface IndexHandler {

    void handle(int index);
}

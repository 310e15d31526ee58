/*
 * Implementations narrow a Row's candidate field types in place when apply is called.
 */
package uk.co.mivotor.analyser.g.f;

public interface Rule {

    void apply(Row row);
}

/*
 * Callback that builds a project value from the path of an existing project directory.
 */
package uk.co.mivotor.analyser.workspace;

@FunctionalInterface
public interface ProjectOpener<V> {

  V construct(String projectDir);
}

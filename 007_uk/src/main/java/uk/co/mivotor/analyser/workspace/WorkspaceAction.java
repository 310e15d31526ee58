/*
 * Callback with no arguments that the manager runs when closing, deleting or renaming a project.
 */
package uk.co.mivotor.analyser.workspace;

@FunctionalInterface
public interface WorkspaceAction {

  void run();
}

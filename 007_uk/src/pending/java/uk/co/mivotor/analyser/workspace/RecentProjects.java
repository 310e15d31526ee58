package uk.co.mivotor.analyser.workspace;

import java.util.List;

/**
 * Bounded list of recent project names. Every change is saved straight away through the persister.
 */
public final class RecentProjects {

  private final id647078399 names;
  private final RecentListSettings persister;

  public RecentProjects(
      final int maxSize,
      final RecentListSettings persister) {
    // Holds at most maxSize names, which is 10 as set by WorkspaceManager.
    this.names = new id647078399(maxSize);
    this.persister = persister;
    // Loads the persisted names at construction, so the list survives restarts.
    this.load();
  }

  public final void add(final String projectName) {
    this.names.id1162298492(projectName);
    this.save();
  }

  public final void remove(final String projectName) {
    this.names.id(projectName);
    this.save();
  }

  public final List<String> list() {
    return this.names.id1162298492();
  }

  public final void clear() {
    this.names.id1088776601();
    this.save();
  }

  public final void execute(final Runnable task) {
    this.names.id1162298492(task);
  }

  private void save() {
    this.persister.saveList(this.names.id1162298492(), this.names.id());
  }

  private void load() {
    this.persister.loadList(this.names.id()).forEach(this.names::id1162298492);
  }

}

/*
 * Keeps recent project names in a RecentWorkspaces list and mirrors every change to
 * RecentListSettings. Add, remove and clear each save the whole list together with its capacity.
 * The constructor loads the saved names back in once both fields are set.
 */
package uk.co.mivotor.analyser.workspace;

import java.util.List;

public final class RecentProjects {

  private final RecentWorkspaces names;
  private final RecentListSettings persister;

  public RecentProjects(
      final int maxSize,
      final RecentListSettings persister) {
    this.names = new RecentWorkspaces(maxSize);
    this.persister = persister;
    this.load();
  }

  public final void add(final String projectName) {
    this.names.add(projectName);
    this.save();
  }

  public final void remove(final String projectName) {
    this.names.remove(projectName);
    this.save();
  }

  public final List<String> list() {
    return this.names.list();
  }

  public final void clear() {
    this.names.clear();
    this.save();
  }

  /**
   * Does not run the task; it is registered as a listener on the name list.
   */
  public final void execute(final Runnable task) {
    this.names.addListener(task);
  }

  private void save() {
    this.persister.saveList(this.names.list(), this.names.getCapacity());
  }

  private void load() {
    this.persister.loadList(this.names.getCapacity()).forEach(this.names::add);
  }

}

/*
 * Callbacks fired when the set of projects or the current selection changes.
 */
package uk.co.mivotor.ui.a;

public abstract interface ProjectListener
{
  public abstract void onProjectsChanged();
  
  public abstract void onSelectionChanged();
}

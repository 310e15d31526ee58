/*
 * Declares four no-argument configuration operations: load, save, reset and validate.
 */
package uk.co.mivotor.analyser.project.config;

public interface ConfigLifecycle {
  public void load();

  public void save();

  public void reset();

  public void validate();
}

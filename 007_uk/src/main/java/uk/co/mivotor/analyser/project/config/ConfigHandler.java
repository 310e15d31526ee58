/*
 * Declares six no-argument operations a configuration handler implements: init, load, save, reset,
 * validate and apply.
 */
package uk.co.mivotor.analyser.project.config;

public interface ConfigHandler {
  void init();

  void load();

  void save();

  void reset();

  void validate();

  void apply();
}

/*
 * Holds the bootstrap, configuration and services objects together so UI code can receive them as
 * one value. The references are set once in the constructor and returned unchanged by the getters.
 */
package seo.spider.ui;

import seo.spider.config.id117210739;
import uk.co.mivotor.utils.boostrap.id1986286646;
import uk.co.mivotor.utils.e.a.id406866189;

public final class UiContext {
  private final id1986286646 bootstrap;
  private final id117210739 config;
  private final id406866189 services;

  public UiContext(
      id1986286646 bootstrap, id117210739 config, id406866189 services) {
    this.bootstrap = bootstrap;
    this.config = config;
    this.services = services;
  }

  public final id1986286646 getBootstrap() {
    return bootstrap;
  }

  public final id117210739 getConfig() {
    return config;
  }

  public final id406866189 getServices() {
    return services;
  }
}

/*
 * Carries the state shared by a results panel and its helpers. The collaborators passed to the
 * constructor are fixed, while config, search state and mode supplier can be replaced later.
 * Because getColumns and getResultType read the current config on each call, they see any value
 * set through setConfig.
 */
package uk.co.mivotor.seospider.ui.p;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javafx.scene.control.Label;

import seo.spider.c.id558649308;
import seo.spider.columndata.id406866189;
import seo.spider.results.id1801461608;
import seo.spider.seoelements.id;
import seo.spider.seoelements.id695894389;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1826366424;
import seo.spider.ui.id42875753;
import seo.spider.ui.id572566409;

import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.utils.utils.id1822181302;

public final class PanelContext {

  private final Label countLabel;
  private final Label totalLabel;
  private final id572566409 parent;
  private final id1826366424 layout;
  private final id42875753 updater;
  private final id settings;
  private final id1801461608 dataStore;
  private final id284993349 service;

  private id1338526059 searchState;
  private id234677204 config;

  /**
   * Optional, and getMode falls back to CURRENT while it is null.
   */
  private Supplier<id695894389> modeSupplier;

  public PanelContext(id572566409 parent, id1826366424 layout, id1338526059 searchState,
      id settings, id234677204 config, id1801461608 dataStore, id284993349 service) {
    this.parent = parent;
    this.layout = layout;
    this.searchState = searchState;
    this.settings = settings;
    this.config = config;
    this.dataStore = dataStore;
    this.service = service;
    // Both labels start at zero, formatted with the same formatter as updateCount uses; the count
    // label's id is derived from the settings id.
    this.countLabel = new Label(id1822181302.id142006137.format(0L));
    this.countLabel.setId(uk.co.mivotor.ui.id1986286646.id1986286646(settings.id1986286646()));
    // countLabel is assigned before the updater is built, so the supplier finds it set even if it
    // is called during construction; each call passes that label to
    // uk.co.mivotor.utils.V.g.id142006137.id1986286646.
    this.updater = new id42875753(
        () -> uk.co.mivotor.utils.V.g.id142006137.id1986286646(this.countLabel), dataStore);
    this.totalLabel = new Label(id1822181302.id142006137.format(0L));
  }

  public Label getCountLabel() {
    return countLabel;
  }

  public Label getTotalLabel() {
    return totalLabel;
  }

  public id572566409 getParent() {
    return parent;
  }

  public id1826366424 getLayout() {
    return layout;
  }

  public id42875753 getUpdater() {
    return updater;
  }

  public id1338526059 getSearchState() {
    return searchState;
  }

  public id getSettings() {
    return settings;
  }

  public void setSearchState(id1338526059 searchState) {
    this.searchState = searchState;
  }

  public String getSettingsId() {
    return settings.id1986286646();
  }

  public String getSettingsLabel() {
    return settings.id142006137();
  }

  public id234677204 getConfig() {
    return config;
  }

  public void setConfig(id234677204 config) {
    this.config = config;
  }

  public id1801461608 getDataStore() {
    return dataStore;
  }

  public id284993349 getService() {
    return service;
  }

  public List<id406866189> getColumns() {
    // Each call copies the config map's values into a new list, in that map's iteration order, so
    // callers such as applyConfig can extend it without touching the config.
    return new ArrayList<>(config.id234677204().values());
  }

  public id558649308 getResultType() {
    return config.id1434253325();
  }

  public id695894389 getMode() {
    // Returns CURRENT unless a supplier was set, in which case the supplier's result is returned
    // as it is.
    id695894389 mode = id695894389.CURRENT;
    if (modeSupplier != null) {
      mode = modeSupplier.get();
    }
    return mode;
  }

  public void setModeSupplier(Supplier<id695894389> modeSupplier) {
    this.modeSupplier = modeSupplier;
  }

}

package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

import com.google.gson.Gson;

/**
 * Must return JSON that Gson can read as presetClass, or as a list of it when loading a file.
 */
@FunctionalInterface
public interface JsonUpgrader {
  // transforms stored preset JSON before it is parsed
  public String upgradeJson(final Gson gson, final String json);
}

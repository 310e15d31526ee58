/*
 * Holds one visualisation's search and filter state: its configuration, name, settings view, three
 * filter strings and a search box whose actions call the chart script.
 */
package uk.co.mivotor.ui.visualisations;

import lombok.Getter;
import lombok.Setter;

import uk.co.mivotor.ui.visualisations.config.VisConfiguration;
import uk.co.mivotor.utils.webview.ScriptableView;

public final class VisualisationSearchState {
  private final ScriptableView settings;
  @Getter private final SearchBox searchBox;

  @Getter @Setter
  private VisConfiguration model;
  @Getter
  private String name;

  @Setter @Getter
  private String urlFilter = "";
  @Setter @Getter
  private String titleFilter = "";
  @Setter @Getter
  private String labelFilter = "";

  public VisualisationSearchState(
      VisConfiguration model, String name, ScriptableView settings, ChartScript chart) {
    this.model = model;
    this.name = name;
    this.settings = settings;
    this.searchBox = new SearchBox("vis_search_box", chart::search, chart::searchNext, chart::searchPrev, chart::centerSearchNode);
  }

  public ScriptableView getSettings() {
    return settings;
  }

  /**
   * Clears all three filters to empty strings and resets the search box; the model, name and
   * settings are kept.
   */
  public void reset() {
    this.urlFilter = "";
    this.titleFilter = "";
    this.labelFilter = "";
    searchBox.reset();
  }
}

/*
 * Holds the state of one visualisation in the navigation history: its configuration, its label,
 * the handle made by NavigationHistory.push, and the search query, result text and extra text
 * shown for it. The entry owns a search box wired to the commands object it is given. reset
 * empties the three texts and calls the search box's id1986286646.
 */
package uk.co.mivotor.ui.visualisations;

public final class HistoryEntry {
  private uk.co.mivotor.ui.visualisations.config.VisConfiguration visualisation;
  private String label;
  private final uk.co.mivotor.utils.Y.id406866189 handle;
  private final id414690076 searchBox;
  private String query = "";
  private String resultText = "";
  private String extraText = "";

  public HistoryEntry(
      uk.co.mivotor.ui.visualisations.config.VisConfiguration visualisation,
      String label,
      uk.co.mivotor.utils.Y.id142006137 entry,
      FontTarget commands) {
    this.visualisation = visualisation;
    this.label = label;
    this.handle = entry;
    // The method references bind to this commands object, so the box's search, next, previous and
    // centre actions all call back into it.
    searchBox = new id414690076("VisSearchBox", commands::search, commands::searchNext,
                         commands::searchPrev, commands::centerSearchNode);
  }

  public final uk.co.mivotor.utils.Y.id406866189 getHandle() {
    return handle;
  }

  public final id414690076 getSearchBox() {
    return searchBox;
  }

  public final uk.co.mivotor.ui.visualisations.config.VisConfiguration getVisualisation() {
    return visualisation;
  }

  public final void setVisualisation(uk.co.mivotor.ui.visualisations.config.VisConfiguration visualisation) {
    this.visualisation = visualisation;
  }

  public final String getLabel() {
    return label;
  }

  public final String getResultText() {
    return resultText;
  }

  public final void setResultText(String resultText) {
    this.resultText = resultText;
  }

  public final String getQuery() {
    return query;
  }

  public final void setQuery(String query) {
    this.query = query;
  }

  public final String getExtraText() {
    return extraText;
  }

  public final void setExtraText(String extraText) {
    this.extraText = extraText;
  }

  public final void reset() {
    query = "";
    resultText = "";
    extraText = "";
    searchBox.id1986286646();
  }
}

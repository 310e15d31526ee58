/*
 * Declares the view operations for custom extraction: querying, counting and clearing a selection,
 * and setting the pattern, name, label, URL, extraction info and three string lists shown by an
 * implementing view.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.c;

import java.util.List;

import javafx.collections.ObservableList;

import seo.spider.extraction.CustomExtractionInfo;

public interface CustomExtractionView {
  boolean hasSelection();

  void clearSelection();

  void setPattern(String pattern);

  void setName(String name);

  void setLabel(String label);

  void setUrl(String url);

  void setValues(List<String> list);

  void setNames(List<String> list);

  void setExtractionInfo(CustomExtractionInfo extractionInfo);

  void setItems(ObservableList<String> list);

  int getSelectionCount();
}

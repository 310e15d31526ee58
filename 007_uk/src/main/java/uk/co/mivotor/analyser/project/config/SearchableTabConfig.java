package uk.co.mivotor.analyser.project.config;

import uk.co.mivotor.analyser.project.api.SortData;

/**
 * The settings of a table tab that the search field and the sort read and write: the sort and
 * the search text.
 */
public interface SearchableTabConfig
{
    SortData getSortData();

    String getSearchText();

    /**
     * Only the search text has a setter here; the sort has none.
     */
    void setSearchText(String searchText);
}

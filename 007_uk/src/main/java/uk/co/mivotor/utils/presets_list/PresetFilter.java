package uk.co.mivotor.utils.presets_list;

/**
 * Filter user input.
 */
public interface PresetFilter {

    /**
     * Apply the search filter to the list of presets.
     *
     * @param text to apply.
     */
    void setFilter(String text);

    /**
     * Retrieve the currently applied filter.
     *
     * @return the filter.
     */
    String getFilter();
}

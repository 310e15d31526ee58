package uk.co.mivotor.utils.presets_list;

import java.util.List;

/**
 * A subset of the whole results.
 *
 * @param items a page with preset items
 * @param total the total number of available items
 * @param <T> the preset type
 */
public record PresetPage<T extends Preset>(List<T> items, int total) {

    /**
     * Returns the total number of items that are not contained in the page.
     *
     * @return a number
     */
    public final int remaining() {
        // This is the count outside this page. For example, a total of 30 with 10 items leaves 20,
        // and a total below the page size gives a negative value.
        return total - items.size();
    }

}

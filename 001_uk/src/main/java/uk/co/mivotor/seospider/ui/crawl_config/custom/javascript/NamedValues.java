/*
 * Pairs strings with a label, shown as the label unless blank, otherwise as the list.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.javascript;

import java.util.List;

public record NamedValues(List<String> items, String label) {

    @Override
    public final String toString() {
        return !label.isBlank() ? label : items.toString();
    }
}

/*
 * Holds the main-thread work items from JSON and lets callers in this package fetch one by its
 * group name.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class MainThreadWorkBreakdown$Details {

    private List<MainThreadWorkBreakdown$Details$Item> items = Collections.emptyList();

    /**
     * Returns the first item whose group equals the argument, or a new item with null group and
     * duration when none matches, so getDurationMs then yields null.
     */
    final MainThreadWorkBreakdown$Details$Item getItem(final String group) {
        return items.stream()
                    .filter(item -> item.group.equals(group))
                    .findFirst()
                    .orElse(new MainThreadWorkBreakdown$Details$Item());
    }

}

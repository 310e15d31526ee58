package uk.co.mivotor.utils.settings;

import uk.co.mivotor.utils.progress.Action;

/**
 * Pairs a key with an action.
 */
public record PageEntry(
        /** The key of this entry. */
        String key,

        /** The action of this entry. */
        Action action
) {
}

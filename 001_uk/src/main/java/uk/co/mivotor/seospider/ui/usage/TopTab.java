/*
 * Maps the chart node codes 1, 4 and 7 to three tabs whose caption and narrator text are
 * translated on every call. ChartCanvas uses hasCode to tell tab nodes from bar nodes and
 * ordinalForCode to pick the highlighted tab.
 */
package uk.co.mivotor.seospider.ui.usage;

import java.util.Optional;

import uk.co.mivotor.seospider.i18n.Messages;

// Top tabs
enum TopTab {
    TABS    (1, "wrapped.top.tabs.caption",    "wrapped.top.tabs.narrator"),
    REPORTS (4, "wrapped.top.reports.caption", "wrapped.top.reports.narrator"),
    ISSUES  (7, "wrapped.top.issues.caption",  "wrapped.top.issues.narrator");

    /**
     * Cached once, because values() returns a new array on each call.
     */
    static final TopTab[] ALL_VALUES = values();

    private final int code;
    private final String captionKey;
    private final String narratorKey;

    TopTab(int code, String captionKey, String narratorKey) {
        this.code      = code;
        this.captionKey = captionKey;
        this.narratorKey = narratorKey;
    }

    final int code() {
        return code;
    }

    final String caption() {
        return Messages.translate(captionKey);
    }

    final String narrator() {
        return Messages.translate(narratorKey);
    }

    private static Optional<TopTab> findByCode(int code) {
        Optional<TopTab> match = Optional.empty();
        for (TopTab tab : ALL_VALUES) {
            if (tab.code == code) {
                match = Optional.of(tab);
                break;
            }
        }
        return match;
    }

    static boolean hasCode(int code) {
        return findByCode(code).isPresent();
    }

    static int ordinalForCode(int code) {
        // Gives -1 when no tab has the code; code 4 gives 1, the ordinal of REPORTS.
        return findByCode(code).map(Enum::ordinal).orElse(-1);
    }
}

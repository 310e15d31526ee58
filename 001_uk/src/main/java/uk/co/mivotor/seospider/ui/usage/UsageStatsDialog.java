/*
 * Opens the library usage statistics dialog for this application after recording the open event.
 * It describes an issues panel with four source filters plus tab and export panels, all labelled
 * through labelFor. showWindow is passed as a callback that records a share and opens
 * UsageStatsWindow with the same labeller. labelFor turns prefix:name keys into localized text
 * from the SEO element enums or from the report and export labels gathered when the dialog object
 * is built.
 */
package uk.co.mivotor.seospider.ui.usage;

import static uk.co.mivotor.seospider.usage.stats.UsageStat.URL_CRAWLED;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javafx.stage.Window;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats2.UsageReporter;
import uk.co.mivotor.utils.usage.panel.UsageConfig;
import uk.co.mivotor.utils.usage.panel.SourceOption;
import uk.co.mivotor.utils.usage.panel.UsageMenuEntry;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.AppDirs;

public final class UsageStatsDialog {

    private final Window owner;
    private final AppDirs stats;
    private final boolean interactive;
    /** Export key → localized label. */
    private final Map<String, String> exportLabels = UsageKeys.labelsByKey();

    public UsageStatsDialog(Window owner, AppDirs stats, boolean interactive) {
        this.owner       = owner;
        this.stats       = stats;
        this.interactive = interactive;
    }

    public final void show() {
        // Each call to show records an open event carrying the interactive flag before the dialog
        // appears.
        new UsageReporter(stats).trackOpened(interactive);
        // requireNonNull makes a missing image fail here with a clear message instead of a bare
        // NullPointerException at toExternalForm.
        var brandLogoUrl = Objects.requireNonNull(UsageStatsDialog.class.getResource("/seo-spider.png"), "Missing seo-spider.png").toExternalForm();
        var frogIconUrl = Objects.requireNonNull(UsageStatsDialog.class.getResource("/META-INF/icons/frog_256x256.png"), "Missing frog icon").toExternalForm();
        // The issue source options narrow the issue. prefix to issue.issue:, issue.warning: or
        // issue.opportunity:, and labelFor resolves those keys through its issue branch.
        new uk.co.mivotor.utils.usage.panel.UsageStatsDialog(
                owner,
                new UsageMenuEntry(
                        UiStrings.translate("menu.help.usage_stats"),
                        brandLogoUrl,
                        UsageStatsPanel::new,
                        frogIconUrl,
                        URL_CRAWLED,
                        URL_CRAWLED.getKey(),
                        new UsageConfig(
                                20, "usage_issues", Messages.translate("usage.stats.issues"), "issue.", "#73b72b",
                                List.of(
                                        new SourceOption(Messages.translate("usage.stats.all"),           "issue."),
                                        new SourceOption(Messages.translate("usage.stats.errors"),        "issue.issue:"),
                                        new SourceOption(Messages.translate("usage.stats.warnings"),      "issue.warning:"),
                                        new SourceOption(Messages.translate("usage.stats.opportunities"), "issue.opportunity:")
                                ), "issue_total.", this::labelFor
                        ),
                        List.of(
                                new UsageConfig(10, "usage_tabs",    Messages.translate("usage.stats.tabs"),    "tab:",    "#73b72b", List.of(), null, this::labelFor),
                                new UsageConfig(10, "usage_exports", Messages.translate("usage.stats.exports"), "export:", "#73b72b", List.of(), null, this::labelFor)
                        ),
                        this::showWindow
                )
        ).show();
    }

    /** Opens the detailed stats window. */
    private void showWindow(Window share) {
        new UsageReporter(stats).trackShared(interactive);
        new UsageStatsWindow(share, this::labelFor).show();
    }

    /** Localized label for a metric key of the form prefix:name; unknown keys yield the name part. */
    final String labelFor(String key) {
        // Splits at the first colon, so "tab:abc" gives prefix "tab" and path "abc"; a key without
        // a colon has an empty prefix, falls to the default and comes back unchanged.
        int sep = key.indexOf(':');
        String path = sep < 0 ? key : key.substring(sep + 1);
        String prefix = sep < 0 ? "" : key.substring(0, sep);
        // Any prefix starting with "issue" takes this branch, so "issue.warning:X" is looked up
        // with name "X".
        if (prefix.startsWith("issue")) {
            String name = path;
            // Matches the enum constant name and shows tab name, colon, filter name, or the raw
            // name when no constant matches.
            return Arrays.stream(SeoElementFilterKey.values())
                    .filter(k -> k.name().equals(name))
                    .findFirst()
                    .map(k -> k.getTab().getLocalizedName() + ": " + k.getLocalizedName())
                    .orElse(name);
        }
        return switch (prefix) {
            // Tabs match on getDevName rather than the enum name.
            case "tab" -> Arrays.stream(SeoElementTab.values())
                    .filter(t -> t.getDevName().equals(path))
                    .findFirst()
                    .map(SeoElementTab::getLocalizedName)
                    .orElse(path);
            // Exports use the map built when this object was constructed, and unknown keys show
            // the path.
            case "export" -> exportLabels.getOrDefault(path, path);
            default -> path;
        };
    }

}

/*
 * Opens usage statistics by building a UsageMenuEntry and showing it in the utils
 * UsageStatsDialog. The entry carries a translated title, two image URLs, a UsageStatsPane
 * factory, the log-lines-analysed stat and its key, one user-agent config, a one-element list of
 * tab configs, and a callback that opens this package's UsageStatsDialog. Both configs render ids
 * through label.
 */
package uk.co.mivotor.ui.javafx.r;

import java.util.List;
import java.util.Objects;

import javafx.stage.Window;

/**
 * Builds and shows the usage statistics dialog.
 */
public final class UsageStatsLauncher {

	private final Window window;

	public UsageStatsLauncher(Window window) {
		this.window = window;
	}

	public void show() {
		new uk.co.mivotor.utils.usage.panel.UsageStatsDialog(window, createDialogInfo()).show();
	}

	/**
	 * Objects.requireNonNull throws a NullPointerException naming the image when a resource is
	 * absent, so the entry is never built with a null URL.
	 */
	private static uk.co.mivotor.utils.usage.panel.UsageMenuEntry createDialogInfo() {
		return new uk.co.mivotor.utils.usage.panel.UsageMenuEntry(
				uk.co.mivotor.utils.x.Messages.getString("menu.help.usage_stats"),
				Objects.requireNonNull(UsageStatsLauncher.class.getResource("/log-file-analyser.png"),
						"Missing log-file-analyser.png").toExternalForm(),
				UsageStatsPane::new,
				Objects.requireNonNull(UsageStatsLauncher.class.getResource("/META-INF/icons/frog_256x256.png"),
						"Missing frog icon").toExternalForm(),
				uk.co.mivotor.analyser.a.a.UsageStat.LOG_LINES_ANALYSED,
				uk.co.mivotor.analyser.a.a.UsageStat.LOG_LINES_ANALYSED.getKey(),
				userAgentsConfig(),
				List.of(tabsConfig()),
				UsageStatsLauncher::openDialog);
	}

	/**
	 * Passed as the entry's last argument, so the dialog can open the detailed view for a parent
	 * window.
	 */
	private static void openDialog(Window parentWindow) {
		new UsageStatsDialog(parentWindow).show();
	}

	/**
	 * Differs from tabsConfig only in its first number, storage key, title and the "useragent:"
	 * prefix; colour, empty list, null and label are shared.
	 */
	private static uk.co.mivotor.utils.usage.panel.UsageConfig userAgentsConfig() {
		return new uk.co.mivotor.utils.usage.panel.UsageConfig(
				20,
				"usage_user_agents",
				uk.co.mivotor.ui.a.Translations.translate("usage.stats.user_agents"),
				"useragent:",
				"#73b72b",
				List.of(),
				null,
				UsageStatsLauncher::label);
	}

	private static uk.co.mivotor.utils.usage.panel.UsageConfig tabsConfig() {
		return new uk.co.mivotor.utils.usage.panel.UsageConfig(
				10,
				"usage_tabs",
				uk.co.mivotor.ui.a.Translations.translate("usage.stats.tabs"),
				"tab:",
				"#73b72b",
				List.of(),
				null,
				UsageStatsLauncher::label);
	}

	/**
	 * Drops everything up to the first colon and translates only results starting with "tab.";
	 * "tab:tab.events" is translated as "tab.events", "useragent:Foo" gives "Foo", and an id
	 * without a colon is kept whole.
	 */
	static String label(String id) {
		int splitIndex = id.indexOf(':');
		String type = splitIndex < 0 ? id : id.substring(splitIndex + 1);
		String key = type;
		if (key.startsWith("tab.")) {
			return uk.co.mivotor.ui.a.Translations.translate(key);
		}
		return type;
	}
}

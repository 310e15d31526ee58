/*
 * Reads and writes UI preferences stored in a ConfigStore under fixed "ui." keys. These cover
 * several open/save directories, the filename pattern, export format, mode, dashboard label,
 * theme, accent, focus mode and the last prompt URL. Six StringHistory lists are also built, each
 * tied to a key prefix and a size limit. The getters for the export format, mode and theme fall
 * back to a default when the stored value is missing or matches nothing. Focus mode lives both in
 * the store and in a JavaFX property that only setFocusMode keeps in step. lastConfigPath is held
 * only in memory.
 */
package seo.spider.ui;

import java.util.Arrays;
import java.util.stream.Stream;

import javafx.beans.property.SimpleBooleanProperty;

import seo.spider.config.ConfigStore;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.dashboard.Labeled2;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.presets_list.NameHolder;
import uk.co.mivotor.utils.store.StringHistory;

/**
 * Top level UI configuration.
 *
 */
public final class UiConfig implements Labeled2, NameHolder {

	private static final String OPEN_SAVE_DIR_KEY = "ui.open_save_dir";
	private static final String DEFAULT_FILENAME_PATTERN_KEY = "ui.default_filename_pattern";
	private static final String EXPORT_FORMAT_KEY = "ui.export_format";
	private static final String MODE_KEY = "ui.mode";
	private static final String DASHBOARD_KEY = "ui.dashboard";
	/**
	 * Used here as a complete key, trailing underscore included; nothing is appended to it.
	 */
	private static final String CONFIG_OPEN_SAVE_DIR_KEY = "ui.config_open_save_dir_";
	private static final String SCHEDULING_OPEN_SAVE_DIR_KEY = "ui.scheduling_open_save_dir";
	/**
	 * Like CONFIG_OPEN_SAVE_DIR_KEY, used whole with its trailing underscore.
	 */
	private static final String COOKIES_OPEN_SAVE_DIR_KEY = "ui.cookies_open_save_dir_";
	private static final String USER_HOME_PROPERTY = "user.home";
	/**
	 * Each prefix and limit pair below is handed to one StringHistory in the constructor.
	 */
	private static final String RECENT_FILE_PREFIX = "ui.recent_file_";
	private static final int RECENT_FILE_LIMIT = 10;
	private static final String RECENT_CRAWL_PREFIX = "ui.recent_crawl_";
	private static final int RECENT_CRAWL_LIMIT = 30;
	private static final String SITEMAP_PREFIX = "ui.sitemap_";
	private static final int SITEMAP_LIMIT = 10;
	private static final String RECENT_CONFIG_PREFIX = "ui.recent_config_";
	private static final int RECENT_CONFIG_LIMIT = 10;
	private static final String RECENT_DBPROJECT_PREFIX = "ui.recent_dbproject_";
	private static final int RECENT_DBPROJECT_LIMIT = 10;
	private static final String URL_HISTORY_PREFIX = "ui.url_history_";
	private static final int URL_HISTORY_LIMIT = 10;
	private static final String LAST_PROMPT_URL_KEY = "ui.last_prompt_url";
	private static final String THEME_KEY = "ui.theme";
	private static final String ACCENT_KEY = "ui.accent";
	private static final String FOCUS_MODE_KEY = "ui.focus_mode";

	private final ConfigStore config;

	private final StringHistory recentFiles;
	private final StringHistory recentCrawls;
	private final StringHistory sitemaps;
	private final StringHistory recentConfigs;
	private final StringHistory recentDbProjects;
	private final StringHistory urlHistory;

	/**
	 * Observable copy of the focus-mode flag; isFocusMode reads the store instead, so writes that
	 * bypass setFocusMode reach only the store.
	 */
	private final SimpleBooleanProperty focusMode;
	/**
	 * Not persisted; it starts empty for each new UiConfig.
	 */
	private String lastConfigPath;

	public UiConfig(final ConfigStore config) {
		this.config = config;

		this.recentFiles = new StringHistory(this.config, RECENT_FILE_PREFIX, RECENT_FILE_LIMIT);
		this.recentCrawls = new StringHistory(this.config, RECENT_CRAWL_PREFIX, RECENT_CRAWL_LIMIT);
		this.sitemaps = new StringHistory(this.config, SITEMAP_PREFIX, SITEMAP_LIMIT);
		this.recentConfigs = new StringHistory(this.config, RECENT_CONFIG_PREFIX, RECENT_CONFIG_LIMIT);
		this.recentDbProjects = new StringHistory(this.config, RECENT_DBPROJECT_PREFIX, RECENT_DBPROJECT_LIMIT);
		this.urlHistory = new StringHistory(this.config, URL_HISTORY_PREFIX, URL_HISTORY_LIMIT);
		// Seeded from the store once, at construction.
		focusMode = new SimpleBooleanProperty(config.getBoolean(FOCUS_MODE_KEY, false));
		lastConfigPath = "";
	}

	public final StringHistory getRecentFiles() {
		return this.recentFiles;
	}

	public final StringHistory getRecentCrawls() {
		return this.recentCrawls;
	}

	public final StringHistory getSitemaps() {
		return this.sitemaps;
	}

	public final StringHistory getRecentConfigs() {
		return this.recentConfigs;
	}

	public final StringHistory getRecentDbProjects() {
		return this.recentDbProjects;
	}

	/**
	 * URLs entered in the testers' address bars (AI prompts, custom extraction, JavaScript
	 * snippets, segments).
	 */
	public final StringHistory getUrlHistory() {
		return this.urlHistory;
	}

	public final String getLastPromptUrl() {
		return this.config.getString(LAST_PROMPT_URL_KEY, "");
	}

	public final void setLastPromptUrl(final String url) {
		this.config.setString(LAST_PROMPT_URL_KEY, url);
	}

	@Override
	public final String getName() {
		// The NameHolder name is the general open/save directory; it defaults to the user.home
		// property, or to an empty string if that property is absent.
		return this.config.getString(OPEN_SAVE_DIR_KEY, System.getProperty(USER_HOME_PROPERTY, ""));
	}

	@Override
	public final void setName(final String name) {
		this.config.setString(OPEN_SAVE_DIR_KEY, name);
	}

	public final String getDefaultFilenamePattern() {
		// The default pattern is the literal placeholder text "{report}".
		return this.config.getString(DEFAULT_FILENAME_PATTERN_KEY, "{report}");
	}

	public final void setDefaultFilenamePattern(final String pattern) {
		this.config.setString(DEFAULT_FILENAME_PATTERN_KEY, pattern);
	}

	@Override
	public final String getLabel() {
		// The Labeled2 label is stored under the dashboard key, with an empty default.
		return this.config.getString(DASHBOARD_KEY, "");
	}

	@Override
	public final void setLabel(final String label) {
		this.config.setString(DASHBOARD_KEY, label);
	}

	public final String getConfigOpenSaveDir() {
		return this.config.getString(CONFIG_OPEN_SAVE_DIR_KEY, System.getProperty(USER_HOME_PROPERTY, ""));
	}

	public final void setConfigOpenSaveDir(final String dir) {
		this.config.setString(CONFIG_OPEN_SAVE_DIR_KEY, dir);
	}

	public final String getSchedulingOpenSaveDir() {
		return this.config.getString(SCHEDULING_OPEN_SAVE_DIR_KEY, System.getProperty(USER_HOME_PROPERTY, ""));
	}

	public final void setSchedulingOpenSaveDir(final String dir) {
		this.config.setString(SCHEDULING_OPEN_SAVE_DIR_KEY, dir);
	}

	public final String getCookiesOpenSaveDir() {
		return this.config.getString(COOKIES_OPEN_SAVE_DIR_KEY, System.getProperty(USER_HOME_PROPERTY, ""));
	}

	public final void setCookiesOpenSaveDir(final String dir) {
		this.config.setString(COOKIES_OPEN_SAVE_DIR_KEY, dir);
	}

	public final FileType getExportFormat() {
		// The stored extension is resolved through FileType.fromExtension; a missing key reads as
		// "csv", and an unknown value such as "foo" falls back to FileType.CSV.
		return FileType.fromExtension(this.config.getString(EXPORT_FORMAT_KEY, "csv")).orElse(FileType.CSV);
	}

	public final void setExportFormat(final String exportFormat) {
		// The input is matched against FileType extensions ignoring case, so "CSV" is stored as
		// the extension that FileType reports; input that matches nothing passes null to
		// setString.
		this.config.setString(
				EXPORT_FORMAT_KEY,
				Arrays.stream(FileType.values())
						.map(FileType::getExtension)
						.filter(key -> key.equalsIgnoreCase(exportFormat))
						.findFirst()
						.orElse(null));
	}

	public final SpiderMode getMode() {
		// The default is null, so a missing key matches no mode, because equals(null) is false,
		// and the result falls back to SPIDER.
		final String key = this.config.getString(MODE_KEY, null);

		return SpiderMode.listAll()
				.stream()
				.filter(m -> m.getPropertyName().equals(key))
				.findAny()
				.orElse(SpiderMode.SPIDER);
	}

	public final void setMode(final SpiderMode mode) {
		this.config.setString(MODE_KEY, mode.getPropertyName());
	}

	public final Theme getTheme() {
		// The default is LIGHT's dev name; a stored name that matches no Theme also yields LIGHT.
		final String theme = this.config.getString(THEME_KEY, Theme.LIGHT.getDevName());

		return Stream.of(Theme.values())
				.filter(t -> t.getDevName().equals(theme))
				.findAny()
				.orElse(Theme.LIGHT);
	}

	public final void setTheme(final Theme theme) {
		this.config.setString(THEME_KEY, theme.getDevName());
	}

	public final Double getAccent() {
		return this.config.getDouble(ACCENT_KEY, 89.0);
	}

	public final void setAccent(final Double accent) {
		// Unboxing means a null accent throws NullPointerException before the store is touched.
		this.config.setDouble(ACCENT_KEY, accent.doubleValue());
	}

	public final boolean isFocusMode() {
		return this.config.getBoolean(FOCUS_MODE_KEY, false);
	}

	public final void setFocusMode(final boolean focusMode) {
		// The store is written before the property changes, so property listeners already see the
		// new value through isFocusMode.
		this.config.setBoolean(FOCUS_MODE_KEY, focusMode);
		this.focusMode.set(focusMode);
	}

	public final void setLastConfigPath(String path) {
		lastConfigPath = path;
	}

	public final String getLastConfigPath() {
		return lastConfigPath;
	}

	public final SimpleBooleanProperty focusModeProperty() {
		return focusMode;
	}

	@Override
	public final String toString() {
		// Reports only the open/save directory.
		return "UIConfig ["
				+ "getOpenSaveDir()=" + getName() + "]";
	}
}

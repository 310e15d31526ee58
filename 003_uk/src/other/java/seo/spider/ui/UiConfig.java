package seo.spider.ui;

import java.util.Arrays;
import java.util.stream.Stream;

import javafx.beans.property.SimpleBooleanProperty;

import seo.spider.config.AppDataLocation;
import uk.co.mivotor.seospider.exports.ExportFormat;
import uk.co.mivotor.utils.fx.theme.Theme;

/**
 * Proxy for accessing UI properties in the {@link AppDataLocation}.
 */
public final class UiConfig {
    private static final String OPEN_SAVE_DIR_KEY = "ui.open_save_dir";
    private static final String EXPORT_FORMAT_KEY = "ui.export_format";
    private static final String MODE_KEY = "ui.mode";
    private static final String CONFIG_OPEN_SAVE_DIR_KEY_PREFIX =
            "ui.config_open_save_dir_";
    private static final String SCHEDULING_OPEN_SAVE_DIR_KEY =
            "ui.scheduling_open_save_dir";
    private static final String COOKIES_OPEN_SAVE_DIR_KEY_PREFIX =
            "ui.cookies_open_save_dir_";
    private static final String RECENT_FILE_KEY_PREFIX = "ui.recent_file_";
    private static final int RECENT_FILE_LIMIT = 10;
    private static final String RECENT_CRAWL_KEY_PREFIX = "ui.recent_crawl_";
    private static final int RECENT_CRAWL_LIMIT = 30;
    private static final String SITEMAP_KEY_PREFIX = "ui.sitemap_";
    private static final int SITEMAP_LIMIT = 10;
    private static final String RECENT_CONFIG_KEY_PREFIX =
            "ui.recent_config_";
    private static final int RECENT_CONFIG_LIMIT = 10;
    private static final String RECENT_DBPROJECT_KEY_PREFIX =
            "ui.recent_dbproject_";
    private static final int RECENT_DBPROJECT_LIMIT = 10;
    private static final String THEME_KEY = "ui.theme";
    private static final String ACCENT_KEY = "ui.accent";
    private static final String FOCUS_MODE_KEY = "ui.focus_mode";

    private final AppDataLocation config;
    private final PersistentHistoryList recentFiles;
    private final PersistentHistoryList recentCrawls;
    private final PersistentHistoryList sitemaps;
    private final PersistentHistoryList recentConfigs;
    private final PersistentHistoryList recentDbProjects;

    private final SimpleBooleanProperty focusMode;

    // Held in memory only, not written to the config
    private String tempOpenSaveDir;

    public UiConfig(final AppDataLocation theConfig) {
        config = theConfig;
        recentFiles = new PersistentHistoryList(config,
                RECENT_FILE_KEY_PREFIX, RECENT_FILE_LIMIT);
        recentCrawls = new PersistentHistoryList(config,
                RECENT_CRAWL_KEY_PREFIX, RECENT_CRAWL_LIMIT);
        sitemaps = new PersistentHistoryList(config, SITEMAP_KEY_PREFIX,
                SITEMAP_LIMIT);
        recentConfigs = new PersistentHistoryList(config,
                RECENT_CONFIG_KEY_PREFIX, RECENT_CONFIG_LIMIT);
        recentDbProjects = new PersistentHistoryList(config,
                RECENT_DBPROJECT_KEY_PREFIX, RECENT_DBPROJECT_LIMIT);
        focusMode = new SimpleBooleanProperty(
                config.getBoolean(FOCUS_MODE_KEY, false));

        tempOpenSaveDir = "";
    }

    public PersistentHistoryList getRecentFiles() {
        return recentFiles;
    }

    public PersistentHistoryList getRecentCrawls() { return recentCrawls; }

    public PersistentHistoryList getSitemaps() {
        return sitemaps;
    }

    public PersistentHistoryList getRecentConfigs() {
        return recentConfigs;
    }

    public PersistentHistoryList getRecentDbProjects() { return recentDbProjects; }

    public String getOpenSaveDir2() {
        return config.getString(OPEN_SAVE_DIR_KEY, System.getProperty("user.home", ""));
    }

    public void setOpenSaveDir(final String userFilesDir) {
        config.setString(OPEN_SAVE_DIR_KEY, userFilesDir);
    }

    public String getConfigOpenSaveDir() {
        return config.getString(CONFIG_OPEN_SAVE_DIR_KEY_PREFIX,
                System.getProperty("user.home", ""));
    }

    public void setConfigOpenSaveDir(final String configDir) {
        config.setString(CONFIG_OPEN_SAVE_DIR_KEY_PREFIX, configDir);
    }

    public String getSchedulingOpenSaveDir() {
        return config.getString(SCHEDULING_OPEN_SAVE_DIR_KEY,
                System.getProperty("user.home", ""));
    }

    public void setSchedulingOpenSaveDir(final String saveDir) {
        config.setString(SCHEDULING_OPEN_SAVE_DIR_KEY, saveDir);
    }

    public String getCookiesOpenSaveDir() {
        return config.getString(COOKIES_OPEN_SAVE_DIR_KEY_PREFIX,
                System.getProperty("user.home", ""));
    }

    public void setCookiesOpenSaveDir(final String cookiesSaveDir) {
        config.setString(COOKIES_OPEN_SAVE_DIR_KEY_PREFIX, cookiesSaveDir);
    }

    public ExportFormat getExportFormat() {
        return ExportFormat.findByExtension(
                config.getString(EXPORT_FORMAT_KEY, "csv")
        ).orElse(ExportFormat.CSV);
    }

    public void setExportFormat(final String exportFormatExt) {
        final String exportFormat = Arrays.stream(ExportFormat.values())
                .map(ExportFormat::getExtension)
                .filter(it -> it.equalsIgnoreCase(exportFormatExt))
                .findFirst()
                .orElse(null);
        config.setString(EXPORT_FORMAT_KEY, exportFormat);
    }

    public SpiderMode getMode() {
        final String mode = config.getString(MODE_KEY, null);

        return SpiderMode.modes().stream()
                .filter(m -> m.getKey().equals(mode))
                .findAny()
                .orElse(SpiderMode.SPIDER);
    }

    public void setMode(final SpiderMode theMode) {
        config.setString(MODE_KEY, theMode.getKey());
    }

    public Theme getTheme() {
        final String theme = config.getString(THEME_KEY, Theme.LIGHT.getName());

        return Stream.of(Theme.values())
                .filter(t -> t.getName().equals(theme))
                .findAny()
                .orElse(Theme.LIGHT);
    }

    public void setTheme(final Theme theTheme) {
        config.setString(THEME_KEY, theTheme.getName());
    }

    public Double getAccent() {
        return config.getDouble(ACCENT_KEY, 89.0);
    }

    public void setAccent(final Double accent) {
        config.setDouble(ACCENT_KEY, accent.doubleValue());
    }

    public boolean isFocusMode() {
        return config.getBoolean(FOCUS_MODE_KEY, false);
    }

    public void setFocusMode(final boolean focusMode) {
        config.setBoolean(FOCUS_MODE_KEY, focusMode);
        this.focusMode.set(focusMode);
    }

    public void setTempOpenSaveDir(final String tempOpenSaveDir) {
        this.tempOpenSaveDir = tempOpenSaveDir;
    }

    public String getTempOpenSaveDir() {
        return tempOpenSaveDir;
    }

    public SimpleBooleanProperty getFocusModeProperty() {
        return focusMode;
    }

    @Override
    public String toString() {
        return "UIConfig [getOpenSaveDir()=" + getOpenSaveDir2() + "]";
    }
}

/*
 * Reads and writes user-interface preferences in an id117210739 store under fixed ui.* keys, and
 * most getters pass a default for an unset key. Five id1885630128 lists, for recent files, crawls,
 * sitemaps, configs and database projects, share that store, each with its own key prefix and
 * limit. Focus mode is held both in the store and in a JavaFX property that bindings can follow,
 * and setFocusMode updates both.
 */
package seo.spider.ui;

import java.util.Arrays;
import java.util.stream.Stream;

import javafx.beans.property.SimpleBooleanProperty;

import seo.spider.config.id117210739;
import uk.co.mivotor.seospider.exports.id406866189;
import uk.co.mivotor.utils.V.k.id247932021;

public final class UIConfig {

    private static final String OPEN_SAVE_DIR = "ui.open_save_dir";
    private static final String EXPORT_FORMAT = "ui.export_format";
    private static final String MODE = "ui.mode";
    private static final String CONFIG_OPEN_SAVE_DIR = "ui.config_open_save_dir_";
    private static final String SCHEDULING_OPEN_SAVE_DIR = "ui.scheduling_open_save_dir";
    private static final String COOKIES_OPEN_SAVE_DIR = "ui.cookies_open_save_dir_";

    private static final String RECENT_FILE_PREFIX = "ui.recent_file_";
    /**
     * Each prefix and limit pair goes to one id1885630128 in the constructor: the crawl list gets
     * 30, the other four get 10.
     */
    private static final int RECENT_FILE_LIMIT = 10;

    private static final String RECENT_CRAWL_PREFIX = "ui.recent_crawl_";
    private static final int RECENT_CRAWL_LIMIT = 30;

    private static final String SITEMAP_PREFIX = "ui.sitemap_";
    private static final int SITEMAP_LIMIT = 10;

    private static final String RECENT_CONFIG_PREFIX = "ui.recent_config_";
    private static final int RECENT_CONFIG_LIMIT = 10;

    private static final String RECENT_DBPROJECT_PREFIX = "ui.recent_dbproject_";
    private static final int RECENT_DBPROJECT_LIMIT = 10;

    private static final String THEME = "ui.theme";
    private static final String ACCENT = "ui.accent";
    private static final String FOCUS_MODE = "ui.focus_mode";

    /**
     * All five lists share this store with the plain settings below.
     */
    private id117210739 config;

    private final id1885630128 recentFiles;

    private final id1885630128 recentCrawls;

    private final id1885630128 sitemaps;

    private final id1885630128 recentConfigs;

    private final id1885630128 recentDbProjects;

    /**
     * Seeded from the stored value at construction; setFocusMode keeps it in step, but isFocusMode
     * reads the store directly.
     */
    private final SimpleBooleanProperty focusMode;

    public UIConfig(id117210739 config) {
        this.config = config;
        this.recentFiles = new id1885630128(config, RECENT_FILE_PREFIX, RECENT_FILE_LIMIT);
        this.recentCrawls = new id1885630128(config, RECENT_CRAWL_PREFIX, RECENT_CRAWL_LIMIT);
        this.sitemaps = new id1885630128(config, SITEMAP_PREFIX, SITEMAP_LIMIT);
        this.recentConfigs = new id1885630128(config, RECENT_CONFIG_PREFIX, RECENT_CONFIG_LIMIT);
        this.recentDbProjects = new id1885630128(config, RECENT_DBPROJECT_PREFIX, RECENT_DBPROJECT_LIMIT);
        this.focusMode = new SimpleBooleanProperty(config.id1986286646(FOCUS_MODE, false));
    }

    public final id1885630128 getRecentFiles() {
        return this.recentFiles;
    }

    public final id1885630128 getRecentCrawls() {
        return this.recentCrawls;
    }

    public final id1885630128 getSitemaps() {
        return this.sitemaps;
    }

    public final id1885630128 getRecentConfigs() {
        return this.recentConfigs;
    }

    public final id1885630128 getRecentDbProjects() {
        return this.recentDbProjects;
    }

    public final String getOpenSaveDir() {
        // With no saved directory this falls back to the user.home system property, or an empty
        // string if that is unset; the other three directory getters use the same fallback.
        return this.config.id1986286646(OPEN_SAVE_DIR, System.getProperty("user.home", ""));
    }

    public final void setOpenSaveDir(String dir) {
        this.config.id142006137(OPEN_SAVE_DIR, dir);
    }

    public final String getConfigOpenSaveDir() {
        return this.config.id1986286646(CONFIG_OPEN_SAVE_DIR, System.getProperty("user.home", ""));
    }

    public final void setConfigOpenSaveDir(String dir) {
        this.config.id142006137(CONFIG_OPEN_SAVE_DIR, dir);
    }

    public final String getSchedulingOpenSaveDir() {
        return this.config.id1986286646(SCHEDULING_OPEN_SAVE_DIR, System.getProperty("user.home", ""));
    }

    public final void setSchedulingOpenSaveDir(String dir) {
        this.config.id142006137(SCHEDULING_OPEN_SAVE_DIR, dir);
    }

    public final String getCookiesOpenSaveDir() {
        return this.config.id1986286646(COOKIES_OPEN_SAVE_DIR, System.getProperty("user.home", ""));
    }

    public final void setCookiesOpenSaveDir(String dir) {
        this.config.id142006137(COOKIES_OPEN_SAVE_DIR, dir);
    }

    public final String getExportFormat() {
        return this.config.id1986286646(EXPORT_FORMAT, "csv");
    }

    public final void setExportFormat(String dir) {
        // Compares the input, ignoring case, with each id406866189 constant's id1986286646() and
        // stores that constant's own spelling: if a constant yields csv, the input CSV stores csv.
        // With no match, null is passed to the store.
        String format = Arrays.stream(id406866189.values()).map(id406866189::id1986286646).filter(f -> f
                .equalsIgnoreCase(dir)).findFirst().orElse(null);
        this.config.id142006137(EXPORT_FORMAT, format);
    }

    public final SpiderMode getMode() {
        // A missing or unknown value falls back to SpiderMode.SPIDER; modes are matched on the
        // same id185793919() string that setMode writes.
        String value = this.config.id1986286646(MODE, null);
        return SpiderMode.id().stream().filter(mode -> mode.id185793919().equals(value)).findAny()
                .orElse(SpiderMode.SPIDER);
    }

    public final void setMode(SpiderMode mode) {
        this.config.id142006137(MODE, mode.id185793919());
    }

    public final id247932021 getTheme() {
        // LIGHT's string is the read default, and a stored value that matches no theme also falls
        // back to LIGHT.
        String value = this.config.id1986286646(THEME, id247932021.LIGHT
                .id142006137());
        return Stream.of(id247932021.values()).filter(theme -> theme.id142006137().equals(value)).findAny().orElse
                (id247932021.LIGHT);
    }

    public final void setTheme(id247932021 theme) {
        this.config.id142006137(THEME, theme.id142006137());
    }

    public final Double getAccent() {
        // 89.0 is returned when no accent has been stored.
        return this.config.id1986286646(ACCENT, 89.0);
    }

    public final void setAccent(Double accent) {
        // The argument is unboxed before it is stored, so a null accent throws
        // NullPointerException.
        this.config.id142006137(ACCENT, accent.doubleValue());
    }

    public final boolean isFocusMode() {
        return this.config.id1986286646(FOCUS_MODE, false);
    }

    public final void setFocusMode(boolean focus) {
        // The store is written before the property is set, so a listener on focusModeProperty that
        // calls isFocusMode already sees the new value.
        this.config.id142006137(FOCUS_MODE, focus);
        this.focusMode.set(focus);
    }

    public final SimpleBooleanProperty focusModeProperty() {
        return this.focusMode;
    }

    @Override
    public final String toString() {
        return "UIConfig [getOpenSaveDir()=" + getOpenSaveDir() + "]";
    }
}

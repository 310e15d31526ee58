package seo.spider.ui.analysis;

/**
 * Switches the window to another spider mode; each returns whether the switch went ahead.
 */
public interface Reloadable {

    /**
     * Each method reports whether the named action is enabled.
     */
    boolean isSaveEnabled();

    boolean isExportEnabled();

    boolean isImportEnabled();

    boolean isPrintEnabled();

    boolean isResetEnabled();
}

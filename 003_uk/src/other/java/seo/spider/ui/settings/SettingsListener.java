/*
 * Declares one method that is handed a SettingsObserver.
 */
package seo.spider.ui.settings;

public interface SettingsListener {
    void accept(SettingsObserver listener);
}

/*
 * Declares two callbacks, one for a change and one for a reset, each given the UiSettings
 * instance.
 */
package seo.spider.ui.settings;

public interface SettingsObserver {
    void onChange(UiSettings state);

    void onReset(UiSettings state);
}

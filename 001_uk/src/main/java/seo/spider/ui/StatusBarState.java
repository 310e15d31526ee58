/*
 * Lists the crawl states shown in the spider status bar, each carrying its translated text. The
 * text is resolved once, when the enum class initialises, and stored, so a later language change
 * is not reflected. getDevName keeps the constant name for uses that are not displayed.
 */
package seo.spider.ui;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * States shown in the spider status bar.
 */
public enum StatusBarState implements SizeUnit {
    IDLE(Messages.translate("spider_status_bar.idle")),
    PAUSING(Messages.translate("spider_status_bar.pausing")),
    CLEARING_DATA(Messages.translate("spider_status_bar.clearing_data")),
    PAUSED(Messages.translate("spider_status_bar.paused")),
    STARTING(Messages.translate("spider_status_bar.starting")),
    ACTIVE(Messages.translate("spider_status_bar.active")),
    RESUMING(Messages.translate("spider_status_bar.resuming")),
    LOADING_CRAWL(Messages.translate("spider_status_bar.loading_crawl")),
    SAVING_CRAWL(Messages.translate("spider_status_bar.saving_crawl"));

    private final String text;

    StatusBarState(String text) {
        this.text = text;
    }

    @Override
    public String getLocalizedName() {
        return text;
    }

    @Override
    public String getDevName() {
        return name();
    }

    @Override
    public String toString() {
        // toString returns the translated text, so controls that render values through toString
        // show the localized state rather than the constant name.
        return text;
    }
}

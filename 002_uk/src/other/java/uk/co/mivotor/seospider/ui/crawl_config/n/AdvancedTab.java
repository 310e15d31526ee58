/*
 * Builds the Advanced page of the crawl configuration dialog as a JavaFX layout tied to the
 * dialog's SpiderCrawlConfig. The constructor captures that config and a row helper. The
 * node-building override then reads each setting's current value to seed a control, and gives the
 * control a setter or listener that writes changes back into the same config object. The section
 * also supplies a fixed help link and a set of read-only conditions computed from the dialog
 * context.
 */
package uk.co.mivotor.seospider.ui.crawl_config.n;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import seo.spider.config.CookieStorageMode;
import seo.spider.config.SpiderCrawlConfig;

import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Passes the message keys for this page's title and introduction text up to ConfigSection. The
 * class is final, so the layout built below is the only form of this page.
 */
public final class AdvancedTab extends uk.co.mivotor.seospider.ui.crawl_config.ConfigSection {
    /**
     * Crawl config taken from the dialog's persistable state. Every control built below reads its
     * initial value from this object and is given a method of it for storing edits.
     */
    private final SpiderCrawlConfig config;
    /**
     * Built once per tab from the dialog context. It wraps the respect-noindex, respect-canonical
     * and respect-next/prev checkboxes, each with the RIGHT argument.
     */
    private final uk.co.mivotor.seospider.ui.crawl_config.q.a.id1986286646 checkBoxRow;

    public AdvancedTab(uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext configDialog) {
        super(configDialog, "configuration.spider.advanced.title", "configuration.spider.advanced.intro");
        // The node-building override dereferences this field for every control's initial value and
        // write-back, so it has to be set before that override runs.
        this.config = configDialog.getPersistableState().getCrawlConfig();
        this.checkBoxRow = new uk.co.mivotor.seospider.ui.crawl_config.q.a.id1986286646(configDialog);
    }

    @Override
    protected final Node id1491090013() {
        // The choice list holds every CookieStorageMode constant in declaration order, and the
        // config's current mode is preselected. The string id names the control, and the config
        // method reference passed near the end is the write path used when a different mode is
        // picked.
        DropDown cookies = id234677204_2.id1986286646(List.of(CookieStorageMode.values()), SizeUnit::id1986286646, this.config.id1926862222()).id1986286646("config_spider_advanced_tab_cookie_mode").id142006137(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.cookies.tooltip")).id1986286646(this.config::id1986286646).id1986286646().id142006137();
        // Becomes the title of the bordered box that holds the cookie dropdown; it is assigned
        // inside the expression below.
        Label cookiesLabel;
        // Children stack in array order with 10 pixels between them. First comes the bordered
        // cookie dropdown, then the checkboxes, each built from a translated label, a tooltip, the
        // current config value and a config setter. Last come two integer spinners. The
        // always-follow-redirects tooltip takes the translated all-redirects report name as a
        // format argument. Response timeout is bounded to 1..2147483647, which is
        // Integer.MAX_VALUE, so it cannot be set to zero, while 5xx retries allows 0 up to the
        // same maximum. Both spinner listeners call intValue on the new Integer and store the
        // result in the config.
        return new VBox(10.0, new Node[]{uk.co.mivotor.utils.settings.controls.ControlFactory.titledBorder(cookiesLabel = new Label(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.cookies.label")), (Node) cookies.id1986286646()), (Node) id234677204_2.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.ignore_non_indexable_urls_for_issues.label"), uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.ignore_non_indexable_urls_for_issues.tooltip"), this.config.id414690076(), this.config::id1432038781), (Node) id234677204_2.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.ignore_paginated_urls_for_duplicate_filters.label"), uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.ignore_paginated_urls_for_duplicate_filters.tooltip"), this.config.id617849390(), this.config::id1193039905), (Node) id234677204_2.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.always_follow_redirects.label"), uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.always_follow_redirects.tooltip", uk.co.mivotor.seospider.i18n.Messages.translate("menu.reports.allredirects")), this.config.id1432038781(), this.config::id1575318163), (Node) id234677204_2.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.always_follow_canonicals.label"), uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.always_follow_canonicals.tooltips"), this.config.id1193039905(), this.config::id1310657467), (Node) this.checkBoxRow.id1986286646(id234677204_2.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.respect_noindex.label"), uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.respect_noindex.tooltip"), this.config.id117210739(), this.config::id1248119542), uk.co.mivotor.utils.e.id142006137.RIGHT), (Node) this.checkBoxRow.id1986286646(id234677204_2.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.respect_canonical.label"), uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.respect_canonical.tooltip"), this.config.id1575041401(), this.config::id1801461608), uk.co.mivotor.utils.e.id142006137.RIGHT), (Node) this.checkBoxRow.id1986286646(id234677204_2.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.advanced.respect_next_prev.label"), uk.co.mivotor.seospider.i18n.Messages.translate("configuration.advanced.respect_next_prev.tooltip"), this.config.id1494061527(), this.config::id1152718549), uk.co.mivotor.utils.e.id142006137.RIGHT), (Node) id234677204_2.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.respect_hsts_policy.label"), uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.respect_hsts_policy.tooltip"), this.config.id990626564(), this.config::id1500234459), (Node) id234677204_2.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.respect_self_referending_meta_refresh.label"), uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.respect_self_referending_meta_refresh.tooltip"), this.config.id1879221382(), this.config::id575491747), (Node) id234677204_2.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.extract_images_from_srcset.label"), uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.extract_images_from_srcset.tooltip"), this.config.id376108964(), this.config::id572566409), (Node) id234677204_2.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.crawl_fragment_identifiers.label"), uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.crawl_fragment_identifiers.tooltip"), this.config.getCrawlFragmentIdentifiers(), this.config::id615660173), (Node) id234677204_2.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.perform_html_validation.label"), uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.perform_html_validation.tooltip"), this.config.id1066605186(), this.config::id2025925783), (Node) id234677204_2.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.uses_green_webhost.label"), uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.uses_green_webhost.tooltip"), this.config.id1666320373(), this.config::id1751938012), (Node) id234677204_2.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.assume_html.label"), uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.assume_html.tooltip"), this.config.id662404217(), this.config::id256155793), (Node) (new uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder()).id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.response_timeout.label")).id1986286646(Integer.valueOf(this.config.id1801461608())).id142006137(Integer.valueOf(1)).id185793919(Integer.valueOf(2147483647)).id185793919(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.response_timeout.tooltip")).id1986286646((ChangeListener<Integer>) (observable, oldValue, newValue) -> this.config.id406866189(newValue.intValue())).id142006137().id1986286646(), (Node) (new uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder()).id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.5xx_response_retrires.label")).id1986286646(Integer.valueOf(this.config.id575491747())).id142006137(Integer.valueOf(0)).id185793919(Integer.valueOf(2147483647)).id185793919(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.spider.advanced.5xx_response_retrires.tooltip")).id1986286646((ChangeListener<Integer>) (observable, oldValue, newValue) -> this.config.id(newValue.intValue())).id142006137().id1986286646()});
    }

    /**
     * The link is a fixed constant passed to Optional.of, so this tab always reports a help URL.
     */
    @Override
    public final Optional<String> getHelpUrl() {
        return Optional.of(seo.spider.links.ConfigLinks.id);
    }

    /**
     * Delegates to ReadOnlyConditions, passing the dialog context and two condition objects that
     * are constructed fresh from that same context on every call. The returned collection is
     * whatever that helper derives from them.
     */
    @Override
    protected final Collection<uk.co.mivotor.utils.e.id> isValidFor(uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext configDialog) {
        return uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.ReadOnlyConditions.id1986286646(configDialog, new uk.co.mivotor.seospider.ui.crawl_config.q.a.id1434253325(configDialog), new uk.co.mivotor.seospider.ui.crawl_config.q.a.id234677204(configDialog));
    }
}

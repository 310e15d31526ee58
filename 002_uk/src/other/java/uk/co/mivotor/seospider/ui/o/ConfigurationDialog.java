/*
 * Builds the system configuration dialog and fills it with panes when it is shown. The constructor
 * stores the owner window, UI objects and utils, takes the config from the spider, and creates the
 * wizard, a model made from the config and one shared section list. show() adds the panes in a
 * fixed order and then opens the wizard over the owner with an optional secondary title. Panes are
 * added and the wizard opened only when wizard.id185793919() returns false, so a call made while
 * it returns true does nothing.
 */
package uk.co.mivotor.seospider.ui.o;

import java.util.List;

import javafx.stage.Window;

import javax.annotation.Nullable;

import seo.spider.config.id1193039905;
import seo.spider.results.id1801461608;
import seo.spider.ui.f.id617849390;
import seo.spider.ui.f.id695894389;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id1777415759;
import seo.spider.ui.id1826366424;
import seo.spider.util.id1248119542;

import uk.co.mivotor.utils.e.b.b.id945878610;
import uk.co.mivotor.utils.e.b.id1702790497;
import uk.co.mivotor.utils.utils.id1777820263;

public final class ConfigurationDialog {

    private final Window owner;
    private final id1777415759 ui;
    private final id1826366424 uiModel;
    private final id1193039905 config;

    private final id1702790497 wizard;
    private final id1777820263 utils;

    private final uk.co.mivotor.seospider.ui.crawl_config.id234677204 configModel;

    private final List<uk.co.mivotor.utils.e.id> sections;

    public ConfigurationDialog(Window owner, id1777415759 ui, id1801461608 seoSpider, id1826366424 uiModel, id1277451959 crawler, id1777820263 utils) {
        this.owner = owner;
        this.ui = ui;

        this.config = seoSpider.id406866189();
        this.uiModel = uiModel;

        this.utils = utils;

        // The wizard gets a localized title from the "config.system" key and null as its second
        // argument.
        this.wizard = new id1702790497(uk.co.mivotor.seospider.w.id1986286646.id1986286646("config.system"), null, new uk.co.mivotor.seospider.id234677204());
        // The model is built once from config.id() at construction and is reused on every show().
        this.configModel = new uk.co.mivotor.seospider.ui.crawl_config.id234677204(this.config.id());
        // List.of gives an immutable one-element list wrapping the crawler. The same list instance
        // is handed to most panes, so they all share these sections.
        this.sections = List.of(new uk.co.mivotor.seospider.ui.crawl_config.q.a.id(crawler));
    }

    public void show(@Nullable String secondaryTitle) {
        if (!this.wizard.id185793919()) {
            // This call comes before any pane is added, and the adds below rely on that order.
            this.wizard.id142006137();

            this.wizard.id1986286646(new uk.co.mivotor.utils.e.b.b.id1434253325(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.licence.intro"),
                    this.utils,
                    new id617849390(this.utils.id2070281971()),
                    this.sections)
                            );

            // The pane is kept in a local variable because its id1575318163() result is passed to
            // a later pane, so it must be created before that pane.
            FocusModePane focusModePane = new FocusModePane(this.config.id185793919().id247932021(), this.uiModel, this.ui);
            this.wizard.id1986286646(focusModePane);

            this.wizard.id1986286646(new uk.co.mivotor.utils.e.b.b.id234677204(seo.spider.e.id1986286646.id346525037, id1248119542.id1986286646(), this.owner, this.sections));

            this.wizard.id1986286646(new id142006137(this.config.id185793919().id406866189(), this.sections));
            this.wizard.id1986286646(new id(seo.spider.e.id1986286646.id1152718549, this.config.id185793919().id(), this.config.id185793919().id234677204().id1986286646(), this.utils.id1310657467(), this.sections));

            this.wizard.id1986286646(new uk.co.mivotor.utils.e.b.b.id499292051(this.owner, uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.memory.intro"), seo.spider.e.id1986286646.id695894389, seo.spider.util.id1801461608.id1986286646(), this.sections));

            this.wizard.id1986286646(new EmbeddedBrowserPane(this.config, this.sections));

            this.wizard.id1986286646(new id945878610(this.utils.id1310657467(), new id695894389(), focusModePane.id1575318163()));

            this.wizard.id1986286646(new id1434253325(this.config.id185793919().id1088717679(), this.sections));

            // This runs only after every pane has been added. secondaryTitle is passed through and
            // may be null.
            this.wizard.id1986286646(this.owner, this.configModel, secondaryTitle);
        }
    }
}

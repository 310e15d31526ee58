/*
 * Builds the configuration menu: a JavaFX Menu with a localised title and a fixed id, plus an
 * id896187477 object that receives the owner window, the listener, a value taken from results, two
 * callback lambdas and the user settings. The constructor keeps the crawl config, results panel,
 * report viewer and API handle in package-visible fields, so createController can pass the whole
 * instance to id2017611188. open hands a file straight to the items object.
 */
package seo.spider.ui.f;

import java.io.File;

import javafx.scene.control.Menu;
import javafx.stage.Window;

import seo.spider.ui.id1277451959;
import seo.spider.ui.id1777415759;
import seo.spider.ui.id1826366424;
import seo.spider.ui.id376108964;

public final class ConfigurationMenu {
    final Menu menu = new Menu(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.configuration.title"));
    final uk.co.mivotor.seospider.ui.crawl_config.id1434253325 crawlConfig;
    final id896187477 items;
    final id1277451959 resultsPanel;
    final seo.spider.ui.id1088717679 reportViewer;
    final uk.co.mivotor.seospider.api.id284993349 api;
    id1986286646 menuBase;

    ConfigurationMenu(
            Window owner,
            boolean osx,
            uk.co.mivotor.seospider.ui.crawl_config.id1434253325 crawlConfig,
            uk.co.mivotor.seospider.f.a.id185793919 userSettings,
            seo.spider.results.id1801461608 results,
            id1277451959 resultsPanel,
            id1826366424 urlInputParameters,
            uk.co.mivotor.seospider.api.id284993349 seoSpiderLicenceUi,
            id1777415759 listener
            ) {
        menu.setId("configuration_menu");

        this.crawlConfig = crawlConfig;

        items = new id896187477(
                owner,
                listener,
                results.id406866189(),
                () ->
                {
                    // First callback. When osx is false it calls id376108964.id1986286646 with the
                    // owner window and returns false. When osx is true it does nothing and returns
                    // true.
                    if(!osx)
                    {
                        id376108964.id1986286646(owner);
                    }
                    return osx;
                },
                () -> {
                    // Warns the user and returns true while results are on display
                    boolean resultsOnDisplay = resultsPanel.id142006137();

                    if (resultsOnDisplay)
                    {
                        uk.co.mivotor.utils.V.c.b.id.id142006137(owner, uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.results_on_display.title"), uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.results_on_display.message"));
                    }
                    return resultsOnDisplay;
                },
                userSettings
        );
        // Fields are assigned after items is built. Neither lambda reads a field of this object,
        // so this order does not matter to them.
        this.resultsPanel = resultsPanel;
        // The parameter is declared as id1826366424 but stored in a field of type id1088717679, so
        // the first type must be assignable to the second.
        this.reportViewer = urlInputParameters;
        this.api = seoSpiderLicenceUi;
    }

    /**
     * Each call builds a new id2017611188 bound to this menu. Nothing is cached between calls.
     */
    public id2017611188 createController() {
        return new id2017611188(this);
    }

    public Menu getMenu() {
        return menu;
    }

    public void open(File fileToLoad) {
        items.id1986286646(fileToLoad);
    }
}

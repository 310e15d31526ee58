/*
 * Subclass of id1986286646 that passes its four constructor arguments unchanged to the superclass
 * and fills in two hooks. The first hook adds a preferences entry to the first menu and then
 * passes that menu and the second menu to an inherited overload. The second hook returns a
 * one-element list built from id1491090013(runID).
 */
package seo.spider.ui.f;

import java.util.List;

import javafx.scene.control.Menu;

import seo.spider.ui.id1277451959;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1826366424;

final class ConfigurationMenuContent extends id1986286646 {
    ConfigurationMenuContent(
            id1338526059 userSettings,
            uk.co.mivotor.seospider.ui.crawl_config.id1434253325 crawlConfig,
            id1277451959 resultsPanel,
            uk.co.mivotor.seospider.api.id284993349 seoSpiderLicenceUi) {
        super(
                userSettings,
                crawlConfig,
                resultsPanel,
                seoSpiderLicenceUi
        );
    }

    @Override
    public void id1986286646(Menu ex, Menu import_, seo.spider.ui.id1088717679 urlInputParameters) {
        // The preferences entry is handled before the import_ menu, so it comes first in whatever
        // those inherited calls add.
        id1986286646(ex, "configuration.spider.preferences.title");
        id1986286646(ex, import_);
    }

    @Override
    public List<uk.co.mivotor.utils.e.b.id2017611188> id1986286646(uk.co.mivotor.utils.e.b.id1702790497 output,
            uk.co.mivotor.seospider.ui.crawl_config.id runID, id1826366424 configInfo) {
        // List.of gives an immutable list, so callers cannot add to it. It throws
        // NullPointerException if id1491090013 returns null.
        return List.of(
                id1491090013(runID)
        );
    }
}

/*
 * Builds one column descriptor for each default GA dimension header. A column is visible on load
 * only when GA is enabled in the config and the header's name appears among the configured
 * headers. Each descriptor wraps a new GAColumnHeader copy that has -1 set on it, so the -1 is set
 * on the copy and not on the default header.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderGAConfig;
import seo.spider.googleanalytics.GAColumnHeader;

public final class GoogleAnalyticsColumnFactory  {

    public static List<id1226632114> getColumns(SpiderConfigPersistableState spiderConfig) {

        List<GAColumnHeader> customColumnHeaders = seo.spider.googleanalytics.defaults.DefaultGaDimensions.id1986286646().id1986286646();
        return customColumnHeaders.stream()
                .map(headerToAPI -> {
                    SpiderGAConfig gaConfig = spiderConfig.id1491090013();
                    String headerToAPIName = headerToAPI.getName();
                    // The && short-circuits, so the configured header list is scanned only when
                    // the flag is true.
                    boolean visibleOnLoad = gaConfig.id499292051()
                            && gaConfig.id1434253325().id1986286646().stream()
                            .anyMatch(header -> header.id142006137().equals(headerToAPIName));
                    GAColumnHeader headerClone = new GAColumnHeader(headerToAPI);
                    // The -1 is set on the new copy, not on the header taken from the default
                    // list.
                    headerClone.id142006137(-1);
                    return new id1226632114(headerClone, visibleOnLoad);
                }).toList();

    }

}

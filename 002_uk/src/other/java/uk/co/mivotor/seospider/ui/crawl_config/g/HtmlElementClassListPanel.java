/*
 * Differs from HtmlElementListPanel only in pattern. Validation therefore requires each line of
 * the text area to match HtmlElementClassListConfig.id1986286646 instead of the base
 * HtmlElementListConfig pattern. Construction arguments pass through unchanged.
 */
package uk.co.mivotor.seospider.ui.crawl_config.g;

import java.util.regex.Pattern;

import seo.spider.config.HtmlElementClassListConfig;
import seo.spider.config.HtmlElementListConfig;

final class HtmlElementClassListPanel extends HtmlElementListPanel {

    HtmlElementClassListPanel(
            final uk.co.mivotor.utils.e.b.a.id185793919 labelsFactory,
            final String title,
            final HtmlElementListConfig config,
            final String tooltip,
            final String buttonTooltip) {

        super(labelsFactory, title, config, tooltip, buttonTooltip);
    }

    @Override
    final Pattern pattern() {
        return HtmlElementClassListConfig.id1986286646;
    }
}

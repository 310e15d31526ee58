/*
 * A list pane for HTML classes that differs from HtmlListPane only in the pattern it returns.
 */
package uk.co.mivotor.seospider.ui.crawl_config.content;

import java.util.regex.Pattern;

import seo.spider.config.HtmlElementClassListConfig;
import seo.spider.config.HtmlElementListConfig;

import uk.co.mivotor.utils.config.section.controls.ControlFactory;

final class HtmlClassListPane extends HtmlListPane {
    HtmlClassListPane(ControlFactory factory, String title, HtmlElementListConfig list, String textAreaId, String clearButtonId) {
        super(factory, title, list, textAreaId, clearButtonId);
    }

    /**
     * Supplies HtmlElementClassListConfig.CLASS_PATTERN in place of the inherited pattern; all
     * other behaviour comes from HtmlListPane.
     */
    @Override
    final Pattern getPattern() {
        return HtmlElementClassListConfig.CLASS_PATTERN;
    }
}

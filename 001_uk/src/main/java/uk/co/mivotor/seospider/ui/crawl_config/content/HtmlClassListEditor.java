package uk.co.mivotor.seospider.ui.crawl_config.content;

import java.util.regex.Pattern;

import seo.spider.config.HtmlElementClassListConfig;

import uk.co.mivotor.utils.settings.controls.ControlFactory;

/** The Class List Editor is the same as the {@link ConfigListEditor} but uses the class name pattern. */
final class HtmlClassListEditor extends ConfigListEditor {

    /**
     * Takes the class-list config type; apart from validation it behaves exactly like the base
     * editor.
     */
    HtmlClassListEditor(
            ControlFactory factory,
            String title, HtmlElementClassListConfig config,
            String textAreaId, String clearButtonId
    ) {
        super(factory,  title, config, textAreaId, clearButtonId);
    }

    @Override
    final Pattern getPattern() {
        // Lines are checked against the class-name pattern instead of the default element name
        // pattern.
        return HtmlElementClassListConfig.classNamePattern;
    }
}

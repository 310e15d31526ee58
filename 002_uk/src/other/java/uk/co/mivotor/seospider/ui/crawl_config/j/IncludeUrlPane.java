/*
 * Include-pattern counterpart of the exclude pane: it reads from and saves to the internal-URL
 * config and reports which include pattern matches the encoded sample URL.
 */
package uk.co.mivotor.seospider.ui.crawl_config.j;

import java.util.Map;
import java.util.Optional;

import javafx.scene.Node;

import seo.spider.config.SpiderInternalURLConfig;

import uk.co.mivotor.seospider.ui.crawl_config.id;
import uk.co.mivotor.utils.V.a.id1801461608;

public final class IncludeUrlPane extends AbstractUrlPane {

    private final SpiderInternalURLConfig includeConfig;

    public IncludeUrlPane(id parent) {
        super(parent, "configuration.includes.title", "configuration.includes.intro");

        includeConfig = parent.id142006137().id406866189();
        // Seeds the editor's starting text; the built node later binds textProperty to the editor.
        textProperty.setValue(includeConfig.id1986286646());
    }

    @Override
    public final Node id() {
        return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.CHECK_CIRCLE);
    }

    @Override
    public final Optional<String> id406866189() {
        return Optional.of(seo.spider.e.id1986286646.id995128248);
    }

    @Override
    final void save() {
        includeConfig.id142006137(textProperty.getValue());
    }

    @Override
    final String textAreaId() {
        return "configuration_include_textarea";
    }

    @Override
    final String testResult(String encodedUrl) {
        String result;
        // Null and empty text both count as no includes; whitespace-only text is still parsed.
        if (textProperty.isEmpty().get()) {
            result = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.includes.test.result.no_includes_configured");
        } else {
            // The text is parsed into a map, and only its values are handed to the matcher; the
            // keys play no part in the test.
            Map includePatterns = SpiderInternalURLConfig.id1986286646(textProperty.getValue());
            String matchedRegex = SpiderInternalURLConfig.id1986286646(includePatterns.values(), encodedUrl);

            // An empty match string means no include matched; on a hit, SUCCESS is set before
            // returning so the result pane draws with it.
            if (!matchedRegex.isEmpty()) {
                statusProperty.setValue(id1801461608.SUCCESS);
                result = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.includes.test.result.included", matchedRegex);
            } else {
                result = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.includes.test.result.not_included");
            }
        }
        return result;
    }
}

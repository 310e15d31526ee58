/*
 * Exclude-pattern version of the URL test pane: it loads the exclude manager's text into the
 * editor, writes the edited text back on save, and reports which exclude pattern, if any, matches
 * the encoded sample URL.
 */
package uk.co.mivotor.seospider.ui.crawl_config.j;

import java.util.List;
import java.util.Optional;

import javafx.scene.Node;

import seo.spider.config.SpiderConfigExcludeManager;

import uk.co.mivotor.seospider.ui.crawl_config.id;
import uk.co.mivotor.utils.V.a.id1801461608;

public final class ExcludeUrlPane extends AbstractUrlPane {

    private final SpiderConfigExcludeManager excludeManager;

    public ExcludeUrlPane(id parent) {
        super(parent, "configuration.excludes.title", "configuration.excludes.intro");

        excludeManager = parent.id142006137().id185793919();
        // Seeds textProperty before the node is built, which then binds it to the editor.
        textProperty.setValue(excludeManager.id1986286646());
    }

    @Override
    public final Node id() {
        return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.TIMES_CIRCLE);
    }

    @Override
    public final Optional<String> id406866189() {
        return Optional.of(seo.spider.e.id1986286646.id284993349);
    }

    @Override
    final void save() {
        excludeManager.id1986286646(textProperty.getValue());
    }

    @Override
    final String textAreaId() {
        return "configuration_exclude_textarea";
    }

    @Override
    final String testResult(String encodedUrl) {
        String result;
        // The empty check treats null and "" alike; whitespace-only text is not empty and goes on
        // to pattern matching.
        if (textProperty.isEmpty().get()) {
            result = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.excludes.test.result.no_excludes_configured");
        } else {
            List excludes = SpiderConfigExcludeManager.id406866189(textProperty.getValue());
            String matchedRegex = SpiderConfigExcludeManager.id1986286646(excludes, encodedUrl);

            // An empty string from the matcher means no pattern matched; a hit sets SUCCESS, which
            // runTest's result listener shows together with the matched pattern.
            if (!matchedRegex.isEmpty()) {
                statusProperty.setValue(id1801461608.SUCCESS);
                result = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.excludes.test.result.excluded", matchedRegex);
            } else {
                result = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.excludes.test.result.not_excluded");
            }
        }
        return result;
    }
}

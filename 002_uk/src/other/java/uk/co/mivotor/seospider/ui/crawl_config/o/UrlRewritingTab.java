/*
 * Assembles the URL rewriting tab as a vertical stack of four editors. The parameter-removal and
 * regex-replace editors get bordered titled panes, and the other two are added as they are. All
 * four share one changedProperty and one config object. The crawlDiff flag switches the title and
 * intro keys, the icon, where the config comes from, the help location, the regex editor's
 * message, the lowercase label and the collection returned by the last method. The constructor
 * fixes these choices once, so a tab instance serves only one mode.
 */
package uk.co.mivotor.seospider.ui.crawl_config.o;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.Glyph;
import org.controlsfx.tools.Borders;

import seo.spider.config.SpiderURLReWritingConfig;

import uk.co.mivotor.seospider.ui.crawl_config.q.a.id247932021;

public final class UrlRewritingTab extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {

    private final SpiderURLReWritingConfig config;
    private final boolean crawlDiff;
    private final Supplier<Glyph> iconSupplier;
    /**
     * One flag is handed to every child editor, so a change in any of them marks the whole tab as
     * changed.
     */
    private final BooleanProperty changedProperty = new SimpleBooleanProperty(false);

    public UrlRewritingTab(final uk.co.mivotor.seospider.ui.crawl_config.id context, final boolean crawlDiff) {
        super(context,
                crawlDiff ? "crawldiff.configuration.url_mapping" : "configuration.url_rewriting.title",
                crawlDiff ? "crawldiff.configuration.url_mapping.intro" : "configuration.url_rewriting.intro");
        // In crawlDiff mode the supplier yields null, so the tab shows no icon.
        this.iconSupplier = crawlDiff ? () -> null
                : () -> uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.EDIT);
        this.crawlDiff = crawlDiff;
        // The config is taken from a different place in the context depending on the mode, and
        // every editor below reads and writes this same object.
        this.config = crawlDiff ? context.id142006137().id1879221382().id185793919() :
                context.id142006137().id1434253325();
    }

    @Override
    public final Node id() {
        return iconSupplier.get();
    }

    @Override
    public final Optional<String> id406866189() {
        // Both branches return a present value: a fixed help location in crawlDiff mode, otherwise
        // a shared constant.
        return crawlDiff ? Optional.of("https://www.vendor.example/how-to-compare-crawls/#urlmapping") : Optional.of(seo.spider.e.id1986286646.id945878610);
    }

    @Override
    protected final Node id1491090013() {

        final VBox mainBox = new VBox(20);

        final uk.co.mivotor.seospider.ui.crawl_config.id406866189 cleanSettingsEditor = new uk.co.mivotor.seospider.ui.crawl_config.id406866189(this,
                new RemoveParametersEditor(id1986286646_3, config, changedProperty));
        // Wraps the editor's content in a line border titled with the editor's own title, with no
        // outer padding so the panes sit flush in the stack.
        final Node cleanSettings = Borders.wrap(cleanSettingsEditor.id1986286646())
                .lineBorder()
                .title(cleanSettingsEditor.id142006137())
                .innerPadding(10)
                .outerPadding(0)
                .buildAll();

        VBox.setVgrow(cleanSettings, Priority.ALWAYS);
        mainBox.getChildren().add(cleanSettings);

        final String message = crawlDiff ? uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.configuration.url_mapping_msg") :
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.url_rewriting.regex_replace.intro");

        final uk.co.mivotor.seospider.ui.crawl_config.id406866189 mappingEditor = new uk.co.mivotor.seospider.ui.crawl_config.id406866189(this,
                new RegexReplaceEditor(id1986286646_3, () -> uk.co.mivotor.utils.V.g.id142006137.id1986286646(mainBox), config.id142006137(),
                        message, changedProperty));
        final Node customSettings = Borders.wrap(mappingEditor.id1986286646())
                .lineBorder()
                .title(mappingEditor.id142006137())
                .innerPadding(10)
                .outerPadding(0)
                .buildAll();

        // Both bordered panes are allowed to grow vertically and share extra height, while the
        // last two editors keep their preferred size.
        VBox.setVgrow(customSettings, Priority.ALWAYS);
        mainBox.getChildren().add(customSettings);

        final String lowerCaseUrls = crawlDiff ? uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.configuration.lower_case_checkbox_string")
                : uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.url_rewriting.options.lowercase_urls");

        final uk.co.mivotor.seospider.ui.crawl_config.id406866189 mappingOthers = new uk.co.mivotor.seospider.ui.crawl_config.id406866189(this,
                new id142006137(id1986286646_3, config, lowerCaseUrls, changedProperty));
        mainBox.getChildren().add(mappingOthers.id1986286646());

        final uk.co.mivotor.seospider.ui.crawl_config.id406866189 trackingSettings = new uk.co.mivotor.seospider.ui.crawl_config.id406866189(this,
                new id(id1986286646_3, config, changedProperty));
        mainBox.getChildren().add(trackingSettings.id1986286646());

        return mainBox;
    }

    @Override
    protected final Collection<uk.co.mivotor.utils.e.id> id1986286646(final uk.co.mivotor.seospider.ui.crawl_config.id context) {
        // In crawlDiff mode this returns a single-element set; otherwise the collection comes from
        // id247932021.
        if (crawlDiff) {
            return Set.of(new uk.co.mivotor.seospider.ui.crawl_config.q.a.id185793919(context));
        } else {
            return id247932021.id1986286646(context);
        }
    }
}

/*
 * Assembles the URL rewriting settings section, which doubles as the URL mapping section of crawl
 * comparison when crawlDiff is true. That flag chooses the title and intro keys, which rewriting
 * config is edited, the icon, the help link and the read-only conditions. buildContent stacks four
 * sub-panes from top to bottom: parameter removal, regex rules, options and a regex test. Each is
 * wrapped in a ConfigSectionListener tied to this section, and all four receive the same modified
 * property.
 */
package uk.co.mivotor.seospider.ui.crawl_config.urlrewrite;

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
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSectionListener;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.DatabaseDisabledCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.ReadOnlyConditions;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.seospider.ui.crawl_config.urlrewriting.RegexRulesPane;
import uk.co.mivotor.seospider.ui.crawl_config.urlrewriting.RegexTestPane;
import uk.co.mivotor.seospider.ui.crawl_config.urlrewriting.RemoveParametersPane;

/**
 * URL Rewrite configuration panel.
 */
public final class UrlRewritingTab extends ConfigSection {

    private final SpiderURLReWritingConfig config;
    private final boolean crawlDiff;
    private final Supplier<Glyph> icon;
    /**
     * One flag per tab instance, created false; every sub-pane built in buildContent is handed
     * this same object.
     */
    private final BooleanProperty modified;

    public UrlRewritingTab(final CrawlConfigContext context, final boolean crawlDiff) {
        super(context,
                crawlDiff ? "crawldiff.configuration.url_mapping" : "configuration.url_rewriting.title",
                crawlDiff ? "crawldiff.configuration.url_mapping.intro" : "configuration.url_rewriting.intro");

        this.modified = new SimpleBooleanProperty(false);
        // In crawl-comparison mode no icon is shown, so the supplier returns null; otherwise a
        // fresh edit glyph is built on each getIcon call.
        this.icon = crawlDiff ? () -> null : () -> IconFonts.iconOf(Icon.EDIT);
        this.crawlDiff = crawlDiff;

        // The config object is looked up once here and held for the life of the tab; the sub-panes
        // receive it or its rule list.
        if (crawlDiff) {
            config = context.getPersistableState().getCrawlDiffConfig().getUrlRewritingConfig();
        } else {
            config = context.getPersistableState().getUrlRewritingConfig();
        }
    }

    @Override
    public final Node getIcon() {
        return icon.get();
    }

    @Override
    public final Optional<String> getDescription2() {
        // Returns the help link for the active mode; the non-comparison link comes from
        // ConfigLinks.
        if (crawlDiff) {
            return Optional.of("https://docs.seo-tool.example/how-to-compare-crawls/#urlmapping");
        } else {
            return Optional.of(ConfigLinks.urlRewriting);
        }
    }

    @Override
    protected final Node buildContent() {
        final VBox box = new VBox(20);

        // Parameter removal comes first; its bordered wrapper takes its title from the listener
        // and may grow vertically, as the regex rules box does.
        final ConfigSectionListener removePane = new ConfigSectionListener(this,
                new RemoveParametersPane(parentPane, config, modified));

        final Node removeNode = Borders.wrap(removePane.getNode())
                .lineBorder()
                .title(removePane.getTitle())
                .innerPadding(10.0)
                .outerPadding(0.0)
                .buildAll();
        VBox.setVgrow(removeNode, Priority.ALWAYS);
        box.getChildren().add(removeNode);

        // The regex pane gets only the config's rule list, plus an intro that differs between
        // mapping and rewriting modes.
        final String regexIntro = crawlDiff ? Messages.translate("crawldiff.configuration.url_mapping_msg") :
                Messages.translate("configuration.url_rewriting.regex_replace.intro");

        final ConfigSectionListener regexRules = new ConfigSectionListener(this,
                new RegexRulesPane(parentPane, config.getRegexRules(), regexIntro, modified));

        final Node regexNode = Borders.wrap(regexRules.getNode())
                .lineBorder()
                .title(regexRules.getTitle())
                .innerPadding(10.0)
                .outerPadding(0.0)
                .buildAll();
        VBox.setVgrow(regexNode, Priority.ALWAYS);
        box.getChildren().add(regexNode);

        // crawlDiff is passed as OptionsPane's lowerCase flag, so in comparison mode the options
        // show only the lowercase checkbox.
        box.getChildren()
                .add(new ConfigSectionListener(this, new OptionsPane(parentPane, config, crawlDiff, modified)).getNode());

        box.getChildren()
                .add(new ConfigSectionListener(this, new RegexTestPane(parentPane, config, modified)).getNode());

        return box;
    }

    @Override
    protected final Collection<ConfigEntry> getEntries(final CrawlConfigContext context) {
        // Comparison mode is gated only by the database-disabled condition; otherwise the default
        // read-only conditions apply.
        if (crawlDiff) {
            return Set.of(new DatabaseDisabledCondition(context));
        }
        return ReadOnlyConditions.defaultConditions(context);
    }
}

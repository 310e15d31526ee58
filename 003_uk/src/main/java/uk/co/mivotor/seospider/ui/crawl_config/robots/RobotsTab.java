/*
 * Builds the robots.txt section of the crawl configuration: a mode dropdown, two checkboxes, and a
 * bordered custom robots editor below them. Each control starts from the shared SpiderCrawlConfig
 * and writes changes back through its setter as the user edits, so this section has no separate
 * save step. The dropdown's listener stores the new mode and also sets whether the two checkboxes
 * can be used. getEntries attaches the crawl-completed and paused read-only conditions to this
 * section.
 */
package uk.co.mivotor.seospider.ui.crawl_config.robots;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Borders;

import seo.spider.config.RobotsTxtMode;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.Titled;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSectionListener;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.CrawlCompletedCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.CrawlStartedCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.PausedCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.ReadOnlyConditions;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings2.Side2;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;

public final class RobotsTab extends ConfigSection {

    /**
     * Crawl settings taken from the context's persistable state; both checkboxes and the dropdown
     * read from and write to this object.
     */
    private final SpiderCrawlConfig crawlConfig;
    /**
     * The main window, kept under its Titled type and passed on to CustomRobotsTab in
     * buildContent.
     */
    private final Titled robotsStore;
    /**
     * Built from the same context; buildContent passes each top control through it with
     * Side2.RIGHT before adding it.
     */
    private final CrawlStartedCondition layoutHelper;

    public RobotsTab(CrawlConfigContext context, MainWindowController mainWindow) {
        super(context, "configuration.robots.title", "configuration.robots.intro");
        crawlConfig = context.getPersistableState().getCrawlConfig();
        robotsStore = mainWindow;
        layoutHelper = new CrawlStartedCondition(context);
    }

    @Override
    public final Node getIcon() {
        return IconFonts.iconOf(Icon.ROBOT);
    }

    @Override
    public final Optional<String> getDescription2() {
        // Returns the ignore-robots link constant as this section's second description.
        return Optional.of(ConfigLinks.ignoreRobotsTxt);
    }

    @Override
    protected final Node buildContent() {
        // Controls stack 10 pixels apart: dropdown and checkboxes first, custom robots box last.
        VBox content = new VBox(10);

        // internal url blocked
        CheckBox blockedInternal =
                factory.checkBox(
                        Messages.translate("configuration.robots.settings.show_internal_urls_blocked_by_robots.label"),
                        Messages.translate("configuration.robots.settings.show_internal_urls_blocked_by_robots.tooltip"),
                        crawlConfig.getShowInternalBlockedByRobots(),
                        crawlConfig::setShowInternalBlockedByRobots);
        // external url blocked
        CheckBox blockedExternal =
                factory.checkBox(
                        Messages.translate("configuration.robots.settings.show_external_urls_blocked_by_robots.label"),
                        Messages.translate("configuration.robots.settings.show_external_urls_blocked_by_robots.tooltip"),
                        crawlConfig.getShowExternalBlockedByRobots(),
                        crawlConfig::setShowExternalBlockedByRobots);

        // mode dropdown
        DropDown modeDropdown = factory.choice(
                Arrays.asList(RobotsTxtMode.values()),
                RobotsTxtMode::getLocalizedName,
                crawlConfig.getRobotsTxtMode())
                .withTitle("config_spider_robots_settings_mode_dropdown")
                .withSelectionListener(value -> {
                    // The mode is stored before the checkboxes are updated, so the config holds
                    // the new value while the controls change.
                    crawlConfig.setRobotsTxtMode(value);
                    // The checkboxes stay usable only while the mode is RESPECT; any other mode
                    // disables both. This runs only when the selection changes.
                    blockedInternal.setDisable(value != RobotsTxtMode.RESPECT);
                    blockedExternal.setDisable(value != RobotsTxtMode.RESPECT);
                })
                .build();

        // Order here sets the on-screen order: dropdown, then internal, then external checkbox.
        List.of(modeDropdown.getNode(), blockedInternal, blockedExternal)
                .forEach(node -> content.getChildren().add(layoutHelper.align(node, Side2.RIGHT)));

        // custom robots tab
        CustomRobotsTab customRobotsTab = new CustomRobotsTab(parentPane, robotsStore);
        // The holder ties the custom robots tab to this section and supplies both the node and the
        // border title.
        ConfigSectionListener customRobotsTabHolder = new ConfigSectionListener(this, customRobotsTab);
        // ControlsFX line border with 15 pixels of outer space on top only and 10 pixels of inner
        // padding.
        Node customRobotsNode = Borders.wrap(customRobotsTabHolder.getNode())
                .lineBorder()
                .title(customRobotsTabHolder.getTitle())
                .outerPadding(15, 0, 0, 0)
                .innerPadding(10)
                .buildAll();
        // Lets the custom robots box take any spare height, so the editor grows with the window.
        VBox.setVgrow(customRobotsNode, Priority.ALWAYS);
        content.getChildren().add(customRobotsNode);

        return content;
    }

    @Override
    protected final Collection<ConfigEntry> getEntries(CrawlConfigContext context) {
        // Registers CrawlCompletedCondition and PausedCondition for this section's entries through
        // ReadOnlyConditions.
        return ReadOnlyConditions.withConditions(context, new CrawlCompletedCondition(context), new PausedCondition(context));
    }
}

/*
 * A config section whose content is a tab pane of sub-sections, each opened and placed in its own
 * tab that cannot be closed. buildControls, onButton and isValidFor are forwarded to every
 * sub-section. Activation goes only to the selected one, which a selection listener on each tab
 * keeps up to date. Validity and error count come from the sub-sections rather than from the
 * section's own bindings.
 */
package uk.co.mivotor.seospider.ui.crawl_config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.IntegerExpression;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.BorderPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.ReadOnlyConditions;
import uk.co.mivotor.utils.bg.fx.controls.BindingAggregates;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings.ConfigNode;
import uk.co.mivotor.utils.settings.SettingsSection;

/**
 * Convenience base class for a config section with many tabs.
 *
 */
public abstract class TabbedConfigSection extends ConfigSection {

    private static final Logger LOGGER = LogManager.getLogger(TabbedConfigSection.class);

    /**
     * Filled only by buildContent. Before that it is empty, so validProperty and isValidFor throw
     * NoSuchElementException.
     */
    private final List<SettingsSection> subSections = new ArrayList<>();

    /**
     * Null until buildContent runs, so onActivate or onDeactivate called earlier fails on it.
     */
    private SettingsSection activeSection;

    protected TabbedConfigSection(final CrawlConfigContext parentPane, final String nameKey) {
        super(parentPane, nameKey);
    }

    protected abstract List<SettingsSection> getSections();

    @Override
    protected final boolean isSingleTab() {
        return true;
    }

    @Override
    protected final void onActivate() {
        activateSection(activeSection);
    }

    @Override
    protected final void onDeactivate() {
        activeSection.onShow();
    }

    @Override
    protected final Node buildContent() {
        final var tabPane = new TabPane();
        tabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
        final List<SettingsSection> tabs = getSections();
        for (final SettingsSection section: tabs) {
            subSections.add(section);
            final var paneKey = section.getLocalizedName();
            // onOpen must precede createContent, which throws otherwise; onOpen also throws if the
            // same section instance is opened twice.
            section.onOpen();
            final var pane = new BorderPane(section.createContent());
            pane.setPadding(new Insets(20, 0, 0, 0));
            final var tab = new Tab(paneKey, pane);
            tab.setId(section.getSlug());
            tabPane.getTabs().add(tab);

            // On selection the new tab is activated before activeSection is updated. On
            // deselection the old tab gets onShow, which marks it inactive.
            tab.selectedProperty().addListener((observable, oldValue, newValue) -> {
                if (newValue) {
                    activateSection(section);
                    activeSection = section;
                } else {
                    section.onShow();
                }
            });
        }

        // The first tab starts as active; an empty list from getSections throws
        // IndexOutOfBoundsException here.
        activeSection = tabs.get(0);

        return tabPane;
    }

    @Override
    protected final Collection<ConfigEntry> getEntries(final CrawlConfigContext parent) {
        return ReadOnlyConditions.defaultConditions(parent);
    }

    @Override
    public final Collection<Node> getNodes() {
        return List.of();
    }

    @Override
    public void buildControls() {
        super.buildControls();
        // Each sub-section must be a ConfigSection, or this cast throws ClassCastException.
        subSections.forEach(section -> ((ConfigSection) section).buildControls());
    }

    @Override
    public final boolean isValidFor(final ButtonType buttonType) {
        // map plus reduce visits every sub-section without short-circuiting, so each one runs its
        // own isValidFor even after a false result.
        return subSections.stream()
                .map((s) -> s.isValidFor(buttonType))
                .reduce(Boolean::logicalAnd)
                .orElseThrow();
    }

    @Override
    public final void onButton(final ButtonType buttonType) {
        super.onButton(buttonType);
        subSections.forEach((section) -> section.onButton(buttonType));
    }

    @Override
    public final boolean matches2(final String filterText) {
        // The filter matches this section if any one tab matches it.
        return subSections.stream().anyMatch((t) -> t.matches2(filterText));
    }

    private static void activateSection(final SettingsSection section) {
        LOGGER.info("Sub-tab: {}", section.getDevName());
        section.onShown();
    }

    @Override
    public BooleanExpression validProperty() {
        // A new AND chain is built on each call, so callers should keep the result rather than
        // call this again.
        return subSections.stream()
                .map(ConfigNode::validProperty)
                .reduce(BooleanExpression::and)
                .orElseThrow();
    }

    @Override
    public IntegerExpression errorCountProperty() {
        // Example: tabs with 2, 0 and 1 errors give a bound total of 3.
        return BindingAggregates.sumBinding(subSections.stream().map(ConfigNode::errorCountProperty).toList());
    }
}

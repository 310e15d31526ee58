/*
 * Builds the right-click menu items for the issue overview table from the selected rows and
 * applies the chosen action to the given IssueOverridesConfig. It produces enable/disable entries,
 * a type submenu and a priority submenu of radio items, and a reset entry. A single selection gets
 * one enable/disable toggle, while any other selection gets paired enable-all and disable-all
 * items. Each action logs to the tracker, writes the change for every selected key, then runs
 * onchange so the caller can redraw. Radio pre-selection comes from commonValue, which marks a
 * value only when all selected keys agree.
 */
package uk.co.mivotor.ui.crawloverview.issues;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.ToggleGroup;

import seo.spider.config.IssueOverridesConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.dispatch.FilterSummary;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.issues.IssueDefinitions;
import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.JavaFxIds;

/**
 * A static class for building and handling the menus for the issue panel.
 *
 */
final class IssueContextMenus {

    /**
     * Shared static tracker; each action passes its description as a lambda, so the string is
     * built lazily.
     */
    private static final AnalyticsTracker activityLog = new AnalyticsTracker("Issues Overview Context Menu");

    /**
     * Creates the context menu for the issues panel.
     *
     * @param filterSummaries      The currently selected issues.
     * @param issueOverridesConfig The issue overrides configuration.
     * @param onchange             Called when the issue overrides are changed.
     */
    static List<MenuItem> createMenuItems(List<FilterSummary> filterSummaries, IssueOverridesConfig issueOverridesConfig,
                                          Runnable onchange) {
        // Keys are captured once into an immutable list, and every action lambda below closes over
        // it. Later changes to the table selection therefore don't alter which issues an
        // already-built menu acts on.
        List<SeoElementFilterKey> filterKeys = filterSummaries.stream().map(FilterSummary::getKey).toList();
        // Build context menu for disable/enable
        ArrayList<MenuItem> menuItems = new ArrayList<>();
        // If one entry selected, give option for that entry, otherwise give option for all selected
        if (filterKeys.size() == 1) {
            SeoElementFilterKey filterKey = filterKeys.getFirst();
            // reported is read when the menu is built, so both the label and the action use that
            // snapshot. A reported issue shows the disable text, and its action stores !reported,
            // that is false.
            boolean reported = issueOverridesConfig.isReported(filterKey);
            MenuItem enableMenuItem = new MenuItem(Messages
                    .translate(reported ? "overviewpanel.issues.contextmenu.disable" : "overviewpanel.issues.contextmenu.enable"));
            // The item id is derived from the already translated label text.
            enableMenuItem.setId(JavaFxIds.fromUserFacingString(enableMenuItem.getText()));
            enableMenuItem.setOnAction(e -> {
                activityLog.track(() -> (reported ? "Disable issue: " : "Enable issue: ") + filterKey.getDevName());
                issueOverridesConfig.setReported(filterKey, !reported);
                onchange.run();
            });
            menuItems.add(enableMenuItem);
        } else {
            MenuItem enableSelectedMenuItem = new MenuItem(Messages
                    .translate("overviewpanel.issues.contextmenu.enable_selected", filterKeys.size()));
            enableSelectedMenuItem.setId(JavaFxIds.fromUserFacingString(enableSelectedMenuItem.getText()));
            enableSelectedMenuItem.setOnAction(e -> {
                activityLog.track(() -> "Enable " + filterKeys.size() + " selected issues");
                filterKeys.forEach(key -> issueOverridesConfig.setReported(key, true));
                onchange.run();
            });
            menuItems.add(enableSelectedMenuItem);
            MenuItem disableSelectedMenuItem = new MenuItem(Messages
                    .translate("overviewpanel.issues.contextmenu.disable_selected", filterKeys.size()));
            disableSelectedMenuItem.setId(JavaFxIds.fromUserFacingString(disableSelectedMenuItem.getText()));
            disableSelectedMenuItem.setOnAction(e -> {
                activityLog.track(() -> "Disable " + filterKeys.size() + " selected issues");
                filterKeys.forEach(key -> issueOverridesConfig.setReported(key, false));
                onchange.run();
            });
            menuItems.add(disableSelectedMenuItem);
        }

        // Build the context menu for setting the issue type
        Menu setTypeMenu = new Menu(Messages.translate("overviewpanel.issues.contextmenu.settype"));
        setTypeMenu.setId(JavaFxIds.fromUserFacingString(setTypeMenu.getText()));
        ToggleGroup typeToggleGroup = new ToggleGroup();
        // The outer Optional says whether all keys agree; the inner one is the shared override
        // itself. For example, three keys with no type override give
        // Optional.of(Optional.empty()), so issueType is null and noOverride is true. Keys with
        // two different overrides give Optional.empty(), so no type radio item and not Default
        // starts selected either.
        Optional<Optional<IssueType>> oCommonType = commonValue(filterKeys, issueOverridesConfig::getTypeOverride);
        // Type override shared by all selected issues, or null if there is none
        IssueType issueType = oCommonType
                // Flatten the Optional<Optional> to Optional
                .flatMap(inner -> inner)
                .orElse(null);
        // All selected issues have no type override
        boolean noOverride = oCommonType.isPresent() && oCommonType.get().isEmpty();
        // There is one radio item per IssueType, and only the one equal to the common override
        // starts selected. Choosing an item writes that type as an override on every selected key.
        for (IssueType type : IssueType.values()) {
            RadioMenuItem issueTypeMenuItem = createRadioItem(type.getLocalizedName(), typeToggleGroup, type == issueType, () -> {
                activityLog.track(() -> "Set type: " + describeSelection(filterKeys) + " -> " + type.getDevName());
                filterKeys.forEach(key -> issueOverridesConfig.setTypeOverride(key, type));
                onchange.run();
            });
            setTypeMenu.getItems().add(issueTypeMenuItem);
        }
        setTypeMenu.getItems().add(new SeparatorMenuItem());
        // Default shows the issue's own type when one issue is selected, else generic text
        String defaultTypeText = (filterKeys.size() == 1)
                ? Messages.translate("overviewpanel.issues.contextmenu.default",
                IssueDefinitions.createIssue(0, filterKeys.getFirst(), null).getType().getLocalizedName())
                : Messages.translate("overviewpanel.issues.contextmenu.default_generic");
        // Default shares the toggle group with the type items and starts selected only when every
        // selected key lacks a type override. Its action stores null as each key's type override.
        RadioMenuItem defaultTypeMenuItem = createRadioItem(defaultTypeText, typeToggleGroup, noOverride, () -> {
            activityLog.track(() -> "Reset type: " + describeSelection(filterKeys));
            filterKeys.forEach(key -> issueOverridesConfig.setTypeOverride(key, null));
            onchange.run();
        });
        setTypeMenu.getItems().add(defaultTypeMenuItem);
        menuItems.add(setTypeMenu);

        // Build the context menu for setting the priority
        Menu setPriorityMenu = new Menu(Messages.translate("overviewpanel.issues.contextmenu.setpriority"));
        setPriorityMenu.setId(JavaFxIds.fromUserFacingString(setPriorityMenu.getText()));
        ToggleGroup priorityToggleGroup = new ToggleGroup();
        // This is the same two-level lookup as for type. For example, one key with a priority
        // override and one without yield an empty outer Optional, so neither a priority item nor
        // Default starts selected.
        Optional<Optional<IssuePriority>> oCommonPriority = commonValue(filterKeys, issueOverridesConfig::getPriorityOverride);
        // Priority override shared by all selected issues, or null if there is none
        IssuePriority issuePriority = oCommonPriority
                // Flatten the Optional<Optional> to Optional
                .flatMap(inner -> inner)
                .orElse(null);
        // All selected issues have no priority override
        boolean noPriorityOverride = oCommonPriority.isPresent() && oCommonPriority.get().isEmpty();
        for (IssuePriority priority : IssuePriority.values()) {
            RadioMenuItem priorityMenuItem = createRadioItem(priority.getLocalizedName(), priorityToggleGroup, priority == issuePriority, () -> {
                activityLog.track(() -> "Set priority: " + describeSelection(filterKeys) + " -> " + priority.getDevName());
                filterKeys.forEach(key -> issueOverridesConfig.setPriorityOverride(key, priority));
                onchange.run();
            });
            setPriorityMenu.getItems().add(priorityMenuItem);
        }
        setPriorityMenu.getItems().add(new SeparatorMenuItem());
        // Default shows the issue's own priority when one issue is selected, else generic text
        String defaultPriorityText = (filterKeys.size() == 1)
                ? Messages.translate("overviewpanel.issues.contextmenu.default",
                IssueDefinitions.createIssue(0, filterKeys.getFirst(), null).getPriority().getLocalizedName())
                : Messages.translate("overviewpanel.issues.contextmenu.default_generic");
        RadioMenuItem defaultPriorityMenuItem = createRadioItem(defaultPriorityText, priorityToggleGroup, noPriorityOverride, () -> {
            activityLog.track(() -> "Reset priority: " + describeSelection(filterKeys));
            filterKeys.forEach(key -> issueOverridesConfig.setPriorityOverride(key, null));
            onchange.run();
        });
        setPriorityMenu.getItems().add(defaultPriorityMenuItem);
        menuItems.add(setPriorityMenu);

        // Create the context menu item for resetting to defaults
        String resetText = Messages.translate("overviewpanel.issues.contextmenu.reset");
        // Unlike the Default radio items, which set one override to null, this action calls
        // removeOverride on each selected key.
        MenuItem resetMenuItem = new MenuItem(resetText);
        resetMenuItem.setId(JavaFxIds.fromUserFacingString(resetText));
        resetMenuItem.setOnAction(e -> {
            activityLog.track(() -> "Reset to default: " + describeSelection(filterKeys));
            filterKeys.forEach(key -> issueOverridesConfig.removeOverride(key));
            onchange.run();
        });
        menuItems.add(resetMenuItem);
        return menuItems;
    }

    /**
     * Each key's override is collected into a set, so equal values collapse. The shared value is
     * returned only when the set holds exactly one element; an empty selection or any disagreement
     * gives Optional.empty(). This relies on Optional equality comparing contents.
     */
    private static <T> Optional<Optional<T>> commonValue(List<SeoElementFilterKey> filterKeys, Function<SeoElementFilterKey, Optional<T>> getFunction) {
        Set<Optional<T>> overrides = filterKeys
                .stream()
                .map(getFunction)
                .collect(Collectors.toUnmodifiableSet());
        return overrides.size() == 1 ? Optional.of(overrides.iterator().next()) : Optional.empty();
    }

    /**
     * Builds the log text: the dev name for one key, otherwise a count such as "4 selected
     * issues", or "0 selected issues" when none are selected.
     */
    private static String describeSelection(List<SeoElementFilterKey> filterKeys) {
        return (filterKeys.size() == 1)
                ? filterKeys.getFirst().getDevName()
                : filterKeys.size() + " selected issues";
    }

    /**
     * Creates a radio item in the given group, pre-selects it as requested, and runs onAction on
     * click, with an id derived from the label.
     */
    private static RadioMenuItem createRadioItem(String label, ToggleGroup toggleGroup, boolean selected, Runnable onAction) {
        RadioMenuItem radioItem = new RadioMenuItem(label);
        radioItem.setId(JavaFxIds.fromUserFacingString(label));
        radioItem.setToggleGroup(toggleGroup);
        radioItem.setSelected(selected);
        radioItem.setOnAction(e -> onAction.run());
        return radioItem;
    }
}

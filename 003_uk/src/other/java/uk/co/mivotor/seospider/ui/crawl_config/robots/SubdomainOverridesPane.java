/*
 * Shows the robots.txt overrides held in CustomRobotsConfig as a list of origins, each with a
 * per-item enabled flag. A selection in the list pushes that origin's override text and a verify
 * URL into the linked RobotsTxtPane. The add, edit and delete buttons change the overrides and
 * then call back into the tab's refreshState, which reloads this list. Each list entry stores only
 * an origin string, so every action resolves that string back to a URL through RobotsUrlResolver
 * with the crawl config's resolve flags before it touches customRobots.
 */
package uk.co.mivotor.seospider.ui.crawl_config.robots;

import java.net.URL;
import java.util.List;
import java.util.Optional;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.CustomRobotsConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.ui.UiContext;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.V.CssIds;
import uk.co.mivotor.utils.V.a.ButtonBuilder;
import uk.co.mivotor.utils.V.a.ButtonRowBuilder;
import uk.co.mivotor.utils.V.a.Controls;
import uk.co.mivotor.utils.V.a.SelectableValue;
import uk.co.mivotor.utils.V.a.SelectionStyle;
import uk.co.mivotor.utils.V.c.g.InputDialogBuilder;
import uk.co.mivotor.utils.V.g.WindowUtils;
import uk.co.mivotor.utils.X.UrlUtils;
import uk.co.mivotor.utils.w.CommonMessages;

final class SubdomainOverridesPane {

    private final CustomRobotsTab tab;
    /**
     * Each item holds an override's origin as its value, and its selected flag stands for whether
     * the override is enabled.
     */
    private final ListView<SelectableValue<String>> subdomainList;
    private final UiContext uiContext;
    private final CustomRobotsConfig customRobots;
    private final SpiderCrawlConfig crawlConfig;
    private RobotsTxtPane editor;

    SubdomainOverridesPane(CustomRobotsTab tab, SpiderCrawlConfig crawlConfig, CustomRobotsConfig customRobots, UiContext uiContext) {
        this.tab = tab;
        this.crawlConfig = crawlConfig;
        this.customRobots = customRobots;
        this.uiContext = uiContext;

        subdomainList = new ListView<>();
        // Each cell shows the origin and a translated enabled or disabled label chosen from the
        // item's selected flag.
        subdomainList.setCellFactory(Controls.itemCellFactory(
                SelectableValue::getValue,
                item -> item.getSelected()
                        ? Messages.get("configuration.robots.custom.subdomains.override_enabled")
                        : Messages.get("configuration.robots.custom.subdomains.override_disabled"),
                SelectionStyle.SELECT_CELL
        ));
        // setEditor must have been called before the selection first changes, because this
        // listener dereferences editor on every change.
        subdomainList.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null) {
                editor.setEnabled(true);
                editor.setVerifyText(newValue.getValue() + "/");
                // The editor text is replaced only when the origin resolves and an override exists
                // for the resolved URL.
                RobotsUrlResolver.resolveUrl(newValue.getValue(), crawlConfig, crawlConfig.getResolveFlags())
                        .flatMap(customRobots::getOverride)
                        .ifPresent(override -> editor.setEditorText(override.getContent()));
            } else {
                // Clearing the selection empties and disables the editor, so nothing can be edited
                // without a chosen origin.
                editor.setEnabled(false);
                editor.setEditorText("");
                editor.setVerifyText("");
            }
        });
    }

    final void setEditor(RobotsTxtPane editor) {
        this.editor = editor;
    }

    final Pane buildPane() {
        BorderPane leftPane;
        HBox label;
        HBox buttonPane;
        Button deleteButton;
        Button editButton;
        Button addButton;

        label = new HBox();
        label.setId("custom-robots-subdomain");
        Label lstOverrides = new Label(Messages.get("configuration.robots.custom.subdomains.title"));
        lstOverrides.setPadding(new Insets(5));
        label.getChildren().add(lstOverrides);

        deleteButton = new ButtonBuilder()
                .withText(CommonMessages.get("button.delete"))
                .withStyleId(CssIds.styleIdFor(CommonMessages.get("button.delete")))
                .withGlyph(FontAwesome.Glyph.TRASH)
                .withAction(this::deleteSubdomain)
                .asDanger()
                .build();
        editButton = new ButtonBuilder()
                .withText(CommonMessages.get("button.edit"))
                .withStyleId(CssIds.styleIdFor(CommonMessages.get("button.edit")))
                .withGlyph(FontAwesome.Glyph.EDIT)
                .withAction(this::editSubdomain)
                .build();
        addButton = new ButtonBuilder()
                .withText(CommonMessages.get("button.add"))
                .withStyleId(CssIds.styleIdFor(CommonMessages.get("button.add")))
                .withGlyph(FontAwesome.Glyph.PLUS)
                .withAction(this::addSubdomain)
                .build();

        buttonPane = new ButtonRowBuilder()
                .addLeft(deleteButton)
                .addRight(editButton, addButton)
                .withPadding(new Insets(5))
                .withEmbedded()
                .build();

        leftPane = new BorderPane();
        leftPane.setId("robots-left-pane");

        subdomainList.setId("robots-domain-list");
        leftPane.setTop(label);
        leftPane.setCenter(subdomainList);
        leftPane.setBottom(buttonPane);
        return leftPane;
    }

    final String getSelectedDomain() {
        // Callers must make sure the selection is not empty, since getSelectedItem returns null
        // then and getValue would throw.
        return subdomainList.getSelectionModel().getSelectedItem().getValue();
    }

    final boolean isSelectionEmpty() {
        return subdomainList.getSelectionModel().isEmpty();
    }

    /**
     * Rebuilds every item from the current overrides and then selects the last one, which fires
     * the selection listener and loads that override into the editor.
     */
    final void reload() {
        List<SelectableValue<String>> all = customRobots.getOverrides().stream()
                .map(robots -> new SelectableValue<>(UrlUtils.getOrigin(robots.getUrl()).orElse(null), robots.getRules()))
                .toList();
        // Toggling an item's selected flag writes it back to the matching override's enabled
        // state, resolved again from the origin string.
        all.forEach(item -> item.setOnChange(value -> RobotsUrlResolver.resolveUrl(item.getValue(), crawlConfig, crawlConfig.getResolveFlags())
                .flatMap(customRobots::getOverride)
                .ifPresent(overrides -> overrides.setEnabled(item.getSelected()))));
        subdomainList.getItems().setAll(all);
        subdomainList.getSelectionModel().selectLast();
    }

    private void addSubdomain() {
        // Adding only starts a download; the new override appears once the tab's download callback
        // stores it and refreshes this list.
        promptForUrl().ifPresent(tab::downloadRobots);
    }

    /**
     * Keeps showing the dialog until the input resolves to a URL or the user cancels. Blank or
     * whitespace-only input, such as "   ", trims to empty, leaves url empty and shows the dialog
     * again. A cancel returns an empty Optional.
     */
    private Optional<URL> promptForUrl() {
        Optional<URL> url = Optional.empty();
        Optional<String> input;
        do {
            input = InputDialogBuilder.textInput(
                    WindowUtils.getWindow(editor.getPane()),
                    Messages.get("configuration.robots.custom.enter_website_url.title"),
                    Messages.get("configuration.robots.custom.enter_website_url.label"),
                    suggestUrl()
            ).showAndWait();

            // The trimmed text replaces input, so the resolver never sees surrounding whitespace.
            if (input.isPresent() && !(input = Optional.of(input.get().trim())).get().isEmpty()) {
                url = RobotsUrlResolver.resolveUrl(input.get(), crawlConfig, crawlConfig.getResolveFlags());
            }
        } while (input.isPresent() && url.isEmpty());
        return url;
    }

    /**
     * Clipboard text is offered as the default only if it resolves to a URL that has no override
     * yet; otherwise the field starts empty.
     */
    private String suggestUrl() {
        String clip = uiContext.getClipboardText();
        String suggestion = "";
        Optional<URL> maybeUrl;
        if (!clip.isEmpty() &&
                (maybeUrl = RobotsUrlResolver.resolveUrl(clip, crawlConfig, crawlConfig.getResolveFlags())).isPresent()
                && !customRobots.hasOverride(maybeUrl.get())) {
            suggestion = maybeUrl.get().toString();
        }
        return suggestion;
    }

    private void deleteSubdomain() {
        if (!subdomainList.getSelectionModel().isEmpty()) {
            RobotsUrlResolver.resolveUrl(subdomainList.getSelectionModel().getSelectedItem().getValue(), crawlConfig, crawlConfig.getResolveFlags())
                    .ifPresent(customRobots::removeOverride);
            // The list is only reloaded after removal, so a removed origin disappears on the next
            // refresh and the last remaining item is selected.
            tab.refreshState();
        }
    }

    /**
     * Editing only moves the override to a new key; its stored content is kept and nothing is
     * downloaded again.
     */
    private void editSubdomain() {
        if (!subdomainList.getSelectionModel().isEmpty()) {
            Optional<URL> oldUrl = RobotsUrlResolver.resolveUrl(subdomainList.getSelectionModel().getSelectedItem().getValue(), crawlConfig, crawlConfig.getResolveFlags());
            if (oldUrl.isPresent()) {
                Optional<URL> maybeUrl = promptForUrl();

                if (maybeUrl.isPresent()) {
                    // URLs are compared by their string forms, and an unchanged entry skips
                    // updateKey and the refresh, so the current selection is left in place.
                    if (!oldUrl.get().toString().equals(maybeUrl.get().toString())) {
                        customRobots.updateKey(oldUrl.get(), maybeUrl.get());
                        tab.refreshState();
                    }
                }
            }
        }
    }
}

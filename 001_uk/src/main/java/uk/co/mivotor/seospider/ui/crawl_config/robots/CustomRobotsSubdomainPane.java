/*
 * Lists the websites that have a custom robots.txt override, with add, edit, duplicate and delete
 * buttons, and keeps a RobotsTxtPane in step with the selected row. reloadDomains builds each
 * entry from CustomRobotsConfig as the stored website's origin plus a checkable enabled flag that
 * writes back to its override. Each button resolves text to a key URL through UrlResolver, changes
 * the config and calls the tab's refreshState, except add, which passes the URL to the tab's
 * downloadRobots. setStatusPane must come before reloadDomains or any button, since the selection
 * listener and the URL dialog use statusPane unchecked.
 */
package uk.co.mivotor.seospider.ui.crawl_config.robots;

import java.net.URL;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.CustomRobotsConfig;
import seo.spider.config.RobotsOverride;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.ui.Titled;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.controls.CellSelectionMode;
import uk.co.mivotor.utils.ui.components.Selectable;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.dialog.input.InputDialogBuilder;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.urlops.UrlUtils;

final class CustomRobotsSubdomainPane {
    private final SpiderCrawlConfig crawlConfig;
    private final Titled websiteInput;
    private final ListView<Selectable<String>> subdomainList;
    /**
     * Owning tab, which receives downloadRobots for added URLs and refreshState after every change
     * made here.
     */
    private final CustomRobotsTab listener;
    private final CustomRobotsConfig robotsConfig;
    /**
     * Set later through setStatusPane, so it stays null until then; it is the only field that is
     * not final.
     */
    private RobotsTxtPane statusPane;

    CustomRobotsSubdomainPane(CustomRobotsTab editor,
                              SpiderCrawlConfig crawlConfig,
                              CustomRobotsConfig robotsConfig,
                              Titled websiteInput) {
        this.listener = editor;
        this.robotsConfig = robotsConfig;
        this.crawlConfig = crawlConfig;
        this.websiteInput = websiteInput;
        subdomainList = new ListView<>();
        // Each cell shows the stored origin string, plus a label that reads enabled or disabled
        // according to the entry's selected flag.
        subdomainList.setCellFactory(
                ControlFactory.pairCellFactory(
                        e -> e.get(),
                        e -> {
                            if (e.isSelected()) {
                                return Messages.translate("configuration.robots.custom.subdomains.override_enabled");
                            }
                            return Messages.translate("configuration.robots.custom.subdomains.override_disabled");
                        },
                        CellSelectionMode.SELECT_CELL));

        // n is the newly selected entry, or null once nothing is selected; either way the status
        // pane is brought in line with it.
        subdomainList.getSelectionModel().selectedItemProperty().addListener((v, o, n) -> {
            if (n != null) {
                Selectable<String> entry = n;
                statusPane.setEnabled(true);
                statusPane.setVerifyText(entry.get() + "/");
                // Restore stored state
                UrlResolver.resolve(entry.get(), this.crawlConfig, this.crawlConfig.getMaxUrlLength())
                           .flatMap(this.robotsConfig::getOverride)
                           .ifPresent(override -> statusPane.setEditorText(override.getCustomRobots()));
            } else {
                // All three are reset so no text from the previously selected website stays
                // visible or editable.
                statusPane.setEnabled(false);
                statusPane.setEditorText("");
                statusPane.setVerifyText("");
            }
        });
    }

    /**
     * Must be called before the first selection change, including the one reloadDomains triggers,
     * and before any button is pressed.
     */
    final void setStatusPane(RobotsTxtPane statusPane) {
        this.statusPane = statusPane;
    }

    /**
     * Assembles the left-hand column: title label on top, the shared list in the centre, and a
     * button row with delete alone on the left and the other three on the right.
     */
    final Pane buildPane() {
        HBox labelPane;
        BorderPane leftPane;
        labelPane = new HBox();
        labelPane.setId("custom-robots-subdomain");

        Label urlListLbl;
        urlListLbl = new Label(Messages.translate("configuration.robots.custom.subdomains.title"));
        urlListLbl.setPadding(new Insets(5));
        labelPane.getChildren().add(urlListLbl);

        final Button urlListDeleteButton;
        urlListDeleteButton = new ButtonBuilder()
                .text(UiStrings.translate("button.delete"))
                .tooltip(UiStrings.translate("button.delete"))
                .graphic(FontAwesome.Glyph.TRASH)
                .eventHandler(this::deleteSelected)
                .isDangerous()
                .build();

        final Button urlListEditButton = new ButtonBuilder()
                .text(UiStrings.translate("button.edit"))
                .tooltip(UiStrings.translate("button.edit"))
                .graphic(FontAwesome.Glyph.EDIT)
                .eventHandler(this::editSelected)
                .build();

        final Button urlListDuplicateButton = new ButtonBuilder()
                .text(UiStrings.translate("button.duplicate"))
                .tooltip(UiStrings.translate("button.duplicate"))
                .graphic(FontAwesome.Glyph.COPY)
                .eventHandler(this::duplicateSelected)
                .build();

        final Button urlListAddButton = new ButtonBuilder()
                .text(UiStrings.translate("button.add"))
                .tooltip(UiStrings.translate("button.add"))
                .graphic(FontAwesome.Glyph.PLUS)
                .eventHandler(this::applyCurrentUrl)
                .build();
        HBox buttonRow2 = new ButtonRowBuilder()
                .addLeft(urlListDeleteButton)
                .addRight(urlListDuplicateButton, urlListEditButton, urlListAddButton)
                .setPadding(new Insets(5))
                .setEmbedded()
                .build();

        leftPane = new BorderPane();
        leftPane.setId("robots-left-pane");

        subdomainList.setId("robots-domain-list");
        leftPane.setTop(labelPane);
        leftPane.setCenter(subdomainList);
        leftPane.setBottom(buttonRow2);
        return leftPane;
    }

    /**
     * Throws a NullPointerException when nothing is selected, so callers check the selection
     * first, as the three button handlers do.
     */
    final String getSelectedDomain() {
        return subdomainList.getSelectionModel().getSelectedItem().get();
    }

    final boolean isSelectionEmpty() {
        return subdomainList.getSelectionModel().isEmpty();
    }

    /**
     * Rebuilds every entry from the current overrides; an override whose website has no origin
     * gets a null value. Replacing the items and selecting the last one fires the selection
     * listener, which loads that row's robots text into the status pane.
     */
    final void reloadDomains() {
        List<Selectable<String>> domainPairs = robotsConfig.getOverrides().stream()
                                                            .map(o -> {
                                                                String url = o.getWebsite();
                                                                return new Selectable<>(UrlUtils.getOrigin(url).orElse(null), o.isOverrideEnabled());
                                                            }).toList();

        // Ticking or unticking an entry resolves its origin back to a key URL and sets that
        // override's enabled flag; if the text no longer resolves or no override matches, nothing
        // changes.
        domainPairs.forEach(domainPair -> domainPair.setOnSelection(e -> {
            Optional<RobotsOverride> robotsOverride = UrlResolver.resolve(domainPair.get(), this.crawlConfig, this.crawlConfig.getMaxUrlLength())
                                                                 .flatMap(this.robotsConfig::getOverride);

            robotsOverride.ifPresent(robots -> robots.setOverrideEnabled(domainPair.isSelected()));
        }));

        subdomainList.getItems().setAll(domainPairs);
        subdomainList.getSelectionModel().selectLast();
    }

    /**
     * Cancelling the dialog does nothing; otherwise the URL goes to the tab's downloadRobots, and
     * this method changes no config itself.
     */
    private void applyCurrentUrl() {
        promptForUrl().ifPresent(listener::downloadRobots);
    }

    private Optional<URL> promptForUrl() {
        return promptForUrlMatching(url -> true);
    }

    /**
     * Loop trace: Cancel leaves inputOptional empty, so reattempt is false and an empty result
     * returns. Blank text, text that does not resolve, or a URL the validator rejects leaves
     * urlOptional empty, so both flags are true and the dialog shows again. A resolved, accepted
     * URL ends the loop with that URL. Each retry is prefilled from resolveWebsiteInput, not from
     * the rejected text.
     */
    private Optional<URL> promptForUrlMatching(Predicate<URL> matchValidator) {
        String urlInput = "";
        boolean reattempt;
        boolean matchValidation;
        Optional<URL> urlOptional;

        // Ask again until the dialog is cancelled or an accepted URL is entered
        do {
            urlOptional = Optional.empty();
            Optional<String> inputOptional = InputDialogBuilder.createTextInput(
                                                                       FxThreads.findOwnerWindow(statusPane.getPane()),
                                                                       Messages.translate("configuration.robots.custom.enter_website_url.title"),
                                                                       Messages.translate("configuration.robots.custom.enter_website_url.label"),
                                                                       resolveWebsiteInput())
                                                               .showAndWait();
            reattempt = false;
            matchValidation = false;
            if (inputOptional.isPresent()) {
                urlInput = inputOptional.get().trim();
                reattempt = true;
                if (!urlInput.isEmpty()) {
                    // filter turns a resolved URL that fails the validator into an empty result,
                    // which counts the same as unresolvable input.
                    urlOptional = UrlResolver.resolve(urlInput, this.crawlConfig, this.crawlConfig.getMaxUrlLength()).filter(matchValidator);
                }
                matchValidation = urlOptional.isEmpty();
            }
        } while (reattempt && matchValidation);

        return urlOptional;
    }

    /**
     * Dialog default: the website field's text resolved to a key URL, but only when it resolves
     * and has no override yet; otherwise an empty string. For example, a website that already has
     * an override yields no default.
     */
    private String resolveWebsiteInput() {
        String intWebInput = websiteInput.getTitle();
        String urlInput = "";
        if (!intWebInput.isEmpty()) {
            Optional<URL> intUrlOptional = UrlResolver.resolve(intWebInput, this.crawlConfig, this.crawlConfig.getMaxUrlLength());
            if (intUrlOptional.isPresent() && !robotsConfig.hasOverride(intUrlOptional.get())) {
                urlInput = intUrlOptional.get().toString();
            }
        }
        return urlInput;
    }

    /**
     * Removes the override keyed by the selected row's resolved URL; refreshState runs even when
     * the row does not resolve.
     */
    private void deleteSelected() {
        if (!subdomainList.getSelectionModel().isEmpty()) {
            UrlResolver.resolve(this.getSelectedDomain(), this.crawlConfig, this.crawlConfig.getMaxUrlLength())
                       .ifPresent(robotsConfig::removeOverride);
            listener.refreshState();
        }
    }

    /**
     * Renames the selected override to a newly entered URL; any resolvable URL is accepted here,
     * including one that already has an override.
     */
    private void editSelected() {
        if (!subdomainList.getSelectionModel().isEmpty()) {
            Optional<URL> urlOptional = UrlResolver.resolve(this.getSelectedDomain(), this.crawlConfig, this.crawlConfig.getMaxUrlLength());

            if (urlOptional.isPresent()) {
                URL oldUrl = urlOptional.get();
                Optional<URL> newUrlOptional = promptForUrl();

                // The URLs are compared as strings, because java.net.URL.equals can resolve host
                // names over the network. Entering the same URL again changes nothing and skips
                // the refresh.
                if (newUrlOptional.isPresent() && !oldUrl.toString().equals(newUrlOptional.get().toString())) {
                    robotsConfig.renameKey(oldUrl, newUrlOptional.get());
                    listener.refreshState();
                }
            }
        }
    }

    /**
     * The validator rejects any URL that already has an override, so the dialog repeats until an
     * unused website is entered or it is cancelled; the selected override is then copied under the
     * new key.
     */
    private void duplicateSelected() {
        if (!subdomainList.getSelectionModel().isEmpty()) {
            UrlResolver.resolve(this.getSelectedDomain(), this.crawlConfig, this.crawlConfig.getMaxUrlLength())
                       .ifPresent(oldUrl -> {
                           Optional<URL> newUrlOptional = promptForUrlMatching(url -> !robotsConfig.hasOverride(url));
                           newUrlOptional.ifPresent(newUrl -> {
                               robotsConfig.copyOverride(oldUrl, newUrl);
                               listener.refreshState();
                           });
                       });
        }
    }
}

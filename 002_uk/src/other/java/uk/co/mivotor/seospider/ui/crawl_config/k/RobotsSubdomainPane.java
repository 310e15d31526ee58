/*
 * Left-hand pane of the custom robots settings: a list of sites with robots overrides, each with
 * an enabled flag, plus add, edit and delete buttons. Selecting an entry fills the editor given
 * through setEditor with the site's URL and any stored override. Edit and delete change the robots
 * config and notify the callback; add hands the new URL to the callback. Every text-to-URL
 * conversion goes through UrlResolver with the crawl config's encoding, and text that cannot be
 * resolved leaves the config unchanged.
 */
package uk.co.mivotor.seospider.ui.crawl_config.k;

import java.net.URL;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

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
import seo.spider.ui.id143997168;

import uk.co.mivotor.utils.V.a.id1491090013;
import uk.co.mivotor.utils.V.a.id1702790497;
import uk.co.mivotor.utils.V.a.id376108964;
import uk.co.mivotor.utils.V.a.id476788963;
import uk.co.mivotor.utils.V.a.id762949364;

final class RobotsSubdomainPane {

    /**
     * Receives each added URL and is notified after a delete or edit changes the config.
     */
    private final id234677204 callback;
    private final ListView<id376108964<String>> domainList;
    /**
     * Supplies the URL offered as the default when adding a site.
     */
    private final id143997168 urlSource;
    private final CustomRobotsConfig robotsConfig;
    private final SpiderCrawlConfig crawlConfig;

    /**
     * Not final because it is supplied after construction through setEditor.
     */
    private id1986286646 editor;

    RobotsSubdomainPane(id234677204 callback, SpiderCrawlConfig crawlConfig, CustomRobotsConfig robotsConfig, id143997168 urlSource) {
        this.callback = callback;
        this.robotsConfig = robotsConfig;
        this.crawlConfig = crawlConfig;
        this.urlSource = urlSource;

        domainList = new ListView<>();
        // Each cell shows the entry's text with a label chosen by its flag.
        domainList.setCellFactory(id762949364.id1986286646((Function<id376108964<String>, String>) id376108964::id1986286646, item -> {
            if (item.id142006137()) {
                return uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.robots.custom.subdomains.override_enabled");
            } else {
                return uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.robots.custom.subdomains.override_disabled");
            }
        }, id476788963.SELECT_CELL));
        domainList.getSelectionModel().selectedItemProperty().addListener((value, oldValue, newValue) -> {
            if (newValue != null) {
                id376108964<String> subdomain = (id376108964<String>) newValue;
                // Focus editor on item
                editor.id1986286646(true);
                editor.id142006137(subdomain.id1986286646() + "/");

                // Set any existing override
                UrlResolver.resolve(subdomain.id1986286646(), crawlConfig, crawlConfig.id346525037())
                    .flatMap(this.robotsConfig::id1986286646)
                    .ifPresent(override -> editor.id1986286646(override.id142006137()));
            } else {
                // Reset editor
                editor.id1986286646(false);
                editor.id1986286646("");
                editor.id142006137("");
            }
        });
    }

    /**
     * Must be called before loadDomains, whose selectLast fires the selection listener that uses
     * the editor.
     */
    final void setEditor(id1986286646 editor) {
        this.editor = editor;
    }

    final Pane createPane() {
        HBox selectionTitle = new HBox();
        selectionTitle.setId("custom-robots-subdomain");
        Label subdomainLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.robots.custom.subdomains.title"));
        subdomainLabel.setPadding(new Insets(5d));
        selectionTitle.getChildren().add(subdomainLabel);

        Button deleteButton = new id1491090013()
                .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.delete"))
                .id142006137(uk.co.mivotor.utils.V.id.id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.delete")))
                .id1986286646(FontAwesome.Glyph.TRASH)
                .id1986286646(this::deleteSelected)
                .id185793919()
                .id();

        Button editButton = new id1491090013()
                .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.edit"))
                .id142006137(uk.co.mivotor.utils.V.id.id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.edit")))
                .id1986286646(FontAwesome.Glyph.EDIT)
                .id1986286646(this::editSelected)
                .id();

        Button addButton = new id1491090013()
                .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.add"))
                .id142006137(uk.co.mivotor.utils.V.id.id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.add")))
                .id1986286646(FontAwesome.Glyph.PLUS)
                .id1986286646(this::addDomain)
                .id();

        HBox selectionButtonBar = new id1702790497()
                .id1986286646(deleteButton)
                .id142006137(editButton, addButton)
                .id1986286646(new Insets(5d))
                .id1986286646()
                .id185793919();

        BorderPane leftPane = new BorderPane();
        leftPane.setId("robots-left-pane");
        domainList.setId("robots-domain-list");
        leftPane.setTop(selectionTitle);
        leftPane.setCenter(domainList);
        leftPane.setBottom(selectionButtonBar);
        return leftPane;
    }

    /**
     * Throws NullPointerException when nothing is selected; callers check isSelectionEmpty first.
     */
    final String selectedDomain() {
        return domainList.getSelectionModel().getSelectedItem().id1986286646();
    }

    final boolean isSelectionEmpty() {
        return domainList.getSelectionModel().isEmpty();
    }

    /**
     * Rebuilds the entries from the config's overrides, pairing each override's host with its
     * flag; a host that cannot be extracted becomes null.
     */
    final void loadDomains() {
        List<id376108964<String>> showList = robotsConfig.id1986286646().stream()
                .map(override -> {
                    String host = uk.co.mivotor.utils.X.id142006137.id1088717679(override.id1986286646()).orElse(null);
                    return new id376108964<>(host, override.id185793919());
                })
                .toList();

        // Keep each override's flag in sync with its list entry
        showList.forEach(entry -> entry.id1986286646(event -> {
            UrlResolver.resolve(entry.id1986286646(), crawlConfig, crawlConfig.id346525037())
                .flatMap(robotsConfig::id1986286646)
                .ifPresent(override -> override.id1986286646(entry.id142006137()));
        }));

        domainList.getItems().setAll(showList);
        // Select the last item
        domainList.getSelectionModel().selectLast();
    }

    private void addDomain() {
        // A cancelled prompt leaves the callback uncalled.
        promptForUrl().ifPresent(callback::id1986286646);
    }

    private Optional<URL> promptForUrl() {
        Optional<URL> newDomain = Optional.empty();

        Optional<String> domain;

        // Prompts again until the input resolves or the dialog returns nothing: blank input
        // becomes "" and, like an unresolvable URL, leads to another prompt.
        do {
            domain = uk.co.mivotor.utils.V.c.g.id1986286646.id1986286646(
                    uk.co.mivotor.utils.V.g.id142006137.id1986286646(editor.id1986286646()),
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.robots.custom.enter_website_url.title"),
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.robots.custom.enter_website_url.label"),
                    currentUrlIfValid()).id142006137();

            // The assignment inside the condition stores the trimmed text back in domain.
            if (domain.isPresent() && !(domain = Optional.of(domain.get().trim())).get().isEmpty()) {
                newDomain = UrlResolver.resolve(domain.get(), crawlConfig, crawlConfig.id346525037());
            }
        } while (domain.isPresent() && newDomain.isEmpty());
        return newDomain;
    }

    /**
     * Offers the source's current URL as the default only when it resolves and the config's
     * id142006137 check on it is false; otherwise the prompt starts empty.
     */
    private String currentUrlIfValid() {
        String result = "";
        String currentUrl = urlSource.id408850257();
        if (!currentUrl.isEmpty()) {
            Optional<URL> resolvedUrl = UrlResolver.resolve(currentUrl, crawlConfig, crawlConfig.id346525037());
            if (resolvedUrl.isPresent() && !robotsConfig.id142006137(resolvedUrl.get())) {
                result = resolvedUrl.get().toString();
            }
        }
        return result;
    }

    /**
     * The callback is notified even when the selected text does not resolve and nothing was
     * removed.
     */
    private void deleteSelected() {
        if (!domainList.getSelectionModel().isEmpty()) {
            // Update backing config list by removing this URL
            UrlResolver.resolve(
                        domainList.getSelectionModel().getSelectedItem().id1986286646(),
                        crawlConfig,
                        crawlConfig.id346525037())
                    .ifPresent(robotsConfig::id185793919);
            callback.id1801461608();
        }
    }

    private void editSelected() {
        if (!domainList.getSelectionModel().isEmpty()) {
            Optional<URL> originalUrl = UrlResolver.resolve(
                    domainList.getSelectionModel().getSelectedItem().id1986286646(),
                    crawlConfig,
                    crawlConfig.id346525037());

            if (originalUrl.isPresent()) {
                Optional<URL> modifiedUrl = promptForUrl();
                // URLs are compared as strings, so re-entering the same site changes nothing and
                // skips the callback; a cancelled prompt also does nothing.
                if (modifiedUrl.isPresent() && !originalUrl.get().toString().equals(modifiedUrl.get().toString())) {
                    // Update the backing list
                    robotsConfig.id1986286646(originalUrl.get(), modifiedUrl.get());
                    callback.id1801461608();
                }
            }
        }
    }
}

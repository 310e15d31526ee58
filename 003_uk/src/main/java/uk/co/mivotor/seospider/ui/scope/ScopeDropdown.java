package uk.co.mivotor.seospider.ui.scope;

import java.util.Arrays;

import javafx.application.Platform;
import javafx.scene.Node;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.scope.CrawlScope;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.ui.components.DropDown;

/**
 * A dropdown which allows users to quickly select different crawl scopes.
 *
 */
public final class ScopeDropdown {
    public ScopeDropdown(CrawlSessionResults results) {
        config = results.getSpiderConfig();
        DropDown<CrawlScope> dropdown = new DropDown<>(Arrays.asList(CrawlScope.values()), CrawlScope::getLocalizedName);
        dropdown.setId("scope_dropdown");
        dropdown.setGraphic(IconFonts.iconOf(Icon.PROJECT_DIAGRAM));

        // Detach the selection callback while the dropdown is synced to the config, then re-attach it
        config.revisionProperty().addListener((obs) -> {
            dropdown.setOnAction(null);
            // The item is enabled and the callback re-attached on the FX thread. Re-attaching only
            // after setSelectedItem keeps that sync from counting as a user selection.
            Platform.runLater(() -> {
                dropdown.setSelectedItem(CrawlScope.fromConfig(config));
                dropdown.setOnAction(this::applyScope);
            });
        });
        dropdown.setSelectedItem(CrawlScope.fromConfig(config));
        dropdown.setOnAction(this::applyScope);
        scopeDropdown = dropdown;
    }

    private final SpiderConfig config;
    private final DropDown<CrawlScope> scopeDropdown;

    // Value saved when switching to the exact URL scope, restored when switching to another scope
    private Integer savedThreadCount = null;

    public final Node getNode() {
        return scopeDropdown.getNode();
    }

    public final void setScope(CrawlScope scope) {
        scopeDropdown.setSelectedItem(scope);
    }

    /**
     * Applies a scope the user picked to the crawl and URL configs. Only the exact URL scope saves
     * the depth limit settings, and every other scope restores them.
     */
    private void applyScope(CrawlScope scope) {
        SpiderCrawlConfig crawlConfig = config.getPersistableState().getCrawlConfig();
        SpiderInternalURLConfig urlConfig = config.getInternalUrlConfig();

        switch (scope) {
            case SUBDOMAIN -> {
                crawlConfig.setCheckLinksOutsideFolder(true);
                urlConfig.setCrawlOutsideStartFolder(true);
                urlConfig.setSearchAllSubdomains(false);
                restoreThreadCount();
            }
            case SUBFOLDER -> {
                crawlConfig.setCheckLinksOutsideFolder(false);
                urlConfig.setCrawlOutsideStartFolder(false);
                urlConfig.setSearchAllSubdomains(false);
                restoreThreadCount();
            }
            // Only the all-subdomains flag is set here, so the follow and include subdomain flags
            // keep whatever the last scope left in them.
            case ALL_SUBDOMAINS -> {
                urlConfig.setSearchAllSubdomains(true);
                restoreThreadCount();
            }
            case EXACT_URL -> {
                // A depth limit is saved only if the user had already limited the depth. Null means
                // the depth was unlimited, and restoreThreadCount turns the limit off again.
                if (config.getCrawlConfig().getLimitSearchDepth()) {
                    savedThreadCount = config.getCrawlConfig().getSearchDepthLimit();
                } else {
                    savedThreadCount = null;
                }
                crawlConfig.setLimitSearchDepth(true);
                // Exact URL mode limits the crawl to a depth of zero (the start URLs only).
                crawlConfig.setSearchDepthLimit(0);
            }
            default -> throw new IllegalStateException("Unexpected value: " + scope);
        }
    }

    /**
     * Undoes the exact URL depth limit. The saved count is cleared after use, so a second restore
     * without a new save turns the limit off.
     */
    private void restoreThreadCount() {
        if (savedThreadCount != null) {
            config.getCrawlConfig().setLimitSearchDepth(true);
            config.getCrawlConfig().setSearchDepthLimit(savedThreadCount);
            savedThreadCount = null;
        } else {
            config.getCrawlConfig().setLimitSearchDepth(false);
        }
    }

}

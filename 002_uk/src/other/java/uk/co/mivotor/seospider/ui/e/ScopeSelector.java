/*
 * Shows a crawl-scope dropdown and writes each choice into the shared config. Choosing a scope
 * runs applyScope, which sets flags on the crawl and internal URL configs. EXACT_URL keeps the
 * current limit in savedUrlLimit, and applyUrlLimit writes it back when SUBDOMAIN, SUBFOLDER or
 * ALL_SUBDOMAINS is chosen later. A listener on config.id1986286646() moves the dropdown back in
 * step with the config.
 */
package uk.co.mivotor.seospider.ui.e;

import java.util.Arrays;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.scene.Node;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.config.id1193039905;
import seo.spider.results.id1801461608;

import uk.co.mivotor.seospider.i.id1986286646;
import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.V.e.id185793919;

public final class ScopeSelector {
   private final id1193039905 config;
   private final id1575318163<id1986286646> scopeDropdown;
   /**
    * Holds the limit saved by EXACT_URL; null means there is nothing to restore, and it is cleared
    * again once restored.
    */
   private Integer savedUrlLimit = null;

   public ScopeSelector(final id1801461608 app) {
      this.config = app.id406866189();
      final id1575318163<id1986286646> dropdown = new id1575318163<>(
            Arrays.asList(id1986286646.values()), id1986286646::id1986286646);
      dropdown.id1986286646("scope_dropdown");
      dropdown.id1986286646(uk.co.mivotor.utils.V.e.id1986286646.id1986286646(id185793919.PROJECT_DIAGRAM));
      // The consumer is detached at once and reattached only after the value is set from the
      // config on the FX thread, so this sync does not run applyScope and write the config again.
      config.id1986286646().addListener((InvalidationListener) observable -> {
         dropdown.id1986286646((Consumer<id1986286646>) null);
         Platform.runLater(() -> {
            dropdown.id1986286646(id1986286646.id1986286646(config));
            dropdown.id1986286646((Consumer<id1986286646>) this::applyScope);
         });
      });

      scopeDropdown = dropdown;
   }

   public final Node getNode() {
      return scopeDropdown.id1986286646();
   }

   public final void setScope(final id1986286646 scope) {
      scopeDropdown.id1986286646(scope);
   }

   private void applyScope(final id1986286646 scope) {
      final SpiderCrawlConfig crawlConfig = config.id142006137().id142006137();
      final SpiderInternalURLConfig urlConfig = config.id1491090013();
      // A null scope throws NullPointerException here.
      switch (scope) {
         case SUBDOMAIN:
            crawlConfig.id995128248(true);
            urlConfig.id142006137(true);
            urlConfig.id1986286646(false);
            applyUrlLimit();
            break;
         case SUBFOLDER:
            crawlConfig.id995128248(false);
            urlConfig.id142006137(false);
            urlConfig.id1986286646(false);
            applyUrlLimit();
            break;
         // Only this one flag is set; the other flags keep their earlier values.
         case ALL_SUBDOMAINS:
            urlConfig.id1986286646(true);
            applyUrlLimit();
            break;
         case EXACT_URL:
            // Remember the current limit so it can be restored when another scope is chosen
            if (config.id247932021().id1575318163()) {
               savedUrlLimit = config.id247932021().id1310657467();
            } else {
               savedUrlLimit = null;
            }
            crawlConfig.id1042291041(true);
            crawlConfig.id142006137(0);
            break;
         default:
            throw new IllegalStateException("Unexpected value: " + scope);
      }
   }

   /**
    * Example: with the limit enabled at 500, EXACT_URL saves 500, and choosing SUBFOLDER then
    * re-enables it at 500. With nothing saved, the limit is turned off.
    */
   private void applyUrlLimit() {
      if (savedUrlLimit != null) {
         config.id247932021().id1042291041(true);
         config.id247932021().id142006137(savedUrlLimit);
         savedUrlLimit = null;
      } else {
         config.id247932021().id1042291041(false);
      }
   }
}

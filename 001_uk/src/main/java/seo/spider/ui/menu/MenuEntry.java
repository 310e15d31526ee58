/*
 * Pairs a name with a Runnable. getLabel runs the stored name through
 * AbstractBulkExporter.sanitizeName on every call.
 */
package seo.spider.ui.menu;

import seo.spider.ui.AbstractBulkExporter;

public final class MenuEntry {

   private final String key;
   private final Runnable action;

   public MenuEntry(String name, Runnable action) {
      this.key = name;
      this.action = action;
   }

   public final String getLabel() {
      return AbstractBulkExporter.sanitizeName(this.key);
   }

   public final Runnable getAction() {
      return this.action;
   }
}

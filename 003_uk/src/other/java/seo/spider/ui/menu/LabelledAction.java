/*
 * Pairs a label key with a Runnable; the title is translated through UiLabels on each getTitle
 * call, not stored.
 */
package seo.spider.ui.menu;

import seo.spider.ui.UiLabels;

public final class LabelledAction {

   private final String key;

   private final Runnable action;

   public LabelledAction(final String key, final Runnable action) {
      this.key = key;
      this.action = action;
   }

   public final String getTitle() {
      return UiLabels.translate(this.key);
   }

   public final Runnable getAction() {
      return this.action;
   }
}

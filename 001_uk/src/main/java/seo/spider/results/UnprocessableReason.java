/*
 * Reasons a URL is left out of visualisations; each label is translated once when the enum
 * initialises.
 */
package seo.spider.results;

import uk.co.mivotor.seospider.i18n.Messages;

public enum UnprocessableReason {
   NO_INDEX(Messages.translate("visualisations.unprocessable.no_index")),
   CANONICALISED(Messages.translate("visualisations.unprocessable.canonicals")),
   NOT_FIRST_PAGE(Messages.translate("visualisations.unprocessable.next_prev")),
   BLOCKED_BY_ROBOTS(Messages.translate("visualisations.unprocessable.robots")),
   /**
    * Carries no translated label, only an empty string.
    */
   NONE("");

   private String label;

   private UnprocessableReason(String label) {
      this.label = label;
   }

   public final String getLabel() {
      return this.label;
   }
}

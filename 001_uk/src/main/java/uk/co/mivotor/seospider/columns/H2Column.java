/*
 * Table column that shows the text of the n-th H2 heading of a page. The constructor puts the
 * number into the field id, and getId builds a translated header from the same number.
 * extractValue returns the heading text, or an empty string when there is none to show.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

public final class H2Column extends FieldDefinition {
     private static String pattern = "H2-%d";
     /**
      * One-based position of the heading within the link's H2 list.
      */
     private final int index;

     public H2Column(int index) {
          super(FieldIds.fieldId("H2-%d", index), new H2Column2());
          this.index = index;
     }

     @Nonnull
     @Override
     public String getId() {
         return Messages.translate("table.column.h2", index);
     }

     private String getH2Text(AbstractLink link) {
         String value = "";
         // When H2 extraction is off in the crawl config, the column shows an empty string for
         // every link.
         if (link.getOwner().getConfig().getCrawlConfig().getExtractH2()) {
             List<Heading> headings = link.getH2s();
             // Bounds check on the one-based index: with index 3 and two headings, 2 < 2 fails and
             // the empty string is returned.
             if (index - 1 < headings.size()) {
                 value = headings.get(index - 1).getContent();
             }
         }

         return value;
     }

     @Override
     public boolean isNumeric() {
         return false;
     }

     @Override
     public int getWidth() {
         return 400;
     }

     @Override
     public boolean equals(Object o) {
         if (this == o)
             return true;
         if (o == null || getClass() != o.getClass())
             return false;

         // Only superclass state is compared; index is not part of this check, and hashCode
         // follows the same rule.
         EqualsBuilder builder = new EqualsBuilder().appendSuper(super.equals(o));
         return builder.isEquals();
     }

     @Override
     public int hashCode() {
         HashCodeBuilder builder = new HashCodeBuilder(17, 37).appendSuper(super.hashCode());
         return builder.toHashCode();
     }

     @Override
     public Object extractValue(AbstractLink link) {
         return getH2Text(link);
     }
}

/*
 * Table column that shows the n-th rich result feature type found in a page's structured data. The
 * number goes into the field id and into the translated header from getId. extractValue maps the
 * optional structured data to one type name.
 */
package uk.co.mivotor.seospider.columns;

import java.util.ArrayList;
import java.util.Set;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

public final class RichResultFeatureColumn extends FieldDefinition {
    private static String pattern = "Rich Result Feature %d";
    /**
     * One-based position within the structured data's set of types.
     */
    private final int index;

     public RichResultFeatureColumn(int index) {
          super(FieldIds.fieldId("Rich Result Feature %d", index), new RichResultFeatureGroup());
          this.index = index;
     }

    @Nonnull
    @Override
    public String getId() {
        return Messages.translate("table.column.structured_data.google_feature", index);
    }

     private String getRichResultFeature(AbstractLink link) {
         // A page with no structured data yields "".
         return link.getStructuredData().map(richResultGroup -> {
             String value = "";
             // The types come back as a Set, which has no positional access.
             Set<String> richResultFeatures = richResultGroup.getTypes();
             if (index - 1 < richResultFeatures.size()) {
                 // The set is copied into a list to read position index - 1, so the position
                 // follows the set's iteration order; with index 2 and two types, the second type
                 // iterated is returned.
                 value = (new ArrayList<>(richResultFeatures)).get(index - 1);
             }

             return value;
         }).orElse("");
     }

     @Override
     public boolean isNumeric() {
         return false;
     }

     @Override
     public int getWidth() {
         return 150;
     }

     @Override
     public boolean equals(Object o) {
         if (this == o)
             return true;
         if (o == null || getClass() != o.getClass())
             return false;

         // Only superclass state is compared; index is ignored here, and hashCode matches that
         // rule.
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
         return getRichResultFeature(link);
     }
}

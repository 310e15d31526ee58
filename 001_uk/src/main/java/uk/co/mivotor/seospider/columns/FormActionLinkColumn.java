/*
 * Provides one column per HTML form position on a page, showing the action URL of the form at that
 * 1-based index. The id comes from NAME_FORMAT and the index, and the column is grouped under
 * FormActionLinkColumn2. extractValue returns getActionLink's result as the cell value.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.htmlforms.HtmlForm;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

/** Column of form action link */

public final class FormActionLinkColumn extends FieldDefinition {

    private static String NAME_FORMAT = "Form %d Action Link";
    /**
     * 1-based form position; index 2 reads the second entry of link.getForms().getForms().
     */
    private final int index;

    public FormActionLinkColumn(int index) {
        super(FieldIds.fieldId(NAME_FORMAT, index), new FormActionLinkColumn2());
        this.index = index;
    }

    @Override
    public final String getId() {
        return Messages.translate("table.column.form_action_link", index);
    }

    /** Returns the action link of the Nth form on the given Link,
     * or else null if the Link does not have a form with the given index */
    private String getActionLink(AbstractLink link) {
        // Starts as null, unlike the empty string used by the title and canonical columns, so a
        // page with fewer forms gives a null cell.
        String result = null;
        List<HtmlForm> forms = link.getForms().getForms();
        // For a page with one form and index 2, the check 1 < 1 fails and null is returned.
        if (index - 1 < forms.size()) {
            result = forms.get(index - 1).getActionUrl();
        }
        return result;
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 400;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        return new EqualsBuilder().appendSuper(super.equals(obj)).isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode();
    }

    @Override
    public final Object extractValue(AbstractLink link) {
        return getActionLink(link);
    }
}

/*
 * Provides one column per HTML hreflang position on a page, showing a translated valid or invalid
 * label for the hreflang link at that 1-based index. The id is built from NAME_FORMAT and the
 * index under the HtmlHreflangLanguageCodeValidColumn group. getId supplies the translated header,
 * and extractValue returns getLanguageCodeValidity's label.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

/** Columns representing the html hreflang language code validation */

public final class HreflangLanguageCodeValidColumn extends FieldDefinition {

    private static String NAME_FORMAT = "HTML hreflang %d Language Code Valid";
    private final int index;

    public HreflangLanguageCodeValidColumn(int index) {
        super(FieldIds.fieldId(NAME_FORMAT, index), new HtmlHreflangLanguageCodeValidColumn());
        this.index = index;
    }

    @Override
    @Nonnull
    public final String getId() {
        return Messages.translate("table.column.html_hreflang_language_code_validation", index);
    }

    /**
     * Reads link.getHreflangLinks() and takes the entry at index - 1. The label is the valid text
     * when that entry's isFollow() is true and the invalid text otherwise. Past the end of the
     * list, for example index 4 with three entries, the cell is an empty string, which keeps an
     * absent hreflang distinct from an invalid one.
     */
    private String getLanguageCodeValidity(AbstractLink link) {
        String result = "";
        List<LinkDetails> hreflangHtmlLinks = link.getHreflangLinks();
        if (index - 1 < hreflangHtmlLinks.size()) {
            result = hreflangHtmlLinks.get(index - 1).isFollow() ?
                    Messages.translate("hreflang_language_code.valid") :
                    Messages.translate("hreflang_language_code.invalid");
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
        return getLanguageCodeValidity(link);
    }
}

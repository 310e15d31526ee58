/*
 * Text column, 150 wide, that summarises the state of Majestic API requests for each link. It
 * builds one key-mapping function per Majestic mode and passes them, together with the session's
 * Majestic entry store, to a shared summary helper. The string that helper returns is shown, and a
 * null result gives an empty cell.
 */
package uk.co.mivotor.seospider.columns;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.api.majestic.MajesticMode;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.ui.cell.ApiRequestStatusSummary;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.utils.fields.FieldId;

public final class MajesticRequestStatusColumn extends BaseColumn {
    private static FieldId label = new FieldId("Majestic Request Status");
    private static String key = Messages.translate("majestic.column.request_status");

    public MajesticRequestStatusColumn() {
        super(label, key);
    }

    /**
     * The mode list is rebuilt on every call, with one entry per MajesticMode constant in
     * declaration order. A newly added mode is therefore included in the summary without any
     * change here.
     */
    @Nullable
    private static String getRequestStatus(final AbstractLink link) {
        final EntryStore entryStore = link.getOwner().getUrlStore().getMajesticList();
        final List<UnaryOperator<String>> modes = new ArrayList<>();
        for (MajesticMode mode : MajesticMode.values()) {
            // Each operator maps a string to that mode's item key; the summary helper decides
            // which strings it is applied to.
            modes.add(mode::toItemKey);
        }
        return ApiRequestStatusSummary.summarizeStatus(link, entryStore, modes);
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 150;
    }

    /**
     * Equality adds no state of its own. Two instances are equal only when they are the same class
     * and the base class reports them equal.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .isEquals();
    }

    @Override
    public final int hashCode() {
        // The hash is built only from the base hash, which keeps it consistent with equals.
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .toHashCode();
    }

    @Nullable
    @Override
    public final Object extractValue(final AbstractLink link) {
        return getRequestStatus(link);
    }
}

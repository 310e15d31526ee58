/*
 * Units shown in parentheses after column names; each label is translated once, when the enum is
 * first loaded, and then reused.
 */
package uk.co.mivotor.seospider.api.pagespeed.column;

import uk.co.mivotor.seospider.i18n.Messages;

public enum ColumnUnit {

    SEC(Messages.translate("timeunit.singular.second.short")),
    MS(Messages.translate("timeunit.singular.millisecond.short")),
    BYTES(Messages.translate("sizeunit.bytes"));

    private final String label;

    ColumnUnit(final String label) {
        this.label = label;
    }

    final String getLabel() {
        return label;
    }

}

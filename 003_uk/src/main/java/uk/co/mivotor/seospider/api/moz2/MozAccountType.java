/*
 * Enumerates account tiers as a SizeUnit, each pairing a display label, translated once when the
 * constant is built, with a numeric limit; the constant name serves as the developer name.
 */
package uk.co.mivotor.seospider.api.moz2;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum MozAccountType implements SizeUnit {
    PAID("configuration.moz.account.type.paid", 5),
    FREE("configuration.moz.account.type.free", 10000);

    private String label;
    final long limit;

    MozAccountType(final String s, long limit) {
        this.label = Messages.translate(s);
        this.limit = limit;
    }

    @Override
    public final String getLocalizedName() {
        return label;
    }

    @Override
    public final String getDevName() {
        return name();
    }
}

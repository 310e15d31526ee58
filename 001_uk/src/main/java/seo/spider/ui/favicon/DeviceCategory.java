/*
 * Defines three device categories, each holding a display name translated from a message key. The
 * SizeUnit methods return either that translated name or the constant's own name.
 */
package seo.spider.ui.favicon;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

enum DeviceCategory implements SizeUnit {

    /**
     * Each name is translated once, when the enum is loaded, so it stays in the locale that was
     * active at that moment.
     */
    DESKTOP(Messages.translate("serppanel.device.category.desktop")),
    MOBILE(Messages.translate("serppanel.device.category.mobile")),
    TABLET(Messages.translate("serppanel.device.category.tablet"));

    private final String localizedName;

    DeviceCategory(String localizedName) {
        this.localizedName = localizedName;
    }

    @Override
    public final String getLocalizedName() {
        return localizedName;
    }

    @Override
    public final String getDevName() {
        return name();
    }

}

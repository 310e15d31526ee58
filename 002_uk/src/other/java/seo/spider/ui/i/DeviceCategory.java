/*
 * Lists the device categories offered in the SERP preview, each with a translated label and its
 * constant name as key.
 */
package seo.spider.ui.i;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.LabelledKey;

/**
 * Device categories offered in the SERP preview.
 */
enum DeviceCategory implements LabelledKey {

    /**
     * Labels are translated once, when the enum class is initialised.
     */
    DESKTOP(Messages.translate("serppanel.device.category.desktop")),
    MOBILE(Messages.translate("serppanel.device.category.mobile")),
    TABLET(Messages.translate("serppanel.device.category.tablet"));

    private final String label;

    DeviceCategory(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getKey() {
        return name();
    }
}

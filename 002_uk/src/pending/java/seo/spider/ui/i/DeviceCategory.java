package seo.spider.ui.i;

import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.utils.LabelledKey;

/**
 * Device categories offered in the SERP preview.
 */
enum DeviceCategory implements LabelledKey {

    /**
     * Labels are looked up once, at class load, so they keep the language in use at that time.
     */
    DESKTOP(Messages.get("serppanel.device.category.desktop")),
    MOBILE(Messages.get("serppanel.device.category.mobile")),
    TABLET(Messages.get("serppanel.device.category.tablet"));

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
        // The key is the constant name, so renaming a constant changes any key stored from it.
        return name();
    }
}

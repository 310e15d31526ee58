/*
 * Adapts one string in the app data store, kept under the key user.email, to the StringSetting
 * interface; reading an unset key gives an empty string.
 */
package seo.spider.config;

import uk.co.mivotor.utils.utils.StringSetting;

public final class ReportConfig
    implements StringSetting
{

    private AppDataLocation store;

    public ReportConfig(AppDataLocation store) {
        this.store = store;
    }

    @Override
    public final void setValue(String value) {
        store.setString("user.email", value);
    }

    @Override
    public final String getValue() {
        return store.getString("user.email", "");
    }
}

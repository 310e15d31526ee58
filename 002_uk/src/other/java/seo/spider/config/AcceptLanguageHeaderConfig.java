/*
 * Serializable holder for an enabled flag and an Accept-Language header value, which default to
 * false and "en-gb".
 */
package seo.spider.config;

import java.io.Serializable;

public class AcceptLanguageHeaderConfig implements Serializable {

    /**
     * Changing this value stops previously serialized instances from being read.
     */
    private static final long serialVersionUID = 1L;

    private boolean mIsEnabled                     = false;
    private String  mAcceptLanguageHeaderValue = "en-gb";


    public final String getAcceptLanguageHeaderValue() {
        return mAcceptLanguageHeaderValue;
    }


    public final boolean isEnabled() {
        return mIsEnabled;
    }


    @Override
    public String toString() {
        return "AcceptLanguageHeaderConfig [mIsEnabled=" + mIsEnabled + ", mAcceptLanguageHeaderValue=" + mAcceptLanguageHeaderValue + "]";
    }

}

/*
 * Pairs a string setting with an enabled flag, each read and set separately.
 */
package seo.spider.config;

public interface ToggleableValue
{
    boolean isEnabled();

    void setEnabled(final boolean enabled);

    String getValue();

    void setValue(final String value);

}

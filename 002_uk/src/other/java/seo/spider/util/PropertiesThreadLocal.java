/*
 * Gives each thread its own Properties object, created empty on first get().
 */
package seo.spider.util;

import java.util.Properties;

final class PropertiesThreadLocal extends ThreadLocal {

    @Override
    protected final Object initialValue() {
        return new Properties();
    }
}

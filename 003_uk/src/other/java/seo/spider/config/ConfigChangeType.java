/*
 * Lists two kinds of config change; nothing here attaches behaviour to either constant.
 */
package seo.spider.config;

public enum ConfigChangeType {
    RESEGMENT,
    UI_UPDATE;
}

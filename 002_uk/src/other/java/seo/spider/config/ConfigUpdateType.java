/*
 * Kinds of configuration update: resegmenting, or refreshing the UI.
 */
package seo.spider.config;

public enum ConfigUpdateType {
   RESEGMENT,
   UI_UPDATE;
}

/*
 * Single-method callback receiving a site URL together with a DialogButton, usable as a lambda.
 */
package uk.co.mivotor.analyser.project.fileimporter;

@FunctionalInterface
public interface SiteUrlSetter {

    void userSetSiteUrl(String siteUrl, DialogButton callback);
}

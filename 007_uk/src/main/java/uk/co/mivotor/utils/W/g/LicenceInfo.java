/*
 * Exposes licence links, status, key, holder name and lease settings for the licence UI.
 */
package uk.co.mivotor.utils.W.g;

public interface LicenceInfo {

    String getBuyLicenceUrl();

    String getLicenceKeyUrl();

    String getLicenceStatus();

    String getLicenceKey();

    String getLicenceName();

    uk.co.mivotor.utils.D.LeaseSource getLicenceSettings();
}

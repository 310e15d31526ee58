/*
 * Supplies licence details to the licence UI. getLicenceSettings loads the lease from the
 * configured path via KeyLoader, and every other method returns a fixed web page link that depends
 * on no instance state.
 */
package uk.co.mivotor.ui.javafx;

import java.nio.file.Path;

public final class LicenceLinks implements uk.co.mivotor.utils.W.g.LicenceInfo {

    private final Path path;

    /**
     * Only getLicenceSettings uses the path; the link methods ignore it.
     */
    public LicenceLinks(final Path path) {
        this.path = path;
    }

    @Override
    public uk.co.mivotor.utils.D.LeaseSource getLicenceSettings() {
        // KeyLoader.load runs on every call, and the result is not kept here.
        return uk.co.mivotor.analyser.e.KeyLoader.load(this.path);
    }

    @Override
    public String getBuyLicenceUrl() {
        return "https://www.vendor.example/log-file-analyser/licence/";
    }

    @Override
    public String getLicenceStatus() {
        return "https://www.vendor.example/log-file-analyser/faq/#why-is-my-licence-lease-invalid";
    }

    @Override
    public String getLicenceKey() {
        return "https://www.vendor.example/log-file-analyser/faq/#why-do-i-get-a-certificate-path-error";
    }

    @Override
    public String getLicenceKeyUrl() {
        return "https://www.vendor.example/log-file-analyser/faq/#why-is-my-licence-key-saying-its-invalid";
    }

    @Override
    public String getLicenceName() {
        return "https://www.vendor.example/log-file-analyser/faq/#why-cant-my-licence-key-be-saved";
    }
}

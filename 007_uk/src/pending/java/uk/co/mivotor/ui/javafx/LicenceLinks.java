package uk.co.mivotor.ui.javafx;

import java.nio.file.Path;

/**
 * Exposes a stored path and a set of fixed help-page links.
 */
public final class LicenceLinks implements uk.co.mivotor.utils.W.g.id222405990 {

    private final Path path;

    /**
     * Only id795471378 uses the path; the link methods ignore it.
     */
    public LicenceLinks(final Path path) {
        this.path = path;
    }

    @Override
    public uk.co.mivotor.utils.D.LeaseSource id795471378() {
        // Computed from the path on every call; nothing is cached here.
        return uk.co.mivotor.analyser.e.KeyLoader.id1162298492(this.path);
    }

    @Override
    public String id1162298492() {
        // The returned strings are constants, so changing one changes no other state.
        return "https://www.vendor.example/log-file-analyser/licence/";
    }

    @Override
    public String id1088776601() {
        return "https://www.vendor.example/log-file-analyser/faq/#why-is-my-licence-lease-invalid";
    }

    @Override
    public String id222405990() {
        return "https://www.vendor.example/log-file-analyser/faq/#why-do-i-get-a-certificate-path-error";
    }

    @Override
    public String id() {
        return "https://www.vendor.example/log-file-analyser/faq/#why-is-my-licence-key-saying-its-invalid";
    }

    @Override
    public String id1792046545() {
        return "https://www.vendor.example/log-file-analyser/faq/#why-cant-my-licence-key-be-saved";
    }
}

/*
 * Supplies the inherited licence code with a fixed public key; the given path is only handed to
 * the superclass constructor.
 */
package uk.co.mivotor.seospider.license;

import java.nio.file.Path;

import uk.co.mivotor.utils.D.a.AbstractLicenceTransport;

public final class LicensePublicKey extends AbstractLicenceTransport {

    /**
     * PEM text, with BEGIN and END markers around newline-separated base64 lines, stored as a
     * constant so loadPublicKey returns the identical string on every call.
     */
    private static final String PUBLIC_KEY =
        "-----BEGIN PUBLIC KEY-----\n" +
        "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAmpVtJcAjhXCS2ieHZJ3f\n" +
        "7LrwSSuhMPgFoMZ4bKQ5d7qPeDVXayrdw0cpvYmYzb1mTVWyWr8S+9cYwuNakHwV\n" +
        "baVBVs6c69b0Uq5EGc+KEK0MzGcZwounO6MbUy9p+XhSHpllllZnogNQAyGQAmqT\n" +
        "ocWncXBPa0vnT1cH+nU3nT04uwm/VDB1dRlAx+jXDdU+OiD488yaIOkZMySkQzMb\n" +
        "assxoVH/zSUnvNtAznkK88NbKOA+UArcJwN7RHfPVY45cDQS8fQi2MqIr6Myp/ts\n" +
        "iFaSVkGDntOE4YdiPUFkp+73o1SCjBcg/8snPHdF6EtWygbo0lF1YomDiRv5z1za\n" +
        "g/8AWUPwBiEu87DqzuLKVKce/9zgOtNU7R7slcub9ahklkD+7Z9c+ThjUIKEAJpf\n" +
        "x+kM8qnsvWa+mk7BnC50oRYNAZa7e8vgQ35Qx0UTN5ZMTPe3GhNk6rlPw/gjYu8M\n" +
        "7HxSLr51YRK7aOPKzNMbEbpJHkzrPNwWRh24PTI1njRTAgMBAAE=\n" +
        "-----END PUBLIC KEY-----";

    public LicensePublicKey(final Path path) {
        super(path);
    }

    @Override
    public final String loadPublicKey() {
        return PUBLIC_KEY;
    }

}

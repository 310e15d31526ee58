/*
 * Holds the licence transport and machine id used by lease checking; LeaseChecker mixes the
 * machine id into its key hash.
 */
package uk.co.mivotor.utils.D;

public final class LeaseSource {
    /**
     * While this static stays null, getLease returns the instance's own transport.
     */
    private static uk.co.mivotor.utils.D.a.LicenceTransport overrideLease = null;

    private final uk.co.mivotor.utils.D.a.LicenceTransport lease;

    private final String machineId;

    public LeaseSource(final uk.co.mivotor.utils.D.a.LicenceTransport lease, final String machineId) {
        this.lease = lease; this.machineId = machineId;
    }

    public final uk.co.mivotor.utils.D.a.LicenceTransport getLease() {
        return (overrideLease == null) ? lease : overrideLease;
    }

    public final String getMachineId() {
        return machineId;
    }
}

package uk.co.mivotor.utils.D;

public final class LeaseSource {
    private static uk.co.mivotor.utils.D.a.id222405990 overrideLease = null;

    private final uk.co.mivotor.utils.D.a.id222405990 lease;

    private final String machineId;

    public LeaseSource(final uk.co.mivotor.analyser.e.id1162298492 lease, final String machineId) {
        this.lease = lease; this.machineId = machineId;
    }

    public final uk.co.mivotor.utils.D.a.id222405990 getLease() {
        return (overrideLease == null) ? lease : overrideLease;
    }

    public final String getMachineId() {
        return machineId;
    }
}

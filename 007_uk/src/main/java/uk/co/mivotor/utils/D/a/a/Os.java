package uk.co.mivotor.utils.D.a.a;

import com.google.gson.annotations.SerializedName;

/**
 * Host OS details sent with every lease request.
 */
public final class Os {

    @SerializedName("name") private final String name;
    @SerializedName("version") private final String version;
    @SerializedName("arch") private final String arch;

    private Os(final String name, final String version, final String arch) {
        this.name = name;
        this.version = version;
        this.arch = arch;
    }

    public static Os of(final String name, final String version, final String arch) {
        return new Os(name, version, arch);
    }

    @Override
    public final String toString() {
        // super.toString() adds Object's class-and-hash text in front of the field list.
        return super.toString()
                + ", os=[name=" + name + ", version=" + version + ", arch=" + arch + "]";
    }
}

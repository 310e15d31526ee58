/*
 * Immutable operating-system description (name, version, arch) that Gson nests under "os" in lease
 * requests. Instances come only from the of factory.
 */
package uk.co.mivotor.utils.lease.http.message;

import com.google.gson.annotations.SerializedName;

public final class Os {

    @SerializedName("name")
    private final String name;
    @SerializedName("version")
    private final String version;
    @SerializedName("arch")
    private final String arch;

    private Os(String name, String version, String arch) {
        this.name = name;
        this.version = version;
        this.arch = arch;
    }

    public static Os of(String name, String version, String arch) {
        return new Os(name, version, arch);
    }

    @Override
    public final String toString() {
        // Starts with Object.toString, which gives the class name and identity hash code, and adds
        // the bracketed fields after it.
        return super.toString() + ", os=[name=" + name + ", version=" + version + ", arch=" + arch + "]";
    }

}

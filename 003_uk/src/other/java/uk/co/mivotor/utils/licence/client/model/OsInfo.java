/*
 * OS name, version and architecture, serialised as "name", "version" and "arch". LicenceClient
 * fills them from the os.name, os.version and os.arch system properties.
 */
package uk.co.mivotor.utils.licence.client.model;

import com.google.gson.annotations.SerializedName;

public final class OsInfo {
    @SerializedName("name")
    private final String name;
    @SerializedName("version")
    private final String version;
    @SerializedName("arch")
    private final String arch;


    private OsInfo(final String name, final String version, final String arch) {
        this.name = name;
        this.version = version;
        this.arch = arch;
    }

    public static OsInfo of(final String name, final String version, final String arch) {
        return new OsInfo(name, version, arch);
    }

    @Override
    public final String toString() {
        // super.toString() is Object's class-name-and-hash form, which comes before the bracketed
        // fields.
        return super.toString() + ", os=[name=" + name + ", version=" + version + ", arch=" + arch + "]";
    }
}

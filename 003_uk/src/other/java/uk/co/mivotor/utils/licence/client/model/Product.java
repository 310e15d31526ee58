/*
 * Product name and version, serialised under "name" and "version" inside lease requests.
 */
package uk.co.mivotor.utils.licence.client.model;

import com.google.gson.annotations.SerializedName;

public final class Product {
    @SerializedName("name")
    private final String name;
    @SerializedName("version")
    private final String version;


    private Product(final String name, final String version) {
        this.name = name;
        this.version = version;
    }

    public static Product of(final String name, final String version) {
        return new Product(name, version);
    }

    @Override
    public final String toString() {
        // Like OsInfo, this starts with Object's class-name-and-hash text before the bracketed
        // fields.
        return super.toString() + ", product=[name=" + this.name + ", version=" + this.version + "]";
    }
}

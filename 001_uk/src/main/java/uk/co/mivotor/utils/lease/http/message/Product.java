/*
 * Immutable product name and version pair that Gson nests under "product" in lease requests.
 * Instances are built only through the of factory.
 */
package uk.co.mivotor.utils.lease.http.message;

import com.google.gson.annotations.SerializedName;

public final class Product {

    @SerializedName("name")
    final private String name;
    @SerializedName("version")
    final private String version;

    private Product(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Product of(String name, String version) {
        return new Product(name, version);
    }

    @Override
    public final String toString() {
        // The leading text is Object.toString, meaning the class name plus the identity hash,
        // because Product overrides neither method.
        return super.toString() + ", product=[name=" + name + ", version=" + version + "]";
    }

}

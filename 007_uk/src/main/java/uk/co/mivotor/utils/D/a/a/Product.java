package uk.co.mivotor.utils.D.a.a;

import com.google.gson.annotations.SerializedName;

/**
 * Product name and version sent with every lease request.
 */
public final class Product {

    @SerializedName("name") private final String name;
    @SerializedName("version") private final String version;

    private Product(final String name, final String version) {
        this.name = name;
        this.version = version;
    }

    public static Product of(final String name, final String version) {
        return new Product(name, version);
    }

    @Override
    public final String toString() {
        // super.toString() puts Object's default text in front of the field list.
        return super.toString() + ", product=[name=" + name + ", version=" + version + "]";
    }
}

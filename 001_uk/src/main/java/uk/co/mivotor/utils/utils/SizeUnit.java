package uk.co.mivotor.utils.utils;

/** A unit that can be used to store a data quantity, e.g bytes, gigabytes */
public interface SizeUnit {
    /** e.g. "Bytes" or "Octets" or whatever */
    String getLocalizedName();

    /** Always English */
    String getDevName();
}

/*
 * Wraps a byte array for storage and comparison. equals sends gzip-headed content through a helper
 * call and compares all other content byte by byte. hashCode and toString use the raw bytes.
 * Custom serialization writes a leading long before the bytes, so readObject and writeObject must
 * stay in step.
 */
package uk.co.mivotor.db.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ByteArray implements Serializable {

    private static final Logger LOGGER = LogManager.getLogger(ByteArray.class);

    private static final long serialVersionUID = 1L;

    private byte[] mByteArray;

    /**
     * Keeps the caller's array itself, not a copy, so later changes to it show through
     * getByteArray and equals.
     */
    public ByteArray(byte[] bytes) {
        mByteArray = bytes;
    }

    public ByteArray() {
        mByteArray = new byte[0];
    }

    public byte[] getByteArray() {
        return mByteArray;
    }

    public final void setByteArray(byte[] byteArray){
        mByteArray = byteArray;
    }

    public final boolean isEmpty() {
        return mByteArray.length == 0;
    }

    public final int length() {
        return mByteArray.length;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ByteArray)) {
            return false;
        }
        final ByteArray otherByteArray = (ByteArray) other;
        // gzip data starts with the magic bytes 0x1f 0x8b, compare the uncompressed content
        final boolean thisGzip = mByteArray.length > 2 && Byte.toUnsignedInt(mByteArray[0]) == 31 && Byte.toUnsignedInt(mByteArray[1]) == 139;
        // The header test needs at least three bytes and looks only at this array; a two-byte
        // array holding just 0x1f 0x8b falls through to the plain comparison.
        if(thisGzip){
            try {
                return uk.co.mivotor.utils.R.id142006137.id142006137(mByteArray).equals(
                    uk.co.mivotor.utils.R.id142006137.id142006137(otherByteArray.mByteArray));
            } catch (IOException e){
                // worst case return value will just be false
                LOGGER.error(()->"Failed to uncompress gzip data ", e);
                return false;
            }
        }
        return Arrays.equals(mByteArray, otherByteArray.mByteArray);
    }

    @Override
    public int hashCode() {
        // Hashes the array contents element by element, with 17 as the seed and 37 as the
        // multiplier.
        return new HashCodeBuilder(17, 37).
            append(mByteArray).
            toHashCode();
    }

    @Override
    public String toString() {
        // Bytes {0x1f, 0x8b} print as [ByteArray: 1f8b].
        return "[ByteArray: " + Hex.encodeHexString(mByteArray) + "]";
    }

    private void readObject(ObjectInputStream input) throws IOException {
        // Discards the leading long that writeObject puts first, then takes the bytes from the
        // helper call.
        input.readLong();

        mByteArray = uk.co.mivotor.utils.N.id1986286646.id1986286646(input);
    }

    private void writeObject(ObjectOutputStream input) throws IOException {
        input.writeLong(1);
        //NB: The reading and writing MUST match

        uk.co.mivotor.utils.N.id1986286646.id1986286646(mByteArray, input);
    }
}

package uk.co.mivotor.utils.serialisation;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import uk.co.mivotor.utils.text.TextUtils2;

/**
 * Common serialisers and un-serialisers.
 */
public final class Serialisers {
    /**
     * String un-serialiser of strings
     * @return un-serialiser
     */
    public static Unserialiser<String> stringUnserialiser() {
        return ObjectInputStream::readUTF;
    }

    /**
     * String serialiser of strings
     * @return serialiser
     */
    public static Serialiser<String> stringSerialiser() {
        return (s, oos) -> oos.writeUTF(s);
    }

    /**
     * Byte-array un-serialiser of strings
     * @return un-serialiser
     */
    public static Unserialiser<String> byteStringUnserialiser() {
        return (ois) -> {
            // The length prefix here has no -1 case, so a null string cannot be sent through this
            // pair.
            final byte[] bytes = new byte[ois.readInt()];
            ois.readFully(bytes);
            return TextUtils2.decompress(bytes);
        };
    }

    /**
     * Byte-array serialiser of strings
     *
     * @return serialiser
     */
    public static Serialiser<String> byteStringSerialiser() {
        return (s, oos) -> {
            // Compressed bytes are framed by their length because the decoder needs the exact byte
            // count.
            final byte[] bytes = TextUtils2.compress(s);
            oos.writeInt(bytes.length);
            oos.write(bytes);
        };
    }

    /**
     * Integer un-serialiser
     * @return un-serialiser
     */
    public static Unserialiser<Integer> integerUnserialiser() {
        return ObjectInputStream::readInt;
    }

    /**
     * Integer serialiser
     * @return serialiser
     */
    public static Serialiser<Integer> integerSerialiser() {
        // The value is auto-unboxed, so a null Integer throws here.
        return (s, oos) -> oos.writeInt(s);
    }

    /**
     * Object-generic un-serialiser
     * @param <T> type object expected to be un-serialised
     * @return un-serialiser
     */
    public static <T> Unserialiser<T> objectUnserialiser() {
        // The cast is unchecked, so a wrong type only fails later when the value is used as T.
        return ois -> (T) ois.readObject();
    }

    /**
     * Object-generic serialiser
     * @param <T> type object expected to be serialised
     * @return serialiser
     */
    public static <T> Serialiser<T> objectSerialiser() {
        // writeUnshared writes a fresh copy each time, so references shared between items are not
        // kept on read.
        return (t, oos) -> oos.writeUnshared(t);
    }
}

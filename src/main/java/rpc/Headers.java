/*
 * Stores header names and values interleaved in one array, with each name at an even index and its
 * value right after it. A value is found by comparing the key's ASCII name bytes.
 */
package rpc;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Received headers, as names and values in turn.
 */
public final class Headers {
    public static final HeaderMarshaller ASCII = value -> new String(value, StandardCharsets.US_ASCII);

    public final byte[][] namesAndValues;
    public final int size;

    public Headers(byte[]... namesAndValues) {
        this.namesAndValues = namesAndValues;
        // Integer division drops a trailing name that has no value; for example, 5 arrays give
        // size 2.
        this.size = namesAndValues.length / 2;
    }

    public byte[] nameBytes(int i) {
        return namesAndValues[2 * i];
    }

    public Object get(AsciiKey key) {
        byte[] name = key.name.getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < size; i++) {
            if (Arrays.equals(name, nameBytes(i))) {
                // The first matching name wins. The comparison is exact and case sensitive, and
                // null is returned when no name matches.
                return key.marshaller.parse(namesAndValues[2 * i + 1]);
            }
        }
        return null;
    }
}

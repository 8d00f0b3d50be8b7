package rpc;

/**
 * Parses a header value.
 */
public interface HeaderMarshaller {
    Object parse(byte[] value);
}

package rpc;

/**
 * The key of an ASCII header: its name and how its value is parsed.
 */
public final class AsciiKey {
    public final String name;
    public final HeaderMarshaller marshaller;

    public AsciiKey(String name, HeaderMarshaller marshaller) {
        this.name = name;
        this.marshaller = marshaller;
    }
}

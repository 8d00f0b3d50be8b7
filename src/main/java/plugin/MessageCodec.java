/*
 * Converts objects to bytes with ObjectOutputStream and back with ObjectInputStream, so messages
 * must be Serializable.
 */
package plugin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;

/**
 * Encodes messages to bytes and back by Java serialization.
 */
public final class MessageCodec {
    public byte[] encode(Object message) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream flushes it before toByteArray reads the buffer. A message that is not
        // serializable raises NotSerializableException, which is rethrown unchecked.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(message);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    public Object decode(byte[] message) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(message))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Malformed bytes or an unknown class become an IllegalArgumentException with the
            // cause attached.
            throw new IllegalArgumentException(e);
        }
    }
}

package channel;

import java.util.function.Consumer;

/**
 * Sends messages to the app's host side, which may reply.
 */
public interface Messenger {
    void send(String channel, byte[] message, Consumer<byte[]> reply);
}

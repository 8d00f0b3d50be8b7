/*
 * Sends a message to the host through the Messenger held as payload. It encodes the message with
 * the codec and decodes the reply bytes before handing them to a MessageReply.
 */
package channel;

import plugin.MessageCodec;
import webview.MessageReply;

/**
 * A message channel to the host.
 */
public final class ChannelMessage {
    public final int kind;
    public final Object name;
    public final Object payload;
    public final Object codec;

    public ChannelMessage(int kind, Object name, Object payload, Object codec, Object unused) {
        this.kind = kind;
        this.name = name;
        this.payload = payload;
        this.codec = codec;
    }

    public void send(Object message, MessageReply reply) {
        // Assumes the codec is a MessageCodec, the payload a Messenger and the name a String; any
        // other type throws ClassCastException.
        MessageCodec messageCodec = (MessageCodec) codec;
        ((Messenger) payload).send((String) name, messageCodec.encode(message), bytes -> reply.reply(messageCodec.decode(bytes)));
    }
}

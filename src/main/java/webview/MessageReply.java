package webview;

import support.Counter;

/**
 * Takes a channel's reply, chosen by kind: 4 counts it on its Counter.
 */
public final class MessageReply {
    public final Object target;
    public final int kind;

    public MessageReply(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void reply(Object reply) {
        switch (kind) {
            case 4: {
                ((Counter) target).count++;
                return;
            }
        }
    }
}

package webview;

import channel.Messenger;

/**
 * The registered instances and the Messenger to the host.
 */
public final class ChannelRegistry {
    public final InstanceManager instances = new InstanceManager();
    public final Messenger messenger;

    public ChannelRegistry(Messenger messenger) {
        this.messenger = messenger;
    }
}

package webview;

/**
 * A JavaScript channel, known by its registry.
 */
public final class JavaScriptChannel {
    public final ChannelRegistry registry;

    public JavaScriptChannel(ChannelRegistry registry) {
        this.registry = registry;
    }
}

package transition;

import android.view.View;

/**
 * A view in a container and the state it ends its transition in.
 */
public final class ContainerOwner {
    public final View view;
    public final TransitionState state;

    public ContainerOwner(View view, TransitionState state) {
        this.view = view;
        this.state = state;
    }
}

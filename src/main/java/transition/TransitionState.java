package transition;

import android.view.View;

/**
 * The state a view is left in after a transition, with its visibility.
 */
public enum TransitionState {
    VISIBLE(View.VISIBLE), INVISIBLE(View.INVISIBLE), GONE(View.GONE);

    public final int visibility;

    TransitionState(int visibility) {
        this.visibility = visibility;
    }

    public void applyState(View view) {
        view.setVisibility(visibility);
    }
}

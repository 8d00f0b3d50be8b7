package app.dispatch;

/**
 * Something that can be paused.
 */
public interface Pausable {
    void pause();
}

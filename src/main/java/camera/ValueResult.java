package camera;

/**
 * The result held by an ObservableValue.
 */
public interface ValueResult {
}

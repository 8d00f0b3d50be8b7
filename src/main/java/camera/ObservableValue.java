package camera;

/**
 * An observed value: its result.
 */
public final class ObservableValue {
    public final ValueResult value;

    public ObservableValue(ValueResult value) {
        this.value = value;
    }
}

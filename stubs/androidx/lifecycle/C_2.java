package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the app's obfuscated observable value holder, which no registry serves: observers
 * get the value when it is set.
 */
public class C_2 {
    private final List<Consumer<Object>> observers = new ArrayList<>();
    private Object value;

    public void j(Consumer<Object> observer) {
        observers.add(observer);
        if (value != null) {
            observer.accept(value);
        }
    }

    public Object d() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
        for (Consumer<Object> observer : observers) {
            observer.accept(value);
        }
    }
}

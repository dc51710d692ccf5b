package providers;

/** Play Core's internal copy of {@code javax.inject.Provider} (its executor providers implement it); stands for it. */
public interface ValueProvider extends javax.inject.Provider<Object> {
}

package purchasing;

/** Stand-in for the Checkout library's {@code RequestListener} as a verifier uses it. */
public interface ResultListener<T> {
    void onSuccess(T result);
}

package va;

/** Stand-in for the Checkout library's {@code RequestListener} (minified {@code va.m0_2}): g=onError. */
public interface m0_2<T> {
    void onSuccess(T result);

    void g(int response, Exception e);
}

package w1;

/** Alias of the Facebook SDK's {@code FacebookCallback} (minified w1.p_2): a=onCancel, b=onError. */
public interface p_2<RESULT> {
    void onSuccess(RESULT result);

    void a();

    void b(s_2 error);
}

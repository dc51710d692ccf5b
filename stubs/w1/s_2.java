package w1;

import com.facebook.FacebookException;

/** Alias of the Facebook SDK's {@code FacebookException} (minified w1.s_2). */
public class s_2 extends FacebookException {
    public s_2(FacebookException cause) {
        super(cause.getMessage());
        initCause(cause);
    }
}

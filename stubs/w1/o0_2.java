package w1;

import com.facebook.GraphResponse;

/** Alias of the Facebook SDK's {@code GraphResponse} (minified w1.o0_2). */
public class o0_2 {
    public final GraphResponse response;

    o0_2(GraphResponse response) {
        this.response = response;
    }
}

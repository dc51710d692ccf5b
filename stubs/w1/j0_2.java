package w1;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import org.json.JSONObject;

/**
 * Alias of the Facebook SDK's {@code GraphRequest} (minified w1.j0_2): B=newMeRequest,
 * H=setParameters, l=executeAsync; d_2 is GraphJSONObjectCallback.
 */
public class j0_2 {
    private final GraphRequest request;

    private j0_2(GraphRequest request) {
        this.request = request;
    }

    public static j0_2 B(AccessToken accessToken, d_2 callback) {
        return new j0_2(GraphRequest.newMeRequest(accessToken,
                (object, response) -> callback.a(object, new o0_2(response))));
    }

    public void H(Bundle parameters) {
        request.setParameters(parameters);
    }

    public void l() {
        request.executeAsync();
    }

    public interface d_2 {
        void a(JSONObject object, o0_2 response);
    }
}

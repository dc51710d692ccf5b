package v2;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's {@code SharePhoto} (minified v2.i_2); builder a_2:
 * m=setImageUrl, l=setCaption, d=build.
 */
public class i_2 {
    public final Uri imageUrl;
    public final String caption;

    private i_2(Uri imageUrl, String caption) {
        this.imageUrl = imageUrl;
        this.caption = caption;
    }

    public static class a_2 {
        private Uri imageUrl;
        private String caption;

        public a_2 m(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public a_2 l(String caption) {
            this.caption = caption;
            return this;
        }

        public i_2 d() {
            return new i_2(imageUrl, caption);
        }
    }
}

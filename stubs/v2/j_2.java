package v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import models.Model;

/**
 * Stand-in for the Facebook SDK's {@code SharePhotoContent} (minified v2.j_2); builder a_2:
 * n=addPhoto, p=build.
 */
public class j_2 extends Model {
    public final List<i_2> photos;

    private j_2(List<i_2> photos) {
        this.photos = Collections.unmodifiableList(photos);
    }

    public static class a_2 {
        private final List<i_2> photos = new ArrayList<>();

        public a_2 n(i_2 photo) {
            photos.add(photo);
            return this;
        }

        public j_2 p() {
            return new j_2(photos);
        }
    }
}

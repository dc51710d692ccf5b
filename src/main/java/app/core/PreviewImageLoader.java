/*
 * Loads level preview images into an ImageView with Picasso, trying a primary address and then a
 * backup. The four public helpers build both addresses from an id under a plain or colored preview
 * path and pass no listener to loadWithFallback. The caller's RequestCallback sees each request
 * before it loads.
 */
package app.core;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PreviewImageLoader {
    public static void loadPreview(String id, ImageView imageView) {
        String cdn = "https://images.example/preview/" + id;
        String aws = "https://backup.example/preview/" + id;
        loadWithFallback(cdn, aws, imageView, null, null);
    }

    public static void loadPreviewWithCallback(String id, ImageView imageView, RequestCallback callback) {
        String cdn = "https://images.example/preview/" + id;
        String aws = "https://backup.example/preview/" + id;
        loadWithFallback(cdn, aws, imageView, callback, null);
    }

    public static void loadColoredPreview(String id, ImageView imageView) {
        String cdn = "https://images.example/preview_colored/" + id;
        String aws = "https://backup.example/preview_colored/" + id;
        loadWithFallback(cdn, aws, imageView, null, null);
    }

    public static void loadColoredPreviewWithCallback(String id, ImageView imageView, RequestCallback callback) {
        String cdn = "https://images.example/preview_colored/" + id;
        String aws = "https://backup.example/preview_colored/" + id;
        loadWithFallback(cdn, aws, imageView, callback, null);
    }

    /**
     * Each RequestCreator reaches requestCallback before into() is called, so settings the caller
     * applies there affect that load. The fallback request is handed over too, so those settings
     * apply to both requests.
     */
    public static void loadWithFallback(String primaryUrl, String fallbackUrl, ImageView imageView,
                                         RequestCallback requestCallback,
                                         Callback listener) {
        Picasso picasso = Picasso.get();
        RequestCreator primaryRequest = picasso.load(primaryUrl);

        if (requestCallback != null) {
            requestCallback.onRequestCreated(primaryRequest);
        }

        // listener.onSuccess fires at most once, from whichever request succeeds. listener is
        // never told of errors, so a caller waiting on it hears nothing when both requests fail.
        primaryRequest.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(Exception e) {
                // If primary URL fails, try fallback
                RequestCreator fallbackRequest = Picasso.get().load(fallbackUrl);

                if (requestCallback != null) {
                    requestCallback.onRequestCreated(fallbackRequest);
                }

                fallbackRequest.into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Both failed - do nothing
                    }
                });
            }
        });
    }

    /**
     * Gives callers access to each request before it is loaded into the view.
     */
    public interface RequestCallback {
        void onRequestCreated(RequestCreator requestCreator);
    }
}

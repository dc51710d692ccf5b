package app.holders;

import com.facebook.share.model.ShareContent;

/**
 * Returns the share content passed to the constructor, unchanged.
 */
public class ModelWrapper {
    private ShareContent model;

    public ModelWrapper(ShareContent model) {
        this.model = model;
    }

    public ShareContent getModel() {
        return model;
    }
}

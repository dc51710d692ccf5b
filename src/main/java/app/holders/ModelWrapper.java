package app.holders;

import models.Model;

/**
 * Returns the Model passed to the constructor, unchanged.
 */
public class ModelWrapper {
    private Model model;

    public ModelWrapper(Model model) {
        this.model = model;
    }

    public Model getModel() {
        return model;
    }
}

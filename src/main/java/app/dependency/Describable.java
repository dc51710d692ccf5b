package app.dependency;

/**
 * What a component publishes about the modules it was built with (Firebase's UserAgentPublisher).
 */
public interface Describable {
    String describe();
}

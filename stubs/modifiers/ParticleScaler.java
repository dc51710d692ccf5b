package modifiers;

import particles.ParticleView;

/**
 * Replacement for the particle library's scale modifier: between startMillis and endMillis of a
 * particle's life its scale goes from initialScale to finalScale.
 */
public class ParticleScaler {
    private final float initialScale;
    private final float finalScale;
    private final long startMillis;
    private final long endMillis;

    public ParticleScaler(float initialScale, float finalScale, long startMillis, long endMillis) {
        this.initialScale = initialScale;
        this.finalScale = finalScale;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public void apply(ParticleView particle, long millis) {
        if (millis < startMillis) {
            particle.scale = initialScale;
        } else if (millis > endMillis) {
            particle.scale = finalScale;
        } else {
            float fraction = (millis - startMillis) / (float) (endMillis - startMillis);
            particle.scale = initialScale + (finalScale - initialScale) * fraction;
        }
    }
}

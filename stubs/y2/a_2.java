package y2;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;

/**
 * Alias of the confetti library's {@code com.github.jinatonic.confetti.ConfettiManager} under its
 * minified name; each member hands on to the real manager.
 */
public class a_2 {
    private final ConfettiManager manager;

    public a_2(Context context, ConfettoGenerator generator, ConfettiSource source, ViewGroup parent) {
        manager = new ConfettiManager(context, generator, source, parent);
    }

    /** setEmissionDuration */
    public a_2 p(long duration) {
        manager.setEmissionDuration(duration);
        return this;
    }

    /** setEmissionRate */
    public a_2 q(float rate) {
        manager.setEmissionRate(rate);
        return this;
    }

    /** enableFadeOut */
    public a_2 l(Interpolator interpolator) {
        manager.enableFadeOut(interpolator);
        return this;
    }

    /** setVelocityX */
    public a_2 t(float velocity, float deviation) {
        manager.setVelocityX(velocity, deviation);
        return this;
    }

    /** setVelocityY */
    public a_2 u(float velocity, float deviation) {
        manager.setVelocityY(velocity, deviation);
        return this;
    }

    /** setRotationalVelocity */
    public a_2 r(float velocity, float deviation) {
        manager.setRotationalVelocity(velocity, deviation);
        return this;
    }

    /** setTTL */
    public a_2 s(long ttl) {
        manager.setTTL(ttl);
        return this;
    }

    /** animate */
    public a_2 h() {
        manager.animate();
        return this;
    }
}

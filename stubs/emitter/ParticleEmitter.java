package emitter;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettoGenerator;

/**
 * Alias of confetti's {@code ConfettiManager}: setInterval=setEmissionDuration (ms of emitting),
 * setSpeed=setEmissionRate (pieces per second), setDuration=setTTL (ms a piece lives),
 * setInterpolator=enableFadeOut, setRangeX/setRangeY=setVelocityX/Y (velocity, deviation),
 * start=animate.
 */
public class ParticleEmitter {
    private final ConfettiManager manager;

    public ParticleEmitter(Context context, ConfettoGenerator generator, Bounds bounds, ViewGroup parent) {
        manager = new ConfettiManager(context, generator, bounds, parent);
    }

    public ParticleEmitter setInterval(long emissionDuration) {
        manager.setEmissionDuration(emissionDuration);
        return this;
    }

    public ParticleEmitter setSpeed(float emissionRate) {
        manager.setEmissionRate(emissionRate);
        return this;
    }

    public ParticleEmitter setDuration(long ttl) {
        manager.setTTL(ttl);
        return this;
    }

    public ParticleEmitter setInterpolator(Interpolator fadeOut) {
        manager.enableFadeOut(fadeOut);
        return this;
    }

    public ParticleEmitter setRangeX(float velocity, float deviation) {
        manager.setVelocityX(velocity, deviation);
        return this;
    }

    public ParticleEmitter setRangeY(float velocity, float deviation) {
        manager.setVelocityY(velocity, deviation);
        return this;
    }

    public ParticleEmitter start() {
        manager.animate();
        return this;
    }
}

/*
 * Imitates a particle system that is run by calling one emit or attach method. Each such call goes
 * through start, which first cancels any earlier run, so only one spawn rule is active at a time.
 * It resets the counters, lays a full-size Field view over the parent, and replays startOffset in
 * 50 ms steps before a TimeAnimator begins. On each tick, step ages, moves and scales the
 * particles in the shared active list and drops expired ones, then spawns new ones. A burst spawns
 * once per timeToLive cycle; otherwise the fractional pending count builds up until a whole
 * particle is due. Field.onDraw then draws that same list with the alpha that alphaOf computes.
 */
package particles;

import android.animation.TimeAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import modifiers.ParticleScaler;

/**
 * Replacement for the particle library (a Leonids-style particle system; not served). Up to
 * maxParticles copies of a drawable, each living timeToLive ms, are emitted from a view, an edge,
 * an area or the opaque pixels of a mask, moved by speed (px/ms), angle (degrees), acceleration
 * and spin, faded in and out, and drawn by a view laid over the parent; a TimeAnimator ticks them.
 * Units where the callers leave them open: setRotation(initial min, initial max, spin min, spin max)
 * in degrees and degrees per second; setAcceleration(min, max) in px/ms per second along the
 * particle's direction; setStartOffset runs the system that many ms ahead before it is shown;
 * setAlphaDelay keeps a new particle invisible that long before it fades in; setDelay waits
 * before the first emission. setMovement takes the same ranges as setVelocity; its two flags are
 * not known and have no effect here.
 */
public class ParticleSystem {

    /** Called on each new particle (the library's particle initializer). */
    public interface ParticleInitializer {
        void initParticle(ParticleView particle, Random random);
    }

    private interface Spawn {
        float[] point(Random random);
    }

    private final ViewGroup parent;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();
    private final List<ParticleView> active = new ArrayList<>();
    private final List<ParticleScaler> scalers = new ArrayList<>();
    private final List<ParticleInitializer> initializers = new ArrayList<>();

    private float speedMin;
    private float speedMax;
    private int angleMin;
    private int angleMax = 360;
    private float scaleMin = 1f;
    private float scaleMax = 1f;
    private int alphaMin = 255;
    private int alphaMax = 255;
    private float rotationMin;
    private float rotationMax;
    private float spinMin;
    private float spinMax;
    private float accelerationMin;
    private float accelerationMax;
    private long fadeIn;
    private long fadeOut;
    private long alphaDelay;
    private long delay;
    private long startOffset;
    private int offsetX;
    private int offsetY;

    private Spawn spawn;
    private float perSecond;
    private long emitFor = -1;
    private int burstMin;
    private int burstMax;
    private boolean burst;
    private long elapsed;
    private long lastBurst = -1;
    private double pending;
    private Field field;
    private TimeAnimator ticker;

    public ParticleSystem(ViewGroup parent, int maxParticles, Drawable drawable, long timeToLive) {
        this.parent = parent;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem configure(float speedMin, float speedMax, int angleMin, int angleMax, float scaleMin, float scaleMax, int alphaMin, int alphaMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.angleMin = angleMin;
        this.angleMax = angleMax;
        this.scaleMin = scaleMin;
        this.scaleMax = scaleMax;
        this.alphaMin = alphaMin;
        this.alphaMax = alphaMax;
        return this;
    }

    public ParticleSystem setVelocity(float speedMin, float speedMax, int angleMin, int angleMax, float scaleMin, float scaleMax, int alphaMin, int alphaMax) {
        return configure(speedMin, speedMax, angleMin, angleMax, scaleMin, scaleMax, alphaMin, alphaMax);
    }

    public ParticleSystem setMovement(float speedMin, float speedMax, int angleMin, int angleMax, float scaleMin, float scaleMax, int alphaMin, int alphaMax, boolean first, boolean second) {
        return configure(speedMin, speedMax, angleMin, angleMax, scaleMin, scaleMax, alphaMin, alphaMax);
    }

    public ParticleSystem setSpeed(float speedMin, float speedMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        return this;
    }

    public ParticleSystem setAcceleration(float accelerationMin, float accelerationMax) {
        this.accelerationMin = accelerationMin;
        this.accelerationMax = accelerationMax;
        return this;
    }

    public ParticleSystem setRotation(int initialMin, int initialMax, int spinMin, int spinMax) {
        this.rotationMin = initialMin;
        this.rotationMax = initialMax;
        this.spinMin = spinMin;
        this.spinMax = spinMax;
        return this;
    }

    public ParticleSystem setSpin(float spinMin, float spinMax) {
        this.spinMin = spinMin;
        this.spinMax = spinMax;
        return this;
    }

    public ParticleSystem setScale(float scaleMin, float scaleMax) {
        this.scaleMin = scaleMin;
        this.scaleMax = scaleMax;
        return this;
    }

    public ParticleSystem setFadeIn(long fadeIn) {
        this.fadeIn = fadeIn;
        return this;
    }

    public ParticleSystem setFadeOut(long fadeOut) {
        this.fadeOut = fadeOut;
        return this;
    }

    public ParticleSystem setAlphaDelay(long alphaDelay) {
        this.alphaDelay = alphaDelay;
        return this;
    }

    public ParticleSystem setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public ParticleSystem setStartOffset(long startOffset) {
        this.startOffset = startOffset;
        return this;
    }

    public ParticleSystem setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return this;
    }

    public ParticleSystem setModifier(ParticleScaler scaler) {
        scalers.add(scaler);
        return this;
    }

    public ParticleSystem setModifier(ParticleInitializer initializer) {
        initializers.add(initializer);
        return this;
    }

    /** Emits perSecond particles a second from the emitter's centre until cancelled. */
    public void emit(View emitter, int perSecond) {
        emitAt(emitter, Gravity.CENTER, perSecond, 0);
    }

    /** Emits from the point of the emitter that gravity names; emittingTime ms, or until cancelled when 0. */
    public void emitAt(View emitter, int gravity, int perSecond, int emittingTime) {
        start(r -> pointIn(emitter, gravity), perSecond, emittingTime > 0 ? emittingTime : -1);
    }

    /** Every timeToLive ms, between min and max particles at random places of the area. */
    public void attachBurst(ViewGroup area, int min, int max) {
        burst = true;
        burstMin = min;
        burstMax = max;
        start(r -> new float[]{r.nextFloat() * area.getWidth(), r.nextFloat() * area.getHeight()}, 0, -1);
    }

    /** perSecond particles a second entering from the edge that gravity names, spawned margin px beyond it. */
    public void attachFlow(ViewGroup area, int gravity, float perSecond, int margin) {
        start(r -> {
            float w = area.getWidth();
            float h = area.getHeight();
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (vertical == Gravity.TOP || vertical == Gravity.BOTTOM) {
                float x = -margin + r.nextFloat() * (w + 2 * margin);
                return new float[]{x, vertical == Gravity.TOP ? -margin : h + margin};
            }
            float y = -margin + r.nextFloat() * (h + 2 * margin);
            return new float[]{horizontal == Gravity.RIGHT ? w + margin : -margin, y};
        }, perSecond, -1);
    }

    /** One particle at a time, at xFraction of the area's width and half its height. */
    public void attachRay(ViewGroup area, float xFraction) {
        start(r -> new float[]{area.getWidth() * xFraction, area.getHeight() * 0.5f}, 1000f / timeToLive, -1);
    }

    /** perSecond particles a second at random places of the part [x0..x1] x [y0..y1] (fractions) of the area. */
    public void setArea(ViewGroup area, float x0, float x1, float y0, float y1, float perSecond) {
        start(r -> new float[]{
                area.getWidth() * (x0 + r.nextFloat() * (x1 - x0)),
                area.getHeight() * (y0 + r.nextFloat() * (y1 - y0))}, perSecond, -1);
    }

    /** perSecond particles a second at random opaque pixels of the mask, stretched over the area. */
    public void setMask(ViewGroup area, Bitmap mask, float perSecond) {
        List<int[]> opaque = new ArrayList<>();
        int step = Math.max(1, Math.max(mask.getWidth(), mask.getHeight()) / 200);
        for (int y = 0; y < mask.getHeight(); y += step) {
            for (int x = 0; x < mask.getWidth(); x += step) {
                if ((mask.getPixel(x, y) >>> 24) != 0) {
                    opaque.add(new int[]{x, y});
                }
            }
        }
        if (opaque.isEmpty()) {
            return;
        }
        final float maskWidth = mask.getWidth();
        final float maskHeight = mask.getHeight();
        start(r -> {
            int[] p = opaque.get(r.nextInt(opaque.size()));
            return new float[]{p[0] / maskWidth * area.getWidth(), p[1] / maskHeight * area.getHeight()};
        }, perSecond, -1);
    }

    public void stop() {
        cancel();
    }

    public void cancel() {
        if (ticker != null) {
            ticker.cancel();
            ticker = null;
        }
        if (field != null) {
            parent.removeView(field);
            field = null;
        }
        active.clear();
    }

    private float[] pointIn(View emitter, int gravity) {
        int[] emitterPos = new int[2];
        int[] parentPos = new int[2];
        emitter.getLocationInWindow(emitterPos);
        parent.getLocationInWindow(parentPos);
        float x = emitterPos[0] - parentPos[0];
        float y = emitterPos[1] - parentPos[1];
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        x += horizontal == Gravity.LEFT ? 0 : horizontal == Gravity.RIGHT ? emitter.getWidth() : emitter.getWidth() / 2f;
        y += vertical == Gravity.TOP ? 0 : vertical == Gravity.BOTTOM ? emitter.getHeight() : emitter.getHeight() / 2f;
        return new float[]{x, y};
    }

    private void start(Spawn spawn, float perSecond, long emitFor) {
        cancel();
        this.spawn = spawn;
        this.perSecond = perSecond;
        this.emitFor = emitFor;
        elapsed = 0;
        lastBurst = -1;
        pending = 0;
        field = new Field(parent.getContext());
        parent.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (long t = 0; t < startOffset; t += 50) {
            step(50);
        }
        ticker = new TimeAnimator();
        ticker.setTimeListener((animation, totalTime, deltaTime) -> {
            step(deltaTime);
            if (field != null) {
                field.invalidate();
            }
        });
        ticker.start();
    }

    private void step(long dt) {
        elapsed += dt;
        for (Iterator<ParticleView> it = active.iterator(); it.hasNext(); ) {
            ParticleView p = it.next();
            p.age += dt;
            if (p.age >= p.timeToLive) {
                it.remove();
                continue;
            }
            p.speedX += p.accelerationX * dt;
            p.speedY += p.accelerationY * dt;
            p.x += p.speedX * dt;
            p.y += p.speedY * dt;
            p.rotation += p.rotationSpeed * dt / 1000f;
            for (ParticleScaler scaler : scalers) {
                scaler.apply(p, p.age);
            }
        }
        long running = elapsed - delay;
        if (running < 0 || (emitFor >= 0 && running > emitFor)) {
            return;
        }
        if (burst) {
            long cycle = running / timeToLive;
            if (cycle != lastBurst) {
                lastBurst = cycle;
                int count = burstMin + random.nextInt(Math.max(1, burstMax - burstMin + 1));
                for (int i = 0; i < count; i++) {
                    spawnParticle();
                }
            }
            return;
        }
        pending += perSecond * dt / 1000.0;
        while (pending >= 1) {
            pending -= 1;
            spawnParticle();
        }
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private void spawnParticle() {
        if (active.size() >= maxParticles || drawable == null) {
            return;
        }
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable image = state != null ? state.newDrawable().mutate() : drawable;
        ParticleView p = new ParticleView(image);
        float[] point = spawn.point(random);
        p.x = point[0] + offsetX;
        p.y = point[1] + offsetY;
        double angle = Math.toRadians(between(angleMin, angleMax));
        float speed = between(speedMin, speedMax);
        p.speedX = (float) (speed * Math.cos(angle));
        p.speedY = (float) (speed * Math.sin(angle));
        float acceleration = between(accelerationMin, accelerationMax) / 1000f;
        p.accelerationX = (float) (acceleration * Math.cos(angle));
        p.accelerationY = (float) (acceleration * Math.sin(angle));
        p.rotation = between(rotationMin, rotationMax);
        p.rotationSpeed = between(spinMin, spinMax);
        p.scale = between(scaleMin, scaleMax);
        p.maxAlpha = (int) between(alphaMin, alphaMax);
        p.timeToLive = timeToLive;
        for (ParticleInitializer initializer : initializers) {
            initializer.initParticle(p, random);
        }
        active.add(p);
    }

    private int alphaOf(ParticleView p) {
        float alpha = p.maxAlpha;
        if (p.age < alphaDelay) {
            return 0;
        }
        if (fadeIn > 0 && p.age - alphaDelay < fadeIn) {
            alpha = Math.min(alpha, p.maxAlpha * (p.age - alphaDelay) / (float) fadeIn);
        }
        if (fadeOut > 0 && p.timeToLive - p.age < fadeOut) {
            alpha = Math.min(alpha, p.maxAlpha * (p.timeToLive - p.age) / (float) fadeOut);
        }
        return Math.max(0, Math.min(255, (int) alpha));
    }

    private class Field extends View {
        Field(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (ParticleView p : active) {
                p.draw(canvas, alphaOf(p));
            }
        }
    }
}

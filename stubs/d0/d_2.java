package d0;

import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/**
 * Stands for androidx.dynamicanimation's {@code SpringAnimation} under its minified name (the real
 * class is final, so this one hands on to it): {@code m()} is getSpring (its {@code d}/{@code f}
 * are SpringForce's setDampingRatio/setStiffness) and {@code j()} is start.
 */
public class d_2 {
    private final SpringAnimation animation;

    public <K> d_2(K object, FloatPropertyCompat<K> property, float finalPosition) {
        animation = new SpringAnimation(object, property, finalPosition);
    }

    public Spring m() {
        return new Spring(animation.getSpring());
    }

    public void j() {
        animation.start();
    }

    /** SpringForce under its minified members. */
    public static final class Spring {
        private final SpringForce force;

        Spring(SpringForce force) {
            this.force = force;
        }

        public Spring d(float dampingRatio) {
            force.setDampingRatio(dampingRatio);
            return this;
        }

        public Spring f(float stiffness) {
            force.setStiffness(stiffness);
            return this;
        }
    }
}

package d0;

import androidx.dynamicanimation.animation.DynamicAnimation;

/**
 * Stands for androidx.dynamicanimation's {@code DynamicAnimation} under its minified name:
 * {@code n} is {@link DynamicAnimation#TRANSLATION_Y}.
 */
public abstract class b_2 {
    public static final DynamicAnimation.ViewProperty n = DynamicAnimation.TRANSLATION_Y;

    private b_2() {
    }
}

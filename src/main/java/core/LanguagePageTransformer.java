package core;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Language picker pages: the page in the middle is shown full size; a page sliding away shrinks
 * and fades with its distance from the middle, down to half size and invisible one page away.
 */
public class LanguagePageTransformer implements ViewPager2.PageTransformer {

    private static final float MIN_SCALE = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - distance);
    }
}

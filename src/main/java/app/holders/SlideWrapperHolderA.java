/*
 * Carries an immutable SlideWrapper reference, fixed at construction and returned unchanged by
 * getSlide.
 */
package app.holders;

import com.jalsario.premium.coloring.book.model.SlideWrapper;

public class SlideWrapperHolderA {
    private final SlideWrapper slide;

    public SlideWrapperHolderA(SlideWrapper slide) {
        this.slide = slide;
    }

    public SlideWrapper getSlide() {
        return slide;
    }
}

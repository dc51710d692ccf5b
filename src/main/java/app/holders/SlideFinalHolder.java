/*
 * Holds an immutable SlideWrapper reference set by the constructor; getSlide returns that same
 * reference.
 */
package app.holders;

import com.jalsario.premium.coloring.book.model.SlideWrapper;

public class SlideFinalHolder {
    private final SlideWrapper slide;

    public SlideFinalHolder(SlideWrapper slide) {
        this.slide = slide;
    }

    public SlideWrapper getSlide() {
        return slide;
    }
}

/*
 * Carries one SlideWrapper reference, set at construction and handed back by getSlide.
 */
package app.holders;

import com.jalsario.premium.coloring.book.model.SlideWrapper;

public class SlideCarrier {
    private SlideWrapper slide;

    public SlideCarrier(SlideWrapper slide) {
        this.slide = slide;
    }

    public SlideWrapper getSlide() {
        return slide;
    }
}

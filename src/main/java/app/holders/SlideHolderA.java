package app.holders;

import com.jalsario.premium.coloring.book.model.SlideWrapper;

/**
 * Returns the SlideWrapper given at construction; no method reassigns it.
 */
public class SlideHolderA {
    private SlideWrapper slide;

    public SlideHolderA(SlideWrapper slide) {
        this.slide = slide;
    }

    public SlideWrapper getSlide() {
        return slide;
    }
}

package app.holders;

import com.jalsario.premium.coloring.book.model.SlideWrapper;

/**
 * The slide is set in the constructor and read back through getSlide.
 */
public class SlideHolderB {
    private SlideWrapper slide;

    public SlideHolderB(SlideWrapper slide) {
        this.slide = slide;
    }

    public SlideWrapper getSlide() {
        return slide;
    }
}

/*
 * Carries one SlideWrapper reference, set by the constructor and returned by getSlide to the
 * handler.
 */
package app.holders;

import com.jalsario.premium.coloring.book.model.SlideWrapper;

public class StartDialogButtonEvent {
    private SlideWrapper slide;

    public StartDialogButtonEvent(SlideWrapper slide) {
        this.slide = slide;
    }

    public SlideWrapper getSlide() {
        return slide;
    }
}

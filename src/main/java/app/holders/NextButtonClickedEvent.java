/*
 * Carries one SlideWrapper reference, set at construction and returned by getSlide for whoever
 * handles the object.
 */
package app.holders;

import com.jalsario.premium.coloring.book.model.SlideWrapper;

public class NextButtonClickedEvent {
    private SlideWrapper slide;

    public NextButtonClickedEvent(SlideWrapper slide) {
        this.slide = slide;
    }

    public SlideWrapper getSlide() {
        return slide;
    }
}

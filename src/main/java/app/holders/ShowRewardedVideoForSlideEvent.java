/*
 * Carries an immutable SlideWrapper reference, set by the constructor and returned by getSlide to
 * the code receiving the object.
 */
package app.holders;

import com.jalsario.premium.coloring.book.model.SlideWrapper;

public class ShowRewardedVideoForSlideEvent {
    private final SlideWrapper slide;

    public ShowRewardedVideoForSlideEvent(SlideWrapper slide) {
        this.slide = slide;
    }

    public SlideWrapper getSlide() {
        return slide;
    }
}

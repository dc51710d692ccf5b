package events;

import com.jalsario.premium.coloring.book.model.SlideWrapper;

/**
 * Asks for a rewarded ad in place of the energy a talk dialog costs; carries the slide and its
 * adapter position.
 */
public class ShowRewardedVideoForDialogEvent {
    private final SlideWrapper slide;
    private final int position;

    public ShowRewardedVideoForDialogEvent(SlideWrapper slide, int position) {
        this.slide = slide;
        this.position = position;
    }

    public SlideWrapper getSlide() {
        return slide;
    }

    public int getPosition() {
        return position;
    }
}

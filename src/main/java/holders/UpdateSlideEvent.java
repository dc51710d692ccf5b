package holders;

import com.jalsario.premium.coloring.book.model.SlideWrapper;

/**
 * Asks the slide list to redraw one slide; a negative position means "find the slide in the list".
 */
public class UpdateSlideEvent {
    private final SlideWrapper slideWrapper;
    private final int position;

    public UpdateSlideEvent(SlideWrapper slideWrapper, int position) {
        this.slideWrapper = slideWrapper;
        this.position = position;
    }

    public SlideWrapper getSlideWrapper() {
        return slideWrapper;
    }

    public int getPosition() {
        return position;
    }
}

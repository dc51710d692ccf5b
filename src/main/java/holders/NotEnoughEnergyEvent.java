package holders;

import com.jalsario.premium.coloring.book.model.SlideWrapper;

/**
 * Posted when the energy does not cover a price; carries the slide that was to be opened, or
 * null when none was.
 */
public class NotEnoughEnergyEvent {
    private final SlideWrapper slide;

    public NotEnoughEnergyEvent() {
        this(null);
    }

    public NotEnoughEnergyEvent(SlideWrapper slide) {
        this.slide = slide;
    }

    public SlideWrapper getSlide() {
        return slide;
    }
}

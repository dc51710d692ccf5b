/*
 * Carries one Chapter reference, fixed at construction and returned by getChapter.
 */
package app.holders;

import com.jalsario.premium.coloring.book.model.Chapter;

public class ChapterWrapper {
    private Chapter chapter;

    public ChapterWrapper(Chapter chapter) {
        this.chapter = chapter;
    }

    public Chapter getChapter() {
        return chapter;
    }
}

package com.jalsario.crosspromo;

/**
 * Stand-in for the cross-promotion library's resource class {@code com.jalsario.crosspromo.R}. The
 * code reads the app's name through it; the field is the app's own string of that name.
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = com.coloring.book.stories.R.string.app_name;
    }
}

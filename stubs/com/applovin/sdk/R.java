package com.applovin.sdk;

/**
 * Stand-in for AppLovin's resource class {@code com.applovin.sdk.R}. In the built app every library's R
 * shares the app's resource ids, and the code reads some of the app's view ids through this class:
 * each field here is the app's own id of the same name.
 */
public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int backButton = com.coloring.book.stories.R.id.backButton;
        public static final int dialogRoot = com.coloring.book.stories.R.id.dialogRoot;
        public static final int downloadButton = com.coloring.book.stories.R.id.downloadButton;
        public static final int energyBox = com.coloring.book.stories.R.id.energyBox;
        public static final int facebookButton = com.coloring.book.stories.R.id.facebookButton;
        public static final int icon = com.coloring.book.stories.R.id.icon;
        public static final int image = com.coloring.book.stories.R.id.image;
        public static final int instagramButton = com.coloring.book.stories.R.id.instagramButton;
        public static final int linearLayout = com.coloring.book.stories.R.id.linearLayout;
        public static final int message = com.coloring.book.stories.R.id.message;
        public static final int messengerButton = com.coloring.book.stories.R.id.messengerButton;
        public static final int okBtn = com.coloring.book.stories.R.id.okBtn;
        public static final int settings = com.coloring.book.stories.R.id.settings;
        public static final int shareButton = com.coloring.book.stories.R.id.shareButton;
        public static final int socialLeft = com.coloring.book.stories.R.id.socialLeft;
        public static final int socialRight = com.coloring.book.stories.R.id.socialRight;
        public static final int socialScrollView = com.coloring.book.stories.R.id.socialScrollView;
        public static final int text = com.coloring.book.stories.R.id.text;
        public static final int textPlate = com.coloring.book.stories.R.id.textPlate;
        public static final int title = com.coloring.book.stories.R.id.title;
        public static final int toolbarAchievementsRoot = com.coloring.book.stories.R.id.toolbarAchievementsRoot;
        public static final int whatsappButton = com.coloring.book.stories.R.id.whatsappButton;
    }
}

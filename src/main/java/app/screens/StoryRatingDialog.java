/*
 * Collects a story rating in a dialog that cannot be cancelled: plot and images on five-star rows,
 * length on a three-option radio group, plus a free-text comment. Star and radio listeners update
 * both the selected look and the rating fields. submitRating checks those fields and the comment,
 * hands the values to a one-time background work request and closes. Every view callback returns
 * early once binding has been nulled, and the close button scales in four seconds after
 * construction.
 */
package app.screens;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.worker.PostStoryRateWorker;

import java.util.concurrent.TimeUnit;

import app.ui.binding.RateStoryDialogBinding;

public class StoryRatingDialog extends AppCompatDialog {

    private RateStoryDialogBinding binding;

    /**
     * Each rating stays -1 until its first selection, and submitRating treats any value of 0 or
     * less as not chosen. Plot and images range from 1 to 5, length from 1 to 3.
     */
    private int plotRating = -1;
    private int imagesRating = -1;
    private int lengthRating = -1;

    public StoryRatingDialog(Context context, String storyId) {
        super(context);
        // Back presses and outside taps are ignored, so only the ok and close buttons end the
        // dialog.
        setCancelable(false);

        binding = RateStoryDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //  setup dialog window
        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dim amount set above only takes effect once this flag is added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        binding.okBtn.setOnClickListener(v -> submitRating(storyId, v));
        binding.closeBtn.setOnClickListener(v -> dismiss());

        // Star N selects stars 1 to N, clears the rest and stores N. This row and the images row
        // below follow the same pattern.
        binding.plotStar1.setOnClickListener(v -> {
            if (binding == null) {
                return;
            }
            binding.plotStar1.setSelected(true);
            binding.plotStar2.setSelected(false);
            binding.plotStar3.setSelected(false);
            binding.plotStar4.setSelected(false);
            binding.plotStar5.setSelected(false);

            plotRating = 1;
        });
        binding.plotStar2.setOnClickListener(this::selectPlotTwo);
        binding.plotStar3.setOnClickListener(this::selectPlotThree);
        binding.plotStar4.setOnClickListener(this::selectPlotFour);
        binding.plotStar5.setOnClickListener(this::selectPlotFive);

        binding.imagesStar1.setOnClickListener(this::selectImagesOne);
        binding.imagesStar2.setOnClickListener(this::selectImagesTwo);
        binding.imagesStar3.setOnClickListener(this::selectImagesThree);
        binding.imagesStar4.setOnClickListener(this::selectImagesFour);
        binding.imagesStar5.setOnClickListener(this::selectImagesFive);

        binding.lengthRadioGroup.setOnCheckedChangeListener(this::onLengthChanged);

        // animateIn runs about four seconds later through the close button's queue, and returns if
        // binding was cleared in the meantime.
        binding.closeBtn.postDelayed(this::animateIn, 4000);
    }

    /**
     * Checks run in the order plot, images, length, then comment. The first failure shows its
     * toast and returns without disabling the button, so the user can correct it and tap again.
     */
    private void submitRating(String storyId, View receiver) {
        if (plotRating <= 0) {
            Toast.makeText(App.getInstance(), R.string.choose_story_plot_message, Toast.LENGTH_SHORT).show();
            return;
        }
        if (imagesRating <= 0) {
            Toast.makeText(App.getInstance(), R.string.choose_story_images_message, Toast.LENGTH_SHORT).show();
            return;
        }
        if (lengthRating <= 0) {
            Toast.makeText(App.getInstance(), R.string.choose_story_length_message, Toast.LENGTH_SHORT).show();
            return;
        }
        String comment = binding.commentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            comment = "";
        }

        //  check if no URL contained
        String[] words = comment.split("\\s+");
        // Each whitespace-separated word is matched on its own against the platform web URL
        // pattern, so one web address among other words is rejected at that word. An empty comment
        // splits to a single empty word, which does not match.
        for (String word : words) {
            if(Patterns.WEB_URL.matcher(word).matches()) {
                Toast.makeText(App.getInstance(), R.string.url_not_allowed_message, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Disabling the ok button before enqueuing keeps a second tap from queuing a duplicate
        // request before dismiss takes effect.
        receiver.setEnabled(false);

        // Input for the worker is the story id, the three ratings as ints and the comment as a
        // possibly empty string, each under its own key.
        Data data = new Data.Builder()
                .putString("story_id", storyId)
                .putInt("plot_rating", plotRating)
                .putInt("images_rating", imagesRating)
                .putInt("length_rating", lengthRating)
                .putString("comment", comment)
                .build();

        // The request waits until a network connection is available. On retry, linear backoff
        // grows the delay by eight hours per attempt: 8, 16, 24 hours and so on.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(PostStoryRateWorker.class)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build())
                .setInputData(data)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 8, TimeUnit.HOURS)
                .build();

        WorkManager.getInstance(App.getInstance()).enqueue(workRequest);

        dismiss();
    }

    /**
     * Returns without changes if binding has already been released.
     */
    private void selectPlotTwo(View receiver) {
        if (binding == null) {
            return;
        }
        binding.plotStar1.setSelected(true);
        binding.plotStar2.setSelected(true);
        binding.plotStar3.setSelected(false);
        binding.plotStar4.setSelected(false);
        binding.plotStar5.setSelected(false);

        plotRating = 2;
    }

    /**
     * Example: tapping the third star selects stars 1 to 3, clears 4 and 5, and sets plotRating to
     * 3.
     */
    private void selectPlotThree(View receiver) {
        if (binding == null) {
            return;
        }
        binding.plotStar1.setSelected(true);
        binding.plotStar2.setSelected(true);
        binding.plotStar3.setSelected(true);
        binding.plotStar4.setSelected(false);
        binding.plotStar5.setSelected(false);

        plotRating = 3;
    }

    private void selectPlotFour(View receiver) {
        if (binding == null) {
            return;
        }
        binding.plotStar1.setSelected(true);
        binding.plotStar2.setSelected(true);
        binding.plotStar3.setSelected(true);
        binding.plotStar4.setSelected(true);
        binding.plotStar5.setSelected(false);

        plotRating = 4;
    }

    private void selectPlotFive(View receiver) {
        if (binding == null) {
            return;
        }
        binding.plotStar1.setSelected(true);
        binding.plotStar2.setSelected(true);
        binding.plotStar3.setSelected(true);
        binding.plotStar4.setSelected(true);
        binding.plotStar5.setSelected(true);

        plotRating = 5;
    }

    /**
     * The images row mirrors the plot row but writes imagesRating; star 1 clears stars 2 to 5.
     */
    private void selectImagesOne(View receiver) {
        if (binding == null) {
            return;
        }
        binding.imagesStar1.setSelected(true);
        binding.imagesStar2.setSelected(false);
        binding.imagesStar3.setSelected(false);
        binding.imagesStar4.setSelected(false);
        binding.imagesStar5.setSelected(false);

        imagesRating = 1;
    }

    private void selectImagesTwo(View receiver) {
        if (binding == null) {
            return;
        }
        binding.imagesStar1.setSelected(true);
        binding.imagesStar2.setSelected(true);
        binding.imagesStar3.setSelected(false);
        binding.imagesStar4.setSelected(false);
        binding.imagesStar5.setSelected(false);

        imagesRating = 2;
    }

    private void selectImagesThree(View receiver) {
        if (binding == null) {
            return;
        }
        binding.imagesStar1.setSelected(true);
        binding.imagesStar2.setSelected(true);
        binding.imagesStar3.setSelected(true);
        binding.imagesStar4.setSelected(false);
        binding.imagesStar5.setSelected(false);

        imagesRating = 3;
    }

    private void selectImagesFour(View receiver) {
        if (binding == null) {
            return;
        }
        binding.imagesStar1.setSelected(true);
        binding.imagesStar2.setSelected(true);
        binding.imagesStar3.setSelected(true);
        binding.imagesStar4.setSelected(true);
        binding.imagesStar5.setSelected(false);

        imagesRating = 4;
    }

    private void selectImagesFive(View receiver) {
        if (binding == null) {
            return;
        }
        binding.imagesStar1.setSelected(true);
        binding.imagesStar2.setSelected(true);
        binding.imagesStar3.setSelected(true);
        binding.imagesStar4.setSelected(true);
        binding.imagesStar5.setSelected(true);

        imagesRating = 5;
    }

    /**
     * Maps the checked radio id to lengthRating 1, 2 or 3, and gives the chosen label one stroke
     * color and the other two a second color. Any other id, such as the -1 reported when the group
     * is cleared, changes nothing.
     */
    private void onLengthChanged(android.widget.RadioGroup group, int checkedId) {
        if (binding == null) {
            return;
        }
        switch (checkedId) {
            case R.id.lengthShort:
                binding.lengthShortText.setStrokeColor(Color.parseColor("#7341b1"));
                binding.lengthMediumText.setStrokeColor(Color.parseColor("#696994"));
                binding.lengthLongText.setStrokeColor(Color.parseColor("#696994"));
                lengthRating = 1;
                break;
            case R.id.lengthMedium:
                binding.lengthShortText.setStrokeColor(Color.parseColor("#696994"));
                binding.lengthMediumText.setStrokeColor(Color.parseColor("#7341b1"));
                binding.lengthLongText.setStrokeColor(Color.parseColor("#696994"));
                lengthRating = 2;
                break;
            case R.id.lengthLong:
                binding.lengthShortText.setStrokeColor(Color.parseColor("#696994"));
                binding.lengthMediumText.setStrokeColor(Color.parseColor("#696994"));
                binding.lengthLongText.setStrokeColor(Color.parseColor("#7341b1"));
                lengthRating = 3;
                break;
        }
    }

    /**
     * Grows the close button from zero to full size on both axes together over 300 ms. It returns
     * early when the dialog has already closed and binding is released.
     */
    private void animateIn() {
        if (binding == null) {
            return;
        }
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(binding.closeBtn, "scaleX", 0, 1);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(binding.closeBtn, "scaleY", 0, 1);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(xAnim, yAnim);
        set.setDuration(300);
        set.start();
    }

    /**
     * Runs super first, then removes every listener before dropping binding, so no view keeps a
     * reference to this dialog through its callbacks.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        binding.okBtn.setOnClickListener(null);
        binding.closeBtn.setOnClickListener(null);
        binding.plotStar1.setOnClickListener(null);
        binding.plotStar2.setOnClickListener(null);
        binding.plotStar3.setOnClickListener(null);
        binding.plotStar4.setOnClickListener(null);
        binding.plotStar5.setOnClickListener(null);
        binding.imagesStar1.setOnClickListener(null);
        binding.imagesStar2.setOnClickListener(null);
        binding.imagesStar3.setOnClickListener(null);
        binding.imagesStar4.setOnClickListener(null);
        binding.imagesStar5.setOnClickListener(null);
        binding.lengthRadioGroup.setOnCheckedChangeListener(null);

        binding = null;
    }
}

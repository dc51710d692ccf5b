/*
 * Shows a non-cancelable, step-by-step intro for story 3, built from a JSON asset parsed with Gson
 * into a list of IntroText. The constructor loads the list, sets up a reversed, touch-locked
 * RecyclerView and calls showNextText. That method prepends the next text to the adapter with
 * enableContinue as its end callback. When printing ends, enableContinue sets awaitingTap and
 * starts the continue button blinking, and a tap on touchView while awaitingTap is set hides the
 * button and shows the next text. After the last text, or on skip, the dialog records the story3
 * intro as shown in AppPreferences and dismisses. The state shared across these steps is index,
 * awaitingTap and continueAnimator.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;
import com.google.gson.Gson;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.model.IntroText;
import com.jalsario.premium.coloring.book.ui.view.PrintTextView;
import com.squareup.picasso.Picasso;

import app.core.AppPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;

import com.github.florent37.viewanimator.ViewAnimator;

public class DialogStory3Intro extends AppCompatDialog {

  /**
   * The adapter exists only when texts were loaded; it is created in setupRecyclerView.
   */
  private IntroTextAdapter adapter;
  private ViewAnimator continueAnimator;
  private List<IntroText> intros;
  /**
   * True only from the end of a text's printing until the next accepted tap; it keeps taps during
   * printing from skipping ahead.
   */
  private boolean awaitingTap;
  /**
   * Index of the next text to show; once it passes the last entry, showNextText ends the dialog
   * instead.
   */
  private int index;

  @BindView(R.id.continueBtn)
  TextView continueBtn;

  @BindView(R.id.introRecyclerView)
  RecyclerView recyclerView;


  public DialogStory3Intro(Context context) {
    super(context, R.style.AppTheme);
    setContentView(R.layout.dialog_story_3_intro);
    ButterKnife.bind(this);
    // With cancel disabled, the back key and outside taps do not close the dialog, so it ends only
    // by skip or by running out of texts.
    setCancelable(false);

    String json = null;
    try {
      InputStream is = App.getInstance().getAssets().open("intro_story_3_text.json");
      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      is.close();
      // The asset bytes are decoded as UTF-8 before parsing.
      json = new String(buffer, StandardCharsets.UTF_8);
    } catch (IOException ex) {
      ex.printStackTrace();
      // If reading fails, json stays null and the constructor returns below without setting up the
      // list.
      dismiss();
    }

    if (json != null) {
      // The anonymous TypeToken subclass keeps the generic type, so Gson builds IntroText elements
      // instead of generic maps.
      Type type = new TypeToken<List<IntroText>>() {
      }.getType();
      intros = new Gson().fromJson(json, type);
    }
    // With no texts, nothing is shown and continue taps are ignored because awaitingTap never
    // becomes true, but skip still closes the dialog.
    if (intros == null || intros.isEmpty()) {
      return;
    }

    setupRecyclerView(context);
    showNextText();
  }


  @OnClick(R.id.skipBtn)
  void onSkipClick() {
    // Skipping records the intro as shown exactly as finishing does, so both paths have the same
    // effect on preferences.
    AppPreferences.setIntroStoryShown("story3", true);
    dismiss();
  }

  @OnClick(R.id.touchView)
  void onContinueClick() {
    if (!awaitingTap) {
      return;
    }
    // The flag is cleared before the next text starts, so extra taps during its printing are
    // ignored.
    awaitingTap = false;
    resetContinueButton();
    showNextText();
  }

  @Override
  public void onDetachedFromWindow() {
    // The infinite blink is cancelled and the adapter removed here so that neither keeps running
    // or referencing the dialog after it leaves the window.
    resetContinueButton();
    recyclerView.setAdapter(null);
    super.onDetachedFromWindow();
  }

  private void resetContinueButton() {
    if (continueAnimator != null) {
      continueAnimator.cancel();
    }
    continueAnimator = null;
    // Alpha 0 hides the button without changing its visibility or layout.
    continueBtn.setAlpha(0);
  }

  private void setupRecyclerView(Context context) {
    adapter = new IntroTextAdapter();
    recyclerView.setHasFixedSize(true);
    // With reverseLayout true, position 0 sits at the bottom, so each new text inserted at 0
    // appears at the bottom and pushes older texts up.
    recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, true));
    recyclerView.setAdapter(adapter);
    // Intercept every touch so the list can't be scrolled by hand.
    recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
      @Override
      public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Claiming every touch stops the user from scrolling the list or touching its items; taps
        // meant to continue go to touchView instead.
        return true;
      }
    });
  }

  private void enableContinue() {
    awaitingTap = true;
    showContinueButton();
  }

  private void showContinueButton() {
    resetContinueButton();
    // A 500 ms fade-in that reverses forever gives a blink with a one-second cycle, until
    // resetContinueButton cancels it.
    continueAnimator = ViewAnimator
        .animate(continueBtn)
        .duration(500)
        .alpha(0f, 1f)
        .repeatMode(ValueAnimator.REVERSE)
        .repeatCount(ValueAnimator.INFINITE)
        .start();
  }

  private void showNextText() {
    if (index < intros.size()) {
      // With 3 texts, calls with index 0, 1 and 2 add a text each; the call with index 3 marks the
      // intro shown and dismisses.
      adapter.addText(intros.get(index), this::enableContinue);
      // Scrolling to 0 keeps the newest text, at the bottom, in view.
      recyclerView.smoothScrollToPosition(0);
    } else {
      AppPreferences.setIntroStoryShown("story3", true);
      dismiss();
    }
    // index is incremented in both branches, so after the dismissing call it is one past the list
    // size.
    index++;
  }

  public static class IntroStory3ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.textPlate)
    ImageView textPlate;

    @BindView(com.applovin.sdk.R.id.text)
    PrintTextView textView;

    public IntroStory3ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    /**
     * The length check picks the plate behind the text: 200 characters or fewer gets the regular
     * plate, longer text gets the big one.
     */
    public void bind(IntroText introText, Runnable endCallback) {
      textView.setText(introText.getLocalizedText());
      if (introText.getLocalizedText().length() <= 200) {
        Picasso.get().load(R.drawable.intro_story_text_3_bg).into(textPlate);
      } else {
        Picasso.get().load(R.drawable.intro_story_text_3_big_bg).into(textPlate);
      }

      // Only the newest item receives a callback, and startPrint gets true only in that case.
      if (endCallback != null) {
        textView.setFinishPrintRunnable(endCallback);
      }
      textView.startPrint(endCallback != null);
    }
  }

  private static class IntroTextAdapter extends RecyclerView.Adapter<IntroStory3ViewHolder> {

    private final List<IntroText> items = new ArrayList<>();
    private Runnable finishCallback;

    public void addText(IntroText text, Runnable endCallback) {
      // Each new text goes to the front, and finishCallback is replaced, so only the latest text's
      // callback is ever used.
      items.add(0, text);
      finishCallback = endCallback;
      notifyItemInserted(0);
    }

    @Override
    public IntroStory3ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new IntroStory3ViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_intro_3_text, parent, false));
    }

    @Override
    public void onBindViewHolder(IntroStory3ViewHolder holder, int position) {
      // Only position 0 gets the callback, so rebinding an older text does not call enableContinue
      // again.
      holder.bind(items.get(position), position == 0 ? finishCallback : null);
    }

    @Override
    public int getItemCount() {
      return items.size();
    }
  }
}

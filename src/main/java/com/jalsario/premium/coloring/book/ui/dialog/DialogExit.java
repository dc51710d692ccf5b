/*
 * Shows a full-screen exit confirmation over a dimmed backdrop: the yes button reports to the
 * ExitListener and closes, and the no button only closes.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coloring.book.stories.R;

public class DialogExit extends AppCompatDialog {

  private final ExitListener listener;

  public DialogExit(Context context, ExitListener listener) {
    super(context, R.style.AppTheme);
    setContentView(R.layout.dialog_exit);
    ButterKnife.bind(this);
    // Dims what lies behind to 80%, and the transparent window background lets only the layout's
    // own drawing show.
    getWindow().getAttributes().dimAmount = 0.8f;
    getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    this.listener = listener;
  }

  @OnClick(R.id.yesBtn)
  void onExitClick() {
    // With a null listener the yes button does nothing at all, not even dismiss, so the dialog
    // stays open.
    if (listener != null) {
      listener.onExit();
      dismiss();
    }
  }

  @OnClick(R.id.noBtn)
  void onNoClick() {
    dismiss();
  }

  public interface ExitListener {
    void onExit();
  }
}

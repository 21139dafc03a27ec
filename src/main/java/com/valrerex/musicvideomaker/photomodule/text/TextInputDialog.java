/*
 * Runs a full-screen dialog that edits text, watches the soft keyboard open and close, and reports
 * both through posted events. The constructor binds views and schedules focusRunnable after 100
 * ms, which registers firstLayoutListener and asks for the keyboard. Every layout pass restarts a
 * 100 ms check. When text_layout is shorter than the screen, the dialog posts ShowTextInputEvent
 * and switches to settleLayoutListener, which watches for the layout to return to full height.
 * Confirm, cancel and the keyboard closing all end in finishInput, which cancels pending checks,
 * dismisses the dialog and posts HideTextInputEvent.
 */
package com.valrerex.musicvideomaker.photomodule.text;

import util.ScreenUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.sunfire.collagemaker.R;

import contract.TextInputView;

import text.HideTextInputEvent;
import text.ShowTextInputEvent;

import presenter.TextInputPresenter;

public class TextInputDialog extends Dialog implements TextInputView {

    private Activity activity;

    private RelativeLayout textLayout;

    private EditText textView;

    private String initialText;

    /**
     * This is true only when initialText is neither null nor empty, as tested by
     * TextUtils.isEmpty. On confirm or keyboard close it picks the result flag that gets posted.
     */
    private boolean hasInitialText;

    private TextInputPresenter presenter;

    /**
     * The handler runs on the main looper, and every delayed runnable goes through it, so
     * finishInput can cancel them all with one call.
     */
    private Handler handler;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onClick(v.getId());
        }
    };

    /**
     * setupDialog runs inside the constructor, so building the dialog already starts the 100 ms
     * focus timer.
     */
    public TextInputDialog(Activity activity, String initialText) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
        this.initialText = initialText;

        if (TextUtils.isEmpty(initialText)) {
            hasInitialText = false;
        } else {
            hasInitialText = true;
        }

        setupDialog();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
    }

    private void setupDialog() {
        bindViews();
        initPresenter();
    }

    private void initPresenter() {
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(focusRunnable, 100);
        presenter = new TextInputPresenter(this);
    }

    private void bindViews() {
        setContentView(R.layout.text_input_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        findViewById(R.id.back_view).setOnClickListener(clickListener);
        findViewById(R.id.confirm_view).setOnClickListener(clickListener);

        textLayout = findViewById(R.id.text_layout);

        textView = findViewById(R.id.text_view);
        textView.setText(initialText);
        // The cursor is placed at the end of the prefilled text, or at 0 when initialText is null.
        textView.setSelection(initialText != null ? initialText.length() : 0);
    }

    private void finishInput(boolean result) {
        // The dismiss is guarded so finishInput also works on a dialog that is no longer showing.
        // The event is posted either way. Focus and keyboard checks still queued are dropped, so
        // none of them runs on the closed dialog.
        handler.removeCallbacksAndMessages(null);
        if (isShowing()) {
            dismiss();
        }

        new HideTextInputEvent(result).post();
    }

    /**
     * The offset is the screen height minus the layout height. For example, a 2000 px screen with
     * a 1200 px layout posts 800.
     */
    private void onKeyboardShown(int availableHeight, int realHeight) {
        new ShowTextInputEvent(availableHeight - realHeight).post();
    }

    private void showKeyboard() {
        // The view is made focusable before requestFocus so the request can succeed, and
        // showSoftInput acts on that focused view.
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textView, 0);
    }

    private Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(firstLayoutListener);
            showKeyboard();
        }
    };

    /**
     * Each layout pass cancels and reposts the check, so the check only runs once layout has been
     * still for 100 ms.
     */
    private ViewTreeObserver.OnGlobalLayoutListener firstLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            handler.removeCallbacks(keyboardShownRunnable);
            handler.postDelayed(keyboardShownRunnable, 100);
        }
    };

    private Runnable keyboardShownRunnable = new Runnable() {
        @Override
        public void run() {
            int availableHeight = ScreenUtils.getScreenHeight();
            int realHeight = textLayout.getHeight();
            // The layout shrank below the screen height, so the keyboard is up
            if (availableHeight > realHeight) {
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(firstLayoutListener);
                // From here on, layout passes look for the keyboard closing, so ShowTextInputEvent
                // is not posted again.
                getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(settleLayoutListener);
                onKeyboardShown(availableHeight, realHeight);
            }
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener settleLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            handler.removeCallbacks(keyboardHiddenRunnable);
            handler.postDelayed(keyboardHiddenRunnable, 100);
        }
    };

    private Runnable keyboardHiddenRunnable = new Runnable() {
        @Override
        public void run() {
            int availableHeight = ScreenUtils.getScreenHeight();
            int realHeight = textLayout.getHeight();
            // The layout is back to full height, so the keyboard was closed
            if (Math.abs(availableHeight - realHeight) < 3) {
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(settleLayoutListener);
                if (hasInitialText) {
                    finishInput(true);
                } else {
                    finishInput(false);
                }
            }
        }
    };

    @Override
    public void onCancel() {
        // Either listener may be registered, depending on how far detection got, so both are
        // removed. Cancel then posts true whatever hasInitialText is.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(firstLayoutListener);
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(settleLayoutListener);
        hideKeyboard();
        finishInput(true);
    }

    @Override
    public String getText() {
        // The text is trimmed, so input made only of spaces returns an empty string.
        return textView.getText().toString().trim();
    }

    @Override
    public void onConfirm() {
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(firstLayoutListener);
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(settleLayoutListener);
        hideKeyboard();
        // This uses the same flag rule as keyboardHiddenRunnable, so confirming and closing the
        // keyboard post the same result.
        if (hasInitialText) {
            finishInput(true);
        } else {
            finishInput(false);
        }
    }

    @Override
    public boolean hasInitialText() {
        return hasInitialText;
    }
}

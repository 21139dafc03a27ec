/*
 * Tints the image with a colour picked from a stateful colour list read from XML. A colour filter
 * is applied again each time the drawable state changes, so the tint follows pressed, selected or
 * other states.
 */
package com.valrerex.musicvideomaker.materiallibrary.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.sunfire.collagemaker.R;

public class TintImageView extends AppCompatImageView {
  /**
   * Stays null with the one-argument constructor, or when the attribute is not set in XML.
   */
  private ColorStateList tintColors;

  public TintImageView(Context context) {
    super(context);
  }

  public TintImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs, 0);
  }

  public TintImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs, defStyleAttr);
  }

  private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TintImageView, defStyleAttr, 0);
    tintColors = array.getColorStateList(R.styleable.TintImageView_tintColors);
    array.recycle();
  }

  private void updateTint() {
    int[] stateSet = getDrawableState();
    // Uses the list entry that matches the current drawable state, and falls back to the
    // black_33_color resource when no entry matches.
    setColorFilter(tintColors.getColorForState(stateSet, getResources().getColor(R.color.black_33_color)));
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    // A plain colour is applied as well as a stateful list; this null check guards updateTint.
    if (tintColors != null) {
      updateTint();
    }
  }
}

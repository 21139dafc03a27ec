/*
 * A LayoutView made of one item view placed at the origin and sized to viewWidth by viewHeight. It
 * reports that neither borders nor corners are supported.
 */
package com.valrerex.musicvideomaker.photomodule.layout.layout1;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrerex.musicvideomaker.photomodule.layout.layout1.view.Layout1FitItemView;
import com.valrerex.musicvideomaker.photomodule.layout.view.LayoutView;

public class Layout1FitView extends LayoutView {

    public Layout1FitView(Context context) {
        super(context);

        initialize();
    }

    @Override
    public boolean supportsBorder() {
        return false;
    }

    @Override
    public boolean supportsCorner() {
        return false;
    }

    @Override
    protected void createChildViews() {
        // Reads the size as it stands when this runs, so the item matches the view's current
        // dimensions.
        int w = viewWidth;
        int h = viewHeight;

        // A single item filling the whole view
        Layout1FitItemView itemView =  new Layout1FitItemView(getContext());
        // MATRIX scaling places the image by its matrix rather than fitting it to the bounds.
        itemView.setScaleType(ImageView.ScaleType.MATRIX);
        itemView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        itemView.setX(0);
        itemView.setY(0);
        addView(itemView);
        childViews.add(itemView);
        // With only one child, that item is also made the current view.
        currentView = itemView;
    }
}

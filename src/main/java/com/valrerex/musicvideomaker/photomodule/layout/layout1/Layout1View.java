package com.valrerex.musicvideomaker.photomodule.layout.layout1;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrerex.musicvideomaker.photomodule.layout.layout1.view.Layout1FitItemView;
import com.valrerex.musicvideomaker.photomodule.layout.view.LayoutView;

/**
 * A one-photo layout whose photo is clipped to a shape (getShapeResourceID), inside the border.
 * The cells are made as soon as the view is constructed.
 */
public abstract class Layout1View extends LayoutView {

    public Layout1View(Context context) {
        super(context);
        initialize();
    }

    public abstract int getShapeResourceID();

    @Override
    protected void createChildViews() {
        Layout1FitItemView itemView = new Layout1FitItemView(getContext());
        itemView.setScaleType(ImageView.ScaleType.MATRIX);
        // The shape is also the layout list's icon, which that list tints: use an untinted copy.
        Drawable mask = getContext().getDrawable(getShapeResourceID()).mutate();
        mask.setTintList(null);
        itemView.setMask(mask);
        itemView.setLayoutParams(new FrameLayout.LayoutParams(viewWidth - 2 * borderWidth, viewHeight - 2 * borderWidth));
        itemView.setX(borderWidth);
        itemView.setY(borderWidth);
        addView(itemView);
        childViews.add(itemView);
        currentView = itemView;
    }
}

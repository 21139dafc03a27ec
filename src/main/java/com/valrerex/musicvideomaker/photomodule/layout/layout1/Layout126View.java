/*
 * Layout1View subclass that only overrides the shape resource ID, returning the drawable
 * layout_1_26_shape.
 */
package com.valrerex.musicvideomaker.photomodule.layout.layout1;

import android.content.Context;

import com.sunfire.collagemaker.R;

public class Layout126View extends Layout1View {

    public Layout126View(Context context) {
        super(context);
    }

    @Override
    public int getShapeResourceID() {
        return R.drawable.layout_1_26_shape;
    }
}

/*
 * Layout1View subclass that only overrides the shape resource ID, returning the drawable
 * layout_1_11_shape.
 */
package com.valrerex.musicvideomaker.photomodule.layout.layout1;

import android.content.Context;

import com.sunfire.collagemaker.R;

public class Layout111View extends Layout1View {

    public Layout111View(Context context) {
        super(context);
    }

    @Override
    public int getShapeResourceID() {
        return R.drawable.layout_1_11_shape;
    }
}

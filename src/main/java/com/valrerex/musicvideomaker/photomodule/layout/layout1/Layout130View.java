/*
 * Layout1View subclass whose one override returns the drawable layout_1_30_shape as its shape
 * resource ID.
 */
package com.valrerex.musicvideomaker.photomodule.layout.layout1;

import android.content.Context;

import com.sunfire.collagemaker.R;

public class Layout130View extends Layout1View {

    public Layout130View(Context context) {
        super(context);
    }

    @Override
    public int getShapeResourceID() {
        return R.drawable.layout_1_30_shape;
    }
}

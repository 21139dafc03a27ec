package app.resources;

import com.sunfire.collagemaker.R;

/**
 * The styleable attribute arrays that custom views read from their layout attributes.
 */
public class AttrIds {

    /** TintImageView: index 0 is its tint colour list (attribute tintColors). */
    public static final int[] tintImageViewAttrs = R.styleable.TintImageView;
}

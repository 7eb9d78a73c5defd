// Replacement for com.youth.banner (1.4 API, not served): the loader Banner fills its page images through, written
// from the app's calls (the app's GlideImageLoader extends it).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** Shows the given item (one element of the list passed to Banner.update) in the image view. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}

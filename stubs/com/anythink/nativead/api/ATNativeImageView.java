/*
 * Stand-in for the TopOn (AnyThink) ad SDK: a native ad's image. Nothing is fetched: it shows a
 * plain solid placeholder for the image at the URL.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {

    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
        setContentDescription(url);
        setBackgroundColor(Color.rgb(33, 150, 243));
    }
}

// Stand-in for the ad network's banner view: no network is reached. Once loaded it shows a solid bar
// with the word "Ad".
package org.adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {
    public BannerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void load() {
        setBackgroundColor(Color.rgb(0x1a, 0x23, 0x7e));
        setText("Ad");
    }
}

/*
 * Launches the app as Android would and checks what onCreate leaves behind. The activity is stored
 * in AppActivity.app and handed to both bridges. The banner is the content view's last child,
 * visible and loaded, and a rewarded ad is ready.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivirix.psnative.PSNative;
import com.brivirix.psnative.SdkTWUtil;

import org.adnetwork.BannerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startsFromTheLauncherIntentWithBridgesAndAds() throws Exception {
        AppActivity activity = AppStart.launch().get();

        assertEquals("com.ganzhe.mj16", activity.getPackageName());
        assertSame(activity, AppActivity.app);
        assertSame(activity, PSNative.getAppContext());
        assertSame(activity, SdkTWUtil.appActivity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is last because addContentView appends it after the game's views.
        TextView banner = (BannerView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // "Ad" is the text the BannerView stub sets when it loads.
        assertEquals("Ad", banner.getText().toString());
        assertEquals(1, SdkTWUtil.getRewardedAdOk());
    }
}

/*
 * Answers script calls about ads and a stored item count. Each show method goes through
 * showOrLoad, which returns 1 after posting the show to the UI thread, or 0 after starting a load.
 * The ad's close listener then reports to script through SdkTWUtil and, for rewarded ads, adds an
 * item. The item count lives in private preferences under one key, and every change reads it and
 * writes it back. onCreate sets app before it initialises either bridge.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivirix.psnative.PSNative;
import com.brivirix.psnative.SdkTWUtil;

import org.adnetwork.BannerView;
import org.adnetwork.FullScreenAd;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: starts the script bridges, shows the banner over the game and keeps the
 * ads and items that SdkTWUtil asks for. Script calls come from the GL thread, so view work is
 * posted to the UI thread.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate, so it stays null until the activity has been created.
     */
    public static AppActivity app;

    /**
     * Preferences file and key that hold the item count; renaming either loses counts already
     * stored on devices.
     */
    private static final String ITEM_PREFS = "items";
    private static final String ITEM_COUNT = "itemCount";

    private BannerView adView;
    /**
     * The constructor flag marks an ad as rewarding; only the listeners of the two rewarding ads
     * act on rewardEarned.
     */
    private final FullScreenAd interstitial = new FullScreenAd(false);
    private final FullScreenAd rewardedAd = new FullScreenAd(true);
    private final FullScreenAd rewardedInterstitial = new FullScreenAd(true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        PSNative.init(this);
        SdkTWUtil.init(this);

        adView = new BannerView(this);
        // addContentView places the banner over the game's views as the content view's last child,
        // full width and pinned to the bottom.
        addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // All ads start loading up front so that the first show calls can find one ready;
        // showOrLoad answers 0 for an ad that is not loaded.
        adView.load();
        interstitial.load();
        rewardedAd.load();
        rewardedInterstitial.load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PSNative.runCallBack();
    }

    public void reloadBanner() {
        runOnUiThread(() -> adView.load());
    }

    public void setAdViewVisibility(final boolean visible) {
        runOnUiThread(() -> adView.setVisibility(visible ? View.VISIBLE : View.GONE));
    }

    public int showInterstitial() {
        // Reports the close to script and starts loading the next interstitial, so a later call
        // can return 1 again.
        return showOrLoad(interstitial, rewardEarned -> {
            SdkTWUtil.onShowCpCallback(1, "closed");
            interstitial.load();
        });
    }

    public int reLoadRewarded() {
        rewardedAd.load();
        // Always 1, whether or not the load succeeds.
        return 1;
    }

    public int getRewardedAdOk() {
        // Only reports readiness; it never starts a load.
        return rewardedAd.isLoaded() ? 1 : 0;
    }

    public int showRewardedAd(final int adId) {
        // adId is only echoed back in the reward callback, and nothing is sent when no reward was
        // earned. Unlike the interstitial's listener, this one starts no new load: a later call
        // that finds none loaded, or reLoadRewarded, starts one.
        return showOrLoad(rewardedAd, rewardEarned -> {
            if (rewardEarned) {
                addItem();
                SdkTWUtil.onRewardedAdCallback(adId, "rewarded");
            }
        });
    }

    public int mayAutoShowRI() {
        // Adds an item but tells script nothing and starts no reload, so for example the calls go
        // show (1), load (0), show (1).
        return showOrLoad(rewardedInterstitial, rewardEarned -> {
            if (rewardEarned) {
                addItem();
            }
        });
    }

    /** Shows a loaded ad on the UI thread and returns 1; with none loaded, loads one and returns 0. */
    private int showOrLoad(final FullScreenAd ad, final FullScreenAd.Listener listener) {
        if (!ad.isLoaded()) {
            // The load is started but not awaited; the caller has to ask again later.
            ad.load();
            return 0;
        }
        // 1 is returned once the show is posted, before it has run, so 1 does not mean the ad was
        // seen.
        runOnUiThread(() -> ad.show(listener));
        return 1;
    }

    public int getItemCount() {
        // 0 when nothing has been stored yet.
        return getSharedPreferences(ITEM_PREFS, MODE_PRIVATE).getInt(ITEM_COUNT, 0);
    }

    public int useItem() {
        int count = getItemCount();
        // At 0 or below, returns 0 and leaves the count unchanged; otherwise spends one item, so 2
        // becomes 1.
        if (count <= 0) {
            return 0;
        }
        setItemCount(count - 1);
        return 1;
    }

    public int beloseMore(int orgcount) {
        return orgcount;
    }

    private void addItem() {
        // For example 2 becomes 3; no cap is applied.
        setItemCount(getItemCount() + 1);
    }

    private void setItemCount(int count) {
        // apply writes to disk later, but the in-memory value changes at once, so the next
        // getItemCount already sees the new count.
        getSharedPreferences(ITEM_PREFS, MODE_PRIVATE).edit().putInt(ITEM_COUNT, count).apply();
    }
}

package com.brivirix.psnative;

import static org.cocos2dx.javascript.AppStart.fromGLThread;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppStart;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SdkTWUtilTest {
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        activity = AppStart.launch().get();
    }

    @Test
    public void bannerReloadsHidesAndShows() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView banner = (TextView) content.getChildAt(content.getChildCount() - 1);
        banner.setText("");
        assertEquals(1, fromGLThread(SdkTWUtil::reloadBanner));
        assertEquals("Ad", banner.getText().toString());
        fromGLThread(() -> SdkTWUtil.setAdViewVisibility(0));
        assertEquals(View.GONE, banner.getVisibility());
        fromGLThread(() -> SdkTWUtil.setAdViewVisibility(1));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialCloseReachesScriptAndTheNextOneLoads() throws Exception {
        assertEquals(1, fromGLThread(SdkTWUtil::showInterstitial));
        assertEquals(Collections.singletonList("global.JniHelper.onShowCpCallback('1','closed')"), AppStart.scripts());
        assertEquals(1, fromGLThread(SdkTWUtil::showInterstitial));
    }

    @Test
    public void rewardedAdAddsAnItemThatUseItemSpends() throws Exception {
        assertEquals(0, SdkTWUtil.useItem());
        assertEquals(1, SdkTWUtil.getRewardedAdOk());
        assertEquals(1, fromGLThread(() -> SdkTWUtil.showRewardedAd(42)));
        assertEquals(1, SdkTWUtil.getItemCount());
        assertEquals(1, activity.getSharedPreferences("items", Context.MODE_PRIVATE).getInt("itemCount", 0));
        assertEquals(Collections.singletonList("global.JniHelper.onRewardedAdCallback('42','rewarded')"), AppStart.scripts());

        assertEquals(0, SdkTWUtil.getRewardedAdOk());
        assertEquals(0, fromGLThread(() -> SdkTWUtil.showRewardedAd(43)));
        assertEquals(1, SdkTWUtil.getRewardedAdOk());
        assertEquals(1, fromGLThread(() -> SdkTWUtil.showRewardedAd(44)));
        assertEquals(1, SdkTWUtil.reLoadRewarded());
        assertEquals(1, SdkTWUtil.getRewardedAdOk());

        assertEquals(1, SdkTWUtil.useItem());
        assertEquals(1, SdkTWUtil.useItem());
        assertEquals(0, SdkTWUtil.getItemCount());
        assertEquals(0, SdkTWUtil.useItem());
    }

    @Test
    public void rewardedInterstitialShowsWhenLoadedElseLoads() throws Exception {
        assertEquals(1, fromGLThread(SdkTWUtil::mayAutoShowRI));
        assertEquals(1, SdkTWUtil.getItemCount());
        assertEquals(0, fromGLThread(SdkTWUtil::mayAutoShowRI));
        assertEquals(1, fromGLThread(SdkTWUtil::mayAutoShowRI));
        assertEquals(2, SdkTWUtil.getItemCount());
    }

    @Test
    public void beloseMoreKeepsTheCount() {
        assertEquals(5, SdkTWUtil.beloseMore(5));
    }

    @Test
    public void callbackMessagesAreEscapedForAQuotedLiteral() {
        SdkTWUtil.onShowCpCallback(2, "it's \"done\"");
        assertEquals(Collections.singletonList(
                "global.JniHelper.onShowCpCallback('2','it\\u0027s \\u0022done\\u0022')"), AppStart.scripts());
    }

    @Test
    public void engineCallsPassTheirArgumentsAndAnswersBack() {
        assertEquals(1, SdkTWUtil.setPlayerId(3, 1200, 1, 4));
        assertEquals("3", SdkTWUtil.getPlayerId());
        assertEquals("1200", SdkTWUtil.getScores());
        assertEquals("3,1200,1,4", SdkTWUtil.getGameInfo());
        assertEquals(1, SdkTWUtil.newRound("east"));
        assertEquals(1, SdkTWUtil.doPlayMj(0, 11));
        assertEquals(1, SdkTWUtil.doPlayMj(1, 25));
        assertEquals("2", SdkTWUtil.getDropCount());
        assertEquals(1, SdkTWUtil.beinNewGame("south"));
        assertEquals("0", SdkTWUtil.getDropCount());
    }

    @Test
    public void savesBringTheSavedStateBack() {
        assertEquals(0, SdkTWUtil.haveSave());
        assertEquals(0, SdkTWUtil.loadGame());
        SdkTWUtil.setPlayerId(1, 500, 0, 1);
        SdkTWUtil.doPlayMj(0, 7);
        assertEquals(1, SdkTWUtil.saveGame());
        assertEquals(1, SdkTWUtil.haveSave());
        SdkTWUtil.setPlayerId(2, 900, 3, 2);
        SdkTWUtil.newRound("west");
        assertEquals(1, SdkTWUtil.loadGame());
        assertEquals(Arrays.asList("1,500,0,1", "1"), Arrays.asList(SdkTWUtil.getGameInfo(), SdkTWUtil.getDropCount()));
    }
}

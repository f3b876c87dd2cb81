/*
 * Static entry points that the script layer calls. Ad operations forward to the AppActivity stored
 * by init, and game-state operations forward to static TwGameEngine methods. Ad results go back to
 * script as call strings that callJavaScript evaluates on the GL thread. Because appActivity is
 * read without a check, init must run before any method that forwards to it. A few methods return
 * fixed values and call neither target.
 */
package com.brivirix.psnative;

import android.util.Log;

import com.ganzhe.mj16.TwGameEngine;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SdkTWUtil{
    public static int reloadBanner(){
        Log.v("123","reloadBanner");
        // Always returns 1, whatever the activity does.
        appActivity.reloadBanner();
        return 1;
    }
    public static int setAdViewVisibility(int value){
        //0 hidden  1visible
        if(value==1){
            appActivity.setAdViewVisibility(true);
        }
        else{
            appActivity.setAdViewVisibility(false);
        }
        return 1;
    }

    public static int reLoadRewarded(){
        return appActivity.reLoadRewarded();
    }

    public static int showRewardedAd(int adId){
        return appActivity.showRewardedAd(adId);
    }

    public static int getRewardedAdOk(){
        return appActivity.getRewardedAdOk();
    }

    public static void onShowCpCallback(final int cb ,final String msg){
        callJavaScript("global.JniHelper.onShowCpCallback('"+cb+"','"+escapeJsString(msg)+"')");
    }

    public static void onRewardedAdCallback(final int cb,final String msg){
        callJavaScript("global.JniHelper.onRewardedAdCallback('"+cb+"','"+escapeJsString(msg)+"')");
    }
    /**
     * Escapes without adding quotes, because the callers supply the single quotes. Angle brackets
     * pass through unchanged, and String.valueOf turns a null text into "null".
     */
    private static String escapeJsString(String text){
        String value = String.valueOf(text);
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\' || c == '\'' || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
    public static void callJavaScript(final String script){
        // The script runs later on the GL thread; this method returns before that.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    public static String getGameInfo()
    {
        return TwGameEngine.getGameInfo();
    }
    public static void init(AppActivity app)            {
        // Must run before any ad method or beloseMore, useItem, getItemCount and mayAutoShowRI,
        // which all read appActivity.
        appActivity = app;
    }
    public static int getCurRound(){
        // Fixed at 1; the engine is not consulted.
        return 1;
    }
    public static String getPlayerId(){
        return TwGameEngine.getPlayerId();
    }

    public static int setPlayerId(int playerid,int score,int zhuangpos,int round){
        return TwGameEngine.setPlayerId(playerid,score,zhuangpos,round);
    }
    public static int setGameMode(int mode){
        // mode is ignored and 1 is returned.
        return 1;
    }
    public static int saveGame(){
        return TwGameEngine.saveGame();
    }
    public static int setSpeed(int gaps, int max){
        // Forwards to the lower-case engine method setspeed.
        return TwGameEngine.setspeed(gaps,max);
    }

    public static int haveSave(){
        Log.v("123","petter twgame havesave");
        return TwGameEngine.haveSave();
    }

    public static int loadGame(){
        return  TwGameEngine.loadGame();
    }
    public static int setRule(int ruleid,int value){
        return TwGameEngine.setRule(ruleid,value);
    }
    public static int beloseMore(int orgcount){
        // Goes to the activity, not the engine, unlike the neighbouring game calls.
        return appActivity.beloseMore(orgcount);
    }
    public static int beinNewGame(String roundinfo){
        return TwGameEngine.beinNewGame(roundinfo);
    }
    public static String getScores(){
        return TwGameEngine.getScores();
    }
    public static int newRound(String roundinfo){
        return TwGameEngine.newRound(roundinfo);
    }
    public static int setHuanItem(int dir,int wan1,int wan2,int wan3,int wan4,int wan5)
    {
        Log.v("123","setHuanItem");
        return TwGameEngine.setHuanItem(dir,wan1,wan2,wan3,wan4,wan5);
    }
    public static int getChangeFace(){
        return TwGameEngine.getChangeFace();
    }
    public static int beginOnTimer(){
        return TwGameEngine.beginOnTimer();
    }
    public static String getEnableMj(){
        Log.v("123","GameEngine.getEnableMj()");
        return TwGameEngine.getEnableMj();
    }
    public static int doPlayMj(int dir,int value){
        return TwGameEngine.doPlayMj(dir,value);
    }
    public static int getCanHuCard(){
        return TwGameEngine.getCanHuCard();
    }
    public static String getTingFanNum(int dir,int value){
        return TwGameEngine.getTingFanNum( dir, value);
    }
    public static int getCanHuDrawCard(){
        return TwGameEngine.getCanHuDrawCard();
    }
    public static String getPlayerActions(){
        return TwGameEngine.getPlayerActions();
    }
    public static int doChooseAction(int chi,int dir,int flag){
        return TwGameEngine.doChooseAction(chi,dir,flag);
    }
    public static int checkGameEnd(){
        return TwGameEngine.checkGameEnd();
    }
    public static String getTingMj(){
        Log.v("123","GameEngine.getTingMj()");
        return TwGameEngine.getTingMj();
    }
    public static int setSpeedUp(){
        return TwGameEngine.setSpeedUp();
    }
    public static int setHideItem(){
        return TwGameEngine.setHideItem();
    }
    public static String getDropCount(){
        return TwGameEngine.getDropCount();
    }

    public static int showInterstitial(){
        // Returns whatever the activity reports.
        return appActivity.showInterstitial();

    }
    /**
     * Null until init assigns it.
     */
    public static AppActivity appActivity;

    public static int setDaoju(int daoju)
    {
        return TwGameEngine.setDaoju(daoju);
    }
    public static int useItem()
    {

        // Item use is handled by the activity, while setDaoju above goes to the engine.
        return appActivity.useItem();
    }
    public static int getItemCount()
    {
        return appActivity.getItemCount();
    }

    public static int mayAutoShowRI()
    {
        return appActivity.mayAutoShowRI();
    }
}

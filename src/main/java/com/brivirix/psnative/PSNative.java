/*
 * Static bridge between the Cocos2d-x script layer and Android. init stores the activity and two
 * system services in static fields, and most other methods read those fields without a null check,
 * so init has to run first. Results that can't be returned directly go back to script as a call
 * expression, which callJSFun evaluates on the GL thread. Clipboard and dialog work is posted to
 * the main looper or the UI thread, and deferred callbacks hop from the main looper to the GL
 * thread. The other methods read device identity and network data, detect a screen notch, launch
 * other apps through intents and drive the vibrator.
 */
package com.brivirix.psnative;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class PSNative {
    static Drawable mAppIcon;
    
    /**
     * Set only by init. Most methods dereference it without a check, so a call before init throws
     * NullPointerException; openURL is the exception and returns silently.
     */
    static Cocos2dxActivity mContext = null;
    /**
     * Holds the runnable armed by runCallBackWOnResume. A count of 1 means armed and 0 means
     * consumed, so runCallBack posts it at most once per arming.
     */
    static Runnable callBackRunnable;
    static int callBackRunnableCount = 0;
    /**
     * Name of the script function that receives "1" or "0" from openApp, and "0" from
     * openAppByPackage on failure. While it is null, nothing is reported.
     */
    static String callbackFunName;

    static Vibrator mVibrator = null;
    static TelephonyManager mTelephonyManager = null;
    static ProgressBar mProgressBar = null;

    /**
     * Non-null while an indicator dialog is held. It is assigned and cleared only inside UI-thread
     * runnables.
     */
    static Dialog mIndicatorDialog = null;

    /**
     * getSystemService can return null when a service is absent; the vibrate methods and
     * getDeviceId check for that case.
     */
    public static void init(Cocos2dxActivity context) {
        mContext = context;
        mTelephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }
    //java call js
    public static void callJSFun(String functionName,final String value) {
        // value is inserted verbatim, so the caller must pass a valid script expression, with
        // strings already quoted. For example, callJSFun("onPaste", "\"hi\"") evaluates
        // onPaste("hi").
        final String evalStr =functionName+"("+value+")";
        Log.d("callJSFun",evalStr);
        Runnable runnable = new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(evalStr);
            }
        };
        // evalString has to run on the GL thread, so this method returns before the script runs.
        // It posts through AppActivity.app rather than mContext.
        AppActivity.app.runOnGLThread(runnable);
    }

    public static String getAssertPath(String path) {
        // Only prefixes the path: getAssertPath("img/a.png") gives
        // "res/raw-assets/resources/img/a.png".
        return "res/raw-assets/resources/"+path;
    }

    /**
     * Below API 23 it returns true without checking, because permissions are granted at install
     * time there. When the permission is missing, it starts an asynchronous request with the given
     * array and code and returns false at once, so the caller sees the grant only on a later call.
     */
    public static boolean checkPermission(String permissionString, String permission[], int requestCode) {
        boolean hasPermission = true;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果有这个权限
            int oldPermissionCheck = mContext.checkSelfPermission(permissionString);
            if (oldPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                mContext.requestPermissions(permission,requestCode);
            }
        }
        return hasPermission;
    }


    /**
     * msg is updated before each step, so the log names the step that threw. Any IOException
     * returns null.
     */
    public static byte[] getAssertData(String path) {
        byte[] buffer = null;
        AssetManager mgr = mContext.getAssets();
        String msg="getAsserts file not exist!!";
        try (InputStream in = mgr.open(path)) {
            msg="get file length error!!";
            // available() is taken as the full file length. If readFully gets fewer bytes, it
            // throws EOFException, which is an IOException, and null is returned;
            // try-with-resources closes the stream on both paths.
            int length = in.available();
            buffer = new byte[length];
            msg="file buffer read error!!!";
            new DataInputStream(in).readFully(buffer,0,length);
        }
        catch (IOException e){
            Log.d("PsNative",msg);
            return null;
        }
        return buffer;
    }

    public static String getAppPackageName() {
        String packageName = mContext.getPackageName();
        Log.v("getAppPackageName---", packageName);
        return packageName;
    }

    /**
     * The short ID is "35" followed by each build field's length mod 10, so a BOARD of length 12
     * adds the digit 2. The hash of that string and the hash of the serial become the UUID's high
     * and low halves. The method returns a string or throws, never null, so the fallbacks in
     * getOpenUDID never run.
     */
    public static String getUniquePsuedoID()
    {
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10); //13 位

        String serial = null;
        try {
            // The serial is read by reflection. Any failure, such as a missing field or a null
            // value, lands in the catch block.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();

            //使用serial号
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            // With the fixed string, both paths build the same UUID form; only the low half
            // differs.
            serial = "serial"; //serial需要一个初始化
        }

        //使用硬件信息拼凑出来的15位号码
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    public static void getCopyBoardValue(final String funName)
    {
        // Clipboard access is posted to the main looper; the text reaches script later, through
        // funName, as a quoted literal: "" when the clipboard is empty, and a non-text item's text
        // form.
        Handler mainHandler = new Handler(mContext.getMainLooper());
        Runnable myRunnable = new Runnable(){
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboard.getPrimaryClip();
                ClipData.Item item = clip == null || clip.getItemCount() == 0 ? new ClipData.Item("") : clip.getItemAt(0);
                String content = item.coerceToText(mContext).toString();
                PSNative.callJSFun(funName,toJsStringLiteral(content));
            }
        };
        mainHandler.post(myRunnable);
    }

    private static String toJsStringLiteral(String text) {
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\\' || c == '\'' || c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                // A char is 16 bits, so four lowercase hex digits always hold the escaped value.
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
        return sb.toString();
    }

    /**
     * The clipboard write is posted to the main looper, so it happens after this method returns.
     * The clip label is "text".
     */
    public static void copyToBoard(final String text)
    {
        Handler mainHandler = new Handler(mContext.getMainLooper());
        Runnable myRunnable = new Runnable(){
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", text);
                clipboard.setPrimaryClip(clip);
            }
        };
        mainHandler.post(myRunnable);
    }


    /**
     * Walks interfaces and their addresses in enumeration order and returns the first non-loopback
     * address, which may be IPv6. It returns null when none is found or when anything throws.
     */
    public static String GetHostIp() {
        try {
            Enumeration<NetworkInterface> nilist = NetworkInterface
                    .getNetworkInterfaces();
            while (nilist.hasMoreElements()) {
                NetworkInterface ni = nilist.nextElement();
                Enumeration<InetAddress> ialist = ni.getInetAddresses();
                while (ialist.hasMoreElements()) {
                    InetAddress address = ialist.nextElement();
                    if (!address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }

        } catch (Exception ex) {

        }
        return null;
    }
    // open app
    public static void openApp(String uri)
    {
        try {
            // Three cases. URIs with this fixed prefix open as a plain VIEW intent. URIs accepted
            // by parseScheme are parsed as intent: URIs. Anything else reports "0" at once.
            if(uri.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                mContext.startActivity(intent);
            }
            else if(parseScheme(uri)) {
                // Intent-scheme parsing lets the string itself carry the action, data and extras.
                Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                // Adding BROWSABLE and clearing the component and selector keeps the parsed intent
                // implicit, so only activities that accept browsable links can receive it.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                mContext.startActivity(intent);

            }
            else if(callbackFunName!=null){
                callJSFun(callbackFunName,"0");
                // Returning here skips the "1" report below.
                return;
            }
        }catch(Exception e)
        {
            if(callbackFunName!=null){
                callJSFun(callbackFunName,"0");
            }
            return;
        }
        if(callbackFunName!=null){
            // Reached only when startActivity returned without throwing, so "1" means the launch
            // was handed off, not that the target app ran.
            callJSFun(callbackFunName,"1");

        }
        return;
    }

    /**
     * Lists launcher activities sorted by display label and launches the first whose package name
     * contains the argument as a substring. For example, "abc" matches "com.abc.x", and among
     * several matches the sort order decides. No match does nothing, and success reports nothing.
     */
    public static void openAppByPackage(String packageName){

        try{
            Intent launcherIntent=new Intent("android.intent.action.MAIN",null);
            launcherIntent.addCategory("android.intent.category.LAUNCHER");
            PackageManager packageManager=mContext.getApplicationContext().getPackageManager();
            List<ResolveInfo> appList=packageManager.queryIntentActivities(launcherIntent,0);
            Collections.sort(appList,new ResolveInfo.DisplayNameComparator(packageManager));
            Iterator<ResolveInfo> iterator=appList.iterator();
            while (iterator.hasNext()){
                ResolveInfo ri=iterator.next();
                String s_packageName=ri.activityInfo.packageName;
                String s_launchName=ri.activityInfo.name;
                if(s_packageName.contains(packageName)){
                    ComponentName cn=new ComponentName(s_packageName,s_launchName);
                    Intent intent=new Intent();
                    intent.setComponent(cn);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    break;
                }
            }

        } catch (ActivityNotFoundException e){
            if(callbackFunName!=null){
                callJSFun(callbackFunName,"0");
            }

        }
    }

    public static String getInputText(final String title, final String value,final String placeholder)
    {
        // Always returns an empty string and ignores all three arguments.
        return "";
    }

    @Deprecated
    public static void openURL(final String url)  {
        // A null context returns silently. After that, startActivity runs with no catch.
        if(mContext==null){
            return;
        }
        final Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
        return;
    }
    public static boolean parseScheme(String schema){
        if(schema.contains("platformapi/startapp")){
            return true;
        }
        else{
            if(android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
                if(schema.contains("platformapi")&&schema.contains("startapp")){
                    return true;
                }
            }
        }
        return false;
    }
    public static String getManufacturerInfo() {
        return "";
    }
    /**
     * Tries each source in order and falls back to "" as a last resort. Because getUniquePsuedoID
     * never returns null, its value is what comes back.
     */
    public static String getOpenUDID() {
        String openUDID = getUniquePsuedoID();
        if(openUDID == null) {
            openUDID = getDeviceId();
        }
        if( openUDID == null) {
            openUDID = getMacAddress();
        }
        if( openUDID == null) {
            openUDID = "";
        }
        return openUDID;
    }
    /**
     * Returns null when there is no telephony service or the permission is missing. A missing
     * permission also starts a request with code 1.
     */
    public static String getDeviceId() {
        String deviceID = null;
        if(mTelephonyManager!=null)
        {
            if (checkPermission("android.permission.READ_PHONE_STATE", new String[]{"android.permission.READ_PHONE_STATE"}, 1)) {
                deviceID = mTelephonyManager.getDeviceId();
            }
        }
        return deviceID;
    }

    public static String getMacAddress() {
        WifiManager wifiMan = (WifiManager) mContext.getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        if (wifiInfo == null) {
            return null;
        }
        // Returns null when there is no connection info; otherwise it returns the value the
        // platform reports.
        return wifiInfo.getMacAddress();
    }

    public static String getDeviceName()
    {
        return Build.USER;
    }

    public static void showActivityIndicator(){
        // The dialog is built on the UI thread, and hide runs there too, in call order; a call
        // returns early while one is held.
        if(mIndicatorDialog!=null) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                // Two calls posted before the first runnable runs both pass the outer check. This
                // second check keeps the dialog count at one.
                if(mIndicatorDialog!=null) {
                    return;
                }
                mIndicatorDialog = new Dialog(mContext);
                mIndicatorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Must come before addContentView, because the platform rejects window features
                // requested after content is added.
                mIndicatorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ProgressBar progressBar = new ProgressBar(mContext);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mIndicatorDialog.addContentView(progressBar, params);
                mIndicatorDialog.show();
            }
        });
    }

    public static void hideActivityIndicator(){
        // Queued on the UI thread after any pending show, so a show followed by a hide leaves no
        // dialog. It is a no-op when none is held.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                if(mIndicatorDialog==null) {
                    return;
                }
                mIndicatorDialog.dismiss();
                mIndicatorDialog = null;
            }
        });
    }

    public static void vibrate(int millisecond) {
        if (mVibrator == null) {
            return;
        }
        // The int duration is widened to long milliseconds.
        mVibrator.vibrate(millisecond);
    }
    /**
     *【声音接口】震动
     * 设置震动模式，并在某一个索引开始重复
     * @param pattern   设置震动模式
     * @param repeat    设置为-1为不重复，直到cancel()，其余为从pattern的指定下标开始重复
     */
    public static void vibrate(long[] pattern,int repeat){
        if (mVibrator == null) {
            return;
        }
        mVibrator.vibrate(pattern,repeat);
    }
    /**
     *【声音接口】取消震动
     */
    public static void vibrateCancle()
    {
        if (mVibrator == null) {
            return;
        }
        mVibrator.cancel();
    }

    public static String getExternalSDCardDirectory()
    {
        // Returns the parent of the external storage root, not the root itself.
        return Environment.getExternalStorageDirectory().getParentFile().toString();
    }

    public static String getPackageName(){
        return mContext.getPackageName();
    }

    public static void exit() {
        // finish is requested first, then the process is killed, so code after this call does not
        // run.
        mContext.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void setJsCallback(final String func) {
        callbackFunName = func;
    }

    public static Context getAppContext() {
        return mContext;
    }
    
    public static void runCallBackWithDelay(final Runnable uiRunnable){
        Handler mainHandler = new Handler(mContext.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                mContext.runOnGLThread(uiRunnable);
            }
        };
       // Waits 1000 ms on the main looper, then queues uiRunnable on the GL thread. The total
       // delay is therefore at least one second.
       mainHandler.postDelayed(myRunnable,1000);
    }
    
    public static void runCallBackWOnResume(final Runnable uiRunnable){
        // Arming again replaces any runnable that has not yet run.
        callBackRunnable = uiRunnable;
        callBackRunnableCount = 1;
    }
    
    public static void runCallBack() {
        if (callBackRunnable == null || callBackRunnableCount == 0) {
            return;
        }
        // The count is cleared immediately, so repeated calls before the delay ends don't post
        // twice. callBackRunnable is read only when the delayed task runs, so re-arming within
        // 1500 ms runs the newer runnable.
        callBackRunnableCount = 0;
        Handler mainHandler = new Handler(mContext.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                mContext.runOnGLThread(callBackRunnable);
            }
        };
        mainHandler.postDelayed(myRunnable,1500);
    }


    public static boolean hasNotchInScreen() {
        Activity activity = mContext;
        // Android P 及以上直接读取 DisplayCutout
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The decor view must be attached; getRootWindowInsets returns null before that, and
            // this chain then throws.
            DisplayCutout displayCutout = activity.getWindow()
                    .getDecorView()
                    .getRootWindowInsets()
                    .getDisplayCutout();
            if (displayCutout != null) {
                return true;
            } else {
                return false;
            }
        }

        // Below API 28 the result comes from one of four vendor-specific probes, chosen by a
        // case-insensitive manufacturer match. Any other manufacturer gives false.
        String MANUFACTURER = android.os.Build.MANUFACTURER;
        if(MANUFACTURER == null || MANUFACTURER == ""){
            return false;
        }
        // 以下代码可以判断vivo|oppo|xiaomi|huawei是否有刘海屏
        if(MANUFACTURER.equalsIgnoreCase("HUAWEI")){
            return hasNotchHw(activity);
        }
        else if(MANUFACTURER.equalsIgnoreCase("xiaomi")){
            return hasNotchXiaoMi(activity);
        }
        else if(MANUFACTURER.equalsIgnoreCase("oppo")){
            return hasNotchOPPO(activity);
        }
        else if(MANUFACTURER.equalsIgnoreCase("vivo")){
            return hasNotchVIVO(activity);
        }
        return false;
    }

    //OPPO
    private static boolean hasNotchOPPO(Activity activity) {
        // Looks up a vendor system feature flag through PackageManager.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
    // vivo
    private static boolean hasNotchVIVO(Activity activity) {
        boolean ret = false;
        try {
            // Reflection failures print a stack trace and leave ret false.
            Class<?> FtFeature = Class.forName("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, 0x00000020);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    // xiaomi
    private static boolean hasNotchXiaoMi(Activity activity) {
        boolean ret = false;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
            // The default of 0 means a device without the property reports no notch.
            int resultID = (int) getInt.invoke(SystemProperties, "ro.miui.notch", 0);
            ret = resultID == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    // huawei
    private static boolean hasNotchHw(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            // Loaded through the activity's class loader. Any failure is swallowed without logging
            // and gives false.
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {

        }
        return ret;
    }

    public static void setAppIcon(Drawable drawable)
    {
        // Ignores the drawable; mAppIcon is never assigned.
        return;
    }
}

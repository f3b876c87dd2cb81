package com.brivirix.psnative;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppStart;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PSNativeTest {
    private ActivityController<? extends AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        controller = AppStart.launch();
        activity = controller.get();
    }

    @After
    public void clearCallback() {
        PSNative.setJsCallback(null);
    }

    @Test
    public void callJSFunEvaluatesTheCallInScript() {
        PSNative.callJSFun("onValue", "1");
        assertEquals(Collections.singletonList("onValue(1)"), AppStart.scripts());
    }

    @Test
    public void assetsArePrefixedAndRead() {
        assertEquals("res/raw-assets/resources/a/b.png", PSNative.getAssertPath("a/b.png"));
        assertArrayEquals("mahjong".getBytes(StandardCharsets.UTF_8), PSNative.getAssertData("probe.txt"));
        assertNull(PSNative.getAssertData("missing.txt"));
    }

    @Test
    public void checkPermissionAsksWhenNotGranted() {
        String phone = Manifest.permission.READ_PHONE_STATE;
        assertFalse(PSNative.checkPermission(phone, new String[]{phone}, 7));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(new String[]{phone}, request.requestedPermissions);

        shadowOf(activity).grantPermissions(phone);
        assertTrue(PSNative.checkPermission(phone, new String[]{phone}, 7));
    }

    @Test
    public void packageIsTheApps() {
        assertEquals("com.ganzhe.mj16", PSNative.getAppPackageName());
        assertEquals("com.ganzhe.mj16", PSNative.getPackageName());
        assertSame(activity, PSNative.getAppContext());
    }

    @Test
    public void deviceIdentity() throws Exception {
        String id = PSNative.getUniquePsuedoID();
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, PSNative.getUniquePsuedoID());
        assertEquals(id, PSNative.getOpenUDID());
        assertEquals(android.os.Build.USER, PSNative.getDeviceName());
        assertNotNull(PSNative.getMacAddress());
        String ip = PSNative.GetHostIp();
        if (ip != null) {
            assertFalse(InetAddress.getByName(ip.split("%")[0]).isLoopbackAddress());
        }

        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("359881030314356");
        assertNull(PSNative.getDeviceId());
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("359881030314356", PSNative.getDeviceId());
    }

    @Test
    public void clipboardTextReachesScriptAsAQuotedLiteral() {
        PSNative.getCopyBoardValue("onPaste");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("onPaste(\"\")"), AppStart.scripts());
        PSNative.copyToBoard("say \"hu\"");
        PSNative.getCopyBoardValue("onPaste");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onPaste(\"\")", "onPaste(\"say \\u0022hu\\u0022\")"), AppStart.scripts());
    }

    @Test
    public void openingUrlsAppsAndPackages() {
        PSNative.setJsCallback("onOpen");
        PSNative.openURL("https://example.com/help");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/help"), view.getData());

        PSNative.openApp("weixin://wap/pay?prepayid=1");
        assertEquals(Uri.parse("weixin://wap/pay?prepayid=1"), shadowOf(activity).getNextStartedActivity().getData());

        PSNative.openApp("intent://platformapi/startapp?appId=9#Intent;scheme=alipays;end");
        Intent parsed = shadowOf(activity).getNextStartedActivity();
        assertEquals("alipays", parsed.getScheme());
        assertTrue(parsed.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(parsed.getComponent());
        PSNative.openApp("intent://platformapi/startapp#Intent;scheme=alipays;SEL;component=com.ganzhe.mj16/org.cocos2dx.javascript.AppActivity;end");
        assertNull(shadowOf(activity).getNextStartedActivity().getSelector());
        assertEquals(Arrays.asList("onOpen(1)", "onOpen(1)", "onOpen(1)"), AppStart.scripts());

        PSNative.openAppByPackage("ganzhe");
        Intent launcher = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void openAppReportsZeroForAUriThatNoBranchTakes() {
        PSNative.setJsCallback("onOpen");
        PSNative.openApp("https://example.com/");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Collections.singletonList("onOpen(0)"), AppStart.scripts());
    }

    @Test
    public void activityIndicatorShowsAndHides() {
        PSNative.showActivityIndicator();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        PSNative.hideActivityIndicator();
        assertFalse(dialog.isShowing());
        PSNative.showActivityIndicator();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        PSNative.hideActivityIndicator();
    }

    @Test
    public void activityIndicatorCallsFromTheGLThreadKeepTheirOrder() throws Exception {
        AppStart.fromGLThread(() -> { PSNative.showActivityIndicator(); PSNative.hideActivityIndicator(); return 0; });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppStart.fromGLThread(() -> { PSNative.showActivityIndicator(); PSNative.showActivityIndicator(); return 0; });
        AppStart.fromGLThread(() -> { PSNative.hideActivityIndicator(); return 0; });
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void vibration() {
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        PSNative.vibrate(300);
        assertEquals(300, vibrator.getMilliseconds());
        PSNative.vibrate(new long[]{0, 100, 50}, 1);
        assertArrayEquals(new long[]{0, 100, 50}, vibrator.getPattern());
        assertEquals(1, vibrator.getRepeat());
        PSNative.vibrateCancle();
        assertTrue(vibrator.isCancelled());
    }

    @Test
    public void externalSDCardDirectoryIsTheStorageRootsParent() {
        assertEquals(Environment.getExternalStorageDirectory().getParent(), PSNative.getExternalSDCardDirectory());
    }

    @Test
    public void deferredCallbacksRunAfterTheirDelays() {
        final int[] runs = new int[2];
        PSNative.runCallBackWithDelay(() -> runs[0]++);
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertEquals(0, runs[0]);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, runs[0]);

        PSNative.runCallBackWOnResume(() -> runs[1]++);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(0, runs[1]);
        controller.pause().resume();
        ShadowLooper.idleMainLooper(1499, TimeUnit.MILLISECONDS);
        assertEquals(0, runs[1]);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, runs[1]);
        controller.pause().resume();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(1, runs[1]);
    }

    @Test
    public void noNotchWithoutADisplayCutoutOrMiuiProperty() {
        assertFalse(PSNative.hasNotchInScreen());
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        ShadowBuild.setManufacturer("Xiaomi");
        assertFalse(PSNative.hasNotchInScreen());
    }

    @Test
    public void exitFinishesAndEndsTheProcess() {
        PSNative.exit();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

// Stand-in for the UC game SDK, a sign-in and billing service that can't be had here: the members the
// game shell calls. Init answers initAnswer (success unless a test sets it), login succeeds with a fresh
// session id, logout ends it, pay always answers unpaid, exit answers as a user who confirms (-702).
// Each call reports itself through android.util.Log (tag UCGameSDK).
package cn.uc.gamesdk;

import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {
    public static final int UNPAID = -1;
    public static int initAnswer = 0;
    private static final UCGameSDK sdk = new UCGameSDK();
    private UCCallbackListener<String> logoutListener;
    private String sid;

    public static UCGameSDK defaultSDK() {
        return sdk;
    }

    private static void report(String msg) {
        Log.i("UCGameSDK", msg);
    }

    private static void check(UCCallbackListener<?> listener) throws UCCallbackListenerNullException {
        if (listener == null) throw new UCCallbackListenerNullException();
    }

    public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        check(listener);
        logoutListener = listener;
    }

    public void setOrientation(UCOrientation orientation) {
        report("setOrientation " + orientation);
    }

    public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo gpi,
            UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        check(listener);
        report("initSDK " + gpi);
        listener.callback(initAnswer, "initSDK answered " + initAnswer);
    }

    public void login(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        check(listener);
        sid = UUID.randomUUID().toString();
        report("login " + sid);
        listener.callback(0, "login succeeded");
    }

    public String getSid() {
        return sid;
    }

    public void logout() throws UCCallbackListenerNullException {
        check(logoutListener);
        report("logout " + sid);
        sid = null;
        logoutListener.callback(0, "logout");
    }

    public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
            throws UCCallbackListenerNullException {
        check(listener);
        report("pay " + info + " answer " + UNPAID);
        listener.callback(UNPAID, null);
    }

    public void enterUserCenter(Context context, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        check(listener);
        report("enterUserCenter");
        listener.callback(0, "userCenter");
    }

    public void submitExtendData(String type, JSONObject data) {
        report("submitExtendData " + type + " " + data);
    }

    public void createFloatButton(Context context, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCFloatButtonCreateException {
        check(listener);
        report("createFloatButton");
    }

    public void showFloatButton(Context context, int x, int y, boolean visible) {
        report("showFloatButton " + visible);
    }

    public void destoryFloatButton(Context context) {
        report("destoryFloatButton");
    }

    public void exitSDK(Context context, UCCallbackListener<String> listener) {
        report("exitSDK confirmed");
        listener.callback(-702, "exit");
    }

    public void exitSDK() {
        report("exitSDK");
    }
}

/*
 * Static bridge that the native game code calls by class name to drive the SDK's login, logout,
 * payment, user center and exit flows. ConchUC.onCreate fills in the listeners, mMainHandler and
 * mContext. Most methods then post their SDK call to the main thread through mMainHandler, so that
 * handler must be set before they are called. Results come back through the listeners ConchUC
 * supplied.
 */
package com.brivotor.conch.uc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.brivotor.conch.JNIFunc;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformUCGameFunc {
    private static UCCallbackListener<String> loginListener;
    private static UCCallbackListener<OrderInfo> payListener;
    public static Handler mMainHandler;
    private static String TAG = PlatformUCGameFunc.class.getSimpleName();
    public static Activity mContext = null;
    public static void setLoginListener(UCCallbackListener<String> loginCallbackListener)       {
        loginListener = loginCallbackListener;
    }
    
    public static void setPayListener(UCCallbackListener<OrderInfo> payCallbackListener)       {
        payListener = payCallbackListener;
    }

    /**
     * The login and wait window hooks do nothing, though showPlatformLoginView still calls
     * showLoginWindow.
     */
    public static void showLoginWindow()       {
        
    }

    public static void dismissLoginWindow()       {

    }

    public static void showWaitWindow()       {

    }

    public static void dismissWaitWindow()       {

    }
    
    public static void dealPlatformJumpUrl(String url)       {
    		// The address is parsed on the calling thread, and the view intent is started on the
    		// UI thread. Nothing happens while mContext is null.
    		final Uri uri = Uri.parse(url);
    		if (mContext != null)       {
    			mContext.runOnUiThread(new Runnable()       {
    				@Override
    				public void run()       {
    					Log.v(TAG, "跳转网页");    					
	    		    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
	    		    	mContext.startActivity(intent);
    				}
	    		});
    		}
    }
    
    public static void dealPlatformEvaluation(String str)       {
    	// Evaluation requests open the given address the same way a jump URL does.
    	dealPlatformJumpUrl(str);
    }

    public static void showPlatformLoginView()       {
    	Log.v(TAG, "java jni showPlatformLoginView");
    	// The login call runs on the main thread 100 ms later, with the listener ConchUC
    	// registered.
    	mMainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
                showLoginWindow();
                try {
                	Log.v(TAG, "UCGameSDK call login");
                    UCGameSDK.defaultSDK().login(JNIFunc.mContext, loginListener);
                }     catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                }		
			}
		}, 100);
    }

    public static void showPlatformLoginOutView()       {
    	// Logout is also posted with a 100 ms delay, and its result is not reported back here.
    	mMainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
                try {
                    UCGameSDK.defaultSDK().logout();
                }     catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                }				
			}
		}, 100);

    }
    
    public static void showPlatformRechargeView(String rechargeDetail)       {
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setAllowContinuousPay(true);
        try {
        	// Expects a JSON object with playerId, zoneId, roleName, price, grade and cpOrder. The
        	// custom info joins two of them, for example playerId "1001" and zoneId "3" give
        	// "1001@3". A parse error is printed, and the pay request is still posted with
        	// whatever fields were set.
        	JSONObject rechargeDetailJson = new JSONObject(rechargeDetail);
            paymentInfo.setCustomInfo(rechargeDetailJson.getString("playerId") + "@" +
            					rechargeDetailJson.getString("zoneId"));
            paymentInfo.setServerId(UCConstant.SERVERID);
            paymentInfo.setRoleId(rechargeDetailJson.getString("playerId"));
            paymentInfo.setRoleName(rechargeDetailJson.getString("roleName"));
            // The price is narrowed to float, and the grade is sent as text.
            paymentInfo.setAmount((float) rechargeDetailJson.getDouble("price"));
            paymentInfo.setGrade(rechargeDetailJson.getInt("grade") + "");
            paymentInfo.setTransactionNumCP(rechargeDetailJson.getString("cpOrder"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mMainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
                    UCGameSDK.defaultSDK().pay(JNIFunc.mContext, paymentInfo, payListener);
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                }										
			}
		}, 100);
    }
    
    /**
     * Always returns the same fixed guest label.
     */
    public static String getNikename()       {
    	return "游客帐号";
    }
    
    public static void dealPlatformExitGame() {
    	// Posted without delay; any exception from removing the float button or exiting the SDK is
    	// printed and dropped.
    	mMainHandler.post(new Runnable() {
			@Override
			public void run() {
		       try   {  
		            UCGameSDK.defaultSDK().destoryFloatButton(JNIFunc.mContext);
		            UCGameSDK.defaultSDK().exitSDK();
		            Log.v(TAG, "java jni dealPlatformExitGame");
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
			}
    	});
    }
    
    public static void showPlatformCenterView()       {
    	ucSdkEnterUserCenter();
    }
    
    public static void submitExtendData(String playerInfo) {
    	try {
			JSONObject jsonExData = new JSONObject(playerInfo);
			// playerInfo must be a JSON object. It is submitted under the "loginGameRole" type,
			// and failures are only printed.
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole",jsonExData);
			Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static void ucSdkEnterUserCenter()       {
        try {
            UCGameSDK.defaultSDK().enterUserCenter(JNIFunc.mContext, new UCCallbackListener<String>() {
                @Override
                public void callback(int statusCode, String data) {
                    // All user center results are ignored.
                    switch (statusCode) {
                    default: return;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}

/*
 * Adapts the base game activity to a mobile game SDK. Before the engine starts, it initialises the
 * SDK and hands its login and payment listeners to PlatformUCGameFunc, whose static methods the
 * native side reaches through a class name registered on the GL thread. Login results come back
 * through loginListener and are passed to PlatformFunc on the GL thread, while init failures are
 * retried a bounded number of times. The back key hands exit over to the SDK's own flow, and the
 * volume keys drive the music stream.
 */
package com.brivotor.conch.uc;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.OrderInfo;

import com.brivotor.conch.Conch;
import com.brivotor.conch.PlatformFunc;

import org.json.JSONException;
import org.json.JSONObject;

public class ConchUC extends Conch {
    /**
     * Counts failed init attempts across callbacks and is never reset.
     */
    private int initRetryTimes = 0;
    private final static int INIT_MAX_RETRY_TIMES = 10;
    /**
     * One instance per activity; its isLogin flag tells loginListener whether a user has logged in
     * during this session.
     */
    UCConstant ucConstant = new UCConstant();
	private AudioManager audio=null;
	
	UCCallbackListener<String> logoutListener = new UCCallbackListener<String>() {
		@Override
		public void callback(int statusCode, String msg) {
            // Every logout status is ignored.
            switch (statusCode) {		
               default: return;		
            }		
		}
    };
    
	
	UCCallbackListener<String> initListener = new UCCallbackListener<String>() {
		@Override
		public void callback(int statusCode, String msg) {
			Log.v(TAG, "msg " + msg);
			// Codes other than 0 and -100 are only logged.
			switch (statusCode) {
				case 0: // 初始化成功
					Log.v(TAG, "init succeeded");
					break;
				case -100: // 初始化失败，重试
					Log.v(TAG, "Failed initing UC game sdk, code=" + statusCode
							+ ", msg=" + msg);
		            // The count rises before the test, so with a limit of 10 the SDK is tried at
		            // most ten times: the call from onCreate plus nine retries, and the tenth
		            // failure stops. Retries use the DEBUG log level, unlike the first call.
		            ConchUC.this.initRetryTimes++;
		            if(ConchUC.this.initRetryTimes < INIT_MAX_RETRY_TIMES)
		            {
		                try
		                {
		                    UCGameSDK.defaultSDK().initSDK(ConchUC.this, UCLogLevel.DEBUG, false, ucConstant.gpi, initListener);
		                }
		                catch (UCCallbackListenerNullException e)
		                {
		                    e.printStackTrace();
		                }
		            }
		            
					break;
			}
		}
    };
    
    UCCallbackListener<String> floatMenuListener = new UCCallbackListener<String>() {
        @Override
        public void callback(int statusCode, String msg) {
            switch (statusCode) {
            	default: return;
            }    
        }
    };
    
    UCCallbackListener<String> loginListener = new UCCallbackListener<String>() {
        @Override
        public void callback(int code, String msg) {
            Log.v(TAG, "loginListener msg " + msg);
            switch (code) {
            	case 0: // 登录成功
             	   Log.v(TAG, "login SUCCESS");
             	   // Set before the float button and the forwarding, so a later -600 exit from the
             	   // login screen is no longer reported as a logout.
             	   ucConstant.isLogin = true;
             	   try
             	   {
             		   UCGameSDK.defaultSDK().createFloatButton(ConchUC.this, floatMenuListener);
             		   UCGameSDK.defaultSDK().showFloatButton(ConchUC.this, 100, 30, true);
             	   }
             	   catch(UCCallbackListenerNullException e)
             	   {
             		   e.printStackTrace();
             	   }
             	   catch (UCFloatButtonCreateException e)
             	   {
             		   e.printStackTrace();
             	   }
                   
                   Log.v(TAG, "login sid " + UCGameSDK.defaultSDK().getSid());
                   // The engine is told on its GL thread, with the session id as user and a fixed
                   // password, serialized as JSON, for example {"user":"abc","password":"uc"}.
                   runOnGLThread(new Runnable()       {
                		   @Override
                		   public void run()      {
                			   JSONObject jsonObj = new JSONObject();
                			   try {
                				   jsonObj.put("user", UCGameSDK.defaultSDK().getSid() + "");
                				   jsonObj.put("password", "uc");
                			   } catch (JSONException e) {
                				   e.printStackTrace();
                			   }
                			   PlatformFunc.onPlatformLoginSuccess(jsonObj.toString(), "");
                		   }
                	   });
                   break;
            	case -600: // 用户退出登录界面
            		Log.v(TAG, "login LOGIN_EXIT");
                	// Closing the login screen counts as a logout only before any successful
                	// login; after one, it is ignored.
                	if (!ucConstant.isLogin)
                	{
                    	runOnGLThread(new Runnable()       {
                    		   @Override
                    		   public void run()      {
                    			   PlatformFunc.onPlatformLoginOut();
                    		   }
                    	});

                	}break;
                // Any other code reports a failed login.
                default:
                	Log.v(TAG, "登陆失败");
                	runOnGLThread(new Runnable()       {
                		   @Override
                		   public void run()      {
                			   PlatformFunc.onPlatformLoginFailed();
                		   }
                	});
            		
            }
        }
    };
    
    UCCallbackListener<OrderInfo> payCallbackListener = new UCCallbackListener <OrderInfo> () {
        @Override
        public void callback(int code, OrderInfo orderInfo) {
            // Payment results are ignored here; every code returns.
            switch (code) {
            	default: return;
            }
        }
    };
    
	
	@Override
    protected void onCreate(Bundle savedInstanceState)    {
		// onKeyDown relies on this AudioManager for the volume keys.
		audio=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
        try    {
            UCGameSDK.defaultSDK().setLogoutNotifyListener(logoutListener);
            UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
            // The SDK is set to landscape with error-level logging before the base class loads the
            // engine; init results arrive in initListener.
            UCGameSDK.defaultSDK().initSDK(ConchUC.this, UCLogLevel.ERROR, false, ucConstant.gpi, this.initListener);
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        }
        
		// The listeners must be in place before the native side can ask PlatformUCGameFunc for a
		// login or a payment.
		PlatformUCGameFunc.setLoginListener(loginListener);
		PlatformUCGameFunc.setPayListener(payCallbackListener);
		super.onCreate(savedInstanceState);
		// Created in onCreate, so it is bound to the main thread's looper. PlatformUCGameFunc
		// posts its SDK calls to it, and those calls fail on a null handler if made before this
		// line.
		PlatformUCGameFunc.mMainHandler = new Handler();
		PlatformUCGameFunc.mContext = this;
		this.runOnGLThread(new Runnable()      {
			@Override
			public void run()      {
				// The slash-separated name is the JNI form of PlatformUCGameFunc and tells the
				// native side which class to call. It is set on the GL thread after super.onCreate
				// has started the engine.
				PlatformFunc.setPlatformClassName("com/brivotor/conch/uc/PlatformUCGameFunc");
			}
		});
    }
	
	@Override
	protected void onDestroy()     {
		super.onDestroy();
		// The float button is removed after the base teardown.
		UCGameSDK.defaultSDK().destoryFloatButton(this);
	}
	
    private void ucSdkExit()     {
        UCGameSDK.defaultSDK().exitSDK(ConchUC.this, new UCCallbackListener<String>() {
            @Override
            public void callback(int statusCode, String msg) {
                // -702: 用户确认退出游戏
                if (-702 == statusCode) {
                	UCGameSDK.defaultSDK().destoryFloatButton(ConchUC.this);
                    // Only a confirmed exit removes the float button and kills the process; any
                    // other status leaves the game running.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)     {
        // Replaces the base class's exit dialog with the SDK exit flow.
        switch (keyCode)   {
        case KeyEvent.KEYCODE_BACK:
            if (event.getRepeatCount() == 0)      {
            	ucSdkExit();

            }
            break;
        case KeyEvent.KEYCODE_VOLUME_UP:
        	audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
        			 AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        	break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        	audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
        			 AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        	break;
        default:
            break;
        }

        // Returning true for every key, handled or not, keeps all keys from the default handler,
        // including keys the switch ignores.
        return true;
    }
}

/*
 * Lets a Cocos2d-x game activity decide, before any native code loads, whether a downloaded copy
 * of the game library in the app's files directory may be used. onCreate first runs checkPackage,
 * which compares a stored version file with the installed app version and calls deleteCode to drop
 * the downloaded library when they disagree. It then runs loadLib, which loads that library if it
 * survived or the bundled one otherwise, and only then starts the base activity. Back presses open
 * a confirm-exit dialog, GPS fixes are stored in JNIFunc as text, and a screen-size check can
 * report the device to a remote log.
 */
package com.brivotor.conch;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;

public class Conch extends Cocos2dxActivity implements LocationListener{
    public static String TAG = "Conch";
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // 保持屏幕常亮
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // JNIFunc receives the activity before checkPackage calls into it.
        JNIFunc.setContext(this);
        checkPackage(); //检查游戏包版本信息
        // loadLib runs after checkPackage, so a library that was just deleted is not loaded, and
        // before super.onCreate, so the native libraries are already in memory when the base
        // activity starts.
        loadLib();
        super.onCreate(savedInstanceState);   

    }
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
 
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }
	
	@Override
	public void onLocationChanged(Location location) {
        // Each fix overwrites the last one as "latitude,longitude" text; for example 31.2 and
        // 121.5 give "31.2,121.5".
        JNIFunc.mLocation = location.getLatitude() + "," + location.getLongitude();
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
       case KeyEvent.KEYCODE_BACK:
            // Only the first down event opens the dialog. Repeats while the key is held are
            // consumed by the return below, so the back key never reaches the default handler and
            // never closes the activity directly.
            if (event.getRepeatCount() == 0)       {
                this.dialog();

            }
        
            return true;

        default:
            break;
        }

        return super.onKeyDown(keyCode, event);
    }
    
    protected void checkLocation() { 
        LocationManager locationManager = (LocationManager) 
                getSystemService(Context.LOCATION_SERVICE); 
        	// Asks for GPS fixes with zero minimum time and zero minimum distance, so every fix
        	// reaches onLocationChanged on this activity.
        	locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 
           			 0, 0, this);
    } 
    
    protected void dialog() {
		    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    	builder.setMessage("确定要退出吗?");
		    	builder.setTitle("退出");
		    	builder.setPositiveButton("退出",
		    			new DialogInterface.OnClickListener() {
		    				@Override
		    				public void onClick(DialogInterface dialog, int which) {
		    					dialog.dismiss();
		     	    			// Kills the whole process rather than just finishing the activity,
		     	    			// so the native game state ends with it.
		     	    			android.os.Process.killProcess(android.os.Process.myPid());
		    				}
		    			});
		    	// The negative button only closes the dialog, and the game goes on.
		    	builder.setNegativeButton("再玩一会", 
		    			new DialogInterface.OnClickListener() {
		    				@Override
		    				public void onClick(DialogInterface dialog, int which) {
		    					dialog.dismiss();
		    				}
		    			});
		    	builder.create().show();
    }
    
    /**
     * The version file's first line must be a JSON array [packageVersion, codeVersion] describing
     * the downloaded library. A missing or unreadable file, an app version without two parts, a
     * different package version, or an app code version not below the stored one all call
     * deleteCode. For example, stored [2,5] with app "2.3" keeps the library, while app "2.5",
     * "2.6" or "3.1" deletes it.
     */
    public void checkPackage() {
    	String filePath = this.getFilesDir().getAbsolutePath(); 
    	String versionPath = filePath + "/" + JNIFunc.VERSION_NAME;
    	File versionFile = new File(versionPath);
        // If the file can't be read, these stay 1 and 0, and the comparisons below still run
        // against them after deleteCode has already been called.
        int localPackageVersion = 1;
        int localCodeVersion = 0;
    	if(!versionFile.exists())      {
    		Log.e(TAG, "version file is not exist!");
    		deleteCode();
    	}    else       {
    		try (BufferedReader br = new BufferedReader(new FileReader(versionFile))) {
    			String localVersionStr = br.readLine();
    			Log.i(TAG, "local version = " + localVersionStr);
    			JSONArray jsonVersion = new JSONArray(localVersionStr);
    			localPackageVersion = jsonVersion.getInt(0);
    			localCodeVersion = jsonVersion.getInt(1);
    		} catch (Exception e)   {
    			Log.e(TAG, "load version file failed!");
    			deleteCode();
    			e.printStackTrace();
    		}
    		String packageVersion = JNIFunc.getApplicationVersion();
    		Log.i(TAG, "package version = " + packageVersion);
    		// Only the first two dot-separated parts count, so "2.5.1" gives package 2 and code 5.
    		// A version without a dot leaves the defaults 1 and 0.
    		String[] strVerArr = packageVersion.split("\\.");
            int appPackageVersion = 1;
            int appCodeVersion = 0;
    		if(strVerArr.length >= 2)      {
    			appPackageVersion = Integer.parseInt(strVerArr[0].trim());
    			appCodeVersion = Integer.parseInt(strVerArr[1].trim());
    		}		else		{
    			Log.e(TAG, "package version is not right!");
    			deleteCode();
    		}
    		if(appPackageVersion != localPackageVersion)     		{
    			Log.w(TAG, "package is update!");
    			deleteCode();
    		}		else if(appCodeVersion >= localCodeVersion) 		{
    			Log.w(TAG, "local lib is out of time!");
    			deleteCode();
    		}
    	}
    }
    
    /**
     * Removes both the partly downloaded new library and the installed update. File.delete just
     * returns false for an absent file, so this may run several times during one check.
     */
    public void deleteCode() {
    	String filePath = this.getFilesDir().getAbsolutePath(); 
    	String path = filePath + "/" + JNIFunc.NEW_LIB_NAME;
    	File file = new File(path);
    	String libPath = filePath + "/" + JNIFunc.LIB_NAME;
    	File libFile = new File(libPath);
    	file.delete();
    	libFile.delete();
    }
    
    public void loadLib() {
    	String filePath = this.getFilesDir().getAbsolutePath(); 
    	String path = filePath + "/" + JNIFunc.NEW_LIB_NAME;
    	File file = new File(path);
    	String libPath = filePath + "/" + JNIFunc.LIB_NAME;
    	File libFile = new File(libPath);
    	Log.i(TAG, file.getAbsolutePath());
    	// 删除未完成的新库文件
    	file.delete();
    	
        // The engine and extension libraries are loaded in this order, with the game library last.
        System.loadLibrary("cocos2d");
        System.loadLibrary("extension");
        // If checkPackage left the update in place, it is loaded by absolute path; otherwise the
        // library packaged with the app is loaded by name.
        if(libFile.exists())         {
        	Log.i(TAG, "use update lib libconch.so");
        	System.load(libFile.getAbsolutePath());
        }		else		{
        	Log.w(TAG, "use default lib libconch.so");
        	System.loadLibrary("leadingame");
        }
        
    }
    
    @SuppressLint("NewApi")
	public boolean checkDevice() {
        boolean isSupported = true;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        Log.i(TAG, "widthPixels = " + String.valueOf(widthPixels) + ", heightPixels = " + 
        						String.valueOf(heightPixels));
        
        int MIN_WIDTH = 500;
        int MIN_HEIGHT = 400;
        // A device is rejected only when both sides are small. For example, 480x320 fails, while
        // 480x800 passes because its height is at least 400.
        if (heightPixels < MIN_HEIGHT && widthPixels < MIN_WIDTH)
        {
        	isSupported = false;
        }
        
        if (!isSupported) {
        	// 允许在主线程上报设备信息
        	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
    	    	// permitAll lifts the StrictMode network check, which from Honeycomb on would
    	    	// otherwise throw when postDeviceInfo's blocking request runs on this thread.
    	    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    	    	StrictMode.setThreadPolicy(policy);
            }
        	// The report finishes before the dialog appears, because the request blocks the
        	// calling thread.
        	postDeviceInfo(widthPixels, heightPixels);
        	showUnsupportDialog();
        }

        return isSupported;
    }
    
    public void showUnsupportDialog() {
    	AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("警告")
				.setMessage("您的设备分辨率过低，该游戏暂时无法支持！\n可加入Q群12345678关注对本机型支持的进展。")
				.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Pressing OK ends the process through the engine helper.
						Cocos2dxHelper.terminateProcess();
					}
				}).create();// 创建
		// 显示对话框
		dialog.show();
    }
    
    public void postDeviceInfo(int widthPixels, int heightPixels) {
        // The endpoint can be overridden with the conch.log.url system property.
        String uriAPI = System.getProperty("conch.log.url", "http://203.0.113.29:1028/ConchLog/l"); 
        HttpPost httpRequest=new HttpPost(uriAPI); 
        
        List <NameValuePair> params=new ArrayList <NameValuePair>();  
        params.add(new BasicNameValuePair("svid",String.valueOf(11)));  
        params.add(new BasicNameValuePair("device", Build.MODEL));  
        // Resolution is sent as width, "X", then height, for example "480X320".
        params.add(new BasicNameValuePair("resolution",String.valueOf(widthPixels) + "X" + 
        																String.valueOf(heightPixels)));  
        try
        {  
            httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8")); 
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);         
            // Only a 200 response logs its body; other statuses log the status line. Network and
            // encoding errors are printed and swallowed, so the caller never sees a failure.
            if(httpResponse.getStatusLine().getStatusCode()==200)      
            {         
                String strResult = EntityUtils.toString(httpResponse.getEntity());
                Log.i(TAG, strResult);
            }      
            else      
            {  
                Log.e(TAG, "Error Response" +  httpResponse.getStatusLine().toString());
            }  
        }      catch (ClientProtocolException e) {   
            e.printStackTrace();
        }      catch (UnsupportedEncodingException e) {   
            e.printStackTrace();   
        }   catch (IOException e) {   
            e.printStackTrace();   
        }
    }
}

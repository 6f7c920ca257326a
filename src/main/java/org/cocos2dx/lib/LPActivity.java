/*
 * Bridges the LPSDK (init, login, custom events, payment, logout) to both the Cocos game layer and
 * an embedded WebView page. On creation it overlays a WebView layout on the Cocos content, loads a
 * bundled HTML page and initialises the SDK. The page calls the JavaScript interface, which posts
 * Messages to a main-thread Handler that dispatches to the SDK wrappers; web login results go back
 * to the page as JSON through a javascript: URL. The game side calls updateRoleinfo and
 * payForProductID, which store role fields and then run SDK calls on the UI thread. Login and role
 * fields are shared by both paths.
 */
package org.cocos2dx.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lp.lpsdk.app.LPLoginResultInfo;
import com.lp.lpsdk.app.LPSDK;
import com.lp.lpsdk.listener.ILPExchangeListener;
import com.lp.lpsdk.listener.ILPInitListener;
import com.lp.lpsdk.listener.ILPLoginListener;

import java.util.HashMap;
import java.util.Map;

public class LPActivity extends Cocos2dxActivity {

	private static final String TAG = LPActivity.class.getSimpleName();

	// 登陆后用户返回信息
	private String mCk;
	private String mTime;
	private String mSiteCode;
	private String mPassport;


	private long lastClickTime = 0;
	private static final int FAST_CLICK_DELAY_TIME = 500; // 快速点击间隔
	
	private WebView webView;
	
	/**
	 * Message.what codes posted by WebViewJsInterface and switched on in mHandler.handleMessage,
	 * so each value must stay distinct.
	 */
	private final int LP_INIT = 0;
	private final int LP_LOGIN =1;
	private final int LP_CREATE_ROLE = 2;
	private final int LP_ROLE_LOGIN = 3;
	private final int LP_TUTORIAL_COMPLETION = 4;
	private final int LP_PAY = 5;
	private final int LP_LOGOUT = 6;
	private final int LP_EVENT = 7;
	
	
	public LPActivity() {
	}

	/**
	 * Set in onCreate and used by callbacks and back-key logic; while it is null,
	 * onBackPressedLogic does nothing.
	 */
	private LPActivity thisActivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisActivity = this;
		// addContentView layers the web layout on top of the content set by super.onCreate instead
		// of replacing it.
		addContentView(getLayoutInflater().inflate(R.layout.lp_webview, null),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The WebView is set up before SDK init, so the page and its JavaScript bridge exist
		// before any SDK callback.
		initWebView();
		onSdkInit();
	}
	 
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Both DOWN and UP of the back key are consumed without calling super, so the framework
		// does not also handle the key; the exit check runs once per press, on UP.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(event.getAction() == KeyEvent.ACTION_UP)	{
				// When the back key is pressed "UP"
				onBackPressedLogic();
			}
			// Ignore both the "UP" & "DOWN" action
			return true; 
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * While a dialog such as the exit prompt is showing, the activity window loses focus, so
	 * further back presses do not open another prompt.
	 */
	private boolean mFocused = false;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mFocused = hasFocus;
	}

	/**
	 * Runs the default back handling first, then the same focus-guarded exit prompt.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		onBackPressedLogic();
	}

	@Override
	public void onBackPressedLogic() {
		if ((mFocused) && (thisActivity != null)) {
			if (thisActivity != null && !thisActivity.isFinishing()) {
				exitGame();
			}
		}
	}

	@SuppressWarnings("unused")
	private void onSdkInit() {
		// Called from onCreate, initClick and LP_INIT messages, so init can run more than once;
		// the finish callback does nothing.
		LPSDK.getInstance().init(this, new ILPInitListener() {
			
			@Override
			public void onInitFinish() {
			}
		}, true);
	}

	// 登录按钮
	@SuppressWarnings("unused")
	private void onLogin(Activity act) {
		// The Cocos side sees an empty user id until the login callback supplies the passport.
		mUserId = "";
		Cocos2dxHelper.sdkSetUserId(mUserId);
		LPSDK.getInstance().LPSDKLogin(new ILPLoginListener() {
			
			@Override
			public void LPLoginInfo(LPLoginResultInfo info) {
				mCk = info.getCk();
				mTime = info.getTime();
				mSiteCode = info.getSiteCode();
				mPassport = info.getPassport();
				mUserId = mPassport;
				Cocos2dxHelper.sdkSetUserId(mUserId);
				Cocos2dxHelper.sdkSetUserCode(mSiteCode);
				Cocos2dxHelper.sdkSetUserCk(mCk);
				Cocos2dxHelper.sdkSetUserTime(mTime);
			}
		});
	}
	
	/**
	 * Shared by both login paths; stays empty until a login result assigns the passport.
	 */
	private String mUserId = "";
	
	// 创建角色
	@SuppressWarnings("unused")
	public void onCreateRole() {
		LPSDK.getInstance().submitEvent("lp_complete_registration");
	} 

	/**
	 * Role state written by updateRoleinfo and read by onSaveServerInfo, onUpLevel and
	 * payForProductID; the defaults apply until the game reports a role.
	 */
	private String mServerId="0", mServerName="", mRoleId="", mRoleName="";
	private int mRoleLevel=0, mRoleVip=0;
	/**
	 * eventType values for updateRoleinfo and submitData, numbered separately from the LP_ message
	 * codes.
	 */
	private final int EVENT_CREATE_ROLE = 0;
	private final int EVENT_ENTER_GAME = 1;
	private final int EVENT_LEVEL_CHANGED = 2;
	private final int EVENT_NAME_CHANGED = 3;
	private final int EVENT_GUIDE_END = 4;
	
	// Save Server Info 
	public void onSaveServerInfo(){
		// The server id gets a fixed prefix and the level becomes a decimal string, e.g. mServerId
		// "12" with level 35 sends ("fhzwtw12", "35", roleId, roleName).
		LPSDK.getInstance().saveServerInfo("fhzwtw"+mServerId, Integer.toString(mRoleLevel), mRoleId, mRoleName);
	}

	// 教程完成
	public void onTutorialCompletion(){
		LPSDK.getInstance().submitEvent("lp_tutorial_completion");
	}
	
		
	// 升级上报
	public void onUpLevel(){
		LPSDK.getInstance().upLevel(Integer.toString(mRoleLevel));
	}
	
	
	// 自定义事件
	public void submitEvent(){
		LPSDK.getInstance().submitEvent("EVENT_NAME");
	}
	
	// 支付
	@SuppressWarnings("unused")
	private void onLPPay(){
		String payCode = "mxqyywfc_gold_1";		// 填写你支付代码
		String param = "YOU_PARAM";					// 填写你额外参数，没有就传空
		// The success callback shows a toast on thisActivity; there is no failure callback in this
		// listener.
		LPSDK.getInstance().LPSDKPay(new ILPExchangeListener() {
			
			@Override
			public void paymentSuccess() {
				Toast.makeText(thisActivity, "支付成功", Toast.LENGTH_SHORT).show();
			}
		}, payCode, param);
	} 

	// 登出接口
	@SuppressWarnings("unused")
	private void onLogout(){
		LPSDK.getInstance().logout();
	}
	
	@Override
	public int getUseSdk() {
		return 1;
	}


	public void removeLaunchImage(){
	}
	public void changeAccount(){
	
	} 
	
	/**
	 * Public methods taking a single View have the signature android:onClick needs; each delegates
	 * to one SDK wrapper.
	 */
	public void initClick(View v) {
        onSdkInit();
    }
    public void loginClick(View v) {
    	onLogin(this);
    }
    public void CreateClick(View v) {
    	onCreateRole();
    }
    public void logoutClick(View v) {
    	onLogout();
    }
    public void payClick(View v) {
    	onLPPay();
    }
    
    public void TutorialCompletionClick(View v) {
    	onTutorialCompletion();
    }
    public void EventClick(View v) {
    	submitEvent();
	}

    public void UPLevelClick(View v) {
    	onUpLevel();
	}
    
    /**
     * All fields are stored before submission, so submitData and later payments read the values
     * from this call.
     */
    public void updateRoleinfo(int eventType, String serverId, String roleId,
            int roleLevel,
            String serverName, String roleName, int roleVip) {
        mServerId = serverId;
        mServerName = serverName;
        mRoleId = roleId;
        mRoleName = roleName;
        mRoleLevel = roleLevel;
        mRoleVip = roleVip;
    

		this.doSubmitRoleData(eventType);
	}
	
	/**
	 * runOnUiThread runs the task at once when already on the UI thread and otherwise queues it,
	 * so from a game thread the SDK call happens after this returns.
	 */
	public void doSubmitRoleData(final int eventType) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	thisActivity.submitData(eventType);

            }
        });
    }

    /**
     * A server id of the literal string "null" means the game has not logged in, so nothing is
     * reported. Example: eventType 2 sends upLevel with the stored level, 3 is ignored, and values
     * outside 0–4 match no case and do nothing.
     */
    public void submitData(int eventType) {
		if ("null".equals(mServerId)) {//游戏还未登陆
			return;
		}

		switch (eventType) {
			case EVENT_CREATE_ROLE:
				// Creating a role sends the registration event and then saves server info, which
				// in turn carries the new role id and name.
				LPSDK.getInstance().submitEvent("lp_complete_registration");	//注册
				this.onSaveServerInfo();

				break;
			case EVENT_ENTER_GAME:
				onSaveServerInfo();
				break;
			case EVENT_LEVEL_CHANGED:
				LPSDK.getInstance().upLevel(Integer.toString(mRoleLevel));
				break;
			case EVENT_NAME_CHANGED:
				// 不支持这个操作，请游戏忽略这个事件
				break;
			case EVENT_GUIDE_END:
				LPSDK.getInstance().submitEvent("lp_tutorial_completion");
				break;
		}
	}

    

	/**
	 * Confirm finishes the activity; cancel only dismisses the dialog.
	 */
	public void exitGame() {
		AlertDialog.Builder b = new AlertDialog.Builder(thisActivity);
		b.setMessage("確認退出遊戲");
		b.setPositiveButton("確認", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).create();
		b.show();
	}
	

	/**
	 * The no-arg Handler binds to the Looper of the thread constructing the activity, the main
	 * thread, so JavaScript calls arriving on the WebView's background thread are moved onto it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only LP_ROLE_LOGIN, LP_PAY and LP_EVENT messages carry a data Bundle. The other cases
			// do not read b.
			Bundle b=msg.getData();
			switch(msg.what){
			case LP_INIT:
				onSdkInit();
				break;
			case LP_LOGIN:
				// The no-arg onLogin returns the result to the page as JSON, unlike
				// onLogin(Activity) used by the button.
				onLogin();
				break;
			case LP_CREATE_ROLE:
				onCreateRole();
				break;
			case LP_ROLE_LOGIN:
				// The level stays a string here and is passed through unchanged, unlike
				// onSaveServerInfo, which converts the int field.
				String serverCode=b.getString("serverCode");
				String level= b.getString("level");//字符型
				String roleId =b.getString("roleId");
				String roleName =  b.getString("roleName");
				onRoleLogin(serverCode,level,roleId,roleName);
				break;
			case LP_TUTORIAL_COMPLETION:
				onTutorialCompletion();	
				break;
			case LP_PAY:
				String itemCode=b.getString("itemCode");
				String param = b.getString("param");
				onLPPay(itemCode,param);
				break;
			case LP_LOGOUT:
				onLogout();
				break;
			case LP_EVENT:
				String eventName=b.getString("eventName");
				onCustomEvent(eventName);
				break;
			default:
				break;
			}
			
			
		
		}
		
		
	};
		

	
	/**
	 * The price is forwarded to pay with a real price of 1, and the stored role fields are read
	 * when the UI-thread task runs, not when this method is called.
	 */
	public void payForProductID(String paymentId, final String paymentName, final int price,final String cpOrderID) {
	
		Log.d(TAG, "payForProductID:" + paymentId + " name:" + paymentName + " orderID:" + cpOrderID);
		
		//这个回调触发，表示接入包有在尝试支付
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                thisActivity.pay(mServerId, mRoleId, mRoleLevel, mServerName, mRoleName, price, 1, paymentName, cpOrderID, paymentId);
            }
        });
		
		
	}
		/**
		 * Only productPayId and payTrackingId reach the SDK, as the item code and the extra
		 * parameter; success is only logged.
		 */
		private void pay(String serverId, String playerId, int playerLevel,
						 String serverName, String playerName, int priceAmount,
						 int realpriceAmount, String productName,
						 String payTrackingId, String productPayId) {
		LPSDK.getInstance().LPSDKPay(new ILPExchangeListener() {		
			@Override
			public void paymentSuccess() {
				Log.d(TAG, "支付成功");
			}
		}, productPayId, payTrackingId);
			
	}		
		
		
		
	
	// 初始化webview
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(){
		webView = findViewById(R.id.webView);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.requestFocus();
		webSettings.setSavePassword(true);
		
		// The name is the global object the page's script uses to call WebViewJsInterface methods.
		webView.addJavascriptInterface(new WebViewJsInterface(), "LPSDKAndroidCallBack");
		webView.setWebViewClient(new WebViewClient() {
		

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			
			@Override
			public void onPageFinished(WebView view, String url) {
				// about:blank loads leave visibility unchanged; any other finished page makes the
				// WebView visible.
				if(!url.equals("about:blank")){
					webView.setVisibility(View.VISIBLE);
				}
				super.onPageFinished(view, url);
			}
		});

		// 让webview支持js 方法
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		
		WebChromeClient wvcc = new WebChromeClient(){
			@Override
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				
			}
		};
		webView.setWebChromeClient(wvcc);
		// Loads the page bundled in the app's assets folder.
		webView.loadUrl("file:///android_asset/H5Demo.html");
	}
	
	// 返回json to web
	private void lpJsonRequestHandle(int status,String jsonMsg){
		// 转义后放入单引号的 JS 字符串
		String escaped = jsonMsg == null ? null : jsonMsg.replace("\\", "\\\\").replace("'", "\\'");
		String url = "javascript:lpSDKCallBack('"+escaped+"')";
		webView.loadUrl(url);
	}
	

	// html 页面点击 回调
	class WebViewJsInterface{
		@JavascriptInterface
		public void lpInit(){
			
			Message msg =new Message();
			msg.what= LP_INIT;
	         mHandler.sendMessage(msg);

		}
		@JavascriptInterface
		public void lpLogin(){

			Message msg =new Message();
			msg.what= LP_LOGIN;
         mHandler.sendMessage(msg);
		}
		@JavascriptInterface
		public void lpCreate(){

			Message msg =new Message();
			msg.what= LP_CREATE_ROLE;
         mHandler.sendMessage(msg);
		}
		@JavascriptInterface
		public void lpRoleLogin(String serverCode,String level,String roleId,String roleName){

			Message msg =new Message();
			msg.what= LP_ROLE_LOGIN;
			// These keys must match the ones read in handleMessage's LP_ROLE_LOGIN case.
			Bundle b = new Bundle();						//存放数据 
			b.putString("serverCode", serverCode);
			b.putString("level", level);
			b.putString("roleId", roleId);
			b.putString("roleName", roleName);
			
			msg.setData(b);									//把bundle b放入message中
         mHandler.sendMessage(msg);
		}
		
		@JavascriptInterface
		public void LPTutorialCompletion(){
            Message msg =new Message();
			msg.what= LP_TUTORIAL_COMPLETION;
	         mHandler.sendMessage(msg);
		}
		
		
		@JavascriptInterface
		public void lpPay(String itemCode,String param){

			Message msg =new Message();
			msg.what= LP_PAY;
			Bundle b = new Bundle();						//存放数据 
			b.putString("itemCode", itemCode);
			b.putString("param", param);
			msg.setData(b);									//把bundle b放入message中

	            mHandler.sendMessage(msg);
		}
		@JavascriptInterface
		public void lpLogout(){
			Message msg =new Message();
			msg.what= LP_LOGOUT;
	         mHandler.sendMessage(msg);
		}
		@JavascriptInterface
		public void lpSendEvent(String eventName){
			Message msg =new Message();
			msg.what= LP_EVENT;
			Bundle b = new Bundle();
			b.putString("eventName", eventName);
			msg.setData(b);
	        mHandler.sendMessage(msg);
		}		
	}
	
	
	// 服务器验证未接入，始终返回失败
	@SuppressWarnings("unused")
	private boolean submitToServer(String siteCode, String t, String siteUser, String ck) {
		return false;
	}
	
	// 网页登录：结果以json返回给网页
	private void onLogin() {
		// The JSON sent to the page uses keys ck, t, siteCode and passport. The Cocos user id and
		// login result are updated only if submitToServer returns true; a toast follows either
		// way.
		LPSDK.getInstance().LPSDKLogin(new ILPLoginListener() {
			
			@Override
			public void LPLoginInfo(LPLoginResultInfo info) {
				mCk = info.getCk();
				mTime = info.getTime();
				mSiteCode = info.getSiteCode();
				mPassport = info.getPassport();
				Map<String, String> map = new HashMap<String, String>();
				map.put("ck", mCk);
				map.put("t", mTime);
				map.put("siteCode", mSiteCode);
				map.put("passport", mPassport);
				String jsonMsg = JSON.toJSONString(map);
				lpJsonRequestHandle(1, jsonMsg);
				if (submitToServer(mSiteCode, mTime, mPassport, mCk)) {
					mUserId = mPassport;
					onSaveServerInfo();
					Cocos2dxHelper.sdkSetUserId(mUserId);
					// The result string is "success,s" followed by the id, e.g. passport "abc"
					// gives "success,sabc".
					Cocos2dxHelper.sdkLoginResult("success,s" + mUserId);
				}
				Toast.makeText(LPActivity.this, info.toString(), Toast.LENGTH_SHORT).show();
			}
		});
	}


	// 角色登陆
	private void onRoleLogin(String serverCode,String level,String roleId,String roleName) {
		// The server code from the page is passed through without the prefix onSaveServerInfo
		// adds.
		LPSDK.getInstance().saveServerInfo(serverCode, level, roleId, roleName);
	}

	// 支付接口  
	private void onLPPay(String itemCode, String param) {
		// The success callback is empty, so the page gets no payment result from this path.
		LPSDK.getInstance().LPSDKPay(new ILPExchangeListener() {
			
			@Override
			public void paymentSuccess() {
			}
		}, itemCode, param);
		
	}


	//自定义事件
	private void onCustomEvent(String eventName) {
		// The event name from the page is passed to the SDK verbatim.
		LPSDK.getInstance().submitEvent(eventName);
		
	}
}

/*
 * Connects the pool SDK's channel interface to Tencent YSDK. onCreate starts YSDK and registers
 * the user, Bugly and anti-addiction listeners. login either replays YSDK's stored login record or
 * shows a QQ/WX chooser dialog, and loginCheck verifies the token through PoolLoginChecker before
 * the game's listener hears of success. pay creates a server order, then pays through
 * YSDKApi.buyGoods or, when config ysdkPayType is "1", first syncs outstanding balance with the
 * app server, recharges and polls the server for confirmation. The singleton's fields carry state
 * between these paths: openId marks a verified user, loginState steers login, mActivity is the
 * current host, and mServerId, mRoleId and mPayCustom carry the latest order into the payment
 * callbacks.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sybevio.app.sdk.framework.OkHttpClientManager;
import com.sybevio.app.sdk.framework.PoolChannelParams;
import com.sybevio.app.sdk.framework.PoolLoginChecker;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolPayCreateOrder;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderConfirmHandler;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderListener;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton channel; loginListener, logoutListener, payListenter, callBackListener,
 * loginCustomString, sdkUserId and sdkChannelParams are inherited from PoolProxy and are read or
 * replaced here.
 */
public class PoolProxyChannel extends PoolProxy {

	//ysdk相关
	private static final String TAG = "MainActivity";
	/**
	 * Built lazily by getInstance and nulled in onDestroy, so the next getInstance after a destroy
	 * yields a fresh object with loginState back at 0.
	 */
	private static PoolProxyChannel instance;
	/**
	 * Set only from a verified result in mChannelLoginListener and cleared on logout, account
	 * switch, the chooser buttons and a modal anti-addiction close; OnLoginNotify compares against
	 * it to skip re-verifying the same user, and onDestroy uses it to decide whether to end the
	 * anti-addiction session.
	 */
	private String openId = "";		//当前已验证登录的用户openId，非空表示已登录
	/**
	 * The first successful OnLoginNotify moves 0 to 1 without verifying; login then verifies the
	 * record (from 1) or opens the chooser, and in both cases sets 2.
	 */
	private int loginState = 0;		//0未登录 1已有登录记录 2已发起登录
	private Dialog loginDialog;
	/**
	 * Counted down by leakageOrderHandler once its server call ends; pay replaces it for each
	 * ysdkPayType "1" payment so a wait cannot pass on an earlier count-down.
	 */
	private CountDownLatch latch = new CountDownLatch(1);	//多线程控制器
	/**
	 * Captured in login before loginListener is swapped for mChannelLoginListener; login results
	 * reach the game only through this field.
	 */
	private PoolLoginListener mGameLoginListener;			//游戏方登录回调
	private AlertDialog dialog;			//防沉迷规则提示弹窗
	private Activity mActivity;

	/**
	 * onStop sets 2 when the login dialog was open, so onResume reopens it, and 0 otherwise;
	 * onResume then resets it to 1.
	 */
	private int gameActivityState=1; //1活动窗口正常显示创建pop窗口  0独立服务中，不创建pop窗  2暂离游戏中，希望回去的时候创建pop窗口
	/**
	 * Copied from the pay info in createOrderMethod and later sent as serverId in
	 * requestConfirmPay, as mRoleId is sent as playerId.
	 */
	private String mServerId;
	private String mRoleId;
	private PoolRoleInfo mRoleInfo;

	/**
	 * Package-private, so callers outside the package go through getInstance.
	 */
	PoolProxyChannel() {}

	/**
	 * Double-checked creation under the class lock so concurrent first calls share one object.
	 */
	public static PoolProxyChannel getInstance() {
		if (instance == null) {
			synchronized (PoolProxyChannel.class) {
				if (instance == null) {
					instance = new PoolProxyChannel();
				}
			}
		}
		return instance;
	}

	@Override
	public void onStart(Activity paramActivity) {
		PoolSdkLog.logInfo("onStart" + paramActivity);
	}

	/**
	 * The check must come before dismissLoginDialog: that call resets gameActivityState to 0, and
	 * the assignment of 2 afterwards overrides it so onResume knows to reopen the chooser.
	 */
	@Override
	public void onStop(Activity paramActivity) {
		PoolSdkLog.logInfo("onStop" + paramActivity);
		if(isShowLoginDialog()){
			dismissLoginDialog();
			gameActivityState = 2;
		}else{
			gameActivityState = 0;
		}

	}

	/**
	 * Refreshes mActivity so dialogs and UI-thread posts use the resumed host; a dialog hidden by
	 * onStop is rebuilt here because dismissLoginDialog dropped the old one.
	 */
	@Override
	public void onResume(Activity paramActivity) {
		PoolSdkLog.logInfo("onResume" + paramActivity);
		mActivity = paramActivity;
		if(gameActivityState==2){
			createLoginDialog(paramActivity);
		}
		gameActivityState = 1;
	}

	@Override
	public void onPause(Activity paramActivity) {
		PoolSdkLog.logInfo("onPause" + paramActivity);
	}

	@Override
	public void onRestart(Activity paramActivity) {
		PoolSdkLog.logInfo("onRestart" + paramActivity);
	}

	@Override
	public void onWindowFocusChanged(boolean paramBoolean) {
		super.onWindowFocusChanged(paramBoolean);
	}

	/**
	 * Ends the YSDK anti-addiction session only when a user was verified, then drops the dialog,
	 * the activity reference and the singleton itself.
	 */
	@Override
	public void onDestroy(Activity paramActivity) {
		PoolSdkLog.logInfo("onDestroy" + paramActivity);
		if(!"".equals(openId)){
			YSDKApi.setAntiAddictGameEnd();
		}
		dismissLoginDialog();
		mActivity = null;
		instance = null;
	}

	@Override
	public void onNewIntent(Activity paramActivity, Intent paramIntent) {
		super.onNewIntent(paramActivity, paramIntent);
		PoolSdkLog.logInfo("onNewIntent" + paramIntent);
	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
	}

	/**
	 * Installs a default PoolChannelParams; this channel sets none of its values.
	 */
	@Override
	public void getChannelParams() {
		sdkChannelParams=new PoolChannelParams();
	}

	/**
	 * Marks the SDK initialised, starts YSDK and registers its listeners, then reports code 11 to
	 * callBackListener, which must already be set or the final call throws.
	 */
	@Override
	public void onCreate(Activity mainActivity) {
		PoolSdkHelper.hasInit=true;
		mActivity=mainActivity;
		PoolSdkLog.logInfo("onCreate:"+mainActivity);
		//初始YSDK
		YSDKApi.init(true);
		//设置用户信息监听
		YSDKApi.setUserListener(new UserListener() {

			@Override
			public void OnWakeupNotify(WakeupRet wakeUpRet) {
				//本方法回调表示从帐号游测中唤醒用户，需要在本方法中处理游戏中唤醒的逻辑
				PoolSdkLog.logInfo("OnWakeupNotify");
				// A null wake-up result is logged and ignored.
				if (wakeUpRet == null) {
					PoolSdkLog.logError("WakeupRet is null");
					return;
				}
				PoolSdkLog.logInfo("falg:" + wakeUpRet.flag);
				PoolSdkLog.logInfo("msg:" + wakeUpRet.msg);
				// Flag 3302 gets no action; 3303 opens the account-conflict dialog, and any other
				// flag is only logged.
				if (3302 != wakeUpRet.flag) {
					if (wakeUpRet.flag == 3303) {
						//异账号问题
						PoolSdkLog.logInfo("diff account");
						//执行异账号处理
						showDiffLogin();
					}else{
						PoolSdkLog.logInfo("logout");
					}
				}
			}

			@Override
			public void OnRelationNotify(UserRelationRet relationRet) {
				PoolSdkLog.logInfo("OnRelationNotify");
			}

			@Override
			public void OnLoginNotify(UserLoginRet loginRet) {
				PoolSdkLog.logInfo("lognRet");
				if (loginRet != null) {
					PoolSdkLog.logInfo("login:" + loginRet.flag + "msg:" + loginRet.msg + "ret" + loginRet.ret);
					// Listing default first does not change matching: flag 3103 closes the
					// chooser, flag 0 is success, and every other flag is only logged.
					switch (loginRet.flag) {
						// 登录失败
						default:
							PoolSdkLog.logError("取消登录login error : ret="+loginRet.flag+" msg="+loginRet.msg);
							break;
						case 3103:
							PoolSdkLog.logError("Login_NeedRegisterRealName");
							dismissLoginDialog();
							break;
						// 登录成功
						case 0:
							try {
								// The first success after startup only records that a stored login
								// exists and returns; login later verifies that record itself.
								// Example: a saved session at app start gives flag 0, loginState
								// goes 0 to 1, and nothing reaches the game until login runs.
								if (loginState == 0) {
									loginState = 1;
									return;		//是否首次登陆
								}
								// A success for the user already in openId is ignored, so a
								// repeated notify is not verified and reported twice; verification
								// also needs loginListener, because loginCheck's callbacks call
								// it.
								if(!openId.equals(loginRet.open_id)){
									PoolSdkLog.logInfo("准备登陆验证");
									if(loginListener!=null){
										loginCheck(loginRet);
									}
								}else{
									PoolSdkLog.logInfo("用户已登录");
								}

							} catch (Exception e) {
								// An exception thrown from loginCheck becomes a login failure
								// through the current listener.
								e.printStackTrace();
								if(loginListener!=null){
									loginListener.onLoginFailed(e.getMessage());
								}
							}

							break;
					}
				}
			}
		});
		//设置Bugly设置监听
		YSDKApi.setBuglyListener(new BuglyListener() {

			// Returning null from both hooks adds no game data or message to crash reports.
			@Override
			public byte[] OnCrashExtDataNotify() {
				//本方法回调表示Bugly的crash被触发，需要在本方法中返回游戏内log
				return null;//返回null为不添加额外数据到Bugly
			}

			@Override
			public String OnCrashExtMessageNotify() {
				//本方法回调表示Bugly的crash被触发，需要在本方法中返回游戏自定义消息内容
				return null;//返回null为不添加额外消息到Bugly
			}

		});
		//设置防沉迷监听
		YSDKApi.setAntiAddictListener(new AntiAddictListener() {

			@Override
			public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
				// 本方法回调表示设备被限制登录
				PoolSdkLog.logInfo("ret=" + antiAddictRet.ret + "-flag=" + antiAddictRet.flag + "-rulefamily="+antiAddictRet.ruleFamily+"-title="+antiAddictRet.title+"-content="+antiAddictRet.content+"-type="+antiAddictRet.type+"-modal="+antiAddictRet.modal);
				// Only ret 0 acts: the tip families show a dismissable notice through
				// showRuleDialog, the noplay and guest families go to executeInstruction, and
				// unknown families are ignored.
				if (antiAddictRet.ret == 0) //表示处罚生效
				{
					switch (antiAddictRet.ruleFamily)
					{
						case "xg_work_tip":		//工作日限时提醒
							showRuleDialog(antiAddictRet);
							break;
						case "xg_work_noplay":	//工作日限时不可玩
							executeInstruction(antiAddictRet);
							break;
						case "xg_holiday_tip":	//节假日限时提醒
							showRuleDialog(antiAddictRet);
							break;
						case "xg_holiday_noplay"://节假日限时不可玩
							executeInstruction(antiAddictRet);
							break;
						case "xg_alltime_noplaytime"://未成年全时段不可玩
							executeInstruction(antiAddictRet);
							break;
						case "xg_guset": //游客登录限制提醒
							executeInstruction(antiAddictRet);
							break;
						default:
							break;
					}
				}
			}

			@Override
			public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
				// 本方法回调表示游戏中触发游戏指令，执行完指令后需要调用一次上报给YSDK，用于数据统计
				PoolSdkLog.logInfo("ret=" + antiAddictRet.ret + "-flag=" + antiAddictRet.flag + "-rulefamily="+antiAddictRet.ruleFamily+"-title="+antiAddictRet.title+"-content="+antiAddictRet.content+"-type="+antiAddictRet.type+"-modal="+antiAddictRet.modal);
				// Applies the same rule-family mapping as onLoginLimitNotify, here for
				// notifications that arrive during play.
				if (antiAddictRet.ret == 0) //表示处罚生效
				{
					switch (antiAddictRet.ruleFamily)
					{
						case "xg_work_tip":		//工作日限时提醒
							showRuleDialog(antiAddictRet);
							break;
						case "xg_work_noplay":	//工作日限时不可玩
							executeInstruction(antiAddictRet);
							break;
						case "xg_holiday_tip":	//节假日限时提醒
							showRuleDialog(antiAddictRet);
							break;
						case "xg_holiday_noplay"://节假日限时不可玩
							executeInstruction(antiAddictRet);
							break;
						case "xg_alltime_noplaytime"://未成年全时段不可玩
							executeInstruction(antiAddictRet);
							break;
						case "xg_guset": //游客登录限制提醒
							executeInstruction(antiAddictRet);
							break;
						default:
							break;
					}
				}
			}
		});
		//设置是否打印防沉迷log
		YSDKApi.setAntiAddictLogEnable(true);
		PoolSdkLog.logInfo("oncreate end");
		callBackListener.poolSdkCallBack(11,"初始化成功");
	}

	/**
	 * Keeps showRuleDialog to one open notice; only the button clears it, and the dialog is made
	 * non-cancelable, so the button is the only way out.
	 */
	private boolean isDialogShow = false;
	private void showRuleDialog(AntiAddictRet antiAddictRet) {

		if (!isDialogShow) {
			dialog = new AlertDialog.Builder(mActivity)
					.setTitle(antiAddictRet.title)
					.setMessage(antiAddictRet.content)
					.setNeutralButton("知道了", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {
							dialog.dismiss();
							isDialogShow = false;
						}})
					.create();
			dialog.show();
			isDialogShow =true;
			// Set after show, but still applied to the dialog already on screen.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * True while an instruction dialog or web popup is open, so repeated notifications are dropped
	 * until the user closes it and changeExecuteState(false) runs.
	 */
	public boolean mAntiAddictExecuteState = false;
	/**
	 * Types 1 and 2 show a blocking alert, type 3 shows ret.url in a web popup, and other types do
	 * nothing. With modal 1, closing either one clears openId and logs out. Execution is reported
	 * to YSDK with the current time right after display, not on close.
	 */
	private void executeInstruction(final AntiAddictRet ret) {
		PoolSdkLog.logError("执行executeInstruction"+ret.type+"--modal="+ret.modal);
		final int modal = ret.modal;
		switch (ret.type) {
			case 1: //弹窗提示
			case 2:
				if(!mAntiAddictExecuteState){
					mAntiAddictExecuteState = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setTitle(ret.title);
					builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {
								if (modal  == 1) {
									openId = "";
									logout(mActivity);
								}
								changeExecuteState(false);
							}
						});
					builder.setCancelable(false);
					builder.show();
					//客户端提示的游戏指令执行完毕后需要调用上报接口告知YSDK
					YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
				}
				break;
			case 3: //弹出网页
				if(!mAntiAddictExecuteState){
					mAntiAddictExecuteState = true;

					// The layout and view ids are looked up by name at runtime, so
					// pool_pop_window_web_layout, pop_window_webview and pop_window_close must
					// exist in the host package's resources for the inflate and lookups to
					// succeed.
					View view = View.inflate(mActivity, mActivity.getResources().getIdentifier("pool_pop_window_web_layout","layout", mActivity.getPackageName()),null);
					WebView aboutWebView = view.findViewById(mActivity.getResources().getIdentifier("pop_window_webview","id", mActivity.getPackageName()));
					Button closeBt = view.findViewById(mActivity.getResources().getIdentifier("pop_window_close","id", mActivity.getPackageName()));

					WebSettings webSettings = aboutWebView.getSettings();
					webSettings.setJavaScriptEnabled(true);///设置使用够执行JS脚本
					aboutWebView.setWebViewClient(new WebViewClient());
					aboutWebView.loadUrl(ret.url);///加载需要显示的网页
					// Fixed 1000 by 1000 pixel popup; touches outside it do not dismiss it, so the
					// close button is the way out.
					final PopupWindow popupWindow = new PopupWindow(view,1000,1000);
					popupWindow.setTouchable(true);
					popupWindow.setOutsideTouchable(false); // 设置非PopupWindow区域不可触摸
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					closeBt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (modal  == 1) {
								openId = "";
								logout(mActivity);
							}
							popupWindow.dismiss();
							changeExecuteState(false);
						}
					});
					// 显示弹出框
					popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
					//客户端提示的游戏指令执行完毕后需要调用上报接口告知YSDK
					YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
				}
				break;
		}
	}

	private void changeExecuteState(boolean state){
		mAntiAddictExecuteState = state;
	}



	/**
	 * 异账号问题
	 */
	public void showDiffLogin() {
		// Without a host activity there is nothing to build the dialog on, so the conflict is only
		// logged.
		if(mActivity==null){
			PoolSdkLog.logError("showDiffLogin activity is null");
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("异账号提示");
		builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
		builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
								int whichButton) {
				// switchUser(false) keeps the local account and switchUser(true) adopts the
				// account that launched the game; if YSDK refuses the switch, login runs again
				// with the last custom string.
				if (!YSDKApi.switchUser(false)) {
					//切换失败，重新走登录流程
					login(mActivity,loginCustomString);
				}
			}
		});
		builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

				if (!YSDKApi.switchUser(true)) {
					//切换失败，重新走登录流程
					login(mActivity,loginCustomString);
				}
			}
		});
		builder.show();
	}

	private boolean isShowLoginDialog(){
		if(loginDialog!=null&&loginDialog.isShowing()){
			return true;
		}
		return false;
	}

	/**
	 * Synchronized with createLoginDialog so a dismiss cannot interleave with a creation; nulling
	 * loginDialog makes the next createLoginDialog rebuild it against the current activity.
	 */
	private synchronized void dismissLoginDialog() {
		if(loginDialog!=null&&loginDialog.isShowing()){
			PoolSdkLog.logInfo("dismissLoginDialog");
			// Resets the lifecycle marker; when onStop is the caller, it overwrites this with 2
			// afterwards.
			gameActivityState = 0;
			loginDialog.dismiss();
			loginDialog = null;
		}
	}

	//创建登录弹窗
	private synchronized void createLoginDialog(final Activity paramActivity){
		PoolSdkLog.logInfo("createLoginDialog");
		// An absent or finishing activity gets no dialog; an existing but hidden dialog is shown
		// again rather than rebuilt.
		if (paramActivity != null && !paramActivity.isFinishing()) {
			if(loginDialog == null){
				// Full-screen translucent theme; layout pool_login_select_layout and ids
				// pool_select_qq_login, pool_select_weixin_login and pool_select_bg are resolved
				// by name from the host package.
				loginDialog = new Dialog(paramActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				int id=paramActivity.getResources().getIdentifier("pool_login_select_layout","layout", paramActivity.getPackageName());
				View view = LayoutInflater.from(paramActivity).inflate(id, null);
				loginDialog.setContentView(view);
				int qqLoginId=paramActivity.getResources().getIdentifier("pool_select_qq_login","id", paramActivity.getPackageName());
				final Button qqLoginBt = view.findViewById(qqLoginId);
				int wxLoginId = paramActivity.getResources().getIdentifier("pool_select_weixin_login","id", paramActivity.getPackageName());
				final Button wxLoginBt = view.findViewById(wxLoginId);
				int bgId = paramActivity.getResources().getIdentifier("pool_select_bg","id", paramActivity.getPackageName());
				ImageView imageView = view.findViewById(bgId);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				Bitmap bit=null;
				try {
					// A missing ysdk_bg.png asset is only logged; the ImageView then gets a null
					// bitmap and shows no background.
					bit = BitmapFactory.decodeStream(paramActivity.getAssets().open("ysdk_bg.png"));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				imageView.setImageBitmap(bit);

				// Each button clears openId and YSDK's session before starting a QQ or WX login,
				// so the OnLoginNotify that follows is not skipped as the same user.
				Button.OnClickListener clickListener=new Button.OnClickListener(){
					public void onClick(View v){
						if (v==qqLoginBt){
							openId="";
							YSDKApi.logout();
							YSDKApi.login(ePlatform.QQ);
						}
						else if (v==wxLoginBt){
							openId="";
							YSDKApi.logout();
							YSDKApi.login(ePlatform.WX);
						}
					}
				};
				qqLoginBt.setOnClickListener(clickListener);
				wxLoginBt.setOnClickListener(clickListener);
				// A back-press cancel reports the text for "login cancelled" through
				// loginListener, which login has set to mChannelLoginListener; that listener
				// ignores this exact text, so cancelling neither informs the game nor reopens the
				// dialog.
				loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						loginListener.onLoginFailed("登录取消");
					}
				});
				loginDialog.show();
			}else if(!loginDialog.isShowing()){
				loginDialog.show();
			}
		}
	}

	//发起登录（给cp用的拉起登录）
	@Override
	public void login(Activity paramActivity, String paramCustom) {
		// Kept for loginCheck and for the re-login paths in showDiffLogin and startChannelPay.
		loginCustomString = paramCustom;
		mActivity=paramActivity;
		PoolSdkLog.logError("自定义参数"+loginCustomString);
		// Stops a second login call from overwriting the game's listener with the channel's own
		// when loginListener is already mChannelLoginListener.
		if(mChannelLoginListener!=loginListener){
			mGameLoginListener =loginListener;
		}
		setLoginListener(mChannelLoginListener);


		PoolSdkLog.logInfo("login"+loginState);
		//先判断登录状态
		if (loginState == 1) {
			loginState = 2;
			//进行自动登陆
			UserLoginRet ret = new UserLoginRet();
			YSDKApi.getLoginRecord(ret);
			PoolSdkLog.logInfo("autoLogin");
			try {
				loginCheck(ret);
			} catch (Exception e) {
				e.printStackTrace();
				if(loginListener!=null){
					loginListener.onLoginFailed("" + e.getMessage());
				}else{
					PoolSdkLog.logError("loginListener is not init");
				}
			}
		} else {
			//未登录状态，拉起登录选择界面
			loginState = 2;
			createLoginDialog(paramActivity);
		}
	}

	//登录验证-成功后设置登录成功回调
	private void loginCheck(UserLoginRet ysdkLoginInfo) throws Exception {
		// Builds a PoolLoginInfo from the YSDK result and hands it to PoolLoginChecker; on success
		// the anti-addiction session starts before the result passes to loginListener.
		PoolSdkLog.logInfo("loginCheck Start");
		sdkUserId=ysdkLoginInfo.open_id;
		PoolLoginInfo info=createLoginInfo();
		ePlatform platform = getPlatform();
		// other is "2" for a QQ record and "1" for anything else, including ePlatform.None when no
		// valid record exists.
		if(ePlatform.QQ==platform){
			info.setOther("2");
		}else{
			info.setOther("1");
		}

		info.setToken(ysdkLoginInfo.getAccessToken());
		info.setOpenId(sdkUserId);
		info.setCustom(loginCustomString);
		info.setTimestamp("" + System.currentTimeMillis());
		PoolLoginChecker loginChecker=new PoolLoginChecker(info, new PoolLoginListener() {
			@Override
			public void onLoginSuccess(PoolLoginInfo info) {
				YSDKApi.setAntiAddictGameStart();
				loginListener.onLoginSuccess(info);
			}

			@Override
			public void onLoginFailed(String errorMsg) {
				loginListener.onLoginFailed(errorMsg);
			}
		});
		loginChecker.startCheck();

		// When ysdkPayType is not "1", verification also starts PoolPayOrderConfirmHandler with
		// payListenter; in mode "1", requestConfirmPay handles confirmation instead.
		if(mActivity!=null){
			String ysdkPayType=PoolSdkConfig.getConfigByKey("ysdkPayType");
			if(!"1".equals(ysdkPayType)){
				//需要内部轮询，是否开启内部轮询最终以配置参数为准
				PoolPayOrderConfirmHandler.getInstance(mActivity,2000,1000).startOrderConfirmOp(payListenter);
			}

		}

	}

	@Override
	public void logout(Activity paramActivity) {
		// Does nothing without a logout listener; otherwise it clears the verified user, ends the
		// YSDK session and reports success synchronously.
		if(logoutListener!=null){
			openId="";
			YSDKApi.logout();
			logoutListener.onLogoutSuccess();
		}
	}

	/**
	 * Sits between PoolLoginChecker and the game: it records openId, forwards results to
	 * mGameLoginListener and manages the chooser dialog.
	 */
	private PoolLoginListener mChannelLoginListener = new PoolLoginListener() {
		@Override
		public void onLoginSuccess(PoolLoginInfo info) {
			// openId is recorded only when a game listener exists; the dialog is dismissed either
			// way.
			if(mGameLoginListener!=null){
				openId = info.getOpenID();
				mGameLoginListener.onLoginSuccess(info);
			}
			dismissLoginDialog();
		}

		@Override
		public void onLoginFailed(String errorMsg) {
			// Chooser cancellation is dropped here, so the dialog does not reopen immediately
			// after the user closes it.
			if("登录取消".equals(errorMsg)){
				return;
			}

			if(mGameLoginListener!=null){
				mGameLoginListener.onLoginFailed(""+errorMsg);
			}

			//登录凭证失效,重新登录
			if (mActivity != null && !mActivity.isFinishing()&&!isShowLoginDialog()) {
				// Any other failure reopens the chooser on the UI thread, unless the activity is
				// finishing or the dialog is already up, so a rejected credential leads straight
				// to a fresh login.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						createLoginDialog(mActivity);
					}
				});
			}
		}
	};
	/**
	 * Reads YSDK's stored login record; a record with flag 0 maps its platform code through
	 * ePlatform.getEnum, and any other record gives None.
	 */
	private ePlatform getPlatform(){
		UserLoginRet loginRet = new UserLoginRet();
		YSDKApi.getLoginRecord(loginRet);
		if (loginRet.flag == 0) {
			return ePlatform.getEnum(loginRet.platform);
		}
		return ePlatform.None;
	}

	@Override
	public void switchAccount(Activity paramActivity) {
		// Same steps as logout, although hasSwitchAccount reports false.
		if(logoutListener!=null){
			openId="";
			YSDKApi.logout();
			logoutListener.onLogoutSuccess();
		}
	}

	@Override
	public boolean hasChannelCenter(Activity paramActivity) {
		return false;
	}

	@Override
	public void openChannelCenter(Activity paramActivity) {

	}

	@Override
	public boolean hasLogout() {
		return true;
	}

	@Override
	public boolean hasSwitchAccount() {
		return false;
	}

	/**
	 * Builds the YSDK PayItem from the server order and calls buyGoods with payAppKey from config;
	 * the order's queryId fills both trailing string arguments.
	 */
	private void buyGoods(final PoolPayInfo poolPayInfo, final PoolPayOrderInfo poolPayOrderInfo){
		PayItem item = new PayItem();
		item.id = poolPayOrderInfo.getProductId();		///<游戏自定义物品Id
		item.name = poolPayInfo.getProductName();			///<购买物品名称
		item.desc = poolPayInfo.getProductDesc();			///<购买物品描述

		// Exchange becomes the item count and the divisor for the unit price. Example: postAmount
		// "6.5" and exchange 10 give intValue 6, then 6*10/10 = 6 per item with num 10, and
		// integer arithmetic drops the .5. A non-numeric exchange throws NumberFormatException,
		// and zero throws ArithmeticException.
		int exchage=Integer.valueOf(poolPayInfo.getExchange());
		//								    ///<购买物品单价，此处 单价 = 价格/数量
		item.price = (Float.valueOf(poolPayOrderInfo.getPostAmount())).intValue()*(10)/exchage;

		item.num = exchage;									///<购买物品数量
		String appKey = PoolSdkConfig.getConfigByKey("payAppKey");
		// Logs only whether the key is present, never its value.
		PoolSdkLog.logError("payAppKey:"+(TextUtils.isEmpty(appKey) ? "empty" : "set"));
		YSDKApi.buyGoods(false, poolPayOrderInfo.getServerID(), item, appKey, null, poolPayOrderInfo.getQueryId(), poolPayOrderInfo.getQueryId(), new PayListener() {
			@Override
			public void OnPayNotify(PayRet payRet) {
				PoolSdkLog.logInfo("ysdk pay callback:"+payRet.ret);
				PoolSdkLog.logInfo("ysdk pay callback:"+payRet.flag);
				PoolSdkLog.logInfo("ysdk pay callback:"+payRet.msg);
				PoolSdkLog.logInfo("ysdk pay callback:"+payRet.payState);
				// A non-zero ret fails with the whole PayRet text; results go through
				// payResultCallBack, which tags them with mPayCustom.
				if(payRet.ret==0){
					// payState为-1或0时按支付成功处理，其余为失败
					switch (payRet.payState){
						case -1:
						case 0:
							payResultCallBack(true, "");
							break;
						default:
							payResultCallBack(false, payRet.msg);
							break;
					}
				}else{
					payResultCallBack(false, payRet.toString());
				}
			}
		});
	}

	/**
	 * HmacSHA1签名，结果为Base64编码
	 */
	private String hmacSha1(String value, String key)
			throws NoSuchAlgorithmException, InvalidKeyException {
		// An empty value or key yields "" rather than an exception.
		if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
			return "";
		}
		String type = "HmacSHA1";
		// getBytes uses the platform default charset for both key and message.
		SecretKeySpec secret = new SecretKeySpec(key.getBytes(), type);
		Mac mac = Mac.getInstance(type);
		mac.init(secret);
		byte[] digest = mac.doFinal(value.getBytes());
		// NO_WRAP keeps the Base64 signature on one line so it can be URL-encoded into the query.
		return Base64.encodeToString(digest, Base64.NO_WRAP);
	}

	/**
	 * 查询账户余额，余额大于0时进行补单
	 */
	private void getBalance(final String serverId, final String roleId){
		// The signing key is payAppKey with "&" appended.
		String secret = PoolSdkConfig.getConfigByKey("payAppKey") + "&";
		final UserLoginRet loginRet = new UserLoginRet();
		YSDKApi.getLoginRecord(loginRet);
		// Parameters are appended in alphabetical key order (appid, format, openid, openkey, pf,
		// pfkey, ts, zoneid), and the signature base string takes that text as it is.
		StringBuilder parameSb = new StringBuilder();
		parameSb.append("appid=");
		parameSb.append(PoolSdkConfig.getConfigByKey("OFFER_ID"));
		parameSb.append("&format=json");
		parameSb.append("&openid=");
		parameSb.append(loginRet.open_id);
		parameSb.append("&openkey=");
		// WX uses token type 3 as openkey, and every other platform uses type 2.
		final ePlatform currentPlatform = getPlatform();
		if (currentPlatform == ePlatform.WX) {
			parameSb.append(loginRet.getTokenByType(3).value);
		} else {
			parameSb.append(loginRet.getTokenByType(2).value);
		}
		parameSb.append("&pf=");
		parameSb.append(loginRet.pf);
		parameSb.append("&pfkey=");
		parameSb.append(YSDKApi.getPfKey());
		parameSb.append("&ts=");
		// Seconds since the epoch, narrowed to int.
		int times = (int) (System.currentTimeMillis()/1000);
		parameSb.append(times);
		parameSb.append("&zoneid=");
		parameSb.append("1");
		String encodeParame = parameSb.toString().trim();
		PoolSdkLog.logInfo("parame:"+encodeParame);
		String sigValue = "";
		try {
			String requestURL = "GET&" + URLEncoder.encode("/v3/r/mpay/get_balance_m", "UTF-8");
			PoolSdkLog.logInfo("requestURL:" + requestURL);
			// The base string is "GET&", then the encoded path, then "&" and the whole parameter
			// string URL-encoded once more.
			String base = requestURL + "&" + URLEncoder.encode(encodeParame, "UTF-8");
			PoolSdkLog.logInfo("base:"+base);

				// If signing throws, sigValue stays "" and the request still goes out with an
				// empty sig.
				sigValue = hmacSha1(base,secret);
			sigValue = URLEncoder.encode(sigValue, "UTF-8");
		} catch (InvalidKeyException e1) {
			e1.printStackTrace();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String postParame = encodeParame + "&sig=" + sigValue;
		final String url = "https://ysdk.qq.com/mpay/get_balance_m?"+postParame;
		// Runs the HTTP call on a new thread; the cookie carries session_id/session_type as
		// openid/kp_actoken, or hy_gameid/wc_actoken for WX, plus org_loc naming the request path.
		Runnable balanceTask = new Runnable() {
			@Override
			public void run() {
				try {
					PoolSdkLog.logInfo("start getBalance"+url);
					Request.Builder builder = new Request.Builder();
					String sessionId = "openid";
					String session_type = "kp_actoken";
					if (currentPlatform == ePlatform.WX) {
						sessionId = "hy_gameid";
						session_type = "wc_actoken";
					}
					PoolSdkLog.logInfo("sessionId:"+sessionId+"sessionType:"+session_type);
					sessionId = URLEncoder.encode(sessionId, "UTF-8");
					session_type = URLEncoder.encode(session_type,"UTF-8");
					String cookieValue = "session_id="+sessionId+";session_type="+session_type+";org_loc="+ URLEncoder.encode("/mpay/get_balance_m", "UTF-8");
					builder.addHeader("cookie", cookieValue);
					Request request = builder.url(url).build();
					Response response = new OkHttpClient().newCall(request).execute();
					if(response.isSuccessful()) {
						String getBalance = response.body().string();
						PoolSdkLog.logInfo("balance:"+getBalance);
						JSONObject jsonObject = new JSONObject(getBalance);
						int ret = jsonObject.getInt("ret");
						if(ret==0) {
							int balance = jsonObject.getInt("balance");
							// Only ret 0 with a positive balance triggers leakageOrderHandler;
							// every other outcome is only logged.
							if(balance>0){
								leakageOrderHandler(serverId, roleId);
							}
						}
					} else{
						PoolSdkLog.logError("get balance error");
					}
				} catch (IOException e) {
					e.printStackTrace();
					PoolSdkLog.logError("getBalance error:"+e.getMessage());
				} catch (JSONException e) {
					e.printStackTrace();
					PoolSdkLog.logError("json error:"+e.getMessage());
				}
			}
		};
		new Thread(balanceTask).start();
	}

	/**
	 * 通知应用服务器进行欠费补单
	 */
	private void leakageOrderHandler(final String serverId, final String roleId){
		// Posts an order with queryId "0" and gen_balance "-1" to the pay URL, together with the
		// login record's tokens, server and role; platform here is "1" for WX and "2" otherwise,
		// the reverse of loginCheck's other field.
		final UserLoginRet loginRet = new UserLoginRet();
		YSDKApi.getLoginRecord(loginRet);
		final HashMap<String, String> paramsData = new HashMap<String, String>();
		paramsData.put("queryId", "0");
		paramsData.put("gen_balance", "-1");
		paramsData.put("pf", loginRet.pf);
		paramsData.put("pfkey", loginRet.pf_key);
		paramsData.put("openid", loginRet.open_id);
		paramsData.put("openkey", loginRet.getAccessToken());
		paramsData.put("serverId",serverId);
		paramsData.put("playerId",roleId);
		paramsData.put("zoneid", "1");
		final ePlatform currentPlatform = getPlatform();
		if (currentPlatform == ePlatform.WX) {
			paramsData.put("platform", "1");
			paramsData.put("pay_token", loginRet.getTokenByType(3).value);
		} else {
			paramsData.put("platform", "2");
			paramsData.put("pay_token", loginRet.getTokenByType(2).value);
		}
		final String payConfirmURL=createPayUrl();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The latch is counted down after the post whether it returned or threw
					// IOException, so a waiting pay thread goes on even when the sync fails.
					String confirmResult = OkHttpClientManager.getInstance().reportPost(payConfirmURL, paramsData);
					PoolSdkLog.logInfo("leakageHander:"+confirmResult);
				} catch (IOException e) {
					e.printStackTrace();
					PoolSdkLog.logError("leakageHandlerError:"+e.getMessage());
				}
				//查询欠费补单完成，允许用户创建订单
				latch.countDown();
			}
		}).start();
	}

	@Override
	public void pay(Activity paramActivity, final PoolPayInfo poolPayInfo) {
		mActivity=paramActivity;
		final String ysdkPayType=PoolSdkConfig.getConfigByKey("ysdkPayType");
		// In mode "1" a fresh latch is set, leakageOrderHandler posts on its own thread, and a
		// second thread blocks on the latch before calling createOrderMethod, so order creation
		// then runs off the caller's thread; other modes create the order at once on the caller's
		// thread.
		if("1".equals(ysdkPayType)){
			//先进行欠费补单，每次支付重新等待
			latch = new CountDownLatch(1);
			leakageOrderHandler(poolPayInfo.getServerID(), poolPayInfo.getRoleID());
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						//子线程阻塞，直到客户端与应用服务器同步信息请求完成
						latch.await();
						createOrderMethod(poolPayInfo, ysdkPayType);
					} catch (InterruptedException e) {
						e.printStackTrace();
						PoolSdkLog.logError("InterruptedException异常");
					}
				}
			}).start();
		}else{
			createOrderMethod(poolPayInfo, ysdkPayType);
		}
	}


	/**
	 * Custom string of the order most recently created; payResultCallBack reports every result
	 * against it.
	 */
	private String mPayCustom;
	/**
	 * 创建订单
	 */
	private void createOrderMethod(final PoolPayInfo poolPayInfo, final String ysdkPayType){
		mServerId=poolPayInfo.getServerID();
		mRoleId=poolPayInfo.getRoleID();
		mPayCustom=poolPayInfo.getCustom();
		// The order is created for sdkUserId from the last loginCheck, so login must have run
		// first.
		String payCreateOrderUrl=createPayCreateOrderUrl();
		PoolPayCreateOrder createOrder=new PoolPayCreateOrder(poolPayInfo, sdkUserId, payCreateOrderUrl);
		createOrder.createOrder(mActivity, new PoolPayOrderListener() {
			@Override
			public void onCreateOrderSuccess(PoolPayOrderInfo poolPayOrderInfo) {
				PoolSdkLog.logInfo("onCreateOrderSuccess");
				PoolSdkLog.logError("getProducts:"+poolPayOrderInfo.getProducts());
				// Mode "1" pays through recharge with the server's queryId; other modes go through
				// buyGoods with the whole order info.
				if("1".equals(ysdkPayType)){
					startChannelPay(mActivity,poolPayInfo,poolPayOrderInfo.getQueryId());
				}else{
					buyGoods(poolPayInfo,poolPayOrderInfo);
				}
			}

			@Override
			public void onCreateOrderFailed(String errorMsg) {
				// Without payListenter a failed order creation is dropped silently.
				if(payListenter!=null){
					PoolSdkLog.logError("onCreateOrderFailed:"+errorMsg);
					payListenter.onPayFailed(poolPayInfo.getCustom(), errorMsg);
				}
			}
		});
	}

	private void startChannelPay(final Activity activity, final PoolPayInfo poolPayInfo,final String queryId) {
		Log.d("订单号",queryId);
		// Example: amount "6.00" with Exchange "10" gives 6*10, sent as "60"; fractional amounts
		// are truncated before multiplying. Zone "1" and the fixed extra "ysdkExt" also go to
		// recharge.
		String saveValue =""+((Float.valueOf(poolPayInfo.getAmount())).intValue()*Integer.valueOf(PoolSdkConfig.getConfigByKey("Exchange")));
		PoolSdkLog.logError("Exchange:"+PoolSdkConfig.getConfigByKey("Exchange"));
		PoolSdkLog.logError("saveValue:"+saveValue);
		YSDKApi.recharge("1",saveValue, false,
				null, "ysdkExt", new PayListener() {
					@Override
					public void OnPayNotify(PayRet ret) {
						PoolSdkLog.logInfo("payinfo:" + ret.msg
								+ "ret:" + ret.ret
								+ "flag:" + ret.flag);
						// A successful state first starts server confirmation, then reports
						// success at once without waiting for it; flag 3100 reruns login, and
						// 4001, 4002 and all other flags fail with the PayRet text.
						if (ret.ret == 0) {
							switch (ret.payState){
								case -1:
								case 0:
									requestConfirmPay(ret,queryId);
									payResultCallBack(true, "");
									break;
								default:
									payResultCallBack(false, ret.msg);
									break;
							}
						} else {
							switch (ret.flag) {
								case 3100:
									login(activity,loginCustomString);
									break;
								case 4001:
									payResultCallBack(false, ret.toString());
									break;
								case 4002:
									payResultCallBack(false, ret.toString());
									break;
								default:
									payResultCallBack(false, ret.toString());
									break;
							}

						}
					}
		});
	}

	/**
	 * Tags results with mPayCustom from the latest createOrderMethod, not with anything taken from
	 * the PayRet.
	 */
	private void payResultCallBack(boolean result,String errorMsg) {
		if(payListenter!=null){
			if(result){
				payListenter.onPaySuccess(mPayCustom);
			}else{
				payListenter.onPayFailed(mPayCustom,errorMsg);
			}
		}else{
			PoolSdkLog.logError("未设置支付监听事件");
		}
	}

	//针对腾讯YSDK支付，请求应用服务器支付成功通知
	private void requestConfirmPay(final PayRet payRet, final String queryId){
		// Shows a spinner on the UI thread, gathers the login record into the post parameters and
		// polls the server from a background thread; realSaveNum becomes gen_balance when payRet
		// is present.
		PoolSdkLog.logInfo("requestConfirmPay");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The spinner is dismissed only when polling stops, and only if the activity is
				// still alive.
				final ProgressDialog loadingPayResultDialog = new ProgressDialog(mActivity);
				loadingPayResultDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loadingPayResultDialog.setMessage("等待支付结果");
				loadingPayResultDialog.show();

				final UserLoginRet loginRet = new UserLoginRet();
				YSDKApi.getLoginRecord(loginRet);
				final HashMap<String, String> paramesData = new HashMap<>();
				paramesData.put("queryId", queryId);
				if(payRet!=null){
					paramesData.put("gen_balance", payRet.realSaveNum + "");
				}
				paramesData.put("pf", loginRet.pf);
				paramesData.put("pfkey", loginRet.pf_key);
				paramesData.put("openid", loginRet.open_id);
				paramesData.put("openkey", loginRet.getAccessToken());
				paramesData.put("serverId",mServerId);
				paramesData.put("playerId",mRoleId);
				paramesData.put("zoneid", "1");
				final ePlatform currentPlatform = getPlatform();
				if (currentPlatform == ePlatform.WX) {
					paramesData.put("platform", "1");
					paramesData.put("pay_token",loginRet.getTokenByType(3).value);
				} else {
					paramesData.put("platform", "2");
					paramesData.put("pay_token", loginRet.getTokenByType(2).value);
				}

				new Thread(new Runnable() {
					@Override
					public void run() {
						// Attempts run with requestTimes 1 through 5, each followed by a 15-second
						// sleep except the last, so a failing server gets five posts over about a
						// minute; "SUCCESS" sets it to 10, and the finally step raises it to 11,
						// which exceeds 5 and ends the loop after that attempt.
						int requestTimes = 1;
						while (true) {
							PoolSdkLog.logInfo("pay confirm");
							OkHttpClientManager httpManager = OkHttpClientManager.getInstance();
							try {
								// The URL is rebuilt on each attempt.
								final String payConfirmURL=createPayUrl();
								String confirmResult = httpManager.reportPost(payConfirmURL, paramesData);
								PoolSdkLog.logError("confirmResult:"+confirmResult);
								// The comparison ignores case; any other body, including an error
								// body, counts as not confirmed.
								if("SUCCESS".equalsIgnoreCase(confirmResult)){

									requestTimes = 10;
								}
							} catch (Exception e) {
								e.printStackTrace();
								PoolSdkLog.logError("requestConfirmPay errormsg:"+e.getMessage());
							}finally{
								//避免频繁轮询应用服务器，轮询间隔15秒
								requestTimes++;
								PoolSdkLog.logInfo("requestTimes:"+requestTimes);
								//支付结果最多轮询5次
								if(requestTimes>5){
									if(mActivity!=null&&!mActivity.isFinishing()){
										mActivity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if(loadingPayResultDialog!=null&&loadingPayResultDialog.isShowing()){
													loadingPayResultDialog.dismiss();
												}
											}
										});
									}
									break;
								}else{
									try {
										// An interrupted sleep is only logged, and polling
										// continues.
										Thread.sleep(15000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}).start();
			}
		});
	}

	@Override
	public void openForum(Activity paramActivity) {
		// Opens YSDK's immersive-icon forum feature; paramActivity is not used.
		ImmersiveIconApi.getInstance().performFeature("bbs");
	}

	@Override
	public void submitRoleData(Activity paramActivity, PoolRoleInfo poolRoleInfo) {
		// Stores the role info; callType "1" leads to no further action.
		mRoleInfo=poolRoleInfo;
		String callType=poolRoleInfo.getCallType();
		if("1".equals(callType)){
			//角色进入
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PoolSdkLog.logInfo("onActivityResult");
		// Forwards every activity result to YSDK after the base class has handled it.
		YSDKApi.onActivityResult(requestCode,resultCode,data);
	}
}

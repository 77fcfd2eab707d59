/*
 * Runs the same consent flow as a process-wide singleton that works with any supplied Activity
 * instead of requiring a subclass. setActivity must be called before the other instance methods,
 * because resource lookups, dialogs and preferences all go through the static mActivity.
 * showProtocal reads the stored flag and either calls onAgree at once or shows the consent dialog,
 * whose buttons report onAgree or onDisagree to the given IProtocolClickListener. Link text in
 * that dialog opens a WebView dialog for the static user or privacy URL. The preference file and
 * key match ProtocolActivity's, so within one app consent stored by either is seen by the other.
 */
package com.veltevio.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veltevio.R;
import com.veltevio.utils.ResourceUtils;

/**
 * 这里涉及一个是否同意协议的问题，需要做本地化缓存。
 * 加上协议内容可能涉及到动态加载，因此提供一个接口进行定制属性值的设置
 */
public class ProtocolDialogManager {

    /**
     * Changing these names loses access to consent stored earlier, here and in ProtocolActivity
     * alike.
     */
    private static final String xmlFilename = "protocolData"; /// 协议信息本地缓存名称
    private static final String agreeKey = "is_agree"; /// 协议是否同意的key

    /**
     * Created on first call behind an unsynchronized null check, so calls are expected from a
     * single thread such as the UI thread.
     */
    public static ProtocolDialogManager sharedInstance() {
        if (sManager == null) {
            sManager = new ProtocolDialogManager();
        }
        return sManager;
    }

    private static ProtocolDialogManager  sManager = null;
    /**
     * Static and shared by every caller; the Activity set last is the one used by all later
     * dialogs and preference reads.
     */
    protected static Activity mActivity = null;

    /// 另外提供隐私协议和用户协议的地址存放区
    private static String mPrivacyUrl = "http://cdn1.protocol.example/agreement/rw/privacy.html";
    /**
     * Static, so a setter call changes the link for every caller; each value is read at click
     * time.
     */
    private static String mUserUrl = "http://cdn1.protocol.example/agreement/rw/user.html";

    public static String getPrivacyUrl() {
        return mPrivacyUrl;
    }

    public static void setPrivacyUrl(String privacyUrl) {
        mPrivacyUrl = privacyUrl;
    }

    public static String getUserUrl() {
        return mUserUrl;
    }

    public static void setUserUrl(String userUrl) {
        mUserUrl = userUrl;
    }

    /**
     * Replaces the activity used by all later calls; dialogs already showing keep the one they
     * were built with.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * With no activity set, the dereference of mActivity throws NullPointerException.
     */
    public String getResourceString(String resource) {
        return mActivity.getApplicationContext().getResources()
                        .getString(ResourceUtils.getStringId(mActivity.getApplicationContext(), resource));
    }

    /**
     * 展示通用协议框，并提供用户同意的按钮
     * 已同意则直接回调onAgree，否则弹出协议框
     */
    public void showProtocal(IProtocolClickListener clickListener) {
        // A stored false or a missing key leads to the dialog; a read error returns true and goes
        // to onAgree directly.
        if (!getIsAgree()) {
            createProtocolAlertDialog(clickListener);
        } else {
            // In this case onAgree runs before showProtocal returns, so the listener can fire
            // either right away or later from a button.
            clickListener.onAgree();
        }
    }

    public void createProtocolAlertDialog(IProtocolClickListener clickListener) {
        /// 这里重写了协议的内容添加
        final Context applicationContext = mActivity.getApplicationContext();
        // Outside the try block, so a failed resource lookup here propagates to the caller of
        // showProtocal.
        SpannableStringBuilder stringBuilder = createProtocolSpannableString(applicationContext);
        // The builder gets the activity because a dialog needs an activity window.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
        LayoutInflater inflater = LayoutInflater.from(mActivity.getApplicationContext());
        try {
            /// 这里layout包含，1,标题，2,文字显示区，3,按钮1，按钮2
            int layoutId = ResourceUtils.getLayoutId(mActivity.getApplicationContext(), "game_alert_dialog");
            final View view = inflater.inflate(layoutId, null);
            ///
            /// 加载标题
            ///
            TextView titleView = view.findViewById(R.id.alertTitle);
            titleView.setText(getResourceString("use_protocol_title"));
            ///
            /// 加载内容文字区域
            ///
            TextView messageTxt = view.findViewById(R.id.alertMessage);
            messageTxt.setText(stringBuilder);
            messageTxt.setMovementMethod(LinkMovementMethod.getInstance()); // 没这个链接无法触发
            final Dialog dialog = builder.create();
            // The back key and outside touches are ignored; only the two buttons close the dialog.
            dialog.setCancelable(false);
            // The custom view is set after show() so AlertDialog's own content setup does not
            // overwrite it.
            dialog.show();
            /// 给框使用自定义布局
            dialog.getWindow().setContentView(view);
            ///
            /// 按钮为拒绝，则关闭对话框并回调拒绝
            ///
            Button button2 = view.findViewById(R.id.button2);
            button2.setText(getResourceString("use_protocol_disagree"));
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                        // Nothing is saved on refusal, so the next showProtocal shows the dialog
                        // again.
                        clickListener.onDisagree();
                    }
                }
            });

            ///
            /// 按钮为同意，则保存同意状态并回调同意
            ///
            Button button1 = view.findViewById(R.id.button1);
            button1.setText(getResourceString("use_protocol_agree"));
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                        // Saved before onAgree, so the listener can rely on getIsAgree already
                        // returning true.
                        saveAgree(true);
                        clickListener.onAgree();
                    }
                }
            });
        }
        catch (Exception e) {
            // Errors are only printed; neither listener callback is then called.
            e.printStackTrace();
        }
    }


    /**
     * 协议文字相关信息添加
     */
    public SpannableStringBuilder createProtocolSpannableString(final Context context) {
        /// 定义颜色，这里可以通过修改此处颜色来做定制化显示
        final String textFontColor = "#000000";
        final String textLinkColor = "#0000ff";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(getResourceString("use_protocol_content1"));
        // Exclusive flags stop the span from extending over text appended next.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(textFontColor)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannableString);
        /// 添加用户协议部分内容
        spannableString = new SpannableString(getResourceString("use_protocol_user"));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(textLinkColor)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The static URL is read at click time.
                String url = getUserUrl();
                createWebAlertDialog(url, getResourceString("protocol_user_title"));
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Spans are shifted on append: if content1 is 10 characters long and the user text 4, the
        // user link spans offsets 10 to 14.
        stringBuilder.append(spannableString);

        spannableString = new SpannableString(getResourceString("use_protocol_content2"));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(textFontColor)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannableString);

        /// 添加隐私协议部分内容
        spannableString = new SpannableString(getResourceString("use_protocol_protect"));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(textLinkColor)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = getPrivacyUrl();
                // Opens above the consent dialog, which remains showing beneath.
                createWebAlertDialog(url, getResourceString("protocol_protect_title"));
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannableString);
        spannableString = new SpannableString(getResourceString("use_protocol_content3"));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(textFontColor)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannableString);
        // The result is content1, user link, content2, privacy link and content3, in that order.
        return stringBuilder;
    }


    /**
     * 在通用界面框中显示网页
     * @param url 网页地址
     * @param title 标题
     */
    public void createWebAlertDialog(String url, String title) {
        // Uses the stored activity; closing this dialog returns the user to the consent dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
        LayoutInflater inflater = LayoutInflater.from(mActivity.getApplicationContext());
        try {
            /// Web显示的具体内容有2部分组成，1,标题，2,标题下面的Web区域
            int layoutId = ResourceUtils.getLayoutId(mActivity.getApplicationContext(), "game_webview");
            final View view = inflater.inflate(layoutId, null);
            ///
            /// 加载标题
            ///
            TextView titleView = view.findViewById(R.id.title);
            titleView.setText(title);
            ///
            /// 加载网页区域
            ///
            WebView webView = view.findViewById(R.id.web);
            /// 缩放操作
            webView.getSettings().setBuiltInZoomControls(true); //支持缩放
            // The page loads asynchronously while the dialog is shown.
            webView.loadUrl(url);
            final Dialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
            /// 给框使用自定义布局
            dialog.getWindow().setContentView(view);

            // This button is the only dismiss path for a non-cancelable dialog; without it in the
            // layout, nothing here closes the dialog.
            ImageButton backBtn = view.findViewById(R.id.backBtn);
            if (backBtn != null) {
                backBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        }
        catch (Exception e) {
            // A failure is printed and the link click shows nothing.
            e.printStackTrace();
        }
    }

    ///
    ///
    /// 以下为本地化服务
    ///
    ///

    /**
     * 协议同意的本地存储
     */
    public void saveAgree(boolean isAgree) {
        try {
            // Reads the file through the current activity, which refers to the same app-wide file
            // whichever activity is set.
            SharedPreferences sharedPreferences = mActivity.getSharedPreferences(xmlFilename, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(agreeKey, isAgree); /// 本地化的是true,false
            // commit writes synchronously, so the value is stored before the agree callback runs.
            editor.commit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取协议同意的本地存储 不存在则返回false，读取出错时返回true
     * @return 同意状态
     */
    public boolean getIsAgree() {
        try {
            SharedPreferences sharedPreferences = mActivity.getSharedPreferences(xmlFilename, Context.MODE_PRIVATE);
            // Defaults to false when consent has never been written.
            return sharedPreferences.getBoolean(agreeKey, false);
        }
        catch (Exception e) {
            e.printStackTrace();
            // A read failure is treated as consent, so showProtocal calls onAgree without a
            // dialog.
            return true;
        }
    }
}

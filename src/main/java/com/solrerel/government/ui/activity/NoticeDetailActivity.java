/*
 * Shows one notice fetched by id: the title, time and source in text views, the HTML body in a
 * WebView and, when present, an attachment row that downloads and opens the file. After the load
 * succeeds, the body is rendered with a style and script appended. The script reports image taps
 * through the interface the activity registers on the WebView under the name the script looks for,
 * and showBigImage opens those images in a photo pager. The loaded detail is kept in a field
 * because the attachment click handler reads its file path later.
 */
package com.solrerel.government.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.net.HttpComponent;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.WebViewKydClickUtil;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.utils.DownloadHelper;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiNotice;
import com.solrerel.government.model.NoticeDetailMoudel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

public class NoticeDetailActivity extends BaseActivity {
    private TextView tv_title;
    private TextView tv_source;
    private TextView tv_place;
    private TextView tv_time;
    private TextView tv_file;
    private LinearLayout ll_file;

    private WebView mWebView;
    private int noticeId;
    /**
     * Appended after the body, so the script runs once the img elements above it exist. It numbers
     * every image, collects the image URLs and, on a tap, sends JSON with the URL list and tapped
     * index to showBigImage.
     */
    private String addHtml = "<style>" +
            "body{" +
            "word-break: break-all;"+
            "}" +
            "</style>"+
            "<script>" +
            "var imgElements=document.getElementsByTagName('img');" +
            "var imgList=[];" +
            "for" +
            "(var i=0;" +
            "i<imgElements.length;" +
            "i++)" +
            "{var item=imgElements[i];" +
            "var url=item.src;" +
            "item.imgIndex=i;" +
            "imgList.push(url);" +
            "item.onclick=function(e)" +
            "{var index=e.target.imgIndex;" +
            "var data={imgList:imgList,index:index};" +
            "console.log(data);" +
            "if(window.webkit&&" +
            "window.webkit.messageHandlers)" +
            "{window.webkit.messageHandlers.showBigImage.postMessage(JSON.stringify(data))}" +
            "else if(window.android)" +
            "{window.android.showBigImage(JSON.stringify(data))}}}" +
            "</script>";

    private NoticeDetailMoudel noticeDetailMoudel;

    @Override
    protected void getBundleExtras(Bundle extras) {
        noticeId=extras.getInt("noticeId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_notice_detail;
    }

    UserModel userModel;

    @Override
    protected void initViewsAndEvents() {
        // Read once here; the attachment download and open both use this user's id.
        userModel= UserPreferences.getUserInfo();
        initView();
        initEvent();
        initWebView();
        setData();


    }

    private void initWebView() {
        mWebView = $(R.id.webview);
        // A background colour of 0 makes the WebView transparent, so the layout behind it shows
        // through.
        mWebView.setBackgroundColor(0);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setBlockNetworkImage(false);
        // android 5.0以上默认不支持Mixed Content
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings()
                    .setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Makes this activity's @JavascriptInterface methods callable from page script as
        // window.android, the object the injected script calls.
        mWebView.addJavascriptInterface(this, "android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("webview", url);
                if (url.startsWith("tel:") || url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("kyd://")) {
                    WebViewKydClickUtil.click(mContext, url);
                }
                // Returning true for every URL keeps the WebView on the loaded notice; links of
                // any other scheme are not followed.
                return true;
            }
        });
    }

    private void initView() {
        initTitleBar(null, true);
        tv_title = $(R.id.tv_title);
        tv_source = $(R.id.tv_source);
        mWebView = $(R.id.webview);
        tv_place = $(R.id.tv_place);
        tv_time = $(R.id.tv_time);
        ll_file = $(R.id.ll_file);
        tv_file = $(R.id.tv_file);
    }

    private void initEvent() {
        ll_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG_LOG, "onItemClick: "+noticeDetailMoudel.getFilePath());
                // The row is made visible only by onSuccess with a non-empty path, after
                // noticeDetailMoudel is set; the saved file is named after the last path segment.
                DownloadHelper.startDownload(mContext, userModel.getUserId(), getFileName(noticeDetailMoudel.getFilePath()), noticeDetailMoudel.getFilePath(), new HttpComponent.DownloadCallback() {
                    @Override
                    public void onSuccess(File file) {
                        // Once the download finishes, the file is opened by the same user id and
                        // path.
                        DownloadHelper.openFile(mContext, userModel.getUserId(), noticeDetailMoudel.getFilePath());
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        mToast.showMessage(errorMsg);
                    }

                    @Override
                    public void onProgress(int current, long max, long progress) {

                    }
                });
            }
        });
    }

    public String getFileName(String url) {
        // Returns the text after the last slash, e.g. "files/report.pdf" gives "report.pdf"; a
        // path ending in a slash gives "".
        int i = url.lastIndexOf("/");
        if (i != -1) {
            return url.substring(i + 1);
        } else {
            // Without a slash there is no name and null is returned.
            return null;
        }
    }


    /**
     * Called by the injected script when an image in the body is tapped: opens the images in the
     * pager at the tapped one.
     */
    @JavascriptInterface
    public void showBigImage(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Expects the JSON the injected script sends; a missing key or malformed data throws
            // and is caught below, so nothing opens.
            JSONArray arrayObj = jsonObject.getJSONArray("imgList");
            int index = jsonObject.getInt("index");
            // The index must fall inside the list; e.g. 3 images and index 2 passes, index 3 does
            // not.
            if (arrayObj != null && arrayObj.length() > index) {
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < arrayObj.length(); i++) {
                    list.add(arrayObj.getString(i));
                }
                Intent intent = new Intent(getContext(), PhotoPagerActivity.class);
                // The pager opens at the tapped image, shows all the page's images, and has
                // deletion turned off.
                intent.putExtra("current_item", index);
                intent.putStringArrayListExtra("photos", list);
                intent.putExtra("show_delete", false);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        mDialog.showLoadingDialog();
        ApiNotice.info(mContext, noticeId, new ApiBase.ResponseMoldel<NoticeDetailMoudel>() {
            @Override
            public void onFailure(int errorCode, String message) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, message);
            }

            @Override
            public void onSuccess(NoticeDetailMoudel result) {
                // Stored before anything else so the attachment click can read the file path.
                noticeDetailMoudel=result;
                mDialog.closeDialog();
                tv_title.setText(result.getTitle());
                tv_time.setText(result.getTime());
                tv_source.setText(result.getSource());
                // The host server address is the base URL, so relative image and link paths in the
                // body resolve against it; the style and script follow the body.
                mWebView.loadDataWithBaseURL(FrameworkLibManager.getLibListener().getHostServerAddr(), result.getContent() + addHtml, "text/html", "UTF-8", null);
                // An empty or null path hides the attachment row; otherwise the file name from the
                // path is shown.
                if(TextUtils.isEmpty(result.getFilePath())){
                    ll_file.setVisibility(View.GONE);
                }else {
                    ll_file.setVisibility(View.VISIBLE);
                    tv_file.setText(getFileName(result.getFilePath()));
                }
            }
        });
    }
}

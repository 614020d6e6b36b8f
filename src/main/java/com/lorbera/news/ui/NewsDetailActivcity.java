/*
 * Shows one news article. It reads the article id from the launching Intent, fetches the detail
 * and a recommendation list through ApiNews, and renders the body HTML in a WebView, with injected
 * scripts for tapping images and for text size, and an optional video player above it. User
 * actions (comment, collect, praise, share, font size) call ApiNews or the share library, then
 * update the held NewsDetailModel and the matching icons; collect and praise also post EventBus
 * events. On back, if the like state differs from the one on entry, the list position and a +1/-1
 * like change are returned as the activity result. The model field stays null until the detail
 * request succeeds, so every handler that reads it depends on that load having finished.
 */
package com.lorbera.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.YScrollView;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.framework.utils.KeyboardUtil;
import com.lorbera.framework.utils.TLog;
import com.lorbera.framework.utils.WebViewKydClickUtil;
import com.lorbera.news.R;
import com.lorbera.news.api.ApiNews;
import com.lorbera.news.model.InsertModel;
import com.lorbera.news.model.NewsDetailModel;
import com.lorbera.news.model.NewsModel;
import com.lorbera.news.model.TagNewsModel;
import com.lorbera.user.UserPreferences;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPagerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻详情
 */
public class NewsDetailActivcity extends BaseActivity {

    /**
     * Request code used by both result-returning launchers; the caller matches it in its own
     * onActivityResult to read the "position" and "likeChangedNum" extras set in onBackPressed.
     */
    public static final int REQUEST_CODE_NEWS_DETAIL = 2000;
    /**
     * Anchor view for both popups, which are shown against it with showAtLocation at the bottom.
     */
    private View rootView;

    private TextView title_text; // 顶部标题栏
    private ImageView iv_common_back;
    private ImageView iv_menu;
    /**
     * When the article has a video URL, getData sets this container's height to
     * playerHeightPortrait; otherwise it gives it a white background.
     */
    private RelativeLayout rl_top_container; // 视频上部容器
    /**
     * Its scroll listener, myScrollListener, fades title_text in as the page scrolls.
     */
    private YScrollView mScrollView;

    /**
     * Shows the article body plus the two injected scripts; this activity is bound into it as the
     * JavaScript object "android".
     */
    private WebView mWebView;
    private TextView tv_title;
    private TextView tv_from;
    private LinearLayout ll_from;
    private TextView tv_type;
    /**
     * Filled by setTagView and hidden when the article has no tags.
     */
    private LinearLayout ll_tag_view; // tags容器
    private TextView tv_publisher_name;
    private LinearLayout ll_original; // 原创容器
    private TextView tv_publish_time;
    private TextView tv_comment_count;

    /**
     * The bottom menu and the comment edit bar are swapped so that one of them is visible at a
     * time: the publish-comment click, a successful comment and the back key each toggle them.
     */
    private LinearLayout ll_bottom_menu;
    private LinearLayout ll_bottom_comment_edit;
    private EditText et_comment;

    /**
     * Icon is chosen by getCollectionRes from the model's ifCollected flag and is flipped by
     * collect().
     */
    private ImageView iv_collection;
    /**
     * Icon is chosen by getPraiseRes from the model's ifLike flag and is flipped by praise().
     */
    private ImageView iv_praise;

    // 推荐阅读
    private LinearLayout ll_recommend_view;
    /**
     * Inner list of recommended items, rebuilt on each setRecommendView call; ll_recommend_view is
     * its outer wrapper, which is shown or hidden.
     */
    private LinearLayout ll_news_view;

    /**
     * Used for the detail request, the recommendation request and as the extra passed to the
     * comment list page.
     */
    private String newsId;
    /**
     * Stays 0 when the page is opened through startActivity(Context, String), since that launcher
     * puts no "position" extra; it is only sent back in onBackPressed.
     */
    private int position; // 该对象在列表中的位置
    /**
     * Captured once, when the detail loads; onBackPressed compares it with the current ifLike to
     * decide whether to return a like change.
     */
    private Integer ifLikeOriginal; // 进入页面时的点赞状态
    /**
     * When true, praise() posts one extra EventBus event with the same payload.
     */
    private boolean isFromCollected; // 是否是从收藏列表跳转

    /**
     * Null until getData succeeds; it is then updated in place by comment, collect, praise and the
     * comment list result.
     */
    private NewsDetailModel newsDetailModel;
    /**
     * Each level maps to a seek bar position (0, 33, 66, 99) and to a paragraph font size in the
     * injected script (16, 18, 20, 24 px).
     */
    private int newsFontSize; // 0：小号，1：中号，2：大号，3：特大号
    /**
     * Ends with "&id=", so the share methods append only the article id to get the full link.
     */
    private String shareAddress; // 分享页面地址

    /**
     * Matched in onActivityResult to pick up the comment total from the comment list page.
     */
    private int REQUEST_CODE_COMMENT = 100;

    /**
     * Shown and set up only for articles whose video URL is not empty.
     */
    private JzvdStd jzvdStd;
    /**
     * Scroll distance in pixels over which the title goes from transparent to opaque;
     * initViewsAndEvents replaces the default with 100dp converted to pixels.
     */
    private int scroolHeight = 300;
    /**
     * Set to a 16:9 height from the screen width, e.g. 1080 px wide gives 1080 * 720 / 1280 = 607
     * px.
     */
    private int playerHeightPortrait = 100; // 播放器高度,竖屏
    /**
     * initViewsAndEvents sets this to the full display width.
     */
    private int playerHeightLandscape = 100; // 播放器高度,横屏

    // 推荐阅读中多图条目每张图片的宽度
    private int imageViewWidth;

    /**
     * 给webview添加js
     * 查看大图使用
     */
    private String addHtml = "<style>" +
            "body{word-break: break-all;}" +
            "</style>" +
            "<script>" +

            "var imgElements=document.getElementsByTagName('img');" +
            "var imgList=[];" +
            "for(var i=0;i<imgElements.length;i++){" +
            "var item=imgElements[i];" +
            "var url=item.src;" +
            "item.imgIndex=i;" +
            "imgList.push(url);" +
            "item.onclick=function(e){" +
            "var index=e.target.imgIndex;" +
            "var data={imgList:imgList,index:index};" +
            "console.log(data);" +
            "if(window.webkit&&window.webkit.messageHandlers){" +
            "window.webkit.messageHandlers.showBigImage.postMessage(JSON.stringify(data))" +
            "}else if(window.android){" +
            "window.android.showBigImage(JSON.stringify(data))" +
            "}" +
            "}" +
            "}" +
            "</script>";

    /**
     * Built in initViewsAndEvents rather than at declaration, because the script embeds the user's
     * saved font level.
     */
    private String addFontSizeHtml; // 添加调整文字大小js

    /**
     * 启动页面
     *
     * @param context
     * @param newsId
     */
    public static void startActivity(Context context, String newsId) {
        // Puts only the id, so position and isFromCollected fall back to 0 and false and no result
        // is expected; recommended items open further articles this way.
        Intent intent = new Intent(context, NewsDetailActivcity.class);
        intent.putExtra("newsId", newsId);
        context.startActivity(intent);
    }


    /**
     * 启动页面
     *
     * @param fragment
     * @param newsId
     * @param position 该对象在列表中的位置，如果有改变需要传回列表页面
     */
    public static void startActivityForResult(Fragment fragment, String newsId, int position) {
        // Same as the four-argument variant, with isFromCollected set to false.
        startActivityForResult(fragment, newsId, position, false);
    }

    /**
     * 启动页面
     *
     * @param fragment
     * @param newsId
     * @param position        该对象在列表中的位置，如果有改变需要传回列表页面
     * @param isFromCollected 是否是从收藏列表跳转过来
     */
    public static void startActivityForResult(Fragment fragment, String newsId, int position, boolean isFromCollected) {
        // The result comes back to the fragment's onActivityResult under REQUEST_CODE_NEWS_DETAIL.
        Intent intent = new Intent(fragment.getContext(), NewsDetailActivcity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("position", position);
        intent.putExtra("isFromCollected", isFromCollected);
        fragment.startActivityForResult(intent, REQUEST_CODE_NEWS_DETAIL);
    }

    /**
     * 从Activity启动页面
     *
     * @param activity
     * @param newsId
     * @param position
     * @param isFromCollected
     */
    public static void startNewActivityForResult(Activity activity, String newsId, int position, boolean isFromCollected) {
        // Same extras as the fragment variant, but the result is delivered to the given activity.
        Intent intent = new Intent(activity, NewsDetailActivcity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("position", position);
        intent.putExtra("isFromCollected", isFromCollected);
        activity.startActivityForResult(intent, REQUEST_CODE_NEWS_DETAIL);
    }

    /**
     * Sets the soft input mode before calling super, so the keyboard stays hidden on entry even
     * though the layout contains an EditText.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 进入页面时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // If an extra is missing, getString gives null, getInt gives 0 and getBoolean gives false.
        newsId = extras.getString("newsId");
        position = extras.getInt("position");
        isFromCollected = extras.getBoolean("isFromCollected");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        // Reads the saved level first, because the script built next opens the page at that size.
        newsFontSize = UserPreferences.getNewsFontSize();
        // The script defines changeFontSize(level), which sets the font size and line height of
        // every p element (for example, level 2 gives 20px / 34px, and any other value gives 16px
        // / 28px), then calls it once with the current level; changeFontSize() in Java later calls
        // the same function.
        addFontSizeHtml = "<script>"
                + "function changeFontSize(level){"
                + "var fontSize=16;var lineHeight=28;if(level==1){fontSize=18;lineHeight=32}if(level==2){fontSize=20;lineHeight=34}if(level==3){fontSize=24;lineHeight=40}"
                + "var elist=document.getElementsByTagName(\"p\");"
                + "for(var i in elist){elist[i].style.fontSize=fontSize+'px';elist[i].style.lineHeight=lineHeight+'px'}"
                + "}"
                + "changeFontSize(" + newsFontSize + ");"
                + "</script>";

        // The share link is this prefix plus the article id, built from the server address and
        // server type that the framework listener reports.
        shareAddress = FrameworkLibManager.getLibListener().getWxServerAddr() + "/newShare/index.html?serverType=" + FrameworkLibManager.getLibListener().getServerType() + "&id=";

        int displayWidth = DensityUtil.getDisplayWidth(mContext);
        // 100dp in pixels, e.g. 300 px on a screen with density 3.
        scroolHeight = DensityUtil.dip2px(mContext, 100);
        // Width times 720/1280 keeps the player area at 16:9 in portrait.
        playerHeightPortrait = displayWidth * 720 / 1280;
        playerHeightLandscape = displayWidth;

        // Views must be looked up before initEvent attaches listeners and before getData fills
        // them; the detail and recommendation requests are then started one after the other, and
        // each updates its own views.
        initTopViews();
        initWebView();
        initOtherView();
        initEvent();
        getData();

        // 获取推荐数据
        getRecommendData();
    }

    /**
     * 获取推荐数据
     */
    private void getRecommendData() {
        // Any failure, an empty list or a null list hides the whole recommendation section.
        ApiNews.getRecommendList(mContext, newsId, new ApiBase.ResponseMoldel<List<NewsModel>>() {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                ll_recommend_view.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<NewsModel> data) {
                // ArrayUtil.isEmpty handles a null list as well as an empty one here.
                if (ArrayUtil.isEmpty(data)) {
                    ll_recommend_view.setVisibility(View.GONE);
                } else {
                    // The section is filled before it is made visible, so it never appears empty.
                    setRecommendView(data);
                    ll_recommend_view.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 设置推荐内容数据
     *
     * @param data
     */
    private void setRecommendView(List<NewsModel> data) {
        // Screen width minus 38dp of margins, split three ways, e.g. (1080 - 114) / 3 = 322 px at
        // density 3.
        imageViewWidth = (DensityUtil.getDisplayWidth(mContext) - DensityUtil.dip2px(mContext, 38)) / 3;
        // Clears the old items so that a repeated call does not add the same items twice.
        ll_news_view.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            NewsModel model = data.get(i);
            // Same object as model; the final copy exists only so the click listener below can
            // capture it.
            final NewsModel news = data.get(i);
            String[] arrayImages = news.getImageArray();
            View view;
            // Cover type chooses the item layout: 3 gives the video item, 2 gives the
            // three-picture item, and every other value (including 0, 1 and 4) gives the normal
            // item, where 4 adds a play icon.
            int coverType = model.getCoverType();
            switch (coverType) {
                case 3:
                    // Inflated with a null parent, so the layout's root layout_ attributes are
                    // dropped and addView gives the item the container's default params.
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_news_video, null);
                    TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                    TextView tv_view_num = (TextView) view.findViewById(R.id.tv_view_num);
                    TextView tv_praise_num = (TextView) view.findViewById(R.id.tv_praise_num);
                    ImageView iv_thumbnail = (ImageView) view.findViewById(R.id.iv_video_thumbnail);

                    tv_title.setText(model.getTitle());
                    tv_view_num.setText(getNumStr(model.getReadCount()));
                    tv_praise_num.setText(getNumStr(model.getLikeCount()));
                    // Only the first image is used as the thumbnail; with no images, the thumbnail
                    // keeps whatever the layout defines.
                    if (arrayImages != null && arrayImages.length > 0) {
                        ImageLoaderHelper.displayImage(arrayImages[0], iv_thumbnail, R.drawable.default_big_rect_image);
                    }
                    break;
                case 2:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_news_pics, null);
                    TextView tv_title2 = (TextView) view.findViewById(R.id.tv_title);
                    TextView tv_view_num2 = (TextView) view.findViewById(R.id.tv_view_num);
                    TextView tv_praise_num2 = (TextView) view.findViewById(R.id.tv_praise_num);
                    ImageView iv_pic1 = (ImageView) view.findViewById(R.id.iv_more_pic_1);
                    ImageView iv_pic2 = (ImageView) view.findViewById(R.id.iv_more_pic_2);
                    ImageView iv_pic3 = (ImageView) view.findViewById(R.id.iv_more_pic_3);
                    RelativeLayout rl_more_pic3 = (RelativeLayout) view.findViewById(R.id.rl_more_pic_3);
                    TextView tv_more_pic_hint = (TextView) view.findViewById(R.id.tv_more_pic_hint);

                    // 动态指定宽度
                    ViewGroup.LayoutParams lp1 = iv_pic1.getLayoutParams();
                    // All three slots get the same computed width; the third slot is the
                    // RelativeLayout wrapper, so the count hint stays over iv_pic3.
                    lp1.width = imageViewWidth;
                    iv_pic1.setLayoutParams(lp1);
                    ViewGroup.LayoutParams lp2 = iv_pic2.getLayoutParams();
                    lp2.width = imageViewWidth;
                    iv_pic2.setLayoutParams(lp2);
                    ViewGroup.LayoutParams lp3 = rl_more_pic3.getLayoutParams();
                    lp3.width = imageViewWidth;
                    rl_more_pic3.setLayoutParams(lp3);

                    tv_title2.setText(model.getTitle());
                    tv_view_num2.setText(getNumStr(model.getReadCount()));
                    tv_praise_num2.setText(getNumStr(model.getLikeCount()));
                    // A null array is treated as zero images.
                    int length = arrayImages == null ? 0 : arrayImages.length;
                    switch (length) {
                        // With no images, visibility and images are left as the layout defines
                        // them.
                        case 0: {

                            break;
                        }
                        // Unused slots are set to INVISIBLE rather than GONE, so they keep their
                        // space and the first picture keeps its one-third width.
                        case 1: {
                            iv_pic1.setVisibility(View.VISIBLE);
                            iv_pic2.setVisibility(View.INVISIBLE);
                            rl_more_pic3.setVisibility(View.INVISIBLE);

                            ImageLoaderHelper.displayImage(arrayImages[0], iv_pic1, R.color.repository_image_bg);
                            break;
                        }
                        case 2: {
                            iv_pic1.setVisibility(View.VISIBLE);
                            iv_pic2.setVisibility(View.VISIBLE);
                            rl_more_pic3.setVisibility(View.INVISIBLE);

                            ImageLoaderHelper.displayImage(arrayImages[0], iv_pic1, R.color.repository_image_bg);
                            ImageLoaderHelper.displayImage(arrayImages[1], iv_pic2, R.color.repository_image_bg);
                            break;
                        }
                        // Three or more images: only the first three are shown.
                        default: {
                            iv_pic1.setVisibility(View.VISIBLE);
                            iv_pic2.setVisibility(View.VISIBLE);
                            rl_more_pic3.setVisibility(View.VISIBLE);

                            ImageLoaderHelper.displayImage(arrayImages[0], iv_pic1, R.color.repository_image_bg);
                            ImageLoaderHelper.displayImage(arrayImages[1], iv_pic2, R.color.repository_image_bg);
                            ImageLoaderHelper.displayImage(arrayImages[2], iv_pic3, R.color.repository_image_bg);

                            // Exactly three hides the hint; more shows how many extra there are,
                            // e.g. five images give "2 +".
                            if (length == 3) {
                                tv_more_pic_hint.setVisibility(View.GONE);
                            } else {
                                tv_more_pic_hint.setVisibility(View.VISIBLE);
                                tv_more_pic_hint.setText((length - 3) + " +");
                            }
                            break;
                        }
                    }
                    break;
                // Cover types 4, 0 and 1 fall through to the normal item layout on purpose.
                case 4:

                case 0:

                case 1:

                default: {
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_news_normal, null);
                    RelativeLayout rl_pic_container = (RelativeLayout) view.findViewById(R.id.rl_pic_container);
                    TextView tv_title3 = (TextView) view.findViewById(R.id.tv_title);
                    TextView tv_view_num3 = (TextView) view.findViewById(R.id.tv_view_num);
                    TextView tv_praise_num3 = (TextView) view.findViewById(R.id.tv_praise_num);
                    ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
                    ImageView iv_video_play = (ImageView) view.findViewById(R.id.iv_video_play);

                    tv_title3.setText(model.getTitle());
                    tv_view_num3.setText(getNumStr(model.getReadCount()));
                    tv_praise_num3.setText(getNumStr(model.getLikeCount()));
                    // Type 4 always shows the picture area with a play icon, and passes null for a
                    // placeholder when there is no cover image.
                    if (news.getCoverType() == 4) {
                        rl_pic_container.setVisibility(View.VISIBLE);
                        iv_video_play.setVisibility(View.VISIBLE);
                        if (arrayImages != null && arrayImages.length > 0) {
                            ImageLoaderHelper.displayImage(arrayImages[0], iv_pic, R.color.repository_image_bg);
                        } else {
                            ImageLoaderHelper.displayImage(null, iv_pic, R.color.repository_image_bg);
                        }
                        // The title takes at least two lines beside a picture and one line when
                        // there is none.
                        tv_title3.setMinLines(2);
                    } else {
                        iv_video_play.setVisibility(View.GONE);
                        // Other types hide the picture area entirely when there are no images.
                        if (arrayImages == null || arrayImages.length == 0) {
                            rl_pic_container.setVisibility(View.GONE);
                            tv_title3.setMinLines(1);
                        } else {
                            rl_pic_container.setVisibility(View.VISIBLE);
                            ImageLoaderHelper.displayImage(arrayImages[0], iv_pic, R.color.repository_image_bg);
                            tv_title3.setMinLines(2);
                        }
                    }
                }
            }

            // Opens the recommended article through the plain launcher, so nothing is returned to
            // this page.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsDetailActivcity.startActivity(mContext, news.getId());
                }
            });

            ll_news_view.addView(view);
        }
    }

    /**
     * 获取头部控件
     */
    private void initTopViews() {
        title_text = (TextView) findViewById(R.id.title_text);
        iv_common_back = (ImageView) findViewById(R.id.iv_common_back);
        iv_menu = (ImageView) findViewById(R.id.iv_menu);
        jzvdStd = (JzvdStd) findViewById(R.id.videoplayer);
        rl_top_container = (RelativeLayout) findViewById(R.id.rl_top_container);
    }

    /**
     * 初始化WebView控件
     */
    private void initWebView() {
        mWebView = $(R.id.webview);
        // Transparent background so the page's own background shows behind the HTML.
        mWebView.setBackgroundColor(0);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);// 设置缩放按钮
        mWebView.getSettings().setDisplayZoomControls(false);// 去掉WebView缩放时的缩放控制按钮
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Explicitly allows network images, which the image-tap script depends on.
        mWebView.getSettings().setBlockNetworkImage(false);
        // Mixed content mode exists only from Lollipop on; it lets http resources load inside
        // pages served over https.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 允许加载混合内容
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Only methods marked @JavascriptInterface, here showBigImage, can be called from the page
        // as window.android; the injected addHtml script calls it.
        mWebView.addJavascriptInterface(this, "android");// 添加js接口
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("webview", url);
                if (url.startsWith("tel:") || url.startsWith("mailto:")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("kyd://")) {// kyd协议
                    WebViewKydClickUtil.click(mContext, url);
                }
                return true;
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initOtherView() {
        mScrollView = $(R.id.yscrollview);
        rootView = $(R.id.rootView);
        tv_title = $(R.id.tv_title);
        tv_from = $(R.id.tv_from);
        ll_from = $(R.id.ll_from);
        tv_type = $(R.id.tv_type);
        ll_tag_view = $(R.id.ll_tag_view);
        tv_publisher_name = $(R.id.tv_publisher_name);
        ll_original = $(R.id.ll_original);
        tv_publish_time = $(R.id.tv_publish_time);
        tv_comment_count = $(R.id.tv_comment_count);
        ll_bottom_menu = $(R.id.ll_bottom_menu);
        ll_bottom_comment_edit = $(R.id.ll_bottom_comment_edit);
        iv_collection = $(R.id.iv_collection);
        iv_praise = $(R.id.iv_praise);
        et_comment = $(R.id.et_comment);
        ll_recommend_view = $(R.id.ll_recommend_view);
        ll_news_view = $(R.id.ll_news_view);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        iv_common_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the back icon through onBackPressed, so that it closes the comment bar
                // first and returns the like result the same way the back key does.
                onBackPressed();
            }
        });

        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu icon opens the font size panel.
                showFontSizeView();
            }
        });

        mScrollView.setOnScrollListener(myScrollListener);

        $(R.id.ll_publish_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the bottom menu with the comment bar, then focuses the field and asks
                // the input method to show the keyboard for it.
                ll_bottom_menu.setVisibility(View.GONE);
                ll_bottom_comment_edit.setVisibility(View.VISIBLE);
                et_comment.requestFocus();
                // 显示软盘
                InputMethodManager imm = (InputMethodManager) (et_comment.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.showSoftInput(et_comment, 0);
            }
        });

        $(R.id.btn_send_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment();
            }
        });

        $(R.id.rl_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment list page is expected to return a "totalCount" extra, which
                // onActivityResult uses to refresh the badge.
                Intent intent = new Intent(mContext, NewsCommentActivcity.class);
                intent.putExtra("newsId", newsId);
                startActivityForResult(intent, REQUEST_CODE_COMMENT);
            }
        });

        $(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        iv_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect();
            }
        });

        iv_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praise();
            }
        });

        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the category page for this article; it reads newsDetailModel, which is set
                // only once the detail has loaded.
                TagDetailActivity.startActivity(NewsDetailActivcity.this, "category",
                        newsDetailModel.getCategoryId(), newsDetailModel.getCategoryName());
            }
        });
    }

    private void changeFontSize(int size) {
        // Calls the JavaScript function defined by addFontSizeHtml, so it works only after the
        // page has loaded; size must be a level from 0 to 3.
        mWebView.loadUrl("javascript:changeFontSize(" + size + ")");
    }

    /**
     * 设置进度，API 24及以上带动画
     *
     * @param seekBar
     * @param progress
     */
    private void setProgress(SeekBar seekBar, int progress) {
        // The animated setProgress overload was added in API 24; older versions jump straight to
        // the value.
        if (Build.VERSION.SDK_INT >= 24) {
            seekBar.setProgress(progress, true);
        } else {
            seekBar.setProgress(progress);
        }
    }


    /**
     * 显示调整文字大小页面
     */
    private void showFontSizeView() {
        //1.得到contentView
        final View contentView = View.inflate(mContext, R.layout.popup_news_font, null);

        // Full-screen focusable popup; the transparent background drawable lets it be dismissed by
        // the back key while the page underneath stays visible.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        //指定popupWindow的位置
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        //各种事件的处理
        View viewPopupTop = contentView.findViewById(R.id.view_popup_top);
        // The font panel layout also holds the share entries, wired the same way as in share().
        TextView tv_share_to_wechat = (TextView) contentView.findViewById(R.id.tv_share_to_wechat);
        TextView tv_share_to_wechatmoments = (TextView) contentView.findViewById(R.id.tv_share_to_wechatmoments);
        TextView tv_share_to_class_circle = (TextView) contentView.findViewById(R.id.tv_share_to_class_circle);
        TextView tv_popup_cancel = (TextView) contentView.findViewById(R.id.tv_popup_cancel);

        // Created on the UI thread, so delayed posts run on the main thread, where views may be
        // changed.
        final Handler handler = new Handler();
        final SeekBar mSeekBar = (SeekBar) contentView.findViewById(R.id.seekbar_font);
        int progress;
        // Maps the saved level to its seek bar position: 1 gives 33, 2 gives 66, 3 gives 99, and 0
        // or any other value gives 0.
        switch (newsFontSize) {
            case 1: {
                progress = 33;
                break;
            }
            case 2: {
                progress = 66;
                break;
            }
            case 3: {
                progress = 99;
                break;
            }
            case 0:

            default: {
                progress = 0;
            }
        }
        mSeekBar.setProgress(progress);
        // On finger up, it waits 100 ms so the SeekBar has applied the final touch position before
        // the progress is read and snapped to the nearest of the four steps.
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int progress = mSeekBar.getProgress();
                            TLog.i(TAG_LOG, "setOnTouchListener -- ACTION_UP -- progress: " + progress);
                            // Cut points sit halfway between steps, e.g. a release at 60 is past
                            // 50 and not past 83, so it snaps to 66 and level 2.
                            if (progress <= 17) {
                                progress = 0;
                                newsFontSize = 0;
                            } else if (progress > 17 && progress <= 50) {
                                progress = 33;
                                newsFontSize = 1;
                            } else if (progress > 50 && progress <= 83) {
                                progress = 66;
                                newsFontSize = 2;
                            } else {
                                progress = 99;
                                newsFontSize = 3;
                            }
                            // Moves the thumb onto the snapped step.
                            setProgress(mSeekBar, progress);

                            // Applies the new level to the loaded page and saves it, so later
                            // articles open at this size.
                            changeFontSize(newsFontSize);
                            UserPreferences.setNewsFontSize(newsFontSize);
                        }
                    }, 100);
                }
                // Returning false lets the SeekBar handle the touch itself, so dragging still
                // works.
                return false;
            }
        });

        //在这里可以进行各种事件处理
        viewPopupTop.setOnTouchListener(new View.OnTouchListener() {
            // Any touch on the strip above the panel closes the popup; returning false lets the
            // touch pass on.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });

        tv_share_to_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                shareToWechat();
            }
        });

        tv_share_to_wechatmoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                shareToWechatMoments();
            }
        });

        tv_share_to_class_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry only closes the popup.
                popupWindow.dismiss();
            }
        });

        tv_popup_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Opens the share panel as a full-screen popup over rootView, with the same dismiss behaviour
     * as the font panel.
     */
    private void share() {
        // 1.得到contentView
        final View contentView = View.inflate(mContext, R.layout.popup_news_share, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //指定popupWindow的位置
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // 各种事件的处理
        View viewPopupTop = contentView.findViewById(R.id.view_popup_top);
        TextView tv_share_to_wechat = (TextView) contentView.findViewById(R.id.tv_share_to_wechat);
        TextView tv_share_to_wechatmoments = (TextView) contentView.findViewById(R.id.tv_share_to_wechatmoments);
        TextView tv_share_to_class_circle = (TextView) contentView.findViewById(R.id.tv_share_to_class_circle);
        TextView tv_popup_cancel = (TextView) contentView.findViewById(R.id.tv_popup_cancel);

        // 在这里可以进行各种事件处理
        viewPopupTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });

        tv_share_to_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                shareToWechat();
            }
        });

        tv_share_to_wechatmoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                shareToWechatMoments();
            }
        });

        tv_share_to_class_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry only closes the popup.
                popupWindow.dismiss();

            }
        });

        tv_popup_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 分享到微信
     */
    private void shareToWechat() {
        // Shares the article as a web page: its title, the video cover if there is one, and
        // shareAddress plus the id; it needs newsDetailModel to be loaded.
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(newsDetailModel.getTitle());
        String videoImage = newsDetailModel.getVideoImage();
        // The image is set only when there is a video cover; text articles are shared without one.
        if (videoImage != null) {
            sp.setImageUrl(videoImage);
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(shareAddress + newsDetailModel.getId());
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);// 微信
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                TLog.i(TAG_LOG, "onComplete...");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Only an error shows a toast here; success and cancel are just logged.
                TLog.i(TAG_LOG, "onError..." + throwable.getMessage());
                Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                TLog.i(TAG_LOG, "onCancel...");
            }
        });// 设置分享事件回调
        // The result arrives through the listener set above.
        wechat.share(sp);

    }

    /**
     * 分享到微信朋友圈
     */
    private void shareToWechatMoments() {
        // Same web page share as shareToWechat, but to Moments, and it also shows a toast on
        // success.
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle(newsDetailModel.getTitle());
        String videoImage = newsDetailModel.getVideoImage();
        if (videoImage != null) {
            sp.setImageUrl(videoImage);
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(shareAddress + newsDetailModel.getId());
        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);// 微信朋友圈
        moments.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                TLog.i(TAG_LOG, "onComplete...");
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                TLog.i(TAG_LOG, "onError..." + throwable.getMessage());
                Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                TLog.i(TAG_LOG, "onCancel...");
            }
        });// 设置分享事件回调
        moments.share(sp);
    }

    /**
     * 评论
     */
    private void comment() {
        // Trimmed, so input made only of spaces sends nothing and shows no dialog.
        String content = et_comment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The loading dialog is closed in both callbacks.
        mDialog.showLoadingDialog();
        ApiNews.commentInsert(mContext, newsDetailModel.getId(), content, new ApiBase.ResponseMoldel<InsertModel>() {
            @Override
            public void onSuccess(InsertModel data) {
                mDialog.closeDialog();
                // On success the comment bar gives way to the menu again, and the field is
                // cleared.
                ll_bottom_menu.setVisibility(View.VISIBLE);
                ll_bottom_comment_edit.setVisibility(View.GONE);
                mToast.showMessage("发送成功");
                et_comment.setText("");
                KeyboardUtil.hideSoftKeyboard(NewsDetailActivcity.this);

                // Adds one to the count locally instead of fetching it again: null becomes 1, and
                // 4 becomes 5.
                Integer commentCount = newsDetailModel.getCommentCount();
                if (commentCount == null) {
                    commentCount = 1;
                } else {
                    commentCount += 1;
                }
                newsDetailModel.setCommentCount(commentCount);
                bindViewCommentCount(commentCount);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                mDialog.closeDialog();
                // The typed text is kept on failure, so the user can send it again.
                mDialog.showMsgDialog(null, error_msg);
            }
        });
    }

    /**
     * 收藏
     */
    private void collect() {
        // The server is asked to toggle the collected state; the local flag changes only after the
        // server succeeds.
        ApiNews.collect(mContext, newsDetailModel.getId(), new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object data) {
                Integer ifCollected = newsDetailModel.getIfCollected();
                int ifCollect;
                // Flips the flag: 1 becomes 0, and null or any other value becomes 1.
                if (ifCollected != null && ifCollected == 1) {
                    ifCollect = 0;
                } else {
                    ifCollect = 1;
                }
                newsDetailModel.setIfCollected(ifCollect);
                iv_collection.setImageResource(getCollectionRes(ifCollect));
                // Posts an EventCenter with code -119 and no payload.
                EventBus.getDefault().post(new EventCenter(-119));

                if (ifCollect == 1) {
                    mToast.showMessage("已收藏");
                } else {
                    mToast.showMessage("已取消收藏");
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                mDialog.showMsgDialog(null, error_msg);
            }
        });
    }

    /**
     * 点赞
     */
    private void praise() {
        // Same toggle as collect(), applied to the like flag.
        ApiNews.praise(mContext, newsDetailModel.getId(), new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object data) {
                Integer ifLike = newsDetailModel.getIfLike();
                int ifLikeNow;
                if (ifLike != null && ifLike == 1) {
                    ifLikeNow = 0;
                } else {
                    ifLikeNow = 1;
                }
                newsDetailModel.setIfLike(ifLikeNow);
                iv_praise.setImageResource(getPraiseRes(ifLikeNow));

                if (ifLikeNow == 1) {
                    mToast.showMessage("已点赞");
                } else {
                    mToast.showMessage("已取消点赞");
                }

                // The payload carries the article id and the new like state (0 or 1); code -121 is
                // always posted, and -120 only when the page was opened from the collected list.
                Map<String, Object> map = new HashMap<>();
                map.put("id", newsDetailModel.getId());
                map.put("if_like", ifLikeNow);
                EventBus.getDefault().post(new EventCenter(-121, map));
                if (isFromCollected) {
                    EventBus.getDefault().post(new EventCenter(-120, map));
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                mDialog.showMsgDialog(null, error_msg);
            }
        });
    }

    /**
     * 获取（初始化）数据
     */
    private void getData() {
        // The loading dialog is closed in both callbacks; a failure shows the message, and closing
        // that dialog ends the page.
        mDialog.showLoadingDialog();
        ApiNews.detail(mContext, newsId, new ApiBase.ResponseMoldel<NewsDetailModel>() {
            @Override
            public void onSuccess(NewsDetailModel data) {
                mDialog.closeDialog();
                newsDetailModel = data;
                // A non-empty video URL switches to the video layout: light back icon, hidden
                // title text (which also stops the scroll fade), visible player, and a 16:9
                // container height.
                if (!TextUtils.isEmpty(newsDetailModel.getVideoUrl())) {
                    iv_common_back.setImageResource(R.drawable.titlebar_left);
                    title_text.setVisibility(View.GONE);
                    jzvdStd.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams lp = rl_top_container.getLayoutParams();
                    lp.height = playerHeightPortrait;
                    rl_top_container.setLayoutParams(lp);
                } else {
                    // Text article: it shows the in-page title, uses the dark back icon and puts a
                    // white background behind the top bar.
                    tv_title.setVisibility(View.VISIBLE);
                    iv_common_back.setImageResource(R.drawable.titlebar_left_black);
                    rl_top_container.setBackgroundColor(getResources().getColor(R.color.white));
                    jzvdStd.setVisibility(View.GONE);
                }
                setTopData(data);
                bindViewCommentCount(data.getCommentCount());
                // Collection and praise icons take their state from the loaded flags.
                iv_collection.setImageResource(getCollectionRes(data.getIfCollected()));

                // Saves the like state at load time, so onBackPressed can tell whether it changed.
                ifLikeOriginal = newsDetailModel.getIfLike();
                iv_praise.setImageResource(getPraiseRes(newsDetailModel.getIfLike()));
                // The scripts are appended after the body so that the img and p elements already
                // exist when they run; relative URLs in the content resolve against the host
                // server address given as the base URL.
                mWebView.loadDataWithBaseURL(FrameworkLibManager.getLibListener().getHostServerAddr(), data.getContent() + addHtml + addFontSizeHtml, "text/html", "UTF-8", null);
                // The player is set up only when the video branch above made it visible, with the
                // cover image as its poster.
                if (jzvdStd.getVisibility() == View.VISIBLE) {
                    jzvdStd.setUp(data.getVideoUrl(), "", 0);
                    //设置首帧（不是拉伸图，最好是设置这个才能在等待时看到一帧）
                    ImageLoaderHelper.displayImage(data.getVideoImage(), jzvdStd.posterImageView, 0);
                }

                // Tags are rebuilt and shown when the list has entries; otherwise the tag row is
                // hidden.
                if (!ArrayUtil.isEmpty(data.getTagList())) {
                    setTagView(data.getTagList());
                    ll_tag_view.setVisibility(View.VISIBLE);
                } else {
                    ll_tag_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, error_msg, new Runnable() {
                    @Override
                    public void run() {
                        NewsDetailActivcity.this.finish();
                    }
                });
            }
        });
    }

    /**
     * 设置标签数据
     */
    private void setTagView(final List<TagNewsModel> tagList) {
        // Each tag is shown as "#name#" and opens its tag page; finalI fixes the index for the
        // click listener.
        ll_tag_view.removeAllViews();
        for (int i = 0; i < tagList.size(); i++) {
            TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_tag, null);
            view.setText("#" + tagList.get(i).getName() + "#");
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagDetailActivity.startActivity(mContext, "tag", tagList.get(finalI).getId(), tagList.get(finalI).getName());
                }
            });
            ll_tag_view.addView(view);
        }
    }

    /**
     * 设置上部数据
     *
     * @param data
     */
    private void setTopData(NewsDetailModel data) {
        // Null data leaves the header untouched; an empty source hides the source row, and an
        // ifOriginal of 0 hides the original badge.
        if (data != null) {
            tv_title.setText(data.getTitle());
            tv_from.setText(data.getSource());
            tv_publisher_name.setText(data.getNickname()); // 发布人
            tv_publish_time.setText(data.getPublishDate());
            tv_type.setText(data.getCategoryName());
            if (TextUtils.isEmpty(data.getSource())) {
                ll_from.setVisibility(View.GONE);
            } else {
                ll_from.setVisibility(View.VISIBLE);
            }
            if (data.getIfOriginal() == 0) {
                ll_original.setVisibility(View.GONE);
            } else {
                ll_original.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 绑定评论数
     *
     * @param commentCount
     */
    private void bindViewCommentCount(Integer commentCount) {
        // A null or zero count hides the badge rather than showing "0".
        if (commentCount != null && commentCount > 0) {
            tv_comment_count.setText(String.valueOf(commentCount));
            tv_comment_count.setVisibility(View.VISIBLE);
        } else {
            tv_comment_count.setVisibility(View.GONE);
        }
    }

    /**
     * 获取收藏图标
     *
     * @param isCollection
     * @return
     */
    private int getCollectionRes(Integer isCollection) {
        // Only a value of exactly 1 shows the collected icon; null, 0 or anything else shows the
        // off icon.
        return ((isCollection == null || isCollection != 1) ? R.drawable.news_detail_collection_off : R.drawable.news_detail_collection_on);
    }

    /**
     * 获取点赞图标
     *
     * @param ifPraise
     * @return
     */
    private int getPraiseRes(Integer ifPraise) {
        // Only a value of exactly 1 shows the liked icon.
        return ((ifPraise == null || ifPraise != 1) ? R.drawable.news_praise_off : R.drawable.news_praise_on);
    }

    /**
     * 返回事件处理
     */
    @Override
    public void onBackPressed() {
        // A first back press only closes the open comment bar; the page stays.
        if (ll_bottom_comment_edit.getVisibility() == View.VISIBLE) {
            ll_bottom_comment_edit.setVisibility(View.GONE);
            ll_bottom_menu.setVisibility(View.VISIBLE);
        } else {
            // If the detail never loaded, there is no like state to report, so the default back
            // handling runs.
            if (newsDetailModel == null) {
                super.onBackPressed();
            } else {
                Integer ifLikeNow = newsDetailModel.getIfLike();
                // It finishes without a result when either state is unknown or unchanged.
                if (ifLikeOriginal == null || ifLikeNow == null || ifLikeOriginal == ifLikeNow) {
                    finish();
                } else {
                    // Now liked gives +1, now not liked gives -1; e.g. entering with 0 and liking
                    // once sends +1 together with the list position.
                    int likeChangedNum = ifLikeNow == 1 ? 1 : -1;
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    intent.putExtra("likeChangedNum", likeChangedNum);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the comment list page is handled here; a total of 0 or a missing
        // total leaves the current count as it is.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_COMMENT) {
            if (data != null) {
                int commentCount = data.getIntExtra("totalCount", 0);
                if (commentCount > 0) {
                    newsDetailModel.setCommentCount(commentCount);
                    bindViewCommentCount(commentCount);
                }
            }
        }
    }

    /**
     * 滑动监听
     */
    private YScrollView.OnScrollListener myScrollListener = new YScrollView.OnScrollListener() {
        @Override
        public void onScroll(int scrollY) {
            // In the video layout the title text is hidden, so the fade is skipped.
            if (title_text.getVisibility() != View.VISIBLE) {
                return;
            }
            // Opacity rises linearly with scroll and is capped at 1, e.g. scrollY 150 with
            // scroolHeight 300 gives 0.5.
            float alpha = (scrollY <= scroolHeight) ? (float) scrollY / scroolHeight : 1;
            title_text.setAlpha(alpha);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player whenever the page leaves the foreground.
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player when the page is destroyed; any exception is only printed, so
        // destroy still completes.
        try {
            Jzvd.releaseAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 页面的点击事件，查看大图等
     *
     * @param data
     */
    @JavascriptInterface
    public void showBigImage(String data) {
        // Receives the JSON that the injected script sends, {imgList, index}, and opens the photo
        // pager on the tapped image with all page images and deletion hidden; bad JSON is caught
        // and printed.
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray arrayObj = jsonObject.getJSONArray("imgList");
            int index = jsonObject.getInt("index");
            // Opens nothing when the index is not inside the list.
            if (arrayObj != null && arrayObj.length() > index) {
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < arrayObj.length(); i++) {
                    list.add(arrayObj.getString(i));
                }
                Intent intent = new Intent(getContext(), PhotoPagerActivity.class);
                intent.putExtra("current_item", index);
                intent.putStringArrayListExtra("photos", list);
                intent.putExtra("show_delete", false);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取显示的 点赞数、浏览数、评论数等
     *
     * @param num
     * @return
     */
    public static String getNumStr(Integer num) {
        // Null shows "0", values below 10000 show as they are, and larger values show whole
        // ten-thousands, e.g. 25600 gives "2万" and the remainder is dropped.
        if (num == null) {
            return "0";
        }
        if (num < 10000) {
            return String.valueOf(num);
        } else {
            return (num / 10000) + "万";
        }
    }

    /**
     * 封面类型是否为视频
     *
     * @param coverType
     * @return
     */
    public static boolean hasVideo(int coverType) {
        // Cover types 3 and 4 count as video; every other value does not.
        return coverType == 3 || coverType == 4;
    }

}

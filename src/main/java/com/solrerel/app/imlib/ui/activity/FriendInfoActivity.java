/*
 * Shows a contact's profile: actionStart passes an id and an optional display name as extras,
 * getBundleExtras reads them, and initViewsAndEvents binds the views and calls loadData. loadData
 * shows the loading state and asks IMRequestApi for a FriendInfoModel. On failure the error state
 * offers a retry; on success the model is stored and either the teacher or the parent layout is
 * filled. The click handlers read the stored model, so avatar and phone taps act on the last data
 * that loaded.
 */
package com.solrerel.app.imlib.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrerel.app.imlib.IMRequestApi;
import com.solrerel.app.imlib.R;
import com.solrerel.app.imlib.eventbus.IMEventConstants;
import com.solrerel.app.imlib.model.FriendInfoModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 * 作用: 好友信息
 */

public class FriendInfoActivity extends BaseActivity {

    /**
     * The id chooses which contact to load and also decides between the teacher and parent
     * layouts; a null or empty name makes the screen fall back to the user name from the server.
     */
    public static void actionStart(Context context,String id ,String name){
        Intent intent = new Intent(context, FriendInfoActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("name",name);
        context.startActivity(intent);
    }

    /**
     * Contact id from the extras; it is used for the request, the chat intent, the close event and
     * the layout choice.
     */
    String id_2;
    String name;

    ImageView        imgIcon;
    TextView         textName;
    TextView         textJianJie;
    TextView         textChengjiu;
    View             layoutJianjie;
    View             layoutChengjiu;
    View             layoutArrow;
    TextView         tvArrowMore;
    ImageView        ivArrowMore;
    View             layoutTeacherInfo;
    View             layoutParentInfo;
    TextView         textTeacherName;
    TextView         textTeacherSchool;
    TextView         textTeacherClass;
    TextView         textTeacherZhiwei;
    TextView         textTeacherPhone;
    View layoutTeacherPhone;
    View layoutParentDanwei;
    View layoutParentZhuzhi;
    View layoutParentPhone;
    TextView         textParentDanwei;
    TextView         textParentZhuzhi;
    TextView         textParentPhone;
    Button btnSendMsg;
    MultiStateView multiStateView;
    LinearLayout   linBtns;
    LinearLayout   linHonor;
    TextView       textHonor;

    /**
     * Last successful response; it stays null until the first onSuccess and is read by the avatar
     * and phone click handlers.
     */
    FriendInfoModel model;

    @Override
    protected void getBundleExtras(Bundle extras) {
        id_2 = extras.getString("id");
        name = extras.getString("name");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_friend_info;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("个人资料", true);
        linBtns = $(R.id.linBtns);
        linHonor = $(R.id.linHonor);
        textHonor = $(R.id.textHonor);
        imgIcon = $(R.id.imgIcon,onClick);
        textName = $(R.id.textName);
        layoutJianjie = $(R.id.layoutJianjie);
        textJianJie = $(R.id.textJianJie);
        layoutChengjiu = $(R.id.layoutChengjiu);
        textChengjiu = $(R.id.textChengjiu);
        layoutArrow = $(R.id.layoutArrow);
        tvArrowMore = $(R.id.tvArrowMore);
        ivArrowMore = $(R.id.ivArrowMore);
        // The tag holds whether the layoutChengjiu section is expanded. It must start as a Boolean
        // because the click handler casts and unboxes it, and a null tag would throw there.
        layoutArrow.setTag(false);
        layoutTeacherInfo = $(R.id.layoutTeacherInfo);
        layoutTeacherPhone = $(R.id.layoutTeacherPhone);
        textTeacherName = $(R.id.textTeacherName);
        textTeacherSchool = $(R.id.textTeacherSchool);
        textTeacherClass = $(R.id.textTeacherClass);
        textTeacherZhiwei = $(R.id.textTeacherZhiwei);
        textTeacherPhone = $(R.id.textTeacherPhone);
        layoutParentInfo = $(R.id.layoutParentInfo);
        layoutParentDanwei = $(R.id.layoutParentDanwei);
        layoutParentZhuzhi = $(R.id.layoutParentZhuzhi);
        layoutParentPhone = $(R.id.layoutParentPhone);
        textParentDanwei = $(R.id.textParentDanwei);
        textParentZhuzhi = $(R.id.textParentZhuzhi);
        textParentPhone = $(R.id.textParentPhone);
        btnSendMsg = $(R.id.btnSendMsg);
        multiStateView = $(R.id.multiStateView);
        // The section starts hidden to match the false tag set above.
        layoutChengjiu.setVisibility(View.GONE);
        // These views and imgIcon all send their clicks to the single onClick listener, which
        // branches on the view id.
        $(R.id.btnSendMsg,onClick);
        $(R.id.layoutArrow,onClick);
        $(R.id.textTeacherPhone,onClick);
        $(R.id.textParentPhone,onClick);
        // 1: 错误状态视图
        multiStateView.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        // First load; the retry button on the error view calls the same method again.
        loadData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end use the same label so the statistics service can pair them.
        StatService.onPageStart(this, "好友信息"); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "好友信息"); //统计页面
    }

    View.OnClickListener onClick =  new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // Opens the avatar in the photo pager as a one-item list at index 0 with delete
            // hidden; when isStringEmpty reports the URL empty, nothing opens.
            if(v.getId() == R.id.imgIcon){
                if(!StringUtils.isStringEmpty(model.getImageUrl())){
                    ArrayList<String> photos = new ArrayList<>();
                    photos.add(model.getImageUrl());
                    Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                    intent.putExtra("current_item", 0);
                    intent.putStringArrayListExtra("photos", photos);
                    intent.putExtra("show_delete", false);
                    mContext.startActivity(intent);
                }
            }else if(v.getId() == R.id.btnSendMsg){
                //关闭之前的聊天界面
                EventBus.getDefault().post(new EventCenter(IMEventConstants.EVENTCODE_FRIEND_CLOSE, id_2));
                //进入聊天页面
                Intent intent = new Intent(mContext, ChatActivity.class);
                // The FRIEND_CLOSE event posted just above makes any MessageInfoActivity for this
                // id finish before the new chat opens; chatType 1 keys a one-to-one chat by the
                // contact id, while MessageInfoActivity uses 2 with a group id.
                intent.putExtra("userId", id_2);
                intent.putExtra("chatType", 1);
                startActivity(intent);
            }else if(v.getId() == R.id.layoutArrow){
                // A true tag means expanded, so the first tap expands and stores true and the next
                // tap collapses and stores false.
                if((boolean)layoutArrow.getTag()){
                    tvArrowMore.setText("查看更多");
                    ivArrowMore.setImageResource(R.drawable.im_friend_info_arrow_down);
                    layoutArrow.setTag(false);
                    layoutChengjiu.setVisibility(View.GONE);
                }else{
                    tvArrowMore.setText("合上");
                    ivArrowMore.setImageResource(R.drawable.im_friend_info_arrow_up);
                    layoutArrow.setTag(true);
                    layoutChengjiu.setVisibility(View.VISIBLE);
                }
            }else if(v.getId() == R.id.textTeacherPhone || v.getId() == R.id.textParentPhone){
                // Both phone fields dial the same model phone. ACTION_DIAL only opens the dialer
                // with the number filled in, and a null or empty number is ignored.
                if(model.getPhone() != null && model.getPhone().length() > 0){
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.getPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Sets the loading state and requests the profile for id_2; the callback then switches the
     * view to error or content.
     */
    public void loadData(){
        // 3: 加载中, 1: 错误
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        IMRequestApi.getFriendUserInfo(mContext, id_2, new ApiBase.ResponseMoldel<FriendInfoModel>() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                // The error view shows the message followed by the code in parentheses, so
                // "timeout" with code 7 becomes "timeout(7)", and its retry button is bound to
                // loadData again.
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                TextView errorMsg = (TextView) multiStateView.getView(1).findViewById(R.id.errorMsg);
                errorMsg.setText(strMsg + "(" + errorNo + ")");
                multiStateView.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            @Override
            public void onSuccess(FriendInfoModel friendInfoModel) {
                loadDataSuccess(friendInfoModel);
            }
        });
    }

    public void loadDataSuccess(FriendInfoModel friendInfoModel){
        // The model is stored before any view is filled, so later clicks see this response.
        model = friendInfoModel;
        // 0: 内容
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        ImageLoader.getInstance().displayImage(friendInfoModel.getImageUrl(), imgIcon, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_user_head)
                .showImageForEmptyUri(R.drawable.default_user_head).showImageOnFail(R.drawable.default_user_head).build());
        // The name from the extras wins; only null or "" falls back to the response's user name.
        if(name == null || name.equals("")){
            textName.setText(friendInfoModel.getUserName());
        }else{
            textName.setText(name);
        }
        textJianJie.setText(model.getIntroduce());
        // Any id that contains a lowercase t takes this branch, for example "t12" or "abct"; every
        // other id shows the parent layout.
        if(id_2.contains("t")){ //老师
            linHonor.setVisibility(View.VISIBLE);
            textHonor.setText(model.getHonorType());
            layoutChengjiu.setVisibility(View.GONE);
            textChengjiu.setText(model.getHonor());
            layoutArrow.setVisibility(View.VISIBLE);
            layoutTeacherInfo.setVisibility(View.VISIBLE);
            layoutParentInfo.setVisibility(View.GONE);
            textTeacherName.setText(model.getUserName());
            textTeacherSchool.setText(model.getSchoolName());
            textTeacherClass.setText(model.getClassName());
            textTeacherZhiwei.setText(model.getZhiwei());
            textTeacherPhone.setText(model.getPhone());
            // State 1 shows the phone row and any other value hides it, although the text is set
            // in both cases.
            if(model.getState() == 1){
                layoutTeacherPhone.setVisibility(View.VISIBLE);
            }else{
                layoutTeacherPhone.setVisibility(View.GONE);
            }

        }else{
            linHonor.setVisibility(View.GONE);
            layoutChengjiu.setVisibility(View.GONE);
            layoutArrow.setVisibility(View.GONE);
            layoutTeacherInfo.setVisibility(View.GONE);
            layoutParentInfo.setVisibility(View.VISIBLE);
            textParentDanwei.setText(model.getWork_unit());
            // The company, address and phone rows each show only when their own state field equals
            // 1.
            if(model.getCompanyState() == 1){
                layoutParentDanwei.setVisibility(View.VISIBLE);
            }else{
                layoutParentDanwei.setVisibility(View.GONE);
            }
            textParentZhuzhi.setText(model.getFamily_address());
            if(model.getAddressState() == 1){
                layoutParentZhuzhi.setVisibility(View.VISIBLE);
            }else{
                layoutParentZhuzhi.setVisibility(View.GONE);
            }
            textParentPhone.setText(model.getPhone());
            if(model.getState() == 1){
                layoutParentPhone.setVisibility(View.VISIBLE);
            }else{
                layoutParentPhone.setVisibility(View.GONE);
            }
        }
        // The send-message button is hidden after every successful load, in both layouts.
        btnSendMsg.setVisibility(View.GONE);
    }
}

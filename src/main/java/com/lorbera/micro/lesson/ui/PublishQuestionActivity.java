/*
 * Builds a screen for posting a new question or a reply at one of two levels, with the mode chosen
 * by the integer "type" extra. The user can attach photos, which are compressed off the UI thread,
 * and a voice clip recorded on a separate page. On publish the input is checked, and if photos are
 * attached an OSS authorization is fetched and each photo is uploaded in turn, with the returned
 * URLs gathered in uploadSuccessImageList. A shared submit runnable then goes through mHandler to
 * the API call for that mode. imageList holds the chosen paths followed by one empty-string entry,
 * added at setup; selectImages inserts new paths before that entry and getSelectedImages leaves it
 * out.
 */
package com.lorbera.micro.lesson.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.api.ApiOther;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.model.AliyunOssAuthModel;
import com.lorbera.framework.runtimepermissions.PermissionsManager;
import com.lorbera.framework.runtimepermissions.PermissionsResultAction;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.sweetAlert.SweetAlertDialog;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.CompressImageUtil;
import com.lorbera.framework.utils.KeyboardUtil;
import com.lorbera.framework.utils.MediaPlayerHelper;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.QuestionFirstModal;
import com.lorbera.micro.lesson.model.QuestionSecondModal;
import com.lorbera.micro.lesson.ui.adapter.PublishPhotoAdapter;
import com.lorbera.recordvideo.utils.ToastUtils;
import com.lorbera.user.UserLibManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPickerActivity;

/**
 * 各种问题发布的合并功能
 */
public class PublishQuestionActivity extends BaseActivity implements View.OnClickListener {

 	private ImageView iv_back;
 	private TextView title_text;
    private TextView tv_publish;
    private LinearLayout ll_theme;
    private EditText et_msg_title;
    private TextView tv_title_hint;
    private EditText et_msg_content;
    private LinearLayout ll_yuyin,ll_yuyin_view,ll_add_voice;
    private TextView tv_yuyin_times;
    private ImageView ic_yuyin;
    private ImageView iv_delete_pic;
    private RecyclerView ry_photos;
    private PublishPhotoAdapter mPhotoAdapter;
    /**
     * 用于播放语音的播放器对象
     */
    private MediaPlayerHelper mediaPlayerHelper = MediaPlayerHelper.getInstance();

    private AnimationDrawable animationDrawable;


    /**
     * These are filled from the launch extras and read by mode: microId and chapterId by
     * addDynamic, dynamicId by addFirstCommon, toId and commentId by addSecondComment, and toName
     * only for the reply hint.
     */
    private String mChapterId,mMicroId,mDynamicId,mCommentId,mToName,mToId;
    /**
     * This defaults to 0 when the extra is absent. Any value other than COMMENT_TYPE gets the
     * reply layout, but the submit runnable only calls an API for 1, 2 or 3.
     */
    private int mtype=0;
    public static  final int COMMENT_TYPE=1;//问题
    public static  final int COMMENT_TYPE_FIRST=2;//一级回复
    public static  final int COMMENT_TYPE_SEC=3;//二级回复

    @Override
    protected void getBundleExtras(Bundle extras) {
        mtype = extras.getInt("type",0);
        mMicroId = extras.getString("microId");
        mChapterId = extras.getString("chapterId");
        mDynamicId = extras.getString("dynamicId");
        mCommentId = extras.getString("commentId");
        mToName = extras.getString("toName");
        mToId = extras.getString("toId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_publish_question;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        // The same layout manager is passed to the adapter and set on the RecyclerView, laying the
        // photo cells out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        ry_photos = $(R.id.ry_photos);
        mPhotoAdapter = new PublishPhotoAdapter(mContext, true, layoutManager);
        // This trailing empty entry is the slot the adapter is given alongside the real paths.
        // selectImages and getSelectedImages both rely on it staying last.
        imageList.add("");
        mPhotoAdapter.setList(imageList);
        mPhotoAdapter.setClickListener(new PublishPhotoAdapter.OnItemClickListener() {
            @Override
            public void onAddClick() {
                KeyboardUtil.hideSoftKeyboard(PublishQuestionActivity.this);
                // Real photos are size minus one because of the trailing entry. For example, with
                // two photos the size is 3, so leftNum = 3 - 2 = 1. getPhoto then passes leftNum
                // to the picker as its cap.
                leftNum = MAX_IMAGE_COUNT - (imageList.size() - 1);
                if (leftNum < 1) {
                    ToastUtils.s(mContext, String.format(Locale.US, "最多只能选择%d张图片", MAX_IMAGE_COUNT));
                } else {
                    getPhoto();
                }
            }

            @Override
            public void onDeleteClick(int position) {
                // remove(position) returns the removed path, which is then removed by value from
                // selectImageList. If the same path appears twice, only its first copy there is
                // dropped.
                selectImageList.remove(imageList.remove(position));
                mPhotoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSeeBigPhotoClick(int position) {
                Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                intent.putExtra("current_item", position);
                // The grid position is used as an index into selectImageList. This lines up
                // because both lists get each path in the same order and lose the same path on
                // delete.
                intent.putStringArrayListExtra("photos", selectImageList);
                intent.putExtra("show_delete", false);
                startActivity(intent);
            }
        });
        ry_photos.setLayoutManager(layoutManager);
        ry_photos.setNestedScrollingEnabled(false);
        ry_photos.setAdapter(mPhotoAdapter);
    }


    private void initView(){
        iv_back =$(R.id.iv_back);
        title_text =$(R.id.title_text);
        tv_publish =$(R.id.tv_publish);
        ll_theme =$(R.id.ll_theme);
        et_msg_title =$(R.id.et_msg_title);
        tv_title_hint =$(R.id.tv_title_hint);
        et_msg_content =$(R.id.et_msg_content);
        ll_yuyin =$(R.id.ll_yuyin);
        ll_yuyin_view =$(R.id.ll_yuyin_view);
        tv_yuyin_times =$(R.id.tv_yuyin_times);
        ic_yuyin =$(R.id.ic_yuyin);
        ll_add_voice=$(R.id.ll_add_voice);

        iv_delete_pic =$(R.id.iv_delete_pic);


        ic_yuyin.setImageResource(R.drawable.audio_play_anim);
        // The cast needs audio_play_anim to be an animation-list drawable. playAudio later starts
        // and resets this same instance.
        animationDrawable = (AnimationDrawable) ic_yuyin.getDrawable();

        iv_back.setOnClickListener(this);
        tv_publish.setOnClickListener(this);
        ll_yuyin_view.setOnClickListener(this);
        iv_delete_pic.setOnClickListener(this);
        ll_add_voice.setOnClickListener(this);

        // Both reply modes hide the title row. Only a first-level reply says in its hint that the
        // description is required, and a second-level reply names the person being answered.
        if(COMMENT_TYPE != mtype){//回复
            title_text.setText("回复");
            tv_publish.setText("完成");
            ll_theme.setVisibility(View.GONE);

            if(COMMENT_TYPE_FIRST==mtype){
                et_msg_content.setHint("请输入描述(必填)");
            }else{
                et_msg_content.setHint(String.format("回复%s",mToName));
            }

        }else{//发布问题
            title_text.setText("发布问题");
            tv_publish.setText("发布");
            ll_theme.setVisibility(View.VISIBLE);

            et_msg_content.setHint("请输入描述");
        }
        et_msg_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This shows the current title length against 20, for example "5/20". No limit is
                // enforced here.
                tv_title_hint.setText(editable.length()+"/"+20);
            }
        });
    }

    private void getPhoto() {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The picker opens only from onGranted. A denial just shows a toast and leaves the photo
        // list unchanged.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(mContext, PhotoPickerActivity.class);
                intent.putExtra("MAX_COUNT", leftNum);
                startActivityForResult(intent, REQUEST_CODE_PHOTO_XIANGCE);
            }

            @Override
            public void onDenied(String permission) {
                Toast.makeText(mContext, "请同意权限后进行操作", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static final int REQUEST_CODE_PHOTO_XIANGCE = 0x65;
    public static final int REQUEST_CODE_RECORD_AUDIO = 1003;
    public static final int MAX_IMAGE_COUNT = 3;
    /**
     * 拍照图片的路径
     */
    protected String camaraImagePath;
    /**
     * This is recomputed on every add click before the picker opens, so the starting value only
     * matters until the first click.
     */
    private int leftNum = MAX_IMAGE_COUNT;
    private ArrayList<String> imageList = new ArrayList<>();
    private ArrayList<String> selectImageList = new ArrayList<>();
    /**
     * This holds the OSS URLs in upload order. handlePublish clears it before each upload round,
     * and the submit methods join it with ArrayUtil.listToString.
     */
    private ArrayList<String> uploadSuccessImageList = new ArrayList<>();

    /**
     * mSuccessVoice is the uploaded clip URL sent with the submit, voiceFilePath is the local file
     * used for playback, and mVoiceTime is the length in seconds as text.
     */
    private String mSuccessVoice,voiceFilePath,mVoiceTime;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PHOTO_XIANGCE) {
            if (resultCode == RESULT_OK) {
                final ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (!ArrayUtil.isEmpty(photos)) {
                    mDialog.showLoadingDialog("图片处理中，请稍后");
                    // Compression runs on a worker thread, and its result is handed back through
                    // runOnUiThread because selectImages updates the adapter and dialogs must be
                    // touched on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final List<File> imageFiles = CompressImageUtil.compressImageList(mContext, photos);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mDialog.closeDialog();
                                    // A null or empty result shows one error dialog and adds
                                    // nothing. Otherwise each compressed file's absolute path is
                                    // added.
                                    if (imageFiles == null || imageFiles.size() == 0) {
                                        mDialog.showMsgDialog("提示", "图片处理失败，请稍后重试");
                                    } else {
                                        for (File imageFile : imageFiles) {
                                            selectImages(imageFile.getAbsolutePath());
                                        }
                                    }
                                }
                            });
                        }
                    }).start();
                }
            } else {
                ToastUtils.s(mContext, "取消选择");
            }
        } else if (requestCode == 1112) {
            if (resultCode == RESULT_OK) {
                if (TextUtils.isEmpty(camaraImagePath))
                    return;
                // The camera branch registers the photo with the media scanner, then compresses it
                // on the UI thread, unlike the picker branch.
                MediaScannerConnection.scanFile(this, new String[]{camaraImagePath}, null, null);
                File compress = CompressImageUtil.compressImage(mContext, new File(camaraImagePath));
                selectImages(compress.getAbsolutePath());
            } else {
                ToastUtils.s(mContext, "取消了照相");
            }
        }else if (requestCode == REQUEST_CODE_RECORD_AUDIO) {
            if (resultCode == RESULT_OK) {
                //拿到返回的信息
                mSuccessVoice = data.getStringExtra("url");
                mVoiceTime = String.valueOf(data.getIntExtra("second",0));
                voiceFilePath=data.getStringExtra("filePath");
                // The voice row is shown only when both the URL and the local path came back.
                // mSuccessVoice is stored either way and is what gets submitted.
                if(!TextUtils.isEmpty(mSuccessVoice) && !TextUtils.isEmpty(voiceFilePath)){
                    ll_yuyin.setVisibility(View.VISIBLE);
                    // A recording of 15 seconds shows as 15”.
                    tv_yuyin_times.setText(String.format("%s”",mVoiceTime));
                }else{
                    ll_yuyin.setVisibility(View.GONE);
                }



            }
        }
    }

    /**
     * 功能描述：选择图片后，获取图片的路径
     *
     * @param paths
     */
    protected final void selectImages(String... paths) {
        if (paths == null || paths.length == 0)
            return;
        for (String path : paths) {
            // Inserting at size minus one keeps the empty entry last. For example, ["a",""] plus
            // "b" becomes ["a","b",""].
            imageList.add(imageList.size() - 1, path);
            // Also records the path for the big-photo pager; onDeleteClick takes it out of both
            // lists.
            selectImageList.add(path);
        }
        // The adapter is null until initViewsAndEvents runs, so paths added before then only reach
        // the lists.
        if (mPhotoAdapter != null) {
            mPhotoAdapter.setList(imageList);
            mPhotoAdapter.notifyDataSetChanged();

        }
    }

    protected final List<String> getSelectedImages() {
        // This is a view backed by imageList, not a copy. It needs at least the trailing entry
        // present; for ["a","b",""] it returns ["a","b"].
        return imageList.subList(0, imageList.size() - 1);
    }



    private void handlePublish() {
        final String title = et_msg_title.getText().toString().trim();
        final String content = et_msg_content.getText().toString().trim();
        // A title is required only when posting a question. Description text is required in every
        // mode.
        if(COMMENT_TYPE == mtype && TextUtils.isEmpty(title)){
            mToast.showMessage("标题内容不能为空");
            return;
        }

        if(TextUtils.isEmpty(content)){
            if(COMMENT_TYPE == mtype){
                mToast.showMessage("发布内容不能为空");
            }else{
                mToast.showMessage("回复内容不能为空");
            }
            return;
        }


        final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText("提交数据中");
        dialog.setCancelable(false);
        dialog.show();
        // One runnable serves both paths. It runs directly when there are no photos, or after the
        // last upload succeeds, so the submit always sees uploadSuccessImageList in its final
        // state.
        final Runnable submitRunnable = new Runnable() {
            @Override
            public void run() {
                if (COMMENT_TYPE == mtype) {//发布问题
                    addDynamic(title,content,dialog);
                } else if (COMMENT_TYPE_FIRST == mtype) {//回答问题
                    addFirstCommon(content,dialog);
                }else if (COMMENT_TYPE_SEC == mtype) {//二级回复
                    addSecondComment(content,dialog);
                }
            }
        };
        if (ArrayUtil.isEmpty(getSelectedImages())) {
            mHandler.post(submitRunnable);
        } else {
            dialog.setTitleText("获取上传授权中");
            ApiOther.getAliyunOSSAuthorization(mContext, new ApiBase.ResponseMoldel<AliyunOssAuthModel>() {
                @Override
                public void onFailure(int errorCode, String msg) {
                    dialog.dismiss();
                    mToast.showMessage(msg);
                }

                @Override
                public void onSuccess(AliyunOssAuthModel data) {
                    //授权成功，开始上传图片
                    uploadSuccessImageList.clear();
                    uploadFile(dialog, data, getSelectedImages(), 0, new Runnable() {
                        @Override
                        public void run() {
                            mHandler.post(submitRunnable);
                        }
                    });
                }
            });
        }

    }



    /**
     * 功能描述：逐个上传文件到OSS，全部完成后执行回调
     */
    private void uploadFile(final SweetAlertDialog dialog, final AliyunOssAuthModel data, final List<String> files, final int index, final Runnable runnable) {
        // The progress text counts from one. For example, index 0 of 2 files shows "(1/2)".
        dialog.setTitleText("上传图片中(" + (index + 1) + "/" + files.size() + ")");

        ApiOther.uploadFile(data, new File(files.get(index)), new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                dialog.dismiss();
                mToast.showMessage(msg);
            }

            @Override
            public void onSuccess(String url) {
                uploadSuccessImageList.add(url);
                // Uploads are chained, each success starting the next, so URL order matches file
                // order. The last success posts the callback. A failure dismisses the dialog and
                // ends the chain, and the submit runnable is not run.
                if (index >= files.size() - 1) {
                    mHandler.post(runnable);
                } else {
                    uploadFile(dialog, data, files, index + 1, runnable);
                }
            }
        });
    }

    /**
     * 发布问题
     */
    private void addDynamic(String title, String content,final SweetAlertDialog dialog){
        dialog.setTitleText("提交数据中");

        // The photo URLs are sent as one string, the voice URL and length as they stand, which may
        // be null if no clip was recorded.
        ApiLesson.addDynamic(mContext, title, content, ArrayUtil.listToString(uploadSuccessImageList),
                mMicroId,mChapterId,mSuccessVoice,
                mVoiceTime, new ApiBase.ResponseMoldel<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        String showMsg = "发布成功";
                        try {
                            // The response body is read as points earned. A value that is not a
                            // number, or a null body, is caught, and the plain success message is
                            // shown instead.
                            int integral = Integer.parseInt(data.toString());
                            if(integral > 0){
                                showMsg = "发布成功，积分+"+integral;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        ToastUtils.l(getContext(),showMsg);
                        // An event with code 110 is posted on the default EventBus before the
                        // screen closes. The dialog is not dismissed on success because finish
                        // ends the screen.
                        EventBus.getDefault().post(new EventCenter<>(110));
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        dialog.dismiss();
                        ToastUtils.s(getContext(), msg);
                    }
                });
    }

    /**
     * 回复
     */
    private void addFirstCommon(String content,final SweetAlertDialog dialog){
        dialog.setTitleText("提交数据中");

        ApiLesson.addCommentFirst(mContext, mDynamicId, content, ArrayUtil.listToString(uploadSuccessImageList),
                mSuccessVoice,mVoiceTime,new ApiBase.ResponseMoldel<QuestionFirstModal>() {
                    @Override
                    public void onSuccess(QuestionFirstModal data) {
                        // A null response body does not finish the screen; it only dismisses the
                        // dialog.
                        if (null != data) {
                            String showMsg = "回复成功";
                            try {
                                // getPoint is parsed the same way as for a question. Points are
                                // named in the toast only when the parsed value is above zero.
                                int integral = Integer.parseInt(data.getPoint());
                                if(integral > 0){
                                    showMsg = "回复成功，积分+"+integral;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            ToastUtils.l(getContext(),showMsg);
                            Intent intent = new Intent();
                            // The created reply goes back to the caller under the extra "data"
                            // with RESULT_OK.
                            intent.putExtra("data",data);
                            setResult(RESULT_OK,intent);
                            finish();
                        } else {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        dialog.dismiss();
                        mToast.showMessage(msg);
                    }
                });
    }

    /**
     * 二级回复
     */
    private void addSecondComment(String content,final SweetAlertDialog dialog){
        dialog.setTitleText("提交数据中");

        // A second-level reply is sent with the target user id and the parent comment id, which
        // come from the toId and commentId extras.
        ApiLesson.addCommentSecond(mContext, mToId, mCommentId, content, ArrayUtil.listToString(uploadSuccessImageList),
                mSuccessVoice,mVoiceTime,new ApiBase.ResponseMoldel<QuestionSecondModal>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        dialog.dismiss();
                        mToast.showMessage(msg);
                    }

                    @Override
                    public void onSuccess(QuestionSecondModal data) {
                        if (null != data) {
                            String showMsg = "回复成功";
                            try {
                                // A missing or non-numeric point value falls back to the plain
                                // "回复成功" message.
                                int integral = Integer.parseInt(data.getPoint());
                                if(integral > 0){
                                    showMsg = "回复成功，积分+"+integral;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            ToastUtils.l(getContext(),showMsg);
                            Intent intent = new Intent();
                            intent.putExtra("data",data);
                            setResult(RESULT_OK,intent);
                            finish();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
    }


    /**
     * 功能描述：播放语音文件
     *
     * @param url
     */
    private void playAudio(String url) {
        // onStart runs the speaker animation. onEnd resets it to frame 0 before stopping so the
        // icon returns to its idle frame, whether or not playback succeeded.
        mediaPlayerHelper.playSound(url, new MediaPlayerHelper.MediaPlayerListener() {

            @Override
            public void onStart() {
                //播放语音的动画
                animationDrawable.start();
            }

            @Override
            public void onEnd(boolean isSuccess) {
                //停止语音的动画
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The custom exit transition is applied after super.onBackPressed, which finishes the
        // screen.
        overridePendingTransition(android.R.anim.fade_in, R.anim.activity_anim_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the shared player on pause stops any preview that is still playing when the
        // screen leaves the foreground.
        mediaPlayerHelper.release();
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.iv_back){
            finish();
        }else  if(view.getId()==R.id.tv_publish){
            handlePublish();

        }else if(view.getId()==R.id.ll_yuyin_view){//试听语音
            // The preview plays the local recording path, not the uploaded URL.
            playAudio(voiceFilePath);
        }else if(view.getId()==R.id.iv_delete_pic){//删除语音

            // Only the uploaded URL is cleared here. The submit methods read mSuccessVoice, so
            // this drops the clip from the request.
            mSuccessVoice="";
            ll_yuyin.setVisibility(View.GONE);

        }else if(view.getId()==R.id.ll_add_voice){
            // The recorder page class is supplied through UserLibManager. Its result comes back
            // under REQUEST_CODE_RECORD_AUDIO with the extras "url", "second" and "filePath".
            Class<?> pageClass = UserLibManager.getLibListener().getAudioRecordPage();
            startActivityForResult(new Intent(mContext, pageClass),REQUEST_CODE_RECORD_AUDIO);
        }
    }
}

/*
 * Lets the user compose a reply to a task made of text plus up to nine images, three videos, three
 * voice clips and three documents, and submits it to the lesson API. Each picked or captured
 * attachment becomes a SecondAssignFileListBean that is added to a list or map right away and
 * uploaded to Aliyun OSS in two steps, authorization and then upload, which fill in its filePath
 * on success or remove it on failure. A shared counter, pendingUploads, keeps the single progress
 * dialog, submitDialog, open until every running upload has ended. On publish, each collection is
 * turned into a JSON array string and sent together with the text and the taskId read from the
 * launching intent. Picker and camera results all come back through onActivityResult, which routes
 * them by request code to the matching add-and-upload path.
 */
package com.lorbera.micro.lesson.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.lorbera.framework.ui.widgets.NativeWebView;
import com.lorbera.framework.ui.widgets.sweetAlert.SweetAlertDialog;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.CompressImageUtil;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageSelectorUtil;
import com.lorbera.framework.utils.StringUtils;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.SecondAssignFileListBean;
import com.lorbera.micro.lesson.ui.adapter.TaskPublishPhotoAdapter;
import com.lorbera.framework.utils.NoDoubleListener;
import com.lorbera.recordvideo.utils.ToastUtils;
import com.lorbera.user.UserLibManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPickerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and bottom-sheet entries, and as the image grid
 * adapter's listener for delete and full-size preview.
 */
public class SecondAssignActivity extends BaseActivity implements View.OnClickListener, TaskPublishPhotoAdapter.OnItemClickListener {

    /**
     * Set from the launching intent's "taskId" extra in getBundleExtras and sent with the
     * submission as the task being answered.
     */
    private String taskId;

    private EditText edTaskcontent;
    private TextView tvNowlength;
    private RecyclerView ry_selectPicture;
    private LinearLayout llVideo, llFile, llVoice;
    private LinearLayout ll_addVedio, ll_addPicture, ll_addVoice, ll_addFile;
    private Button btn_pulish;

    private BottomSheetDialog mBottomSheetDialog;
    private TaskPublishPhotoAdapter adapter;
    /**
     * imageList and selectImageList hold local image paths for the grid and the preview pager,
     * while imageArrList holds the matching upload beans; all three grow together and shrink at
     * the same index in onDeleteClick.
     */
    private ArrayList<String> imageList, selectImageList;
    private ArrayList<SecondAssignFileListBean> imageArrList;

    /**
     * How many more images the album picker may return, recomputed as 9 minus imageList.size()
     * before the sheet opens; with four images already chosen, 9 - 4 gives 5, sent as MAX_COUNT.
     */
    private int leftNum = 9;
    /**
     * 相册选择文件
     */
    public static final int REQUEST_CODE_PHOTO_XIANGCE = 0x67;
    /**
     * 文件选择
     */
    private static final int REQUEST_SELECT_LOCAL_FILE = 0x65;

    /**
     * Maps a document extension to its MIME type; toSelectFile turns all seven values into the
     * type filter for the document picker.
     */
    private static Map<String, String> MINI_TYPES = new HashMap<String, String>();

    /**
     * 语音文件选择
     */
    public static final int REQUEST_VOICE_GALLERY = 0x66;
    SweetAlertDialog submitDialog;


    private static final int REQUEST_SELECT_CLOUD_VIDEO = 0x068;

    public static final int REQUEST_CODE_RECORD_AUDIO = 1003;

    private static final int REQUEST_SELECT_RECORD = 0x069;
    /**
     * Views and beans for voice, file and video rows share integer keys taken from a per-kind
     * counter, so one key finds both the row to remove and the bean to drop.
     */
    private HashMap<Integer, View> voiceViewMap;
    /**
     * Only grows: a deleted key is never reused, so after adding three clips and deleting one the
     * next key is 3, while the map size falls back to 2 and allows another add.
     */
    private int voiceItemId;
    private HashMap<Integer, View> fileViewMap;
    private int fileItemId;
    private HashMap<Integer, View> videoViewMap;
    private int videoItemId;
    private HashMap<Integer, SecondAssignFileListBean> videoListMap;
    private HashMap<Integer, SecondAssignFileListBean> voiceListMap;
    private HashMap<Integer, SecondAssignFileListBean> fileListMap;
    /**
     * Path returned by the camera helper in tackPhoto and read back in the camera-result branch of
     * onActivityResult.
     */
    private String camaraImagePath;
    /**
     * Count of uploads started by getAliyunOss and not yet finished; finishUpload decrements it
     * and hides submitDialog when it reaches zero.
     */
    private int pendingUploads;

    static {
        // 初始化mime type
        MINI_TYPES.put("pdf", "application/pdf");
        MINI_TYPES.put("doc", "application/msword");
        MINI_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MINI_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        MINI_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MINI_TYPES.put("xls", "application/vnd.ms-excel");
        MINI_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        // Read with get and a cast, so a missing key gives a null taskId rather than an exception.
        taskId = (String) extras.get("taskId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_second_assign;
    }


    @Override
    protected void initViewsAndEvents() {
        initTitleBar("添加内容", true);
        mTitleBarView.setDivingLineVisibility(View.GONE);
        // initView must run first: initDataList attaches the length watcher to edTaskcontent and
        // initRecycle configures ry_selectPicture, both looked up in initView.
        initView();
        initDataList();
        initRecycle();
    }

    private void initRecycle() {
        adapter = new TaskPublishPhotoAdapter(mContext, false, true);
        adapter.setClickListener(this);
        // Three columns, matching the modulo 3 used by SpacesItemDecoration to decide which cells
        // get a left gap.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        ry_selectPicture.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 10)));
        ry_selectPicture.setLayoutManager(gridLayoutManager);
        // Turns off the grid's own nested scrolling.
        ry_selectPicture.setNestedScrollingEnabled(false);
        ry_selectPicture.setAdapter(adapter);
    }

    /**
     * Creates the empty collections and item-key counters for every attachment kind and hooks the
     * live character count to the text box.
     */
    private void initDataList() {
        //视频
        videoListMap = new HashMap<>();
        videoViewMap = new HashMap<>();
        videoItemId = 0;
        //语音
        voiceListMap = new HashMap<>();
        voiceViewMap = new HashMap<>();
        voiceItemId = 0;
        //附件
        fileListMap = new HashMap<Integer, SecondAssignFileListBean>();
        fileViewMap = new HashMap<Integer, View>();
        fileItemId = 0;
        //图片
        imageList = new ArrayList<>();
        imageArrList = new ArrayList<SecondAssignFileListBean>();
        selectImageList = new ArrayList<String>();

        edTaskcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 得到当前数量
                tvNowlength.setText(editable.length() + "");
            }
        });
    }

    private void initView() {
        // A single dialog is shared by every upload. Each new upload shows it again, and it is
        // dismissed once no upload is still running.
        submitDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        edTaskcontent = $(R.id.ed_taskcontent);
        tvNowlength = $(R.id.tv_nowlength);
        ry_selectPicture = $(R.id.ry_selectPicture);
        llVideo = $(R.id.ll_video);
        llFile = $(R.id.ll_file);
        llVoice = $(R.id.ll_voice);
        ll_addVedio = $(R.id.ll_addVedio);
        ll_addPicture = $(R.id.ll_addPicture);
        ll_addVoice = $(R.id.ll_addVoice);
        ll_addFile = $(R.id.ll_addFile);
        btn_pulish = $(R.id.btn_pulish);

        ll_addPicture.setOnClickListener(this);
        ll_addVoice.setOnClickListener(this);
        ll_addFile.setOnClickListener(this);
        ll_addVedio.setOnClickListener(this);
        btn_pulish.setOnClickListener(this);
        // Seeds the counter with the text already in the box, since the watcher only reacts to
        // later changes.
        tvNowlength.setText(edTaskcontent.getText().toString().length() + "");
    }


    /**
     * type chooses which group of entries the shared bottom sheet shows: 0 pictures, 1 video, 2
     * documents, 3 voice. Every entry routes to this activity's onClick, which dismisses the sheet
     * after starting the action.
     */
    public void showPicDialog(int type) {
        mBottomSheetDialog = new BottomSheetDialog(mContext, R.style.BottomSheetEdit);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_option, null);
        LinearLayout llPicture = (LinearLayout) inflate.findViewById(R.id.ll_picture);
        LinearLayout llVideo = (LinearLayout) inflate.findViewById(R.id.ll_video);
        LinearLayout llFile = (LinearLayout) inflate.findViewById(R.id.ll_file);
        LinearLayout llVoice = (LinearLayout) inflate.findViewById(R.id.ll_voice);
        TextView tv_album = (TextView) inflate.findViewById(R.id.tv_album);
        TextView tv_take = (TextView) inflate.findViewById(R.id.tv_take);
        TextView tv_upload = (TextView) inflate.findViewById(R.id.tv_upload);
        TextView tv_record = (TextView) inflate.findViewById(R.id.tv_record);
        TextView tv_local = (TextView) inflate.findViewById(R.id.tv_local);
        TextView tv_voicefile = (TextView) inflate.findViewById(R.id.tv_voicefile);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancle);
        if (type == 0) {
            llPicture.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            llVideo.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            llFile.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            llVoice.setVisibility(View.VISIBLE);
        }
        tv_album.setOnClickListener(this);
        tv_take.setOnClickListener(this);
        tv_upload.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        tv_local.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_voicefile.setOnClickListener(this);
        mBottomSheetDialog.setContentView(inflate);
        mBottomSheetDialog.show();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Publishing is refused only when the text is blank and all four attachment collections
        // are empty; any one attachment or any non-blank text is enough to reach the confirm
        // dialog.
        if (vid == R.id.btn_pulish) {
            if (StringUtils.isBlank(edTaskcontent.getText().toString()) &&
                    videoListMap.size() == 0 && imageArrList.size() == 0 &&
                    voiceListMap.size() == 0 && fileListMap.size() == 0) {
                mToast.showMessage("您还没有输入内容哦");
                return;
            }
            showRemindDialog();

        } else if (vid == R.id.ll_addVedio) {
            // Each kind is capped by its current count, three for video, voice and documents and
            // nine for images, so deleting an item frees a slot again.
            if (videoListMap.size() >= 3) {
                mToast.showMessage("最多选择三个视频");
                return;
            } else {
                showPicDialog(1);
            }
        } else if (vid == R.id.ll_addPicture) {
            if (imageList.size() >= 9) {
                mToast.showMessage("最多选择九张图片");
                return;
            }
            leftNum = 9 - imageList.size();
            showPicDialog(0);

        } else if (vid == R.id.ll_addVoice) {
            if (voiceListMap.size() >= 3) {
                mToast.showMessage("最多选择三个音频");
                return;
            } else {
                // The add-voice button goes straight to the recording page, not through the sheet;
                // choosing a voice file is reached only from the sheet's voice-file entry.
                toRecordVoice();
            }

        } else if (vid == R.id.ll_addFile) {
            if (fileListMap.size() >= 3) {
                mToast.showMessage("最多选择三个文件");
                return;
            } else {
                showPicDialog(2);
            }

        } else if (vid == R.id.tv_upload) {
            toSelectVieo();
            mBottomSheetDialog.dismiss();
        } else if (vid == R.id.tv_record) {//录像
            toRecord();
            mBottomSheetDialog.dismiss();
        } else if (vid == R.id.tv_album) {
            int id = v.getId();
            // Passes the clicked view's id, which getPhoto checks so the album picker opens only
            // for the album entry.
            getPhoto(id);
            mBottomSheetDialog.dismiss();
        } else if (vid == R.id.tv_take) {
            tackPhoto();
            mBottomSheetDialog.dismiss();
        } else if (vid == R.id.tv_voicefile) {
            toSelectVoice();
            mBottomSheetDialog.dismiss();
        } else if (vid == R.id.tv_local) {
            toSelectFile();
            mBottomSheetDialog.dismiss();
        } else if (vid == R.id.tv_cancle) {
            mBottomSheetDialog.dismiss();
        }
    }

    @Override
    public void onAddClick() {

    }

    /**
     * Asks for confirmation before submitting; the confirm button uses NoDoubleListener, and the
     * dialog can't be closed by touching outside it.
     */
    private void showRemindDialog() {
        View view = View.inflate(mContext, R.layout.dia_remind, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(view).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(null);
        TextView affirm = (TextView) view.findViewById(R.id.tv_yes);
        TextView cancle = (TextView) view.findViewById(R.id.tv_cancel);

        affirm.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                submitDataToServer();
                dialog.cancel();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    private void toRecordVoice() {
        // The recording screen's class is supplied by the user library's listener, and its result
        // comes back under REQUEST_CODE_RECORD_AUDIO.
        Class audioRecordPage = UserLibManager.getLibListener().getAudioRecordPage();
        Intent intent = new Intent(mContext, audioRecordPage);
        startActivityForResult(intent, REQUEST_CODE_RECORD_AUDIO);
    }

    /**
     * 提交反馈内容
     */
    public void submitDataToServer() {

        // filePath is set only when a bean's upload has succeeded, so a bean whose upload is still
        // running goes out with whatever filePath it has at this moment.
        JSONArray videoArr = new JSONArray();
        for (int key : videoListMap.keySet()) {
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("fileName", videoListMap.get(key).getFileName());
                jsonObj.put("filePath", videoListMap.get(key).getFilePath());
                jsonObj.put("fileSize", videoListMap.get(key).getFileSize());
                jsonObj.put("fileType", videoListMap.get(key).getFileType());
                jsonObj.put("fileHeight", 0 + "");
                jsonObj.put("fileWidth", 0 + "");
                videoArr.put(jsonObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JSONArray voiceArr = new JSONArray();
        for (int key : voiceListMap.keySet()) {
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("fileName", voiceListMap.get(key).getFileName());
                jsonObj.put("filePath", voiceListMap.get(key).getFilePath());
                jsonObj.put("fileSize", voiceListMap.get(key).getFileSize());
                jsonObj.put("fileType", voiceListMap.get(key).getFileType());
                jsonObj.put("fileHeight", 0 + "");
                jsonObj.put("fileWidth", 0 + "");
                voiceArr.put(jsonObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JSONArray fileArr = new JSONArray();
        for (int key : fileListMap.keySet()) {
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("fileName", fileListMap.get(key).getFileName());
                jsonObj.put("filePath", fileListMap.get(key).getFilePath());
                jsonObj.put("fileSize", fileListMap.get(key).getFileSize());
                jsonObj.put("fileType", fileListMap.get(key).getFileType());
                jsonObj.put("fileHeight", 0 + "");
                jsonObj.put("fileWidth", 0 + "");
                fileArr.put(jsonObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JSONArray imageArr = new JSONArray();
        for (SecondAssignFileListBean model : imageArrList) {
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("fileName", model.getFileName());
                jsonObj.put("filePath", model.getFilePath());
                jsonObj.put("fileSize", model.getFileSize());
                jsonObj.put("fileType", model.getFileType());
                jsonObj.put("fileHeight", 0 + "");
                jsonObj.put("fileWidth", 0 + "");
                imageArr.put(jsonObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Videos go as addFileList, documents as addWbFileList, images as addPictrueList and voice
        // clips as addRadioList.
        String addFileList = videoArr.toString();
        String addWbFileList = fileArr.toString();
        String addPictrueList = imageArr.toString();
        String addRadioList = voiceArr.toString();

        mDialog.showLoadingDialog();
        ApiLesson.submitTask(mContext, taskId, edTaskcontent.getText().toString(), addPictrueList, addFileList, addRadioList, addWbFileList, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onFailure(int code, String message) {
                mDialog.closeDialog();
                mToast.showMessage("反馈失败,请重试！");
            }

            @Override
            public void onSuccess(Object response) {
                mDialog.closeDialog();
                String msg = "回复成功！";
                try {
                    // The response is read as a points value: a number above zero is appended to
                    // the success message, while zero, a negative number or text that does not
                    // parse leaves the plain message.
                    int jf = Integer.parseInt(response.toString());
                    if (jf > 0) {
                        msg = "回复成功！，积分+" + jf;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtils.l(getContext(), msg);

                // Posts events 700 and 800 on the EventBus, then opens MainMicroLessonActivity and
                // closes this screen.
                EventBus.getDefault().post(new EventCenter<>(700));
                EventBus.getDefault().post(new EventCenter<>(800));
                Intent intent = new Intent(SecondAssignActivity.this, MainMicroLessonActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }


    /**
     * 调用手机摄像头录相
     */
    public void toRecord() {
        String[] needPermissions = {Manifest.permission.CAMERA};
        // Needs only the camera permission; once granted it starts the system video capture, whose
        // result returns under REQUEST_SELECT_RECORD and is uploaded as a video.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, needPermissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                try {
                    Intent intent1 = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent1.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivityForResult(intent1, REQUEST_SELECT_RECORD);
                } catch (Exception e) {
                    e.printStackTrace();
                    mToast.showMessage("调用摄像机失败，" + e.getMessage());
                }
            }

            @Override
            public void onDenied(String permission) {
                Toast.makeText(mContext, "请同意权限后进行操作", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 拍照
     */
    private void tackPhoto() {
        String[] needPermissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, needPermissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                // Stores the path from the camera helper so the photo-result branch of
                // onActivityResult can add and upload the captured image.
                camaraImagePath = ImageSelectorUtil.modifyFromCamara(SecondAssignActivity.this);
            }

            // Denial is ignored here without a message, unlike the other permission requests in
            // this class.
            @Override
            public void onDenied(String permission) {

            }
        });

    }

    /**
     * 动态申请权限
     *
     * @param viewId
     * @see #REQUEST_CODE_PHOTO_XIANGCE
     */
    private void getPhoto(final int viewId) {
        String[] needPermissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, needPermissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {

                // Only the album entry starts the picker; MAX_COUNT limits the selection to the
                // slots left out of nine.
                if (viewId == R.id.tv_album) {
                    Intent xiangceIntent = new Intent(SecondAssignActivity.this, PhotoPickerActivity.class);
                    xiangceIntent.putExtra("MAX_COUNT", leftNum);
                    startActivityForResult(xiangceIntent, REQUEST_CODE_PHOTO_XIANGCE);
                }

            }

            @Override
            public void onDenied(String permission) {
                Toast.makeText(SecondAssignActivity.this, "请同意权限后进行操作", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 跳转到mp3文件选择
     */
    private void toSelectVoice() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Accepts any type here; toUploadBefore then turns away names that don't contain "mp3".
        intent.setType("*/*");//选择音频
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_VOICE_GALLERY);
    }

    /**
     * 选择本地视频
     */
    private void toSelectVieo() {
        // The helper starts the video picker for this activity.
        ImageSelectorUtil.getLocalVideo(this);
    }

    /*
     * 选择文件
     * */
    public void toSelectFile() {
        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getIntent.addCategory(Intent.CATEGORY_OPENABLE);

        // 设置文件类型
        String[] mimeArray = new String[MINI_TYPES.size()];
        int index = 0;
        String mimes = "";
        for (String key : MINI_TYPES.keySet()) {
            String mime = MINI_TYPES.get(key);
            if (index != 0) {
                mimes += "|";
            }
            mimes += mime;
            mimeArray[index] = mime;
            index++;
        }
        getIntent.setType(mimes);

        // 当前版本是KitKat要处理兼容性问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeArray);

        startActivityForResult(getIntent, REQUEST_SELECT_LOCAL_FILE);

    }

    /**
     * Every branch except the album picker also needs RESULT_OK. Documents, picked or recorded
     * videos and picked voice files go to toUploadBefore with type 1, 2, 2 and 3; images are added
     * here directly; recorded voice arrives already uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_SELECT_LOCAL_FILE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            String filePath;
            // The content URI is turned into a filesystem path; an empty result means the choice
            // can't be uploaded, and a message asks the user to choose another way.
            filePath = NativeWebView.FileUtils.getPath(mContext, uri);
            if (!TextUtils.isEmpty(filePath)) {
                toUploadBefore(filePath, 1);
                return;
            } else {
                mDialog.showMsgDialog("不支持的选择方式", "获取文件地址失败，请更换其他选择方式");
                return;
            }
        } else if (requestCode == 1114 && resultCode == Activity.RESULT_OK) {
            // 本地视频选择结果
            if (null != data) {
                Uri selectedImage = data.getData();
                // The video URI is turned into a path and uploaded as type 2.
                String path = ImageSelectorUtil.getPath(mContext, selectedImage);
                toUploadBefore(path, 2);
            }
        } else if (requestCode == REQUEST_VOICE_GALLERY && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                Uri selectedImage = data.getData();
                String voicePath = ImageSelectorUtil.getPath(mContext, selectedImage);
                toUploadBefore(voicePath, 3);
            }
        } else if (requestCode == REQUEST_CODE_PHOTO_XIANGCE) {
            if (resultCode == RESULT_OK) {
                // The picker returns a list of paths in SELECTED_PHOTOS.
                final ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (!ArrayUtil.isEmpty(photos)) {
                    //图片压缩操作
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final List<File> imageFiles = CompressImageUtil.compressImageList(SecondAssignActivity.this.mContext, photos);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null or empty result from compression means nothing usable
                                    // came back, so no upload starts and an error dialog is shown.
                                    if (imageFiles != null && imageFiles.size() != 0) {
                                        submitDialog.setTitleText("文件正在上传中，请稍等。。。");
                                        submitDialog.setCancelable(false);
                                        submitDialog.show();
                                        for (File file : imageFiles) {
                                            SecondAssignFileListBean model = new SecondAssignFileListBean();
                                            model.setFileType(getType(file.getName()));
                                            model.setFileSize(String.valueOf(file.length()));
                                            model.setFileName(file.getName());
                                            // Each compressed file is uploaded and its bean
                                            // appended to imageArrList, and selectImages appends
                                            // the same file's path to imageList and
                                            // selectImageList, keeping all three lists aligned at
                                            // the same index.
                                            getAliyunOss(file.getAbsolutePath(), model);
                                            imageArrList.add(model);
                                            selectImages(file.getAbsolutePath());
                                        }
                                    } else {
                                        mDialog.showMsgDialog("提示", "图片处理失败，请稍后重试");
                                    }
                                }
                            });
                        }
                    }).start();
                }
            } else {
                ToastUtils.s(this, "取消选择");
            }
        } else if (requestCode == 1112 && resultCode == Activity.RESULT_OK) {
            // 拍照结果
            String cacheFilePath = camaraImagePath;
            // Clears the stored path before using it, so a later camera result without a new
            // capture can't add the same picture twice.
            camaraImagePath = null;
            if (!TextUtils.isEmpty(cacheFilePath)) {
                ry_selectPicture.setVisibility(View.VISIBLE);
                // Unlike the album path, a captured photo is uploaded as taken, with no
                // compression step.
                imageList.add(imageList.size(), cacheFilePath);
                selectImageList.add(cacheFilePath);
                adapter.setList(imageList);
                adapter.notifyDataSetChanged();
                submitDialog.setTitleText("文件正在上传中，请稍等。。。");
                submitDialog.setCancelable(false);
                submitDialog.show();
                SecondAssignFileListBean model = new SecondAssignFileListBean();
                File file = new File(cacheFilePath);
                model.setFileName(file.getName());
                model.setFileSize(String.valueOf(file.length()));
                model.setFileType(getType(file.getName()));
                getAliyunOss(cacheFilePath, model);
                imageArrList.add(model);
            }

        } else if (requestCode == REQUEST_SELECT_RECORD && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            String filePath;
            filePath = NativeWebView.FileUtils.getPath(mContext, uri);
            if (!TextUtils.isEmpty(filePath)) {
                toUploadBefore(filePath, 2);
                return;
            } else {
                mDialog.showMsgDialog(null, "获取文件地址失败");
                return;
            }

        } else if (requestCode == REQUEST_CODE_RECORD_AUDIO && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                // The recording page returns a remote url, the length in seconds and a local path.
                // The bean takes the url as filePath and the seconds as fileName, so recorded
                // clips skip the OSS upload used by every other attachment.
                String voiceUrl = data.getStringExtra("url");//网络地址
                String voiceTime = String.valueOf(data.getIntExtra("second", 0));//时长
                String filePath = data.getStringExtra("filePath");//本地地址
                // Both the url and the local path must be present; the local file supplies the
                // size and the extension used as fileType.
                if (TextUtils.isEmpty(voiceUrl) || TextUtils.isEmpty(filePath)) {
                    mDialog.showMsgDialog(null, "语音录制失败");
                    return;
                } else {
                    File file = new File(filePath);
                    // The extension is everything after the last dot; a name with no dot yields
                    // the whole name, since lastIndexOf gives -1 and substring starts at 0.
                    String fileType = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    SecondAssignFileListBean voiceBean = new SecondAssignFileListBean();
                    voiceBean.setFileName(voiceTime);
                    voiceBean.setFilePath(voiceUrl);
                    voiceBean.setFileSize(String.valueOf(file.length()));
                    voiceBean.setFileType(fileType);
                    addVoiceView(voiceBean);
                }
            }
        }
    }

    /**
     * Keeps only the characters '0' to '9' (codes 48 to 57) from the input and drops everything
     * else; for "12.5MB" the result is "125", and null or empty input gives "".
     */
    private String getFileSize(String s) {
        String fileSize = "";
        if (s != null && !"".equals(s)) {
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) >= 48 && s.charAt(i) <= 57) {
                    fileSize += s.charAt(i);
                }
            }
        }
        return fileSize;
    }

    /**
     * 已选择图片后调用此方法
     *
     * @param paths
     */
    protected final void selectImages(String... paths) {
        // The grid is made visible even when no paths are passed.
        ry_selectPicture.setVisibility(View.VISIBLE);
        if (paths == null || paths.length == 0) {
            return;
        }

        for (String path : paths) {
            Log.d(TAG_LOG, "selectImages: " + path);
            // Appends to the end of imageList and selectImageList in the same order, so a grid
            // position is also an index into imageArrList.
            imageList.add(imageList.size(), path);
            selectImageList.add(path);
        }

        if (adapter != null) {
            adapter.setList(imageList);
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Returns the text after the last dot; "a.b.jpg" gives "jpg", and a name with no dot comes
     * back whole.
     */
    private String getType(String name) {
        return name.substring(name.lastIndexOf(".") + 1);
    }


    @Override
    public void onDeleteClick(int position) {
        // The same position is removed from all three image lists so they stay aligned;
        // removeFailedBean relies on this when an image upload fails.
        imageList.remove(position);
        imageArrList.remove(position);
        selectImageList.remove(position);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onSeeBigPhotoClick(final int position) {
        Intent intent = new Intent(SecondAssignActivity.this, PhotoPagerActivity.class);
        intent.putExtra("current_item", position);
        // The pager receives the local paths, starts on the tapped one and hides its delete
        // option.
        intent.putStringArrayListExtra("photos", selectImageList);
        intent.putExtra("show_delete", false);
        startActivity(intent);
    }

    /**
     * 检查文件后上传并加入对应列表
     *
     * @param filePath
     * @param type 1 文件，2 视频，3 音频
     */
    private void toUploadBefore(String filePath, int type) {
        File file = new File(filePath);
        if (!file.exists()) {
            mToast.showMessage("文件不存在，" + file.getAbsolutePath());
            return;
        }
        String name = file.getName();
        if (!name.contains(".")) {
            mToast.showMessage("文件格式不支持");
            return;
        }
        if (type == 3) {
            if (!name.contains("mp3")) {
                mToast.showMessage("请上传mp3格式文件");
                return;
            }
        }
        //显示加载框
        submitDialog.setTitleText("文件正在上传中，请稍等");
        submitDialog.setCancelable(false);
        submitDialog.show();
        SecondAssignFileListBean model = new SecondAssignFileListBean();
        model.setFileName(file.getName());
        model.setFileSize(String.valueOf(file.length()));
        // fileType is the text after the last dot; for "notes.pdf" that is "pdf".
        String fileType = name.substring(name.lastIndexOf(".") + 1);
        model.setFileType(fileType);
        getAliyunOss(filePath, model);
        if (type == 1) {//文件
            addFileViews(model);
        } else if (type == 2) {//视频
            addVideoView(model);
        } else if (type == 3) {//音频
            // For a picked voice file the displayed name becomes its length in seconds, from
            // MediaPlayer.getDuration, as for a recorded clip.
            long getVoiceTime = getAudioFileVoiceTime(filePath) / 1000;
            model.setFileName(getVoiceTime + "");
            addVoiceView(model);
        }
    }

    /**
     * Measures an audio file's length in milliseconds by preparing a MediaPlayer on it, then
     * stops, resets and releases the player. A null or empty path, or an IOException while opening
     * or preparing, gives 0.
     */
    public long getAudioFileVoiceTime(String url) {
        long voiceTime = 0;
        if (url == null || url.isEmpty()) {
            return voiceTime;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            int duration = mediaPlayer.getDuration();
            voiceTime = duration;
        } catch (IOException e) {

        }
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;

        return voiceTime;
    }


    /*=======================音频======================*/
    private void addVoiceView(final SecondAssignFileListBean model) {
        // Adds a voice row labelled with the bean's fileName (seconds for voice) followed by a
        // closing quote mark. The row's key is stored as the delete icon's tag so that the delete
        // handler can find the row and the bean.
        llVoice.setVisibility(View.VISIBLE);
        View view = View.inflate(this, R.layout.item_voice, null);
        ImageView delectImg = (ImageView) view.findViewById(R.id.im_delect);
        delectImg.setVisibility(View.VISIBLE);
        TextView voiceText = (TextView) view.findViewById(R.id.tv_voice_time);
        voiceText.setText(String.format("%s”", model.getFileName()));
        delectImg.setTag(voiceItemId);
        voiceViewMap.put(voiceItemId, view);
        voiceListMap.put(voiceItemId, model);
        llVoice.addView(view);
        voiceItemId++;
        delectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key comes from the tag and not from a captured variable, so each row removes
                // only its own view and bean and leaves the other keys valid.
                int itemId = (int) v.getTag();
                llVoice.removeView(voiceViewMap.get(itemId));
                voiceViewMap.remove(itemId);
                voiceListMap.remove(itemId);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /*=======================视频======================*/
    private void addVideoView(final SecondAssignFileListBean model) {
        // Adds a video row showing the file name and registers it under the next video key; its
        // delete icon removes the row and the bean under that key.
        llVideo.setVisibility(View.VISIBLE);
        View view = View.inflate(this, R.layout.item_video, null);
        ImageView delectImg = (ImageView) view.findViewById(R.id.im_delect);
        delectImg.setVisibility(View.VISIBLE);
        TextView videoName = (TextView) view.findViewById(R.id.tv_video_name);
        videoName.setText((model.getFileName()));
        delectImg.setTag(videoItemId);
        videoViewMap.put(videoItemId, view);
        videoListMap.put(videoItemId, model);
        llVideo.addView(view);
        videoItemId++;
        delectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemId = (int) v.getTag();
                llVideo.removeView(videoViewMap.get(itemId));
                videoViewMap.remove(itemId);
                videoListMap.remove(itemId);
            }
        });
    }


    /*=========================文件========================*/
    private void addFileViews(final SecondAssignFileListBean model) {
        // Adds a document row showing the file name, under the next file key, with the same
        // tag-based delete as voice and video rows.
        llFile.setVisibility(View.VISIBLE);
        View view = View.inflate(this, R.layout.item_filelist, null);
        ImageView delectImg = (ImageView) view.findViewById(R.id.im_delect);
        delectImg.setVisibility(View.VISIBLE);
        TextView fileName = (TextView) view.findViewById(R.id.tv_file_name);
        fileName.setText((model.getFileName()));
        delectImg.setTag(fileItemId);
        fileViewMap.put(fileItemId, view);
        fileListMap.put(fileItemId, model);
        llFile.addView(view);
        fileItemId++;
        delectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemId = (int) v.getTag();
                llFile.removeView(fileViewMap.get(itemId));
                fileViewMap.remove(itemId);
                fileListMap.remove(itemId);
            }
        });
    }

    /**
     * Adds the grid gap: each cell gets bottom spacing, and only cells not in the first column get
     * left spacing.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int adpPos = parent.getChildLayoutPosition(view);
            // With three columns, layout positions 0, 3, 6 start a row and get no left gap, while
            // 1, 2, 4, 5 and so on do.
            if (adpPos % 3 != 0) {
                outRect.left = space;
            }
            outRect.bottom = space;
        }
    }

    /**
     * 获取阿里云token
     *
     * @param fileUrl
     * @param model
     */
    public void getAliyunOss(final String fileUrl, final SecondAssignFileListBean model) {
        pendingUploads++;
        ApiOther.getAliyunOSSAuthorization(mContext, new ApiBase.ResponseMoldel<AliyunOssAuthModel>() {
            @Override
            public void onFailure(int code, String info) {
                finishUpload();
                removeFailedBean(model);
                mToast.showMessage("上传失败,请重试！");
            }

            @Override
            public void onSuccess(AliyunOssAuthModel response) {
                toSubmitStep3UploadFile(response, fileUrl, model);
            }
        });
    }

    /**
     * 上传文件到阿里云
     *
     * @param model
     * @param fileUrl
     * @param model1
     */
    public void toSubmitStep3UploadFile(AliyunOssAuthModel model, String fileUrl, final SecondAssignFileListBean model1) {
        File file = new File(fileUrl);
        ApiOther.uploadFile(model, file, new ApiBase.ResponseMoldel() {
            @Override
            public void onFailure(int code, String info) {
                finishUpload();
                removeFailedBean(model1);
                mToast.showMessage("上传失败,请重试！");
            }

            @Override
            public void onSuccess(Object response) {
                finishUpload();
                model1.setFilePath(response.toString());
            }
        });
    }

    /**
     * Ends one upload. The dialog is hidden only when the count reaches zero; a value below zero
     * is reset to 0 so a later upload starts counting from a clean state.
     */
    private void finishUpload() {
        pendingUploads--;
        if (pendingUploads <= 0) {
            pendingUploads = 0;
            submitDialog.dismiss();
        }
    }

    /**
     * Finds the failed bean by object identity and removes it from whichever collection holds it.
     * Images are checked first and removed through onDeleteClick, which keeps the three image
     * lists aligned; otherwise the video, voice and document maps are searched in turn.
     */
    private void removeFailedBean(SecondAssignFileListBean model) {
        for (int i = 0; i < imageArrList.size(); i++) {
            if (imageArrList.get(i) == model) {
                onDeleteClick(i);
                return;
            }
        }
        removeFailedBean(model, videoListMap, videoViewMap, llVideo);
        removeFailedBean(model, voiceListMap, voiceViewMap, llVoice);
        removeFailedBean(model, fileListMap, fileViewMap, llFile);
    }

    private void removeFailedBean(SecondAssignFileListBean model, HashMap<Integer, SecondAssignFileListBean> listMap,
                                  HashMap<Integer, View> viewMap, LinearLayout layout) {
        // Returns right after removing the match, which also ends the loop over keySet before the
        // next step, since a HashMap changed during a for-each would throw
        // ConcurrentModificationException.
        for (int key : listMap.keySet()) {
            if (listMap.get(key) == model) {
                layout.removeView(viewMap.get(key));
                viewMap.remove(key);
                listMap.remove(key);
                return;
            }
        }
    }


}

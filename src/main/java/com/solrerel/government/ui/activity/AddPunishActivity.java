/*
 * Screen for composing a record addressed to a selected school: the user picks the recipient
 * through SelectSchoolActivity, chooses one of three types, and fills in a title and reason. For
 * type 1 the user also gives a result and an amount, and may attach up to nine photos before
 * sending. Picked photos are compressed on a background thread, then each file requests OSS
 * authorization and uploads, and the returned addresses are collected in imageArrList and joined
 * into the submit request. imageList, selectImageList and uploadedUrls are kept in step by
 * selectImages, onDeleteClick and removeFailedImage. pendingUploads counts outstanding uploads so
 * the one progress dialog closes after the last upload ends, whether it succeeded or failed.
 * initView must run before initEvent, because the listeners attach to the views it looks up.
 */
package com.solrerel.government.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.KeyboardUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.lorbera.framework.utils.StringUtils;
import com.lorbera.micro.lesson.ui.adapter.PublishPhotoAdapter;
import com.lorbera.recordvideo.utils.ToastUtils;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiPunish;
import com.solrerel.government.model.SchoolInfoMoudel;
import com.solrerel.government.ui.widget.AmountEditText;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPickerActivity;

/**
 * @ClassName: AddPunishActivity
 * @Description: 处罚信息
 */

public class AddPunishActivity extends BaseActivity implements PublishPhotoAdapter.OnItemClickListener{
    /**最多添加图片*/
    public static final int MAX_IMAGE_COUNT = 9;

    private ImageView im_back;
    private RelativeLayout rl_select_school;
    private TextView tv_send,tv_select_school;
    private  RadioGroup rg_type;
    private RadioButton rb_punish,rb_inform,rb_notify;
    private EditText et_title,et_content,et_result;
    private TextView tv_current_textnum,tv_current_result;
    private AmountEditText et_price;
    private RelativeLayout rl_result;
    private RecyclerView ry_image;

    /**
     * Shows imageList in a three-column grid and reports add, delete and preview taps back to this
     * activity through the OnItemClickListener methods.
     */
    private PublishPhotoAdapter mPhotoAdapter;
    /**
     * Grid items: selected local paths followed by one trailing empty string that serves as the
     * add slot, so its size is the photo count plus one.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Remaining picker allowance, recomputed in onAddClick and passed to the picker as MAX_COUNT.
     */
    private int leftNum = MAX_IMAGE_COUNT;
    public static final int REQUEST_CODE_PHOTO_XIANGCE = 101;


    /**
     * Local paths only, index-aligned with imageList minus its trailing slot; used for preview and
     * to find a path when deleting or after a failed upload.
     */
    private ArrayList<String> selectImageList = new ArrayList<>();
    private SchoolInfoMoudel schoolInfo;

    /**1处罚，2告知，3处分，0未选择*/
    private int feedType;
    /**上传进度弹窗*/
    SweetAlertDialog submitDialog;
    /**
     * Uploaded file addresses in the order their uploads finished; this list is what submit sends.
     */
    private ArrayList<String>  imageArrList = new ArrayList<>();
    /**本地图片路径 → 上传后的地址（删除图片时删掉它的地址）*/
    private HashMap<String, String> uploadedUrls = new HashMap<>();
    /**尚未结束的上传数量*/
    private int pendingUploads;
    /**
     * Filled by the send click just before submit: the typed result and amount for type 1, empty
     * and zero otherwise.
     */
    private String result;
    private double price;
    private static int CODE_SELECT = 1004;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_punish;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        initEvent();
        // Checking the first button after the listeners are attached fires onCheckedChanged, which
        // sets feedType to 1 and shows the result and amount fields, so the form opens in that
        // mode.
        rb_punish.setChecked(true);
    }

    private void initEvent() {
       im_back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });
       rl_select_school.setOnClickListener(new NoDoubleListener() {
           @Override
           protected void onNoDoubleClick(View v) {
               Intent intent = new Intent(mContext,SelectSchoolActivity.class);
               // The chosen school comes back through onActivityResult under CODE_SELECT, which
               // fills schoolInfo and the label.
               startActivityForResult(intent,CODE_SELECT);
           }
       });

       tv_send.setOnClickListener(new NoDoubleListener() {
           @Override
           protected void onNoDoubleClick(View v) {
               // Checks run in order and stop at the first failure, each with its own message:
               // recipient, type, title, reason, then result and amount for type 1.
               if(schoolInfo == null){
                   mToast.showMessage("请选择接收人");
                   return;
               }

               if(feedType == 0){
                   mToast.showMessage("请选择处罚类型");
                   return;
               }
               if(TextUtils.isEmpty(et_title.getText().toString())){
                   mToast.showMessage("请输入标题");
                   return;
               }
               if(TextUtils.isEmpty(et_content.getText().toString())){
                   mToast.showMessage("请输入处罚原因");
                   return;
               }

               if(feedType == 1){
                   if(TextUtils.isEmpty(et_result.getText().toString()) || TextUtils.isEmpty(et_price.getText().toString())){
                       mToast.showMessage("请输入处罚结果");
                       return;
                   }else{
                       result  =  et_result.getText().toString();
                       // Amount text is parsed as a double, e.g. "12.5" gives 12.5; this runs only
                       // after both fields were found non-empty.
                       price = Double.parseDouble(et_price.getText().toString());
                   }
               }else{
                   // Other types send an empty result and zero amount, so values from an earlier
                   // type 1 attempt are not reused.
                   result = "";
                   price = 0;
               }
               submit();
           }
       });


        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                //动态修改RadioButton内部图标以及内部文字的位置
                Drawable right = getResources().getDrawable(R.drawable.ic_feed_right);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set here from its minimum size.
                right.setBounds(0, 0, (right.getMinimumWidth()), right.getMinimumHeight());

                //然后将所有的RadioButton的compoundDrawables置null
                for (int j = 0; j < rg_type.getChildCount(); j++) {
                    RadioButton radioButton = (RadioButton) rg_type.getChildAt(j);
                    radioButton.setCompoundDrawables(null, null, null, null);
                }

                //获取当前点击的RadioButton，根据id匹配并添加上去
                RadioButton radioButton = (RadioButton) AddPunishActivity.this.findViewById(i);
                radioButton.setCompoundDrawables(right, null, null, null);
                radioButton.setCompoundDrawablePadding(DensityUtil.dip2px(mContext,3));
                // Maps the checked id to feedType; any other id resets it to 0, which the send
                // check rejects.
                switch (i) {
                    case R.id.rb_punish:    //处罚
                        rl_result.setVisibility(View.VISIBLE);
                        et_price.setVisibility(View.VISIBLE);
                        feedType =1;
                        break;
                    case R.id.rb_inform:    //告知
                        rl_result.setVisibility(View.GONE);
                        et_price.setVisibility(View.GONE);
                        feedType =2;
                        break;
                    case R.id.rb_notify:    //处分
                        rl_result.setVisibility(View.GONE);
                        et_price.setVisibility(View.GONE);
                        feedType =3;
                        break;
                    default:
                        feedType =0;
                        break;
                }
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               // Counter shows the current length over 500, e.g. 37 characters gives "37/500".
               tv_current_textnum.setText(s.length()+"/500");
            }
        });

        et_result.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same counter for the result field, against 200.
                tv_current_result.setText(s.length()+"/200");
            }
        });
    }

    private void submit() {
        mDialog.showLoadingDialog();
        // The address list is turned into an array and joined by StringUtils.arrToString into one
        // string; only uploads that succeeded and were not deleted are in it.
        ApiPunish.add(mContext,schoolInfo.getSchoolId(),feedType,et_title.getText().toString(),et_content.getText().toString(),
                        StringUtils.arrToString(imageArrList.toArray(new String[imageArrList.size()])),result,price,
                            new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String modelList) {

                mDialog.closeDialog();
                mToast.showMessage("发布成功！");
                // Posting the event and setting RESULT_OK tell subscribers and the caller that a
                // record was added before this screen closes.
                EventBus.getDefault().post(new EventCenter<>(1005));
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                // On failure the form is left as it is, so the user can send again.
                mDialog.showMsgDialog("",msg);
            }

        });
    }

    private void initView() {
        // The same layout manager is passed both to the adapter and to the RecyclerView.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext,3);
        // Created once and reused for every upload batch.
        submitDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        im_back = $(R.id.im_back);
        rl_select_school = $(R.id.rl_select_school);
        tv_send = $(R.id.tv_send);
        tv_select_school = $(R.id.tv_select_school);
        rg_type = $(R.id.rg_type);
        rb_punish = $(R.id.rb_punish);
        rb_inform = $(R.id.rb_inform);
        rb_notify = $(R.id.rb_notify);
        et_title = $(R.id.et_title);
        et_content = $(R.id.et_content);
        tv_current_textnum = $(R.id.tv_current_textnum);
        et_result = $(R.id.et_result);
        tv_current_result = $(R.id.tv_current_result);
        et_price = $(R.id.et_price);
        rl_result = $(R.id.rl_result);
        ry_image = $(R.id.ry_image);

        mPhotoAdapter = new PublishPhotoAdapter(mContext,true,mLayoutManager);
        // Empty entry is the add slot; it stays last because selectImages inserts before it.
        imageList.add("");
        mPhotoAdapter.setList(imageList);
        mPhotoAdapter.setClickListener(this);
        ry_image.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext,10)));
        ry_image.setLayoutManager(mLayoutManager);
        ry_image.setNestedScrollingEnabled(false);
        ry_image.setAdapter(mPhotoAdapter);
    }

    @Override
    public void onAddClick() {
        KeyboardUtil.hideSoftKeyboard(AddPunishActivity.this);
        // Example: 3 photos make imageList size 4, so leftNum = 9 - 3 = 6; with 9 photos leftNum
        // is 0 and the toast appears instead of the picker.
        leftNum = MAX_IMAGE_COUNT - (imageList.size() - 1);
        if (leftNum < 1) {
            ToastUtils.s(AddPunishActivity.this, String.format(Locale.US, "最多只能选择%d张图片", MAX_IMAGE_COUNT));
            return;
        }
        getPhoto();
    }

    private void getPhoto() {
        //动态权限申请，照相和读写存储
        String[] permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The picker opens only after camera and storage permissions are granted; a denial shows a
        // toast and changes nothing.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permission, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(AddPunishActivity.this, PhotoPickerActivity.class);
                // Capping the picker at leftNum keeps the total from exceeding MAX_IMAGE_COUNT.
                intent.putExtra("MAX_COUNT", leftNum);
                startActivityForResult(intent, REQUEST_CODE_PHOTO_XIANGCE);
            }

            @Override
            public void onDenied(String permission) {
                Toast.makeText(AddPunishActivity.this, "请同意权限后进行操作", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDeleteClick(int position) {
        // The same position is removed from imageList and selectImageList; imageArrList is in
        // upload order, so the image's own uploaded address is removed from it.
        imageList.remove(position);
        imageArrList.remove(uploadedUrls.remove(selectImageList.get(position)));
        selectImageList.remove(position);
        // A full refresh is used because the removal shifts every later position.
        mPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSeeBigPhotoClick(int position) {
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", position);
        // selectImageList has no add slot, so the tapped grid position points at the same photo in
        // this list.
        intent.putStringArrayListExtra("photos", selectImageList);
        // Deletion is turned off in the preview, so the lists change only through this activity's
        // own handlers.
        intent.putExtra("show_delete", false);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PHOTO_XIANGCE) {
            if (resultCode == RESULT_OK) {
                // Paths chosen in the picker; a cancelled pick takes the else branch and only
                // shows a toast.
                final ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (!ArrayUtil.isEmpty(photos)) {
                    //裁切压缩图片路径，获取能上传服务器的图片file
                    mDialog.showLoadingDialog("图片处理中，请稍后");
                    // Compression runs off the main thread, and dialogs and list updates go back
                    // through runOnUiThread, since views may only be touched on that thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final List<File> imageFiles = CompressImageUtil.compressImageList(mContext,photos);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                   mDialog.closeDialog();
                                    // A null or empty result means no usable file, so the batch
                                    // stops with a message and nothing is uploaded.
                                    if (imageFiles == null || imageFiles.size() == 0) {
                                        mDialog.showMsgDialog("提示","图片处理失败，请稍后重试");
                                        return;
                                    }

                                    submitDialog.setTitleText("文件正在上传中，请稍等。。。");
                                    submitDialog.setCancelable(false);
                                    submitDialog.show();
                                    // The counter rises per file before its request starts, so
                                    // three files set pendingUploads to 3 and the dialog closes
                                    // only after the third callback; each path is also added to
                                    // the grid right away.
                                    for (File file : imageFiles) {
                                        pendingUploads++;
                                        getAliyunOss(file.getAbsolutePath());
                                        selectImages(file.getAbsolutePath());
                                    }
                                }
                            });
                        }
                    }).start();

                }
            } else {
                ToastUtils.s(this, "取消选择");
            }
        } else if(requestCode == CODE_SELECT && resultCode == RESULT_OK){
            // Recipient returned by SelectSchoolActivity; send stays blocked until this is set.
            schoolInfo = data.getParcelableExtra("schoolInfo");
            // Label joins address, school name and type name with no separators.
            tv_select_school.setText("被处罚人："+schoolInfo.getAddress()+schoolInfo.getSchoolName()+schoolInfo.getTypeName());
        }
    }

    /**
     * 1.获取阿里云OSS授权
     */
    public void getAliyunOss(final String filePath){
        // Every file gets its own authorization request, and the result is handed to step 2
        // together with that file's path.
        ApiOther.getAliyunOSSAuthorization(mContext, new ApiBase.ResponseMoldel<AliyunOssAuthModel>() {
            @Override
            public void onSuccess(AliyunOssAuthModel modelList) {
                toSubmitStep3UploadFile(modelList,filePath);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The shared upload dialog is dismissed once every file has finished, success or
                // failure.
                removeFailedImage(filePath);
                finishUpload();
                mToast.showMessage("上传失败,请重试！");
            }
        });
    }

    /**
     * 2.上传文件至阿里云
     */
    public void toSubmitStep3UploadFile(final AliyunOssAuthModel aliyunOssAuthModel,final String filePath){
        ApiOther.uploadFile(aliyunOssAuthModel,new File(filePath), new ApiBase.ResponseMoldel() {
            @Override
            public void onSuccess(Object modelList) {
                // On success the address is stored in the ordered list and in the map keyed by
                // local path, so a later delete removes exactly this image's address.
                finishUpload();
                imageArrList.add(modelList.toString());
                uploadedUrls.put(filePath, modelList.toString());
            }

            @Override
            public void onFailure(int code, String msg) {
                removeFailedImage(filePath);
                finishUpload();
                mToast.showMessage("上传失败,请重试！");
            }
        });
    }

    private void finishUpload() {
        // Pre-decrement then clamp to zero keeps the counter from going negative; the dialog is
        // dismissed when it reaches zero.
        if (--pendingUploads <= 0) {
            pendingUploads = 0;
            submitDialog.dismiss();
        }
    }

    private void removeFailedImage(String filePath) {
        // The path is found by value; the same index is used in imageList because both lists share
        // order, and a path not found removes nothing.
        int index = selectImageList.indexOf(filePath);
        if (index >= 0) {
            imageList.remove(index);
            selectImageList.remove(index);
            mPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择图片后刷新
     * @param paths
     */
    protected final void selectImages(String... paths) {
            // Null or empty input does nothing.
            if (paths == null || paths.length == 0) {
                return;
            }
            for (String path : paths) {
                // Inserting at size minus one keeps the empty add slot last, e.g. [a, ""] plus b
                // becomes [a, b, ""].
                imageList.add(imageList.size() - 1, path);
                selectImageList.add(path);
            }
            // Refresh is skipped while the adapter has not been created; the lists still grow.
            if (mPhotoAdapter != null) {
                mPhotoAdapter.setList(imageList);
                mPhotoAdapter.notifyDataSetChanged();
            }
    }

    /**
     * Grid spacing: a left gap on every item outside the first column and a bottom gap under every
     * item.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildLayoutPosition(view);
            // Position modulo 3 matches the three-column grid; positions 0, 3 and 6 start a row
            // and get no left gap, while position 4 gets one.
            if (position%3 != 0){
                outRect.left =  space;
            }
            outRect.bottom =  space;

        }

    }
}

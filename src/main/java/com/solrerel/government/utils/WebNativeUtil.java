/*
 * Bridges JavaScript in a NativeWebView to native Android features. Each @JavascriptInterface
 * method parses its JSON argument and then works in one of two ways: it acts at once (dialogs,
 * downloads, analytics, starting screens), or it records the page's actionId in actionIds and
 * starts an activity whose result onActivityResult later matches to that id. Answers go back
 * through webView.executeJs(actionId, status, data), where this code uses 0 for success and 1 for
 * failure or cancel. The host activity must forward onActivityResult and
 * onRequestPermissionsResult here, or permission-gated actions and pending callbacks never
 * complete. Videos that are recorded or chosen are remembered in videoPaths, and uploadVideo
 * accepts only those.
 */
package com.solrerel.government.utils;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lorbera.charge_activityes.ui.activity.ChargeActivityesDetailBaseActivity;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.net.HttpComponent;
import com.lorbera.framework.runtimepermissions.PermissionsManager;
import com.lorbera.framework.runtimepermissions.PermissionsResultAction;
import com.lorbera.framework.ui.activity.SmallVideoPlayerActivity;
import com.lorbera.framework.ui.widgets.NativeWebView;
import com.lorbera.framework.utils.BaiduAnalyse;
import com.lorbera.framework.utils.CommonUtils;
import com.lorbera.framework.utils.CompressImageUtil;
import com.lorbera.framework.utils.DialogUtil;
import com.lorbera.framework.utils.FileUploadUtil;
import com.lorbera.framework.utils.ImageSelectorUtil;
import com.lorbera.framework.utils.Utils;
import com.lorbera.kyd_schoollife_lib.ui.SchoolCircleActivity;
import com.lorbera.recordvideo.activity.VideoRecordActivity;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.utils.DownloadHelper;
import com.solrerel.government.R;
import com.solrerel.government.ui.activity.HomeWorkAudioRecordActivity;
import com.solrerel.government.ui.activity.ScoreAnalysisActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.utils.FileUtils;
import me.iwf.photopicker.utils.ImageCaptureManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves one NativeWebView, and its pending ids and video whitelist last only as long
 * as the instance does.
 */
public class WebNativeUtil {
    /**
     * onActivityResult switches on these request codes and also on the literal codes 1 and 1114,
     * so all of them must stay distinct.
     */
    public static final int REQUEST_CODE_PHOTO = 1000;
    public static final int REQUEST_CODE_RECORD_VIDEO = 1001;
    public static final int REQUEST_CODE_PAY = 1002;
    public static final int REQUEST_CODE_RECORD_AUDIO = 1003;
    /**
     * getCameraPicture creates this lazily and then reuses it, because case 1 of onActivityResult
     * reads the photo path from this same instance.
     */
    ImageCaptureManager captureManager;
    /**
     * Holds the video chooser sheet that is currently showing, so that its click handlers can
     * dismiss it; each call to showChooseVideoDialog replaces it.
     */
    private BottomSheetDialog mBottomSheetDialog;

    /**
     * Maps a feature key ("pay", "photo", "getCameraPicture", "recordVideo", "recordAudio") to the
     * actionId of its pending page request. Each key has one slot, so a second request made before
     * the first returns overwrites the first id, and only the later callback gets answered.
     * getVideo and recordVideo share the "recordVideo" slot.
     */
    Map<String, String> actionIds = new HashMap<>();
    /**
     * Absolute paths of videos produced by recording or by local selection, which uploadVideo uses
     * as a whitelist. It is a synchronized set because onActivityResult writes it on the UI
     * thread, while uploadVideo reads it from a bridge call, and WebView runs bridge calls on its
     * own background thread.
     */
    private final Set<String> videoPaths = Collections.synchronizedSet(new HashSet<String>());
    NativeWebView webView;

    public WebNativeUtil(NativeWebView webView) {
        this.webView = webView;
        // The loading dialog that onActivityResult shows while images are compressed is built from
        // the web view's context here.
        dialog = new DialogUtil(webView.getContext());
    }

    /**
     * Posts the page's actionName and actionParams onto the default EventBus, and sends no reply
     * to JavaScript. If either key is missing, getString throws, the exception is printed and
     * nothing is posted.
     */
    @JavascriptInterface
    public void sendAction(String params) {
        try {
            JSONObject j = new JSONObject(params);
            String actionName = j.getString("actionName");
            String actionParams = j.getString("actionParams");

            Map<String, String> map = new HashMap<>();
            map.put("actionName", actionName);
            map.put("actionParams", actionParams);

            // Subscribers receive a map with exactly the keys actionName and actionParams, posted
            // under event code -1000.
            EventBus.getDefault().post(new EventCenter<Map<String, String>>(-1000, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads a file under the current user's id and opens it when the download finishes. No
     * result is sent back to the page; a failure only shows a toast with the download error text.
     */
    @JavascriptInterface
    public void openOfficeFile(String params) {
        try {
            JSONObject j = new JSONObject(params);
            String name = j.getString("name");
            final String url = j.getString("url");
            final UserModel userModel = UserPreferences.getUserInfo();
            // Progress updates are ignored. The download and the later open both use the same user
            // id and url, so they must stay in step.
            DownloadHelper.startDownload(webView.getContext(), userModel.getUserId(), name, url, new HttpComponent.DownloadCallback() {
                @Override
                public void onProgress(int progress, long current, long total) {

                }

                @Override
                public void onSuccess(File file) {
                    // openFile is given the url, not the File that onSuccess receives.
                    DownloadHelper.openFile(webView.getContext(), userModel.getUserId(), url);
                }

                @Override
                public void onFail(String s) {
                    Toast.makeText(webView.getContext(), s, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a payment whose outcome arrives later in onActivityResult under REQUEST_CODE_PAY. The
     * actionId is stored before the order is validated.
     */
    @JavascriptInterface
    public void pay(String params) {
        try {
            JSONObject j = new JSONObject(params);
            String actionId = j.getString("actionId");
            actionIds.put("pay", actionId);

            String orderName = j.getString("orderName");
            String orderDetail = j.getString("orderDetail");
            String orderNo = j.getString("orderNo");
            // getDouble throws on a missing or non-numeric price, and the catch below swallows it,
            // so the page gets no reply.
            double orderPrice = j.getDouble("orderPrice");

            // Only a price of exactly 0 is rejected here. When it is, the method returns after the
            // toast without calling the page back, so the stored "pay" id remains pending.
            if (orderNo == null || orderPrice == 0) {
                Toast.makeText(webView.getContext(), "订单号或价格不能为空", 0).show();
                return;
            }

            // onActivityResult answers the page with status 0 and empty data on RESULT_OK; any
            // other result code gives status 1.
            FrameworkLibManager.getLibListener().pay(webView.getContext(),REQUEST_CODE_PAY,orderNo,orderName,orderDetail,orderPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * params is ignored; the lib listener always receives the same fixed session-expired message.
     */
    @JavascriptInterface
    public void tokenOut(String params) {
        try {
            FrameworkLibManager.getLibListener().tokenOut(webView.getContext(),"登录状态已过期，请重新登录");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * params is ignored, and the screen is started from the web view's context.
     */
    @JavascriptInterface
    public void openResults(String params) {
        try {
            ScoreAnalysisActivity.startActivity(webView.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * params is ignored, as in openResults.
     */
    @JavascriptInterface
    public void openSchoolLive(String params) {
        try {
            SchoolCircleActivity.startActivity(webView.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an activity detail screen from the listener's activity. The page gets no callback.
     */
    @JavascriptInterface
    public void openActivityDetail(String params) {
        try {
            JSONObject j = new JSONObject(params);
            String id = j.getString("id");
            int hasVideo = j.getInt("hasVideo");
            // hasVideo is normalised to 0 or 1: 0 stays 0, and any other value, for example 2 or
            // -1, becomes 1.
            ChargeActivityesDetailBaseActivity.startActivity(webView.getListener().getActivity(), id, hasVideo == 0 ? 0 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads an image through FileUtils while a cancelable progress dialog is shown. Both
     * callbacks dismiss the dialog, and only a toast reports the outcome.
     */
    @JavascriptInterface
    public void saveImage(String params) {
        try {
            JSONObject j = new JSONObject(params);
            String url = j.getString("imageUrl");
            final Activity activity = webView.getListener().getActivity();
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("下载图片中");
            progressDialog.setCancelable(true);
            progressDialog.show();

            FileUtils.downloadBitmap(activity, url, new FileUtils.Callback() {
                @Override
                public void onSuccess(String data) {
                    progressDialog.dismiss();
                    Toast.makeText(activity, "保存到相册成功", 0).show();
                }

                @Override
                public void onFailure(String message) {
                    progressDialog.dismiss();
                    Toast.makeText(activity, message, 0).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for storage and microphone permissions, then opens the recorder for
     * REQUEST_CODE_RECORD_AUDIO. The "url" and "second" extras it returns are relayed in
     * onActivityResult.
     */
    @JavascriptInterface
    public void recordAudio(String params) {
        try {
            JSONObject j = new JSONObject(params);
            String actionId = j.getString("actionId");
            actionIds.put("recordAudio", actionId);

            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
            final Activity activity = webView.getListener().getActivity();
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, permissions, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    // The activity is fetched again from the listener at grant time, rather than
                    // using the one captured before the permission request.
                    HomeWorkAudioRecordActivity.startActivity(webView.getListener().getActivity(), REQUEST_CODE_RECORD_AUDIO);
                }

                @Override
                public void onDenied(String permission) {
                    Toast.makeText(webView.getContext(), "请同意权限后进行操作", 0).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for storage, camera and microphone permissions, then starts VideoRecordActivity with
     * the page's "second" value unchanged. The chooser sheet from getVideo also calls this with
     * getVideo's JSON, so that JSON must carry "second" as well, or getInt throws and nothing
     * starts.
     */
    @JavascriptInterface
    public void recordVideo(String params) {
        try {
            JSONObject j = new JSONObject(params);
            String actionId = j.getString("actionId");
            actionIds.put("recordVideo", actionId);
            // This is read before the permission request, so a missing "second" aborts the call
            // before any prompt appears.
            final int second = j.getInt("second");

            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            final Activity activity = webView.getListener().getActivity();
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, permissions, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    VideoRecordActivity.startActivity(activity, second, REQUEST_CODE_RECORD_VIDEO);
                }

                @Override
                public void onDenied(String permission) {
                    Toast.makeText(webView.getContext(), "请同意权限后进行操作", 0).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads a video only if this instance recorded or selected it; any other path gets status 1
     * at once. The upload callback then maps failure to status 1 with the message, and success to
     * status 0 with the server result.
     */
    @JavascriptInterface
    public void uploadVideo(String params) {
        try {
            JSONObject j = new JSONObject(params);
            final String actionId = j.getString("actionId");
            String filePath = j.getString("filePath");
            // Comparing absolute paths lets a relative and an absolute spelling of the same file
            // both match the entry stored by addVideoPath.
            if (!videoPaths.contains(new File(filePath).getAbsolutePath())) {
                webView.executeJs(actionId, 1, "无效的视频文件");
                return;
            }
            FileUploadUtil.uploadFile(webView.getListener().getActivity(), filePath, new ApiBase.ResponseMoldel<String>() {
                @Override
                public void onFailure(int code, String message) {
                    webView.executeJs(actionId, 1, message);
                }

                @Override
                public void onSuccess(String result) {
                    webView.executeJs(actionId, 0, result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * actionId must be present, because getString throws otherwise, but no result is sent back;
     * the player screen just receives the two paths.
     */
    @JavascriptInterface
    public void playVideo(String params) {
        try {
            JSONObject j = new JSONObject(params);
            j.getString("actionId");
            String filePath = j.getString("filePath");
            String imagePath = j.getString("imagePath");
            SmallVideoPlayerActivity.startActivity(webView.getListener().getActivity(), filePath, imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers with status 0 and the installed package's versionName. If the package lookup throws,
     * the exception is swallowed and the page gets no reply.
     */
    @JavascriptInterface
    public void getVersionName(String params) {
        try {
            JSONObject j = new JSONObject(params);
            String actionId = j.getString("actionId");
            String version =webView.getContext().getPackageManager().getPackageInfo(webView.getContext().getPackageName(), 0).versionName;
            webView.executeJs(actionId, 0,version );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Chains two dialogs: choosing a date opens a 24-hour time picker, and only choosing a time
     * answers the page, with "yyyy-MM-dd HH:mm". Cancelling either dialog sends no reply.
     */
    @JavascriptInterface
    public void selectDateTime(final String params) {
        try {
            JSONObject j = new JSONObject(params);
            final String actionId = j.getString("actionId");

            // The current time is used only to preselect both pickers.
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            DatePickerDialog datePickerDialog = new DatePickerDialog(webView.getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    // DatePicker months are 0-based, so index 2 becomes month 3 before padding.
                    // With day 5 that gives "-03-05" after the year.
                    month += 1;
                    final String date = year + "-" + ((month < 10) ? "0" + month : month) + "-" + ((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth);
                    new TimePickerDialog(webView.getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                            // Hours and minutes are zero-padded, so 9 and 7 become "09:07", and 14
                            // and 30 stay "14:30".
                            String time = ((hour < 10) ? "0" + hour : "" + hour) + ":" + ((minute < 10) ? "0" + minute : "" + minute);
                            final String d = date + " " + time;
                            webView.executeJs(actionId, 0, d);
                        }
                    }, hour, minute, true).show();
                }
            }, year, month, dayOfMonth);
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Uses an ordinary date picker but reports only year and month, formatted as "yyyy-MM". The
     * chosen day is ignored.
     */
    @JavascriptInterface
    public void selectMonth(String params) {
        try {
            JSONObject j = new JSONObject(params);
            final String actionId = j.getString("actionId");

            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(webView.getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    month += 1;
                    // Month index 6 becomes 7 and is padded to "07", so the result looks like
                    // "<year>-07". Month 11 (index 10) stays "11".
                    final String date = year + "-" + ((month < 10) ? "0" + month : month);
                    webView.executeJs(actionId, 0, date);
                }
            }, year, month, dayOfMonth);
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Like selectDateTime, but it answers right after the date is chosen with "yyyy-MM-dd";
     * cancelling sends no reply.
     */
    @JavascriptInterface
    public void selectDate(String params) {
        try {
            JSONObject j = new JSONObject(params);
            final String actionId = j.getString("actionId");

            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(webView.getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    month += 1;
                    final String date = year + "-" + ((month < 10) ? "0" + month : month) + "-" + ((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth);
                    webView.executeJs(actionId, 0, date);
                }
            }, year, month, dayOfMonth);
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the page's screen only when the web view's context is an Activity; otherwise it does
     * nothing. params is ignored and no reply is sent.
     */
    @JavascriptInterface
    public void pop(String params) {
        if (webView.getContext() instanceof Activity) {
            ((Activity) webView.getContext()).finish();
        }

    }


    /**
     * Opens the multi-photo picker after the camera and storage permissions are granted. The
     * page's "num" becomes the MAX_COUNT extra, and onActivityResult returns the compressed images
     * as base64 under REQUEST_CODE_PHOTO.
     */
    @JavascriptInterface
    public void photo(String params) {
        try {
            JSONObject j = new JSONObject(params);
            final String actionId = j.getString("actionId");
            final int num = j.getInt("num");
            actionIds.put("photo", actionId);
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            final Activity activity = webView.getListener().getActivity();
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, permissions, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(activity, PhotoPickerActivity.class);
                    intent.putExtra("MAX_COUNT", num);
                    activity.startActivityForResult(intent,REQUEST_CODE_PHOTO);
                }

                @Override
                public void onDenied(String permission) {
                    Toast.makeText(activity, "请同意权限后进行操作", 0).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the camera with request code 1, which case 1 of onActivityResult matches. Unlike
     * photo, no permission request is made first.
     */
    @JavascriptInterface
    public void getCameraPicture(String params) {
        try {
            JSONObject j = new JSONObject(params);
            String actionId = j.getString("actionId");
            actionIds.put("getCameraPicture", actionId);

            Activity activity = webView.getListener().getActivity();
            if (captureManager == null) {
                captureManager = new ImageCaptureManager(activity);
            }

            activity.startActivityForResult(captureManager.dispatchTakePictureIntent(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires actionId, title, content, imgUrl and url, since a missing one throws, and hands the
     * last four to the lib listener after storage permission is granted. No reply goes back to the
     * page.
     */
    @JavascriptInterface
    public void share(final String params) {
        try {
            JSONObject j = new JSONObject(params);
            j.getString("actionId");
            final String title = j.getString("title");
            final String content = j.getString("content");
            final String imgUrl = j.getString("imgUrl");
            final String url = j.getString("url");

            String[] permissions = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE};
            final Activity activity = webView.getListener().getActivity();
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, permissions, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    FrameworkLibManager.getLibListener().toShare(activity,title,content,imgUrl,url);
                }

                @Override
                public void onDenied(String permission) {
                    Toast.makeText(activity, "请同意权限后进行操作", 0).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a single location fix and answers with a JSON array of longitude, latitude and address
     * (status 0), or with the error text (status 1). The client is configured before the
     * permission prompt, but it only starts once permission is granted; on denial the page gets no
     * reply.
     */
    @JavascriptInterface
    public void getLocation(String params) {
        try {
            JSONObject j = new JSONObject(params);
            final String actionId = j.getString("actionId");

            // The client is built on the application context.
            final AMapLocationClient mLocationClient = new AMapLocationClient(webView.getContext().getApplicationContext());
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // A null location produces no reply at all.
                    if (aMapLocation != null) {
                        // An error code of 0 counts as a successful fix here; the array order is
                        // longitude, then latitude, then address.
                        if (aMapLocation.getErrorCode() == 0) {
                            JSONArray jsonArray = new JSONArray();
                            try {
                                jsonArray.put(aMapLocation.getLongitude());
                                jsonArray.put(aMapLocation.getLatitude());
                                jsonArray.put(aMapLocation.getAddress());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            webView.executeJs(actionId, 0, jsonArray.toString());
                        } else {
                            //定位失败
                            Log.e("AmapError", "location Error, ErrCode:"
                                    + aMapLocation.getErrorCode() + ", errInfo:"
                                    + aMapLocation.getErrorInfo());
                            webView.executeJs(actionId, 1, aMapLocation.getErrorInfo());
                        }
                    }
                }
            });

            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            // One-shot mode, so the listener is expected to fire once per request. The HTTP
            // timeout is 20000 ms, that is 20 seconds.
            mLocationOption.setOnceLocation(true);
            mLocationOption.setHttpTimeOut(20000);
            mLocationClient.setLocationOption(mLocationOption);
            String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};
            final Activity activity = webView.getListener().getActivity();
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, permissions, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    mLocationClient.startLocation();
                }

                @Override
                public void onDenied(String permission) {
                    Toast.makeText(activity, "请同意权限后进行操作", 0).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a page-start event with the given pageName. actionId is required but unused, and
     * nothing is returned to the page.
     */
    @JavascriptInterface
    public void pageStartAnalyse(String params) {
        try {
            JSONObject j = new JSONObject(params);
            j.getString("actionId");
            String pageName = j.getString("pageName");
            BaiduAnalyse.pageStart(webView.getListener().getActivity(), pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page-end counterpart of pageStartAnalyse, with the same required but unused actionId.
     */
    @JavascriptInterface
    public void pageEndAnalyse(String params) {
        try {
            JSONObject j = new JSONObject(params);
            j.getString("actionId");
            String pageName = j.getString("pageName");
            BaiduAnalyse.pageEnd(webView.getListener().getActivity(), pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a custom analytics event made of eventId and label. A missing field throws, so no
     * event is sent.
     */
    @JavascriptInterface
    public void eventAnalyse(String params) {
        try {
            JSONObject j = new JSONObject(params);
            j.getString("actionId");
            String eventId = j.getString("eventId");
            String label = j.getString("label");

            BaiduAnalyse.event(webView.getListener().getActivity(), eventId, label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the id under "recordVideo" so that both choices in the sheet answer the same request:
     * recording arrives as REQUEST_CODE_RECORD_VIDEO and local selection as code 1114. The id must
     * be stored before the sheet opens, because local selection never passes through recordVideo.
     */
    @JavascriptInterface
    public void getVideo(String params) {
        try {
            JSONObject j = new JSONObject(params);
            String actionId = j.getString("actionId");
            actionIds.put("recordVideo", actionId);
            showChooseVideoDialog(webView.getListener().getActivity(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 底部弹窗
     *
     * @param activity
     */
    private void showChooseVideoDialog(final Activity activity, final String params) {
        // A new sheet is built on every call, and the field keeps only the latest one for the
        // click handlers to dismiss.
        mBottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetEdit);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_choose, null);
        TextView tv_record_video = (TextView) inflate.findViewById(R.id.tv_record_video);
        TextView tv_native_video = (TextView) inflate.findViewById(R.id.tv_native_video);

        tv_record_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses getVideo's raw JSON, which recordVideo parses again; it re-stores the
                // same actionId and also needs "second".
                recordVideo(params);
                mBottomSheetDialog.dismiss();
            }
        });
        tv_native_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local-video result is later handled by the 1114 branch of onActivityResult.
                ImageSelectorUtil.getLocalVideo(activity);
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.setContentView(inflate);
        mBottomSheetDialog.show();
    }


    /**
     * Shared loading dialog: it is shown on the UI thread before a worker thread starts and closed
     * in the runOnUiThread block that delivers the result.
     */
    DialogUtil dialog;

    /**
     * A null path is ignored. Paths are stored in absolute form to match the lookup in
     * uploadVideo.
     */
    private void addVideoPath(String path) {
        if (path != null) {
            videoPaths.add(new File(path).getAbsolutePath());
        }
    }

    /**
     * Routes each activity result to the page request waiting for it by reading that feature's
     * actionId. Cancels give status 1; unknown request codes are ignored. If no matching request
     * was made, the looked-up actionId is null and is passed on as is.
     */
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PHOTO:
                //相册多选
                final String actionId = actionIds.get("photo");
                // On a non-OK result, data is never touched and the page is told the selection was
                // cancelled.
                if (resultCode == Activity.RESULT_OK) {
                    dialog.showLoadingDialog("图片处理中，请稍后");
                    // Compressing and base64-encoding several images runs off the UI thread; only
                    // the final reply is posted back to it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The "SELECTED_PHOTOS" extra is the list of file paths produced by
                            // PhotoPickerActivity.
                            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                            JSONArray imgs = new JSONArray();
                            // If compression or encoding throws partway, the images already added
                            // are still sent with status 0, so an empty array is possible.
                            try {
                                List<File> files = CompressImageUtil.compressImageList(webView.getContext(), photos);
                                for (File file : files) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    String base64 = CommonUtils.imgToBase64(bitmap);
                                    imgs.put(base64);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Posting back requires the web view's context to be an Activity,
                            // because it is cast in order to call runOnUiThread.
                            final String result = imgs.toString();
                            ((Activity)webView.getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.closeDialog();
                                    webView.executeJs(actionId, 0,result );
                                }
                            });

                        }
                    }).start();

                } else {
                        webView.executeJs(actionId, 1, "取消选择");
                }
                break;
            case 1:
                //相机拍照
                final String actionId2 = actionIds.get("getCameraPicture");
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The path is read on the UI thread before the worker starts. The catch
                        // below covers only this step and starting the thread; errors inside run()
                        // do not reach the page.
                        final String path = captureManager.getCurrentPhotoPath();
                        dialog.showLoadingDialog("图片处理中，请稍后");
                        // Compressing one photo and encoding it happens on a worker thread, and
                        // the base64 string is delivered on the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                File file = CompressImageUtil.compressImage(webView.getContext(), new File(path));
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                final String base64 = CommonUtils.imgToBase64(bitmap);
                                ((Activity)webView.getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.closeDialog();
                                        webView.executeJs(actionId2, 0,base64 );
                                    }
                                });

                            }
                        }).start();

                    } catch (Exception e) {
                        webView.executeJs(actionId2, 1, e.getMessage());
                    }

                } else {
                    webView.executeJs(actionId2, 1, "取消");
                }
                break;
            case 1114:
                //本地视频
                final String actionId1 = actionIds.get("recordVideo");
                if (resultCode == Activity.RESULT_OK) {
                    // A null data Intent with RESULT_OK sends no reply.
                    if (data != null) {
                        Uri uri = data.getData();
                        String path = ImageSelectorUtil.getRealPathFromUri(webView.getContext(), uri);
                        // An unresolvable Uri ends the whole onActivityResult call right here with
                        // status 1.
                        if (path == null) {
                            webView.executeJs(actionId1, 1, "无效的视频文件");
                            return;
                        }
                        File file = new File(path);
                        // The limit is 100 * 1024 * 1024 = 104,857,600 bytes, so a 120 MB file is
                        // refused. That case only shows a toast and returns, and the page gets no
                        // reply.
                        if (file.length() > 100 * 1024 * 1024) {
                            Toast.makeText(webView.getContext(), "请选择小于100M的视频文件", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        JSONObject v = new JSONObject();
                        try {
                            // The thumbnail is encoded before the path is whitelisted, so if
                            // thumbnail creation throws, the file is never added to videoPaths.
                            // The partly filled JSON is still sent with status 0.
                            String base64 = CommonUtils.imgToBase64(Utils.getVideoThumb2(file.getAbsolutePath()));
                            addVideoPath(file.getAbsolutePath());
                            v.put("videoPath", file.getAbsolutePath());
                            v.put("videoSize", file.length());
                            v.put("imagePath", "");
                            v.put("image", base64);
                            // Width and height are not read for local files, so both are reported
                            // as 0.
                            v.put("width", 0);
                            v.put("height", 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        webView.executeJs(actionId1, 0, v.toString());
                    }
                } else {
                    webView.executeJs(actionId1, 1, "取消");
                }
                break;
            case REQUEST_CODE_RECORD_VIDEO:
                //相机录制
                String actionId0 = actionIds.get("recordVideo");
                if (resultCode == Activity.RESULT_OK) {
                    // The recorder returns paths, size and dimensions as extras. A missing
                    // videoSize, width or height falls back to 0.
                    String imagePath = data.getStringExtra("imagePath");
                    String videoPath = data.getStringExtra("videoPath");
                    // The path is whitelisted before the thumbnail is decoded, so uploadVideo
                    // accepts the video even if building the JSON fails.
                    addVideoPath(videoPath);
                    long videoSize = data.getLongExtra("videoSize", 0);
                    int width = data.getIntExtra("width", 0);
                    int height = data.getIntExtra("height", 0);

                    JSONObject v = new JSONObject();
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                        String base64 = CommonUtils.imgToBase64(bitmap);
                        v.put("videoPath", videoPath);
                        v.put("videoSize", videoSize);
                        v.put("imagePath", imagePath);
                        v.put("image", base64);
                        v.put("width", width);
                        v.put("height", height);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    webView.executeJs(actionId0, 0, v.toString());
                } else {
                    webView.executeJs(actionId0, 1, "取消");
                }
                break;
            case REQUEST_CODE_PAY:
                // Success carries empty data; any other result code counts as a cancelled payment.
                String actionId9 = actionIds.get("pay");
                if (resultCode == Activity.RESULT_OK) {
                    webView.executeJs(actionId9, 0, "");
                } else {
                    webView.executeJs(actionId9, 1, "取消支付");
                }
                break;
            case REQUEST_CODE_RECORD_AUDIO:
                String actionId11 = actionIds.get("recordAudio");
                if (resultCode == Activity.RESULT_OK) {
                    // "url" and "second" come from the recorder's result Intent, and a missing
                    // "second" falls back to 0.
                    String url = data.getStringExtra("url");
                    int second = data.getIntExtra("second", 0);

                    JSONObject v = new JSONObject();
                    try {
                        v.put("fileUrl", url);
                        v.put("second", second);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    webView.executeJs(actionId11, 0, v.toString());
                } else {
                    webView.executeJs(actionId11, 1, "取消");
                }
                break;
            default:
                break;

        }
    }

    /**
     * Forwards permission results to PermissionsManager so that the PermissionsResultAction
     * callbacks registered by photo, share, getLocation and the recording methods can run; the
     * host activity must call this from its own permission callback.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}

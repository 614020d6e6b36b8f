/*
 * Handles JPush broadcasts: onReceive logs each intent's extras, then branches on the action
 * string. A received notification updates unread counts through an EventBus event and
 * MessageHelper. An opened notification is parsed into a PushInfoModel by getNoticeType2 and
 * routed by its type to a detail screen, a banner action or MessageActionUtil. The remaining
 * actions are only logged. Both parsing helpers read the same JSON extra: getNoticeType takes the
 * bare type, and getNoticeType2 builds the full model.
 */
package com.solrerel.government.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.utils.AppUtil;
import com.lorbera.framework.utils.TLog;
import com.lorbera.user.ui.activity.message.MessageCommonDetailActivity;
import com.lorbera.user.ui.activity.message.NoticeDetailActivity;
import com.lorbera.user.utils.MessageHelper;
import com.solrerel.government.model.PushInfoModel;
import com.solrerel.government.ui.activity.MainActivity;
import com.solrerel.government.utils.BannerClickUtil;
import com.solrerel.government.utils.MessageActionUtil;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJpushReceiver extends BroadcastReceiver {
	private static final String TAG = "MyJpushReceiver_parent";
    /**
     * The whole body sits in one try block, so an exception from any branch or helper, such as a
     * null extras bundle or an unparseable params string, is printed and dropped instead of
     * escaping the receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    	try{
	        Bundle bundle = intent.getExtras();
	        // printBundle runs before the action check, so the extras of every broadcast are
	        // logged, including ones no branch handles.
	        TLog.d(TAG, "[MyJpushReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
	        
	        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
	            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
	            TLog.d(TAG, "[MyJpushReceiver] 接收Registration Id : " + regId);
	        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
	            TLog.d(TAG, "[MyJpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
	        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {//接到消息更新未读
	        	// getNoticeType yields -1 when the extra is not valid JSON, and that -1 is still
	        	// posted and passed on.
	        	int noticeType = getNoticeType(bundle);
                // Subscribers recognise this event by the code -1001; the payload is the notice
                // type.
                EventBus.getDefault().post(new EventCenter<Integer>(-1001,noticeType));
                MessageHelper.updateUnreadMessgeForReceivedPush(context,noticeType);
	        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
	            TLog.d(TAG, "[MyJpushReceiver] 用户点击打开了通知");
	            //处理点击事件
                if(AppUtil.isRunInBackground(context)) {
                    // The static flag is set only when the app is in the background, and it is set
                    // before the click is handled.
                    MainActivity.updateUnreadMessge=true;
                }
               handleClickEvent(context,bundle);
	        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
	            TLog.d(TAG, "[MyJpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
	        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
	            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
	            TLog.w(TAG, "[MyJpushReceiver]" + intent.getAction() +" connected state change to "+connected);
	        } else {
	        	TLog.d(TAG, "[MyJpushReceiver] Unhandled intent - " + intent.getAction());
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
        
    }

	/**
	 * Dispatches on the push type from the JSON extra. Type 0 opens NoticeDetailActivity with
	 * from_push true, type 3 opens the common message screen as a system message, 16 and 17 do
	 * nothing, and any unlisted type goes to MessageActionUtil.
	 */
	private void handleClickEvent(Context context,Bundle bundle){
		PushInfoModel pushInfoModel = getNoticeType2(bundle);
		switch (pushInfoModel.getType()){
			case 0:
				Intent intent = new Intent(context, NoticeDetailActivity.class);
				intent.putExtra("from_push",true);
				intent.putExtra("notice_id",pushInfoModel.getId());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			case 3:
				toCommonMsgActivity(context,pushInfoModel,true);
				break;
			case 16:
			case 17:
				// 这两种类型点击不处理
				break;
			case 8888:
                // BannerClickUtil is reached only when type_key equals business_develop_url and
                // businessType is non-null and non-zero. With businessType 0 or any other
                // type_key, the push falls back to the common message screen marked as system.
                if(pushInfoModel.getType_key()!= null && pushInfoModel.getType_key().equals("business_develop_url")){

                    if(pushInfoModel.getBusinessType()!= null && pushInfoModel.getBusinessType().intValue()!= 0){
                        BannerClickUtil.click(context,pushInfoModel.getBusinessType(),pushInfoModel.getRelevance());
                    }else{
                        toCommonMsgActivity(context,pushInfoModel,true);
                    }
                } else{
                    toCommonMsgActivity(context,pushInfoModel,true);
                }


				break;
			case 7:
					// For type 7, an empty or absent type_key opens the common screen as a
					// non-system message. Otherwise the same MessageActionUtil call as the default
					// case is used.
					if(TextUtils.isEmpty(pushInfoModel.getType_key())){
						toCommonMsgActivity(context,pushInfoModel,false);
					}else{
						MessageActionUtil.handleMessgeAction(context,
								pushInfoModel.getType_key(),
								pushInfoModel.getUrl(),
								pushInfoModel.getParams(),
								pushInfoModel.getStudent_id(),
								pushInfoModel.getId(),
								pushInfoModel.getType());
					}
				break;
			default:
				MessageActionUtil.handleMessgeAction(context,
						pushInfoModel.getType_key(),
						pushInfoModel.getUrl(),
						pushInfoModel.getParams(),
						pushInfoModel.getStudent_id(),
						pushInfoModel.getId(),
						pushInfoModel.getType());
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an Activity.
	 */
	private void toCommonMsgActivity(Context context, PushInfoModel pushInfoModel, boolean isSystem){
		Intent intent = new Intent(context, MessageCommonDetailActivity.class);
		intent.putExtra("common_message_id",pushInfoModel.getId());
		intent.putExtra("common_message_type_system",isSystem);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
    //另一种方法获取type
    private static int getNoticeType(Bundle bundle) {
    	// Reads only the type field. Any JSONException, including one from a missing type, is
    	// caught and turns into -1.
    	try {
    		String json = bundle.getString("cn.jpush.android.EXTRA");
			JSONObject jsonObject = new JSONObject(json);
			return jsonObject.getInt("type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

    /**
     * messageId, type and title are required: if one is missing, getString or getInt throws and
     * the method returns null. The other fields are set only when present in the JSON.
     */
    private static PushInfoModel getNoticeType2(Bundle bundle) {
    	try {
    		PushInfoModel pushInfoModel = new PushInfoModel();
    		String json = bundle.getString("cn.jpush.android.EXTRA");
			JSONObject jsonObject = new JSONObject(json);
			pushInfoModel.setId(jsonObject.getString("messageId"));
			pushInfoModel.setType(jsonObject.getInt("type"));
			pushInfoModel.setTitle(jsonObject.getString("title"));
			if(jsonObject.has("student_id")){
				pushInfoModel.setStudent_id(jsonObject.getString("student_id"));
			}

			if(jsonObject.has("url")){
				pushInfoModel.setUrl(jsonObject.getString("url"));
			}
			if(jsonObject.has("type_key")){
				pushInfoModel.setType_key(jsonObject.getString("type_key"));
			}
            if(jsonObject.has("businessType")){
                pushInfoModel.setBusinessType(jsonObject.getInt("businessType"));
            }
            if(jsonObject.has("relevance")){
                pushInfoModel.setRelevance(jsonObject.getString("relevance"));
            }
			if(jsonObject.has("params")){
				// getString returns the value's JSON text, which Gson then reads as a
				// string-to-string map. A Gson parse error is not a JSONException, so it leaves
				// this method and is caught in onReceive.
				String params = jsonObject.getString("params");
				Gson gson = new Gson();
				Map<String,String> map=gson.fromJson(params, new TypeToken<Map<String, String>>() {}.getType());
				pushInfoModel.setParams(map);
			}

			return pushInfoModel;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds a readable dump of the extras for logging, reading the notification id as an int
        // and the connection flag as a boolean. For the JSON extra, each top-level key becomes its
        // own line. An empty extra is skipped with an info log, and invalid JSON only logs an
        // error.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    TLog.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                	TLog.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }
}

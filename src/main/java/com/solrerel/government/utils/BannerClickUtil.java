/*
 * Routes a banner tap to a screen chosen by an integer link type. Depending on the type, the link
 * string is used as a URL, a news id or a native web address. Each launch adds
 * FLAG_ACTIVITY_NEW_TASK, so the given Context need not be an Activity.
 */
package com.solrerel.government.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.ui.activity.WebActivity;
import com.lorbera.micro.lesson.ui.MainMicroLessonActivity;
import com.lorbera.news.ui.NewsDetailActivcity;
import com.solrerel.government.ui.activity.lookme.LookmeListActivity;
import com.solrerel.government.ui.activity.lookme.buy.BaseVipBuyActivity;

public class BannerClickUtil {

    /**
     * Types 1 and 2 open a web link, either in the in-app WebActivity or in an external browser.
     * Type 3 opens the VIP purchase page, 4 a news item, 5 the course screen, 6 the camera list
     * and 7 a native web page. Any other type does nothing.
     */
    public static void click(Context mContent, int linkType, String linkString) {

        if (linkType == 1 || linkType == 2) {
            // Only the two URL types reject an empty or null link; types 3 to 7 still launch when
            // the link is empty.
            if (TextUtils.isEmpty(linkString)) return;

            if (!linkString.startsWith("http")) {
                linkString = "http://" + linkString;
            }

            if (linkType == 1) {
                // 跳应用内的浏览器
                Intent intent = new Intent(mContent, WebActivity.class);
                intent.putExtra("url", linkString);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContent.startActivity(intent);

            } else {
                // 跳第三方浏览器
                Intent intent = new Intent();
                // ACTION_VIEW with the parsed URI leaves the choice of browser to the system.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(linkString);
                intent.setData(content_url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContent.startActivity(intent);
            }
        } else if (linkType == 3) {
            // 跳会员购买页面
            BaseVipBuyActivity.startActivity(mContent, true);

        } else if (linkType == 4) {
            // 跳指定新闻
            Intent intent = new Intent(mContent, NewsDetailActivcity.class);
            intent.putExtra("newsId", linkString);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContent.startActivity(intent);

        } else if (linkType == 5) {
            // 跳课程
            Intent intent = new Intent(mContent, MainMicroLessonActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContent.startActivity(intent);

        } else if (linkType == 6) {
            // 跳转摄像头
            Intent intent = new Intent(mContent, LookmeListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContent.startActivity(intent);

        } else if (linkType == 7) {
            // 跳原生网页
            FrameworkLibManager.getLibListener().startNativeWeb(mContent, linkString, null);

        }
    }

}

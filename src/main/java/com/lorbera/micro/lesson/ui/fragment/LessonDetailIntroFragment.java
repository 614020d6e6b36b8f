/*
 * Renders a lesson's introduction: title, prices, rating, comment counts, lecturer details, intro
 * text and intro images, all from a LessonIntroModel that LessonDetailActivity pushes in through
 * setMicroInfo. Views are looked up in initViewsAndEvents, so setMicroInfo must come after that
 * step or the view fields are still null. The lecturer row opens LecturerDetailActivity with the
 * stored teacher id. Intro images come from one comma-separated string, and each one becomes a
 * clickable ImageView that opens a photo pager at its own index.
 */
package com.lorbera.micro.lesson.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.CustomRatingBar;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.LessonIntroModel;
import com.lorbera.micro.lesson.ui.LecturerDetailActivity;
import com.lorbera.micro.lesson.ui.LessonDetailActivity;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

public class LessonDetailIntroFragment extends BaseLazyFragment{

    String TAG = "LessonDetailIntroFragment";

    private LessonDetailActivity parentActivity;
    /**
     * Null until setMicroInfo runs; the lecturer click handler checks for this.
     */
    private LessonIntroModel lessonIntro;

    private LinearLayout ll_container;
    private TextView tv_name,tv_suit_money,tv_suit_price_current,tv_suit_price_original,tv_suit_hint,tv_chapter_price;
    private CustomRatingBar rating_bar;
    private TextView tv_star,tv_subject,tv_good_grade,tv_medium_grade,tv_negative_grade;
    private ImageView iv_lecturer_head;
    private TextView tv_lecturer_name,tv_lecturer_achievement,tv_introduce_txt;
    private LinearLayout ll_price;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_lesson_detail_introduction;
    }

    @Override
    protected void initViewsAndEvents() {
        parentActivity = (LessonDetailActivity)getActivity();

        initView();
        initEvent();
    }

    private void initView(){

        ll_container = $(R.id.ll_container);

        tv_name = $(R.id.tv_name);
        ll_price = $(R.id.ll_price);
        tv_suit_money = $(R.id.tv_suit_money);
        tv_suit_price_current = $(R.id.tv_suit_price_current);
        tv_suit_price_original = $(R.id.tv_suit_price_original);
        tv_suit_hint = $(R.id.tv_suit_hint);
        tv_chapter_price = $(R.id.tv_chapter_price);

        rating_bar = $(R.id.rating_bar);
        tv_star = $(R.id.tv_star);
        tv_subject = $(R.id.tv_subject);

        tv_good_grade = $(R.id.tv_good_grade);
        tv_medium_grade = $(R.id.tv_medium_grade);
        tv_negative_grade = $(R.id.tv_negative_grade);

        iv_lecturer_head = $(R.id.iv_lecturer_head);
        tv_lecturer_name = $(R.id.tv_lecturer_name);
        tv_lecturer_achievement = $(R.id.tv_lecturer_achievement);

        tv_introduce_txt = $(R.id.tv_introduce_txt);

        // setFlags replaces all existing paint flags, so anti-aliasing is set again together with
        // the strike-through.
        tv_suit_price_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
    }

    private void initEvent(){
        $(R.id.ll_lecturer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no model yet or no teacher id, a toast is shown instead of opening the
                // lecturer page.
                if(lessonIntro == null || TextUtils.isEmpty(lessonIntro.getTeacherId())){
                    mToast.showMessage("未获取到讲师信息");
                    return;
                }
                Intent intent = new Intent(mContext, LecturerDetailActivity.class);
                intent.putExtra("teacher_id",lessonIntro.getTeacherId());
                startActivity(intent);
            }
        });
    }

    public void setMicroInfo(LessonIntroModel lessonIntro){
        this.lessonIntro = lessonIntro;
        bindViews();
    }

    private void bindViews(){

        tv_name.setText(lessonIntro.getName());

        // VIP mode hides the whole price block; otherwise the bundle price views appear only for
        // structure 2, and the chapter price text below is set in every case.
        if(parentActivity.isVipMode()){
            ll_price.setVisibility(View.GONE);
        }else{
            ll_price.setVisibility(View.VISIBLE);
            if(lessonIntro.getStructure() == 2){
                tv_suit_money.setVisibility(View.VISIBLE);
                tv_suit_price_current.setVisibility(View.VISIBLE);
                tv_suit_price_original.setVisibility(View.VISIBLE);
                tv_suit_hint.setVisibility(View.VISIBLE);

                tv_suit_price_current.setText(lessonIntro.getMicroPresentPrice() + "");
                tv_suit_price_original.setText(lessonIntro.getMicroOriginalPrice() + "");
            }else{
                tv_suit_money.setVisibility(View.GONE);
                tv_suit_price_current.setVisibility(View.GONE);
                tv_suit_price_original.setVisibility(View.GONE);
                tv_suit_hint.setVisibility(View.GONE);
            }
        }

        tv_chapter_price.setText(lessonIntro.getChapterPrice() + "");

        // Float.parseFloat throws on null or non-numeric grades; the exception is swallowed, so
        // the bar keeps its previous value while tv_star still shows the raw text.
        try{
            rating_bar.setStar(Float.parseFloat(lessonIntro.getGrade()));
        }catch (Exception e){

        }
        tv_star.setText(lessonIntro.getGrade() + "");
        tv_subject.setText(lessonIntro.getGradeName() + lessonIntro.getSubjectName());

        tv_good_grade.setText(lessonIntro.getGoodGrade() + "好评");
        tv_medium_grade.setText(lessonIntro.getMediumGrade() + "中评");
        tv_negative_grade.setText(lessonIntro.getNegativeGrade() + "差评");

        //头像
        ImageLoaderHelper.displayImage(lessonIntro.getTeacherImage(), iv_lecturer_head, R.drawable.default_user_head);

        tv_lecturer_name.setText(lessonIntro.getTeacherName());

        tv_lecturer_achievement.setText(lessonIntro.getTeacherAchievement());

        tv_introduce_txt.setText(lessonIntro.getIntroduceText());

        // 动态添加介绍图片
        final ArrayList<String> urls = getIntroduceImageList(lessonIntro.getIntroduceImage());

        // Without intro images the method stops here, after every text field has been filled.
        if(urls == null || urls.size() == 0){
            return;
        }

        // The 16dp gap above each image is converted to pixels for setMargins.
        int margin = DensityUtil.dip2px(mContext, 16);

        for(int i=0;i<urls.size();i++){
            ImageView iv = new ImageView(mContext);
            // The view is added before its params are read: a new ImageView has none until the
            // container assigns LinearLayout params, so reading them first would return null.
            ll_container.addView(iv);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.setMargins(0,margin,0,0);
            iv.setLayoutParams(lp);

            iv.setAdjustViewBounds(true);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            ImageLoaderHelper.displayImage(urls.get(i), iv, R.drawable.default_big_rect_image);

            // The index is copied into a final local so the listener can open the pager at this
            // image, with the full URL list and deletion turned off.
            final int finalI = i;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                    intent.putExtra("current_item",finalI);
                    intent.putStringArrayListExtra("photos", urls);
                    intent.putExtra("show_delete", false);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Returns null for a null or empty string; "a.jpg,b.jpg" gives [a.jpg, b.jpg] and "a.jpg"
     * gives [a.jpg]. String.split drops trailing empty parts, so "a,b," yields two entries, but
     * "a,,b" keeps an empty middle entry.
     */
    private ArrayList<String> getIntroduceImageList(String urls){
        if(TextUtils.isEmpty(urls)){
            return null;
        }

        ArrayList<String> list = new ArrayList<>();

        if(!urls.contains(",")){
            list.add(urls);
        }else{
            String array[] = urls.split(",");
            for(String url : array){
                list.add(url);
            }
        }
        return list;
    }

    /**
     * The lazy-visibility hooks are left empty; content arrives only through setMicroInfo.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

}

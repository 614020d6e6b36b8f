/*
 * Shows one micro course: it fetches the course info, then the subject representative, then the
 * catalogue, and flattens them into a single row list for LessonsParticularsAdapter. loadInfo
 * starts each load and each retry, and the next request begins only after the previous one
 * succeeds. lessonIntro is shared by the answer buttons, the adapter's rows and the representative
 * data. Row taps open videos, courseware or the summary editor. Returning from the video or
 * summary screens reloads everything, and returning from the catalogue scrolls to the chosen row.
 */
package com.lorbera.micro.lesson.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.EmptyMoudel;
import com.lorbera.micro.lesson.model.FirstMoudel;
import com.lorbera.micro.lesson.model.LessonCoursewareModel;
import com.lorbera.micro.lesson.model.LessonDirChapterModel;
import com.lorbera.micro.lesson.model.LessonDirItemType;
import com.lorbera.micro.lesson.model.LessonDirUnitModel;
import com.lorbera.micro.lesson.model.LessonDirVideoModel;
import com.lorbera.micro.lesson.model.LessonIntroModel;
import com.lorbera.micro.lesson.model.MicroStudentVO;
import com.lorbera.micro.lesson.ui.adapter.LessonsParticularsAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LessonDetailsActivity extends BaseActivity {

    /**
     * The summary result triggers a reload only on RESULT_OK. The video result (next constant)
     * triggers a reload whatever its result code.
     */
    private static final int REQUEST_CODE_PUBLISH_SUMMARY = 102;
    private static final int REQUEST_CODE_VIDEO_NOTE = 103;
    /**
     * Request code for LessonDirActivity; its OK result carries a row position in this screen's
     * list.
     */
    public static int REQUEST_TO_DIR = 1;
    private TextView tv_dir;
    private ImageView im_finish;
    private RecyclerView ry_dir_detail;
    /**
     * Every video of every chapter in catalogue order. A video's index here is the videoListId
     * given to it in bindViews, which VideoDetailActivity receives together with this whole list.
     */
    private List<LessonDirVideoModel> videoList = new ArrayList<>();
    private String microId;
    private LessonsParticularsAdapter lessonsParticularsAdapter;
    private TextView tv_title_bar;
    private LessonIntroModel lessonIntro;
    /**
     * Rows in display order: title row, course intro, then either one empty row or, for each unit,
     * the unit followed by each chapter and that chapter's videos.
     */
    private ArrayList<LessonDirItemType> lessonList = new ArrayList<>();
    private RelativeLayout rl_answer;
    /**
     * Sent as the "history" extra when study resumes rather than starting at the first video;
     * nothing in this class changes it.
     */
    private int history = 1;
    private RelativeLayout rl_answer_small;
    private MultiStateView multiStateView;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Callers must put the id under "micro_id"; the screens opened from here receive it as
        // "microId".
        microId = (String) extras.get("micro_id");
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lesson_details;
    }

    @Override
    protected void initViewsAndEvents() {
        tv_dir = $(R.id.tv_dir);
        im_finish = $(R.id.im_finish);
        tv_title_bar = $(R.id.tv_title_bar);
        rl_answer = $(R.id.rl_answer);
        rl_answer_small = $(R.id.rl_answer_small);
        multiStateView = $(R.id.multiStateView);

        // Raises both answer buttons above their sibling views in z-order so they stay visible and
        // tappable.
        rl_answer.bringToFront();
        rl_answer_small.bringToFront();
        rl_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lessonIntro stays null until loadInfo succeeds, so taps before that do nothing.
                if (lessonIntro == null) {
                    return;
                }
                Intent intent = new Intent(LessonDetailsActivity.this, LessonQuestionActivity.class);
                intent.putExtra("microId", microId);
                intent.putExtra("isBuy", lessonIntro.getIfBuy());
                intent.putExtra("chapterId", "0");
                intent.putExtra("is_all", 0);
                LessonDetailsActivity.this.startActivity(intent);
            }
        });
        // Compact version of the button above, shown once the list is scrolled; it launches the
        // same screen with the same extras.
        rl_answer_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lessonIntro == null) {
                    return;
                }
                Intent intent = new Intent(LessonDetailsActivity.this, LessonQuestionActivity.class);
                intent.putExtra("microId", microId);
                intent.putExtra("isBuy", lessonIntro.getIfBuy());
                intent.putExtra("chapterId", "0");
                intent.putExtra("is_all", 0);
                LessonDetailsActivity.this.startActivity(intent);
            }
        });
        tv_dir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LessonDetailsActivity.this, LessonDirActivity.class);
                intent.putExtra("microId", microId);
                // The chosen row position comes back in onActivityResult.
                startActivityForResult(intent, REQUEST_TO_DIR);
            }
        });
        im_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ry_dir_detail = $(R.id.ry_dir_detail);

        ry_dir_detail.setLayoutManager(new LinearLayoutManager(mContext));
        ry_dir_detail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast holds because a LinearLayoutManager is set two lines above.
                int firstItemPosition = ((LinearLayoutManager) ry_dir_detail.getLayoutManager()).findFirstVisibleItemPosition();

                // The header switches only when the first visible row is exactly 0 while scrolling
                // up (big answer button, no title) or exactly 1 while scrolling down (title bar
                // plus small button); other positions leave it as it is.
                if (dy < 0) {
                    if (firstItemPosition == 0) {
                        tv_title_bar.setVisibility(View.GONE);
                        rl_answer.setVisibility(View.VISIBLE);
                        rl_answer_small.setVisibility(View.GONE);
                    }
                } else {
                    if (firstItemPosition == 1) {
                        tv_title_bar.setVisibility(View.VISIBLE);
                        rl_answer.setVisibility(View.GONE);
                        rl_answer_small.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Starts the chain loadInfo, then getSubjectRepresentative, then loadData. Each link runs
        // only from the previous link's success.
        loadInfo();
    }

    /**
     * 加载小课信息
     */
    private void loadInfo() {
        // The dialog closes on both outcomes. A failure here only shows a message; the page state
        // is not changed.
        mDialog.showLoadingDialog();
        ApiLesson.getMicroInfo(mContext, microId, new ApiBase.ResponseMoldel<LessonIntroModel>() {
            @Override
            public void onSuccess(LessonIntroModel data) {
                mDialog.closeDialog();
                // A null course ends the chain in the empty state, and no catalogue is requested.
                if (data == null) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    return;
                }

                lessonIntro = data;
                tv_title_bar.setText(lessonIntro.getName());
                getSubjectRepresentative();
            }

            @Override
            public void onFailure(int code, String message) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, message);
            }
        });
    }

    /**
     * 获取科代表
     */
    private void getSubjectRepresentative() {
        ApiLesson.getSubjectRepresentative(mContext, microId, new ApiBase.ResponseMoldel<MicroStudentVO>() {
            @Override
            public void onSuccess(MicroStudentVO data) {
                // The catalogue load starts on every successful reply, including when there is no
                // representative.
                loadData();

                // A null id or "0" means no representative, and lessonIntro is left unchanged.
                if (data == null
                        || data.getStudentId() == null
                        || data.getStudentId().equals("0")) {
                    return;
                }

                // lessonIntro is the same object bindViews places at row 1, so the representative
                // reaches the adapter through that row.
                lessonIntro.setMicroStudentVO(data);
            }

            // When this call fails, the error page with its retry is shown and the loading dialog
            // stays closed.
            @Override
            public void onFailure(int code, String message) {
                Log.d(TAG_LOG, message + "," + code);
                showErrorPage();
            }
        });
    }

    /**
     * 加载小课目录
     */
    private void loadData() {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        ApiLesson.getCatalogue(mContext, microId, new ApiBase.ResponseMoldel<List<LessonDirUnitModel>>() {
            @Override
            public void onSuccess(List<LessonDirUnitModel> data) {
                // bindViews rebuilds all rows on every load, so reloads replace the list instead
                // of appending to it.
                bindViews(data);
                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }


            @Override
            public void onFailure(int code, String message) {
                showErrorPage();
            }
        });
    }

    private void showErrorPage() {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        // Retry restarts the whole chain from loadInfo, whichever request failed.
        View errorView = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR);
        errorView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInfo();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Posted after super.finish on every finish call, such as the close icon.
        EventCenter eventCenter = new EventCenter(200);
        EventBus.getDefault().post(eventCenter);
    }

    private void bindViews(List<LessonDirUnitModel> data) {
        // New lists are created only when rows already exist, so the first load fills the original
        // empty instances.
        if (lessonList.size() > 0) {
            lessonList = null;
            videoList = null;
            lessonList = new ArrayList<>();
            videoList = new ArrayList<>();
        }
        // Title row at index 0, then the intro at index 1. LessonDirActivity's +2 offset depends
        // on this order.
        FirstMoudel firstMoudel = new FirstMoudel();
        firstMoudel.setTitleName(lessonIntro.getName());

        lessonList.add(firstMoudel);
        lessonList.add(lessonIntro);
        // data must be non-null here, because size() is called on it directly.
        if (data.size() == 0) {
            EmptyMoudel em = new EmptyMoudel();
            lessonList.add(em);
        } else {
            for (int i = 0; i < data.size(); i++) {
                LessonDirUnitModel lessonDirUnitModel = data.get(i);
                lessonList.add(lessonDirUnitModel);
                for (int n = 0; n < lessonDirUnitModel.getList().size(); n++) {
                    // Each element of a unit's list is cast to a chapter, so anything else would
                    // throw here.
                    LessonDirChapterModel lessonDirChapterModel = (LessonDirChapterModel) lessonDirUnitModel.getList().get(n);
                    lessonList.add(lessonDirChapterModel);

                    // Must run before getVideoList, which is read right after.
                    lessonDirChapterModel.parseVideoList();//播放列表转换

                    List<LessonDirVideoModel> videoList1 = lessonDirChapterModel.getVideoList();
                    // Order numbers restart at 1 in every chapter. For chapters with 3 and 2
                    // videos, the orders are "1","2","3" and then "1","2".
                    for (int m = 0; m < lessonDirChapterModel.getVideoList().size(); m++) {
                        lessonList.add(videoList1.get(m));
                        videoList1.get(m).setOrder((m + 1) + "");
                    }
                    for (int k = 0; k < lessonDirChapterModel.getVideoList().size(); k++) {
                        videoList.add(lessonDirChapterModel.getVideoList().get(k));
                    }
                }
            }
            // Ids count across chapters. For the same 3 and 2 videos the ids are 0 to 4, matching
            // each video's index in videoList.
            for (int k = 0; k < videoList.size(); k++) {
                videoList.get(k).setVideoListId(k);
            }
        }

        Log.d(TAG_LOG, "bindViews: " + lessonList.size());

        // The adapter, its listener and the decoration are set up only on the first load. The
        // video count is passed only then, while the listener reads videoList and lessonList
        // fields at tap time and so sees the current lists.
        if (lessonsParticularsAdapter == null) {

            lessonsParticularsAdapter = new LessonsParticularsAdapter(mContext, videoList.size());
            lessonsParticularsAdapter.setOnItemClickListener(new LessonsParticularsAdapter.onItemClickListener() {
                @Override
                public void videoItemClick(int position) {
                    handleItemClick(position);
                }

                @Override
                public void onCoursewareClick(int position) {
                    toCoursewareActivity(position);
                }

                @Override
                public void onStartStudy(boolean isFirst) {
                    // Starting fresh opens the first video (id 0). Resuming passes history instead
                    // of an id.
                    if (isFirst) {
                        Intent intent = new Intent(mContext, VideoDetailActivity.class);
                        intent.putExtra("microId", microId);
                        intent.putExtra("videoListId", 0);
                        intent.putParcelableArrayListExtra("videoList", (ArrayList<? extends Parcelable>) videoList);
                        startActivityForResult(intent, REQUEST_CODE_VIDEO_NOTE);
                    } else {
                        Intent intent = new Intent(mContext, VideoDetailActivity.class);
                        intent.putExtra("microId", microId);
                        intent.putExtra("history", history);
                        intent.putParcelableArrayListExtra("videoList", (ArrayList<? extends Parcelable>) videoList);
                        startActivityForResult(intent, REQUEST_CODE_VIDEO_NOTE);
                    }
                }

                @Override
                public void onToResport(MicroStudentVO microStudentVO, View view, TextView mTvSummaryIn) {

                    // Before the push time the summary editor opens, and a successful publish
                    // reloads the page. After it the given view is hidden, and if no summary
                    // exists the text shows that today's summary was missed.
                    if (!isZongjieExpired(microStudentVO.getPushTime())) {
                        Intent intent = new Intent(mContext, SubjectRepresentativeAddActivity.class);
                        intent.putExtra("micro_id", microId);
                        intent.putExtra("summary_content", microStudentVO.getSummaryContent());
                        intent.putExtra("tip", microStudentVO.getTip());
                        LessonDetailsActivity.this.startActivityForResult(intent, REQUEST_CODE_PUBLISH_SUMMARY);
                    } else {
                        view.setVisibility(View.GONE);
                        if (microStudentVO.getSummaryContent() == null
                                || microStudentVO.getSummaryContent().length() == 0) {
                            mTvSummaryIn.setText("已过发布时间，今日未总结");

                        }
                    }

                }

                @Override
                public void onResport() {
                    FrameworkLibManager.getLibListener().startNativeWeb(mContext, "micro-statistics", null);
                }
            });

            ry_dir_detail.setAdapter(lessonsParticularsAdapter);

            // Added only with the adapter, so reloads do not stack extra spacing; 30dp is
            // converted to pixels first.
            ry_dir_detail.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 30)));
        }

        // The adapter receives the full rebuilt row list on each load.
        lessonsParticularsAdapter.replaceData(lessonList);
    }

    /**
     * pushTime is read as "HH:mm" and set on today's date. Returns true when the current time is
     * not before it. For "21:30", 21:29 gives false and 21:31 gives true. A null value, missing
     * colon or non-number is caught and gives false, so the editor opens.
     */
    private boolean isZongjieExpired(String pushTime) {
        try {
            Calendar pushTimeCalendar = Calendar.getInstance();
            String[] split = pushTime.split(":");
            Calendar cur = Calendar.getInstance();
            cur.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split[0]));
            cur.set(Calendar.MINUTE, Integer.parseInt(split[1]));
            return !pushTimeCalendar.before(cur);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // The title row at position 0 gets no bottom gap; every other row gets the full space
            // below it.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.bottom = 0;
            } else {
                outRect.bottom = space;
            }
        }
    }


    private void toCoursewareActivity(int position) {
        // The position must point at a chapter row. A null or empty file list does nothing.
        List<LessonCoursewareModel> fileList = ((LessonDirChapterModel) lessonList.get(position)).getMicrolectureContent().getFileList();
        if (fileList == null || fileList.size() <= 0) {
            return;
        }

        Intent intent = new Intent(mContext, lessonCoursewareActivity.class);
        intent.putParcelableArrayListExtra("fileList", (ArrayList<? extends Parcelable>) fileList);
        startActivity(intent);
    }


    private void handleItemClick(int position) {
        // The position indexes the adapter's rows, which are lessonList, and must be a video row.
        // Its videoListId then selects the starting video in videoList.
        LessonDirVideoModel model = (LessonDirVideoModel) lessonsParticularsAdapter.getList().get(position);
        Integer _videoId = model.getVideoListId();

        Intent intent = new Intent(mContext, VideoDetailActivity.class);
        intent.putExtra("microId", microId);
        intent.putExtra("videoListId", _videoId);
        intent.putParcelableArrayListExtra("videoList", (ArrayList<? extends Parcelable>) videoList);
        startActivityForResult(intent, REQUEST_CODE_VIDEO_NOTE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TO_DIR && resultCode == Activity.RESULT_OK) {
            // The default 0 scrolls to the title row. Offset 0 aligns the chosen row with the top
            // of the list.
            int _position = data.getIntExtra("position", 0);

            LinearLayoutManager mLayoutManager =
                    (LinearLayoutManager) ry_dir_detail.getLayoutManager();
            mLayoutManager.scrollToPositionWithOffset(_position, 0);
        } else if (requestCode == REQUEST_CODE_PUBLISH_SUMMARY && resultCode == Activity.RESULT_OK) {
            loadInfo();
        } else if (requestCode == REQUEST_CODE_VIDEO_NOTE) {
            loadInfo();
        }
    }
}

/*
 * Lists analysis reports by name, each with the same fixed icon. Tapping a row downloads that
 * report's file through DownloadHelper, using the user id given at construction, and opens the
 * file once the download succeeds. A failed download shows the callback's message in a long toast,
 * and progress updates are ignored. The click handler is attached on every bind, so it always
 * captures the model currently shown in that row.
 */
package com.solrerel.government.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbera.framework.net.HttpComponent;
import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.user.utils.DownloadHelper;
import com.solrerel.government.R;
import com.solrerel.government.model.AnalysisReportModel;

import java.io.File;
import java.util.Map;

public class ScoreAnalysisAdapter extends BaseAdapter<AnalysisReportModel,ScoreAnalysisAdapter.MyViewHolder> {

    private LayoutInflater mLayoutInflater;

    Runnable refreshRun;
    public int state = 0;
    public Map<String, String> selectUrls = new ArrayMap<>();
    /**
     * Passed along with each download and each open call.
     */
    String userId;

    /**
     * Takes an Activity, which is handed to the base adapter and used for inflating rows.
     */
    public ScoreAnalysisAdapter(Activity mContext, String userId, Runnable refreshRun) {
        super(mContext);
        this.userId = userId;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.refreshRun = refreshRun;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_score_analysis, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Declared final so the click and download callbacks below can read this row's model.
        final AnalysisReportModel model = getList().get(position);
        holder.tv_name.setText(model.getName());
        holder.iv_icon.setImageResource(R.drawable.score_analysis_item);
        // Attached at bind time rather than in the holder, so a rebind replaces the handler with
        // one bound to the new model.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report name and URL are handed to the download together with the user id.
                DownloadHelper.startDownload(mContext, userId, model.getName(), model.getUrl(), new HttpComponent.DownloadCallback() {
                    @Override
                    public void onFail(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onProgress(int progress, long total, long soFarBytes) {

                    }

                    @Override
                    public void onSuccess(File data) {
                        // Opens the file by user id and URL rather than by the File passed to
                        // onSuccess.
                        DownloadHelper.openFile(mContext, userId, model.getUrl());
                    }
                });
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        ImageView iv_icon;
        /**
         * Holds the same view the superclass stores as itemView; it is assigned before the child
         * views are looked up.
         */
        View itemView;

        public MyViewHolder(View view) {
            super(view);
            itemView = view;
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }

}

/*
 * Lists downloaded files with an icon chosen from the file type. The public state field switches
 * the tap behaviour: in state 0 a tap opens the file through DownloadHelper, and in any other
 * state a tap toggles the file's URL in selectUrls, which the caller reads back as the chosen set.
 * Check marks come from selectUrls on each bind, so after changing state or the map the rows must
 * be rebound to show it.
 */
package com.lorbera.user.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.user.R;
import com.lorbera.user.model.DownloadModel;
import com.lorbera.user.utils.DownloadHelper;

import java.util.Map;

public class DownloadAdapter extends BaseAdapter<DownloadModel, DownloadAdapter.MyViewHolder> {
    /**
     * 0 means a tap opens the file. Any other value makes a tap toggle selection, but check images
     * appear only when the value is 1.
     */
    public int state = 0;
    /**
     * Selected files, keyed by URL with the URL also as the value. A non-null get means selected,
     * so rows that share a URL are selected together.
     */
    public Map<String, String> selectUrls = new ArrayMap<String, String>();
    private LayoutInflater mLayoutInflater;
    private String userId;
    Runnable refreshRun;

    public DownloadAdapter(Activity activity, String userId, Runnable refreshRun) {
        super(activity);
        this.userId = userId;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.refreshRun = refreshRun;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_download, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DownloadModel model = getList().get(position);
        holder.tv_name.setText(model.getName());

        // File types are matched by substring in this order. So "docx" gets the Word icon and
        // "xlsx" gets the Excel icon, and a type that contains both "doc" and "pdf" gets the Word
        // icon.
        if (model.getFileType().contains("doc")) {
            holder.iv_icon.setImageResource(R.drawable.down_icon_word);
        } else if (model.getFileType().contains("ppt")) {
            holder.iv_icon.setImageResource(R.drawable.down_icon_ppt);
        } else if (model.getFileType().contains("pdf")) {
            holder.iv_icon.setImageResource(R.drawable.down_icon_pdf);
        } else if (model.getFileType().contains("xls")) {
            holder.iv_icon.setImageResource(R.drawable.down_icon_excel);
        } else {
            holder.iv_icon.setImageResource(R.drawable.down_icon_other);
        }

        if (state == 1) {
            holder.checkImg.setVisibility(View.VISIBLE);
            if (selectUrls.get(model.getUrl()) != null) {
                holder.checkImg.setImageResource(R.drawable.down_select_on);
            } else {
                holder.checkImg.setImageResource(R.drawable.down_select_off);
            }
        } else {
            holder.checkImg.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a recycled row acts on the model it now shows,
        // captured in the final local.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 0) {
                    // When openFile returns -1, the refresh Runnable is posted to a Handler on the
                    // clicking thread's looper, so it runs after this click handler returns.
                    if (DownloadHelper.openFile(mContext, userId, model.getUrl()) == -1) {
                        new Handler().post(refreshRun);
                    }
                } else {
                    if (selectUrls.get(model.getUrl()) != null) {
                        selectUrls.remove(model.getUrl());
                    } else {
                        selectUrls.put(model.getUrl(), model.getUrl());
                    }
                    // The check image is not changed here. It only updates when rows rebind and
                    // read selectUrls again.
                    dataSetChange();
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView tv_name;
        ImageView iv_icon;
        ImageView checkImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name = (TextView) this.itemView.findViewById(R.id.tv_name);
            iv_icon = (ImageView) this.itemView.findViewById(R.id.iv_icon);
            checkImg = (ImageView) this.itemView.findViewById(R.id.checkImg);
        }
    }
}

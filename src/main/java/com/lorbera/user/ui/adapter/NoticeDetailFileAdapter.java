/*
 * Shows the attachments of a notice as rows, each with the file name, a formatted size and a type
 * icon chosen from the file extension. The list is passed once to the constructor and held by
 * reference. Tapping a row reports the layout position through onOpenFileClick.
 */
package com.lorbera.user.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.utils.FileUtils;
import com.lorbera.user.R;
import com.lorbera.user.model.NoticeFileModel;

import java.util.List;

/**
 * 公告附件
 */
public class NoticeDetailFileAdapter extends RecyclerView.Adapter<NoticeDetailFileAdapter.MyViewHolder> {
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference and may be null, in which case getItemCount reports zero rows.
     */
    private List<NoticeFileModel> listData;

    public NoticeDetailFileAdapter(Context context, List<NoticeFileModel> list) {
        mLayoutInflater = LayoutInflater.from(context);
        this.listData = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_notice_detail_file, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NoticeFileModel model = listData.get(position);
        holder.tv_title.setText(model.getFile_name());
        // FileUtils.getFileSizeStr turns the raw size into display text.
        holder.tv_size.setText(FileUtils.getFileSizeStr(model.getFile_size()));
        // getIconResourceId calls lastIndexOf on the name, so a null file name throws here.
        holder.iv_icon.setImageResource(getIconResourceId(model.getFile_name()));
    }

    @Override
    public int getItemCount() {
        return null == listData ? 0 : listData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_size;
        ImageView iv_icon;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_size = (TextView) itemView.findViewById(R.id.tv_size);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // getLayoutPosition gives the position in the latest completed layout.
                        mOnItemClickListener.onOpenFileClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Replaces any earlier listener. Passing null turns tap handling off.
     */
    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onOpenFileClick(int position);

        void onMenuClick(int position);
    }

    /**
     * Works in two steps: extension to a numeric type code, then code to a drawable. For
     * "Report.DOCX", the suffix after the last dot is lowercased to "docx", which gives type 1 and
     * then file_type_word. A name with no dot gives index -1, so substring(0) is the whole name;
     * for example "readme" matches no case and ends at file_type_null. A name ending in a dot
     * gives an empty suffix and the same result.
     */
    public static int getIconResourceId(String fileName) {
        int index = fileName.lastIndexOf(".");
        // Lowercasing makes the extension match case-insensitive, for example "PDF" → "pdf" → type
        // 4.
        String suffix = fileName.substring(index + 1).toLowerCase();
        // -1 stays for any unlisted suffix and falls to the default branch.
        int type = -1;
        switch (suffix) {
            case "pdf":
                type = 4;
                break;
            case "doc":
            case "docx":
                type = 1;
                break;
            case "ppt":
            case "pptx":
                type = 3;
                break;
            case "xls":
            case "xlsx":
                type = 6;
                break;
            case "txt":
                type = 7;
                break;
        }
        int iconRes = 0;
        // Each code produced above picks one drawable. Unmatched codes get file_type_null.
        switch (type) {
            case 1:
            case 0:
                iconRes = R.drawable.file_type_word;
                break;
            case 2:
            case 3:
                iconRes = R.drawable.file_type_ppt;
                break;
            case 4:
                iconRes = R.drawable.file_type_pdf;
                break;
            case 5:
            case 6:
                iconRes = R.drawable.file_type_excel;
                break;
            case 7:
                iconRes = R.drawable.file_type_txt;
                break;
            default:
                iconRes = R.drawable.file_type_null;
                break;
        }
        return iconRes;
    }
}

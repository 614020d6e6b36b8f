/*
 * A compact school picker. Each row shows one line made from the address, name and type, plus a
 * selected or unselected icon taken from the model's checked flag. The adapter never changes that
 * flag itself. Taps only report the layout position through the listener, so the host must update
 * the model and rebind before the icon will change.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.solrerel.government.R;
import com.solrerel.government.model.SchoolInfoMoudel;

public class SelectSchoolLittleAdapter extends BaseAdapter<SchoolInfoMoudel, SelectSchoolLittleAdapter.SchoolHolder> {

    private final LayoutInflater inflater;
    private onItemClickListener listener = null;

    public SelectSchoolLittleAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SchoolHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_little_school, parent, false);
        return new SchoolHolder(view);
    }

    @Override
    public void onBindViewHolder(SchoolHolder holder, int position) {
        SchoolInfoMoudel moudel = getList().get(position);
        // The three parts are joined with no separator, so address "A", name "B" and type "C" show
        // as "ABC". A null part appears as the text "null".
        holder.tv_school_name.setText(moudel.getAddress() + moudel.getSchoolName() + moudel.getTypeName());
        // Chooses the selected or unselected drawable from the model's checked flag on every bind,
        // so recycled rows always match their model.
        int imgId = moudel.isChecked() ? R.drawable.ic_select_school_true : R.drawable.ic_select_school_false;
        // Set as the view's background, not its image source.
        holder.im_school.setBackgroundResource(imgId);
    }

    class SchoolHolder extends RecyclerView.ViewHolder {


        private final ImageView im_school;
        private final TextView tv_school_name;

        public SchoolHolder(View view) {
            super(view);
            im_school = (ImageView) view.findViewById(R.id.im_school);
            tv_school_name = (TextView) view.findViewById(R.id.tv_school_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the tapped row's current layout position so the host can toggle that
                    // model.
                    listener.onItem(getLayoutPosition());
                }
            });
        }
    }

    public interface onItemClickListener {
        void onItem(int position);
    }
}

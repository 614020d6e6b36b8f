/*
 * Shows a grid or list of certificate images loaded from URL strings and reports which image was
 * tapped so a larger view can be opened. setImList swaps the URL list and redraws all rows. Each
 * bind hands one URL to ImageLoaderHelper, with a default drawable used as the placeholder. A tap
 * on a row passes its laid-out position to the listener, so the listener must be set before any
 * row is clicked.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorbera.framework.utils.ImageLoaderHelper;
import com.solrerel.government.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 证书
 */

public class CertificateAdapter extends RecyclerView.Adapter<CertificateAdapter.CertificateHolder> {

    private OnItemClickListener mOnItemClickListener = null;
    private final LayoutInflater inflater;
    /**
     * Starts as an empty list, so the adapter reports zero items until setImList is called.
     */
    private List<String> imList = new ArrayList<>();

    public CertificateAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public List<String> getImList() {
        return imList;
    }

    public void setImList(List<String> imList) {
        this.imList = imList;
        notifyDataSetChanged();
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public CertificateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_certificate, parent, false);
        return new CertificateHolder(view);
    }

    @Override
    public void onBindViewHolder(CertificateHolder holder, int position) {
        // The position indexes straight into imList, so the URL order is the display order.
        ImageLoaderHelper.displayImage(imList.get(position), holder.im_certificate, R.drawable.default_image_in_pickup);
    }


    @Override
    public int getItemCount() {
        return imList.size();
    }

    class CertificateHolder extends RecyclerView.ViewHolder {


        private final ImageView im_certificate;

        public CertificateHolder(View view) {
            super(view);
            im_certificate = (ImageView) view.findViewById(R.id.im_certificate);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Read at click time, so setmOnItemClickListener can be called after rows are
                    // built.
                    mOnItemClickListener.onSeeBigPhotoClick(getLayoutPosition());


                }
            });

        }
    }

    public interface OnItemClickListener {
        void onSeeBigPhotoClick(int i);
    }

}

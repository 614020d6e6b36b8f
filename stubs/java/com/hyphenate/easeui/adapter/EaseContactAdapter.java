/*
 * Stand-in for the project's fork of the EaseUI kit (served in no form with these members): the
 * contact list's adapter: a row per user with its shown name and avatar, the head teacher marked,
 * and the initial letter over the first user of each letter.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.solrerel.app.imlib.R;

import java.util.List;

public class EaseContactAdapter extends ArrayAdapter<EaseUser> {

    private int res;

    /**
     * @param resource the row layout; 0 for the kit's own (R.layout.ease_row_contact)
     */
    public EaseContactAdapter(Context context, int resource, List<EaseUser> objects) {
        super(context, resource, objects);
        res = resource != 0 ? resource : R.layout.ease_row_contact;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(res, parent, false);
        }
        EaseUser user = getItem(position);
        String letter = user.getInitialLetter();
        TextView header = (TextView) convertView.findViewById(R.id.header);
        if (position == 0 || !letter.equals(getItem(position - 1).getInitialLetter())) {
            header.setVisibility(View.VISIBLE);
            header.setText(letter);
        } else {
            header.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(user.getNicknameShow());
        convertView.findViewById(R.id.teacherHead).setVisibility(user.isTeacherHead() ? View.VISIBLE : View.GONE);
        ImageLoaderHelper.displayImage(user.getAvatar(), (ImageView) convertView.findViewById(R.id.avatar), R.drawable.ease_default_avatar);
        return convertView;
    }
}

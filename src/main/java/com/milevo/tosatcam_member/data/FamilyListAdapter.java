/*
 * Feeds an expandable list from a list of group titles and a map from each title to its
 * FamilyUserData rows, both stored without copying. Every group and child lookup first takes a
 * title from groups by position, then looks up its rows in childrenByGroup. Child rows show the
 * display name, the paycoId and a new badge. They also start an asynchronous thumbnail load, whose
 * result is applied only if the row still shows the same child. Group rows show the title with the
 * arrow hidden.
 */
package com.milevo.tosatcam_member.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevo.toastcamcore.net.ImageLoader;
import com.milevo.tosatcam_member.R;

import java.util.HashMap;
import java.util.List;

public class FamilyListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> groups;
    /**
     * Every title in groups must be a key here; a missing key makes get return null, so getChild
     * and getChildrenCount throw NullPointerException.
     */
    private HashMap<String, List<FamilyUserData>> childrenByGroup;

    public FamilyListAdapter(Context context, List<String> groups, HashMap<String, List<FamilyUserData>> childrenByGroup) {
        this.context = context;
        this.groups = groups;
        this.childrenByGroup = childrenByGroup;
    }

    @Override
    public FamilyUserData getChild(int groupPosition, int childPosition) {
        return childrenByGroup.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group, so after the data changes the same id can belong to
        // a different child, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FamilyUserData childItem = getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled convertView skips inflation, so every field below is set again on each
            // call; otherwise a row would keep the previous child's values.
            convertView = layoutInflater.inflate(R.layout.item_fam_camera, null);
        }
        ImageView imageView = convertView.findViewById(R.id.NetworkImageView_Thumb);
        TextView textView = convertView.findViewById(R.id.tv_select_cam_name_1);
        TextView tvName = convertView.findViewById(R.id.tv_name);
        View viewNew = convertView.findViewById(R.id.tv_content_new);

        textView.setText(childItem.getDisplayName());
        tvName.setText(childItem.getPaycoId());
        viewNew.setVisibility(childItem.isNew() ? View.VISIBLE : View.GONE);
        // Clears the previous thumbnail first, so a recycled row shows nothing, rather than
        // another child's image, while the load runs.
        imageView.setImageResource(android.R.color.transparent);
        // The view remembers its current child, so a late load for an earlier child is dropped.
        imageView.setTag(childItem);
        // Any exception thrown while starting the load is swallowed, and the row is still
        // returned, just without a thumbnail.
        try {
            ImageLoader.instance.loadBitmap(childItem.getThumbUrl(), bitmap -> {
                if (imageView.getTag() != childItem) {
                    return null;
                }
                // A failed load (null bitmap) leaves the image transparent instead of keeping a
                // stale picture.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(android.R.color.transparent);
                }
                return null;
            });
        } catch (Exception e) {
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenByGroup.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_enter_group, null);
        }
        TextView tvHeader = convertView.findViewById(R.id.listTitle);
        View viewHeader = convertView.findViewById(R.id.view_header_title);
        viewHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(headerTitle);
        final ImageView arrow = convertView.findViewById(R.id.view_arrow);
        // INVISIBLE hides the arrow but keeps its space in the row, unlike GONE.
        arrow.setVisibility(View.INVISIBLE);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}

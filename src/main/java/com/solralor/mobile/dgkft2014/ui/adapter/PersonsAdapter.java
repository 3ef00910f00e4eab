/*
 * Backs an expandable list whose groups are character headers and whose children are Person rows.
 * The groups list and the children list are indexed in parallel: getGroupCount reads groups, while
 * getChildrenCount and getChild read children at the same group index, so both lists need matching
 * lengths. Child rows are recycled through a view holder stored in the row tag. Header rows keep
 * no holder and look up their text view on every call.
 */
package com.solralor.mobile.dgkft2014.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solralor.mobile.Person;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.AssetIOHelper;

import java.util.ArrayList;

/**
 * A custom adapter to show the persons in a ListView grouped by the initial letter of the last
 * name.
 */
public class PersonsAdapter extends BaseExpandableListAdapter {

    private ArrayList<Character> groups;
    private ArrayList<ArrayList<Person>> children;
    private LayoutInflater inflater;
    private Context context;

    /**
     * setting up the adapter; groups and children are parallel lists, the group at index i owns
     * children.get(i)
     */
    public PersonsAdapter(Context context, LayoutInflater inflater,
                          ArrayList<Character> groups,
                          ArrayList<ArrayList<Person>> children) {
        this.context = context;
        this.inflater = inflater;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * returns the person of a group at a given position
     */
    @Override
    public Person getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is its position within its group alone, so children of different groups can
        // share an id.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        Person pers = getChild(groupPosition, childPosition);
        PersonViewHolder holder;

        if (convertView == null) {
            // In this layout the name goes to the second line and the institution to the first
            // line.
            convertView = inflater.inflate(R.layout.listitem_person2, parent, false);
            holder = new PersonViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.person_second_line);
            holder.outline = (TextView) convertView.findViewById(R.id.person_first_line);
            holder.icon = (ImageView) convertView.findViewById(R.id.person_icon);
            convertView.setTag(holder);
        } else {
            holder = (PersonViewHolder) convertView.getTag();
        }

        // For a null person nothing below runs, and the row keeps whatever it showed when it was
        // inflated or last bound.
        if (pers != null) {
            holder.name.setText(pers.getDisplay_name());

            // A blank institution hides the line; a recycled row is made visible again otherwise.
            if (pers.getInstitution_1() == null || pers.getInstitution_1().isEmpty()) {
                holder.outline.setVisibility(View.GONE);
            } else {
                holder.outline.setText(pers.getInstitution_1());
                holder.outline.setVisibility(View.VISIBLE);
            }

            // Thumbnails come from persons/thumb_<picture>; no picture uses the generic user icon.
            if ((pers.getVitae_picture() != null) && (!pers.getVitae_picture().isEmpty())) {
                // The thumbnail is set as the view's background, as the fallback icon below is, so
                // on a recycled row either case replaces the other.
                holder.icon.setBackgroundDrawable(AssetIOHelper.getInstance().loadImageFromAsset(context, "persons/", "thumb_" + pers.getVitae_picture()));
            } else {
                Drawable myIcon = context.getResources().getDrawable(R.drawable.user);
                holder.icon.setBackgroundDrawable(myIcon);
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Character getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Character group = getGroup(groupPosition);

        if (convertView == null) {
            // Inflated without a parent, unlike the child rows, so the layout parameters of the
            // header's root are not resolved against the list.
            convertView = inflater.inflate(R.layout.group_header_persons, null);
        }

        // Looked up on every call, because group views store no holder in their tag.
        TextView grouptxt = (TextView) convertView.findViewById(R.id.TextViewGroup);
        // For example, group 'a' with 12 persons reads "A (12)".
        grouptxt.setText(group.toString().toUpperCase() + " " + "("
                + getChildrenCount(groupPosition) + ")");

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the three views of a person row, which are found once when the row is inflated.
     */
    private class PersonViewHolder {
        private TextView name;
        private TextView outline;
        private ImageView icon;
    }

}

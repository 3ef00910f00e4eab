/*
 * Feeds an expandable list in which each group is a Character header and its children are the
 * exhibitions at the same index of a parallel list of lists. Group i's exhibitions are
 * children.get(i), so the two lists must line up position for position for getChildrenCount,
 * getChild and the header count to agree. getChildView reuses row views through a holder stored as
 * the view tag, then fills in the name, a comma-joined booth line and an optional logo thumbnail
 * loaded from assets. The constructor keeps the passed lists as they are and does not copy them.
 */
package com.solralor.mobile.dgkft2014.ui.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solralor.mobile.Exhibition;
import com.solralor.mobile.Location;
import com.solralor.mobile.LocationLink;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.AssetIOHelper;

import java.util.ArrayList;

/**
 * A custom adapter to use the exhibitions for a grouped ListView
 *
 */
public class ExhibitionGroupedAdapter extends BaseExpandableListAdapter {

    private ExhibitionViewHolder holder;
    /**
     * Overwritten with the exhibition being bound on every getChildView call, so it only holds
     * meaningful data during that call.
     */
    private Exhibition child;
    /**
     * Group keys, one per header; index i pairs with children.get(i).
     */
    private ArrayList<Character> groups;
    /**
     * Exhibitions per group; it needs at least groups.size() entries, or getChildrenCount throws
     * IndexOutOfBoundsException for the extra headers.
     */
    private ArrayList<ArrayList<Exhibition>> children;
    private LayoutInflater inflater;
    private Context context;

    /**
     * setting up the adapter
     */
    public ExhibitionGroupedAdapter(Context context, LayoutInflater inflater,
                                    ArrayList<Character> groups,
                                    ArrayList<ArrayList<Exhibition>> children) {
        this.groups = groups;
        this.context = context;
        this.children = children;
        this.inflater = inflater;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * returns exhibition of list at a given position
     */
    public Exhibition getChild(int groupPosition, int childPosition) {
        // ArrayList.get throws IndexOutOfBoundsException when either position falls outside the
        // nested lists.
        return children.get(groupPosition).get(childPosition);
    }

    /**
     * Child ids are unique only within a group: the first child of every group gets id 0.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        child = getChild(groupPosition, childPosition);
        ExhibitionViewHolder holder;

        // A recycled row already carries its ExhibitionViewHolder in its tag, so the findViewById
        // lookups run only once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_exhibition_test, parent, false);
            holder = new ExhibitionViewHolder();
            holder.name = (TextView) convertView
                    .findViewById(R.id.exhibition_first_line);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.exhibition_icon);
            holder.room = (TextView) convertView
                    .findViewById(R.id.exhibition_second_line);
            holder.separator = convertView
                    .findViewById(R.id.exhibition_separator);
            convertView.setTag(holder);
        } else {
            holder = (ExhibitionViewHolder) convertView.getTag();
        }

        // A null entry leaves every view untouched, so a recycled row keeps the texts and
        // visibility from the item it showed before.
        if (child != null) {
            String output = child.getName();

            holder.name.setText(output);

            // Without location links the second line stays empty.
            if (child.getLocationlinks() != null && child.getLocationlinks().size() > 0) {
                // Appends each non-null location name followed by ", "; null links and links
                // without a location are skipped.
                String booths = "";
                for (LocationLink ll : child.getLocationlinks()) {
                    if(ll != null) {
                        Location l = ll.getLocation();
                        if(l != null) {
                            booths += l.getName() + ", ";
                        }
                    }
                }

                String booth = context.getString(R.string.visit_booth);
                // Drops the trailing ", ", e.g. "A1, B2, " (8 chars) becomes "A1, B2". If every
                // link was skipped, booths stays empty and the format receives an empty string.
                if(booths.length() > 0) {
                    booths = booths.substring(0, booths.length() - 2);
                }
                // visit_booth is used as a format pattern with the joined names as its single
                // argument.
                holder.room.setText(String.format(booth, booths));
            } else {
                holder.room.setText("");
            }

            if (child.getLogo_name() != null && !child.getLogo_name().isEmpty()) {
                // should we show this alone?
                if (child.getShow_exhibition() == 1) {
                    // Loads "thumb_" plus the logo name from the industry/ asset folder and wraps
                    // the bitmap with the context's resources, only when getShow_exhibition() is
                    // exactly 1.
                    holder.icon.setImageDrawable(new BitmapDrawable(
                            context.getResources(), AssetIOHelper
                            .getInstance().getImage(context, "industry/", "thumb_" + child.getLogo_name())));
                    // Visibility is set on every branch because a recycled row may still have its
                    // icon shown or hidden from an earlier item.
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.separator.setVisibility(View.VISIBLE);
                } else {
                    // if not, hide icon and separator
                    holder.icon.setVisibility(View.GONE);
                    holder.separator.setVisibility(View.GONE);
                }


            } else {
                // no logo: hide icon and separator
                holder.icon.setVisibility(View.GONE);
                holder.separator.setVisibility(View.GONE);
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
            // Inflated without a parent, so the header layout's root layout params are not
            // applied; headers carry no holder, and the text view is looked up on every call.
            convertView = inflater.inflate(R.layout.group_header_persons,
                    null);
        }

        TextView grouptxt = (TextView) convertView
                .findViewById(R.id.TextViewGroup);
        // Shows the upper-cased key plus the child count, e.g. group 'a' with 12 exhibitions shows
        // "A (12)".
        grouptxt.setText(group.toString().toUpperCase() + " " + "("
                + getChildrenCount(groupPosition) + ")");

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they stay tied to an item only while the lists keep their order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the row's subviews so binding a recycled row skips the lookups.
     */
    private class ExhibitionViewHolder {
        private TextView name;
        private ImageView icon;
        private TextView room;
        public View separator;
    }

}

/*
 * Stand-in for com.commonsware.cwac.merge.MergeAdapter, outside code that no registry serves:
 * a small working replacement, own code written from its callers in this app.
 * It shows the added adapters and views one after another in one list.
 */
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {

	/** Each piece is either a child adapter or a single view (then adapter is null). */
	private static class Piece {
		final ListAdapter adapter;
		final View view;

		Piece(ListAdapter adapter, View view) {
			this.adapter = adapter;
			this.view = view;
		}

		int getCount() {
			return adapter != null ? adapter.getCount() : 1;
		}
	}

	private final List<Piece> pieces = new ArrayList<Piece>();

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public MergeAdapter() {
	}

	/** Appends the rows of the adapter; later changes of it show here too. */
	public void addAdapter(ListAdapter adapter) {
		pieces.add(new Piece(adapter, null));
		adapter.registerDataSetObserver(observer);
		notifyDataSetChanged();
	}

	/**
	 * Appends one row holding the view (a section label in the callers). The row is enabled, so a
	 * tap on it reaches the list's item click listener; getItem gives the view itself.
	 */
	public void addView(View view) {
		// Unlike the CWAC MergeAdapter, whose addView(View) adds the view disabled, this stub
		// makes the row enabled.
		pieces.add(new Piece(null, view));
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Piece piece : pieces) {
			count += piece.getCount();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		for (Piece piece : pieces) {
			int size = piece.getCount();
			if (position < size) {
				return piece.adapter != null ? piece.adapter.getItem(position) : piece.view;
			}
			position -= size;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		int global = position;
		for (Piece piece : pieces) {
			int size = piece.getCount();
			if (position < size) {
				return piece.adapter != null ? piece.adapter.getItemId(position) : global;
			}
			position -= size;
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (Piece piece : pieces) {
			int size = piece.getCount();
			if (position < size) {
				return piece.adapter != null
						? piece.adapter.getView(position, convertView, parent) : piece.view;
			}
			position -= size;
		}
		return null;
	}

	/** The sum of the child adapters' view type counts; single views are not recycled. */
	@Override
	public int getViewTypeCount() {
		int total = 0;
		for (Piece piece : pieces) {
			if (piece.adapter != null) {
				total += piece.adapter.getViewTypeCount();
			}
		}
		return Math.max(total, 1);
	}

	@Override
	public int getItemViewType(int position) {
		int typeOffset = 0;
		for (Piece piece : pieces) {
			int size = piece.getCount();
			if (position < size) {
				if (piece.adapter == null) {
					return AdapterView.ITEM_VIEW_TYPE_IGNORE;
				}
				int type = piece.adapter.getItemViewType(position);
				return type < 0 ? type : typeOffset + type;
			}
			position -= size;
			if (piece.adapter != null) {
				typeOffset += piece.adapter.getViewTypeCount();
			}
		}
		return AdapterView.ITEM_VIEW_TYPE_IGNORE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		for (Piece piece : pieces) {
			if (piece.adapter != null && !piece.adapter.areAllItemsEnabled()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		for (Piece piece : pieces) {
			int size = piece.getCount();
			if (position < size) {
				return piece.adapter == null || piece.adapter.isEnabled(position);
			}
			position -= size;
		}
		return false;
	}
}

package com.solralor.mobile.dgkft2014.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

/**
 * Adapter for a person's vitae: each string is shown as HTML in a single text row, as
 * DescriptionAdapter shows descriptions.
 */
public class VitaeAdapter extends DescriptionAdapter {

	/**
	 * The context is not passed on; the rows need only the inflater.
	 */
	public VitaeAdapter(Context context, LayoutInflater inflater, List<String> vitae) {
		super(inflater, vitae);
	}
}

package com.solralor.mobile.dgkft2014.data_structure;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of the tweet search (search.json): the found tweets are in "results".
 */
public class Tweets {

	/**
	 * Gson leaves this null when the answer has no "results" key.
	 */
	@Expose
	@SerializedName("results")
	public List<Tweet> results;
}

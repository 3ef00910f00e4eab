/*
 * Gson fills each public field from the JSON key named in @SerializedName; @Expose keeps the field
 * when the Gson excludes fields without it.
 */
package com.solralor.mobile.dgkft2014.data_structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One tweet of the search.json "results" list.
 */
public class Tweet {

	@Expose
	@SerializedName("from_user")
	public String fromUser;

	@Expose
	@SerializedName("text")
	public String text;

	@Expose
	@SerializedName("created_at")
	public String createdAt;

	@Expose
	@SerializedName("profile_image_url")
	public String profileImageUrl;
}

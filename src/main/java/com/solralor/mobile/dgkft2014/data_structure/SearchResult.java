package com.solralor.mobile.dgkft2014.data_structure;

/**
 * One category row of a search: its label, the number of hits and the category type (0 sessions,
 * 1 presentations, 2 people, 3 abstracts, 4 exhibitions, 5 institutes). Results are ordered by
 * their type.
 */
public class SearchResult implements Comparable<SearchResult> {

	private String outline;
	private int count;
	private int type;

	public SearchResult(String outline, int count, int type) {
		this.outline = outline;
		this.count = count;
		this.type = type;
	}

	public String getOutline() {
		return outline;
	}

	public int getCount() {
		return count;
	}

	public int getType() {
		return type;
	}

	@Override
	public int compareTo(SearchResult another) {
		// Orders by type alone: type 1 sorts before 4, and two results of equal type compare as 0
		// whatever their outline or count.
		return type < another.type ? -1 : (type == another.type ? 0 : 1);
	}
}

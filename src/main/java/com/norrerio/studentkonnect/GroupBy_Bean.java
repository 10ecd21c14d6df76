package com.norrerio.studentkonnect;

/**
 * One group of a grouped contact list: the shared value and how many contacts have it. Groups sort
 * by name.
 */
public class GroupBy_Bean implements Comparable<GroupBy_Bean> {
	private final String name;
	private final String count;

	public GroupBy_Bean(String name, String count) {
		this.name = name;
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public String getCount() {
		return count;
	}

	@Override
	public int compareTo(GroupBy_Bean other) {
		return name.compareToIgnoreCase(other.name);
	}
}

/*
 * Holds one catalog app entry as plain strings behind public fields and simple getters and
 * setters, with no checks, so any field stays null until it is set.
 */
package com.app.moreapps;

public class AppInfo {
	public String image;
	public String name;
	public String type;
	public String url;
	/**
	 * In the tests, points carries the catalog's jifen value and image carries its img URL, both
	 * kept as text.
	 */
	public String points;
	public String desc;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}

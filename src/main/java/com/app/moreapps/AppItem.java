package com.app.moreapps;

public class AppItem {
	public String image;
	public String name;
	public String type;
	public String url;

}

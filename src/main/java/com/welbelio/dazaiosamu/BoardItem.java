package com.welbelio.dazaiosamu;

/**
 * One shared opinion of the board list: its title, date and page address.
 */
public class BoardItem {
	private String title;
	private String date;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

package org.vv.vo;

import java.io.Serializable;

/** One diary entry: its id (the creation time in milliseconds), its text and its date. */
public class Diary implements Serializable {
	private String id;
	private String content;
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

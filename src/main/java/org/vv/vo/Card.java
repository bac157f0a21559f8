package org.vv.vo;

import java.io.Serializable;
import java.util.Objects;

/**
 * A picture card: its words, its picture's uri (null before one is chosen), the background and text
 * colours and the text size in pixels. Equal cards are one card for the saved list.
 */
public class Card implements Serializable {
	private String content;
	private String imgUri;
	private int bgColor;
	private int fontColor;
	private float fontSize;

	public Card(String content, String imgUri, int bgColor, int fontColor, float fontSize) {
		this.content = content;
		this.imgUri = imgUri;
		this.bgColor = bgColor;
		this.fontColor = fontColor;
		this.fontSize = fontSize;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgUri() {
		return imgUri;
	}

	public void setImgUri(String imgUri) {
		this.imgUri = imgUri;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Card)) return false;
		Card card = (Card) o;
		return bgColor == card.bgColor && fontColor == card.fontColor && Float.compare(fontSize, card.fontSize) == 0
				&& Objects.equals(content, card.content) && Objects.equals(imgUri, card.imgUri);
	}

	@Override
	public int hashCode() {
		return Objects.hash(content, imgUri, bgColor, fontColor, fontSize);
	}
}

/*
 * Pairs a mood text with an int drawable resource id. Equality and hashing use mood only, so two
 * beans with the same text but different drawable ids count as equal and collapse to one in a
 * HashSet.
 */
package com.cyveto.fengmi.bean;

/**
 * 心情
 *
 */
public class MoodBean {
	private String mood;
	private int drawableId;

	public String getMood() {
		return mood;
	}

	public void setMood(String mood) {
		this.mood = mood;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null mood gives 31 * 1 + 0 = 31; otherwise the result is 31 + mood.hashCode().
		result = prime * result + ((mood == null) ? 0 : mood.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MoodBean other = (MoodBean) obj;
		// Two null moods are equal; drawableId never takes part.
		if (mood == null) {
			if (other.mood != null)
				return false;
		} else if (!mood.equals(other.mood))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "MoodBean [mood=" + mood + ", drawableId=" + drawableId + "]";
	}

}

/*
 * Holds an actor photo's image strings and labels. The only constructor sets raw alone, so thumb,
 * prop and name stay null until they are assigned.
 */
package com.cyveto.fengmi.bean;

public class ActorPhotoBean {
	public String thumb;
	public String raw;
	/** 属性 */
	public String prop;

	public String name;

	public ActorPhotoBean(String raw) {
		super();
		this.raw = raw;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ActorPhotoBean [thumb=");
		builder.append(thumb);
		builder.append(", raw=");
		builder.append(raw);
		builder.append(", prop=");
		builder.append(prop);
		builder.append(", name=");
		builder.append(name);
		builder.append("]");
		return builder.toString();
	}

}

/*
 * Serializable amount item (id, name, description), so that RechargeRequestRunnable can save the
 * list with AppUtil.saveObject.
 */
package com.zenreria.weixintong.ui.prepaid;

import java.io.Serializable;

/**
 * 充值项
 */
public class RechargeAmount implements Serializable {

	/**
	 * Fixed, so lists saved earlier still load as long as the fields stay compatible; otherwise
	 * loadObject returns null.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String description;

	public RechargeAmount(int id, String name, String description) {
		this.id = id;
		this.name = name;
		this.description = description;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}

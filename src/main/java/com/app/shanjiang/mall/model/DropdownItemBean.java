/*
 * One dropdown option whose id, name and value are fixed at construction; shortName can be set
 * later and choose is an observable data-binding property.
 */
package com.app.shanjiang.mall.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.app.shanjiang.BR;

import java.io.Serializable;

/**
 * 下拉菜单项（排序方式）
 */
public class DropdownItemBean extends BaseObservable implements Serializable {

	private int id;
	private String name;
	private String value;
	private String shortName;
	/**
	 * Starts false; only setChoose changes it and notifies bound views.
	 */
	private boolean choose;

	public DropdownItemBean(int id, String name, String value) {
		this.id = id;
		this.name = name;
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	@Bindable
	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
		// Notifying BR.choose, which the @Bindable getter generates, makes bound views re-read
		// isChoose.
		notifyPropertyChanged(BR.choose);
	}
}

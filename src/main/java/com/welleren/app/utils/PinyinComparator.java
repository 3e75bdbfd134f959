/*
 * Orders BrandItem objects by ascending letter, except that "#" sorts after every other letter;
 * two "#" items compare equal.
 */
package com.welleren.app.utils;

import com.welleren.app.model.pojo.BrandItem;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<BrandItem> {

	@Override
	public int compare(BrandItem o1, BrandItem o2) {
		if ("#".equals(o1.getLetter()) && !"#".equals(o2.getLetter())) {
			return 1;
		} else if (!"#".equals(o1.getLetter()) && "#".equals(o2.getLetter())) {
			return -1;
		}
		return o1.getLetter().compareTo(o2.getLetter());
	}
}

/*
 * Orders contacts by sort letter, placing "@" before everything else and "#" after everything
 * else.
 */
package com.torrabex.onecode.widget;

import com.torrabex.onecode.bean.ContactorBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ContactorBean> {
	public int compare(ContactorBean o1, ContactorBean o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}

package com.galdarix.rrs.driver.bean;

import java.util.Comparator;

/**
 * Sorts group members by their sort letter. "@" always goes first and "#" always goes last; all
 * other values are compared as strings. getSortLetters() must not return null for either side, or
 * this throws.
 */
public class PinyinComparator implements Comparator<GroupMemberBean> {

	@Override
	public int compare(GroupMemberBean lhs, GroupMemberBean rhs) {
		int i = 0;
		// The "@"/"#" checks come before the plain comparison so these two markers override normal
		// string order. Equal letters give 0; otherwise left "@" or right "#" gives -1.
		if(lhs.getSortLetters().equals(rhs.getSortLetters())){
			i = 0;
		}else if(lhs.getSortLetters().equals("@") || rhs.getSortLetters().equals("#")){
			i = -1;
		}else if(lhs.getSortLetters().equals("#") || rhs.getSortLetters().equals("@")){
			i = 1;
		}else{
			i = lhs.getSortLetters().compareTo(rhs.getSortLetters());
		}
		return i;
	}

}

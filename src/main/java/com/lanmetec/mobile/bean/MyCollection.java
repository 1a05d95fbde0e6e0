/*
 * Keeps a process-wide set of non-empty strings in two static structures, a LinkedList ordered
 * newest first and a HashMap for membership tests, plus two change flags. init must run before
 * add, remove or has, which otherwise hit a null map. Every change sets both flags; each consumer
 * clears only its own flag, so both see the same change.
 */
package com.lanmetec.mobile.bean;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyCollection {

	private static List<String>			collectionList		= null;
	private static Map<String, Boolean>	collectionMap		= null;
	private static Boolean				isChangedForHome	= null;
	private static Boolean				isChangedForFocus	= null;

	public static void init() {
		collectionList = new LinkedList<String>();
		collectionMap = new HashMap<String, Boolean>();
		isChangedForHome = true;
		isChangedForFocus = true;
	}

	public static void add(String collection) {
		// Null, empty and duplicate values are ignored; adding "a" then "b" gives the list [b, a].
		if (collection == null || collection.equals("") || collectionMap.containsKey(collection)) return;

		collectionList.add(0, collection);
		collectionMap.put(collection, true);
		isChangedForHome = true;
		isChangedForFocus = true;
	}

	public static void remove(String collection) {
		if (collection == null || collection.equals("") || !collectionMap.containsKey(collection)) return;

		collectionMap.remove(collection);
		collectionList.remove(collection);
		isChangedForHome = true;
		isChangedForFocus = true;
	}

	public static void clear() {
		if (collectionList != null) collectionList.clear();
		if (collectionMap != null) collectionMap.clear();
		isChangedForHome = true;
		isChangedForFocus = true;
	}

	public static Boolean has(String collection) {
		return collectionMap.containsKey(collection);
	}

	/**
	 * Returns the live list, so edits made through it skip the map and the flags.
	 */
	public static List<String> getCollectionList() {
		return collectionList;
	}

	public static Boolean isChangedForHome() { return isChangedForHome; }

	public static Boolean isChangedForFocus() { return isChangedForFocus; }

	public static void completeHome() { isChangedForHome = false; }

	public static void completeFocus() { isChangedForFocus = false; }

}

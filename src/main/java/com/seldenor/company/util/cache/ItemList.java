package com.seldenor.company.util.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps an untyped list of items.
 */
public class ItemList {
	
	/**
	 * Starts empty and is private, so subclasses cannot reach it directly.
	 */
	private List<Object> items = new ArrayList<Object>();

}

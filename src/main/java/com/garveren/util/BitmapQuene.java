/*
 * Keeps a bounded list in which enQueue adds at the front and deQueue takes from the back, so
 * items leave oldest-first. deQueue(true) puts the taken item back at the front, which cycles
 * through the set. The capacity is static, so setQueueSize changes the limit for every instance.
 */
package com.garveren.util;

import android.graphics.Bitmap;

import java.util.LinkedList;

public class BitmapQuene {
	private static int mMaxCount = 10;
	LinkedList linkList = null;

	public BitmapQuene() {
		linkList = new LinkedList();
	}

	/**
	 * 设置队列大小
	 * 
	 * @param size
	 */
	public void setQueueSize(int size) {
		if (size <= 0) 
			return;
		mMaxCount = size;
	}

	/**
	 * Rejects null, duplicates by equals, and any add once the limit is reached; nothing is
	 * evicted, so a full queue stays full until items are removed.
	 */
	public boolean enQueue(Object object) {
		if (object != null) {
			if (!linkList.contains(object)) {
				if (linkList.size() < mMaxCount) {
					linkList.addFirst(object);
					return true;
				}
			}
		}
		return false;
	}

	public Object deQueue(boolean bEnqueue) {
		if (!linkList.isEmpty()) {
			Object object = linkList.removeLast();
			if (bEnqueue) {
				linkList.addFirst(object);
			}
			return object;
		}
		return null;
	}

	public boolean isEmpty() {
		return linkList.isEmpty();
	}

	public void clear() {
		linkList.clear();
	}

	public int getSize() {
		return linkList.size();
	}

	public Object getFirst() {
		return linkList.getFirst();
	}

	public Object getLast() {
		return linkList.getLast();
	}

	public Object getObjectAt(int location) {
		return linkList.get(location);
	}

	public void removeObject(Object object) {
		linkList.remove(object);
	}
	
	/**
	 * LinkedList.removeLast throws on an empty queue; a removed Bitmap is recycled, so no caller
	 * may draw it afterwards.
	 */
	public void removeLast() {
		Object object = linkList.removeLast();
		if (object instanceof Bitmap) {
			((Bitmap)object).recycle();
		}
	}

}

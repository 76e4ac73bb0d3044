/*
 * Keeps a bounded queue on a LinkedList: new items go to the head and deQueue takes from the tail,
 * so the oldest item leaves first. deQueue(true) moves the tail back to the head, so repeated
 * calls cycle through the items without end.
 */
package com.garveren.util;

import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.List;

public class NewsQueue {
	private static final String TAG = "NewsQueue";
	LinkedList linkList = null;
	/**
	 * Static, so calling setQueueSize on any instance changes the limit for all of them.
	 */
	private static int mMaxCount = 30;
	public NewsQueue() {
		linkList = new LinkedList();
	}
	
	public void setQueueSize(int max) {
		if(max <=0) {
			return;
		}
		mMaxCount = max;
	}
	
	public void setQueueList(List<String> list) {
		clear();
		// With a limit of 30 and 40 strings, the first 30 are kept, and duplicates are skipped
		// without using up a slot.
		for(String str: list) {
			enQueue(str);
		}
	}
	
	public boolean enQueue(Object obj) {
		if(obj==null || linkList.contains(obj) || linkList.size()>=mMaxCount) {
			return false;
		}
		
		linkList.addFirst(obj);
		return true;
	}
		
	public boolean enQueue(Object obj, boolean isJump) {
		boolean result = false;
		if(isJump) {
			// Evicts the tail without checking size, duplicates or null, and throws
			// NoSuchElementException on an empty queue.
			linkList.removeLast();
			linkList.addFirst(obj);
			result = true;
		} else {
			result = enQueue(obj);
		}
		return result;
	}
	
	public Object deQueue(boolean reProduce) {
		if (!linkList.isEmpty()) {
			Object obj = linkList.removeLast();
			if(reProduce) {
				linkList.addFirst(obj);
			}
			return obj;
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
	
	public void removeObject(Object obj){
		linkList.remove(obj);
	}
	
	public void removeLast(){
		Object o = linkList.removeLast();
		if(o instanceof Bitmap){
			((Bitmap) o).recycle();
		}
	}
}

/*
 * Pools reusable objects: collectGarbage puts an item in, and pickGarbage takes one out and resets
 * it, or builds a new one with newElement when the pool is empty. maxSize caps the pool, and items
 * turned away for being over the cap are recycled instead of kept.
 */
package com.ixmevio.garbage;

import com.ixmevio.utils.ClassUtils;

import java.util.HashSet;
import java.util.Iterator;

public class GarbageCollector<T extends IGarbageCollector.IGarbage> implements IGarbageCollector<T> {

	public static final int SIZE_NO_LIMIT =  0 ;
	
	private HashSet<T> collector = new HashSet<T>();

	private int maxSize ;
	
	@Override
	public void setGarbageMaxSize(int maxSize) {
		this.maxSize = maxSize ;
	}
	
	@Override
	public void init() {
		collector.clear();
	}

	@Override
	public void collectGarbage(T element) {

		if(element != null){

			// SIZE_NO_LIMIT (0) turns off the cap; otherwise an add is allowed while the size is
			// at most maxSize, so with maxSize 2 a pool holding 2 items still takes a third.
			if(maxSize == SIZE_NO_LIMIT || collector.size() <= maxSize){
				synchronized (collector) {
					collector.add(element);
				}
			}else
				element.recycle();

		}
	}

	@Override
	public T pickGarbage() {

		T e = null;

		synchronized (collector) {
			Iterator<T> i = collector.iterator();

			if (i.hasNext()) {

				e = collector.iterator().next();
				collector.remove(e);
			}
		}

		if (e == null){
			e = newElement();
		}else 
			e.reset();
		
		return e;
	}

	@SuppressWarnings("unchecked")
	protected T newElement() {
		
		// Builds an instance by reflection from the subclass's generic type argument, so it needs
		// a subclass that names T concretely, or an override such as AbsEventFlower's.
		Class<T> entityClass = (Class<T>) ClassUtils.getParameterizedClassClass(getClass());
        return (T) ClassUtils.newInstanceofClass(entityClass);
	}

	@Override
	public void recycle() {
		
		// Each pooled item is recycled before the pool is emptied.
		Iterator<T> is= collector.iterator();
		
		while(is.hasNext())
			is.next().recycle();
		
		collector.clear();
	}
}

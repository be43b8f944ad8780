/*
 * Contract for an object pool and for its items, which are reset when reused and recycled when
 * discarded.
 */
package com.ixmevio.garbage;

import com.ixmevio.objects.IObject;

public interface IGarbageCollector<T extends IGarbageCollector.IGarbage> extends IObject {
	
	void setGarbageMaxSize(int maxSize) ;

	void collectGarbage(T element);

	T pickGarbage();

	/**
	 * 所有放进垃圾收集器的实体必须实现此接口
	 */
	
	interface IGarbage {
		
		void reset() ;

		void recycle();

	}

}

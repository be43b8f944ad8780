/*
 * Lifecycle-managed sink for runnables; addRunnable returns a boolean outcome for each task.
 */
package com.ixmevio.thread;

import com.ixmevio.objects.IObject;

public interface IRunnableDealer extends IObject {

    boolean addRunnable(Runnable runnable);
}

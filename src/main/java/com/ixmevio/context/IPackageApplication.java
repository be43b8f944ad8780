/*
 * Combines IEventFlower event dispatch with access to a view helper manager keyed by T.
 */
package com.ixmevio.context;

import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.viewhelper.IViewHelperManager;

public interface IPackageApplication<T> extends IEventFlower {
    IViewHelperManager<T> getViewHelperManager();

}

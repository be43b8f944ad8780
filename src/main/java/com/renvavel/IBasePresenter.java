/*
 * Empty interface for presenters; it declares no methods.
 */
package com.renvavel;

public interface IBasePresenter {
}

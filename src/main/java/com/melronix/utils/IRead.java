/*
 * Empty interface declaring no methods, usable only as a type marker.
 */
package com.melronix.utils;

public interface IRead {
}

/*
 * Depth-first search of a view tree that checks each node before its children and returns the
 * first view of the given type, or null.
 */
package com.evnotor.ubk.sdk;

import android.view.View;
import android.view.ViewGroup;

/** Finds views in a tree. */
final class TestViews {

	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

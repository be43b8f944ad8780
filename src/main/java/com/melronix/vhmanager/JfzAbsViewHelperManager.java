/*
 * Fills the base manager's event-id-to-class map by finding classes annotated with
 * JfzViewHelperKeyTag. setAutoAddingViewHelper walks every class name in the app's own dex and
 * passes each to addClassByName. addClassByName loads a name only when it contains one of the
 * given package strings, then registers it under the annotation's eventId.
 * setAutoAddingViewHelperWidthResPath runs that dex scan first and, only when it reports failure,
 * reads class names line by line from an asset file through the same filter.
 */
package com.melronix.vhmanager;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ixmevio.utils.AndroidUtils;
import com.ixmevio.viewhelper.AbsViewHelperManager;

import dalvik.system.DexFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;

public abstract class JfzAbsViewHelperManager extends
		AbsViewHelperManager<Integer> {

	private static final String TAG = "JfzAbsViewHelperManager";

	/**
	 * Classes without the annotation are skipped silently; annotated ones go to the base class's
	 * two-argument addViewHelperCls keyed by eventId.
	 */
	protected void addViewHelperCls(Class<?> cls) {
		final JfzViewHelperKeyTag key = cls
				.getAnnotation(JfzViewHelperKeyTag.class);
		if (null != key) {
			addViewHelperCls(key.eventId(), cls);
		}
	}

	/**
	 * 
	 * <p>
	 * 扫描{@link JfzViewHelperKeyTag}注解的类，并加载它们到消息映射关系中。<br>
	 * 此方法会阻塞一定时间。<br>
	 * 建议放在Application#onCreate()方法中调用<br>
	 * 
	 * @param context
	 * @param packageNames
	 *            （格式：com.example.app）被{@link JfzViewHelperKeyTag}注解类所在的包目录。<br>
	 *            Note:由于搜索的是一个APK内部的全部类，为了避免浪费时间提高性能，参数必须传入此APK所需要的指定包路径下的类。<br>
	 */
	protected boolean setAutoAddingViewHelper(final Context context,
			final String... packageNames) {
		// Stays false when the dex cannot be read (a host without one throws at the first entry),
		// so a failed scan reports failure.
		boolean succ = false;
		DexFile dex = null;
		try {
			// Opens the installed APK found at the package resource path and enumerates the class
			// names in its dex.
			dex = new DexFile(context.getPackageResourcePath());
			Enumeration<String> entrys = dex.entries();
			// Uses thread CPU time, so the logged figure leaves out time the thread spent waiting.
			final long startTimes = SystemClock.currentThreadTimeMillis();
			while (entrys.hasMoreElements()) {
				final String item = entrys.nextElement();
				addClassByName(item, packageNames);
			}
			AndroidUtils.DEBUG(TAG, "VH预加载时间(ms):  "
					+ (SystemClock.currentThreadTimeMillis() - startTimes));
			// Success depends on the base class's total count after the scan, so classes
			// registered before this call also count.
			succ = getViewHelperClsSize() > 0;
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		} finally {
			// dex stays null only when the DexFile constructor threw, so there is nothing to
			// close.
			if (null != dex) {
				try {
					dex.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return succ;
	}

	/**
	 * The match is a substring test, not a prefix test. Loading stops at the first matching
	 * package, so a name is loaded at most once per call. Class.forName also runs the class's
	 * static initializers, and names that cannot be loaded are skipped without a log.
	 */
	protected void addClassByName(final String clsName,
			final String... packageNames) {
		for (String packageName : packageNames) {
			if (clsName.contains(packageName)) {
				try {
					addViewHelperCls(Class.forName(clsName));
				} catch (ClassNotFoundException e) {
				}
				break;
			}
		}
	}

	/**
	 * <h3>使用指定的资源路径扫描{@link JfzViewHelperKeyTag}注解的类，并加载它们到消息映射关系中。</h3>
	 * {@link #setAutoAddingViewHelper(Context, String...)}
	 * 
	 * <br>
	 * 
	 * @param context
	 * @param resPath
	 *            指定的类路径资源列表文件.<b>注意，这个文件的类名与包名之间的分割必须用"."</b>
	 * @param packageNames
	 * @return
	 * @see {@link #setAutoAddingViewHelper(Context, String...)}
	 */
	protected boolean setAutoAddingViewHelperWidthResPath(
			final Context context, final String resPath,
			final String... packageNames) {
		// The asset fallback runs only when the dex scan returned false, and a null or empty
		// resPath skips it entirely.
		boolean succ = setAutoAddingViewHelper(context, packageNames);
		if (!succ && !TextUtils.isEmpty(resPath)) {
			BufferedReader bfr = null;
			try {
				// Each line must be one fully qualified, dot-separated class name; lines still
				// pass the package filter.
				bfr = new BufferedReader(new InputStreamReader(context
						.getAssets().open(resPath)));
				String clsName = bfr.readLine();
				while (null != clsName) {
					addClassByName(clsName, packageNames);
					clsName = bfr.readLine();
				}
				// Reading the file to its end counts as success even if no line matched or
				// registered anything.
				succ = true;
			} catch (IOException e) {
				succ = false;
				e.printStackTrace();
			} finally {
				if (null != bfr) {
					try {
						bfr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return succ;
	}
}

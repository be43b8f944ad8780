/*
 * Chains two channels so they act as one. A request goes to first and reaches second only when
 * first declines it. The listener, init and recycle are passed to both.
 */
package com.selvavio.shares;

public class ShareLinker implements IShare {
	protected IShare first;
	protected IShare second;
	protected OnShareListener listener;

	public ShareLinker(IShare first, IShare second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public void init() {
		// The listener is set before each init so that a channel is wired up before it can report.
		first.setOnShareListener(listener);
		first.init();
		second.setOnShareListener(listener);
		second.init();
	}

	@Override
	public void recycle() {
		if (first != null) {
			first.recycle();
		}
		if (second != null) {
			second.recycle();
		}
	}

	@Override
	public boolean share(IShareParams shareParams) {
		boolean result = first.share(shareParams);
		if (!result) {
			if (second != null) {
				result = second.share(shareParams);
			}
		}
		return result;
	}

	@Override
	public void setOnShareListener(OnShareListener listener) {
		this.listener = listener;
		if (first != null) {
			first.setOnShareListener(listener);
		}
		if (second != null) {
			second.setOnShareListener(listener);
		}
	}

}

#!/usr/bin/env python3
"""The app was written against a later pull-to-refresh than the 2.1.1 that Maven Central serves:
there, setRefreshing(true) (which the app calls to load a screen) also calls the refresh listener
once the header has scrolled in, and getHeaderSize() is public (the home screen calls it). This
makes the unpacked 2.1.1 sources behave so. Usage: pulltorefresh.py <PullToRefreshBase.java>"""
import sys

path = sys.argv[1]
src = open(path, encoding='utf-8').read()
changes = [
    ('protected final int getHeaderSize()', 'public final int getHeaderSize()'),
    # the refresh listener is called by onRefreshing, not again on release
    ('''							setState(State.REFRESHING, true);
							mOnRefreshListener.onRefresh(this);
							return true;''', '''							setState(State.REFRESHING, true);
							return true;'''),
    ('''							setState(State.REFRESHING, true);
							if (mCurrentMode == Mode.PULL_FROM_START) {
								mOnRefreshListener2.onPullDownToRefresh(this);
							} else if (mCurrentMode == Mode.PULL_FROM_END) {
								mOnRefreshListener2.onPullUpToRefresh(this);
							}
							return true;''', '''							setState(State.REFRESHING, true);
							return true;'''),
    ('''		if (doScroll) {
			if (mShowViewWhileRefreshing) {
				switch (mCurrentMode) {
					case MANUAL_REFRESH_ONLY:
					case PULL_FROM_END:
						smoothScrollTo(getFooterSize());
						break;
					default:
					case PULL_FROM_START:
						smoothScrollTo(-getHeaderSize());
						break;
				}
			} else {
				smoothScrollTo(0);
			}
		}
	}''', '''		OnSmoothScrollFinishedListener listener = new OnSmoothScrollFinishedListener() {
			@Override
			public void onSmoothScrollFinished() {
				callRefreshListener();
			}
		};
		if (doScroll) {
			if (mShowViewWhileRefreshing) {
				switch (mCurrentMode) {
					case MANUAL_REFRESH_ONLY:
					case PULL_FROM_END:
						smoothScrollTo(getFooterSize(), getPullToRefreshScrollDuration(), 0, listener);
						break;
					default:
					case PULL_FROM_START:
						smoothScrollTo(-getHeaderSize(), getPullToRefreshScrollDuration(), 0, listener);
						break;
				}
			} else {
				smoothScrollTo(0);
			}
		} else {
			callRefreshListener();
		}
	}

	private void callRefreshListener() {
		if (null != mOnRefreshListener) {
			mOnRefreshListener.onRefresh(this);
		} else if (null != mOnRefreshListener2) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}'''),
]
for old, new in changes:
    if old not in src:
        sys.exit('pulltorefresh.py: source not as expected: ' + old.splitlines()[0])
    src = src.replace(old, new, 1)
open(path, 'w', encoding='utf-8').write(src)

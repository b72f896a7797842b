/*
 * Serves a fixed list of fragments to a ViewPager, with optional titles that may be fewer than the
 * pages.
 */
package talvimex.sip.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 横幅等分页：每页一个 Fragment，标题可为空
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;
	private final List<String> titles;

	public SectionsPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		// Only the visible page is resumed; the other created pages stay at most started.
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		// The pager calls this only for a position whose fragment is not yet in the manager, so
		// the list's instance is the one added.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// With three fragments and one title, pages 1 and 2 get ""; a null title list gives "" for
		// every page.
		if (titles == null || position >= titles.size()) {
			return "";
		}
		return titles.get(position);
	}
}

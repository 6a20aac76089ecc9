/*
 * Steps a tweet pager forward one page per run and loops back to the start, reading and writing
 * the page index kept on the fragment it reaches through the load task.
 */
package cz.dorlevik.radio.ui.radiodetail;

import cz.dorlevik.radio.adapters.ViewListPagerAdapter;

class AutoAdvanceRunnable implements Runnable {
    final TweetLoadTask task;
    final ViewListPagerAdapter adapter;

    AutoAdvanceRunnable(TweetLoadTask task, ViewListPagerAdapter viewListPagerAdapter) {
        this.task = task;
        this.adapter = viewListPagerAdapter;
    }

    @Override
    public void run() {
        // Wraps back to page 0 after the last page; each run reposts itself 10 seconds later.
        if (task.screen.currentPage >= adapter.getCount() - 1) {
            task.screen.currentPage = 0;
        } else {
            task.screen.currentPage++;
        }
        task.screen.selectPage(task.screen.currentPage);
        task.screen.handler.postDelayed(task.screen.slideRunnable, 10000);
    }
}

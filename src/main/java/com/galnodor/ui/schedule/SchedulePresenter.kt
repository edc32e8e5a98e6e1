/*
 * Launches a coroutine whose only work is switching to the main thread and telling the view to
 * build its tabs.
 */
package com.galnodor.ui.schedule

import com.galnodor.core.mvp.BasePresenter
import com.galnodor.utils.runOnMain
import kotlinx.coroutines.launch

class SchedulePresenter(private val view: ScheduleView) : BasePresenter() {
    companion object {
        private const val TAG = "SchedulePresenter"
    }

    fun loadSchedule() {
        launch {
            runOnMain { view.setupTabs() }
        }
    }
}

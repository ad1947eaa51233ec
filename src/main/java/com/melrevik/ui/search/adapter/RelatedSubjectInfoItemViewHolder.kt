/*
 * Binds a card of related apps, each with a checkbox, plus a select-all box and a download button,
 * and keeps a list of selected apps in step with the boxes. bindSubjectInfo clears the shared
 * lists and fills the title. It hands the apps to the subclass's setApps, marks every app
 * selected, wires both buttons and logs exposure. bindFirstApp and bindSecondApp register their
 * boxes in checkBoxes, and clicks on a box or its row go through selectApp. A download tags the
 * selected apps, waits for the network check, then starts the downloads, opens DownloadActivity
 * and posts RelatedSubjectChangedEvent.
 */
package com.melrevik.ui.search.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.melrevik.R
import com.melrevik.data.model.App
import com.melrevik.library.util.statistic.StatisticReporter
import com.melrevik.os.ActivityLifecycleManager
import com.melrevik.os.download.DownloadManager2
import com.melrevik.os.download.activity.DownloadActivity
import com.melrevik.os.download.interfaces.DownloadCheckNetCallBack
import com.melrevik.os.xlog.AdExposureLog
import com.melrevik.ui.common.applist.viewbinder.AppListViewHolder
import com.melrevik.ui.search.RelatedSubjectChangedEvent
import com.melrevik.ui.search.model.RelatedSubjectInfo
import com.melrevik.util.log.ExposureLog
import com.app.cache.ImageLoadHelper
import de.greenrobot.event.EventBus

abstract class RelatedSubjectInfoItemViewHolder(itemView: View, private val activity: Activity?) : AppListViewHolder(itemView) {

    private val selectAllBox = itemView.findViewById<View>(R.id.cb_all) as CheckBox
    private val downloadButton: View = itemView.findViewById(R.id.btn_download)

    /**
     * Apps that the download button will start; after binding it holds every app, and select-all
     * and per-app clicks change it.
     */
    private val selectedApps = mutableListOf<App>()
    /**
     * Boxes registered by bindFirstApp and bindSecondApp; selectApp compares its size with the
     * selection count.
     */
    private val checkBoxes = mutableListOf<CheckBox>()

    fun bindSubjectInfo(relatedSubjectInfo: RelatedSubjectInfo) {
        // bindSubjectInfo can run again on the same holder; without clearing, apps and boxes from
        // an earlier binding would pile up.
        selectedApps.clear()
        checkBoxes.clear()

        // With null apps binding stops here, leaving both lists empty while the views keep their
        // earlier text and listeners.
        val apps = relatedSubjectInfo.apps ?: return

        setApps(apps)
        // Every app starts selected, matching the boxes that the bind methods tick by default.
        selectedApps.addAll(apps)
        (itemView.findViewById<View>(R.id.tv_title) as TextView).apply {
            val text = relatedSubjectInfo.title
            if (text.isNullOrBlank()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setText(text)
            }
        }

        // 设置全选checkbox监听
        selectAllBox.isChecked = true
        selectAllBox.setOnClickListener {
            // The click has already toggled the box, so this is its new state.
            val isChecked = selectAllBox.isChecked
            checkBoxes.forEach {
                it.isChecked = isChecked
            }
            selectedApps.clear()
            if (isChecked) {
                selectedApps.addAll(apps)
                downloadButton.isEnabled = true
            } else {
                // Unticking "select all" never empties the selection: the first app's box is
                // re-ticked and stays selected, so the download button stays usable. With an empty
                // list or no bound checkbox, nothing is re-ticked and the selection stays empty.
                if (checkBoxes.isNotEmpty() && apps.isNotEmpty()) {
                    checkBoxes[0].isChecked = true
                    selectedApps.add(apps[0])
                }

                StatisticReporter.reportEvent("search_dabao_deselectall")
            }
        }

        downloadButton.isEnabled = true
        downloadButton.setOnClickListener {
            // Nothing is downloaded when the selection is empty.
            if (selectedApps.isEmpty()) {
                return@setOnClickListener
            }
            val manager = DownloadManager2.getInstance()
            selectedApps.forEach {
                manager.setSourceFrom(it, 124)
            }
            // toTypedArray makes a new array, so selection changes made before the network
            // callback fires do not alter what gets downloaded.
            val array = selectedApps.toTypedArray()
            manager.checkNetworkThen(activity, object : DownloadCheckNetCallBack {
                override fun completed(isAffectSUYI: Boolean) {
                    downloadSelected(manager, isAffectSUYI, *array)
                }
            })

            StatisticReporter.reportEvent("search_dabao_download")
            // The select-all event is reported in addition to the download event when the box is
            // ticked at click time.
            if (selectAllBox.isChecked) {
                StatisticReporter.reportEvent("search_dabao_selectall")
            }
        }

        // Apps with blank extraInfo are skipped; the last index uses logExposure, whose success
        // reports the show event, and the others use report. With three apps, indexes 0 and 1 are
        // reported and index 2 is logged; if the last app's extraInfo is blank, no show event is
        // sent.
        for ((arrayIndex, app) in apps.withIndex()) {
            if (app.extraInfo.isNullOrBlank()) {
                continue
            }
            if (arrayIndex == apps.lastIndex) {
                ExposureLog.getInstance().logExposure(app.extraInfo, AdExposureLog.DEFAULT_REPORT_TYPE, this, object : ExposureLog.ExposureSuccess {
                    override fun onSuccess() {
                        StatisticReporter.reportEvent("search_dabao_show")
                    }
                })
            } else {
                ExposureLog.getInstance().report(app.extraInfo, AdExposureLog.DEFAULT_REPORT_TYPE, this)
            }
        }
    }

    protected abstract fun setApps(apps: List<App>)

    /**
     * A null app returns before registering a box, so checkBoxes counts only the apps that were
     * actually bound.
     */
    protected fun bindFirstApp(appLayout: View, app: App?) {
        if (app == null) {
            return
        }
        ImageLoadHelper.loadImage(activity, appLayout.findViewById<SimpleDraweeView>(R.id.iv_app1_icon), app.icon, app.gifLogo)
        appLayout.findViewById<TextView>(R.id.tv_app1_title).apply {
            setText(app.title)
        }
        appLayout.findViewById<TextView>(R.id.tv_app1_size).apply {
            setText(app.fileLength)
        }
        appLayout.findViewById<CheckBox>(R.id.cb1).apply {
            setOnClickListener {
                // isChecked is read after the click toggles it, so it gives the new state.
                selectApp(isChecked, app)
            }
            isChecked = true // 默认选中
            checkBoxes.add(this)
        }
        appLayout.setOnClickListener {
            // A click on the row is routed through the box, so the box toggles and selectApp runs
            // just as for a direct tap.
            appLayout.findViewById<CheckBox>(R.id.cb1).performClick()
        }
    }

    /**
     * Works like bindFirstApp on the second layout's views, without a size field.
     */
    protected fun bindSecondApp(appLayout: View, app: App?) {
        if (app == null) {
            return
        }
        ImageLoadHelper.loadImage(activity, appLayout.findViewById<SimpleDraweeView>(R.id.iv_app2_icon), app.icon, app.gifLogo)
        appLayout.findViewById<TextView>(R.id.tv_app2_title).apply {
            setText(app.title)
        }
        appLayout.findViewById<CheckBox>(R.id.cb2).apply {
            setOnClickListener {
                selectApp(isChecked, app)
            }
            isChecked = true // 默认选中
            checkBoxes.add(this)
        }
        appLayout.setOnClickListener {
            appLayout.findViewById<CheckBox>(R.id.cb2).performClick()
        }
    }

    /**
     * The select-all box is ticked only when the selection count equals the registered boxes. With
     * two boxes, unticking one gives 1 ≠ 2, so select-all clears and download stays enabled;
     * unticking both gives 0, which disables download.
     */
    private fun selectApp(isSelected: Boolean, app: App) {
        if (isSelected) {
            selectedApps.add(app)
        } else {
            selectedApps.remove(app)
        }
        val selectedCount = selectedApps.size
        if (selectedCount == checkBoxes.size) {
            selectAllBox.isChecked = true
        } else {
            selectAllBox.isChecked = false
        }

        downloadButton.isEnabled = selectedCount > 0
    }


    private fun downloadSelected(manager: DownloadManager2, isAffectSUYI: Boolean, vararg apps: App) {
        // With no activity, nothing is started or posted.
        if (activity == null) {
            return
        }
        // Downloads start first, then DownloadActivity opens, then the change event is posted.
        manager.startDownloads(isAffectSUYI, *apps)
        activity.startActivity(Intent(activity, DownloadActivity::class.java))
        EventBus.getDefault().post(RelatedSubjectChangedEvent())
    }

    companion object {
        /**
         * Resolved once, from the context ActivityLifecycleManager returns, when the companion is
         * first initialised.
         */
        private val noNetworkMessage = ActivityLifecycleManager.getContext().getString(R.string.no_network)
    }
}

/*
 * Drives a network speed check screen: a toggle button starts or cancels a chain of delay,
 * download and upload checks run by HomeViewModel, whose states arrive through onNewState. Each
 * finish event calls the view model for the next step, so delay leads to download and download
 * leads to upload. The upload finish resets the screen and opens a bottom-sheet result dialog.
 * During the download step an AsyncTask pulls a fixed remote file while the bandwidth sampler
 * runs. mCurrentState, isSampling and mSampleResult are shared by the event handler and
 * updateSampleButton, which redraws the button, the three values and the loading indicators.
 */
package com.sybero.oms.ui.main.home

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.norvonor.base.view.fragment.BaseFragment
import com.sybero.oms.R
import com.sybero.oms.data.bean.SampleResult
import com.facebook.network.connectionclass.ConnectionClassManager
import com.facebook.network.connectionclass.ConnectionQuality
import com.facebook.network.connectionclass.DeviceBandwidthSampler
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qingmei2.architecture.core.ext.observe
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import kotlinx.android.synthetic.main.fragment_home.*
import me.yokeyword.fragmentation.anim.DefaultNoAnimator
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber
import java.io.IOException
import java.net.URL

class HomeFragment : BaseFragment<HomeViewState>() {

    companion object {

        const val TAG = "HomeFragment"

        /**
         * Step codes held in mCurrentState; updateSampleButton picks the visible loading indicator
         * from them, and any other value leaves visibility unchanged.
         */
        const val STATE_IDLE: Int = 0
        const val STATE_PING: Int = 1
        const val STATE_DOWNLOAD: Int = 2
        const val STATE_UPLOAD: Int = 3

        /**
         * Creates the fragment with an empty arguments Bundle that carries no values.
         */
        fun newInstance(): HomeFragment {
            val args = Bundle()
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        super.initView()
        // Turns off transition animations for this fragment.
        setFragmentAnimator(DefaultNoAnimator())
        loadService?.showSuccess()
    }

    /**
     * Built lazily on first use: the child container extends parentKodein and adds
     * homeKodeinModule, so mViewModel can be resolved from either.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(homeKodeinModule)
    }

    override val layoutId = R.layout.fragment_home

    private var mCurrentState: Int = STATE_IDLE

    /**
     * Retrieved from kodein on first access, not when the fragment is constructed.
     */
    private val mViewModel: HomeViewModel by instance<HomeViewModel>()

    /**
     * Start events set mCurrentState and redraw; finish events store the result and ask the view
     * model for the next check; CancelAllTask stops the download task and the sampler. A null
     * uiEvent is ignored.
     */
    override fun onNewState(state: HomeViewState) {
        Timber.d("onNewState with state = [$state]")
        when (state.uiEvent) {
            is HomeUIEvent.CheckDelayStart -> {
                mCurrentState = STATE_PING
                updateSampleButton()
            }
            is HomeUIEvent.CheckDelayFinish -> {
                val result = state.uiEvent.result
                // On failure the stored delay keeps its earlier value and the label gets a failure
                // text, but the chain still goes on to the download check.
                if (result.result) {
                    mSampleResult.delay = result.delay ?: "0"
                } else {
                    mDelayValue?.text =
                            "失败"
                }
                mViewModel.checkDownload()
            }
            is HomeUIEvent.CheckDownloadStart -> {
                mCurrentState = STATE_DOWNLOAD
                updateSampleButton()
                // The network read runs on an AsyncTask, off the main thread; the reference is
                // kept so CancelAllTask and onDestroy can cancel it.
                mDownloadTask = DownloadImage().apply { execute(mURL) }
            }
            is HomeUIEvent.CheckDownloadUpdate -> {
                val speed = state.uiEvent.speed
                // Scales speed to a dashboard percent where 10000 is the top: a speed of 2500
                // gives 2500*100/10000 = 25.
                mDashboard.setPercent((speed * 100 / (10 * 1000)).toInt())
            }
            is HomeUIEvent.CheckDownloadFinish -> {
                // Sampling is stopped here as well as in onPostExecute, so it ends when the view
                // model reports the finish even if the task is still reading.
                mDeviceBandwidthSampler?.stopSampling()
                val speed = state.uiEvent.speed
                mDashboard.setPercent(0)
                mViewModel.checkUpload()
                mSampleResult.download = speed
            }
            is HomeUIEvent.CheckUploadStart -> {
                mCurrentState = STATE_UPLOAD
                updateSampleButton()
            }
            is HomeUIEvent.CheckUploadUpdate -> {
                val speed = state.uiEvent.speed
                mDashboard.setPercent((speed * 100 / (10 * 1000)).toInt())
            }
            is HomeUIEvent.CheckUploadFinish -> {
                val speed = state.uiEvent.speed
                mDashboard.setPercent(0)
                // isSampling must be false before updateSampleButton runs, or the redraw would
                // show the stop label; the redraw then reads the stored upload result.
                mCurrentState = STATE_IDLE
                mSampleResult.upload = speed
                isSampling = false
                updateSampleButton()
                showResultDialog()
            }
            is HomeUIEvent.CancelAllTask -> {
                isSampling = false
                mCurrentState = STATE_IDLE
                // cancel(true) may interrupt the worker thread, and the read loop also checks
                // isCancelled between chunks, so the download ends once its current read returns.
                mDownloadTask?.cancel(true)
                mDeviceBandwidthSampler?.stopSampling()
                updateSampleButton()
            }
            null -> {}
        }
    }

    /**
     * Shows the stored results in raw units (ms and Kb/s), unlike the main screen, which switches
     * to Mb/s at 1024. Does nothing if the fragment has no context.
     */
    private fun showResultDialog() {
        context?.let {
            val dialog = BottomSheetDialog(it)
            dialog.setContentView(R.layout.dialog_speed_result)
            dialog.findViewById<TextView>(R.id.tv_delay_value)
                    ?.text = "${mSampleResult.delay}ms"
            dialog.findViewById<TextView>(R.id.tv_download_value)
                    ?.text = "${mSampleResult.download}Kb/s"
            dialog.findViewById<TextView>(R.id.tv_upload_value)
                    ?.text = "${mSampleResult.upload}Kb/s"
            dialog.findViewById<QMUIRoundButton>(R.id.btn_close)
                    ?.setOnClickListener {
                        dialog.dismiss()
                    }
            dialog.show()
        }
    }

    override fun binds() {
        super.binds()
        // Routes every state from the view model into onNewState.
        observe(mViewModel.stateLiveData, ::onNewState)
        mBtnSample.let {
            it.setOnClickListener {
                // The button toggles: one tap starts the chain with the delay check, the next tap
                // asks the view model to cancel.
                isSampling = !isSampling
                if (isSampling) {
                    mViewModel.checkDelay()
                } else {
                    mViewModel.cancelCheck()
                }
            }
        }
        // Draws the initial idle layout with the default SampleResult values.
        updateSampleButton()
    }

    private var mConnectionClassManager: ConnectionClassManager? = null
    private var mDeviceBandwidthSampler: DeviceBandwidthSampler? = null
    private val mListener = ConnectionChangedListener()
    /**
     * Fixed remote file downloaded only to load the link for bandwidth sampling; its contents are
     * discarded.
     */
    private val mURL: String =
        "https://13a0c847934c3f59fcb22f0c1523a942.dd.cdntips.com/imtt.dd.qq.com/16891/apk/D8C75A493CAEB9E01D21F7B333B9BBC8.apk?mkey=5e3fb2997b08663d&f=07b4&fsname=com.taobao.taobao_9.4.0_271.apk&csr=1bbd&cip=203.0.113.10&proto=https"
    /**
     * Updated by ConnectionChangedListener while the fragment is resumed.
     */
    private var mConnectionClass: ConnectionQuality = ConnectionQuality.UNKNOWN
    private var mDownloadTask: DownloadImage? = null


    /**
     * Gets the shared connection manager and sampler instances; the lifecycle callbacks and the
     * download task use them through null-safe calls.
     */
    override fun processLogic() {
        super.processLogic()
        // Retrieve a ConnectionClassManager instance, to use for the duration of the app run.
        mConnectionClassManager = ConnectionClassManager.getInstance()
        // Retrieve a DeviceBandwidthSampler instance, to use for the duration of the app run.
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause() with mConnectionClassManager = [$mConnectionClassManager]")
        // The listener is registered only between onResume and onPause, so quality changes while
        // paused are not recorded.
        mConnectionClassManager?.remove(mListener)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume() with mConnectionClassManager = [$mConnectionClassManager]")
        mConnectionClassManager?.register(mListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running download so the background thread does not keep reading after the
        // fragment is gone.
        mDownloadTask?.cancel(true)
    }

    private var mSampleResult: SampleResult = SampleResult()

    private var isSampling = false

    @SuppressLint("SetTextI18n")
    private fun updateSampleButton() {
        mBtnSample.let {
            it.isChecked = isSampling
            if (isSampling) {
                it.text = resources.getString(R.string.action_net_sample_stop)
            } else {
                it.text = resources.getString(R.string.action_net_sample_start)
                mCurrentState = STATE_IDLE
            }
        }

        mDelayValue.apply {
            text = "${mSampleResult.delay}ms"
        }

        mDownloadValue.apply {
            // Values of 1024 and up switch to Mb/s with two decimals: 1536 shows 1.50Mb/s, 800
            // shows 800Kb/s. String.format uses the default locale, so the decimal mark may
            // differ.
            text =
                    if (mSampleResult.download >= 1024)
                        String.format("%.2fMb/s", mSampleResult.download * 1f / 1024)
                    else "${mSampleResult.download}Kb/s"
        }

        mUploadValue.apply {
            text =
                    if (mSampleResult.upload >= 1024)
                        String.format("%.2fMb/s", mSampleResult.upload * 1f / 1024)
                    else "${mSampleResult.upload}Kb/s"
        }

        Timber.d("updateSampleButton with result = [$mSampleResult]")

        // In each running step one loading indicator is visible and hides the value it belongs to;
        // in STATE_IDLE every value shows and no indicator does.
        when (mCurrentState) {
            STATE_PING -> {
                mLoadingDelay.apply {
                    visibility = View.VISIBLE
                }
                mDelayValue.apply {
                    visibility = View.INVISIBLE
                }
                mLoadingDownload.apply {
                    visibility = View.INVISIBLE
                }
                mDownloadValue.apply {
                    visibility = View.VISIBLE
                }
                mLoadingUpload.apply {
                    visibility = View.INVISIBLE
                }
                mUploadValue.apply {
                    visibility = View.VISIBLE
                }
            }
            STATE_IDLE -> {
                mLoadingDelay.apply {
                    visibility = View.INVISIBLE
                }
                mDelayValue.apply {
                    visibility = View.VISIBLE
                }
                mLoadingDownload.apply {
                    visibility = View.INVISIBLE
                }
                mDownloadValue.apply {
                    visibility = View.VISIBLE
                }
                mLoadingUpload.apply {
                    visibility = View.INVISIBLE
                }
                mUploadValue.apply {
                    visibility = View.VISIBLE
                }
            }
            STATE_DOWNLOAD -> {
                mLoadingDelay.apply {
                    visibility = View.INVISIBLE
                }
                mDelayValue.apply {
                    visibility = View.VISIBLE
                }
                mLoadingDownload.apply {
                    visibility = View.VISIBLE
                }
                mDownloadValue.apply {
                    visibility = View.INVISIBLE
                }
                mLoadingUpload.apply {
                    visibility = View.INVISIBLE
                }
                mUploadValue.apply {
                    visibility = View.VISIBLE
                }
            }
            STATE_UPLOAD -> {
                mLoadingDelay.apply {
                    visibility = View.INVISIBLE
                }
                mDelayValue.apply {
                    visibility = View.VISIBLE
                }
                mLoadingDownload.apply {
                    visibility = View.INVISIBLE
                }
                mDownloadValue.apply {
                    visibility = View.VISIBLE
                }
                mLoadingUpload.apply {
                    visibility = View.VISIBLE
                }
                mUploadValue.apply {
                    visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Listener that records the current connection class when it changes.
     */
    private inner class ConnectionChangedListener : ConnectionClassManager.ConnectionClassStateChangeListener {

        /**
         * Called by ConnectionClassManager when the quality class changes; it only stores and logs
         * the new class.
         */
        override fun onBandwidthStateChange(bandwidthState: ConnectionQuality) {
            mConnectionClass = bandwidthState
            Timber.d("onBandwidthStateChange() with mConnectionClass = [$mConnectionClass]")
        }
    }

    private inner class DownloadImage : AsyncTask<String, Void, Void>() {

        override fun onPreExecute() {
            Timber.d("onPreExecute() with mDeviceBandwidthSampler = [$mDeviceBandwidthSampler]")
            // onPreExecute runs on the main thread before doInBackground, so sampling covers the
            // whole transfer.
            mDeviceBandwidthSampler?.startSampling()
        }

        /**
         * Expects the URL as the first argument. Any IOException from connecting or reading ends
         * the task with only a log line.
         */
        override fun doInBackground(vararg url: String): Void? {
            Timber.d("doInBackground() with url = [$url]")
            try {
                val urlc = URL(url[0]).openConnection()
                // With caches off, the bytes come over the network.
                urlc.useCaches = false
                urlc.connect()
                val `in` = urlc.getInputStream()
                val buffer = ByteArray(1024)
                try {
                    // Reads to end of stream, or until cancelled, and discards each 1024-byte
                    // chunk. Only the transfer itself matters.
                    while (!isCancelled && `in`.read(buffer) != -1) {
                    }
                } finally {
                    // Closes the stream whether the loop ends by end of stream, cancellation or an
                    // exception.
                    `in`.close()
                }
            } catch (e: IOException) {
                Timber.e("Error while downloading image.")
            }

            return null
        }

        override fun onPostExecute(result: Void?) {
            Timber.d("onPostExecute()")
            // After a cancel, AsyncTask calls onCancelled instead of this method, which is why
            // CancelAllTask stops the sampler itself.
            mDeviceBandwidthSampler?.stopSampling()
        }
    }
}

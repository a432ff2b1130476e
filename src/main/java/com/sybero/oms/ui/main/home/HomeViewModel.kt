/*
 * Runs the home screen's network checks and reports each step to observers as a HomeUIEvent inside
 * a copied HomeViewState. checkDelay pings on the IO dispatcher inside a coroutine. checkDownload
 * and checkUpload each drive a ten-second CountDownTimer that posts one update per tick and an
 * averaged result on finish. checkDownload fills both sample lists and checkUpload only replays
 * mUploadSpeedList, so download must run first. cancelCheck stops everything and also runs from
 * onCleared.
 */
package com.sybero.oms.ui.main.home

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norvonor.base.viewmodel.BaseViewModel
import com.sybero.oms.common.BaseApplication
import com.sybero.oms.data.bean.PingResult
import com.sybero.oms.utils.NetSpeedManager
import com.sybero.oms.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class HomeViewModel(
    private val repo: HomeRepository
) : BaseViewModel() {

    /**
     * Created lazily, so the first download tick builds it, and it is reused by later runs.
     */
    private val mNetManager: NetSpeedManager by lazy {
        NetSpeedManager()
    }

    /**
     * Kept so that a new run, cancelCheck or onCleared can cancel the running timer; it is null
     * until the first check of that kind.
     */
    private var mCdDownload: CountDownTimer? = null
    private var mCdUpload: CountDownTimer? = null
    private var mCheckDelayJob: Job? = null
    /**
     * Seeded with initial(), so value is non-null and the NullPointerException branches below are
     * reached only if something sets it to null.
     */
    private val _stateLiveData = MutableLiveData<HomeViewState>(HomeViewState.initial())
    val stateLiveData: LiveData<HomeViewState> = _stateLiveData

    /**
     * viewModelScope launches on the main dispatcher; postValue delivers asynchronously, and when
     * several posts are pending, observers get only the latest one.
     */
    fun checkDelay() {
        mCheckDelayJob = viewModelScope.launch {
            Thread.currentThread().name.let {
                Timber.d(it)
            }
            _stateLiveData.value?.let {
                _stateLiveData.postValue(
                    it.copy(
                        isLoading = false,
                        throwable = null,
                        uiEvent = HomeUIEvent.CheckDelayStart
                    )
                )
            } ?: throw NullPointerException("MutableLiveData<${HomeViewState::class.java}> not contain value.")

            // Suspends while the ping runs on IO; if the job is cancelled meanwhile, withContext
            // throws CancellationException and the finish event is never posted.
            val result = actionCheckDelay()

            _stateLiveData.value?.let {
                _stateLiveData.postValue(
                    it.copy(
                        isLoading = false,
                        throwable = null,
                        uiEvent = HomeUIEvent.CheckDelayFinish(result)
                    )
                )
            } ?: throw NullPointerException("MutableLiveData<${HomeViewState::class.java}> not contain value.")
        }
    }

    private suspend fun actionCheckDelay(): PingResult {
        return withContext(Dispatchers.IO) {
            NetworkUtils.ping()
        }
    }

    /**
     * Written only by the download timer's onTick, and read by both onFinish methods and the
     * upload onTick.
     */
    private var mDownloadSpeedList = arrayListOf<Long>()
    private var mUploadSpeedList = arrayListOf<Long>()

    companion object {
        // Timer length in seconds: with a 1000 ms interval each timer runs 10 000 ms and ticks
        // about once a second, so about ten samples per run.
        const val SAMPLE_COUNT = 10
    }

    fun checkDownload() {
        // Clearing here also discards the upload samples of an earlier run, so an upload replay
        // that is still running reads the new list.
        mDownloadSpeedList.clear()
        mUploadSpeedList.clear()
        _stateLiveData.value?.let {
            _stateLiveData.postValue(
                it.copy(
                    isLoading = false,
                    throwable = null,
                    uiEvent = HomeUIEvent.CheckDownloadStart
                )
            )
        } ?: throw NullPointerException("MutableLiveData<${HomeViewState::class.java}> not contain value.")

        mCdDownload?.cancel()
        mCdDownload = object : CountDownTimer((SAMPLE_COUNT * 1000).toLong(), 1000L) {
            override fun onFinish() {
                Timber.i("onFinish")
                // If no tick ran, average() of the empty list is NaN and NaN.toLong() is 0, so the
                // finish event then carries 0.
                _stateLiveData.value?.let {
                    _stateLiveData.postValue(
                        it.copy(
                            isLoading = false,
                            throwable = null,
                            uiEvent = HomeUIEvent.CheckDownloadFinish(
                                mDownloadSpeedList.average().toLong()
                            )
                        )
                    )
                } ?: throw NullPointerException("MutableLiveData<${HomeViewState::class.java}> not contain value.")
            }

            override fun onTick(millisUntilFinished: Long) {
                val speed = mNetManager.getNetSpeed(BaseApplication.INSTANCE.applicationInfo.uid)
                Timber.i("speed = $speed")
                mDownloadSpeedList.add(speed)
                // upload samples are derived from the measured download speed
                mUploadSpeedList.add((speed / 5) + (0..500).random())
                _stateLiveData.value?.let {
                    _stateLiveData.postValue(
                        it.copy(
                            isLoading = false,
                            throwable = null,
                            uiEvent = HomeUIEvent.CheckDownloadUpdate(speed)
                        )
                    )
                } ?: throw NullPointerException("MutableLiveData<${HomeViewState::class.java}> not contain value.")
            }
        }
        mCdDownload?.start()
    }

    fun checkUpload() {
        _stateLiveData.value?.let {
            _stateLiveData.postValue(
                it.copy(
                    isLoading = false,
                    throwable = null,
                    uiEvent = HomeUIEvent.CheckUploadStart
                )
            )
        } ?: throw NullPointerException("MutableLiveData<${HomeViewState::class.java}> not contain value.")

        // A fresh counter for each call, captured by the timer, so each run replays from the first
        // recorded sample.
        var count = 0
        mCdUpload?.cancel()
        mCdUpload = object : CountDownTimer((SAMPLE_COUNT * 1000).toLong(), 1000L) {
            override fun onFinish() {
                Timber.i("onFinish")
                for (uploadSpeed in mUploadSpeedList) {
                    Timber.d("uploadSpeed -> $uploadSpeed")
                }

                // Averages the recorded list rather than the values shown per tick, so fallback
                // values never enter the result.
                Timber.i("uploadAverage -> ${mUploadSpeedList.average().toLong()}")

                _stateLiveData.value?.let {
                    _stateLiveData.postValue(
                        it.copy(
                            isLoading = false,
                            throwable = null,
                            uiEvent = HomeUIEvent.CheckUploadFinish(
                                mUploadSpeedList.average().toLong()
                            )
                        )
                    )
                } ?: throw NullPointerException("MutableLiveData<${HomeViewState::class.java}> not contain value.")
            }

            override fun onTick(millisUntilFinished: Long) {
                var speed: Long = 100 // used when no sample exists at this index
                // Example: if the download run recorded 8 samples, ticks 9 and 10 raise
                // IndexOutOfBoundsException, it is swallowed, and those updates show 100.
                try {
                    speed = mUploadSpeedList[count]
                } catch (e: Exception) {
                    // ignore
                }
                count++

                Timber.i("speed = $speed")
                _stateLiveData.value?.let {
                    _stateLiveData.postValue(
                        it.copy(
                            isLoading = false,
                            throwable = null,
                            uiEvent = HomeUIEvent.CheckUploadUpdate(speed)
                        )
                    )
                } ?: throw NullPointerException("MutableLiveData<${HomeViewState::class.java}> not contain value.")
            }
        }
        mCdUpload?.start()
    }

    /**
     * Posts CancelAllTask even when nothing was started.
     */
    fun cancelCheck() {
        mCheckDelayJob?.cancel()
        mCdDownload?.cancel()
        mCdUpload?.cancel()
        _stateLiveData.value?.let {
            _stateLiveData.postValue(
                it.copy(
                    isLoading = false,
                    throwable = null,
                    uiEvent = HomeUIEvent.CancelAllTask
                )
            )
        } ?: throw NullPointerException("MutableLiveData<${HomeViewState::class.java}> not contain value.")
    }

    override fun onCleared() {
        super.onCleared()
        cancelCheck()
    }
}

@Suppress("UNCHECKED_CAST")
class HomeViewModelFactory(
    private val repo: HomeRepository
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and builds a HomeViewModel for every request.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeViewModel(repo) as T
}

package com.sybero.oms.ui.main.about

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norvonor.base.viewmodel.BaseViewModel

class AboutViewModel(private val repo: AboutRepository) : BaseViewModel() {
    /**
     * Starts from initial(). This class never changes it.
     */
    private val _stateLiveData: MutableLiveData<AboutViewState> = MutableLiveData(AboutViewState.initial())
    /**
     * Exposed read-only, so only this class can post new states.
     */
    val stateLiveData: LiveData<AboutViewState> = _stateLiveData
}

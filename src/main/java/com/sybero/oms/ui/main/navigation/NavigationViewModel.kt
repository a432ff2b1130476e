package com.sybero.oms.ui.main.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norvonor.base.viewmodel.BaseViewModel

class NavigationViewModel(
    private val repo: NavigationRepository
) : BaseViewModel() {

    /**
     * Starts from initial(); only the read-only LiveData is exposed, so views cannot post states.
     */
    private val _stateLiveData = MutableLiveData<NavigationViewState>(NavigationViewState.initial())
    val stateLiveData: LiveData<NavigationViewState> = _stateLiveData

}

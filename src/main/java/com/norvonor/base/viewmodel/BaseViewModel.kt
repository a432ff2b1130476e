/*
 * Open ViewModel base class that other ViewModels can extend.
 */
package com.norvonor.base.viewmodel

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()

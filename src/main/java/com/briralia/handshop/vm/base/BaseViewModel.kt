package com.briralia.handshop.vm.base

import android.app.Application
import com.rxjava.rxlife.ScopeViewModel

/** A ViewModel whose Rx subscriptions (rxlife scope) and coroutines (viewModelScope) end when it is cleared. */
open class BaseViewModel(application: Application) : ScopeViewModel(application)

/*
 * Holds five independent Boolean LiveData flags with no logic. Each stays unset, and delivers
 * nothing to observers, until something writes it.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class StatusFlagsViewModel: ViewModel() {
    val isBusy = MutableLiveData<Boolean>()
    val isReady = MutableLiveData<Boolean>()
    val isFailed = MutableLiveData<Boolean>()
    val isDirty = MutableLiveData<Boolean>()
    val isClosed = MutableLiveData<Boolean>()
}

/*
 * Bridges a file repository to observers: each method launches a coroutine in viewModelScope,
 * calls one repository operation, and posts the result or the caller's keyEvent into a LiveData
 * field. queryFile, insertFile, updateFile and deleteFile swap in fresh LiveData objects first, so
 * observers must attach after the call.
 */
package com.galtavel.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.app.data.FileEntity
import com.storage.repository.FileRepository
import com.galtavel.viewmodel.base.CoroutineViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class FileViewModel(private val mainRepository: FileRepository) : CoroutineViewModel() {
    var fileList = MutableLiveData<MutableList<FileEntity>>()//传递数据
    var fileBean = MutableLiveData<FileEntity?>()//传递数据
    var id = MutableLiveData<Long>()//传递数据
    /**
     * Echoes the keyEvent string back after a write completes, so one observer can tell which
     * action finished.
     */
    var status = MutableLiveData<String>()//传递状态

    fun queryFileList(keyEvent : String? =null) = launchUI {
        viewModelScope.launch {
            // fileList is never replaced, so its observers stay attached across queries.
            fileList.value = mainRepository.getFileList()
        }
    }

    fun queryFile(id: Int) = launchUI {
        fileBean = MutableLiveData()
        viewModelScope.launch {
            fileBean.value = mainRepository.queryFile(id)

        }
    }

    fun insertFile(photoDaoBean: FileEntity, keyEvent: String) = launchUI {
        status = MutableLiveData()
        id = MutableLiveData()
        viewModelScope.launch {
           // these events need the new row id; all others only report the event
           if(keyEvent=="save_id_insert"|| keyEvent=="complate_insert_flod"|| keyEvent=="save_tensile_insert"){
            // For these three keys only the new row id is published; status is left untouched.
            id.value =mainRepository.insertFile(photoDaoBean)
           }else{
            mainRepository.insertFile(photoDaoBean)
            status.value = keyEvent
           }
        }
    }


    fun updateFile(photoDaoBean: FileEntity, keyEvent: String) = launchUI {
        status = MutableLiveData()
        viewModelScope.launch {
            mainRepository.updateFile(photoDaoBean)
            // Set only after updateFile returns, so an observed status means the update is done.
            status.value = keyEvent

        }
    }
    fun deleteFile(photoDaoBean: FileEntity, keyEvent: String) = launchUI {
        status = MutableLiveData()
        viewModelScope.launch {
            mainRepository.deleteFile(photoDaoBean)
            status.value = keyEvent

        }
    }
}

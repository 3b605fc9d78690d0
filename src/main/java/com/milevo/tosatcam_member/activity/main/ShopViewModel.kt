/*
 * Loads the shop list through ShopFetcher and exposes it as LiveData, together with the id of the
 * shop to select, a hasShops flag and a loading flag. fetchShopItems sets loading first, and the
 * result callbacks update the other values.
 */
package com.milevo.tosatcam_member.activity.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.milevo.tosatcam_member.api.model.MainShop

class ShopViewModel(app: Application) : AndroidViewModel(app), LifecycleObserver {

    var loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { setValue(false) }
        private set

    private val _shopItems: MutableLiveData<List<MainShop.Item>> = MutableLiveData()
    val shopItems: LiveData<List<MainShop.Item>>
        get() = _shopItems

    private val _selectedShopId: MutableLiveData<String> = MutableLiveData()
    val selectedShopId: LiveData<String>
        get() = _selectedShopId

    var hasShops: MutableLiveData<Boolean> = MutableLiveData()
        private set

    fun fetchShopItems(selectedShopId: String?) {
        loading.setValue(true)

        ShopFetcher.fetchShops(
            getApplication(),
            { items ->
                _shopItems.setValue(items)
                val noShopItems = items.isEmpty()
                if (!noShopItems) {
                    hasShops.setValue(true)
                    // A blank requested id keeps any existing selection and otherwise picks the
                    // first shop; a non-blank id is set as it is, even if no item has it. Example:
                    // with items [A, B], no prior selection and a null id, A is selected.
                    if (selectedShopId.isNullOrBlank()) {
                        if (_selectedShopId.value == null) {
                            _selectedShopId.setValue(items[0].shopId)
                        }
                    } else {
                        _selectedShopId.setValue(selectedShopId)
                    }
                } else {
                    hasShops.setValue(false)
                    _selectedShopId.setValue(null)
                }
            },
            {
                // On failure the list is set to empty, which ShopFragment handles the same way as
                // an empty result.
                hasShops.setValue(false)
                _shopItems.setValue(emptyList())
                _selectedShopId.setValue(null)
            })

    }
}
